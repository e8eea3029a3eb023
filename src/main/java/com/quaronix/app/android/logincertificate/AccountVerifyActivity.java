/*
 * Screen where the user verifies their account with a company email: they enter name, position and
 * email, and once the email looks valid the matching companies are fetched and one is chosen,
 * which sets fundId. The fields are first filled from the session's stored email verification.
 * Sending submits the form and shows a result dialog whose button closes the screen and navigates
 * away. The back button, the back key and a successful submit each post event 77 on the default
 * event bus, and a separate link requests personal verification instead.
 */
package com.quaronix.app.android.logincertificate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.l;

import butterknife.ButterKnife;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.CompanyInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.api.UserApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.Router;
import com.quaronix.base.android.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AccountVerifyActivity extends BaseActivity {

    Button backButton, sendEmailButton;
    TextView titleText, skipText;
    EditText nameEdit, positionEdit, emailEdit;
    TextView companyText, personalVerifyText;
    ImageView clearImage;
    LinearLayout multiLayout;
    UserInfo.EmailVerify emailVerify;
    /**
     * Starts at 0 and is set by the prefill, by a single match or by a tapped match. It is not
     * reset when the email changes, so it holds the last value set.
     */
    private int fundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before initViews, because every findViewById
        // there searches this content view.
        setContentView(R.layout.activity_account_verify);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        personalVerifyText = (TextView) findViewById(R.id.tv_verify_personal);
        personalVerifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is hidden on both callback paths, but only success shows a
                // toast; a failure just closes the dialog.
                showWaitDialog();
                UserApi.requestPersonalVerify(UserSession.getInstance().getUserToken(), new ApiCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        hideWaitDialog();
                        ToastUtils.showToast(AccountVerifyActivity.this, "发送成功");
                    }

                    @Override
                    public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        hideWaitDialog();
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
        skipText = (TextView) findViewById(R.id.txt_skip);

        //标题
        titleText.setText("账号认证");
        // Each prefill is guarded on its own, so a stored record with only some fields fills just
        // those, and fundId is taken only together with a non-empty fund name.
        emailVerify = UserSession.getInstance().getUserInfo().getEmailVerify();
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getName())) {
            nameEdit.setText(emailVerify.getName());
        }
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getPosition())) {
            positionEdit.setText(emailVerify.getPosition());
        }
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getCompanyEmail())) {
            emailEdit.setText(emailVerify.getCompanyEmail());
        }
        if (emailVerify != null && !TextUtils.isEmpty(emailVerify.getFundName())) {
            companyText.setText(emailVerify.getFundName());
            fundId = emailVerify.getFundId();
        }
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the screen without posting event 77, unlike the exits that go
                // through closePage.
                finish();
            }
        });
        sendEmailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Checks run in order: any empty field blocks with a toast; a company text equal
                // to the no-match string shows the failure dialog without a request; only
                // otherwise is the form sent. With several matches companyText stays empty until
                // one is tapped, so the first check catches that case.
                if (TextUtils.isEmpty(nameEdit.getText())
                        || TextUtils.isEmpty(positionEdit.getText())
                        || TextUtils.isEmpty(emailEdit.getText())
                        || TextUtils.isEmpty(companyText.getText())) {
                    BaseApplicationLike.showToast("至少有一项没有填写完整哦");
                } else if (getResources().getString(R.string.txt_no_match_org).equals(companyText.getText())) {
                    showResultDialog(0);
                } else {
                    // fundId + "" turns the int into its decimal string, so 42 is sent as "42".
                    UserApi.submitEmailVerify(userSession.getUserToken(), nameEdit.getText().toString(),
                            positionEdit.getText().toString(), emailEdit.getText().toString(), fundId + "", new ApiCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                                    // A successful submit posts event 77 as well as showing the
                                    // success dialog, so subscribers hear of it even before the
                                    // dialog button is pressed.
                                    showResultDialog(1);
                                    EventBus.getDefault().post(new MessageEvent<>(77));
                                }

                                @Override
                                public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {
                                    // A request failure shows the same failure dialog as the local
                                    // no-match case.
                                    showResultDialog(0);
                                }
                            });
                }

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Routed through closePage so that the on-screen back button and the back key both
                // post event 77 before finishing.
                closePage();
            }

        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires afterTextChanged below, which hides the match list
                // and clears the company.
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
                // Trimmed, so surrounding spaces neither stop the email match nor reach
                // searchCompany, which compares replies against this same trimmed form.
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    clearImage.setVisibility(View.VISIBLE);
                    if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                        searchCompany(text);
                    } else {
                        multiLayout.setVisibility(View.GONE);
                        companyText.setText("");
                    }
                } else {
                    clearImage.setVisibility(View.GONE);
                    multiLayout.setVisibility(View.GONE);
                    companyText.setText("");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that closePage replaces the default finish and posts event 77
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        EventBus.getDefault().post(new MessageEvent<>(77));
        finish();
    }

    public void showResultDialog(final int type) {
        // Replies can arrive after the activity has begun finishing, and showing a dialog on a
        // closing window would fail, so this returns early.
        if (isFinishing())
            return;
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.send_result_dlg_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Button button = (Button) dialog.findViewById(R.id.cancel_button);

        ImageView img_tip = (ImageView) dialog.findViewById(R.id.img_tip);
        TextView txt_tip = (TextView) dialog.findViewById(R.id.txt_tip);
        TextView txt_send_tip = (TextView) dialog.findViewById(R.id.txt_send_tip);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outcomes share this button: it dismisses the dialog, finishes the screen
                // and navigates with Router using 1, so a failure also leaves the screen.
                dialog.dismiss();
                finish();
                Router.navigate(AccountVerifyActivity.this, 1);
            }
        });

        // Only type 1 gives the success icon and texts; 0 or any other value gives the failure
        // ones.
        if (type == 1) {
            img_tip.setImageResource(R.drawable.icon_popup_success);
            txt_tip.setText("提交成功");
            txt_send_tip.setText(getResources().getString(R.string.send_email_success_tip));
        } else {
            img_tip.setImageResource(R.drawable.icon_popup_fail);
            txt_tip.setText("提交失败");
            txt_send_tip.setText(getResources().getString(R.string.send_email_fail_tip));
        }

    }

    private void searchCompany(final String email) {

        UserApi.searchCompanyByEmail(userSession.getUserToken(), email, new ApiCallback<BaseRetrofitModel<ArrayList<CompanyInfo>>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<ArrayList<CompanyInfo>>> response) {
                if (!email.equals(emailEdit.getText().toString().trim()))
                    return;
                BaseRetrofitModel<ArrayList<CompanyInfo>> data = response.e();
                ArrayList<CompanyInfo> companyList = data.data;
                // Cleared first so each branch starts from empty; the zero-match branch then
                // writes the no-match string that the send check looks for.
                companyText.setText("");
                if (companyList == null || companyList.size() == 0) {           //未找到任何匹配公司
                    multiLayout.setVisibility(View.GONE);
                    companyText.setText(R.string.txt_no_match_org);
                    companyText.setTextColor(getResources().getColor(R.color.text_error_color));
                    skipText.setVisibility(View.VISIBLE);
                } else {
                    // A single match is chosen at once, so fundId and companyText are set without
                    // a tap.
                    if (companyList.size() == 1) {                              //唯一匹配公司
                        multiLayout.setVisibility(View.GONE);
                        companyText.setText(companyList.get(0).getFundName());
                        companyText.setTextColor(getResources().getColor(R.color.text_color));
                        fundId = companyList.get(0).getFundId();
                        skipText.setVisibility(View.GONE);
                    } else {                                                    //多个匹配结果
                        multiLayout.setVisibility(View.VISIBLE);
                        skipText.setVisibility(View.GONE);
                        // One LayoutParams object, with 15 dp top and bottom margins, is shared by
                        // every row added below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, CommonUtils.dpToPx(AccountVerifyActivity.this, 15), 0, CommonUtils.dpToPx(AccountVerifyActivity.this, 15));
                        // Old rows are removed first, so a second multi-match reply replaces the
                        // list instead of adding to it.
                        multiLayout.removeAllViews();
                        for (int i = 0; i < companyList.size(); i++) {
                            // The final local gives each row's listener its own company, so
                            // tapping the third row sets the third company's name and fundId.
                            final CompanyInfo company = companyList.get(i);
                            TextView textView = new TextView(AccountVerifyActivity.this);
                            textView.setTextColor(getResources().getColor(R.color.border_type_icon));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textView.setText(company.getFundName());
                            multiLayout.addView(textView, params);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    companyText.setText(company.getFundName());
                                    companyText.setTextColor(getResources().getColor(R.color.text_color));
                                    multiLayout.setVisibility(View.GONE);
                                    fundId = company.getFundId();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<ArrayList<CompanyInfo>>> response) {
                // Same stale check as in onSuccess. A current failure is shown like zero matches,
                // so pressing send then gives the failure dialog without a request.
                if (!email.equals(emailEdit.getText().toString().trim()))
                    return;
                multiLayout.setVisibility(View.GONE);
                companyText.setText(R.string.txt_no_match_org);
                companyText.setTextColor(getResources().getColor(R.color.text_error_color));
                skipText.setVisibility(View.VISIBLE);
            }
        });
    }
}
