/*
 * Collects free-text feedback and sends it with the user's token through FriendUserApi, closing
 * the screen once the request succeeds. The activity is itself the click listener for the back and
 * submit buttons, and onClick routes by view id. Typed text is also copied into the screen's
 * DetectorInfo whenever the activity pauses, so the tracking record holds the draft even if it was
 * never sent.
 */
package com.quaronix.app.android.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private static final String TAG = FeedBackActivity.class.getSimpleName();

    Button backBtn;
    TextView titleView;
    EditText contentEdit;
    Button submitBtn;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        backBtn = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        contentEdit = (EditText) findViewById(R.id.feed_content);
        submitBtn = (Button) findViewById(R.id.feed_btn);
        // Both buttons share this activity as their listener, so any new clickable view also needs
        // a case in onClick.
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        initViews();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Tags this screen's tracking record with the "APP_FEEDBACK" type; saveDraft later fills
        // its first string value.
        return infoManager.createWithType("APP_FEEDBACK");
    }

    private void initViews() {
        titleView.setText(R.string.feedback_title);
        backBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
            case R.id.feed_btn:
                // Trimming first means input of only spaces counts as empty and shows the tip
                // instead of sending a request.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, R.string.feedback_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitFeedback(content);
                break;
            default:
                break;
        }
    }

    private void submitFeedback(String content) {
        FriendUserApi.submitAppFeedback(appLike.getUserToken(),
                content,
                new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        // Only a successful response shows the confirmation and closes the screen;
                        // the error callback leaves the screen and its text as they are.
                        Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                    }
                });
    }

    /**
     * 将输入内容记录到 DetectorInfo
     */
    private void saveDraft() {
        String content = contentEdit.getText().toString().trim();
        // Blank drafts are skipped, and the null check covers a screen with no tracking record.
        if (!TextUtils.isEmpty(content) && currentDetectorInfo != null) {
            currentDetectorInfo.setStrValue1(content);
        }
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause, so the record already holds the latest text when the base
        // class's pause handling runs.
        saveDraft();
        super.onPause();
    }
}
