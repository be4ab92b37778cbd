/*
 * Holds one code string behind a plain getter and setter; it starts null.
 */
package cn.norbedor.yibo.entity;

public class InvitecodeEntity {
    private String invitecode;

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }
}
