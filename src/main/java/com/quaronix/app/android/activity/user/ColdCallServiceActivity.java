/*
 * Lets the user submit a request text for the cold-call service through
 * FriendUserApi.sendColdcall. On opening, it also removes the "COLDCALL_DOT" entry from the
 * app-wide dot list, reports this to the server with closeNotice and broadcasts the change on
 * EventBus. Intent extras set the mode: "cc_key_word" prefills the text, and "cc_from" equal to
 * "mySetting" makes the page read-only by hiding submit and blocking focus. Both the back button
 * and system back end in finishPage.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@Route(path = "/main/coldcallservice")
public class ColdCallServiceActivity extends BaseActivity {
    private static final String TAG = ColdCallServiceActivity.class.getSimpleName();

    Button backButton;
    TextView titleText;
    Button rightButton;
    EditText keywordEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cold_call);

        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        keywordEdit = (EditText) findViewById(R.id.edtServiceContent);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        initView();
        refreshDots();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("COLDCALL_SERVICE");
    }

    /**
     * Only the first "COLDCALL_DOT" is removed. The loop breaks right after the removal, so
     * removing by index inside it skips no entries.
     */
    private void refreshDots(){
        List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
        if (dotInfoList != null && dotInfoList.size() > 0) {
            for (int i = 0; i < dotInfoList.size(); i++) {
                if (dotInfoList.get(i).getType().equals("COLDCALL_DOT")) {
                    dotInfoList.remove(i);

                    // The local entry is removed before this call returns, and either outcome is
                    // only logged.
                    FriendUserApi.closeNotice(appLike.getUserToken(), "COLDCALL_DOT", new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            Log.i(TAG, "setColdCallUsed onSuccess");
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                            Log.i(TAG, "setColdCallUsed onFailure");
                        }
                    });
                    break;
                }
            }
            //若只剩我的tab红点，则一并移除
            if (dotInfoList.size() == 1 && dotInfoList.get(0).getType().equals("MYTAB_DOT")) {
                dotInfoList.remove(0);
            }
            // The updated list is stored back and a ResponseResult with code 15 is posted even
            // when no cold-call dot was found. Nothing happens when the list is null or empty.
            appLike.setDotInfoList(dotInfoList);
            EventBus.getDefault().post(new ResponseResult(15));
        }
    }

    private void initView() {
        String showColdCallDesc = "";
        if (appLike.getUserInfo() != null) {
            showColdCallDesc = appLike.getUserInfo().getShowColdCallDesc();
        }
        // An explicit keyword wins over the hint from UserInfo; the hint is used only when no
        // keyword was passed.
        String remateString = getIntent().getStringExtra("cc_key_word");
        String from = getIntent().getStringExtra("cc_from");
        if (!TextUtils.isEmpty(remateString)) {
            keywordEdit.setText(remateString);
        }
        else if (!TextUtils.isEmpty(showColdCallDesc)) {
            keywordEdit.setHint(showColdCallDesc);
        }
        if (!TextUtils.isEmpty(from) && from.equals("mySetting")) {
            submitButton.setVisibility(View.GONE);
            // Focus is blocked in both touch and non-touch modes, so the prefilled text cannot be
            // edited.
            keywordEdit.setFocusable(false);
            keywordEdit.setFocusableInTouchMode(false);
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.title_activity_cold_call);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finishPage();
                break;
            case R.id.btnSubmit:
                submitRequest();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void submitRequest() {
        String keword = keywordEdit.getText().toString();
        // An empty request shows a prompt toast and sends nothing.
        if (TextUtils.isEmpty(keword)) {
            ToastUtil.showToast("请输入您的需求");
            return;
        }
        // getLoadingDialog shows the loader, and both callbacks call hideLoading2. On error the
        // page stays open with the text intact.
        getLoadingDialog();
        FriendUserApi.sendColdcall(appLike.getUserToken(), keword , new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
                // On success the user sees a long toast and the page closes.
                ToastUtil.showToast("提交成功！如果能顺利找到联系方式，我们在1-5个工作日内邮件回复您", Toast.LENGTH_LONG);
                finishPage();
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
            }
        });
    }

    private void finishPage() {
        ColdCallServiceActivity.this.finish();
    }
}
