/*
 * Lets a user write a comment on one project, whose id comes from the launching intent, under a
 * 30-minute countdown shown on screen. onCreate runs loadProjectId, bindViews and bindListeners in
 * that order and only then builds the timer, because the listeners and the timer both use the
 * bound views. The text watcher keeps wordCount current. The confirm button either rejects text
 * under 100 characters or posts the project id and text to the saveRemark endpoint. When the
 * countdown ends, the text is copied to the clipboard and an expiry dialog is shown.
 */
package com.quaronix.project.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DialogUtils;
import com.quaronix.commonlib.base.DataHelper;
import com.quaronix.project.R;

import java.util.HashMap;
import java.util.Map;

public class CommentProjectActivity extends BaseActivity {
    TextView timeCountView;
    TextView wordCountView;
    EditText inputView;
    Button confirmButton;
    ImageView backButton;
    int wordCount = 0;
    String projectId;
    CommentCountDownTimer countDownTimer;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes; the product fits in an int before it is
     * widened to long.
     */
    long countDownMillis = 30 * 60 * 1000;
    long countDownInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_project);
        loadProjectId();
        bindViews();
        bindListeners();
        countDownTimer = new CommentCountDownTimer(countDownMillis, countDownInterval, timeCountView);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks and onFinish, which would otherwise keep touching
        // the views and clipboard after the activity is destroyed.
        countDownTimer.cancel();
    }

    private void loadProjectId() {
        Bundle bundle = getIntent().getExtras();
        // Reads the id with no null check on the extras, so the activity must be started with a
        // projectId extra.
        projectId = bundle.getString("projectId");
    }

    private void bindViews() {
        timeCountView = (TextView) findViewById(R.id.timeCountTxt);
        wordCountView = (TextView) findViewById(R.id.wordCountTxt);
        inputView = (EditText) findViewById(R.id.inputTxt);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        backButton = (ImageView) findViewById(R.id.back);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts String length, which is UTF-16 chars, not words. 100 Chinese characters
                // give 100, and so does "hello" typed twenty times.
                wordCountView.setText(s.toString().length() + "");
                wordCount = s.toString().length();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gates on the count kept by the watcher: 99 chars shows the warning dialog and
                // sends nothing, while 100 or more submits.
                if (wordCount < 100) {
                    DialogUtils.showSingleDialog(CommentProjectActivity.this, "请至少填写100字再提交！", false);
                } else {
                    DataHelper dataHelper = new DataHelper();
                    // Params are built fresh on each tap, so each submit sends the text as it
                    // stands at that moment.
                    Map<String, Object> params = new HashMap<>();
                    params.put("projectId", projectId);
                    params.put("comment", inputView.getText().toString());
                    dataHelper.setUrlAndParams("s/project/saveRemark", params);
                    dataHelper.requestWithSuffix("", new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            DialogUtils.showSingleDialog(CommentProjectActivity.this, "评论已提交！审核通过后我们会向您的收款账户支付奖金(100元)", true);
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                        }
                    });

                }
            }
        });
    }

    /**
     * Inner, not static, so the timer can read inputView and call getSystemService and isFinishing
     * on the enclosing activity.
     */
    class CommentCountDownTimer extends CountDownTimer {
        private TextView timeView;

        CommentCountDownTimer(long millisInFuture, long countDownInterval, TextView timeTxt) {
            super(millisInFuture, countDownInterval);
            this.timeView = timeTxt;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining ms into minutes and seconds. For 125,000 ms this gives 2
            // minutes with 5,000 ms left, so 5 seconds and the text 2:5, with no zero padding.
            long minutes = millisUntilFinished / (60 * 1000);
            millisUntilFinished = millisUntilFinished - minutes * 60 * 1000;
            long second = millisUntilFinished / 1000;
            String time = String.valueOf(minutes) + ":" + String.valueOf(second);
            timeView.setText(time);
        }

        @Override
        public void onFinish() {
            // The clip is set before the dialog, so the user's text is kept on the clipboard even
            // when the dialog is skipped.
            ClipData clip = ClipData.newPlainText("simple text", inputView.getText().toString());
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CommentProjectActivity.this.CLIPBOARD_SERVICE);
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            // Skips the dialog when the activity is already closing; the clipboard copy above
            // still happens.
            if (!isFinishing()) {
                DialogUtils.showSingleDialog(CommentProjectActivity.this, "该页面已失效，请重新填写,您填写的内容已复制到您的剪贴板", true);
            }
            countDownTimer.cancel();
        }
    }
}
