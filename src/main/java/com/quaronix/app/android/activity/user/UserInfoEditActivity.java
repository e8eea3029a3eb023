/*
 * A form that edits one profile field of the current user and sends the new value to the server.
 * onCreate reads a UserInformationItem from the "EXTRA" extra and closes at once if there is none.
 * Otherwise the item's setting type picks the length limit, keyboard type and starting text of the
 * input. On submit the trimmed value goes to FriendUserApi.updateFriendInfo under a server field
 * name chosen by that same type. On success the cached user info may be updated, a toast is shown,
 * and an item with the new content is returned to the caller as RESULT_OK.
 */
package com.quaronix.app.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInformationItem;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.StringFilterUtils;
import com.quaronix.commonlib.util.ToastUtil;

public class UserInfoEditActivity extends BaseActivity {
    /**
     * The item being edited, deserialized from the "EXTRA" extra. Its setting type is switched on
     * to pick the length limit, input type, server field name and result index.
     */
    private UserInformationItem settingItem;
    private String settingName;
    private String content;

    /**
     * Characters still allowed. It is recomputed in onTextChanged as maxLength minus the current
     * text length, and read by the other two watcher callbacks to drive the counter.
     */
    private int leftCount;
    /**
     * Set by applyLengthFilter before the watcher or fillContent read it, so setupViews must run
     * initInputs before fillContent.
     */
    private int maxLength;

