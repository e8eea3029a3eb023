/*
 * Lets the user type a free-text "other field" entry of up to 200 characters and submit it. The
 * screen is prefilled from the "content" intent extra, and a counter shows how many characters
 * remain. Submitting sends the trimmed text through FocusTagApi.updateInvestorRssLabels. On
 * success it broadcasts the text on EventBus with code 25, shows a toast and closes. Separately,
 * onPause copies any non-empty text into the inherited currentDetectorInfo, so the value survives
 * even when the user leaves without submitting.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.ResponseResult;

public class EditOtherFieldActivity extends BaseActivity {
    private static final String TAG = EditOtherFieldActivity.class.getSimpleName();

    private Context context;

    Button backButton;

    TextView titleView;

    EditText contentEditText;

    TextView leftCountView;

    Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_other_field_layout);
        // Kept so the network callback can build its toast from the activity after the request
        // returns.
        context = this;

        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        contentEditText = (EditText) findViewById(R.id.feed_content);
        leftCountView = (TextView) findViewById(R.id.txtLeftCount);
        submitButton = (Button) findViewById(R.id.feed_btn);

        // Both buttons route to the onClick override below, which tells them apart by view id.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleView.setText("其他领域");
        backButton.setVisibility(View.VISIBLE);

        String initContent = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(initContent)) {
            contentEditText.setText(initContent);
            // Places the cursor after the prefilled text so typing continues at the end.
            contentEditText.setSelection(initContent.length());
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 200 minus the current length, for example 150 typed
                // characters show "50". The counter is refreshed only when the text changes.
                int num = 200 - s.length();
                leftCountView.setText("" + num);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
            case R.id.feed_btn:
                // The text is trimmed before sending. An empty string is not filtered out here, so
                // it is still submitted.
                final String content = contentEditText.getText().toString().trim();
                submitFeedback(content);
                break;
            default:
                break;
        }
    }

    private void submitFeedback(final String content) {
        // Sends the text as the label value together with the fixed "custom" type and the number
        // 1, using the user token taken from appLike.
        FocusTagApi.updateInvestorRssLabels(appLike.getUserToken(), "custom", content, 1, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // Subscribers receive code 25 with the submitted text as data, so they can show
                // the new value without reloading it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(25, content));

                Log.i(TAG, "[ submit success !!! ]" + response.body().data);
                Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                EditOtherFieldActivity.this.finish();

            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void saveContent() {
        String inputContent = contentEditText.getText().toString().trim();
        // Only non-empty text is saved, and only when a detector record exists, so clearing the
        // field never overwrites a stored value with an empty one.
        if(!TextUtils.isEmpty(inputContent) && currentDetectorInfo != null) {
            currentDetectorInfo.setStrValue1(inputContent);
        }
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause so the value is recorded while the activity is still fully
        // active.
        saveContent();
        super.onPause();
    }
}
