package cn.norbedor.yibo.demo;

import java.util.HashMap;

/**
 * Callbacks return a boolean that callers receive from both sign-in and sign-up.
 */
public interface OnLoginListener {
    /**
     * 账号密码登陆回调
     *
     * @param phoneNumber 电话号或邮箱
     * @param userData    用户信息
     */
    boolean onSignin(String phoneNumber, HashMap<String, Object> userData);

    /**
     * 注册回调
     *
     * @param userInfo 用户信息
     */
    boolean onSignUp(UserInfo userInfo);
}
