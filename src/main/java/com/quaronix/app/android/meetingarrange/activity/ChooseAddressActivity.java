/*
 * Shows the meeting addresses for the current city, taken from the AvailableInfo passed in the
 * intent, and lets the user pick, edit, delete, locate or add one. onCreate runs initData, which
 * keeps only this city's entries without duplicates, and then initViews, which wires the list
 * adapter's callbacks. Picking, editing and adding each end in finishWithResult, which writes the
 * chosen address into availableInfo and returns the whole object as the result. Deletions update
 * both availableInfo's list and the adapter, pick a new current address if needed and tell the
 * server through AuthApi. Each user action first sends an analytics report through
 * userSession.executeBlock.
 */
package com.quaronix.app.android.meetingarrange.activity;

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

import b.l;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.app.android.meetingarrange.adapter.AddressListAdapter;
import com.quaronix.app.android.meetingarrange.adapter.base.BaseAddressAdapter;
import com.quaronix.app.android.meetingarrange.util.AddressEditLauncher;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.net.callback.ApiCallback;
import com.quaronix.base.android.net.api.AuthApi;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity {

    /**
     * Read from the "state" extra with default -1; reports include it only when it is 2 or more.
     */
    private int state;
    /**
     * Read from the "tab_index" extra with default 0; reports include it only when it is above 0.
     */
    private int tabIndex;
    /**
     * The list given to the adapter: addresses from availableInfo whose city equals curCity, with
     * no duplicates by equals.
     */
    private List<AvailableInfo.MeetingAddress> meetingAddresses = null;
    private AvailableInfo availableInfo = null;
    /**
     * Trimmed current address. After a delete it is compared with the removed address to decide
     * whether another row must become current.
     */
    private String curAddress = "";
    private String curCity = "";
    /**
     * Parsed with Long.parseLong for each report's object id.
     */
    private String projectId= "";

    Button backBtn;
    TextView titleTv;
    Button rightBtn;
    RecyclerView addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        ButterKnife.bind(this);
        initData();
        // When no AvailableInfo arrived, initData has already called finish(). Returning here
        // skips building the list, which needs availableInfo and meetingAddresses.
        if (availableInfo == null) {
            return;
        }
        initViews();
    }

    /**
     * Created in initViews and shared by the item callbacks, onActivityResult and updateSelection.
     * Row positions in all of them index into this adapter.
     */
    private AddressListAdapter adapter;

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        // The stay-time report for this page is tagged "APPLY_MEETING" / "CHOOSE_ADDRESS"; onPause
        // fills in its values.
        return detectorHelper.createInfo("APPLY_MEETING", "CHOOSE_ADDRESS");
    }

    @Override
    protected void onPause() {
        // Fills the stay report before super.onPause() with the project id and availableInfo's
        // current address. State and tab index use the same thresholds as the other reports.
        // availableInfo is null when the activity closed early, so the null check skips it then.
        if (stayDetectorInfo != null && availableInfo != null) {
            stayDetectorInfo.setObjectId(Long.parseLong(projectId));
            stayDetectorInfo.setStrValue1(availableInfo.getCurAddress());
            if (state >= 2) {
                stayDetectorInfo.setIntValue2(state);
            }
            if (tabIndex > 0) {
                stayDetectorInfo.setIntValue3(tabIndex);
            }
        }
        super.onPause();
    }

    private void initData() {
        state = getIntent().getIntExtra("state", -1);
        tabIndex = getIntent().getIntExtra("tab_index", 0);
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("BUNDLE_KEY_PROJECT_ID");
        availableInfo = (AvailableInfo) bundle.getSerializable("BUNDLE_KEY_AVAILABLE_TIME");
        if (availableInfo == null) {
            finish();
            return;
        } else {
            curCity = availableInfo.getCurCity();
            // A null address leaves curAddress as "" rather than null.
            if (availableInfo.getCurAddress() != null) {
                curAddress = availableInfo.getCurAddress().trim();
            }
        }
        // Without a city there is nothing to filter the addresses by, so the activity closes.
        if (TextUtils.isEmpty(curCity)) {
            finish();
        }
        // Filters by city and skips repeats. Example: entries [A in X, B in Y, A in X] with
        // curCity X give [A].
        meetingAddresses = new ArrayList<>();
        List<AvailableInfo.MeetingAddress> meetingAddrs = availableInfo.getMeetingAddrs();
        if (meetingAddrs.size() > 0) {
            for (int i = 0; i < meetingAddrs.size(); i++){
                if (curCity.equals(meetingAddrs.get(i).getCity()) && !meetingAddresses.contains(meetingAddrs.get(i))) {
                    meetingAddresses.add(meetingAddrs.get(i));
                }
            }
        }
    }

    /**
     * ButterKnife.bind runs in onCreate, but these views are also looked up here by id. Both
     * header buttons use this activity's onClick. The adapter gets curAddress so the matching row
     * starts as selected.
     */
    private void initViews() {
        backBtn = (Button) findViewById(R.id.btnBack);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightBtn = (Button) findViewById(R.id.btnRight);
        addressList = (RecyclerView) findViewById(R.id.address_list);
        backBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.use_new_address);
        rightBtn.setOnClickListener(this);
        titleTv.setText(getString(R.string.main_title_choose_address));
        backBtn.setOnClickListener(this);
        adapter = new AddressListAdapter(this, meetingAddresses, curAddress);
        adapter.setItemListener(new BaseAddressAdapter.AddressItemListener() {
            @Override
            public void onSelect(final int position) {
                userSession.executeBlock(new Runnable(){
                    @Override
                    public void run(){
                        DetectorInfo info = detectorHelper.createEmptyInfo();
                        info.setType("CHOOSE_ADDRESS");
                        info.setObjectId(Long.parseLong(projectId));
                        // An address with an empty tag is reported as "CUSTOMADDR"; otherwise its
                        // tag is sent.
                        info.setStrValue1(TextUtils.isEmpty(adapter.getItem(position).getTag()) ? "CUSTOMADDR" : adapter.getItem(position).getTag());
                        if (state >= 2) {
                            info.setIntValue2(state);
                        }
                        if (tabIndex > 0) {
                            info.setIntValue3(tabIndex);
                        }
                        info.setStrValue2(adapter.getItem(position).getAddress());
                        detectorHelper.report(info);
                    }
                });

                // Marks only the tapped row as selected before the result is returned.
                updateSelection(position);

                if (adapter.getItem(position) != null) {
                    // Returns this row's address as the new current address without the add flag.
                    finishWithResult(adapter.getItem(position).getAddress(), false);
                }
            }

            @Override
            public void onEdit(final int position) {
                userSession.executeBlock(new Runnable(){
                    @Override
                    public void run(){
                        detectorHelper.report(detectorHelper.createInfo("MANAGE_ADDR", "EDIT"));
                    }
                });

                String defaultMeetingLocation = null;
                if (adapter.getItem(position) != null) {
                    defaultMeetingLocation = adapter.getItem(position).getAddress();
                }

                // Opens the edit page for this row with its position and address. Request code 17
                // brings the outcome back to the case 17 branch of onActivityResult, which reads
                // the position back.
                AddressEditLauncher.launch(ChooseAddressActivity.this,
                        curCity, projectId,
                        1,
                        position,
                        defaultMeetingLocation,
                        -1,
                        17);
            }

            @Override
            public void onDelete(final int position) {
                userSession.executeBlock(new Runnable(){
                    @Override
                    public void run(){
                        DetectorInfo info = detectorHelper.createEmptyInfo();
                        info.setType("MANAGE_ADDR");
                        info.setSubtype("DELETE");
                        info.setStrValue1("CHOOSE_PAGE");
                        detectorHelper.report(info);
                    }
                });

                // Asks for confirmation first; the actual removal happens only inside the dialog
                // callback below.
                CommonUtils.getDialogBuilder(ChooseAddressActivity.this).b(
                        getResources().getString(R.string.tip_delete_address))
                        .c(getResources().getString(R.string.enter))
                        .d(getResources().getString(R.string.cancel))
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Stays 0 if the row's location id is not a number or the row is
                                // missing; the exception is printed and swallowed.
                                int providerLocationId = 0;
                                try {
                                    providerLocationId = Integer.parseInt(adapter.getItem(position).getLocationId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (adapter.getItem(position) != null) {
                                    String deleteAddress = adapter.getItem(position).getAddress();
                                    // The address is removed from availableInfo's full list as
                                    // well as from the adapter, so the AvailableInfo returned
                                    // later no longer contains it.
                                    availableInfo.getMeetingAddrs().remove(adapter.getItem(position));
                                    adapter.removeItem(position); // 移除

                                    // If the deleted row was the current address, the first
                                    // remaining row becomes current, or "" when the list is now
                                    // empty. Example: rows [A, B, C] with B current; deleting B
                                    // makes A current.
                                    if (curAddress != null && curAddress.equals(deleteAddress)) {
                                        if (adapter.getItem(0) != null) {
                                            curAddress = adapter.getItem(0).getAddress();
                                            availableInfo.setCurAddress(curAddress);
                                        } else {
                                            curAddress = "";
                                            availableInfo.setCurAddress("");
                                        }
                                        adapter.setSelectedAddress(curAddress);
                                    }
                                    // The server delete is sent after the local change and both
                                    // callbacks are empty, so the local removal stays whatever the
                                    // server answers.
                                    AuthApi.deleteAddress(getAccessToken(), providerLocationId, new ApiCallback<BaseRetrofitModel<Object>>() {
                                        @Override
                                        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                                        }

                                        @Override
                                        public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                                        }
                                    });
                                }
                            }
                        })
                        .b().show();
            }

            @Override
            public void onLocate(int position) {
                userSession.executeBlock(new Runnable(){
                    @Override
                    public void run(){
                        detectorHelper.report(detectorHelper.createInfo("MANAGE_ADDR", "LOCATION"));
                    }
                });

                if (adapter.getItem(position) != null) {
                    // Opens a map for this row's address text.
                    MapUtils.openLocation(ChooseAddressActivity.this, adapter.getItem(position).getAddress());
                }
            }
        });
        addressList.setAdapter(adapter);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setItemAnimator(new DefaultItemAnimator()); // set animator
        // Every row except the last gets an 8dp bottom gap. Example: at a display density of 2.0
        // that is 16 px.
        addressList.addItemDecoration(new RecyclerView.ItemDecoration() { // 设置间隔
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if(pos == parent.getAdapter().getItemCount() -1 ) { //last
                    outRect.set(0,0,0,0);
                } else {
                    outRect.set(0,0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back leaves through onBackPressed; the right button starts adding a new address.
        int id = view.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            userSession.executeBlock(new Runnable(){
                @Override
                public void run(){
                    detectorHelper.report(detectorHelper.createInfo("MANAGE_ADDR", "ADD"));
                }
            });

            Bundle bundle = new Bundle();
            bundle.putString("EXTRA", curCity);
            bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
            bundle.putInt("is_add_address", 0);
            // Opens the edit page in add mode with no row (-1) and no preset address. Request code
            // 273 is handled by the case 273 branch of onActivityResult.
            AddressEditLauncher.launch(ChooseAddressActivity.this, curCity, projectId, 0, -1,
                    null, -1, 273);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK with the current address unchanged, so the caller still gets
        // availableInfo with any deletions made on this page.
        finishWithResult(availableInfo.getCurAddress(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored and this page stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    if (data != null) {
                        // The edit page signals a deletion through "result_code_delete_address"
                        // and names the row through "edit_address_position".
                        int result = data.getExtras().getInt("result_code_delete_address", 0);
                        int position = data.getExtras().getInt("edit_address_position", -1);
                        int providerLocationId = 0;
                        try {
                            providerLocationId = Integer.parseInt(adapter.getItem(position).getLocationId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 编辑页删除了该地址
                        if (result == 1118481) {
                            if (position > -1) {
                                String deleteAddress = adapter.getItem(position).getAddress();
                                availableInfo.getMeetingAddrs().remove(adapter.getItem(position));
                                adapter.removeItem(position); // 移除

                                if (curAddress != null && curAddress.equals(deleteAddress)) {
                                    if (adapter.getItem(0) != null) {
                                        curAddress = adapter.getItem(0).getAddress();
                                        availableInfo.setCurAddress(curAddress);
                                    } else {
                                        curAddress = "";
                                        availableInfo.setCurAddress("");
                                    }
                                    adapter.setSelectedAddress(curAddress);
                                }
                                AuthApi.deleteAddress(getAccessToken(), providerLocationId, new ApiCallback<BaseRetrofitModel<Object>>() {
                                    @Override
                                    public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                                    }

                                    @Override
                                    public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                                    }
                                });
                            }
                            break;
                        }
                        // Otherwise the row was edited, and its new text arrives under "EXTRA".
                        final String address = data.getExtras().getString("EXTRA");
                        userSession.executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo info = detectorHelper.createEmptyInfo();
                                info.setType("CHOOSE_ADDRESS");
                                info.setObjectId(Long.parseLong(projectId));
                                info.setStrValue1("CUSTOMADDR");
                                info.setStrValue2(address);
                                if (state >= 2) {
                                    info.setIntValue2(state);
                                }
                                if (tabIndex > 0) {
                                    info.setIntValue3(tabIndex);
                                }
                                detectorHelper.report(info);
                            }
                        });
                        // Sends the edited text with the row's location id and the city. The
                        // callbacks are empty, so the result does not affect the local state.
                        AuthApi.updateAddress(getAccessToken(), providerLocationId, curCity, address, new ApiCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                            }

                            @Override
                            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                            }
                        });
                        // The edited row becomes the only selected one.
                        updateSelection(position);
                        // 编辑也要同步availableInfo
                        List<AvailableInfo.MeetingAddress> seen = new ArrayList<>();
                        for (int i = 0; i < availableInfo.getMeetingAddrs().size(); i++){
                            if (curCity.equals(availableInfo.getMeetingAddrs().get(i).getCity())
                                    && !seen.contains(availableInfo.getMeetingAddrs().get(i))) {
                                seen.add(availableInfo.getMeetingAddrs().get(i));
                                if (position == 0) {
                                    availableInfo.getMeetingAddrs().get(i).setAddress(address);
                                    break;
                                } else {
                                    position--;
                                }
                            }
                        }

                        // The edited address is returned as the new current address.
                        finishWithResult(address, false);
                    } else {
                        // Without data the page closes and sets no result.
                        finish();
                    }
                    break;
                case 273: // 新地址编辑
                    if (data != null) {
                        final String address = data.getExtras().getString("EXTRA");
                        userSession.executeBlock(new Runnable(){
                            @Override
                            public void run(){
                                DetectorInfo info = detectorHelper.createEmptyInfo();
                                info.setType("CHOOSE_ADDRESS");
                                info.setObjectId(Long.parseLong(projectId));
                                info.setStrValue1("CUSTOMADDR");
                                info.setStrValue2(address);
                                if (state >= 2) {
                                    info.setIntValue2(state);
                                }
                                if (tabIndex > 0) {
                                    info.setIntValue3(tabIndex);
                                }
                                detectorHelper.report(info);
                            }
                        });
                        // Returns the new address with the "is_add_address" flag. It is not added
                        // to availableInfo's list here. finish() only asks for the page to close,
                        // so the addAddress call below still runs.
                        finishWithResult(address, true);
                        AuthApi.addAddress(getAccessToken(), curCity, address, new ApiCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                            }

                            @Override
                            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                            }
                        });
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Sets the selected flag to 1 on the given row and to 0 on every other non-null row. A
     * position of -1 clears all of them.
     */
    private void updateSelection(int position) {
        for (int i = 0; i < adapter.getData().size(); i++){
            if (adapter.getItem(i) != null) {
                if (i == position) {
                    adapter.getItem(i).setSelected(1);
                } else {
                    adapter.getItem(i).setSelected(0);
                }
            }
        }
    }

    /**
     * Writes the address into availableInfo and returns the whole object under "EXTRA". Only the
     * add path sets the extra "is_add_address" flag.
     */
    private void finishWithResult(String address, boolean isAddAddress) {
        Intent intent = new Intent();
        availableInfo.setCurAddress(address);
        intent.putExtra("EXTRA", availableInfo);
        if (isAddAddress) {
            intent.putExtra("is_add_address", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
