/*
 * Lets the user enter free text and submit it, with the text optionally prefilled from the
 * launching intent. On confirm, empty text only shows a toast. For a user whose info reports
 * isCcVip, submitCc posts the text through ProjectApi and then opens the resulting order's web
 * detail page. Other users are handed to CcNavigator.openCcFlow with the text and fixed "cc_text"
 * and "normal" arguments.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CcNavigator;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/submit_cc")
public class SubmitCcActivity extends BaseActivity {

    EditText contentEdit;

    Button confirmButton;

    ImageView backButton;

    TextView titleView;

    /**
     * Holds the activity itself so the anonymous click listener can pass it to Toast and
     * CcNavigator.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_cc);
        context = this;
        contentEdit = (EditText) findViewById(R.id.cc_content);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        backButton = (ImageView) findViewById(R.id.back);
        if (getIntent() != null) {
            // The prefill extra is keyed by the route path string itself, so callers must use
            // "/main/submit_cc" as the extra name.
            String textContent = getIntent().getStringExtra("/main/submit_cc");
            if (!TextUtils.isEmpty(textContent)) {
                contentEdit.setText(textContent);
            }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check does not trim, so text made only of spaces counts as filled in.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    if (AppContext.getApplicationLike().getUserInfo().isCcVip()) {
                        submitCc();
                    } else {
                        CcNavigator.openCcFlow(context, "cc_text",
                                null, null, contentEdit.getText().toString(), "normal");
                    }
                } else {
                    Toast.makeText(context, "请填写项目名等信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getUrlPath() {
        // Overrides the base path with a fixed one for this screen.
        return "/deal_ease/cc/manual";
    }

    private void submitCc() {
        getLoadingDialog();
        ProjectApi.outCcText(contentEdit.getText().toString(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> resp) {
                // The dialog is dismissed before parsing, so it closes even if the body turns out
                // not to be a JSON object.
                hideLoading2();
                String json = JsonUtils.toJson(resp.body().data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Starts at 0, so a response without an "id" key still opens the detail page,
                    // with id=0.
                    int id = 0;
                    if (jsonObject.has("id")) {
                        id = jsonObject.optInt("id");
                    }
                    // For data such as {"id":42}, this opens the H5 base URL followed by
                    // "/order/detail?id=42". A JSONException skips navigation entirely.
                    openOrderDetail(id);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResp) {
                hideLoading2();
            }
        });


    }

    private void openOrderDetail(int id) {
        RouteHelper.openWebPage(this, BaseApplicationLike.getH5Url() + "/order/detail?id=" + id);
    }
}
