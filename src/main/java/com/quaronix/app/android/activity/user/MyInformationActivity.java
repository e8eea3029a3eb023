/*
 * Shows the current user's profile, or a verification center when the launching intent's "type"
 * extra is "auth", as a list of rows built from a UserInfo. Each resume rebuilds the rows from the
 * info already held and asks the server for fresh info. The callback parses the reply, stores it
 * app-wide, rebuilds the rows again, sets Crashlytics user fields and posts an EventBus event. Row
 * taps reach handleItemClick through itemClickListener, which opens a preference picker, the case
 * list or an edit screen according to the row title and the user's status. A successful edit
 * result rebuilds the rows.
 */
package com.quaronix.app.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.crashlytics.android.Crashlytics;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.viewholder.UserInfoViewHolder;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.UserInformationItem;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.logincertificate.UserLoginMainActivity;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的个人资料
 */
@Route(path = "/main/myinformationactivity")
public class MyInformationActivity extends BaseActivity
{
    public static final String INFO_TYPE = "info";
    /**
     * Value of the "type" extra that selects verification-center mode; any other value, including
     * a missing extra, gives the profile mode.
     */
    public static final String AUTH_TYPE = "auth";


    Button backButton;

    TextView titleText;

    ListView settingsListView;

    private ListRefreshAdapter<UserInformationItem> settingsAdapter;

    /**
     * Reassigned every time the adapter creates a holder, so it refers only to the most recent
     * one.
     */
    private UserInfoViewHolder itemViewHolder;

    //请求中心的修改请求码
    private static final int REQUEST_CODE_EDIT = 0x10;

    private String pageType;

    private boolean firstLoad = true;

    List<String> fieldNames;
    private int counter = 0;

    /**
     * The same instance is handed to the adapter in initViews, and buildItems clears and refills
     * it rather than replacing it.
     */
    private List<UserInformationItem> items = new ArrayList<UserInformationItem>();

    /**
     * Taken from the app-wide copy when the activity is constructed, then replaced by each
     * successful server response.
     */
    private UserInfo userInfo = AppContext.getApplicationLike().getUserInfo();

