/*
 * Lets the signed-in user verify their account by work email. Name, position and email are
 * prefilled from the stored email-verification record. Each edit of the email field clears the
 * company, and once the field parses as an address, searchCompany looks up companies and fills
 * companyText and fundId. That lookup shows a pick list for several results and the
 * personal-verify row for none. Sending needs all four fields; it submits them with fundId, or
 * shows the failure dialog without a request when the company reads as no match. Either back path
 * posts a ResponseResult on EventBus before finishing.
 */
package com.quaronix.logincertificate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.CompanyInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Other modules open this page through ARouter by this path string rather than by class.
 */
@Route(path = "/logincertificate/accountverify")
public class AccountVerifyActivity extends BaseActivity {
    TextView personalVerifyText;
    /**
     * Holds the personal-verification entry, which is visible only after a lookup finds no company
     * or fails.
     */
    LinearLayout verifyLayout;
    EditText nameEdit;
    EditText positionEdit;
    EditText emailEdit;
    TextView companyText;
    /**
     * One tappable row per company when a lookup returns more than one; it is rebuilt on each such
     * reply and hidden on every email edit.
     */
    LinearLayout multiLayout;
    ImageView clearImage;
    TextView titleText;
    Button backButton;

    Button sendEmailButton;
    ImageView statusImage;

