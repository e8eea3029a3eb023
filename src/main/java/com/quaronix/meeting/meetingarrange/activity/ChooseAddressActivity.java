/*
 * Lets the user pick a meeting address for the current city from the list carried in the
 * AvailableInfo extra, and hands the updated AvailableInfo back to the caller. initData reads the
 * intent and builds a city-filtered list, and initViews binds it to a RecyclerView whose item
 * callbacks select, edit, delete or open a map for an address. Adding and editing happen in a
 * second screen opened for a result. onActivityResult applies the returned change to the adapter
 * and to availableInfo, mirrors it to the server through MeetingApi, and usually finishes.
 * setResult is called only inside finishWithAddress, which first writes the chosen address into
 * availableInfo, and user actions are recorded as DetectorInfo entries through
 * appLike.executeBlock.
 */
package com.quaronix.meeting.meetingarrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Response;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.MapNavigator;
import com.quaronix.meeting.meetingarrange.adapter.AddressListAdapter;
import com.quaronix.meeting.meetingarrange.adapter.viewholder.AddressHolder;
import com.quaronix.meeting.meetingarrange.navigation.ArrangeMeetingNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 选择地点
 */
public class ChooseAddressActivity extends BaseActivity {

    /**
     * These four view fields stay null until initViews binds them, and onCreate skips initViews
     * when no AvailableInfo was passed in.
     */
    Button backButton;

    TextView titleView;

    Button rightButton;

    RecyclerView addressList;

    /**
     * The edit screen sends this value in the extra "result_code_delete_address" to mean the
     * address was removed rather than changed, and onActivityResult compares against it.
     */
    public static final int RESULT_CODE_DELETE_ADDRESS = 0x111111;

