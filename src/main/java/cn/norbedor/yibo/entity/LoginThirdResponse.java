/*
 * Wraps one LoginThirdData as the data of the shared Response; nothing is preset, so it starts
 * null.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class LoginThirdResponse extends Response {

    private LoginThirdData data;

    public LoginThirdData getData() {
        return data;
    }

    public void setData(LoginThirdData data) {
        this.data = data;
    }

}
