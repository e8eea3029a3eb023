/*
 * Builds a settings-style list page whose rows are driven by string keys: a profile header, a
 * collect/history pair, an optional block of web activity entrances, a WeChat bind row and plain
 * navigation rows. onCreateView loads the user and builds two position-aligned lists, row keys and
 * row icons, trimmed by user type. It hands the keys to a ListRefreshAdapter, whose
 * SettingItemHolder picks the visible sub-layout for each key. onResume re-reads the web
 * entrances, edits both lists in place and redraws. WeChat binding spans calls: the login listener
 * stores an auth code, and the next onResume sends it to the server.
 */
package com.quaronix.app.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.flow.ChooseStarFieldActivity;
import com.quaronix.app.android.activity.flow.ColumnListActivity;
import com.quaronix.app.android.activity.user.FeedBackActivity;
import com.quaronix.app.android.activity.user.MyInformationActivity;
import com.quaronix.app.android.activity.user.PushSettingActivity;
import com.quaronix.app.android.activity.user.SettingActivity;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.base.android.ui.dialog.CommonDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The hosting activity must be a MainActivity for onResume and onPause, and a BaseActivity for the
 * loading calls, because both are cast without a type check.
 */
public class OldInvestorMySettingFragment extends BaseFragment {
    private TextView titleView;
    private Button backButton;
    /**
     * Icon resource per row, kept in step with itemKeys by position. bindData reads
     * iconIds.get(index) for the row at index, so every insert or removal in itemKeys is mirrored
     * here at the same index.
     */
    private List<Integer> iconIds;
    private ListRefreshAdapter<String> adapter = null;
    /**
     * Row keys in display order. The adapter is given this list, and initItemKeys and
     * refreshActivityEntrance change it in place before the adapter is notified.
     */
    private List<String> itemKeys = null;
    private HashMap<String, Class<?>> activityMap = null;
    /**
     * Holds entrances of type "myTab" that have detail info. refreshActivityEntrance gathers them
     * and updateActivityEntrances draws them as sub-rows. Entries are added without duplicates (by
     * equals) and are dropped only all at once, when no qualifying entrance remains.
     */
    private List<WebEntranceInfo> webEntrances = new ArrayList<>();

