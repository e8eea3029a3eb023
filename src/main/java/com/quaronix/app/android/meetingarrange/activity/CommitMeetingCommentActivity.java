/*
 * A small dialog-style window that takes a free-text comment for a project and submits it.
 * onCreate reads projectId, agentId and "stringvalue1" from the intent, binds the views, hooks the
 * button to submit and sizes the window. submit sends an analytics report, then posts the trimmed
 * text through AuthApi.commitMeetingComment. It closes with a toast only on success; on failure it
 * stays open.
 */
package com.quaronix.app.android.meetingarrange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.base.android.net.callback.ApiCallback;
import com.quaronix.base.android.net.api.AuthApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.utils.ToastUtils;
import com.quaronix.base.android.utils.DetectorHelper;

public class CommitMeetingCommentActivity extends Activity {

    EditText moreEdt;
    TextView timeTv;
    Button sureBtn;

    private String projectId;
    private int agentId;
    private String stringValue;
    private  DetectorHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commit_meeting);
        // The helper has to exist before submit can run, because submit reports through it.
        helper = DetectorHelper.getInstance(this);
        initData();
        moreEdt = (EditText) findViewById(R.id.edt_dialog_more);
        timeTv = (TextView) findViewById(R.id.tv_dialog_time);
        sureBtn = (Button) findViewById(R.id.btn_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setupWindow();
    }

    private void initData() {
        projectId = getIntent().getStringExtra("projectId");
        // Defaults to 0 when the caller gives no agent id.
        agentId = getIntent().getIntExtra("agentId",0);
        stringValue = getIntent().getStringExtra("stringvalue1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submit() {
        UserSession.getInstance().executeBlock(new Runnable(){
            @Override
            public void run(){
                DetectorInfo info = helper.createInfo("APPLY_MEETING_BY_FA_REC", "SUBMIT");
                // The object id is set only for a non-empty project id, since Long.parseLong
                // cannot parse an empty string.
                if (!TextUtils.isEmpty(projectId)) {
                    info.setObjectId(Long.parseLong(projectId));
                }

                info.setIntValue1(agentId);
                info.setStrValue1(stringValue);

                if (info != null) helper.report(info);
            }
        });
        // Sends the trimmed comment with the session token. Only onSuccess shows the toast and
        // closes; onFailure does nothing, so the user can press the button again.
        AuthApi.commitMeetingComment(UserSession.getInstance().getUserToken(), projectId, moreEdt.getText().toString().trim(), new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                ToastUtils.show(CommitMeetingCommentActivity.this, "提交成功，请耐心等待");
                finish();
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
            }
        });
    }

    private void setupWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();

        // Example: on a 1080 × 1920 display the window is 960 px high and 972 px wide.
        wLayoutParams.height = (int) (display.getHeight() * 0.5);  // 高度设置为屏幕的0.5
        wLayoutParams.width = (int) (display.getWidth() * 0.9);  // 宽度设置为屏幕的0.9
        wLayoutParams.alpha = 1f;
        // Alpha 1 keeps the window opaque; dimAmount 0.6 sets how strongly the screen behind it is
        // darkened.
        wLayoutParams.dimAmount = 0.6f;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(wLayoutParams);
    }
}
