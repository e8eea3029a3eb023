/*
 * Shows a dialog-sized screen where the user types an optional note and submits a meeting request
 * for a project. onCreate reads the project id, agent id and a tracking string from the intent,
 * wires the confirm button and sizes the window. submitComment logs a tracking record and sends
 * the trimmed note through MeetingApi, and the screen closes only when the request succeeds.
 */
package com.quaronix.meeting.meetingarrange.activity;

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

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.util.ToastUtil;

/**
 * Registers the screen with ARouter under this path so it can be opened by path.
 */
@Route(path = "/meetingarrage/commitMeeting")
public class CommitMeetingCommentActivity extends Activity {

    public static final String EXTRA_PROJECT_ID = "projectId";
    public static final String EXTRA_AGENT_ID = "agentId";

    EditText moreEdit;

    TextView timeView;

    Button sureButton;

    DetectorInfo detectorInfo;

    private String projectId;
    private int agentId;
    private String extraValue;

    private DetectorInfoManager tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commit_meeting);
        // The tracker must be set before the button is wired, because submitComment uses it.
        tracker = DetectorInfoManager.getInstance(this);
        readIntentExtras();
        moreEdit = (EditText) findViewById(R.id.edt_dialog_more);
        timeView = (TextView) findViewById(R.id.tv_dialog_time);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        setupWindowLayout();
    }

    private void readIntentExtras() {
        projectId = getIntent().getStringExtra(EXTRA_PROJECT_ID);
        agentId = getIntent().getIntExtra(EXTRA_AGENT_ID, 0);
        // The "stringvalue1" extra is copied unchanged into the tracking record's strValue1.
        extraValue = getIntent().getStringExtra("stringvalue1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submitComment() {
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = tracker.createWithSubtype("APPLY_MEETING_BY_FA_REC", "SUBMIT");

                // The object id is set only when a project id was passed. agentId falls back to 0
                // when absent.
                if (!TextUtils.isEmpty(projectId)) {
                    detectorInfo.setObjectId(Long.parseLong(projectId));
                }
                detectorInfo.setIntValue1(agentId);
                detectorInfo.setStrValue1(extraValue);
                if (detectorInfo != null) {
                    tracker.saveSafely(detectorInfo);
                }
            }
        });


        // On success a toast is shown and the screen closes. The error callback is empty, so on
        // failure the dialog stays open and can be submitted again.
        MeetingApi.submitMeetingByComment(AppContext.getApplicationLike().getUserToken(), projectId, moreEdit.getText().toString().trim(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                ToastUtil.showCancelStarToast(CommitMeetingCommentActivity.this,"提交成功，请耐心等待");
                finish();
            }

            @Override
            public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> errResponse) {
            }
        });
    }

    private void setupWindowLayout() {
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080×1920 display gives a window 960 pixels high and 972 pixels wide.
        lp.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
        lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        lp.alpha = 1f; // 设置本身透明度
        lp.dimAmount = 0.6f; // 设置黑暗度
        getWindow().setGravity(Gravity.CENTER);


        // The edited attributes take effect only once they are written back with setAttributes.
        getWindow().setAttributes(lp);
    }

}
