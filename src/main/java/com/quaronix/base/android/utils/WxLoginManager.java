/*
 * Drives WeChat sign-in through its OpenSDK. A singleton created on first use registers the app
 * with the SDK, login sends an auth request, and onWxResp hands auth responses to every listener
 * registered under the login type. Listeners live in a map from a type string to a list, which
 * add, remove and dispatch all share. Listeners hear nothing until some caller passes a response
 * to onWxResp.
 */
package com.quaronix.base.android.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.quaronix.base.android.AppContext;
import com.quaronix.commonlib.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信登录管理器
 * 微信登录流程：
 * 调用login()方法拉起微信授权，授权结果通过onWxResp方法回调，然后分发给外部注册的LoginListener，让外部可以处理微信登录后续的逻辑。
 */
public class WxLoginManager {

    private IWXAPI wxApi;
    private Map<String, List<LoginListener>> listeners;    //对微信登录结果感兴趣的监听器列表
    private static WxLoginManager sInstance;    //实例对象

    public static WxLoginManager getInstance()
    {
        // Created on first use; later calls return the same instance and therefore the same
        // listener map.
        if(sInstance == null)
        {
            sInstance = new WxLoginManager();
        }
        return sInstance;
    }

    private WxLoginManager()
    {
        // Creates the SDK handle on the application context with signature checking on, then
        // registers the app id with the SDK.
        wxApi = WXAPIFactory.createWXAPI(AppContext.getApplicationLike().getApplication(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        listeners = new HashMap<>();
    }


    /**
     * 添加微信登录的监听
     * @param type  监听的类型
     * @param listener
     */
    public void addListener(String type, LoginListener listener)
    {
        // Empty types and null listeners are ignored. The same listener can be added twice, and it
        // is then called twice per response.
        if(TextUtils.isEmpty(type) || listener == null || listeners == null)
        {
            return;
        }
        List<LoginListener> list = listeners.get(type);
        if(list == null)
        {
            list = new ArrayList<>();
        }
        list.add(listener);
        // Putting the list back matters only for a new list; an existing list was already changed
        // in place.
        listeners.put(type, list);
    }

    /**
     * 移除微信登录监听
     * @param type
     * @param listener
     */
    public void removeListener(String type, LoginListener listener)
    {
        if(TextUtils.isEmpty(type) || listener == null || listeners == null || !listeners.containsKey(type))
        {
            return;
        }
        List<LoginListener> list = listeners.get(type);
        if(list != null)
        {
            // List.remove drops only the first matching entry, so a listener added twice needs two
            // removals. An emptied list stays in the map.
            list.remove(listener);
        }
    }

    /**
     * 将微信登录结果进行分发
     * @param type
     * @param resp
     */
    private void dispatchResponse(String type, BaseResp resp)
    {
        if(listeners == null || TextUtils.isEmpty(type))
        {
            return;
        }
        // Scanning the keys finds the one entry equal to type, which gives the same list as a
        // direct lookup.
        for (String key : listeners.keySet())
        {
            if(TextUtils.isEmpty(key))
            {
                continue;
            }
            if(key.equals(type))
            {
                List<LoginListener> list = listeners.get(type);
                if(list != null)
                {
                    // Iterating a copy lets onResult add or remove listeners without a
                    // ConcurrentModificationException; such changes take effect from the next
                    // response.
                    List<LoginListener> snapshot = new ArrayList<>(list);
                    for(int i = 0; i<snapshot.size(); i++)
                    {
                        LoginListener listenerItem = snapshot.get(i);
                        if(listenerItem != null)
                        {
                            listenerItem.onResult(resp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 进行登录操作
     */
    public void login()
    {
        if (wxApi.isWXAppInstalled())
        {
            SendAuth.Req req = new SendAuth.Req();
            req.scope  = "snsapi_userinfo";
            // The state carries the send time, "login_" followed by the current milliseconds, and
            // the SDK returns it with the auth response.
            req.state  = "login_" + System.currentTimeMillis();
            wxApi.sendReq(req);
        }
        else
        {
            // Without the WeChat app installed, no request is sent and the user sees a toast
            // instead.
            ToastUtil.showToast("您还没有安装微信");
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler listener)
    {
        // The SDK parses the callback intent and calls the given handler's onReq or onResp.
        wxApi.handleIntent(intent, listener);
    }

    public void onWxReq(BaseReq req)
    {

    }

    public void onWxResp(BaseResp resp)
    {
        if(resp != null)
        {
            switch (resp.getType())
            {
                // Only auth responses are dispatched; other response types are dropped here.
                case ConstantsAPI.COMMAND_SENDAUTH://微信登录返回结果
                    dispatchResponse(LoginKeys.LOGIN_TYPE, resp);
                    break;
            }
        }
    }

    public static interface LoginListener
    {
        public void onResult(BaseResp resp);
    }

    public static interface LoginKeys
    {
        public static final String  LOGIN_TYPE = "login";
    }
}