    /**
     * Stored record read once in initViews to prefill the form; it may be null, so each prefill
     * checks it before reading a field.
     */
    UserInfo.EmailVerify emailVerify;
    /**
     * Id of the chosen company, sent as a string with the email verification; set by a prefill, a
     * single match or a tap on a list row.
     */
    private int fundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_verify);
        initViews();
    }

    /**
     * Finds views, prefills from the stored record, then attaches listeners; the email watcher is
     * added last, so the prefilled address neither starts a lookup nor clears the prefilled
     * company.
     */
    private void initViews() {
        verifyLayout = (LinearLayout) findViewById(R.id.app_ll__personll_verify);
        personalVerifyText = (TextView) findViewById(R.id.tv_verify_personal);
        // Reached only through verifyLayout, so personal verification is offered when the email
        // matched no company.
        personalVerifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On error only the loading dialog is hidden here; BaseCallback shows the error
                // message.
                getLoadingDialog();
                FriendUserApi.submitAccountVerify(AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                        ToastUtil.showCancelStarToast(AccountVerifyActivity.this, "发送成功");
                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();

                    }
                });
            }
        });
        clearImage = (ImageView) findViewById(R.id.img_clear);
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);


        nameEdit = (EditText) findViewById(R.id.edit_name);
        positionEdit = (EditText) findViewById(R.id.edit_position);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        companyText = (TextView) findViewById(R.id.txt_company);
        multiLayout = (LinearLayout) findViewById(R.id.multi_layout);

        sendEmailButton = (Button) findViewById(R.id.btn_send_email);

        titleText.setText("账号认证");
        // The user info must already be set on the application object; only the nested
        // email-verify record is checked for null.
        emailVerify = AppContext.getApplicationLike().getUserInfo().getEmailVerify();
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getName())) {
            nameEdit.setText(emailVerify.getName());
        }
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getPosition())) {
            positionEdit.setText(emailVerify.getPosition());
        }
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getCompanyEmail())) {
            emailEdit.setText(emailVerify.getCompanyEmail());
        }

        // A stored company name also restores its fundId, so sending again without touching the
        // email resubmits the same company.
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getFundName())) {
            companyText.setText(emailVerify.getFundName());

            fundId = emailVerify.getFundId();
        }


        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four must be non-empty; companyText is empty between an email edit and the
                // lookup reply, so sending waits for a lookup result or a prefill.
                if (!TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(positionEdit.getText()) && !TextUtils.isEmpty(emailEdit.getText()) && !TextUtils.isEmpty(companyText.getText())) {
                    // The no-match text counts as filled, so it is caught here and the failure
                    // dialog opens without calling the server.
                    if (getResources().getString(R.string.txt_no_match_org).equals(companyText.getText())) {
                        showResultDialog(0);
                    } else {
                        // fundId goes out as a decimal string, e.g. 1024 becomes "1024".
                        FriendUserApi.submitEmailVerify(appLike.getUserToken(), nameEdit.getText().toString(), positionEdit.getText().toString(), emailEdit.getText().toString(), "" + fundId, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                showResultDialog(1);
                                // Success also posts ResponseResult(77), the same event closePage
                                // posts, after the dialog is opened.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(77));

                            }

                            @Override
                            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                                // Any request failure uses the same failure dialog as the no-match
                                // case.
                                showResultDialog(0);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast("至少有一项没有填写完整哦");

                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closePage();
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the watcher below, which hides the company list and
                // empties companyText.
                emailEdit.setText("");
                clearImage.setVisibility(View.GONE);
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces neither fail the pattern nor differ from the value
                // searchCompany compares its reply against.
                String mEmail = s.toString().trim();
                // Every edit clears the company so an earlier match cannot be submitted.
                multiLayout.setVisibility(View.GONE);
                companyText.setText("");

                if (!TextUtils.isEmpty(mEmail)) {
                    clearImage.setVisibility(View.VISIBLE);
                    Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
                    Matcher matcher = EMAIL_ADDRESS_PATTERN.matcher(mEmail);
                    // A lookup is sent on every edit that leaves a full address.
                    if (matcher.matches()) {
                        searchCompany(mEmail);
                    }
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hardware back takes the same path as the title-bar button, so the event is posted either
     * way; returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts the event before finishing, so subscribers hear of it whether or not anything was
     * submitted.
     */
    private void closePage() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(77));
        finish();
    }

    /**
     * value 1 selects the success icon and texts; any other value, such as the 0 used for no match
     * and request errors, selects the failure ones.
     */
    public void showResultDialog(int value) {
        // Skips the dialog once the activity is finishing, since a Dialog needs a live activity
        // window to attach to.
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(this, R.style.dialog_common);
            dialog.setContentView(R.layout.send_result_dlg_layout);
            dialog.show();
            // Outside taps do not dismiss it, which leaves the cancel button as the touch path
            // out.
            dialog.setCanceledOnTouchOutside(false);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
            ImageView tipIcon = (ImageView) dialog.findViewById(R.id.img_tip);
            TextView tipText = (TextView) dialog.findViewById(R.id.txt_tip);
            TextView sendTextTip = (TextView) dialog.findViewById(R.id.txt_send_tip);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog and this page, then opens the information page with
                    // argument 1, whatever the result was.
                    dialog.dismiss();
                    finish();
                    RouteHelper.navigateToMyInformation(AccountVerifyActivity.this, 1);
                }
            });
            if (value == 1) {
                tipIcon.setImageResource(R.mipmap.icon_popup_success);
                tipText.setText("提交成功");
                sendTextTip.setText(getResources().getString(R.string.send_email_success_tip));
            } else {
                tipIcon.setImageResource(R.mipmap.icon_popup_fail);
                tipText.setText("提交失败");
                sendTextTip.setText(getResources().getString(R.string.send_email_fail_tip));

            }
        }
    }

    /**
     * Looks up companies for one address. Either reply is applied only if the field still holds
     * that address. Zero results or an error show the no-match text in the error colour and the
     * personal-verify row. One result fills company and fundId directly, and several build a pick
     * list.
     */
    private void searchCompany(final String urlEmail) {
        FriendUserApi.getCompanyByEmail(appLike.getUserToken(), urlEmail, new BaseCallback<BaseRetrofitModel<ArrayList<CompanyInfo>>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<ArrayList<CompanyInfo>>> response) {
                // If the user kept typing after this lookup was sent, the field no longer equals
                // urlEmail and this older reply is dropped so it cannot overwrite the current
                // state.
                if (!urlEmail.equals(emailEdit.getText().toString().trim())) {
                    return;
                }
                ArrayList<CompanyInfo> companyInfoArrays = response.body().data;
                // Cleared first so each branch below starts from an empty company.
                companyText.setText("");
                if (companyInfoArrays == null || companyInfoArrays.size() == 0) {
                    multiLayout.setVisibility(View.GONE);
                    companyText.setText(R.string.txt_no_match_org);
                    companyText.setTextColor(getResources().getColor(R.color.text_error_color));
                    verifyLayout.setVisibility(View.VISIBLE);
                } else if (companyInfoArrays.size() == 1) {
                    multiLayout.setVisibility(View.GONE);
                    companyText.setText(companyInfoArrays.get(0).getFundName());
                    companyText.setTextColor(getResources().getColor(R.color.text_color));
                    // A single match is taken as the choice without any tap.
                    fundId = companyInfoArrays.get(0).getFundId();

                    verifyLayout.setVisibility(View.GONE);

                } else {
                    multiLayout.setVisibility(View.VISIBLE);
                    verifyLayout.setVisibility(View.GONE);
                    // One LayoutParams instance gives every row full width and 15dp of margin
                    // above and below.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, CommonUtils.dpToPx(AccountVerifyActivity.this, 15), 0, CommonUtils.dpToPx(AccountVerifyActivity.this, 15));
                    // Removes rows from an earlier multi-result reply so they do not pile up.
                    multiLayout.removeAllViews();
                    for (int i = 0; i < companyInfoArrays.size(); i++) {
                        // A final local per iteration, so each row's listener keeps its own
                        // company.
                        final CompanyInfo companyInfo = companyInfoArrays.get(i);
                        TextView textView = new TextView(AccountVerifyActivity.this);
                        textView.setTextColor(getResources().getColor(R.color.border_type_icon));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        textView.setText(companyInfo.getFundName());
                        multiLayout.addView(textView, params);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a row makes it the chosen company in the normal colour,
                                // hides the list and copies its fundId.
                                companyText.setText(companyInfo.getFundName());
                                companyText.setTextColor(getResources().getColor(R.color.text_color));
                                multiLayout.setVisibility(View.GONE);
                                fundId = companyInfo.getFundId();

                            }
                        });

                    }
                }

            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<ArrayList<CompanyInfo>>> response) {
                // Same stale-reply check as in onSuccess.
                if (!urlEmail.equals(emailEdit.getText().toString().trim())) {
                    return;
                }
                // An error is shown as no match, so the send button then opens the failure dialog
                // without a request.
                multiLayout.setVisibility(View.GONE);
                companyText.setText(R.string.txt_no_match_org);
                companyText.setTextColor(getResources().getColor(R.color.text_error_color));
                verifyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

}
