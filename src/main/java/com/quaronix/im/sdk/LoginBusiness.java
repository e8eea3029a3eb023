/*
 * Static wrappers that pass login and logout to the TIMManager singleton, with results delivered
 * through the supplied TIMCallBack.
 */
package com.quaronix.im.sdk;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录等基础类
 */
public class LoginBusiness {
    private static final String TAG = "LoginBusiness";

    private LoginBusiness() {

    }

    /**
     * 使用userId和userSig登录
     *
     * @param userId
     *            用户id
     * @param userSign
     *            用户票据
     * @param callBack
     *            回调
     */
    public static void login(final String userId, final String userSign, TIMCallBack callBack){
        // If userId or userSign is null, the call is skipped and callBack is never invoked, so a
        // caller waiting on it receives no failure either.
        if (null != userId && null != userSign) {
            TIMManager.getInstance().login(userId, userSign, callBack);
        }
    }

    /**
     * 登出
     *
     * @param callBack
     *            回调
     */
    public static void logout(TIMCallBack callBack){
        TIMManager.getInstance().logout(callBack);
    }


}
