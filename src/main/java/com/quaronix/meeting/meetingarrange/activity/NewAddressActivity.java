/*
 * Lets the user type a street address within a city passed in by the caller, either as a new entry
 * or as an edit of an existing one, and hands the result back through setResult. onCreate inflates
 * the layout, reads the intent extras, then configures the views, and the mode extra decides the
 * title, whether the delete button shows and whether the text box is prefilled. Submit returns the
 * trimmed address, plus the entry's position in edit mode. Delete asks for confirmation, then
 * returns the position with a deletion marker. Submit and delete each queue a DetectorInfo record
 * through appLike.executeBlock, and onPause copies the project id and current text into
 * currentDetectorInfo.
 */
package com.quaronix.meeting.meetingarrange.activity;

import android.app.Activity;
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
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.util.ToastUtil;

public class NewAddressActivity extends BaseActivity {

    public static final String ADD_ADDRESS_ACTION = NewAddressActivity.class.getSimpleName() +".AddAddress";
    public static final String EDIT_ADDRESS_ACTION = NewAddressActivity.class.getSimpleName() +".EditAddress";
    /**
     * Values of the int extra "is_add_address". Every check in this class tests only for
     * MODE_EDIT, so any other value is handled as add.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    Button backButton;

    TextView titleView;

    Button rightButton;

    TextView cityView;

    EditText addressEdit;

    Button submitButton;

    Button deleteButton;

    /**
     * Read from the "EXTRA" extra and shown read-only in cityView. If it is empty, readExtras
     * shows a toast and finishes.
     */
    private String city = null;
    private String projectId = "";

    private int addressMode;
    /**
     * Position of the entry being edited, -1 when the extra is absent. It is passed back unchanged
     * so the caller can tell which entry was submitted or deleted.
     */
    private int editPosition;
    private String editAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must come before setupViews, which uses the view fields, and readExtras must
        // also come first because the mode it reads decides the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        findViews();
        readExtras();
        setupViews();
    }

    private void findViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        cityView = (TextView) findViewById(R.id.city_text);
        addressEdit = (EditText) findViewById(R.id.address_edit_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        deleteButton = (Button) findViewById(R.id.delete_button);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // addressMode starts at 0 (MODE_ADD), so any call before readExtras has run yields
        // NEW_ADDRESS.
        if(addressMode == MODE_EDIT){
            return infoManager.createWithSubtype("APPLY_MEETING", "EDIT_ADDRESS");
        }
        return infoManager.createWithSubtype("APPLY_MEETING", "NEW_ADDRESS");
    }

    @Override
    protected void onPause() {
        if(currentDetectorInfo != null){
            currentDetectorInfo.setObjectId(Long.parseLong(projectId));
            // Stores the text as typed, untrimmed, unlike the value submit returns.
            currentDetectorInfo.setStrValue1(addressEdit.getText().toString());
        }
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            // Trimming makes a whitespace-only entry count as empty, so it gets the toast instead
            // of being returned.
            final String address = addressEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(address)) {
                Intent intent = new Intent(NewAddressActivity.this, MeetingArrangeActivity.class);
                // The address goes back under the same "EXTRA" key that brought the city in.
                intent.putExtra("EXTRA", address);
                final String action;
                if (addressMode == MODE_EDIT) {
                    intent.putExtra("edit_address_position", editPosition);
                    action = "EDIT_PAGE";
                } else {
                    action = "ADD_PAGE";
                }
                // The action string is final so the Runnable can read it.
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo info = infoManager.createStoredInfo();
                        info.setType("MANAGE_ADDR");
                        info.setSubtype("SUBMIT");
                        info.setStrValue1(action);
                        infoManager.saveSafely(info);
                    }
                });
                // The intent names MeetingArrangeActivity but is never started here; it only
                // carries the result data back to the caller.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(R.string.detail_address_empty);
            }
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.delete_button) {
            // The DELETE record is queued before the dialog appears, so it is saved even when the
            // user then cancels.
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = infoManager.createStoredInfo();
                    info.setType("MANAGE_ADDR");
                    info.setSubtype("DELETE");
                    info.setStrValue1("EDIT_PAGE");
                    infoManager.saveSafely(info);
                }
            });

            // Only the positive button has a callback, so cancelling sets no result and leaves
            // this page open.
            CommonUtils.createBaseDialogBuilder(this).content(getResources().getString(R.string.tip_delete_address)).positiveText(getResources().getString(R.string.enter)).negativeText(getResources().getString(R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // A fresh intent carrying no address; the caller tells deletion apart from
                    // submit by the marker extra.
                    Intent data = new Intent();
                    data.putExtra("edit_address_position", editPosition);
                    // marks the result as a deletion of the address at that position
                    data.putExtra("result_code_delete_address", 1118481);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }).build().show();
        }
    }

    private void readExtras(){
        projectId = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_ID");
        city = getIntent().getStringExtra("EXTRA");
        addressMode = getIntent().getIntExtra("is_add_address", MODE_ADD);
        editPosition = getIntent().getIntExtra("edit_address_position", -1);
        editAddress = getIntent().getStringExtra("address_of_edit");
        // finish() does not stop onCreate, so setupViews still runs with the null or empty city.
        if(TextUtils.isEmpty(city)){
            ToastUtil.showToast(R.string.empty_city);
            finish();
        }
    }


    private void setupViews() {
        if (addressMode == MODE_EDIT) {
            titleView.setText(getString(R.string.title_edit_address));
            deleteButton.setVisibility(View.VISIBLE);
            // The delete listener is attached only in edit mode, so in add mode the hidden button
            // has no listener.
            deleteButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(editAddress)) {
                addressEdit.setText(editAddress);
            }
        } else {
            titleView.setText(getString(R.string.main_title_new_address));
            deleteButton.setVisibility(View.GONE);
        }

        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cityView.setText(city);
        addressEdit.requestFocus();
    }
}
