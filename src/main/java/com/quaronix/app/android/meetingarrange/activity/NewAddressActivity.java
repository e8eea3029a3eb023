/*
 * Lets the user type a street address for a city chosen by the caller and returns it as an
 * activity result. The result is either a new entry or, in edit mode, a replacement for the entry
 * at a given position; edit mode can also return a delete marker instead. onCreate binds the
 * views, then reads the intent extras, then configures the views from them. Submit and delete each
 * queue an analytics report through application.executeBlock before the result is set.
 */
package com.quaronix.app.android.meetingarrange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;

import org.apache.commons.lang3.e;

public class NewAddressActivity extends BaseActivity {
    public static final String ADD_ADDRESS_ACTION = NewAddressActivity.class.getSimpleName() + ".AddAddress";
    public static final String EDIT_ADDRESS_ACTION = NewAddressActivity.class.getSimpleName() + ".EditAddress";

    Button backButton;

    TextView titleView;

    Button rightButton;

    TextView cityText;

    EditText addressEdit;

    Button submitButton;

    Button deleteButton;

    private String city = null;
    /**
     * Overwritten in readIntentExtras with the "BUNDLE_KEY_PROJECT_ID" extra. onPause parses it as
     * a long for the stay report.
     */
    private String projectId = "";
    private int addressMode;//1：编辑地址；0：只能填写，不能修改city
    /**
     * Defaults to -1 when the extra is absent. It is handed back unchanged on an edit-mode submit
     * and on delete, so the caller can locate the entry.
     */
    private int editPosition;
    /**
     * Used only in edit mode, to pre-fill the address box.
     */
    private String editAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // Views must be bound before setupViews touches them. The extras must be read before
        // setupViews too, because the title, the delete button and the pre-filled text depend on
        // addressMode and editAddress.
        initViews();
        readIntentExtras();
        setupViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        cityText = (TextView) findViewById(R.id.city_text);
        addressEdit = (EditText) findViewById(R.id.address_edit_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        deleteButton = (Button) findViewById(R.id.delete_button);
    }

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        // The stay report subtype follows the mode: 1 gives EDIT_ADDRESS, and any other value,
        // including the default 0, gives NEW_ADDRESS.
        if(addressMode ==1){
            return detector.buildInfo("APPLY_MEETING", "EDIT_ADDRESS");
        }
        return detector.buildInfo("APPLY_MEETING", "NEW_ADDRESS");
    }

    @Override
    protected void onPause() {
        // Before super.onPause runs, fills the stay report with the project id and the raw,
        // untrimmed text currently in the box.
        if(stayDetectorInfo!=null) {
            stayDetectorInfo.setObjectId(Long.parseLong(projectId));
            stayDetectorInfo.setStrValue1(addressEdit.getText().toString());
        }
        super.onPause();

    }

    private void readIntentExtras() {
        projectId = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_ID");
        city = getIntent().getStringExtra("EXTRA");
        // Despite the key name, a value of 1 selects edit behaviour everywhere in this class.
        addressMode = getIntent().getIntExtra("is_add_address",0);
        editPosition = getIntent().getIntExtra("edit_address_position",-1);
        editAddress = getIntent().getStringExtra("address_of_edit");
        // finish() does not return from onCreate, so setupViews still runs after the toast.
        if (e.a(city)) {
            BaseApplicationLike.showToast(R.string.empty_city);
            finish();
        }
    }

    private void setupViews() {
        // Only edit mode registers the delete listener. In new-address mode the button is hidden
        // and never wired.
        if(addressMode==1){
            titleView.setText(getString(R.string.title_edit_address));
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
            // With an empty or missing editAddress, the box is left blank rather than set to an
            // empty string.
            if(!TextUtils.isEmpty(editAddress)){
                addressEdit.setText(editAddress);
            }
        }else {
            titleView.setText(getString(R.string.main_title_new_address));
            deleteButton.setVisibility(View.GONE);
        }

        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The city is shown read-only and is not put into the result intent.
        cityText.setText(city);
        addressEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.submit_button){
            // The text is trimmed before the check and before it is returned, so the caller gets
            // the trimmed value under "EXTRA".
            String address = addressEdit.getText().toString().trim();
            if(e.b(address)){
                Intent intent = new Intent(NewAddressActivity.this,MeetingArrangeActivity.class);
                intent.putExtra("EXTRA",address);
                final String action;
                // Only edit mode adds the position. The action string records which page produced
                // the submit.
                if(addressMode ==1){
                    intent.putExtra("edit_address_position",editPosition);
                    action = "EDIT_PAGE";
                }else{
                    action = "ADD_PAGE";
                }
                // action is final so the queued Runnable can capture it. The report is queued, not
                // awaited, before the activity finishes.
                application.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo detectorInfo = detector.newInfo();
                        detectorInfo.setType("MANAGE_ADDR");
                        detectorInfo.setSubtype("SUBMIT");
                        detectorInfo.setStrValue1(action);
                        detector.report(detectorInfo);
                    }
                });
                // The result must be set before finish() for the caller to receive it.
                setResult(RESULT_OK, intent);
                NewAddressActivity.this.finish();
            } else {
                BaseApplicationLike.showToast(R.string.detail_address_empty);
            }
        }else if (id == R.id.btnBack){
            NewAddressActivity.this.finish();
        }
        else if (id == R.id.delete_button){
            // The DELETE report is queued when the button is tapped, before the user answers the
            // dialog, so a cancelled delete is still reported.
            application.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo detectorInfo = detector.newInfo();
                    detectorInfo.setType("MANAGE_ADDR");
                    detectorInfo.setSubtype("DELETE");
                    detectorInfo.setStrValue1("EDIT_PAGE");
                    detector.report(detectorInfo);
                }
            });
            CommonUtils.createDialogBuilder(this)
                    .b(getResources().getString(R.string.tip_delete_address))
                    .c(getResources().getString(R.string.enter))
                    .d(getResources().getString(R.string.cancel))
                    .a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // This result carries no address text, only the position and the
                            // delete marker.
                            Intent intent = new Intent();
                            intent.putExtra("edit_address_position",editPosition);
                            // tells the caller that the address was deleted
                            intent.putExtra("result_code_delete_address",1118481);

                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    })
                    .b().show();
        }
    }
}
