/*
 * Carries four string fields for a cash request through plain getters and setters, and is
 * Serializable so it can move as one object.
 */
package cn.norbedor.yibo.entity;

import java.io.Serializable;

public class CashApplyEntity implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -4291301567357810355L;
    private String is_bind;
    private String is_set;
    private String is_cash;
    private String user_score;

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public String getIs_cash() {
        return is_cash;
    }

    public void setIs_cash(String is_cash) {
        this.is_cash = is_cash;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }


}
