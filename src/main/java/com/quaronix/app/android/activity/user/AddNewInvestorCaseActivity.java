/*
 * Collects a new investment case (project name, investor company, round and year-month) and sends
 * it with FriendUserApi.addCase. The date and round rows start with hint text and a false tag. The
 * date and round dialogs overwrite that text and set the tag to true, and submitCase reads the
 * tags to tell a real choice from the hint. On success the case is also added to the cached
 * UserInfo and the screen closes; onError does nothing, so the form stays as it is.
 */
package com.quaronix.app.android.activity.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.commonlib.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

public class AddNewInvestorCaseActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    Button backButton;
    TextView titleText;
    Button rightButton;
    EditText projectNameEdit;
    EditText investorCompanyEdit;
    Button submitButton;
    TextView dateText;
    TextView roundText;

    /**
     * Last picked date parts. The month is zero-based, as Calendar and DatePickerDialog use it,
     * and these values seed the date dialog.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Year-month string built by updateDateText. It stays null until a date is picked, and the
     * success callback stores it in UserInfo.
     */
    private String selectedDate;
    /**
     * Set to the first round option in initView and replaced by the option the user picks.
     */
    private String selectedRound = null;

    //投资轮次选项
    private String[] roundOptions = null;
    private ArrayAdapter<String> roundAdapter = null;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithSubtype("INVESTOR_CASE", "NEW_CASE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_investor_case);

        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        projectNameEdit = (EditText) findViewById(R.id.project_name_edit);
        investorCompanyEdit = (EditText) findViewById(R.id.investor_company_edit);
        submitButton = (Button) findViewById(R.id.submit_button);
        dateText = (TextView) findViewById(R.id.add_date_text);
        roundText = (TextView) findViewById(R.id.add_round_text);
        initView();
    }

    private void initView() {

        rightButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.main_title_add_cases));
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The round options come from the project_round array resource and are loaded only once.
        if (roundOptions == null) {
            roundOptions = getResources().getStringArray(R.array.project_round);
        }
        selectedRound = roundOptions[0];
        roundAdapter = new ArrayAdapter<String>(this, R.layout.round_spinner_item, roundOptions);


        dateText.setOnClickListener(this);
        dateText.setText(getString(R.string.add_time));
        dateText.setTextColor(getResources().getColor(R.color.hint_gray));
        // False marks the row as still showing the hint; submitCase treats its text as empty until
        // onDateSet sets the tag to true.
        dateText.setTag(false);
        // Seeds the date dialog with today's date, so the first opening starts there.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        roundText.setText(R.string.add_round);
        roundText.setTextColor(getResources().getColor(R.color.hint_gray));
        roundText.setOnClickListener(this);
        roundText.setTag(false);
    }

    private void submitCase() {
        String projectName = projectNameEdit.getText().toString();
        String investment = investorCompanyEdit.getText().toString();
        String date = dateText.getText().toString();
        String round = roundText.getText().toString();
        // The unboxing cast relies on the Boolean tags set in initView and by the pickers.
        if (!(boolean) dateText.getTag()) {
            date = "";
        }
        if (!(boolean) roundText.getTag()) {
            round = "";
        }
        // Project name and round are required. Date and investor company may be empty and are then
        // sent as empty strings.
        if (!projectName.equals("") && !round.equals("")) {
            FriendUserApi.addCase(getUserToken2(), projectName, round, date, investment, submitCallback);
        }
        else {
            ToastUtil.showToast(R.string.add_project_name_and_round_info);
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> submitCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Mirrors the submitted case into the cached UserInfo using the stored year-month and
            // round values rather than the row text, with an empty string as the last argument.
            UserInfo userInfo = appLike.getUserInfo();
            if (userInfo != null) {
                userInfo.addCaseInfo(projectNameEdit.getText().toString(), selectedDate, selectedRound, investorCompanyEdit.getText().toString(), "");
            }
            appLike.setUserInfo(userInfo);
            AddNewInvestorCaseActivity.this.finish();
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }
    };

    private void showDatePicker() {
        DatePickerDialog dialog =new DatePickerDialog(AddNewInvestorCaseActivity.this, this, year, month, day);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.choose_time);
        dialog.show();
    }

    private void showRoundPicker() {
        final Dialog dialog = new Dialog(AddNewInvestorCaseActivity.this);
        dialog.setTitle(R.string.add_round);
        dialog.setContentView(R.layout.dialog_round_picker);
        ListView list = (ListView) dialog.findViewById(R.id.round_list_view);
        // The list is filled from a fresh read of the same array resource as roundOptions, so a
        // position selects the same entry in both.
        final List<String> rounds = java.util.Arrays.asList(getResources().getStringArray(R.array.project_round));
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.round_spinner_item, rounds));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedRound = roundOptions[position];
                roundText.setText(rounds.get(position));
                roundText.setTextColor(getResources().getColor(R.color.text_black));
                roundText.setTag(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updateDateText(int colorId) {
        String monthText = String.valueOf(month + 1);
        // Pads one-digit months: month index 2 becomes "3" and then "03", while "12" is kept. The
        // day is stored for the dialog but is not shown.
        monthText = monthText.length() != 2 ? "0" + monthText : monthText;
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(monthText);
        selectedDate = builder.toString();
        dateText.setText(selectedDate);
        dateText.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.quaronix.im.R.id.btnBack:
                AddNewInvestorCaseActivity.this.finish();
                break;

            case R.id.add_round_text:
                showRoundPicker();
                break;
            case R.id.add_date_text:
                showDatePicker();
                break;

            case R.id.submit_button:
                submitCase();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        dateText.setTag(true);
        updateDateText(R.color.text_black);
    }
}
