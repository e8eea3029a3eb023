package com.quaronix.project.projectlist.fragment;

import android.os.Handler;

import b.l;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.quaronix.base.android.callback.StateCallback;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that fills one project list from one of several endpoints, with pull-to-refresh and
 * load-more. Each loader reports into the same projectList, adapter and firstPage flag.
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {

    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;

    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int TYPE_INVESTOR_GRADE2 = 12;

    public static final int ITEM_TYPE_ERROR = 13;

    public static final int LOAD_TYPE_NINETEEN = 19;

    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;

    QuaronixRefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;

    /**
     * True until a first page is parsed successfully. It decides whether an error reaches the
     * load-more footer and whether the result is cached.
     */
    private boolean firstPage = true;
    private AdvertiseInfo advertiseInfo;
    private Handler handler;
    private int brandId;
    public static final String SHARE_TYPE = "share";

    /**
     * 0x21 is request code 33.
     */
    public final static int REQUEST_CODE_REFRESH = 0x21;

    public static final String RSS_CHECK_MORE_EVENT = "EVENT_RSS_CHECK_MORE";



    /**
     * The first page is cached per user under the meeting-rate key.
     */
    private void loadMeetingRateProjects(int page) {
        ProjectApi.getMeetingRateList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, l<BaseRetrofitModel<Object>> response) {
                // The response can arrive after the host activity is gone or finishing. In that
                // case no view is touched.
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                // A failed first page shows no load-more error. Only the refresh indicator is
                // closed.
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                // Also skipped when loadMoreContainer is null, because the steps below use it.
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                // Marked as finished with more pages expected before parsing, so a parse failure
                // inside parseResponse can still override it with "no more".
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                // Cleared only after parseResponse, which branches on firstPage. Only the first
                // page is cached, keyed by user ID so accounts never share an entry.
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_MEETING_RATE_PROJECT_INFOT_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    // Exposures are reported 50 ms later through handler, not at once. The handler
                    // must be set before any success arrives, and nothing is reported when
                    // refreshLayout is null.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * The first page is cached per user and brandId, with page and size passed through unchanged.
     */
    private void loadFollowProjects(int page, int size) {
        ProjectApi.getPrefectureList(getUserToken3(), page, size, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    // The key also carries brandId, so each brand keeps its own first-page cache.
                    PreferenceUtils.putString("KEY_FOLLOW_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * Needs advertiseInfo to be set. Unlike the paged loaders, a success here never changes
     * firstPage or the load-more state, and nothing is cached.
     */
    private void loadFlowProjects() {
        ProjectApi.getAdvProjects(
                AppContext.getApplicationLike().getUserToken(),
                advertiseInfo.getFlowId(),
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable e, l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                        }
                        if (!firstPage) {
                            loadMoreContainer.loadMoreError(0, "");
                        }
                    }

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        parseResponse(response);
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50);
                        }
                    }
                });
    }


    /**
     * The first page is cached per user under the recommend key.
     */
    private void loadRecommendProjects(int page) {
        ProjectApi.getRecommendProjects(AppContext.getApplicationLike().getUserToken(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_RECOMMEND_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * The first page is cached per user under the elite key, with page and size passed through
     * unchanged.
     */
    private void loadEliteProjects(int page, int size) {
        ProjectApi.getEliteProjects(AppContext.getApplicationLike().getUserToken(),  page, size, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_ELITE_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }


    /**
     * The first page is cached per user under the agent-sub key.
     */
    private void loadAgentSubProjects(int page) {
        ProjectApi.getFocusProjectList(AppContext.getApplicationLike().getUserToken(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_AGENT_SUB_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }


    /**
     * A request is made only while hosted by ShareProjectActivity; elsewhere the call does
     * nothing. Results go to loadMoreCallback.
     */
    private void loadShareProjects() {
        if (getActivity() == null || !(getActivity() instanceof ShareProjectActivity)) {
            return;
        }
        ProjectApi.getShareProjects(getUserToken3(), ((ShareProjectActivity) getActivity()).getShareId(), loadMoreCallback);
    }



    /**
     * Results go to projectLoadCallback, and the argument after page is sent empty.
     */
    private void loadProjectsByKeyword(int page, String keyword) {
        ProjectApi.getHomeProjects(getUserToken3(),  keyword,page,"", projectLoadCallback,AppContext.getApplicationLike().getUserType());
    }

    /**
     * Caches nothing. Both callbacks cast the host to BaseActivity to hide its loading view, so
     * this must run inside one.
     */
    private void loadProjectsByPage(int page) {
        ProjectApi.getFocusProjects(getUserToken3(),page,new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
                ((BaseActivity)getActivity()).hideLoading2();
            }

            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                }

                if (refreshLayout != null) {
                    // resetRefresh runs before refreshComplete here, while the other loaders only
                    // complete.
                    refreshLayout.resetRefresh();
                    refreshLayout.refreshComplete();
                }
                ((BaseActivity)getActivity()).hideLoading2();
            }
        });
    }

    /**
     * Does nothing unless hosted by ProjectFindActivity. The request uses that activity's current
     * rss type and label, and results go to refreshCallback.
     */
    public void loadFilteredProjects(int page) {
        if (getActivity() == null || !(getActivity() instanceof ProjectFindActivity)) {
            return;
        }
        ProjectApi.getRssProjects(getUserToken3(), ((ProjectFindActivity) getActivity()).getRssInfo().getType(), ((ProjectFindActivity) getActivity()).getCurrentLabel().getLabel(), page, refreshCallback);
    }

    /**
     * Reads firstPage, so callers must clear firstPage only after this returns. It is synchronized
     * on the fragment, so two responses never parse into projectList at once.
     */
    private synchronized void parseResponse(l<BaseRetrofitModel<Object>> response) {
        Object object = response.f().data;
        try {

            JSONObject jsonObject = new JSONObject(JsonUtils.toExposedJson(object));
            if (jsonObject != null) {
                parseFlow(jsonObject);
            } else {
                if (!firstPage) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    projectList.clear();
                    clickCounts.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            loadMoreContainer.loadMoreFinish(false, false);
            e.printStackTrace();
        }
    }

}
