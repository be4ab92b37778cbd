/*
 * Holds two string flags that are read and written only through plain getters and setters; neither
 * setter checks the value it is given.
 */
package cn.norbedor.yibo.entity;

public class AccountInfoEntity {
    private String is_bind;  //1表示绑定，0表示取消绑定
    private String is_set;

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
}