    /**
     * Set by configureMode and read by buildItems at the same index as the row titles, so each
     * array must be at least as long as its mode's title list: four entries in auth mode and
     * fourteen otherwise.
     */
    private int[] iconIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_information);
        // Order matters: initViews finds titleText, which configureMode writes, and pageType must
        // be read before configureMode chooses the mode. buildItems in onResume then relies on the
        // iconIds chosen here.
        initViews();
        pageType = getIntent().getStringExtra("type");
        configureMode();
    }

    private void configureMode()
    {
        // Comparing from the constant side makes a null pageType fall into the profile branch.
        if (AUTH_TYPE.equals(pageType))
        {
            //认证中心图标
            iconIds = new int[]{-2, 0, 0, 0};
            titleText.setText("认证中心");
        }
        else
        {
            iconIds = new int[]{
                    R.mipmap.ic_userinfo_item_name,
                    R.mipmap.ic_userinfo_item_position,
                    R.mipmap.ic_userinfo_item_foundname,
                    R.mipmap.ic_userinfo_item_email,
                    R.mipmap.ic_userinfo_item_wechat,
                    R.mipmap.ic_userinfo_item_city,
                    R.mipmap.ic_userinfo_item_cases_selfintro,
                    R.mipmap.ic_userinfo_item_cases,
                    R.mipmap.ic_userinfo_item_foundintro,
                    R.mipmap.ic_userinfo_item_star_field,
                    R.mipmap.ic_userinfo_item_star_round,
                    R.mipmap.ic_userinfo_item_star_money,
                    R.mipmap.ic_userinfo_item_star_city,
                    -1
            };
            titleText.setText("个人资料");
        }
    }

    @Override
    protected DetectorInfo createDetectorInfo()
    {
        return infoManager.createWithType("INFORMATION");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The request is asynchronous, so buildItems here shows the already-held info right away
        // and the callback rebuilds once the reply arrives.
        fetchUserInfo();
        buildItems();

        if (settingsAdapter != null)
        {
            settingsAdapter.notifyDataSetChanged();
        }

    }

    private BaseCallback<BaseRetrofitModel<Object>> userInfoCallback = new BaseCallback<BaseRetrofitModel<Object>>()
    {

        // A failed request leaves the rows built from the info already held.
        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response)
        {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response)
        {
            // The untyped data field is written to JSON and read back as a UserInfo. An empty JSON
            // string skips every step below, including the event post.
            String json = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(json)) {
                userInfo = JsonUtils.fromExposedJson(UserInfo.class, json);
                if (userInfo != null) {
                    // Storing it app-wide is what lets InvestorCaseActivity, which reads appLike's
                    // user info, see the fresh case list.
                    appLike.setUserInfo(userInfo);
                    buildItems();
                    if (settingsAdapter != null) {
                        settingsAdapter.notifyDataSetChanged();
                    }
                }

                // Crashlytics user fields are set only when Fabric is initialized, and they read
                // the app-wide copy rather than the parsed value.
                if(Fabric.isInitialized() && appLike.getUserInfo() != null) {
                    Crashlytics.setUserIdentifier(appLike.getUserID());
                    Crashlytics.setUserName(appLike.getUserInfo().getName());
                    Crashlytics.setUserEmail(appLike.getUserInfo().getEmail());
                }
                // Posted for any non-empty reply, even when parsing gave a null UserInfo.
                EventBus.getDefault().post(new ResponseResult(29));
            }
        }
    };

    void initViews()
    {
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        settingsListView = (ListView) findViewById(R.id.settings_list_view);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        settingsAdapter = new ListRefreshAdapter<>(new ItemSource<UserInformationItem>()
        {
            @Override
            public ItemViewHolder<UserInformationItem> createHolder()
            {
                // Runs whenever the adapter needs a new row holder, which is after construction,
                // so itemClickListener, a field initialized with the activity, is already set.
                itemViewHolder = new UserInfoViewHolder(MyInformationActivity.this);
                itemViewHolder.setClickListener(itemClickListener);
                return itemViewHolder;
            }
        });

        settingsAdapter.setItems(items);
        settingsListView.setAdapter(settingsAdapter);
        backButton.setOnClickListener(this);
    }

    private ItemClickListener itemClickListener = new ItemClickListener()
    {
        @Override
        public void onItemClick(String type, Object value)
        {
            // Only "USER_ITEM_CLICK" events whose value is a UserInformationItem are handled;
            // every other type is ignored.
            switch (type)
            {
                case "USER_ITEM_CLICK":
                    if (value != null && value instanceof UserInformationItem)
                    {
                        handleItemClick((UserInformationItem) value);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void handleItemClick(UserInformationItem item)
    {
        // Rows with a null or empty setting type are ignored, which covers the auth-mode meeting
        // row when the user has no meeting verification. The four preference rows open
        // InvestPreferenceActivity regardless of status. The case row and every other title,
        // including the auth rows and the "HEADER" and "TIP" rows, act only when the status equals
        // UserInfo.STATUS_REVIEWED.
        if (!TextUtils.isEmpty(item.getSettingType()))
        {
            int status = AppContext.getApplicationLike().getUserStatus();
            switch (item.getSettingType())
            {
                case "领域":
                    InvestPreferenceActivity.start(this, "领域");
                    break;
                case "轮次":
                    InvestPreferenceActivity.start(this, "轮次");
                    break;
                case "投资金额":
                    InvestPreferenceActivity.start(this, "投资金额");
                    break;
                case "城市":
                    InvestPreferenceActivity.start(this, "城市");
                    break;
                case "投资案例":
                    //未认证无法点
                    if (status == UserInfo.STATUS_REVIEWED) {
                        ActivityNavigator.startInvestorCase(this);
                    }
                    break;
                default:
                    //未认证无法点
                    if (status == UserInfo.STATUS_REVIEWED) {
                        // Opens the edit screen for this row with REQUEST_CODE_EDIT, whose OK
                        // result is handled in onActivityResult.
                        ActivityNavigator.startUserInfoEditForResult(this, item, REQUEST_CODE_EDIT);
                    }
                    break;
            }
        }
    }

    private void fetchUserInfo()
    {
        String token = AppContext.getApplicationLike().getUserToken();
        // The reply is handled by userInfoCallback on its own schedule; nothing here waits for it.
        FriendUserApi.getUserInfo(token, userInfoCallback);
    }

    private void buildItems()
    {
        // Without user info the list is left as it was, which is empty before the first successful
        // load.
        if (userInfo == null)
        {
            return;
        }

        if (items == null)
        {
            items = new ArrayList<>();
        }

        items.clear();

        // Null when the user has no meeting verification; the fourth auth title is then null,
        // giving a row with no setting type.
        String meetingVerifyName = null;
        if (userInfo.getMeetingVerify() != null)
        {
            meetingVerifyName = userInfo.getMeetingVerify().getTitle();
        }

        List<String> itemTitles = null;
        if (AUTH_TYPE.equals(pageType))
        {
            itemTitles = Arrays.asList("HEADER",
                    "名片和基础信息",
                    "基金和邮箱认证",
                    meetingVerifyName);
        }
        else
        {
            itemTitles = Arrays.asList("姓名",
                    "职位",
                    "机构",
                    "邮箱",
                    "微信",
                    "常驻城市",
                    "个人简介",
                    "投资案例",
                    "机构简介",
                    "领域",
                    "轮次",
                    "投资金额",
                    "城市",
                    "TIP");
        }

        // One item per title. Titles not matched below, such as "HEADER" and "TIP", carry only
        // their type and icon.
        for (int i = 0; i < itemTitles.size(); i++)
        {
            UserInformationItem item = new UserInformationItem();
            //区分标题是否可点
            item.setIsEditable(true);
            item.setSettingType(itemTitles.get(i));
            item.setSettingIcon(iconIds[i]);


            if ("名片和基础信息".equals(itemTitles.get(i)))
            {
                item.setDividerTitle("认证管理");
                item.setBaseVerify(userInfo.getBaseVerify());
            }
            else if ("基金和邮箱认证".equals(itemTitles.get(i)))
            {
                item.setEmailVerify(userInfo.getEmailVerify());
            }
            else if (!TextUtils.isEmpty(meetingVerifyName) && meetingVerifyName.equals(itemTitles.get(i)))
            {
                // This branch is checked before the profile titles, so a meeting title equal to
                // one of them would take this branch instead.
                item.setMeetingVerify(userInfo.getMeetingVerify());
            }
            else if ("姓名".equals(itemTitles.get(i)))
            {
                // Divider titles mark where a section starts: this row, the base-verify row and
                // the field-preference row each open one.
                item.setDividerTitle("投资人名片");
                item.setSettingContent(userInfo.getName());
            }
            else if ("机构".equals(itemTitles.get(i)))
            {
                item.setSettingContent(userInfo.getCompany());
            }
            else if ("职位".equals(itemTitles.get(i)))
            {
                item.setSettingContent(userInfo.getPosition());
            }
            else if ("邮箱".equals(itemTitles.get(i)))
            {
                item.setSettingContent(userInfo.getEmail());
            }
            else if ("微信".equals(itemTitles.get(i)))
            {
                item.setSettingContent(userInfo.getWeixin());
            }
            else if ("常驻城市".equals(itemTitles.get(i)))
            {
                item.setSettingContent(userInfo.getCity());
            }
            else if ("个人简介".equals(itemTitles.get(i)))
            {
                if (!TextUtils.isEmpty(userInfo.getPersonInfo()))
                {
                    item.setSettingContent("已填写");
                }
            }
            else if ("投资案例".equals(itemTitles.get(i)))
            {
                //投资案例
                if (userInfo.getCases() != null && userInfo.getCases().size() > 0)
                {
                    // One case shows its project name; more show the first name plus the count, so
                    // three cases starting with "A" give "A等3个". With no cases the content stays
                    // unset.
                    if (userInfo.getCases().size() == 1)
                    {
                        item.setSettingContent(userInfo.getCases().get(0).getProjectName());
                    }
                    else
                    {
                        item.setSettingContent(userInfo.getCases().get(0).getProjectName() + "等" + userInfo.getCases().size() + "个");
                    }
                }
            }

            else if ("金额权限".equals(itemTitles.get(i)))
            {
                //金额权限
                item.setIsEditable(false);
                if (userInfo.getRange() != null && userInfo.getRange().size() > 0)
                {
                    String result = "";
                    // Range entries are joined with a newline between them and none after the
                    // last, so the entries "a" and "b" give "a\nb".
                    for (int j = 0; j < userInfo.getRange().size(); j++)
                    {
                        if (j != userInfo.getRange().size() - 1)
                        {
                            result += userInfo.getRange().get(j) + "\n";
                        }
                        else
                        {
                            result += userInfo.getRange().get(j);
                        }
                    }
                    item.setSettingContent(result);
                }
            }
            else if ("机构简介".equals(itemTitles.get(i)))
            {
                if (!TextUtils.isEmpty(userInfo.getCompanyInfo()))
                {
                    item.setSettingContent("已填写");
                }
            }
            //偏好
            else if ("领域".equals(itemTitles.get(i)))
            {
                item.setDividerTitle("投资偏好");
                // The preference rows leave their content unset when there is no preference info.
                if (userInfo != null && userInfo.getPreferInfo() != null)
                {
                    item.setSettingContent(joinNames(userInfo.getPreferInfo().getField()));
                }
            }
            else if ("城市".equals(itemTitles.get(i)))
            {
                if (userInfo != null && userInfo.getPreferInfo() != null)
                {
                    item.setSettingContent(joinNames(userInfo.getPreferInfo().getCity()));
                }
            }
            else if ("轮次".equals(itemTitles.get(i)))
            {
                if (userInfo != null && userInfo.getPreferInfo() != null)
                {
                    item.setSettingContent(joinNames(userInfo.getPreferInfo().getRound()));
                }
            }
            else if ("投资金额".equals(itemTitles.get(i)))
            {
                if (userInfo != null && userInfo.getPreferInfo() != null)
                {
                    item.setSettingContent(formatAmountRange(userInfo.getPreferInfo()));
                }
            }
            items.add(item);
        }
    }

    private String joinNames(String[] names)
    {
        // A null array gives "未填写", while an empty array gives an empty string. Otherwise the
        // names are joined with "/", so {"A", "B", "C"} gives "A/B/C".
        String result = "未填写";
        if (names != null)
        {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < names.length; i++)
            {
                if (i == names.length - 1)
                {
                    builder.append(names[i]);
                }
                else
                {
                    builder.append(names[i] + "/");
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * A currency of "1" shows 人民币; any other non-empty value shows 美元. Bounds under 9 characters
     * are shown in 万, and longer ones go through formatBillions. The " ~ " separator is added only
     * when both bounds are present. For example, "1", "500" and "2000" give "人民币 / 500万 ~ 2000万".
     */
    private String formatAmountRange(UserInfo.PreferInfo preferInfo)
    {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(preferInfo.getMainCurrency()))
        {
            builder.append(preferInfo.getMainCurrency().equals("1") ? "人民币 / " : "美元 / ");
        }

        if (!TextUtils.isEmpty(preferInfo.getScaleLower()))
        {
            if (preferInfo.getScaleLower().length() >= 9)
            {
                builder.append(formatBillions(preferInfo.getScaleLower()));
            }
            else
            {
                builder.append(preferInfo.getScaleLower() + "万");
            }
            if (!TextUtils.isEmpty(preferInfo.getScaleUpper()))
            {
                builder.append(" ~ ");
            }
        }

        if (!TextUtils.isEmpty(preferInfo.getScaleUpper()))
        {
            if (preferInfo.getScaleUpper().length() >= 9)
            {
                builder.append(formatBillions(preferInfo.getScaleUpper()));
            }
            else
            {
                builder.append(preferInfo.getScaleUpper() + "万");
            }
        }

        return builder.toString();
    }

    /**
     * Divides the amount by 100,000,000 as a float and splits its string form at the dot. A zero
     * fraction drops the decimal and adds "+" from two upward: "100000000" gives "1亿", "200000000"
     * gives "2亿+", and "150000000" gives "1.5亿". Strings under nine characters give an empty
     * string, and a non-numeric string makes Float.parseFloat throw NumberFormatException.
     */
    private String formatBillions(String amount)
    {
        if (amount.length() >= 9)
        {
            float rawAmount = Float.parseFloat(amount) / 100000000.0f;
            String rawResult = "" + rawAmount;
            String[] splitComps = rawResult.split("\\.");
            if (splitComps[1].equals("0"))
            {
                return Integer.parseInt(splitComps[0]) >= 2 ? splitComps[0] + "亿+" : splitComps[0] + "亿";
            }
            else
            {
                return rawAmount + "亿";
            }
        }
        else
        {
            return "";
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
            case R.id.btnRight:
                //打开邮箱
                CommonUtils.sendFeedbackEmail(R.string.modify_information_subject, appLike.getUserID(), this);
                break;

            case R.id.quit_button:
                // Logout order: notifications are handled first, infoManager.createWithType is
                // called with "LOGOUT", and the duration save is handed to executeBlock. The info
                // and statistic managers are then disabled, app data is cleared and the app exits,
                // and only then is the login screen started.
                NotifyManager.getInstance().onLogout(this);

                //用户登出
                infoManager.createWithType("LOGOUT");

                //先统计时长，再退出
                appLike.executeBlock(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //记录App的退出
                        if (currentDetectorInfo != null)
                        {
                            // Runs only when a page record exists: the elapsed time is updated,
                            // written into the record as a string and saved.
                            updateDuration();
                            currentDetectorInfo.setDuration("" + pageDuration);
                            infoManager.saveSafely(currentDetectorInfo);
                        }
                    }
                });
                infoManager.setEnabled(false);
                statisticManager.setEnabled(false);

                appLike.clearAllInfo();
                appLike.exit();

                ActivityNavigator.startActivity(this, UserLoginMainActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen rebuilds, and it uses the userInfo already held.
        // onResume, which Android calls after this, then fetches fresh info as well.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK)
        {
            buildItems();
            if (settingsAdapter != null)
            {
                settingsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets a view's width to a percentage of maxWidth, so progress 50 with maxWidth 400 gives a
     * width of 200. Progress is not clamped, so 150 gives 600. The view must already have layout
     * params, since setProgress writes their width before requesting a new layout.
     */
    private class ProgressWidthHolder
    {
        private int progress = 0;
        private View view;
        private int maxWidth;

        public ProgressWidthHolder(View view, int maxWidth)
        {
            this.view = view;
            this.maxWidth = maxWidth;
        }

        public int getProgress()
        {
            return progress;
        }

        public void setProgress(int progress)
        {
            this.progress = progress;
            view.getLayoutParams().width = (int) (maxWidth * (progress / 100.0f));
            view.requestLayout();
        }

    }

}