    /**
     * Read from the "state" extra with -1 as the default. Every tracking record here stores it as
     * intValue2 only when it is 2 or more.
     */
    private int state;
    /**
     * Read from "tab_index" with 0 as the default, and stored as intValue3 only when it is
     * positive.
     */
    private int tabIndex;
    /**
     * The two request codes tell onActivityResult whether the address screen was opened to edit an
     * entry or to add one.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 17;
    private static final int REQUEST_CODE_ADD_ADDRESS = 0x111;

    private AddressListAdapter addressListAdapter;
    /**
     * Holds the entries of availableInfo's address list whose city equals city, in their original
     * order, with equal entries kept once. initData builds it and hands it to the adapter.
     */
    private List<AvailableInfo.MeetingAddress> meetingAddresses = null;
    private AvailableInfo availableInfo = null;
    /**
     * The trimmed current address, which the adapter uses to mark the selected row. It is replaced
     * when the selected entry is deleted.
     */
    private String currentAddress = "";
    private String city = "";
    private String projectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initData();
        // initData can finish the screen and leave availableInfo null. Returning here avoids
        // binding views to missing data.
        if (availableInfo == null) {
            return;
        }
        initViews();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithSubtype("APPLY_MEETING", "CHOOSE_ADDRESS");
    }

    @Override
    protected void onPause() {
        // The record is filled only when availableInfo was loaded, using the same state and tab
        // thresholds as the per-action records.
        if (currentDetectorInfo != null && availableInfo != null) {
            currentDetectorInfo.setObjectId(Long.parseLong(projectId));
            currentDetectorInfo.setStrValue1(availableInfo.getCurAddress());
            if (state >= 2) {
                currentDetectorInfo.setIntValue2(state);
            }
            if (tabIndex > 0) {
                currentDetectorInfo.setIntValue3(tabIndex);
            }
        }
        super.onPause();
    }

    private void initData() {
        state = getIntent().getIntExtra("state", -1);
        tabIndex = getIntent().getIntExtra("tab_index", 0);
        // getExtras is assumed non-null here, because the launcher always passes the project id
        // and the AvailableInfo.
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("BUNDLE_KEY_PROJECT_ID");
        availableInfo = (AvailableInfo) bundle.getSerializable("BUNDLE_KEY_AVAILABLE_TIME");

        // With no AvailableInfo the screen finishes and returns before city is read, which leaves
        // availableInfo null for onCreate's check.
        if (availableInfo == null) {
            finish();
            return;
        } else {
            city = availableInfo.getCurCity();
            if (availableInfo.getCurAddress() != null) {
                // Only the local copy is trimmed. availableInfo keeps the untrimmed value until an
                // address is chosen.
                currentAddress = availableInfo.getCurAddress().trim();
            }
        }
        // The list is filtered by city, so an empty city closes the screen. availableInfo is
        // non-null on this path, so onCreate still binds the views before the close takes effect.
        if (TextUtils.isEmpty(city)) {
            finish();
        }

        meetingAddresses = new ArrayList<>();
        List<AvailableInfo.MeetingAddress> meetingAddressList = availableInfo.getMeetingAddrs();
        if (meetingAddressList.size() > 0) {
            for (int i = 0; i < meetingAddressList.size(); i++) {
                // contains relies on MeetingAddress.equals. For example, if the full list holds
                // the same Beijing entry twice plus a Shanghai one and city is Beijing, the result
                // has one entry.
                if (city.equals(meetingAddressList.get(i).getCity()) && !meetingAddresses.contains(meetingAddressList.get(i))) {
                    meetingAddresses.add(meetingAddressList.get(i));
                }
            }
        }


    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        addressList = (RecyclerView) findViewById(R.id.address_list);
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.use_new_address);
        rightButton.setOnClickListener(this);
        titleView.setText(getString(R.string.main_title_choose_address));
        backButton.setOnClickListener(this);
        addressListAdapter = new AddressListAdapter(this, meetingAddresses, currentAddress);
        addressListAdapter.setOnAddressHandleListener(new AddressHolder.OnAddressHandleListener() {
            @Override
            public void onAddressClick(final int position) {
                // The tracking record is built and saved through executeBlock. Its strValue1 is
                // the address tag, or "CUSTOMADDR" when the tag is empty, and its strValue2 is the
                // address text.
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo info = infoManager.createStoredInfo();
                        info.setType("CHOOSE_ADDRESS");
                        info.setObjectId(Long.parseLong(projectId));
                        info.setStrValue1(TextUtils.isEmpty(addressListAdapter.getAddress(position).getTag()) ? "CUSTOMADDR" : addressListAdapter.getAddress(position).getTag());
                        if (state >= 2) {
                            info.setIntValue2(state);
                        }
                        if (tabIndex > 0) {
                            info.setIntValue3(tabIndex);
                        }
                        info.setStrValue2(addressListAdapter.getAddress(position).getAddress());
                        infoManager.saveSafely(info);
                    }
                });

                // The tapped row is flagged before the screen closes. finishWithAddress then
                // stores its text as availableInfo's current address and returns RESULT_OK.
                markSelected(position);
                if (addressListAdapter.getAddress(position) != null) {
                    finishWithAddress(addressListAdapter.getAddress(position).getAddress(), false);
                }

            }

            @Override
            public void onEditClick(int position) {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo info = infoManager.createWithSubtype("MANAGE_ADDR", "EDIT");
                    }
                });
                String address = null;
                if (addressListAdapter.getAddress(position) != null) {
                    address = addressListAdapter.getAddress(position).getAddress();
                }
                // Opens the address screen with mode 1, the list position and the current text.
                // The position comes back to onActivityResult in "edit_address_position"; the add
                // button passes 0, -1 and null instead.
                ArrangeMeetingNavigator.openNewAddress(ChooseAddressActivity.this, city, projectId, 1, position, address, -1, REQUEST_CODE_EDIT_ADDRESS);
            }

            @Override
            public void onDeleteClick(final int position) {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo info = infoManager.createStoredInfo();
                        info.setType("MANAGE_ADDR");
                        info.setSubtype("DELETE");
                        info.setStrValue1("CHOOSE_PAGE");
                        infoManager.saveSafely(info);
                    }
                });
                // Only the positive dialog button changes anything. Cancelling leaves both lists
                // untouched.
                CommonUtils.createBaseDialogBuilder(ChooseAddressActivity.this)
                        .content(getResources().getString(R.string.tip_delete_address))
                        .positiveText(getResources().getString(R.string.enter))
                        .negativeText(getResources().getString(R.string.cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The location id is read before the item is removed, because
                                // after removeAddress the same position points at another entry. A
                                // missing or non-numeric id leaves 0.
                                int locationId = 0;
                                try {
                                    locationId = Integer.parseInt(addressListAdapter.getAddress(position).getLocationId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (addressListAdapter.getAddress(position) != null) {
                                    String tempAddress = addressListAdapter.getAddress(position).getAddress();
                                    // The entry is removed from both availableInfo and the
                                    // adapter, so the AvailableInfo returned later no longer
                                    // contains it.
                                    availableInfo.getMeetingAddrs().remove(addressListAdapter.getAddress(position));
                                    addressListAdapter.removeAddress(position);
                                    // If the deleted entry was the current address, the first
                                    // remaining row becomes current, or "" when none remain. For
                                    // example, with [A, B, C] and B current, deleting B leaves [A,
                                    // C] with A current.
                                    if (currentAddress != null && currentAddress.equals(tempAddress)) {
                                        if (addressListAdapter.getAddress(0) != null) {
                                            currentAddress = addressListAdapter.getAddress(0).getAddress();
                                            availableInfo.setCurAddress(currentAddress);
                                        } else {
                                            currentAddress = "";
                                            availableInfo.setCurAddress(currentAddress);
                                        }
                                        addressListAdapter.setSelectedAddress(currentAddress);
                                    }
                                    // The local lists change before the request is sent, and both
                                    // callbacks are empty, so the screen neither waits for nor
                                    // reacts to the server reply.
                                    MeetingApi.deleteLocation(getUserToken2(), locationId, new BaseCallback<BaseRetrofitModel<Object>>() {
                                        @Override
                                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                                        }

                                        @Override
                                        public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> errResponse) {

                                        }
                                    });
                                }
                            }
                        }).build().show();
            }

            @Override
            public void onMapClick(int position) {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo info = infoManager.createWithSubtype("MANAGE_ADDR", "LOCATION");
                    }
                });
                if (addressListAdapter.getAddress(position) != null) {
                    // Opens map navigation for the row's address text, provided the adapter
                    // returns an item at that position.
                    MapNavigator.navigateTo(ChooseAddressActivity.this, addressListAdapter.getAddress(position).getAddress());
                }
            }
        });
        addressList.setAdapter(addressListAdapter);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setItemAnimator(new DefaultItemAnimator());
        addressList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two title-bar buttons: back, and the right button that opens the screen for
        // a new address.
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = infoManager.createWithSubtype("MANAGE_ADDR", "ADD");
                }
            });

            Bundle bundle = new Bundle();
            bundle.putString("EXTRA", city);
            bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
            bundle.putInt("is_add_address", 0);
            // Opens the address screen in mode 0 with no position or text, under
            // REQUEST_CODE_ADD_ADDRESS.
            ArrangeMeetingNavigator.openNewAddress(this, city, projectId, 0, -1, null, -1, REQUEST_CODE_ADD_ADDRESS);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back also returns RESULT_OK with availableInfo's current address, so deletions
        // made on this screen reach the caller.
        finishWithAddress(availableInfo.getCurAddress(), false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and this screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_ADDRESS:
                    if (data != null) {
                        // The new address text arrives in "EXTRA". It is recorded as a custom
                        // address for tracking and returned with the is_add_address flag.
                        final String result = data.getExtras().getString("EXTRA");
                        appLike.executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo info = infoManager.createStoredInfo();
                                info.setType("CHOOSE_ADDRESS");
                                info.setObjectId(Long.parseLong(projectId));
                                info.setStrValue1("CUSTOMADDR");
                                info.setStrValue2(result);
                                if (state >= 2) {
                                    info.setIntValue2(state);
                                }
                                if (tabIndex > 0) {
                                    info.setIntValue3(tabIndex);
                                }
                                infoManager.saveSafely(info);
                            }
                        });

                        // finish only schedules the close, so the addLocation request below is
                        // still sent. The new text is not added to availableInfo's list here; the
                        // caller gets it as the current address plus the flag.
                        finishWithAddress(result, true);
                        MeetingApi.addLocation(getUserToken2(), city, result, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            }

                            @Override
                            public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> errResponse) {

                            }
                        });
                    } else {
                        // RESULT_OK without data closes the screen without calling setResult, so
                        // the caller gets Activity's default canceled result.
                        finish();
                    }
                    break;
                case REQUEST_CODE_EDIT_ADDRESS:
                    if (data != null) {
                        // A delete code in the extras means the edit screen removed the address.
                        // Otherwise "EXTRA" carries the edited text.
                        int deleteResultCode = data.getExtras().getInt("result_code_delete_address", 0);
                        int position = data.getExtras().getInt("edit_address_position", -1);
                        int locationId = 0;
                        // The id is looked up before any removal. Any failure, including position
                        // -1, leaves 0.
                        try {
                            locationId = Integer.parseInt(addressListAdapter.getAddress(position).getLocationId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (deleteResultCode == RESULT_CODE_DELETE_ADDRESS) {
                            // This repeats the dialog's delete steps but does not finish, so the
                            // user stays on the updated list.
                            if (position > -1) {
                                String tempAddress = addressListAdapter.getAddress(position).getAddress();
                                availableInfo.getMeetingAddrs().remove(addressListAdapter.getAddress(position));
                                addressListAdapter.removeAddress(position);
                                if (currentAddress != null && currentAddress.equals(tempAddress)) {
                                    if (addressListAdapter.getAddress(0) != null) {
                                        currentAddress = addressListAdapter.getAddress(0).getAddress();
                                        availableInfo.setCurAddress(currentAddress);
                                    } else {
                                        currentAddress = "";
                                        availableInfo.setCurAddress(currentAddress);
                                    }
                                    addressListAdapter.setSelectedAddress(currentAddress);
                                }
                                MeetingApi.deleteLocation(getUserToken2(), locationId, new BaseCallback<BaseRetrofitModel<Object>>() {
                                    @Override
                                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                                    }

                                    @Override
                                    public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> errResponse) {

                                    }
                                });
                            }
                        } else {
                            // This is the edited-text path: tracking, a server update with the id
                            // found above, marking the row, updating the matching entry in
                            // availableInfo and returning the new text.
                            final String extra = data.getExtras().getString("EXTRA");
                            appLike.executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo info = infoManager.createStoredInfo();
                                    info.setType("CHOOSE_ADDRESS");
                                    info.setObjectId(Long.parseLong(projectId));
                                    info.setStrValue1("CUSTOMADDR");
                                    info.setStrValue2(extra);
                                    if (state >= 2) {
                                        info.setIntValue2(state);
                                    }
                                    if (tabIndex > 0) {
                                        info.setIntValue3(tabIndex);
                                    }
                                    infoManager.saveSafely(info);
                                }
                            });

                            MeetingApi.editLocation(getUserToken2(), locationId, city, extra, new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                                }

                                @Override
                                public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> errResponse) {

                                }
                            });
                            markSelected(position);
                            // Maps the city-filtered position back onto the full list by counting
                            // only entries of this city, each equal entry once as initData does.
                            // For the full list [SH, BJ, SH, BJ] with city BJ, position 1 updates
                            // index 3.
                            List<AvailableInfo.MeetingAddress> seen = new ArrayList<>();
                            for (int i = 0; i < availableInfo.getMeetingAddrs().size(); i++) {
                                if (city.equals(availableInfo.getMeetingAddrs().get(i).getCity())
                                        && !seen.contains(availableInfo.getMeetingAddrs().get(i))) {
                                    seen.add(availableInfo.getMeetingAddrs().get(i));
                                    // position counts down once per matching city entry. If it
                                    // exceeds the number of such entries, the loop ends without
                                    // changing anything.
                                    if (position == 0) {
                                        availableInfo.getMeetingAddrs().get(i).setAddress(extra);
                                        break;
                                    }
                                    position--;
                                }
                            }
                            // The edited text becomes the current address. The adapter's own item
                            // keeps its old text, since only availableInfo's entry was updated.
                            finishWithAddress(extra, false);

                        }
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 标示当前选择的地址
     */
    private void markSelected(int position) {
        // Sets selected to 1 on the given row and 0 on every other non-null row. A position of -1
        // clears them all.
        for (int i = 0; i < addressListAdapter.getAddresses().size(); i++) {
            if (addressListAdapter.getAddress(i) != null) {
                if (i == position) {
                    addressListAdapter.getAddress(i).setSelected(1);
                } else {
                    addressListAdapter.getAddress(i).setSelected(0);
                }
            }
        }
    }

    /**
     * 返回选择地址的结果
     *
     * @param address      地址
     * @param isAddAddress 是否是新添加的地址
     */
    private void finishWithAddress(String address, boolean isAddAddress) {
        // The whole AvailableInfo is returned as a Serializable under "EXTRA", with curAddress
        // overwritten first. is_add_address is put only for new addresses; for example,
        // finishWithAddress("X", false) leaves that key absent.
        Intent data = new Intent();
        availableInfo.setCurAddress(address);
        data.putExtra("EXTRA", availableInfo);
        if (isAddAddress) {
            data.putExtra("is_add_address", true);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
