/*
 * Shows a service home screen: when its tab is selected it requests the service home data with the
 * user token, turns the returned JSON array into one MeetingBundle and hands it to a
 * ServiceManagerAdapter behind a RecyclerView. Each array entry carries a type field that picks a
 * parser, and each parser fills one slot of the bundle: meeting item, list result, detail or
 * sponsor. The parsed bundle is kept in servicesInfo, which both network callbacks, the event
 * handler and showProcessedUrl share. showProcessedUrl opens the web page linked to the
 * "processed" source entry, fetching data first through reloadCallback when nothing is cached. The
 * fragment listens on EventBus between onCreateView and onDestroyView, and clears meeting tab dot
 * notices on each resume.
 */
package com.quaronix.meeting.meetinglist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.StarNoticeInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.model.MeetingBundle;
import com.quaronix.meeting.meetinglist.model.MeetingDetail;
import com.quaronix.meeting.meetinglist.model.MeetingItem;
import com.quaronix.meeting.meetinglist.model.MeetingListResult;
import com.quaronix.meeting.meetinglist.model.MeetingSponsor;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesManagerFragment extends BaseFragment{
    private final String tag3 = getClass().getSimpleName();
    /**
     * Values of each array entry's type field. parseServicesInfo compares them with equals, so
     * matching is case sensitive and any other type is skipped.
     */
    private final String latestMeetingType = "latestMeeting";
    private final String meetingType = "meeting";
    private final String sourceType = "source";
    private final String upCcType = "UpCC";

    /**
     * JSON keys read by the parsers. Several are reused across entry types; for example, typeKey
     * names both the entry type and a field inside sourceInfo and contactInfo items.
     */
    private final String typeKey = "type";
    private String countKey = "count";
    private String linkUrlKey = "linkUrl";
    private String sourceInfoKey = "sourceInfo";
    private String lastOneKey = "lastOne";
    private String statisticsDescKey = "statisticsDesc";
    private String titleKey = "title";
    private String linkKey = "link";
    private String typeTextKey = "typeText";
    private String contactInfoKey = "contactInfo";
    private String dataKey = "data";
    private String startTimeKey = "startTime";
    private String projectIdKey = "projectId";
    private String addressKey = "address";

    private TextView titleView;
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    RelativeLayout headerLayout;

    ServiceManagerAdapter adapter;
    /**
     * Last parsed bundle. It is null before the first successful parse and after one that failed,
     * and showProcessedUrl and refreshAdapter read it.
     */
    MeetingBundle servicesInfo;


    /**
     * Used for the request made on tab selection. onError does nothing, so a failed request leaves
     * servicesInfo and the adapter as they were.
     */
    private BaseCallback<BaseRetrofitModel<Object>> latestCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            String json = JsonUtils.toExposedJson(response.body().data);
            // Cleared before parsing. A null JSON string therefore leaves servicesInfo null
            // without touching the adapter, while a parse that throws still passes null to the
            // adapter through the finally block.
            servicesInfo = null;
            if (json != null) {
                try {
                    servicesInfo = parseServicesInfo(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    adapter.setServiceData(servicesInfo);
                }
            }
        }
    };

    /**
     * Parses the same way as latestCallback, but showProcessedUrl uses it only when no data is
     * cached, so the page can be opened once loading ends.
     */
    private BaseCallback<BaseRetrofitModel<Object>> reloadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            String json = JsonUtils.toExposedJson(response.body().data);
            servicesInfo = null;
            if (json != null) {
                try {
                    servicesInfo = parseServicesInfo(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    adapter.setServiceData(servicesInfo);
                }
            }
            // Opens the "processed" page once fresh data is in. If parsing left servicesInfo null,
            // nothing is opened.
            if (servicesInfo != null) {
                // Calling it only with non-null data also keeps showProcessedUrl from starting
                // another fetch through this same callback after a failed parse.
                showProcessedUrl();
            }
        }
    };

    @Override
    public void recordTab(boolean isSelected, String tab) {
        super.recordTab(isSelected, tab);

        // Only a selection triggers a fetch. Each selection issues a new request, and the result
        // arrives through latestCallback.
        if (isSelected) {
            MeetingApi.getServiceHome(AppContext.getApplicationLike().getUserToken(), latestCallback);
        }
    }

    /**
     * Builds a fresh bundle from a JSON array of entries. Exceptions inside a type's parser are
     * caught per entry, so a broken entry drops only its own slot. An element that is not an
     * object, or that lacks a string type, throws out of this method, and the caller then gets no
     * bundle. When two entries share a type, the later one overwrites the earlier slot. Example:
     * for [{type:meeting},{type:other},{type:UpCC}], parseMeeting runs, the second entry is
     * skipped, and parseCountLink runs.
     */
    @NonNull
    private MeetingBundle parseServicesInfo(String json) throws JSONException {
        MeetingBundle mServicesInfo = new MeetingBundle();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemDetail = array.getJSONObject(i);
            String type = itemDetail.getString(typeKey);
            if (type.equals(latestMeetingType)) {
                try {
                    parseLatestMeeting(mServicesInfo, itemDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(meetingType)) {
                try {
                    parseMeeting(mServicesInfo, itemDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(sourceType)){
                try {
                    parseSource(mServicesInfo, itemDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(upCcType)) {
                try {
                    parseCountLink(mServicesInfo, itemDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mServicesInfo;
    }


    /**
     * Maps the entry's data object to a MeetingItem through JsonUtils. A null result leaves the
     * bundle's meeting item unset, and a missing data object throws to parseServicesInfo.
     */
    private void parseLatestMeeting(MeetingBundle mServicesInfo, JSONObject itemDetail) throws JSONException {
        MeetingItem meetingItem = JsonUtils.fromExposedJson(MeetingItem.class, itemDetail.getJSONObject(dataKey).toString());
        if (meetingItem != null) {
            mServicesInfo.setMeetingItem(meetingItem);
        }
    }

    /**
     * Reads count into the sponsor name and linkUrl into the sponsor company. A sponsor is stored
     * even when data has neither key; both fields then keep their defaults.
     */
    private void parseCountLink(MeetingBundle mServicesInfo, JSONObject itemDetail) throws JSONException {
        JSONObject data = itemDetail.getJSONObject(dataKey);

        MeetingSponsor sponsor = new MeetingSponsor();
        if (data.has(countKey)) {
            sponsor.setName(data.optString(countKey));
        }
        if (data.has(linkUrlKey)) {
            sponsor.setCompany(data.optString(linkUrlKey));
        }

        mServicesInfo.setSponsor(sponsor);
    }

    /**
     * Fills a MeetingDetail from the entry's data: the sourceInfo list, the lastOne group with its
     * contacts, and statisticsDesc as location. If any element of sourceInfo or contactInfo is not
     * a JSON object, the method throws and no detail is stored for this entry.
     */
    private void parseSource(MeetingBundle mServicesInfo, JSONObject itemDetail) throws JSONException {
        JSONObject data = itemDetail.getJSONObject(dataKey);

        MeetingDetail detail = new MeetingDetail();

        // sourceInfo
        if (data.has(sourceInfoKey)) {
            JSONArray array = data.optJSONArray(sourceInfoKey);
            // Each item maps type to member name and link to member role. showProcessedUrl later
            // looks up the role of the member named "processed". A sourceInfo value that is not an
            // array gives an empty list.
            ArrayList<MeetingDetail.MeetingMember> list = new ArrayList<>();
            if (array !=null) {
                for (int i = 0; i < array.length(); i++) {
                    MeetingDetail.MeetingMember member = new MeetingDetail.MeetingMember();
                    if (array.getJSONObject(i).has(typeKey)) {
                        member.setName(array.optJSONObject(i).optString(typeKey));
                    }
                    if (array.getJSONObject(i).has(linkKey)) {
                        member.setRole(array.optJSONObject(i).optString(linkKey));
                    }
                    list.add(member);
                }
            }

            detail.setMembers(list);

        }

        // lastOne
        MeetingDetail.MeetingGroup meetingGroup = new MeetingDetail.MeetingGroup();
        // The group is stored only when lastOne is a JSON object; otherwise the detail has no
        // group.
        JSONObject lastOneObj = data.optJSONObject(lastOneKey);
        if (lastOneObj != null) {

            // Field mapping is title to owner, link to remark, typeText to code, status to title
            // and detail to subtitle. For an absent key, the matching setter is not called.
            if (lastOneObj.has(titleKey)) {
                meetingGroup.setOwner(lastOneObj.optString(titleKey));
            }

            if (lastOneObj.has(linkKey)) {
                meetingGroup.setRemark(lastOneObj.optString(linkKey));
            }

            if (lastOneObj.has(typeTextKey)) {
                meetingGroup.setCode(lastOneObj.optString(typeTextKey));
            }

            if (lastOneObj.has("status")) {
                meetingGroup.setTitle(lastOneObj.optString("status"));
            }

            if (lastOneObj.has("detail")) {
                meetingGroup.setSubtitle(lastOneObj.optString("detail"));
            }

            // contactInfo
            if (lastOneObj.has(contactInfoKey)) {
                JSONArray array = lastOneObj.optJSONArray(contactInfoKey);
                // Contact items map name to value, phone to unit, type to label, wechat to type
                // and position to note. Every item is added, even one with none of these keys.
                ArrayList<MeetingDetail.MeetingGroup.MeetingGroupItem> list = new ArrayList<>();
                if (array !=null) {
                    for (int i = 0; i < array.length(); i++) {
                        MeetingDetail.MeetingGroup.MeetingGroupItem groupItem = new MeetingDetail.MeetingGroup.MeetingGroupItem();

                        if (array.getJSONObject(i).has("name")) {
                            groupItem.setValue(array.optJSONObject(i).optString("name"));
                        }
                        if (array.getJSONObject(i).has("phone")) {
                            groupItem.setUnit(array.optJSONObject(i).optString("phone"));
                        }
                        if (array.getJSONObject(i).has(typeKey)) {
                            groupItem.setLabel(array.optJSONObject(i).optString(typeKey));
                        }
                        if (array.getJSONObject(i).has("wechat")) {
                            groupItem.setType(array.optJSONObject(i).optString("wechat"));
                        }
                        if (array.getJSONObject(i).has("position")) {
                            groupItem.setNote(array.optJSONObject(i).optString("position"));
                        }
                        list.add(groupItem);
                    }
                }

                meetingGroup.setItems(list);
            }

            detail.setGroup(meetingGroup);
        }

        // statisticsDesc
        if (data.has(statisticsDescKey)) {
            // An empty description is stored as an empty string; otherwise the value is read again
            // and stored as the location.
            String locationStr = data.optString(statisticsDescKey);
            detail.setLocation(TextUtils.isEmpty(locationStr) ? "" : data.optString(statisticsDescKey));
        }

        mServicesInfo.setDetail(detail);
    }

    /**
     * Builds one section from data.lastOne: startTime to label, projectId to detail, title to
     * status and address to remark. Contact items map name to value, type to name and phone to
     * unit. Nothing is stored when lastOne is not an object, and a missing data object throws to
     * parseServicesInfo.
     */
    private void parseMeeting(MeetingBundle mServicesInfo, JSONObject itemDetail) throws JSONException {
        if (itemDetail.getJSONObject(dataKey).optJSONObject(lastOneKey) != null) {
            // Cannot be null here, because the check above already read both objects.
            JSONObject data = itemDetail.optJSONObject(dataKey).optJSONObject(lastOneKey);

            MeetingListResult listResult = new MeetingListResult();
            MeetingListResult.MeetingSection section = new MeetingListResult.MeetingSection();

            if (data.has(startTimeKey)) {
                section.setLabel(data.optString(startTimeKey));
            }

            if (data.has(projectIdKey)) {
                section.setDetail(data.optString(projectIdKey));
            }

            if (data.has(titleKey)) {
                section.setStatus(data.optString(titleKey));
            }

            if (data.has(addressKey)) {
                section.setRemark(data.optString(addressKey));
            }

            if (data.has(contactInfoKey)) {
                JSONArray array = data.optJSONArray(contactInfoKey);
                ArrayList<MeetingListResult.MeetingSection.MeetingSectionItem> list = new ArrayList<>();
                if (array !=null) {
                    for (int i = 0; i < array.length(); i++) {
                        MeetingListResult.MeetingSection.MeetingSectionItem sectionItem = new MeetingListResult.MeetingSection.MeetingSectionItem();
                        if (array.getJSONObject(i).has("name")) {
                            sectionItem.setValue(array.optJSONObject(i).optString("name"));
                        }

                        if (array.getJSONObject(i).has(typeKey)) {
                            sectionItem.setName(array.optJSONObject(i).optString(typeKey));
                        }

                        if (array.getJSONObject(i).has("phone")) {
                            sectionItem.setUnit(array.optJSONObject(i).optString("phone"));
                        }
                        list.add(sectionItem);
                    }
                }
                section.setRecords(list);
            }

            listResult.setData(section);
            mServicesInfo.setListResult(listResult);
        }
    }

    public ServicesManagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The adapter created here is the one both network callbacks update, so the callbacks rely
        // on this having run.
        View view = initViews(inflater, container);

        // Registered per view and unregistered in onDestroyView, so events arrive only while the
        // view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the header layout to ImmersionBar as the title bar of the hosting activity.
        ImmersionBar.setTitleBar(getActivity(),(RelativeLayout) view.findViewById(R.id.headerLayout));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so dot notices added while the fragment was away are cleared when
        // it returns.
        clearMeetingDot();
    }

    /**
     * 清除小红点数据
     */
    private void clearMeetingDot() {
        // Removes every entry of type MEETING_TAB_DOT from the list returned by getStarNoticeInfos
        // and posts one event per removal. After a removal, i is stepped back so the element that
        // slid into slot i is checked too. For [A, DOT, DOT, B], removing at 1 gives [A, DOT, B];
        // index 1 is then checked again and the second dot is removed.
        List<StarNoticeInfo> infoList = AppContext.getApplicationLike().getStarNoticeInfos();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i) != null && "MEETING_TAB_DOT".equals(infoList.get(i).getType())) {
                    infoList.remove(i);
                    i--;
                    // tell listeners that the meeting tab dot was removed
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(15));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @NonNull
    private View initViews(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the returned view is added to the container by the fragment
        // framework.
        View view = inflater.inflate(R.layout.services_fragment_manager, container, false);

        titleView = (TextView) view.findViewById(R.id.titleTv);
        titleView.setText(R.string.main_title_service);

        recyclerView = (RecyclerView) view.findViewById(R.id.servicesRecyclerView);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.mEmptyLayout);

        adapter =new ServiceManagerAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly. Codes other than 63
     * are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallback(ResponseResult event) {
        switch (event.getCode()) {
            // event code that asks for the service list to be shown again
            case 63:
                refreshAdapter();
                break;
        }
    }

    /**
     * With cached data, finds the role of the last member named processed and opens it as a web
     * page. With nothing cached, starts a fetch whose callback calls this method again after a
     * successful parse.
     */
    public void showProcessedUrl() {
        if (servicesInfo != null) {
            MeetingDetail detail = servicesInfo.getDetail();
            if (detail != null) {
                List<MeetingDetail.MeetingMember> members = detail.getMembers();
                if (members != null && members.size() > 0) {
                    String linkUrl = "";
                    for (int i = 0; i < members.size(); i++) {
                        // Later matches overwrite earlier ones. For members (processed,u1),
                        // (other,u2), (processed,u3) the link is u3; with no match it stays empty
                        // and nothing opens.
                        linkUrl = "processed".equals(members.get(i).getName()) ? members.get(i).getRole() : linkUrl;
                    }

                    // The activity check skips navigation when the fragment has no activity, for
                    // example when the response arrives after it was detached.
                    if (getActivity() != null && !TextUtils.isEmpty(linkUrl)) {
                        RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL", linkUrl,"/main/webiewforjs",-1,getActivity());
                    }
                }
            }
        } else {
            MeetingApi.getServiceHome(AppContext.getApplicationLike().getUserToken(), reloadCallback);
        }
    }

    /**
     * Resends the cached bundle to the adapter without a network request, and does nothing when no
     * bundle has been parsed.
     */
    private void refreshAdapter() {
        if (servicesInfo != null) {
            adapter.setServiceData(servicesInfo);
        }
    }
}
