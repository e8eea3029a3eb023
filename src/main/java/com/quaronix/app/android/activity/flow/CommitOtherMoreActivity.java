/*
 * Shows a dialog-styled window where the user types a tag to submit. onCreate binds the views,
 * sets the title from the dialogTitle extra and sizes the window. The sure button sends the
 * trimmed text through FocusTagApi.backTag, and blank input shakes the field instead. On success
 * the window shows a toast and closes; on error it shows a toast and stays open.
 */
package com.quaronix.app.android.activity.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.AnimationHelper;
import com.quaronix.base.android.utils.JsonUtils;

/**
 * Extends the plain Activity rather than BaseActivity, and acts as its own click listener for both
 * buttons.
 */
public class CommitOtherMoreActivity extends Activity implements View.OnClickListener {

	TextView titleView;
	EditText inputEdit;
	Button cancelButton;
	Button sureButton;

	public static String DIALOG_TITLE_KEY = "dialogTitle";

	public static void start(Context context, String title) {
		Intent intent = new Intent(context, CommitOtherMoreActivity.class);
		intent.putExtra(DIALOG_TITLE_KEY, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_more);
		initViews();
		setDialogTitle();
		setupWindow();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		inputEdit = (EditText) findViewById(R.id.edt_dialog_more);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		sureButton = (Button) findViewById(R.id.btn_sure);

		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	private void setDialogTitle() {
		String title = getIntent().getStringExtra(DIALOG_TITLE_KEY);
		// A missing or empty extra leaves the layout's own title text.
		if (!TextUtils.isEmpty(title))
			titleView.setText(title);
	}

	private void submitMore() {
		if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
			// The text is trimmed before both the check and the request, so input of only spaces
			// shakes the field instead of being submitted.
			FocusTagApi.backTag(inputEdit.getText().toString().trim(), AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
				@Override
				public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
					String data = JsonUtils.toExposedJson(response.body().data);
					// Success or failure is judged by whether the response data serializes to
					// non-null JSON; either way, the window then finishes.
					if (null != data) {
						Toast.makeText(CommitOtherMoreActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CommitOtherMoreActivity.this, "提交失败，请稍候重试", Toast.LENGTH_SHORT).show();
					}
					finish();
				}

				@Override
				public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
					// Unlike the success path, the error path does not finish, so the typed text
					// remains for another attempt.
					Toast.makeText(CommitOtherMoreActivity.this, "提交失败，请稍候重试", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			AnimationHelper.shakeView(this, inputEdit);
		}
	}

	private void setupWindow() {
		Display display = getWindowManager().getDefaultDisplay();
		//获取对话框当前的参值
		WindowManager.LayoutParams params = getWindow().getAttributes();
		//高度为主窗口的50%，宽度为主窗口的90%
		params.height = (int) (display.getHeight() * 0.5);
		// Example: a 1080×1920 display gives width (int)(1080×0.9)=972 and height
		// (int)(1920×0.5)=960; the casts drop any fraction.
		params.width = (int) (display.getWidth() * 0.9);
		params.alpha = 1.0f;      //设置本身透明度
		params.dimAmount = 0.7f;      //设置黑暗度
		//居中显示
		this.getWindow().setGravity(Gravity.CENTER);
		//设置生效
		this.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancle:
				finish();
				break;
			case R.id.btn_sure:
				submitMore();
				break;
		}
	}
}
