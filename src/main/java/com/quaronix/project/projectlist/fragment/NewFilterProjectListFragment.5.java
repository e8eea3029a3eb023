package com.quaronix.project.projectlist.fragment;
import android.os.Handler;
import android.text.TextUtils;

import b.l;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 可以过滤的日流、流水项目列表Fragment
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    /**
     * These values are action codes for dispatchAction. Code 1 has no case there, and 3, 9, 10,
     * 11, 14 and 15 are matched as literals.
     */
    public static final int TYPE_DAILY = 0;//日流
    public static final int TYPE_COLLECT = 2;//收藏
    public static final int TYPE_FILTER = 4;//筛选
    public static final int TYPE_SHARE = 5;//分享
    public static final int TYPE_FLOW = 6;//流水
    public static final int TYPE_RECOMMEND = 7;//推荐
    public static final int TYPE_ELITE = 8;//精英
    public static final int TYPE_INVESTOR_FOCUS = 12;//投资人关注
    public static final int TYPE_PREFECTURE = 13;//版块项目
    public static final int TYPE_RSS = 16;//rss
    public static final int TYPE_RP_TOP = 17;//rp top
    public static final int TYPE_USER_PREFERENCE = 18;//根据用户偏好推荐项目
    public static final int TYPE_REC_BY_DATE = 19;//根据投资人日期获取推荐项目
    public static final String KEY_SHARE = "share";
    public static final int REQUEST_CODE = 33;
    public static final String EVENT_RSS_CHECK_MORE = "EVENT_RSS_CHECK_MORE";

    /**
     * Used only to delay exposure reporting after a refresh. It must be non-null before any
     * success callback that finds a refresh layout.
     */
    private Handler handler;

    LoadMoreListViewContainer loadMoreContainer;

    QuaronixRefreshLayout refreshLayout;

    private int subjectId;//查询投资项目的主体方id

    private String rssSession;//rss查询条件（json格式）

    private String rssEcho;//rss的echo

    private String rpId;//rp top查询的rp

    /**
     * 根据type查询推荐项目的type
     */
    private String recType;

    /**
     * Starts at 0 and is passed to the elite list on every page request.
     */
    private int filterState = 0;

    /**
     * Starts as null. Each first-page cache write serializes whatever this holds at that moment.
     */
    private ArrayList<DataProject> projects = null;//所有的项目

    /**
     * 第一次查询
     */
    private boolean isFirstQuery = true;

    private String sortOption = "default";//当前排序选项

    private String recDate = "";//根据投资人日期获取推荐项目的日期

    /**
     * When true, TYPE_DAILY loads by recDate instead of by sort option. recDate starts empty.
     */
    private boolean isRecByDate = false;

    /**
     * Routes a load request for one list type to its loader. page is passed through unchanged,
     * while the share and flow lists ignore it. An action with no case does nothing and triggers
     * no callback.
     */
    public void dispatchAction(int action, int page) {
        switch (action) {
            case TYPE_DAILY://获取每日日流
                // isRecByDate takes precedence over sortOption. By-date loading is reached only
                // through TYPE_DAILY, since dispatchAction has no case for TYPE_REC_BY_DATE.
                if (isRecByDate) {
                    loadRecByDate(page);
                } else {
                    // The "focus" sort uses plain paging. Any other value, including the initial
                    // "default", is sent as the keyword.
                    if ("focus".equals(sortOption)) {
                        loadProjectsByPage(page);
                    } else {
                        loadProjectsByKeyword(page, sortOption);
                    }
                }
                break;
            case TYPE_COLLECT://获取收藏
                ProjectApi.getCollectedProjects(getUserToken3(),
                        page, collectLoadCallback);
                break;
            // History, agent, meeting, daily-new and follow lists are matched on the literal codes
            // 3, 9, 10, 11, 14 and 15, so callers must pass these exact numbers.
            case 3://历史
                ProjectApi.getHistoryProjects(getUserToken3(),
                        page, historyLoadCallback);
                break;
            case TYPE_FILTER://筛选
                loadFilteredProjects(page);
                break;
            case TYPE_SHARE:
                loadShareProjects();
                break;
            case TYPE_FLOW://流水
                loadFlowProjects();
                break;
            case TYPE_RECOMMEND://推荐
                loadRecommendProjects(page);
                break;
            case TYPE_ELITE://精英
                // The elite list receives page and filterState together, so changing filterState
                // affects the next page as well as a reload.
                loadEliteProjects(page, filterState);
                break;
            case 9://代理找项目接口
                loadAgentSubProjects(page);
                break;
            case 10://投资人会议
                loadMeetingRateProjects(page);
                break;
            case 11://高关注会议室
                loadMeetingTimeProjects(page);
                break;
            case TYPE_INVESTOR_FOCUS://投资人关注（投资人评分列表）
                loadInvestorScoreProjects(page);
                break;
            case TYPE_PREFECTURE://版块项目列表
                loadPrefectureProjects(subjectId, page);
                break;
            case 14://每日新项目
                loadDailyProjects(page);
                break;
            case 15://创投界版块项目
                loadFollowProjects(subjectId, page);
                break;
            case TYPE_RSS:
                //根据分析结果推荐项目，有type时根据type查询
                if (!TextUtils.isEmpty(recType)) {
                    loadRecByType(recType, page);
                } else {
                    // Without recType, rssSession must be JSON that parses to a Map. It is parsed
                    // again on every page request.
                    loadRssProjects(rssEcho, rssSession, page);
                }
                break;
            case TYPE_RP_TOP:
                loadRpTopProjects(page, rpId);
                break;
            case TYPE_USER_PREFERENCE:
                loadRecommended(page);
                break;
        }
    }

    /**
     * 获取制定时间的项目
     *
     * @param page pageNumber
     */
    private void loadRecByDate(final int page) {
        // The by-date, by-type, recommended and rp lists use the application token, while the
        // collect, history and other home lists use getUserToken3().
        ProjectApi.getRecProjectsByDate(AppContext.getApplicationLike().getUserToken(), recDate, page,
                new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        // UI updates are skipped once the activity is gone or finishing, because a
                        // callback can arrive after the fragment has detached.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            // A failed first query shows no load-more error; only failures on
                            // later pages do. Because isFirstQuery stays true on error, the next
                            // success is still handled as the first one, including the cache
                            // write.
                            if (!isFirstQuery) {
                                // The arguments 0 and "" are passed on every later-page failure,
                                // whatever the actual error was.
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                        // hideLoading2 runs even when the activity is finishing. The cast requires
                        // the host activity to be a BaseActivity.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading2();
                        }
                    }

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        // Here the loading indicator is hidden before the finishing check, so it
                        // is cleared even if the list itself is not updated.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading2();
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    // Order matters here. The load state is set before
                                    // parseResponse runs and before isFirstQuery is cleared below,
                                    // so it happens once per fragment instance, for the first
                                    // successful page only.
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    // The list is cached as JSON under a per-user key only after
                                    // the first successful page, so the stored snapshot is
                                    // whatever projects holds right after that first parse. Later
                                    // pages never overwrite it. For example, user id 42 gives the
                                    // key KEY_REC_BY_DATE_42.
                                    PreferenceUtils.put("KEY_REC_BY_DATE_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    // Exposure reporting is posted 50 ms after finishRefresh, and
                                    // only when refreshLayout exists. handler must already be set
                                    // by then, or this call throws.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();

                                        }
                                    }, 50L);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 根据分析结果推荐项目，根据type查询
     */
    private void loadRecByType(String type, final int page) {
        // Unlike the by-date loader, neither callback here hides the activity's loading indicator.
        ProjectApi.getRecProjectsByType(AppContext.getApplicationLike().getUserToken(),
                type, page, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    // Same first-page rule as the by-date list: the state is set
                                    // before parsing and only while isFirstQuery is still true.
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    // The type is not part of this key, so every recType for one
                                    // user shares a single cached snapshot.
                                    PreferenceUtils.put("KEY_REC_BY_TYPE_" + AppContext.getApplicationLike().getUserID(),JsonUtils.toExposedJson(projects) , getActivity());
                                }
                                if (refreshLayout != null){
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户根据分析后的推荐项目
     */
    private void loadRecommended(int page) {
        ProjectApi.getBrowseProjects(AppContext.getApplicationLike().getUserToken(),
                page, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                // This list only clears the first-query flag. It neither caches
                                // projects nor reports exposures after a refresh.
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 首页RP列表
     */
    private void loadRpTopProjects(int page, final String rp) {
        ProjectApi.getRpTopProjects(AppContext.getApplicationLike().getUserToken(),
                page, "rp", rp, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    // rp is part of the key, so each rp value keeps its own cache.
                                    // For example, rp "x" for user 42 gives
                                    // KEY_RP_TOP_PROJECT_INFO_x_42.
                                    PreferenceUtils.put("KEY_RP_TOP_PROJECT_INFO_" + rp + "_" + AppContext.getApplicationLike().getUserID(),
                                            JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 首页RSS列表
     */
    private void loadRssProjects(final String echo, String sessionStr, int page) {
        // subjectId is sent as its decimal string, for example 7 becomes "7".
        ProjectApi.postProjectList(getUserToken3(), echo, String.valueOf(subjectId),
                JsonUtils.fromExposedJson(Map.class, sessionStr), page, new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    // The key uses the rssSession field, not the sessionStr
                                    // parameter. They match because dispatchAction passes the
                                    // field. For example, user 42 with session {"a":1} gives
                                    // KEY_RSS_PROJECT_INFO_42_{"a":1}.
                                    PreferenceUtils.put("KEY_RSS_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID()+ "_" + rssSession,
                                            JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }
                });
    }

    /**
     * 首页每日新项目列表
     */
    private void loadDailyProjects(int page) {
        ProjectApi.getDailyNewList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            // The daily, investor-score and meeting caches are keyed by user id
                            // only, so each holds one snapshot per user.
                            PreferenceUtils.put("KEY_DAILY_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }

    /**
     * 版块项目列表
     */
    private void loadPrefectureProjects(int brandDetailId, int page) {
        ProjectApi.getBrandProjectList(brandDetailId, getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            // The key uses the subjectId field, not brandDetailId. They match
                            // because dispatchAction passes subjectId, so each subject keeps its
                            // own cache per user.
                            PreferenceUtils.put("KEY_FREFECTURE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + subjectId,
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }





    /**
     * 首页投资人关注列表
     */
    private void loadInvestorScoreProjects(int page) {
        ProjectApi.getInvestorScoreList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_INVESTOR_SCORE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }



    /**
     * 首页高关注会议室
     */
    private void loadMeetingTimeProjects(int page) {
        ProjectApi.getMeetingCountList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_MEETING_TIME_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }
}