    Button backButton;
    TextView titleView;
    EditText contentEdit;
    TextView leftCountView;
    EtherTagView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_info_edit);

        // The views are bound before loadExtras because loadExtras writes the title into
        // titleView.
        backButton = (Button)findViewById(R.id.btnBack);
        titleView = (TextView)findViewById(R.id.titleTv);
        contentEdit = (EditText)findViewById(R.id.edtContent);
        leftCountView = (TextView)findViewById(R.id.txtLeftCount);
        submitView = (EtherTagView) findViewById(R.id.btnSubmit);

        loadExtras();
        // Without an item there is no setting type to switch on, so the activity finishes and only
        // shows a toast.
        if (settingItem == null) {
            finish();
            Toast.makeText(this, "用户信息获取失败，无法修改，请退出重试", Toast.LENGTH_SHORT).show();
        } else {
            setupViews();
        }


    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("INFORMATION_EDIT");
    }

    /**
     * Reads the edited item and the title. If there are no extras at all, the title is left as the
     * layout sets it.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("EXTRA")) {
                settingItem = (UserInformationItem) extras.getSerializable("EXTRA");
            }
            if (extras.containsKey("titleName")) {
                titleView.setText(extras.getString("titleName"));
            } else {
                titleView.setText("修改资料");
            }
        }
    }

    /**
     * Limits are per setting type: 10 for name, company and position; 11 for phone; 200 for either
     * profile text; 40 for any other type.
     */
    private void applyLengthFilter() {
        switch (settingItem.getSettingType()) {
            case "姓名":
            case "机构":
            case "职位":
                maxLength = 10;
                break;
            case "电话":
                maxLength = 11;
                break;
            case "个人简介":
            case "机构简介":
                maxLength = 200;
                break;

            default:
                maxLength = 40;
        }
        // The filter is applied to later setText calls as well, so fillContent can never put more
        // than maxLength characters in the field.
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

    }

    private void setupViews() {

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);

        initInputs();
        fillContent();
    }

    /**
     * Takes the starting text from the item. For the two profile-text types it prefers the value
     * cached in appLike's user info when that exists.
     */
    private void fillContent() {
        if (settingItem != null) {
            String contentString = settingItem.getSettingContent();

            if (!TextUtils.isEmpty(settingItem.getSettingType())) {
                switch (settingItem.getSettingType()) {
                    case "个人简介":
                        if (appLike.getUserInfo() != null) {
                            contentString = appLike.getUserInfo().getPersonInfo();
                        }
                        break;
                    case "机构简介":
                        if (appLike.getUserInfo() != null) {
                            contentString = appLike.getUserInfo().getCompanyInfo();
                        }
                        break;
                    default:
                        break;
                }
            }

            contentEdit.setText(contentString);

            // Puts the cursor at the end of the text, capped at maxLength to match the truncated
            // text. For example, a 15-character name with a limit of 10 places it at 10.
            if (!TextUtils.isEmpty(contentString)) {
                if (contentString.length() < maxLength) {
                    contentEdit.setSelection(contentString.length());
                } else {
                    contentEdit.setSelection(maxLength);
                }
            }
        }
    }

    /**
     * The order matters: the length filter sets maxLength before the watcher and fillContent use
     * it.
     */
    private void initInputs() {
        applyLengthFilter();
        applyInputType();
        addTextWatcher();
    }

    private void applyInputType() {
        switch (settingItem.getSettingType()) {
            case "电话":
                contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_PHONE);
                break;
            default:
                contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * The remaining-count view is only managed when maxLength is at least 20, and it appears once
     * fewer than 10 characters remain. With a limit of 200 and 195 characters typed, leftCount
     * becomes 5 and "5" is shown.
     */
    private void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                leftCount = maxLength - contentEdit.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // This reads the leftCount left by the previous edit, since onTextChanged has not
                // yet run for this one.
                if (maxLength >= 20) {
                    if (leftCount < 10) {
                        leftCountView.setVisibility(View.VISIBLE);
                        leftCountView.setText(leftCount + "");
                    } else {
                        leftCountView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the counter reflects the current length.
                if (maxLength >= 20) {
                    if (leftCount < 10) {
                        leftCountView.setVisibility(View.VISIBLE);
                        leftCountView.setText(leftCount + "");
                    } else {
                        leftCountView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Filters the typed text and rejects it if the result is empty, then maps the setting type to
     * the server field name and sends the update. An unmatched type leaves fieldName as "".
     */
    private void submit() {
        content  = contentEdit.getText().toString();
        if (content != null) {
            content = StringFilterUtils.filter(content);
        }
        // An empty setting type is rejected here as well, before any request is made.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(settingItem.getSettingType())) {
            ToastUtil.showToast("请输入有效内容");
            return;
        }

        String fieldName = "";

        switch (settingItem.getSettingType()) {
            case "姓名":
                fieldName = "name";
                break;
            case "机构":
                fieldName = "company";
                break;
            case "常驻城市":
            case "城市":
                fieldName = "city";
                break;
            case "职位":
                fieldName = "position";
                break;
            case "邮箱":
                fieldName = "email";
                break;
            case "电话":
                fieldName = "phone";
                break;
            case "微信":
                fieldName = "weixin";
                break;
            case "个人简介":
                fieldName = "personInfo";
                break;
            case "机构简介":
                fieldName = "companyInfo";
                break;
            default:
                break;
        }

        // The loading indicator is hidden in both callbacks, so it never stays up after the
        // request ends.
        showLoading2();
        FriendUserApi.updateFriendInfo(appLike.getUserToken(), fieldName, content, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
                // This passes the filtered content field that was actually sent, not the raw text
                // in the box.
                finishWithResult(content);
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                // On error the activity stays open with the text intact, so the user can submit
                // again.
                hideLoading2();
            }
        });
    }

    /**
     * Maps the setting type to an index. Indices 0 to 6 show the "pending review" toast. Indices 7
     * and 8 write the new text straight into the cached user info and show the plain success
     * toast, as does any unmatched type.
     */
    private void finishWithResult(String content) {

        boolean needReview = true;

        int index = -1;
        switch (settingItem.getSettingType()) {
            case "姓名":
                index = 0;
                break;
            case "机构":
                index = 3;
                break;
            case "常驻城市":
            case "城市":
                index = 2;
                break;
            case "职位":
                index = 4;
                break;
            case "邮箱":
                index = 5;
                break;
            case "电话":
                index = 1;
                break;
            case "微信":
                index = 6;
                break;
            case "个人简介":
                index = 7;

                break;
            case "机构简介":
                index = 8;

                break;
            default:
                break;
        }
        switch (index) {
            case 0://姓名
            case 1://电话
            case 2://城市
            case 3://机构
            case 4://职位
            case 5://邮箱
            case 6://微信
                needReview = true;
                break;
            case 7://个人简介
                if (appLike.getUserInfo() != null) {
                    appLike.getUserInfo().setPersonInfo(content);
                }
                needReview = false;
                break;
            case 8://机构简介
                if (appLike.getUserInfo() != null) {
                    appLike.getUserInfo().setCompanyInfo(content);
                }
                needReview = false;
                break;
            default:
                needReview = false;
                break;
        }

        if (needReview) {
            ToastUtil.showCancelStarToast(this, "提交成功，审核通过（预计2个工作日）后内容会更新");
        } else {
            ToastUtil.showCancelStarToast(this, "提交成功");
        }

        // A new item carrying the same type and the new content is returned under the same "EXTRA"
        // key the activity reads its input from.
        UserInformationItem resultItem = new UserInformationItem();
        resultItem.setSettingType(settingItem.getSettingType());
        resultItem.setSettingContent(content);

        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA", resultItem);

        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);

        finish();
    }

}