    /**
     * Keys double as the displayed titles, since bindData sets the key as row text and
     * handleItemClick, updateDivider and the other binders match on the same strings. Renaming
     * one changes both the label and the matching. BLANK and COLLECT_AND_HISTORY are never shown
     * as text, because their rows hide the plain title or the whole common row.
     */
    final String keyBlank = "BLANK";
    final String keyCollectHistory = "COLLECT_AND_HISTORY";
    /**
     * Not in the starting key list; refreshActivityEntrance inserts or removes it depending on
     * whether any web entrance qualifies.
     */
    final String keyActivityEntrance = "活动入口";
    final String keyManualOrder = "人工处理订单";
    final String keyMyFollow = "我的关注";
    final String keyAccountAuth = "账号认证与等级说明";
    final String keyFeedback = "意见与投诉";
    final String keySettings = "设置";
    final String keyBindWeChat = "绑定微信";
    final String keyMyColumn = "我的专栏";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView registers again only after onDestroyView has unregistered, so a recreated
        // view gets events again without a double registration.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(ResponseResult response){
        // A result with code 15 only redraws the list; other codes are ignored, and a null adapter
        // (before onCreateView) is skipped.
        switch (response.getCode()){
            case 15:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Routes a tap on a plain row by its key. Keys without a branch here, such as
     * COLLECT_AND_HISTORY or the WeChat row, do nothing, because those rows hide itemLayout and
     * take taps on their own sub-layouts.
     */
    private void handleItemClick(String key){
        if(keyBlank.equals(key)){

            Bundle bundle = new Bundle();
            bundle.putString("friendId", AppContext.getApplicationLike().getUserID());
            bundle.putString("name", AppContext.getApplicationLike().getUserInfo().getName());
            // User type 8 opens the profile with isSelf false and every other type with isSelf
            // true; the same extras (own user id and name) are passed in both cases.
            if (AppContext.getApplicationLike().getUserType() == 8) {
                bundle.putBoolean("isSelf", false);
            } else {
                bundle.putBoolean("isSelf", true);
            }
            ActivityNavigator.startActivityAndMaybeFinish(getActivity(),UserInfoActivity.class,bundle,false);
        }else if(keyFeedback.equals(key)){
            startActivityOf(FeedBackActivity.class);
        }else if(keySettings.equals(key)){
            startActivityOf(SettingActivity.class);
        }else if(keyAccountAuth.equals(key)){
            String faUrl = AppConstants.LEVEL_PRIVILEGE_URL_RELEASE;
            if(!"release".equals("release")){
                faUrl = AppConstants.LEVEL_PRIVILEGE_URL_TEST;
            }
            ActivityNavigator.startWebViewForJsWithSource(getActivity(), faUrl, "PERSONAL");
        }else if(keyManualOrder.equals(key)) {
            // Records an event with type CC_ENTRANCE and subtype PERSONAL before the order page
            // opens, using the detectorHelper set in initData.
            DetectorInfo detectorHelperInfo = detectorHelper.createWithSubtype("CC_ENTRANCE", "PERSONAL");
            detectorHelper.saveSafely(detectorHelperInfo);
            String token = AppContext.getApplicationLike().getUserToken();
            if (!TextUtils.isEmpty(token)) {
                try {
                    token = URLEncoder.encode(token, "utf-8");
                } catch (Exception e) {
                    // 不会有异常
                }
            }
            String url = AppConstants.SOURCE_ORDER_URL;


            // Opens the order page in a JS web view tagged PERSONAL, with a single-space right
            // title and the contact search URL as the right-side target.
            ActivityNavigator.startWebViewForJsWithRight(getActivity(), url, "PERSONAL", " ", AppConstants.SOURCE_SEARCH_CONTACT_URL);
        }else if(keyMyColumn.equals(key)) {
            //我的专栏
            ColumnListActivity.start(getContext(),1);
        }
        else if(keyMyFollow.equals(key)){
            ChooseStarFieldActivity.start(getActivity(),"setting");
        }
    }
    /**
     * Set in initData from DetectorInfoManager.getInstance; every tracking call in this class
     * dereferences it, so those paths assume onCreateView has run.
     */
    protected DetectorInfoManager detectorHelper = null;
    /**
     * Creates and saves the record inside a Runnable handed to the application's executeBlock, not
     * in the click handler itself, with a fixed duration of "1"; a null record from
     * createWithSubtype is skipped.
     */
    private void trackClick(final String type, final String subtype) {
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorHelperInfo = detectorHelper.createWithSubtype(type, subtype);
                if (detectorHelperInfo != null) {
                    detectorHelperInfo.setDuration( "1");
                    detectorHelper.saveSafely(detectorHelperInfo);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews sets listView, and initData fills itemKeys and iconIds,
        // before setupList hands the keys to the adapter. The WeChat listener is registered per
        // view and removed in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_investor_my_setting, container, false);
        bindViews(view);
        initData();
        setupList();
        registerLoginListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void bindViews(View view){
        backButton = (Button) view.findViewById(com.quaronix.im.R.id.btnBack);
        backButton.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(com.quaronix.base.android.R.id.titleTv);
        titleView.setText("我的");
        listView = (ListView) view.findViewById(R.id.settings_list_view);
    }

    private void initData() {
        // currentUser must be read before initItemKeys, which trims rows by user type. initIconIds
        // must also run first, because initItemKeys removes the matching icon from iconIds with
        // each key.
        currentUser = AppContext.getApplicationLike().getUserInfo();
        detectorHelper = DetectorInfoManager.getInstance(getActivity());
        initIconIds();
        initItemKeys();
        initActivityMap();
    }

    /**
     * Last user read from the application; it is re-read on every bind of the header row, so
     * edited profile data shows once the list redraws.
     */
    private UserInfo currentUser;


    private void initActivityMap() {

        if(this.activityMap == null) {
            this.activityMap = new HashMap(16);
            this.activityMap.put(this.keyBlank, MyInformationActivity.class);
            this.activityMap.put(this.keySettings, PushSettingActivity.class);
        }

    }

    private void initItemKeys() {
        if(this.itemKeys == null) {
            // Starts with nine keys that match the nine icons in initIconIds one for one, then
            // removes pairs by user type. Type 8 keeps the auth and column rows but drops
            // keyMyFollow, leaving 8 rows. Types 2 and 16 drop only the column row, leaving 8. Any
            // other type drops auth and column, leaving 7. A null user keeps all 9.
            this.itemKeys = new ArrayList(Arrays.asList(new String[]{keyBlank, keyCollectHistory, keyMyColumn,keyManualOrder, keyMyFollow, keyAccountAuth, keyFeedback, keyBindWeChat,keySettings}));
            // Only types 2, 16 and 8 keep the account auth row; its icon is removed in the same
            // step, so the two lists stay aligned.
            if(this.currentUser != null && this.currentUser.getType() != 2 && this.currentUser.getType() != 16 && this.currentUser.getType() != 8) {
                try {
                    int index = this.itemKeys.indexOf(this.keyAccountAuth);
                    // If the key is absent, indexOf gives -1 and remove(-1) throws; the catch logs
                    // it and the list stays unchanged.
                    this.itemKeys.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }

                try {
                    // indexOf boxes the resource id and searches by value, while remove(int)
                    // removes by position, which is why the index is looked up first.
                    int index = this.iconIds.indexOf(R.mipmap.user_icon_vip);
                    this.iconIds.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }
            }



            if(this.currentUser != null && this.currentUser.getType() != 8){
                try {
                    // Only type 8 keeps the column row and its icon.
                    int index = this.itemKeys.indexOf(this.keyMyColumn);
                    this.itemKeys.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }
                try {
                    int index = this.iconIds.indexOf(R.mipmap.my_column_icon);
                    this.iconIds.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }
            }

            if(this.currentUser != null && this.currentUser.getType() == 8){
                try {
                    // Type 8 drops the follow row and its star icon; every other type keeps them.
                    int index = this.itemKeys.indexOf(this.keyMyFollow);
                    this.itemKeys.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }
                try {
                    int index = this.iconIds.indexOf(R.drawable.icon_my_star);
                    this.iconIds.remove(index);
                } catch (Exception e) {
                    Log.i("tag", e.toString());
                }
            }
        }

    }






    private void initIconIds() {
        if(this.iconIds == null) {
            this.iconIds = new ArrayList<>();
            // Position i here is the icon for key i in initItemKeys' starting list (user icon for
            // BLANK, workbench for COLLECT_AND_HISTORY, and so on), so reordering either array
            // misaligns every later row.
            List<Integer> baseIconIds = Arrays.asList(new Integer[]{
                    R.mipmap.user_icon_name,
                    R.mipmap.icon_workbench,
                    R.mipmap.my_column_icon,
                    R.drawable.icon_order_setting,
                    R.drawable.icon_my_star,
                    R.mipmap.user_icon_vip,
                    R.mipmap.ic_feedback,
                    R.drawable.wechat_icon,
                    R.mipmap.ic_settings

            });

            // Copies into a fresh ArrayList because Arrays.asList returns a fixed-size list, and
            // this list later has icons removed and inserted.
            for(int i = 0; i < baseIconIds.size(); ++i) {
                this.iconIds.add(baseIconIds.get(i));
            }

        }
    }

    ListView listView;

    /**
     * Creates the adapter once; a recreated view reuses it with the current key list and attaches
     * it to the new ListView.
     */
    private void setupList() {
        if(adapter==null) {
            adapter = new ListRefreshAdapter<>(new ItemSource<String>() {
                @Override
                public ItemViewHolder<String> createHolder() {
                    return new SettingItemHolder();
                }
            });
        }
        adapter.setItems(this.itemKeys);
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * On every return this redraws the list, records a page show when this fragment is the current
     * tab, rebuilds the entrance rows and then sends any pending WeChat bind.
     */
    @Override public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        if(getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == getPageType()) {
            // Paired with the hide record in onPause, which uses the same current-tab check.
            recordProject(true, OldInvestorMySettingFragment.class.getSimpleName());
        }
        refreshActivityEntrance();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The flag is cleared before the request, so another onResume while the call is pending
        // does not resend the same code; the code comes from loginListener.
        if(needBindWeChat) {
            needBindWeChat = false;
            if(getActivity() != null) {
                ((BaseActivity)this.getActivity()).getLoadingDialog();
                AccountApi.bindWx(this.code, this.getUserToken3(), this.bindCallback);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == getPageType()) {
            recordProject(false, OldInvestorMySettingFragment.class.getSimpleName());
        }
    }

    @Override
    public void recordProject(boolean isShow, String clazz) {

        // Passes straight through to BaseFragment.
        super.recordProject(isShow, clazz);
    }

    /**
     * 刷新信息
     */
    private boolean refreshActivityEntrance() {
        boolean dotContained = false;
        if(itemKeys != null) {
            List<WebEntranceInfo> infoList = AppContext.getApplicationLike().getWebEntranceInfoList();
            if (infoList != null && infoList.size() > 0) {
                for (WebEntranceInfo info : infoList) {
                    if ("myTab".equals(info.getType()) && info.getDetailInfo() != null) {
                        dotContained = true;
                        if (!webEntrances.contains(info)) {
                            webEntrances.add(info);
                        }
                    }
                }
            }
            // With entrances, an existing entrance row is removed and reinserted at the same
            // index; otherwise it goes at keyFeedback's index and pushes that row down. Example:
            // with keys BLANK, COLLECT, keyManualOrder, keyMyFollow, keyFeedback…, feedback sits
            // at 4, so the entrance and its icon go to index 4 and feedback moves to 5.
            if (dotContained) {
                int index = itemKeys.indexOf(keyActivityEntrance);
                if (index == -1) {
                    index = itemKeys.indexOf(keyFeedback);
                } else {
                    itemKeys.remove(index);
                    iconIds.remove(index);
                }
                itemKeys.add(index, keyActivityEntrance);
                iconIds.add(index, R.mipmap.ic_feedback);
            } else {
                // Without entrances the stored list is emptied, and the row is removed together
                // with its icon if present.
                webEntrances.clear();
                final int index = itemKeys.indexOf(keyActivityEntrance);
                if (index != -1) {
                    itemKeys.remove(index);
                    iconIds.remove(index);
                } 
            }
        }
        return dotContained;
    }
    
    /**
     * One inflated layout holds every row variant: header, collect/history pair, plain row, WeChat
     * row and entrance list. Each binder sets visibility in both branches because the ListView
     * reuses views across keys, and an unset branch would keep the previous row's state.
     */
    class SettingItemHolder extends ItemViewHolder<String> {
        RelativeLayout itemLayout;
        ImageView arrowIcon;
        SimpleDraweeView avatarView;
        TextView titleText;
        ImageView redPointView;
        SwitchButton switchButton;

        View dividerLine;
        View wideDividerArea;

        TextView nameView;
        TextView companyView;
        TextView positionView;
        ImageView userRedPoint;
        TextView percentageView;
        LinearLayout userInfoLayout;
        LinearLayout collectLayout;
        LinearLayout historyLayout;
        LinearLayout projectItemLayout;
        TextView rightTextView;

        TextView accountLoseEfficacyView;
        TextView accountGradeView;
        RelativeLayout authCenterLayout;
        TextView preferenceFieldView;
        TextView preferenceRoundView;
        TextView preferenceMoneyView;
        TextView preferenceCityView;
        RelativeLayout preferenceLayout;
        LinearLayout webEntranceLayout;

        TextView bindStatusView;
        RelativeLayout wechatLayout;
        ImageView workbenchIcon;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.my_setting_item,null,false);
            bindItemViews(view);
            return view;
        }

        private void bindItemViews(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.commonInfoLayout);
            switchButton = (SwitchButton) view.findViewById(R.id.switcher);
            arrowIcon = (ImageView) view.findViewById(R.id.arrow_right_icon);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.setting_image);
            titleText = (TextView) view.findViewById(R.id.setting_text);
            redPointView = (ImageView) view.findViewById(R.id.red_point);

            nameView = (TextView) view.findViewById(R.id.txtUserName);
            companyView = (TextView) view.findViewById(R.id.company);
            positionView = (TextView) view.findViewById(R.id.position);
            userRedPoint = (ImageView) view.findViewById(R.id.user_red_point);
            workbenchIcon = (ImageView) view.findViewById(R.id.img_workbench);
            percentageView = (TextView) view.findViewById(R.id.txtUserPercentage);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.userInfoLayout);
            collectLayout = (LinearLayout) view.findViewById(R.id.projectCollect);
            historyLayout = (LinearLayout) view.findViewById(R.id.projectHistory);
            projectItemLayout = (LinearLayout) view.findViewById(R.id.projectItemLayout);

            dividerLine = view.findViewById(R.id.item_divider_line);
            wideDividerArea = view.findViewById(R.id.item_wide_divider_area);
            rightTextView = (TextView) view.findViewById(R.id.setting_text_right);

            bindStatusView = (TextView) view.findViewById(R.id.txtIsBind);
            wechatLayout = (RelativeLayout) view.findViewById(R.id.wechatLayout);
            preferenceLayout = (RelativeLayout) view.findViewById(R.id.rl_preference);
            authCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_auth_center);
            accountGradeView = (TextView) view.findViewById(R.id.app_tv_my_account_grade);
            accountLoseEfficacyView = (TextView) view.findViewById(R.id.app_tv_my_account_lose_efficacy);
            preferenceFieldView = (TextView) view.findViewById(R.id.tv_preference_field);
            preferenceCityView = (TextView) view.findViewById(R.id.tv_preference_city);
            preferenceMoneyView = (TextView) view.findViewById(R.id.tv_preference_money);
            preferenceRoundView = (TextView) view.findViewById(R.id.tv_preference_round);
            webEntranceLayout = (LinearLayout) view.findViewById(R.id.ll_web_entrance);

        }


        @Override
        public void bindData(int index, final String itemKey) {

            // Resets the workbench icon on each bind. The row icon is set as avatarView's
            // background only when the index has an icon, which holds while both lists stay
            // aligned.
            workbenchIcon.setImageResource(R.mipmap.icon_workbench);
            if(index < iconIds.size()) {
                avatarView.setBackgroundResource(iconIds.get(index));
            }

            // The key itself is the row label; bindUserInfo hides it for the header row.
            titleText.setText(itemKey);
            setItemHeightByIndex(index);
            updateDivider(index,itemKey);

            // Order matters: updateItemVisibility sets the main layouts per key, and
            // updateActivityEntrances runs last because it hides those layouts again for the
            // entrance row.
            bindUserInfo(itemKey);
            updateItemVisibility(itemKey);
            updateRedDot(itemKey);
            updateActivityEntrances(itemKey);

            // Listeners are set again on every bind, so reused views act on the current key.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(itemKey);
                }
            });

            // The preference block always opens the user's own profile with isSelf true, unlike
            // the header row tap, which passes false for type 8.
            preferenceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", AppContext.getApplicationLike().getUserID());
                    bundle.putString("name", AppContext.getApplicationLike().getUserInfo().getName());
                    bundle.putBoolean("isSelf", true);
                    ActivityNavigator.startActivityAndMaybeFinish(getActivity(), UserInfoActivity.class, bundle, false);
                }
            });

            authCenterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startMyInformationWithType(getActivity(), "auth");
                }
            });


            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each workbench tab opens with its own tab type and records a WORKBENCH_CLICK
                    // event with the matching subtype.
                    ActivityNavigator.startWorkBench(OldInvestorMySettingFragment.this.getActivity(), "TYPE_COLLECT");
                    trackClick("WORKBENCH_CLICK", "ATTENTION");
                }
            });

            historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startWorkBench(OldInvestorMySettingFragment.this.getActivity(), "TYPE_HISTORY");
                    trackClick("WORKBENCH_CLICK", "HISTORY");
                }
            });

            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWeChatItemClicked();
                }
            });
        }

        private void unbindWeChat() {
            // Runs only with a host activity and a non-empty token. On success the cached user is
            // marked unbound and stored back in the application, so refreshBindStatus reads the
            // new state. On error the server message is shown if there is one, otherwise a generic
            // retry toast.
            if(OldInvestorMySettingFragment.this.getActivity() != null && !TextUtils.isEmpty(OldInvestorMySettingFragment.this.getUserToken3())) {
                ((BaseActivity)OldInvestorMySettingFragment.this.getActivity()).getLoadingDialog();
                AccountApi.unbindWx(OldInvestorMySettingFragment.this.getUserToken3(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        ((BaseActivity)OldInvestorMySettingFragment.this.getActivity()).hideLoading2();
                        ToastUtil.showToast("解绑成功");
                        // bindUser is non-null here because onWeChatItemClicked, the only path to
                        // the dialog, checks it first.
                        OldInvestorMySettingFragment.this.bindUser.setIsBindWeChat(false);
                        AppContext.getApplicationLike().setUserInfo(OldInvestorMySettingFragment.this.bindUser);
                        refreshBindStatus();
                    }
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> errorResponse) {
                        ((BaseActivity)OldInvestorMySettingFragment.this.getActivity()).hideLoading2();
                        if(errorResponse != null && !TextUtils.isEmpty(errorResponse.message())) {
                            ToastUtil.showToast(errorResponse.message());
                        } else {
                            ToastUtil.showToast("解绑失败，请重试");
                        }

                    }
                });
            }
        }
        private void requestWeChatAuth() {
            // Only starts authorization; the result arrives in loginListener, and the bind request
            // is sent from onResume.
            WxLoginManager.getInstance().login();
        }


        private void showUnbindDialog() {
            if(OldInvestorMySettingFragment.this.getActivity() != null) {
                // Only the confirm button calls unbindWeChat; the cancel button is given no
                // listener.
                CommonDialog unbindDialog = new CommonDialog(OldInvestorMySettingFragment.this.getActivity());
                unbindDialog.setMessage("您是否要解除绑定？\n解除后将无法在微信上直接查看启明臻品项目？");
                unbindDialog.setNegativeButton("取消", null);
                unbindDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        unbindWeChat();
                    }
                });
                unbindDialog.show();

            }
        }


        /**
         * Does nothing until bindUser is set by refreshBindStatus. A bound user gets the confirm
         * dialog and an UNBIND event; an unbound user starts WeChat authorization and gets a BIND
         * event. The event is saved in both cases, and has no subtype if the activity is gone.
         */
        private void onWeChatItemClicked() {
            if (bindUser != null) {
                DetectorInfo detectorInfo = detectorHelper.createWithType("BIND_WECHAT");
                if (bindUser.isBindWeChat()) {
                    showUnbindDialog();
                    detectorInfo.setSubtype("UNBIND");
                } else {
                    if (getActivity() != null) {
                        detectorInfo.setSubtype("BIND");
                        requestWeChatAuth();
                    }
                }
                detectorHelper.saveSafely(detectorInfo);
            }

        }

        private void updateActivityEntrances(String currentRowTitle) {
            // Only the entrance row with at least one stored entrance shows the entrance list,
            // with the other layouts hidden so that only the list shows; every other row hides it.
            if (keyActivityEntrance.equals(currentRowTitle) && webEntrances.size() > 0) {
                itemLayout.setVisibility(View.GONE);
                projectItemLayout.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.GONE);
                // Sub-rows are rebuilt from scratch on every bind, so entries from an earlier bind
                // never stack up.
                webEntranceLayout.removeAllViews();
                for (WebEntranceInfo webEntrance : webEntrances) {
                    WebEntranceInfo.EntranceDetailInfo detailInfo = webEntrance.getDetailInfo();
                    if (detailInfo != null) {
                        String title = detailInfo.getTitle();
                        String iconImg = detailInfo.getIconImg();
                        final String link = detailInfo.getLink();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_web_entrance, null, false);
                        TextView titleTv = (TextView) view.findViewById(R.id.setting_text);
                        SimpleDraweeView iconImageView = (SimpleDraweeView) view.findViewById(R.id.setting_image);
                        // A missing title shows as empty text, and a missing icon URL leaves the
                        // freshly inflated image without a URI.
                        if (TextUtils.isEmpty(title)) {
                            title = "";
                        }
                        titleTv.setText(title);
                        if (!TextUtils.isEmpty(iconImg)) {
                            iconImageView.setImageURI(Uri.parse(iconImg));
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityNavigator.startWebViewForJsIfNotEmpty(getActivity(), link);
                            }
                        });
                        webEntranceLayout.addView(view);
                    }
                }
                webEntranceLayout.setVisibility(View.VISIBLE);
            } else {
                webEntranceLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Exactly one of the three main layouts is visible for each key; the WeChat row also
         * refreshes its bind label here.
         */
        private void updateItemVisibility(String currentRowTitle) {
            if (keyCollectHistory.equals(currentRowTitle)) {
                projectItemLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.GONE);
            } else if (keyBindWeChat.equals(currentRowTitle)) {
                projectItemLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.VISIBLE);
                refreshBindStatus();
            } else {
                projectItemLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);
                wechatLayout.setVisibility(View.GONE);
            }
        }

        private void bindUserInfo(String currentRowTitle) {
            // The header row shows the profile block and hides the plain title. Any other row
            // shows the title and clears the avatar controller, so a reused view does not keep the
            // header's avatar.
            if(keyBlank.equals(currentRowTitle)) {
                userInfoLayout.setVisibility(View.VISIBLE);
                // Only investor-only users see the auth center with their level; the preference
                // block is hidden in both cases.
                if(AppContext.getApplicationLike().isInvestorOnly()) {
                    preferenceLayout.setVisibility(View.GONE);
                    authCenterLayout.setVisibility(View.VISIBLE);
                    bindInvestorLevel();
                } else {
                    preferenceLayout.setVisibility(View.GONE);
                    authCenterLayout.setVisibility(View.GONE);
                }

                titleText.setVisibility(View.GONE);
                OldInvestorMySettingFragment.this.currentUser = AppContext.getApplicationLike().getUserInfo();
                arrowIcon.setVisibility(View.VISIBLE);
                if(OldInvestorMySettingFragment.this.currentUser != null) {
                    if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getAvatar())) {
                        // The avatar is drawn with 2dp rounded corners; with no avatar URL the
                        // view keeps whatever controller it already had.
                        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(OldInvestorMySettingFragment.this.getResources()).setRoundingParams(RoundingParams.fromCornersRadius(CommonUtils.dpToPx(getActivity(), 2))).build();
                        avatarView.setHierarchy(hierarchy);
                        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(OldInvestorMySettingFragment.this.currentUser.getAvatar()).build();
                        avatarView.setController(draweeController);
                    }

                    if(TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getName())) {
                        nameView.setText("暂无");
                    } else {
                        nameView.setText(OldInvestorMySettingFragment.this.currentUser.getName());
                    }

                    // Position and company show only for isFa users with non-empty values;
                    // everyone else has both hidden.
                    if(AppContext.getApplicationLike().isFa()) {
                        if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getAccountText())) {
                            positionView.setVisibility(View.VISIBLE);
                            positionView.setText(OldInvestorMySettingFragment.this.currentUser.getAccountText());
                        } else {
                            positionView.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getCompany())) {
                            companyView.setVisibility(View.VISIBLE);
                            companyView.setText(OldInvestorMySettingFragment.this.currentUser.getCompany());
                        } else {
                            companyView.setVisibility(View.GONE);
                        }
                    } else {
                        positionView.setVisibility(View.GONE);
                        companyView.setVisibility(View.GONE);
                    }

                    String followText;
                    // The subtitle takes the first case that applies. isFa shows the follower
                    // count highlighted by SpanUtils. Next, a non-empty investor level shows, with
                    // the email verify time text in parentheses when account level is above 0.
                    // Last, the account text shows. Example: level "L1", account level 2 and time
                    // text "T" give "L1(T)". If none applies, the previous text stays.
                    if(AppContext.getApplicationLike().isFa()) {
                        followText = OldInvestorMySettingFragment.this.currentUser.getFocusInfo().getFocusedNum() + "关注我的人";
                        percentageView.setText(SpanUtils.highlight(OldInvestorMySettingFragment.this.getContext(), followText));
                    } else if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getInvestorLevel())) {
                        if(OldInvestorMySettingFragment.this.currentUser.getAccountLevel() <= 0) {
                            percentageView.setText(OldInvestorMySettingFragment.this.currentUser.getInvestorLevel());
                        } else {
                            percentageView.setText(OldInvestorMySettingFragment.this.currentUser.getInvestorLevel() + "(" + OldInvestorMySettingFragment.this.currentUser.getEmailVerify().getTimeText() + ")");
                        }
                    } else if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getAccountText())) {
                        percentageView.setText(OldInvestorMySettingFragment.this.currentUser.getAccountText());
                    }
                }

            } else {
                userInfoLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                avatarView.setController(null);
            }
        }

        /**
         * Puts the company into the grade view only when it is non-empty, and puts "level(time
         * text)" into the expiry view.
         */
        private void bindInvestorLevel() {
            if(OldInvestorMySettingFragment.this.currentUser != null) {
                String company = OldInvestorMySettingFragment.this.currentUser.getCompany();
                String timeText = OldInvestorMySettingFragment.this.currentUser.getInvestorLevel() + "(" + OldInvestorMySettingFragment.this.currentUser.getEmailVerify().getTimeText() + ")";
                if(!TextUtils.isEmpty(OldInvestorMySettingFragment.this.currentUser.getCompany())) {
                    accountGradeView.setText(company);
                }

                if(!TextUtils.isEmpty(timeText)) {
                    accountLoseEfficacyView.setText(timeText);
                }
            }

        }

        private void bindPreferences() {
            // Joins fields and rounds with "/" after a label: for fields {"A","B","C"} the loop
            // appends the label and then "A/B/C", with no slash after the last entry. An empty or
            // null array hides its view, and a null preference info changes nothing.
            UserInfo.PreferInfo preferInfo = OldInvestorMySettingFragment.this.currentUser.getPreferInfo();
            if(preferInfo != null) {
                String[] fields = preferInfo.getField();
                String[] rounds = preferInfo.getRound();
                if(fields != null && fields.length > 0) {
                    preferenceFieldView.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append("投资领域: ");
                    for(int i = 0; i < fields.length; ++i) {
                        if(i == fields.length - 1) {
                            builder.append(fields[i]);
                        } else {
                            builder.append(fields[i] + "/");
                        }
                    }

                    preferenceFieldView.setText(builder);
                } else {
                    preferenceFieldView.setVisibility(View.GONE);
                }

                if(rounds != null && rounds.length > 0) {
                    preferenceRoundView.setVisibility(View.VISIBLE);
                    StringBuilder roundBuilder = new StringBuilder();
                    roundBuilder.append("轮次: ");

                    for(int i = 0; i < rounds.length; ++i) {
                        if(i == rounds.length - 1) {
                            roundBuilder.append(rounds[i]);
                        } else {
                            roundBuilder.append(rounds[i] + "/");
                        }
                    }

                    preferenceRoundView.setText(roundBuilder);
                } else {
                    preferenceRoundView.setVisibility(View.GONE);
                }
            }


        }

        private void updateDivider(int index, String currentRowTitle) {
            // The wide divider is hidden for the listed keys and shown for all others, since both
            // remaining branches show it.
            if(keyBlank.equals(currentRowTitle) || keyActivityEntrance.equals(currentRowTitle) || keyAccountAuth.equals(currentRowTitle) || keyMyColumn.equals(currentRowTitle) || keyBindWeChat.equals(currentRowTitle)||keyManualOrder.equals(currentRowTitle)|| keyMyFollow.equals(currentRowTitle)) {
                wideDividerArea.setVisibility(View.GONE);
            } else if(itemKeys.contains(keyActivityEntrance)) {
                wideDividerArea.setVisibility(View.VISIBLE);
            } else {
                wideDividerArea.setVisibility(View.VISIBLE);
            }

            // Compared with itemKeys.size(), so the last row tracks entrance insertions and
            // removals and only that row hides the thin line.
            if(index != itemKeys.size() - 1) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams;
            // The line is 1px tall, full width on row 0 and inset 40dp from the left on every
            // other row.
            if(index == 0) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(CommonUtils.dpToPx(getActivity(),40), 0, 0, 0);
            }
            dividerLine.setLayoutParams(layoutParams);
        }

        private void refreshBindStatus() {
            // Also refreshes bindUser from the application; the click handler and both bind
            // callbacks rely on it. A null user leaves the label unchanged.
            OldInvestorMySettingFragment.this.bindUser = AppContext.getApplicationLike().getUserInfo();
            if (OldInvestorMySettingFragment.this.bindUser != null) {
                if (OldInvestorMySettingFragment.this.bindUser.isBindWeChat()) {
                    bindStatusView.setText("已绑定");
                } else {
                    bindStatusView.setText("未绑定");
                }
            }
        }

        private void setItemHeightByIndex(int index) {
            // Row 1 is always COLLECT_AND_HISTORY: it is second in the starting list, is never
            // removed, and the entrance row is always inserted later. It gets 170dp. Row 0 gets
            // 80dp, except for investors, whose header keeps its current params; all other rows
            // get 50dp.
            if(index == 0) {
                if(!AppContext.getApplicationLike().isInvestor()){
                    applyRowHeight(CommonUtils.dpToPx(AppContext.getContext(), 80));
                }
            } else if(index == 1) {
                applyRowHeight(CommonUtils.dpToPx(AppContext.getContext(), 170));
            } else {
                applyRowHeight(CommonUtils.dpToPx(AppContext.getContext(), 50));
            }

        }

        private void applyRowHeight(int height) {
            // One params object is applied to both the plain layout and the project layout, so
            // they share the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            itemLayout.setLayoutParams(layoutParams);
            projectItemLayout.setLayoutParams(layoutParams);
        }

        private void updateRedDot(String currentRowTitle) {
            // The header and column rows use userRedPoint, driven by PROFILE_DOT and
            // TAB_MY_FOCUS_DOT. Every non-column row hides redPointView, and an empty key changes
            // nothing.
            if(!TextUtils.isEmpty(currentRowTitle)) {
                if(keyBlank.equals(currentRowTitle)) {
                    if(CommonUtils.hasDotType("PROFILE_DOT")) {
                        userRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        userRedPoint.setVisibility(View.GONE);
                    }
                }
                if(keyMyColumn.equals(currentRowTitle)){
                    if(CommonUtils.hasDotType("TAB_MY_FOCUS_DOT")) {
                        userRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        userRedPoint.setVisibility(View.GONE);
                    }
                }else {
                    redPointView.setVisibility(View.GONE);
                }
            }
        }

    }



    /**
     * Set by loginListener after a successful WeChat authorization and consumed once in onResume.
     */
    private boolean needBindWeChat = false;
    /**
     * Auth code from the last successful SendAuth response, sent with the user token by bindWx.
     */
    private String code = "";
    /**
     * Cached user for WeChat bind state, written by refreshBindStatus and by both bind callbacks.
     */
    private UserInfo bindUser;


    /**
     * Registered under the "login" key in onCreateView and removed under the same key in
     * onDestroyView.
     */
    private WxLoginManager.LoginListener loginListener = new WxLoginManager.LoginListener() {
        public void onResult(BaseResp resp) {
            // Only a successful SendAuth response (ERR_OK) arms the bind. Cancelled or failed
            // authorizations leave needBindWeChat false, and nothing is sent.
            if(resp != null && resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                OldInvestorMySettingFragment.this.needBindWeChat = true;
                OldInvestorMySettingFragment.this.code = ((SendAuth.Resp)resp).code;
            }

        }
    };

    private void registerLoginListener() {
        WxLoginManager.getInstance().addListener("login", this.loginListener);
    }

    /**
     * Removes the listener and unregisters from EventBus; onCreateView registers both again if the
     * view is recreated.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if(this.loginListener != null) {
            WxLoginManager.getInstance().removeListener("login", this.loginListener);
        }
        EventBus.getDefault().unregister(this);
    }

    private void startWithTransition(Intent intent) {
        OldInvestorMySettingFragment.this.startActivity(intent);
        // overridePendingTransition comes right after startActivity, so the slide animation
        // applies to this launch.
        OldInvestorMySettingFragment.this.getActivity().overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }
    private void startActivityOf(Class<?> cls) {
        startWithTransition(new Intent(getActivity(), cls));
    }
    /**
     * On success the cached user is marked bound, stored back in the application and the list
     * redrawn, so the WeChat row reads the new state. Errors show the server message or a generic
     * retry toast.
     */
    private BaseCallback<BaseRetrofitModel<Object>> bindCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            ((BaseActivity) getActivity()).hideLoading2();
            bindUser.setIsBindWeChat(true);
            AppContext.getApplicationLike().setUserInfo(bindUser);
            adapter.notifyDataSetChanged();
            ToastUtil.showToast("绑定成功");
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            ((BaseActivity) getActivity()).hideLoading2();
            if (response != null && !TextUtils.isEmpty(response.message())) {
                ToastUtil.showToast(response.message());
            } else {
                ToastUtil.showToast("绑定失败，请重试");
            }

        }
    };
}
