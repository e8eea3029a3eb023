/*
 * Builds the "my" tab as a single RecyclerView list of SettingItem rows, where a MultiTypeAdapter
 * picks a view binder for each row from the row's modelType string. initSettingItems lays out a
 * fixed sequence of rows and then removes some according to the investor-only flag, the user type
 * and isFa. On every resume, refreshWebEntrances inserts or updates a web-entrance row built from
 * the application's entrance list. WeChat binding happens in two steps: the WxLoginManager
 * listener stores a successful SendAuth code and sets a flag, and the next onResume consumes that
 * flag and calls AccountApi.bindWx, whose callback marks the user as bound and redraws the list.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.viewbinder.AuthViewBinder;
import com.quaronix.app.android.viewbinder.CommonSettingViewBinder;
import com.quaronix.app.android.viewbinder.PreferenceViewBinder;
import com.quaronix.app.android.viewbinder.ProjectViewBinder;
import com.quaronix.app.android.viewbinder.UserInfoBinder;
import com.quaronix.app.android.viewbinder.WebEntranceBinder;
import com.quaronix.app.android.viewbinder.WechatBindBinder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.etherui.head.CommonHeadView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.commonlib.multitype.ClassLinker;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.multitype.MultiTypeAdapter;
import com.quaronix.commonlib.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class InvestorMySettingFragment extends BaseFragment {
    private CommonHeadView headView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Snapshot of the application's user info, taken at the end of initSettingItems;
     * bindWeChatCallback changes it and writes it back to the application, so it must be set
     * before a bind completes, which holds because onCreateView runs before onResume.
     */
    private UserInfo userInfo;

    /**
     * Cleared and rebuilt by initSettingItems each time the view is created, and later changed in
     * place by refreshWebEntrances.
     */
    private List<SettingItem> settingItems = new ArrayList<>();

    protected DetectorInfoManager helper = null;
    /**
     * Item 模块
     */
    public static final String ACTIVITY_ENTRANCE = "活动入口";
    public static final String MANUAL_ORDER = "人工处理订单";
    public static final String MY_WALLET = "我的钱包";
    public static final String MY_FOLLOW = "我的关注";
    public static final String ACCOUNT_AUTH = "账号认证与等级说明";
    /**
     * Also used as a lookup key in refreshWebEntrances: the web-entrance row is inserted at the
     * position of the row carrying this text, so changing the feedback row's text changes where
     * that row goes.
     */
    public static final String FEEDBACK = "意见与投诉";
    public static final String SETTINGS = "设置";
    public static final String BIND_WECHAT = "绑定微信";
    public static final String MY_COLUMN = "我的专栏";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_new_investor_my_setting, container, false);
        // initViews must run first because initSettingItems calls setItems and
        // notifyDataSetChanged on the adapter created there.
        initViews(layout);
        initSettingItems();
        // The listener is keyed "login" and removed under the same key in onDestroyView, so it
        // lives as long as the view.
        registerLoginListener();
        // onDestroyView unregisters, so a view recreated without a new onCreate registers here
        // again; the isRegistered check avoids EventBus's exception for registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets ImmersionBar adjust the header view for the status bar area once the view exists.
        ImmersionBar.setTitleBar(getActivity(), view.findViewById(R.id.header));
    }

    private void initViews(View layout) {
        headView = (CommonHeadView) layout.findViewById(R.id.header);
        headView.setTitle("我的");
        headView.setLeftImgVisible(false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MultiTypeAdapter();
        // All seven binders serve the one SettingItem class, and the ClassLinker below picks one
        // per row; any class that index returns must be in this to() list.
        adapter.register(SettingItem.class)
                .to(new AuthViewBinder(),
                        new CommonSettingViewBinder(this),
                        new PreferenceViewBinder(),
                        new ProjectViewBinder(),
                        new UserInfoBinder(),
                        new WechatBindBinder(this),
                        new WebEntranceBinder())
                .withClassLinker(new ClassLinker<SettingItem>() {
                    @Override
                    @NonNull
                    public Class<? extends ItemViewBinder<SettingItem, ?>> index(int position, @NonNull SettingItem settingItem) {
                        // COMMON_ITEM has no case of its own, so it falls to default and gets
                        // CommonSettingViewBinder, as does any other unmatched modelType string.
                        Class viewBinder = null;
                        if (settingItem != null) {
                            switch (settingItem.modelType) {
                                case ModelType.USER_ITEM:
                                    viewBinder = UserInfoBinder.class;
                                    break;
                                case ModelType.AUTH_ITEM:
                                    viewBinder = AuthViewBinder.class;
                                    break;
                                case ModelType.PROJECT_ITEM:
                                    viewBinder = ProjectViewBinder.class;
                                    break;
                                case ModelType.PREFERENCE_ITEM:
                                    viewBinder = PreferenceViewBinder.class;
                                    break;
                                case ModelType.WECHAT_ITEM:
                                    viewBinder = WechatBindBinder.class;
                                    break;
                                case ModelType.WEB_ITEM:
                                    viewBinder = WebEntranceBinder.class;
                                    break;
                                default:
                                    viewBinder = CommonSettingViewBinder.class;
                                    break;
                            }
                        }
                        return viewBinder;
                    }
                });
        recyclerView.setAdapter(adapter);
    }

    private void initSettingItems() {
        // The fragment instance and this list can outlive a destroyed view, so the rows are
        // cleared before being rebuilt to avoid duplicates.
        settingItems.clear();
        BaseApplicationLike applicationLike = AppContext.getApplicationLike();
        // The auth row is added before everything else, so it becomes the first row, but only for
        // investor-only accounts.
        if (applicationLike.isInvestorOnly()) {
            SettingItem authItem = new SettingItem();
            authItem.setItemImg(R.mipmap.icon_view_project);
            authItem.modelType = ModelType.AUTH_ITEM;
            settingItems.add(authItem);
        }
        /**
         * 个人布局
         */
        SettingItem userItem = new SettingItem();
        userItem.setItemImg(R.mipmap.icon_star_project);
        userItem.modelType = ModelType.USER_ITEM;
        settingItems.add(userItem);
        /**
         * 投资布局
         */
        SettingItem projectItem = new SettingItem();
        projectItem.setItemImg(R.mipmap.icon_workbench);
        projectItem.modelType = ModelType.PROJECT_ITEM;
        settingItems.add(projectItem);
        SettingItem myColumnItem = new SettingItem();
        myColumnItem.setItemImg(R.mipmap.icon_my_column);
        myColumnItem.setItemTxt(MY_COLUMN);
        myColumnItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(myColumnItem);
        SettingItem manualOrderItem = new SettingItem();
        manualOrderItem.setItemImg(R.mipmap.icon_order_setting);
        manualOrderItem.setItemTxt(MANUAL_ORDER);
        manualOrderItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(manualOrderItem);
        SettingItem myWallet = new SettingItem();
        myWallet.setItemImg(R.drawable.icon_my_wallet);
        myWallet.setItemTxt(MY_WALLET);
        myWallet.modelType = ModelType.COMMON_ITEM;
        settingItems.add(myWallet);
        SettingItem myFollowItem = new SettingItem();
        myFollowItem.setItemImg(R.drawable.icon_my_star);
        myFollowItem.setItemTxt(MY_FOLLOW);
        myFollowItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(myFollowItem);
        SettingItem accountAuthItem = new SettingItem();
        accountAuthItem.setItemImg(R.mipmap.icon_user_vip);
        accountAuthItem.setItemTxt(ACCOUNT_AUTH);
        accountAuthItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(accountAuthItem);
        SettingItem feedbackItem = new SettingItem();
        feedbackItem.setItemImg(R.mipmap.ic_feedback);
        feedbackItem.setItemTxt(FEEDBACK);
        feedbackItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(feedbackItem);

        SettingItem bindWeChat = new SettingItem();
        bindWeChat.setItemImg(R.drawable.wechat_icon);
        bindWeChat.setItemTxt(BIND_WECHAT);
        bindWeChat.modelType = ModelType.WECHAT_ITEM;
        settingItems.add(bindWeChat);

        SettingItem settingItem = new SettingItem();
        settingItem.setItemImg(R.mipmap.ic_settings);
        settingItem.setItemTxt(SETTINGS);
        settingItem.modelType = ModelType.COMMON_ITEM;
        settingItems.add(settingItem);

        // The full list is built first and then trimmed by removing item objects. Example:
        // userType 4 and not FA removes accountAuth, myFollow and myColumn, leaving user, project,
        // manualOrder, wallet, feedback, WeChat and settings. userType 2 with FA keeps accountAuth
        // and myColumn and removes only myFollow.
        int userType = applicationLike.getUserType();
        if (userType != 2 && userType != 16 && userType != 8) {
            settingItems.remove(accountAuthItem);
            settingItems.remove(myFollowItem);
        }
        // FA users keep the column row and lose the follow row, and everyone else loses the column
        // row; removing a row that the user-type check already removed returns false and changes
        // nothing.
        if (applicationLike.isFa()) {
            settingItems.remove(myFollowItem);
        } else {
            settingItems.remove(myColumnItem);
        }
        adapter.setItems(settingItems);
        adapter.notifyDataSetChanged();
        // Read again from the application on each rebuild, so a later bind updates the latest user
        // info.
        userInfo = AppContext.getApplicationLike().getUserInfo();
        helper = DetectorInfoManager.getInstance(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and stop recording happen only when MainActivity's current tab matches this page's
        // type, mirroring the check in onPause.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == getPageType()) {
            recordProject(true, InvestorMySettingFragment.class.getSimpleName());
        }
        // Runs on every resume so the web-entrance row follows the application's current entrance
        // list.
        refreshWebEntrances();
        // The flag is cleared before the call so a later resume cannot bind the same code again;
        // if the activity is gone, the stored code is not used.
        if (waitingWeChatAuth) {
            waitingWeChatAuth = false;
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).getLoadingDialog();
                AccountApi.bindWx(weChatAuthCode, getUserToken3(), bindWeChatCallback);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == getPageType()) {
            recordProject(false, InvestorMySettingFragment.class.getSimpleName());
        }
    }

    @Override
    public void recordProject(boolean ifStart, String page) {
        super.recordProject(ifStart, page);
    }

    /**
     * Finds any existing WEB_ITEM row and the FEEDBACK row, then either replaces the existing
     * row's data or inserts a new row at the feedback index, pushing feedback down. Example: with
     * feedback at index 4, the entrance row goes to 4 and feedback moves to 5; the next resume
     * finds it and only swaps modelData. An empty list leaves any existing entrance row untouched.
     */
    private void refreshWebEntrances() {
        List<WebEntranceInfo> infoList = getWebEntranceInfos();
        int feedbackIndex = -1;
        int webEntranceIndex = -1;
        if (settingItems != null && settingItems.size() > 0) {
            for (int i = 0; i < settingItems.size(); i++) {
                SettingItem settingItem = settingItems.get(i);
                // The constant is on the left so that a row with a null modelType simply fails the
                // match.
                if (ModelType.WEB_ITEM.equals(settingItem.modelType)) {
                    webEntranceIndex = i;
                } else if (FEEDBACK.equals(settingItem.getItemTxt())) {
                    feedbackIndex = i;
                }
            }
        }
        if (infoList != null && infoList.size() > 0) {
            SettingItem settingItem = new SettingItem();
            settingItem.setItemImg(R.mipmap.ic_feedback);
            settingItem.setItemTxt(ACTIVITY_ENTRANCE);
            settingItem.modelType = ModelType.WEB_ITEM;
            settingItem.modelData = infoList;
            if (webEntranceIndex != -1) {
                SettingItem item = settingItems.get(webEntranceIndex);
                item.modelData = infoList;
            } else {
                settingItems.add(feedbackIndex, settingItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private List<WebEntranceInfo> getWebEntranceInfos() {
        List<WebEntranceInfo> infoList = new ArrayList<>();
        List<WebEntranceInfo> baseInfoList = AppContext.getApplicationLike().getWebEntranceInfoList();
        if (baseInfoList != null && baseInfoList.size() > 0) {
            for (WebEntranceInfo info : baseInfoList) {
                if ("myTab".equals(info.getType())) {
                    if (info.getDetailInfo() != null && !infoList.contains(info)) {
                        infoList.add(info);
                    }
                }
            }
        }
        return infoList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener under the same "login" key used in registerLoginListener, so a
        // destroyed view no longer receives WeChat results.
        if (weChatAuthListener != null) {
            WxLoginManager.getInstance().removeListener("login", weChatAuthListener);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Item 类型
     */
    public static class ModelType {
        public static final String COMMON_ITEM = "common_item";
        public static final String USER_ITEM = "user_item";
        public static final String AUTH_ITEM = "auth_item";
        public static final String PREFERENCE_ITEM = "prefrence_item";
        public static final String PROJECT_ITEM = "project_item";
        public static final String WECHAT_ITEM = "wechat_item";
        public static final String WEB_ITEM = "web_item";
    }

    /**
     * Shared between weChatAuthListener, which sets it, and onResume, which consumes it together
     * with weChatAuthCode.
     */
    private boolean waitingWeChatAuth = false;

    private String weChatAuthCode = "";

    private WxLoginManager.LoginListener weChatAuthListener = new WxLoginManager.LoginListener() {
        @Override
        public void onResult(BaseResp baseResp) {
            // Only a SendAuth response with ERR_OK stores a code; errors, cancellations and other
            // response types leave the flag unchanged, so nothing is bound.
            if (baseResp != null && baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                waitingWeChatAuth = true;
                weChatAuthCode = ((SendAuth.Resp) baseResp).code;
            }
        }
    };

    private void registerLoginListener() {
        WxLoginManager.getInstance().addListener("login", weChatAuthListener);
    }

    /**
     * Result of the bindWx call started in onResume; both branches hide the loading indicator
     * before doing anything else.
     */
    private BaseCallback<BaseRetrofitModel<Object>> bindWeChatCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // The fragment may have been detached while the request ran, so the activity is
            // null-checked before use.
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                baseActivity.hideLoading2();
            }
            // Marks the local user info as bound, stores it back in the application and redraws
            // all rows so the WeChat row is bound again.
            userInfo.setIsBindWeChat(true);
            AppContext.getApplicationLike().setUserInfo(userInfo);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast("绑定成功");
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                baseActivity.hideLoading2();
            }
            // A non-empty message() from the response is shown in preference to the generic failure
            // text.
            if (response != null && !TextUtils.isEmpty(response.message())) {
                ToastUtil.showToast(response.message());
            } else {
                ToastUtil.showToast("绑定失败，请重试");
            }
        }
    };

    @Subscribe
    public void onEventMainThread(ResponseResult result) {
        switch (result.getCode()) {
            case 15:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
