/*
 * Shows one tab's list of meetings with pull-to-refresh and load-more paging, choosing the request
 * from meetingType, which updateMeetingType derives from the tab index. requestMeetings sends the
 * request for that type with a matching callback, and every callback passes a successful reply
 * through handleResponse into appendMeetings, which fills the meetings list behind the adapter and
 * switches between the list and the empty layout. The refreshing flag and pageIndex are shared by
 * all of these: a pull-to-refresh sets refreshing and asks for page 0 so the list is replaced,
 * while load-more clears it and asks for pageIndex so rows are appended. onResume starts a refresh
 * once whenever autoRefresh is set, and EventBus messages set that flag or force a refresh at
 * once. For investors, a calendar-sync notice above the list is shown or hidden from a stored
 * per-user choice, calendar permissions and whether the first page holds meeting-type rows.
 */
package com.quaronix.app.android.meetinglist.fragment;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.adapter.MeetingListAdapter;
import com.quaronix.app.android.meetinglist.adapter.cell.FounderMeetingCell;
import com.quaronix.app.android.meetinglist.adapter.cell.InvestorMeetingCell;
import com.quaronix.app.android.meetinglist.listener.OnMeetingListListener;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.cell.BaseCell;
import com.quaronix.base.android.adapter.cell.CellFactory;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.tab.TabPage;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.ui.loadmore.LoadMoreContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.ui.view.PinnedHeaderListView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PermissionUtils;
import com.quaronix.base.android.utils.PrefUtils;
import com.quaronix.base.android.utils.RefreshUtils;
import com.quaronix.base.android.utils.Router;
import com.quaronix.base.android.utils.StatisticsAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingListFragment extends BaseFragment implements TabPage {
    private OnMeetingListListener listener;

    private MeetingListAdapter meetingAdapter = null;
    private List<MeetingInfo> meetings = null;

    // 当前TAB类型，决定请求哪一个会议列表
    private int meetingType = 0;
    /**
     * Number of non-empty pages appended since the last refresh; appendMeetings resets it to 0 on
     * a refresh and increments it after each page with rows, and load-more requests this page
     * number.
     */
    private int pageIndex = 0;
    /**
     * True while a pull-to-refresh is in flight and false during load-more; appendMeetings uses it
     * to choose between replacing and appending rows, and the failure callbacks only report a
     * footer error when it is false.
     */
    private boolean refreshing = true;
    /**
     * Starts true so the first onResume refreshes; onResume clears it, and setAutoRefresh and some
     * events set it again for the next resume.
     */
    private boolean autoRefresh = true;

    LoadMoreListViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;
    PinnedHeaderListView meetingListView;
    EmptyLayout emptyLayout;
    TextView meetingTimeButton;
    RelativeLayout meetingTimeSetLayout;

    RelativeLayout syncMeetingNoticeLayout;

    TextView openSettingText;

    ImageView closeImage;

    private final int modeNone = 0;

    private final int modeDefault = 1;

    /**
     * Created in onCreate and used for every delayed refresh and empty-state post, so callers
     * check it for null when they may run before onCreate.
     */
    private Handler handler;

    public void setListener(OnMeetingListListener listener) {
        this.listener = listener;
    }

    /**
     * 更新会议TAB类型。
     *
     * @param meetingType tab index
     */
    public void updateMeetingType(int meetingType) {
        if (UserSession.getInstance().isInvestor()) {
            // Investor tabs are shifted down by two, so tab 3 becomes type 1 (paged investor
            // request), tab 2 becomes 0 and tab 1 becomes -1; requestMeetings then picks the
            // request from these values.
            this.meetingType = meetingType - 2;
        } else {
            //0 -》 1，2 -》 3
            this.meetingType = meetingType + 1;
        }
        // The same value is copied into the inherited tabType.
        tabType = this.meetingType;
    }

    /**
     * Not passed to any request in requestMeetings; its success path parses the reply and then
     * finishes the footer with (false, false).
     */
    private ApiCallback<BaseRetrofitModel<Object>> fallbackCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call      the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // During a pull-to-refresh only the header indicator is ended; a footer error is shown
            // only for a failed load-more.
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            loadMoreContainer.loadMoreFinish(false, false);
        }
    };

    /**
     * 请求投资人会议列表的回调
     */
    private ApiCallback<BaseRetrofitModel<Object>> investorListCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 投资人请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if(!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            // On a refresh the footer is finished before parsing; appendMeetings itself only
            // touches the footer for load-more or an empty reply, so this call is what resets it
            // after a refresh.
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                //获取数据后，显示列表数据
                meetingListView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Used for type 2. Both paths do nothing while loadMoreContainer is null, which is the case
     * until onCreateView has assigned it.
     */
    private ApiCallback<BaseRetrofitModel<Object>> ceilListCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (loadMoreContainer != null) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (!refreshing) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (loadMoreContainer != null) {
                if (refreshing) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                handleResponse(call);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    //获取数据后，显示列表数据
                    meetingListView.setVisibility(View.VISIBLE);
                }
                // Runs after every success, so whatever footer state handleResponse set, a type 2
                // list always ends with (false, false); this type has no paging.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    };

    /**
     * Used for type 3, whose list starts INVISIBLE; this callback does not reveal it, so it only
     * becomes visible when appendMeetings calls showState(1) for a non-empty reply.
     */
    private ApiCallback<BaseRetrofitModel<Object>> ceilMeetingCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
            // A failed load-more first reports the error and then still finishes the footer with
            // (false, false).
            loadMoreContainer.loadMoreFinish(false, false);
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            loadMoreContainer.loadMoreFinish(false, false);
        }
    };

    /**
     * Serves founder paged requests for types 1 and 4; on a load-more success the footer state is
     * left to appendMeetings.
     */
    private ApiCallback<BaseRetrofitModel<Object>> founderListCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    };

    /**
     * Used for type -1; after a successful reply it makes the whole refresh layout visible rather
     * than only the list.
     */
    private ApiCallback<BaseRetrofitModel<Object>> noTypeCallback =new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();

                //获取数据后，显示列表数据
                refreshLayout.setVisibility(View.VISIBLE);
            }
            loadMoreContainer.loadMoreFinish(false, false);
        }
    };

    /**
     * Used for type 0; it handles a reply in the same way as noTypeCallback.
     */
    private ApiCallback<BaseRetrofitModel<Object>> typeZeroCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        /**
         * 请求会议列表失败
         *
         * @param throwable the throwable e
         * @param call the call
         */
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            handleResponse(call);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                //获取数据后，显示列表数据
                refreshLayout.setVisibility(View.VISIBLE);
            }
            loadMoreContainer.loadMoreFinish(false, false);
        }
    };


    /**
     * 处理返回的会议信息
     *
     * @param call the response
     */
    private synchronized void handleResponse(l<BaseRetrofitModel<Object>> call) {
        // The payload is converted to JSON text and parsed again as a JSONArray. Any parse or
        // conversion failure is printed and handled as an empty reply.
        Object data = call.e().data;

        // Any exception here, including a reply whose data is not a JSON array, falls through to
        // appendMeetings(null), which handles it as an empty page.
        JSONArray meetingArray = null;
        try {
            String json = JsonUtils.toJson(data);
            meetingArray = new JSONArray(json);
            if (meetingArray != null) {
                appendMeetings(meetingArray);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                refreshing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Passing null skips the parse loop, so no JSONException can come from this call;
                // the catch only meets the throws clause.
                appendMeetings(null);
            } catch (JSONException ignored) {
                // ignored
            }
        }
    }

    /**
     * Synchronized with handleResponse, so two replies cannot interleave their updates of meetings
     * and pageIndex.
     */
    private synchronized void appendMeetings(JSONArray meetingArray) throws JSONException {
        if (refreshing) {
            // Clearing and notifying before parsing removes stale rows even when the refreshed
            // page turns out to be empty.
            meetings.clear();
            meetingAdapter.notifyDataSetChanged();
            pageIndex = 0;
        }
        if (meetingArray != null && meetingArray.length() > 0) {
            // Content is shown from the raw array length, before the investor filter below drops
            // any entries.
            showState(1);

            // json解析
            for (int j = 0; j < meetingArray.length(); j++) {
                JSONObject meetingJsonObject = meetingArray.getJSONObject(j);
                MeetingInfo meeting = JsonUtils.fromJson(MeetingInfo.class, meetingJsonObject.toString());
                // Duplicates are detected with MeetingInfo's equals, so a row already present from
                // an earlier page is not added again.
                if (!meetings.contains(meeting)) {
                    if (UserSession.getInstance().isInvestor()) {
                        // Investors keep only rows whose ceilType is empty, "meeting" or
                        // "webview"; founders keep every row.
                        if (TextUtils.isEmpty(meeting.getCeilType()) || "meeting".equals(meeting.getCeilType())
                                || "webview".equals(meeting.getCeilType())) {
                            meetings.add(meeting);
                        }
                    } else {
                        meetings.add(meeting);
                    }
                }
            }

            meetingAdapter.notifyDataSetChanged();
            // Only a load-more sets the footer here; a refresh has its footer finished by the
            // callback.
            if (!refreshing) {
                if (meetingArray.length() != 0) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }

            }

            // The sync notice is only evaluated for the first page after a refresh. For example, a
            // refresh returning 10 rows checks the notice and sets pageIndex to 1, and the next
            // load-more requests page 1 without re-checking.
            if (pageIndex == 0 && UserSession.getInstance().isInvestor()) {
                if (hasCeilMeeting()) {
                    updateSyncNotice(true);
                } else {
                    updateSyncNotice(false);
                }
            }
            pageIndex++;

        } else {
            // An empty first page hides the notice, since there are no meeting rows to sync.
            if (pageIndex == 0 && UserSession.getInstance().isInvestor()) {
                updateSyncNotice(false);
            }
            // An empty refresh hides the list at once and shows the empty state 200 ms later; the
            // activity check skips that step if the fragment has been detached by then.
            if (refreshing) {
                meetingListView.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showState(0);
                                }
                            });
                        }
                    }
                }, 200);

            } else {
                // An empty load-more page leaves pageIndex unchanged, so the next load-more asks
                // for the same page again.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler binds to the thread running onCreate, so posted runnables run on that
        // thread.
        handler = new Handler();
        // Registered here and unregistered in onDestroy, so events are still received while the
        // view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        View view = inflater.inflate(R.layout.meetinglist_fragment_meeting_list, container, false);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);
        meetingListView = (PinnedHeaderListView) view.findViewById(R.id.meetingListView);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.mEmptyLayout);
        meetingTimeButton = (TextView) view.findViewById(R.id.btnMeetingTime);
        meetingTimeSetLayout = (RelativeLayout) view.findViewById(R.id.meetingTimeSetLayout);
        syncMeetingNoticeLayout = (RelativeLayout) view.findViewById(R.id.syncMeetingNoticeLayout);
        openSettingText = (TextView) view.findViewById(R.id.txtOpenSetting);
        closeImage = (ImageView) view.findViewById(R.id.imgClose);

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the project button inside the empty layout is forwarded, and only when a
                // listener has been set.
                if (v.getId() == R.id.btnCheckProject && listener != null) {
                    listener.onCheckProject();
                }
            }
        });

        // The time-setting bar is shown only to non-investors on types 2 or 3; for example founder
        // tab 2 maps to type 3 and shows it, while any investor tab hides it.
        if (UserSession.getInstance().isInvestor() || (meetingType != 3 && meetingType != 2)) {
            meetingTimeSetLayout.setVisibility(View.GONE);
        } else {
            meetingTimeSetLayout.setVisibility(View.VISIBLE);
            meetingTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.navigate("EXTRA", "type_setting", "/main/founderavailabletime", -1, getActivity());
                }
            });
            meetingTimeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            meetingTimeButton.getPaint().setAntiAlias(true);//抗锯齿
        }


        meetingAdapter = new MeetingListAdapter(new CellFactory<MeetingInfo>() {
            @Override
            public BaseCell<MeetingInfo> createCell() {

                BaseCell<MeetingInfo> mMeetingCell;
                if (UserSession.getInstance().isInvestor()) {
                    mMeetingCell = new InvestorMeetingCell(getActivity());
                } else {
                    // Founder cells also receive the tab type and the fragment's meetings list;
                    // investor cells are built from the activity alone.
                    mMeetingCell = new FounderMeetingCell(getActivity(), meetingType);
                    ((FounderMeetingCell) mMeetingCell).setMeetings(meetings);
                }

                return mMeetingCell;
            }
        });

        // The list is created only once, so rows loaded earlier survive when the view is rebuilt.
        if (meetings == null) {
            meetings = new ArrayList<>();
        }

        meetingAdapter.setData(meetings);

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();

        // 加载更多
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Clearing refreshing before the request makes the reply append rows instead of
                // replacing them.
                refreshing = false;
                // 加载更多时页码至少从1开始
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                requestMeetings(pageIndex);
            }
        });

        // Type 3 hides the list until data arrives, installs a pinned header starting hidden at
        // position -1, and forwards every scroll position to the adapter.
        if (meetingType == 3) {
            meetingListView.setVisibility(View.INVISIBLE);

            View meetingHeader = getActivity().getLayoutInflater().inflate(
                    R.layout.meetinglist_view_meeting_header, meetingListView, false);

            meetingHeader.setVisibility(View.GONE);
            meetingListView.setPinnedHeaderView(meetingHeader);
            meetingListView.setHeaderPosition(-1);

            loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem,
                                     int visibleItemCount,
                                     int totalItemCount) {
                    meetingAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }

        meetingListView.setAdapter(meetingAdapter);

        // 下拉刷新
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Whether a pull may start is checked against the meeting list rather than the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrame, meetingListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                // Set before the request so the reply clears the old rows; any error from
                // scrolling to the top is ignored so the refresh still starts.
                refreshing = true;
                try {
                    meetingListView.setSelection(0);
                } catch (Exception e) {
                    // ignored
                }

                requestMeetings(0);
                RefreshUtils.notifyRefresh();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so one request to auto-refresh produces one refresh;
        // after 150 ms the list is scrolled to the top (only if it has rows) and a refresh is
        // started.
        if (autoRefresh) {
            autoRefresh = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (meetingAdapter != null) {
                        if (meetingAdapter.getCount() > 0) {
                            meetingListView.setSelection(0);
                        }
                    }
                    refreshLayout.startRefresh();
                }
            }, 150);

        }
    }

    @Override
    public void setAutoRefresh() {
        autoRefresh = true;
        if (meetingListView != null) {
            meetingListView.setSelection(0);
        }
    }

    public void scrollToTopAndRefresh() {
        if(handler != null) {
            // Does nothing before onCreate has created the handler; otherwise scrolls to the top
            // after 300 ms and starts a refresh.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (meetingAdapter != null) {
                        if (meetingAdapter.getCount() > 0) {
                            meetingListView.setSelection(0);
                        }
                    }
                    refreshLayout.startRefresh();
                }
            }, 300);
        }
    }

    /**
     * 请求会议列表
     *
     * @param index 页码
     */
    private void requestMeetings(int index) {

        switch (meetingType) {
            case -1:
                AuthApi.getNoTypeMeetings(getAccessToken(), noTypeCallback);
                break;
            case 0:
                AuthApi.getTypeZeroMeetings(getAccessToken(), typeZeroCallback);
                break;
            case 1:
                if (UserSession.getInstance().isInvestor()) {
                    AuthApi.getInvestorMeetings(getAccessToken(), index, investorListCallback);
                } else {
                    AuthApi.getFounderMeetings(getAccessToken(), index, founderListCallback);
                }
                break;
            case 2:
                AuthApi.getCeilListMeetings(getAccessToken(), ceilListCallback);
                break;
            case 3:
                AuthApi.getCeilMeetings(getAccessToken(), ceilMeetingCallback);
                break;
            case 4:
                AuthApi.getFounderMeetings(getAccessToken(), index, founderListCallback);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Types 7 and 8 only set autoRefresh, so they take effect on the next onResume, with 7
        // applying only to type 1 tabs; type 23 refreshes immediately.
        switch (messageEvent.getType()) {
            case 7:
                if (meetingType == 1) {
                    autoRefresh = true;
                }
                break;
            case 8:
                autoRefresh = true;
                break;
            case 23:
                if(getActivity() != null) {
                    ((BaseActivity) getActivity()).hideWaitDialog();
                    RefreshUtils.notifyRefresh();
                    meetingListView.setSelection(0);
                    // The refresh starts 100 ms after scrolling up, and the parent, which is cast
                    // to MeetingManagerFragment, is told to update its other tabs with this tab's
                    // type.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.startRefresh();
                        }
                    }, 100);

                    //更新其他tab状态
                    if (getParentFragment() != null) {
                        ((MeetingManagerFragment) getParentFragment()).updateOtherTabs(meetingType);
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * State 0 swaps the list for the empty layout, whose button only investors see; state 1 shows
     * the list; any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0: //no content
                meetingListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(6);
                emptyLayout.setButtonVisibility(UserSession.getInstance().isInvestor());
                break;
            case 1: //has content
                meetingListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @param visible 是否可见
     */
    @Override
    public void setVisibleChange(boolean visible) {
        // A stored notice choice hides the notice here, but this path never shows it.
        refreshSyncNoticeVisibility();
        buildStayDetectorInfo(visible, MeetingListFragment.class.getSimpleName());
    }


    /**
     * 未记录过用户选择且日历权限未全部开启时，根据是否有会议数据显示或隐藏同步会议提醒
     */
    private void updateSyncNotice(boolean hasCeil) {

        // The preference key combines the user ID and app version, so each user is asked again
        // after an app update; -1 means no choice yet, 1 is stored after opening settings and 0
        // after closing.
        if (UserSession.getInstance().isInvestor()&&getActivity() != null) {
            int needShow = PrefUtils.getInt("KEY_SYNC_MEETING_NOTICE" + UserSession.getInstance().getUserID() + CommonUtils.getAppVersion(), getActivity(), -1);
            // With no stored choice, the notice is managed only when write or read calendar access
            // is missing; when both are granted its visibility is left as it is.
            if (needShow == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean hasW = PermissionUtils.checkOp(getActivity(), "OP_WRITE_CALENDAR");
                boolean hasR = PermissionUtils.checkOp(getActivity(), "OP_READ_CALENDAR");

                if (!hasW || !hasR) {
                    // These params place the refresh layout below the notice bar, and every path
                    // that shows or hides the bar applies them.
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.BELOW, R.id.syncMeetingNoticeLayout);
                    if (hasCeil) {
                        syncMeetingNoticeLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setLayoutParams(params);

                        openSettingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrefUtils.putInt("KEY_SYNC_MEETING_NOTICE" + UserSession.getInstance().getUserID() + CommonUtils.getAppVersion(), 1, getActivity());
                                StatisticsAgent.getInstance(getActivity()).onEvent("OPEN_SETTING", "CALENDAR");
                                Router.openAppSettings(getActivity());
                                refreshLayout.setLayoutParams(params);
                                syncMeetingNoticeLayout.setVisibility(View.GONE);
                            }
                        });

                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrefUtils.putInt("KEY_SYNC_MEETING_NOTICE" + UserSession.getInstance().getUserID() + CommonUtils.getAppVersion(), 0, getActivity());
                                refreshLayout.setLayoutParams(params);
                                syncMeetingNoticeLayout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        refreshLayout.setLayoutParams(params);
                        syncMeetingNoticeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A stored choice, or an SDK below KitKat, always hides the notice.
                syncMeetingNoticeLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns true if any non-null row has ceilType "meeting" or an empty ceilType; rows of type
     * "webview" do not count, and a null list gives false.
     */
    private boolean hasCeilMeeting() {
        boolean hasCeilMeeting = false;
        if (meetings != null) {
            for (int i = 0; i < meetings.size(); i++) {
                if (meetings.get(i) != null
                        && ("meeting".equals(meetings.get(i).getCeilType()) || TextUtils.isEmpty(meetings.get(i).getCeilType()))) {
                    hasCeilMeeting = true;
                    break;
                }
            }
        }
        return hasCeilMeeting;
    }

    private void refreshSyncNoticeVisibility() {
        // Any recorded choice, whether 0 or 1, hides the notice; with none recorded the visibility
        // is left unchanged.
        if (PrefUtils.getInt("KEY_SYNC_MEETING_NOTICE" + UserSession.getInstance().getUserID() + CommonUtils.getAppVersion(), getActivity(), -1) != -1) {
            syncMeetingNoticeLayout.setVisibility(View.GONE);
        }
    }
}
