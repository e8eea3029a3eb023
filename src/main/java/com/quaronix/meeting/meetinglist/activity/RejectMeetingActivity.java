/*
 * Lets the user decline a meeting by choosing one reason from a list fetched from the server and
 * adding an optional note. onCreate starts the reason request, then binds the views. When the
 * reasons arrive, populateReasons inflates one row per reason, and tapping a row calls
 * updateSelection and stores selectedReason. The refuse button logs a REJECT event and calls
 * submitReject, which sends the reason and note through MeetingApi.confirmMeeting; on success
 * submitCallback opens ConfirmMeetingResultActivity and calls exitTask. meetingId comes from the
 * intent extra "content" and is parsed as a number in onPause, onClick and submitReject.
 */
package com.quaronix.meeting.meetinglist.activity;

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

import retrofit2.Response;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetinglist.route.MeetingNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RejectMeetingActivity extends BaseActivity {
    Button refuseButton;
    Button cancelButton;
    Button backButton;
    TextView titleView;
    TextView tipTextView;
    LinearLayout reasonContainer;
    EditText contentEdit;

    /**
     * Set at the start of loadRejectReasons, so it is already filled before any button can be
     * tapped.
     */
    private String meetingId;
    /**
     * Filled in the order of the server's array; stays null until a response parses.
     */
    private String[] reasons;
    private List<View> reasonViews;
    private List<String> reasonList;
    private int pendingIndex;
    /**
     * Text of the last tapped reason row; null until a row is tapped, which submitReject treats as
     * no choice made.
     */
    private String selectedReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_reject_meeting);
        // loadRejectReasons only starts the reason request. The reason rows are added to
        // reasonContainer later, when the response arrives.
        loadRejectReasons();
        findViews();
        initViews();
    }

    private void findViews() {
        refuseButton = (Button) findViewById(R.id.refuse_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        tipTextView = (TextView) findViewById(R.id.tip_txt);
        reasonContainer = (LinearLayout) findViewById(R.id.reasonContainer);
        contentEdit = (EditText) findViewById(R.id.edtContent);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("REJECT_PAGE");
    }

    @Override
    protected void onPause() {
        // The object id is only set when meetingId is non-empty, since Long.parseLong throws
        // NumberFormatException on an empty string.
        if (currentDetectorInfo != null && !TextUtils.isEmpty(meetingId)) {
            currentDetectorInfo.setObjectId(Long.parseLong(meetingId));
            infoManager.saveSafely(currentDetectorInfo);
        }
        super.onPause();
    }

    private void loadRejectReasons() {
        // Read before the request is sent, so meetingId is set even if the response never arrives.
        meetingId = getIntent().getStringExtra("content");

        MeetingApi.getRejectReason(appLike.getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    // The response data is turned back into JSON and read as an array of strings,
                    // one reason per element in server order. If it is not a JSON array, the
                    // exception is printed and no rows are added, so no reason can ever be chosen.
                    String backData = JsonUtils.toExposedJson(response.body().data);
                    JSONArray iArray = new JSONArray(backData);
                    reasons = new String[iArray.length()];
                    for (int i = 0; i != iArray.length(); i++) {
                        reasons[i] = iArray.getString(i);
                    }
                    populateReasons();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void initViews() {
        titleView.setText("会议拒绝");
        String tipText = getString(R.string.refuse_meeting_tip);
        SpannableString spannable = new SpannableString(tipText);
        // The bold span covers the last 30 characters of the tip resource, so that string must be
        // at least 30 characters long; for a 50-character tip, characters 20 through 49 are bold.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), tipText.length() - 30, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannable);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentEdit.clearFocus();
    }

    private void populateReasons() {
        reasonList = new ArrayList<>();
        reasonViews = new ArrayList<>();
        for (final String reason : reasons) {
            // Inflated without a parent; the layout params are supplied when the row is added to
            // reasonContainer below.
            View rejectV = getLayoutInflater().inflate(R.layout.view_reject_meeting, null, false);
            rejectV.setTag(reason);
            TextView rejectText = (TextView) rejectV.findViewById(R.id.txtRejectReason);
            rejectText.setText(reason);
            rejectText.setTextColor(getResources().getColor(R.color.text_black));
            CheckBox checkBox = (CheckBox) rejectV.findViewById(R.id.checkbox);
            // The check box does not take taps itself, so every tap goes to the row's totalLayout
            // listener, and updateSelection alone decides which box is checked.
            checkBox.setClickable(false);
            rejectV.findViewById(R.id.totalLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateSelection reads only its argument, so storing selectedReason after it
                    // does not change which box is checked.
                    updateSelection(reason);
                    selectedReason = reason;
                }
            });
            reasonViews.add(rejectV);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, CommonUtils.dpToPx(this, 20), 0, 0);
            reasonContainer.addView(rejectV, lp);
        }
    }

    /**
     * Makes the rows behave as a single-choice group by comparing each row's label with the tapped
     * reason: the match is checked and every other box cleared. Rows with identical text would all
     * be checked together. The tip is shown only when the chosen reason equals one of the two
     * literal strings below, and hidden otherwise, so it always follows the latest tap.
     */
    private void updateSelection(String reason) {
        for (View view : reasonViews) {
            TextView text = (TextView) view.findViewById(R.id.txtRejectReason);
            CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
            if (text.getText().toString().equals(reason)) {
                box.setChecked(true);
                if ("投资人口碑不满意".equals(reason) || "投资人推动力不强".equals(reason)) {
                    tipTextView.setVisibility(View.VISIBLE);
                } else {
                    tipTextView.setVisibility(View.GONE);
                }
            } else {
                box.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.refuse_btn) {
            // The REJECT event is logged before submitReject checks for a reason, so a tap with no
            // reason chosen is still logged.
            if (infoManager != null) {
                DetectorInfo detectorInfo = infoManager.createWithSubtype("REJECT_ACTION", "REJECT");
                detectorInfo.setObjectId(Long.parseLong(meetingId));
                infoManager.saveSafely(detectorInfo);
            }
            submitReject();
        } else if (id == R.id.cancel_btn) {
            // Cancel logs a CANCEL event and closes without sending anything to the server.
            if (infoManager != null) {
                DetectorInfo detectorInfo1 = infoManager.createWithSubtype("REJECT_ACTION", "CANCEL");
                detectorInfo1.setObjectId(Long.parseLong(meetingId));
                infoManager.saveSafely(detectorInfo1);
            }
            finish();
        }
    }

    private void submitReject() {
        // A null or empty selectedReason shows a toast and sends nothing.
        if (!TextUtils.isEmpty(selectedReason)) {
            // The dialog may be dismissed by the user; both branches of submitCallback call
            // hideLoading2.
            LoadingDialog dialog = createDialog(getString(R.string.dlg_submit_txt));
            if (dialog != null) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
            // Status 0 is sent with content built as reason, semicolon, note: reason "A" with an
            // empty note sends "A;". meetingId is parsed as an int here but as a long in onPause
            // and onClick.
            MeetingApi.confirmMeeting(appLike.getUserToken(), Integer.parseInt(meetingId),
                    0, selectedReason + ";" + contentEdit.getText().toString(), submitCallback);
        } else {
            ToastUtil.showToast(getString(R.string.choice_reject_excuse));
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> submitCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // On success the dot counts are fetched again, the loading is hidden and the result
            // page is opened with "0" and meetingId, before this activity is added to appLike's
            // task list and exitTask is called.
            DotInfoUtils.fetchDotInfos();
            hideLoading2();
            MeetingNavigator.openDetailWithExtras(RejectMeetingActivity.this, ConfirmMeetingResultActivity.class, "0", meetingId);
            appLike.addTaskActivity(RejectMeetingActivity.this);
            appLike.exitTask();
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // On error only the loading is hidden; the page stays open with the chosen reason and
            // note, so the user can tap refuse again.
            hideLoading2();
        }
    };
}
