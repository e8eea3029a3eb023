/*
 * Lets the user decline a meeting by choosing one reason from a server-supplied list and
 * optionally adding free text. The meeting id comes from the intent extra "content". loadReasons
 * stores that id and then requests the reason strings. Its callback builds one tappable row per
 * reason in reasonContainer. Tapping a row goes through selectReason, which keeps exactly that row
 * checked and records selectedReason. The refuse button sends the reason and the typed text
 * through AuthApi.rejectMeeting. On success it requests a refresh, opens
 * ConfirmMeetingResultActivity with the same meeting id, and hands this activity to appLike before
 * exitTask. Page stay time and the refuse and cancel taps are reported through detector, with the
 * meeting id as the object id.
 */
package com.quaronix.app.android.meetinglist.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.navigation.ActivityJumper;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.ui.dialog.WaitDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RefreshUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RejectMeetingActivity extends BaseActivity {

    Button refuseButton;
    Button cancelButton;
    Button backButton;
    TextView titleText;
    TextView tipText;
    LinearLayout reasonContainer;
    EditText contentEdit;
    /**
     * One inflated row per reason, in the order the server returned them; selectReason walks this
     * list to set every checkbox.
     */
    private List<View> reasonViews;
    private List<String> reasonTexts;
    private String meetingId;
    /**
     * Text of the most recently tapped reason. It stays null until a row is tapped, and
     * submitReject will not send while it is empty.
     */
    private String selectedReason;
    private String[] reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_reject_meeting);
        // loadReasons also reads meetingId from the intent, and onPause and onClick both parse
        // that value later.
        loadReasons();
        initViews();
        setupViews();
    }

    private void initViews() {
        refuseButton = (Button) findViewById(R.id.refuse_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        tipText = (TextView) findViewById(R.id.tip_txt);
        reasonContainer = (LinearLayout) findViewById(R.id.reasonContainer);
        contentEdit = (EditText) findViewById(R.id.edtContent);
    }

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detector.createStayInfo("REJECT_PAGE");
    }

    @Override
    protected void onPause() {
        // The report is skipped when no id was passed, because the id is parsed into the long
        // object id; for example "1024" becomes 1024L.
        if (stayDetectorInfo != null && !TextUtils.isEmpty(meetingId)) {
            stayDetectorInfo.setObjectId(Long.parseLong(meetingId));
            detector.report(stayDetectorInfo);
        }
        super.onPause();
    }

    private void loadReasons() {
        meetingId = getIntent().getStringExtra("content");
        AuthApi.getRejectReasons(appLike.getUserToken(), new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                try {
                    BaseRetrofitModel<Object> model = call.e();
                    // model.data is turned back into JSON and read as a JSONArray, so the data
                    // must be a list. For example, ["A","B"] gives reasons {"A","B"} and two rows.
                    // Any other shape throws JSONException, which is printed and leaves the screen
                    // with no rows.
                    String json = JsonUtils.toJson(model.data);
                    JSONArray array = new JSONArray(json);
                    reasons = new String[array.length()];
                    for (int i = 0; i != array.length(); ++i) {
                        reasons[i] = array.getString(i);
                    }
                    addReasonViews();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request adds no rows, so nothing can be selected and refusing only shows
            // the "choose a reason" toast.
            @Override
            public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            }
        });
    }

    private void setupViews() {
        titleText.setText("");
        String tipString = getString(R.string.refuse_meeting_tip);
        SpannableString spannableString = new SpannableString(tipString);
        StyleSpan emphasisSpan = new StyleSpan(Typeface.BOLD);
        // Bolds the last 30 characters of the tip. For a 50-character tip, the span runs from
        // index 20 to 50, where the end is exclusive.
        spannableString.setSpan(emphasisSpan, tipString.length() - 30, tipString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipText.setText(spannableString);

        //bind listeners
        backButton.setVisibility(View.VISIBLE);
        // The activity is the listener for all three buttons, and onClick tells them apart by view
        // id.
        backButton.setOnClickListener(this);

        refuseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        contentEdit.clearFocus();//默认输入框没有焦点
    }

    private void addReasonViews() {
        reasonTexts = new ArrayList();
        reasonViews = new ArrayList();
        for (final String reason : reasons) {
            View reasonView = getLayoutInflater().inflate(R.layout.view_reject_meeting, null, false);
            // Tags the row with its reason text, while selection compares the label text instead.
            reasonView.setTag(reason);

            TextView reasonTextView = (TextView) reasonView.findViewById(R.id.txtRejectReason);
            reasonTextView.setText(reason);
            reasonTextView.setTextColor(getResources().getColor(R.color.text_black));

            CheckBox checkBox = (CheckBox) reasonView.findViewById(R.id.checkbox);
            // The checkbox ignores direct taps, so a touch reaches the totalLayout listener. The
            // checked state changes only through selectReason, which keeps a single choice.
            checkBox.setClickable(false);

            reasonView.findViewById(R.id.totalLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectReason updates the checkboxes first, and then the chosen text is
                    // stored for submitReject.
                    selectReason(reason);
                    selectedReason = reason;
                }
            });

            reasonViews.add(reasonView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The 20dp top margin is converted to pixels for the screen density before each row is
            // added.
            params.setMargins(0, CommonUtils.dip2px(this, 20), 0, 0);
            reasonContainer.addView(reasonView, params);
        }
    }

    /**
     * Makes the choice single by comparing each row's label text with reason: a matching row is
     * checked and every other row is unchecked. If the server repeats a reason text, every row
     * with that text ends up checked.
     */
    private void selectReason(String reason) {
        for (View reasonView : reasonViews) {
            TextView textView = (TextView) reasonView.findViewById(R.id.txtRejectReason);
            CheckBox checkBox = (CheckBox) reasonView.findViewById(R.id.checkbox);
            if (textView.getText().toString().equals(reason)) {
                checkBox.setChecked(true);

                // The tip is shown only when the chosen reason is one of these two fixed strings,
                // and hidden for any other reason.
                if ("投资人口碑不满意".equals(reason) || "投资人推动力不强".equals(reason)) {
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                }
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this screen's own buttons are matched
        // by id.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.refuse_btn) {
            // The REJECT action is reported before submitReject runs, so it is sent even when no
            // reason is chosen and only the toast appears.
            if (detector != null) {
                DetectorInfo detectorInfo = detector.createActionInfo("REJECT_ACTION", "REJECT");
                detectorInfo.setObjectId(Long.parseLong(meetingId));
                detector.report(detectorInfo);
            }
            submitReject();
        } else if (id == R.id.cancel_btn) {
            if (detector != null) {
                // Cancel reports its own action with the meeting id, then closes the screen
                // without sending anything.
                DetectorInfo detectorInfo = detector.createActionInfo("REJECT_ACTION", "CANCEL");
                detectorInfo.setObjectId(Long.parseLong(meetingId));
                detector.report(detectorInfo);
            }
            finish();
        }
    }

    private void submitReject() {
        if (!TextUtils.isEmpty(selectedReason)) {
            WaitDialog waitDialog = showWaitDialog(getString(R.string.dlg_submit_txt));
            if (waitDialog != null) {
                // The wait dialog can be dismissed by back or an outside touch, but that does not
                // stop the request, so submitCallback still runs.
                waitDialog.setCancelable(true);
                waitDialog.setCanceledOnTouchOutside(true);
            }

            // The meeting id is parsed as an int here, while the detector reports parse it as a
            // long. The reason and the typed text are joined with nothing between them, so
            // "Reason" and "details" are sent as "Reasondetails".
            AuthApi.rejectMeeting(appLike.getUserToken(), Integer.parseInt(meetingId),
                    0, selectedReason + "" + contentEdit.getText().toString(), submitCallback);
        } else {
            BaseApplicationLike.showToast(getString(R.string.choice_reject_excuse));
        }
    }

    private ApiCallback<BaseRetrofitModel<Object>> submitCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            // On success the order is: ask for a refresh, hide the dialog, start the result screen
            // with meetingId, then register this activity with appLike before calling exitTask.
            RefreshUtils.requestRefresh();
            hideWaitDialog();

            ActivityJumper.jump(RejectMeetingActivity.this, ConfirmMeetingResultActivity.class, "", meetingId);
            appLike.addTaskActivity(RejectMeetingActivity.this);
            appLike.exitTask();
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            // A failure only hides the dialog. The selection and typed text stay, so the user can
            // tap refuse again.
            hideWaitDialog();
        }
    };
}
