/*
 * Shows one tab of an investor's home project list, either the recommended feed ("default") or the
 * remarked feed ("projectRemark"), and reports which projects have been on screen. Pages come from
 * the base list presenter into onRefresh and onLoadMore, which append them to the matching list
 * and redraw the shared MultiTypeAdapter. A cached first page is restored from preferences on view
 * creation, and onWriteCache saves each new one under the same key. Scroll and resume events mark
 * a window of positions whose projects are recorded as exposed. Those ids are sent back as
 * "exposedIds" on the next refresh. Clicks go through a chain of user-status and privilege checks
 * before opening the detail page.
 */
package com.quaronix.project.projectlist.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.quaronix.app.android.fragment.InvestorHomeFragment
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api2.FriendUserApi
import com.quaronix.base.android.application.HomeDataCache
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.DataProject
import com.quaronix.base.android.model.PrivilegeInfo
import com.quaronix.base.android.model.ProjectInfo
import com.quaronix.base.android.model.StarFieldInfo
import com.quaronix.base.android.model.UserInfo
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.LogUtils
import com.quaronix.base.android.utils.PreferenceUtils
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.commonlib.base.EtherBaseListFragment
import com.quaronix.commonlib.base.ListItemModel
import com.quaronix.commonlib.multitype.MultiTypeAdapter
import com.quaronix.commonlib.util.ToastUtil
import com.quaronix.interfaces.ItemClickListener
import com.quaronix.interfaces.RecyclerTouchListener
import com.quaronix.project.R
import com.quaronix.project.projectlist.model.EmptyInfo
import com.quaronix.project.projectlist.model.LastViewLine
import com.quaronix.project.projectlist.model.MissProjectEntranceInfo
import com.quaronix.project.projectlist.viewbinder.EmptyItemBinder
import com.quaronix.project.projectlist.viewbinder.MarkLineItemViewBinder
import com.quaronix.project.projectlist.viewbinder.MissProjectEntranceItemViewBinder
import com.quaronix.project.projectlist.viewbinder.ProjectItemViewBinder
import com.quaronix.project.projectlist.viewbinder.TagRecommendItemViewBinder
import com.quaronix.project.projectlist.viewbinder.UnScanItemViewBinder
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.project_home_investor_child_fragment.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class InvestorHomeChildFragment : EtherBaseListFragment() {
    private lateinit var mActivity: BaseActivity
    /**
     * Tab key read from the "tabType" argument in bindViews; it picks which list, page counter and
     * request path are used throughout.
     */
    var mTabType: String = "default"
    private var orderType = "default"
    /**
     * Next page numbers for each tab, passed to presenter.setStartPage; refreshBodyListWithData
     * raises them per page and resets them to 1 on a refresh.
     */
    private var mCurrentPageNumRec = 1
    private var mCurrentPageNumRemark = 1
    private var recProjectList: MutableList<ListItemModel> = ArrayList()
    private var remarkProjectList: MutableList<ListItemModel> = ArrayList()
    private lateinit var projectAdapter: MultiTypeAdapter
    /**
     * Guard that makes exposeProjects skip a call that arrives while a pass is still running.
     */
    private var isRunning = false
    /**
     * Set on the first downward scroll; from then on exposeInResume takes its window from the
     * scroll values instead of the initial 0..0.
     */
    private var isFromBack = false
    private var isFragmentVisible = false
    private var sourceType = "default"
    /**
     * Inclusive index window scanned by exposeProjects; both start at 0, so only position 0 is
     * checked until the list has been scrolled down.
     */
    private var startIndex = 0
    private var maxCount = 0
    /**
     * Span last minus first of the visible positions; with first=3 and last=9 it is 6, so the
     * window becomes 3..9.
     */
    private var visibleCount = 0
    private var lastExposeIndex = 0
    /**
     * Every project id marked exposed in this fragment; joined into the "exposedIds" parameter of
     * the next default-tab refresh.
     */
    private val exposedIdSets = HashSet<String>()

    override fun getLayoutId(): Int {
        return R.layout.project_home_investor_child_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so moduleTpInfo can be read later when building route bundles.
        mActivity = activity as BaseActivity
        // Cache is shown before the adapter is attached; refreshBodyListWithData attaches the
        // adapter itself if rv_results has none yet.
        getDataFromCache()
        initLoadMore()
        setOnItemClickListenerForList()
        addScrollListenerForRv()
    }

    /**
     * Exposure is reported when scrolling settles; the scroll callback itself only records the
     * window.
     */
    private fun addScrollListenerForRv() {
        rv_results.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    exposeInResume()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls update the window, so scrolling back up keeps the last
                // window that was seen going down.
                if (dy > 0) {
                    val manager = rv_results.layoutManager as LinearLayoutManager
                    val first = manager.findFirstVisibleItemPosition()
                    val last = manager.findLastVisibleItemPosition()
                    // Same choice of list as the rest of the fragment, since any tab other than
                    // "default" uses remarkProjectList.
                    val list = if (mTabType != "default") remarkProjectList else recProjectList
                    if (list[first] is ProjectInfo) {
                        val info = list[first] as ProjectInfo
                        // Posts the top project's unExposeCnt through EventBus under code 142 for
                        // whichever subscriber listens for it.
                        EventBus.getDefault().post(ResponseResult(142, info.unExposeCnt))
                    }
                    lastExposeIndex = first
                    isFromBack = true
                    if (isVisible) {
                        // The span is only kept while the fragment is visible, so an earlier span
                        // stays in place otherwise.
                        visibleCount = last - first
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-runs exposure on every resume, for example after returning from the detail page,
        // using the last window.
        exposeInResume()
    }

    private fun exposeInResume() {
        // Each call fixes sourceType to "HOME" and flags the fragment as visible before the scan.
        sourceType = "HOME"
        isFragmentVisible = true
        // Once the list has been scrolled down, the window starts at the last top position seen
        // while scrolling and covers the last recorded span.
        if (isFromBack) {
            startIndex = lastExposeIndex
            maxCount = startIndex + visibleCount
        }
        exposeProjects()
    }

    // 上报可见范围内尚未曝光的项目
    private fun exposeProjects() {
        if (!isRunning) {
            isRunning = true
            val list = if (mTabType == "default") recProjectList else remarkProjectList
            // Inclusive range, and indexes past the list end are skipped, so a window of 3..9 on a
            // 5-item list checks only 3 and 4.
            for (index in startIndex..maxCount) {
                if (list.size > index && "project" == list[index].modelType) {
                    val info = list[index] as ProjectInfo
                    val projectId = info.projectId
                    // The id is remembered locally even when HomeDataCache already holds it, so it
                    // is still sent as exposed on refresh.
                    exposedIdSets.add(projectId)
                    // A PROJECT_EXPOSE detector record is only created when addToKeyedSet returns
                    // false for the id under the "default" key.
                    if (!HomeDataCache.getInstance().addToKeyedSet(projectId, "default")) {
                        AppContext.getApplicationLike().executeBlock {
                            try {
                                val detectorInfo = detectorStore.createWithType("PROJECT_EXPOSE")
                                // projectId is a String here; if toLong throws, the catch below
                                // drops the error and no record is saved.
                                detectorInfo.objectId = projectId.toLong()
                                detectorInfo.subtype = "HOME"
                                detectorInfo.strValue2 = "default"
                                detectorStore.saveSafely(detectorInfo)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            isRunning = false
        }
    }

    /**
     * The touch listener's position is used to index whichever list belongs to the current tab.
     */
    private fun setOnItemClickListenerForList() {
        rv_results.addOnItemTouchListener(RecyclerTouchListener(activity, rv_results, object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (mTabType == "default") {
                    onProjectItemClick(recProjectList, position)
                } else {
                    onProjectItemClick(remarkProjectList, position)
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        }))
    }

    private fun onProjectItemClick(list: List<ListItemModel>, position: Int) {
        // Clicks on an empty list do nothing; the branches below go by the app-wide user status.
        if (list.size > 0) {
            if (AppContext.getApplicationLike().userStatus == UserInfo.STATUS_REVIEWED) {
                val hasPrivileges = AppContext.getApplicationLike().hasPrivileges("projectview")
                // Only "project" rows react; lines, entrances and other rows at a valid position
                // are ignored.
                if (position in list.indices && "project" == list.getOrNull(position)?.modelType) {
                    val info = list[position] as ProjectInfo
                    // Privilege value 2 opens the detail at once and 4 asks the server for a
                    // remaining count first; any other value leaves the click without effect.
                    if (hasPrivileges == 2) {
                        openProjectDetail(info, position, list)
                    } else if (hasPrivileges == 4) {
                        onProjectViewedLimited(info, position, list)
                    }
                }
            } else if (AppContext.getApplicationLike().userStatus == UserInfo.STATUS_NOT_REVIEW) {
                val bundle = Bundle()
                bundle.putString("moduleTpInfo", mActivity.moduleTpInfo)
                RouteHelper.navigateWithBundle(bundle, "/logincertificate/certificateIdentity", activity)
            } else if (AppContext.getApplicationLike().userStatus == UserInfo.STATUS_CLOSURE) {
                val bundle = Bundle()
                bundle.putString("moduleTpInfo", mActivity.moduleTpInfo)
                RouteHelper.navigateWithBundle(bundle, "/logincertificate/verfying", context)
            } else {
                val bundle = Bundle()
                bundle.putInt("KEY_CERTIFY_SOURC", 0)
                bundle.putString("moduleTpInfo", mActivity.moduleTpInfo)
                RouteHelper.navigateWithBundle(bundle, "/main/myinformationactivity", activity)
            }
        }
    }

    /**
     * Shows a loading state, then lets the server's count decide: -1 opens the detail, 0 shows an
     * alert with the server title and comment, and any other value asks for confirmation before
     * opening.
     */
    private fun onProjectViewedLimited(info: ProjectInfo, position: Int, list: List<ListItemModel>) {
        showLoading2()
        FriendUserApi.getPrivilegeCount(
                AppContext.getApplicationLike().userToken,
                info.projectId,
                "viewProject",
                object : Callback<BaseRetrofitModel<PrivilegeInfo>> {
                    override fun onResponse(call: Call<BaseRetrofitModel<PrivilegeInfo>>,
                                            response: Response<BaseRetrofitModel<PrivilegeInfo>>) {
                        hideLoading3()
                        try {
                            // A missing body throws here and ends up in the catch below, which
                            // shows the same error toast as a network failure.
                            val privilegeInfo = response.body()!!.data
                            val title = privilegeInfo.title
                            val comment = privilegeInfo.comment
                            val visitCount = privilegeInfo.count
                            when {
                                visitCount == -1 -> {
                                    openProjectDetail(info, position, list)
                                }
                                visitCount == 0 -> CommonUtils.showAlertDialog(context, title, comment)
                                else -> CommonUtils.showConfirmDialog(
                                        context,
                                        title,
                                        comment,
                                        object : CommonUtils.ConfirmCallback {
                                            override fun onConfirm() {
                                                openProjectDetail(info, position, list)
                                            }
                                        })
                            }
                        } catch (e: Exception) {
                            ToastUtil.showToast(R.string.privilege_error_tip)
                        }

                    }

                    override fun onFailure(call: Call<BaseRetrofitModel<PrivilegeInfo>>, t: Throwable) {
                        hideLoading3()
                        ToastUtil.showToast(R.string.privilege_error_tip)
                    }
                })
    }

    /**
     * Marks the row viewed on its first open only, so viewedCount grows by one once; info is the
     * same object as list[position] for both callers.
     */
    private fun openProjectDetail(info: ProjectInfo, position: Int, list: List<ListItemModel>) {
        if (info.viewed == 0) {
            (list[position] as ProjectInfo).viewed = 1
            (list[position] as ProjectInfo).viewedCount = (list[position] as ProjectInfo).viewedCount + 1
        }
        // Redraws the whole list so the viewed state shows when the user comes back.
        projectAdapter.notifyDataSetChanged()
        val bundle = Bundle()
        bundle.putSerializable("EXTRA", info)
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "default")
        bundle.putString("sourceForCount", "")
        bundle.putString("BUNDLE_KEY_SHARE_ID", "")
        bundle.putString("moduleTpInfo", mActivity.moduleTpInfo)
        RouteHelper.navigateWithBundle(bundle, "/projectdetail/page", activity)
    }

    /**
     * Relies on initEvents having created projectAdapter before onViewCreated, otherwise the
     * lateinit access throws.
     */
    private fun initLoadMore() {

        rv_results.adapter = projectAdapter
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh rebuilds the request for the current tab and sends it at once.
            initDataHelperConfig(mTabType)
        }
    }

    /**
     * Does nothing without a presenter; an unknown tab type sends no request but still resets the
     * loading mode.
     */
    private fun initDataHelperConfig(tabType: String) {
        if (presenter != null) {
            when (tabType) {
                "projectRemark" -> initProjectRemarkDataHelperConfig()
                "default" -> {
                    var exposeIds = ""
                    if (!exposedIdSets.isEmpty()) {
                        // 去掉 HashSet.toString() 两端的方括号
                        val idsString = exposedIdSets.toString()
                        // For ids {"12", "34"} the set prints as "[12, 34]" and the parameter
                        // becomes "12, 34"; HashSet order is not fixed.
                        exposeIds = idsString.substring(1, exposedIdSets.toString().length - 1)
                    }
                    initOtherDataHelperConfig(exposeIds)
                }
            }
            //重置loading状态
            setLoadingMode(com.quaronix.commonlib.base.LoadingUIMode.DROP_DOWN_REFRESH)
        }
    }

    /**
     * With send false the path and empty parameter map are only stored on the presenter, so a
     * later load-more uses them without a request now.
     */
    private fun initProjectRemarkDataHelperConfig(send: Boolean = true) {
        val map = HashMap<String, Any>()
        presenter?.setStartPage(mCurrentPageNumRemark)
        if (send) presenter?.requestData("s/project/getHomeProjectsRemark", map)
        else presenter?.setUrlAndParams("s/project/getHomeProjectsRemark", map)
    }

    private fun initOtherDataHelperConfig(exposeIds: String = "", send: Boolean = true) {
        val map = HashMap<String, Any>()
        // orderType is always "default" here, so both orderType and exposedIds are sent;
        // exposedIds may be empty.
        if (!TextUtils.isEmpty(orderType)) {
            map["orderType"] = orderType
        }
        if ("default" == orderType) {
            map["exposedIds"] = exposeIds
        }
        // Reviewed users of userType 8 get the "ByFa" path, other reviewed users the normal home
        // path, and everyone else the not-verified path.
        val url = if (AppContext.getApplicationLike().userStatus == UserInfo.STATUS_REVIEWED) {
            if (AppContext.getApplicationLike().userType == 8)
                "s/project/getHomeProjectsByFa"
            else
                "s/project/getHomeProjects"
        } else {
            "s/project/getAllProjectsNotVerified"
        }
        presenter?.setStartPage(mCurrentPageNumRec)
        if (send) presenter?.requestData(url, map) else presenter?.setUrlAndParams(url, map)
    }

    private fun getDataFromCache() {
        // Key combines the user id and tab type, so each user and tab has its own cached first
        // page; onWriteCache writes the same key.
        val cacheForFirstIn = PreferenceUtils.getString("cache_for_list_first_in_" + AppContext.getApplicationLike().userID + "_" + mTabType, activity, "")
        if (!TextUtils.isEmpty(cacheForFirstIn)) {
            val cacheList = presenter.parseFlow(cacheForFirstIn)
            // A cached page is treated like a refresh, which clears the tab's list and sets its
            // page counter back to 1.
            if (cacheList != null && cacheList.size > 0)
                refreshBodyListWithData(true, cacheList)
        }
    }

    /**
     * Runs before initEvents reads mTabType for the binders; arguments!! throws when the fragment
     * was created without arguments.
     */
    override fun bindViews(view: View?) {
        refreshLayout = view?.findViewById<View>(R.id.refreshLayout) as com.scwang.smartrefresh.layout.api.RefreshLayout?
        if (arguments!!.containsKey("tabType")) {
            mTabType = arguments!!.getString("tabType")
            LogUtils.error("mTabType", InvestorHomeFragment::class.java.simpleName + "====" + mTabType)
        }
    }

    /**
     * A refresh replaces the tab's list, while a null list shows the error toast and leaves the
     * current rows in place.
     */
    override fun onRefresh(response: Response<BaseRetrofitModel<Any>>?, list: List<ListItemModel>?) {
        super.onRefresh(response, list)
        finishLoadMoreStatus()

        if (list != null) {
            refreshBodyListWithData(true, list)
        } else
            onLoadDataError()
    }

    override fun onLoadMore(response: Response<BaseRetrofitModel<Any>>?, list: List<ListItemModel>?) {
        super.onLoadMore(response, list)
        finishLoadMoreStatus()
        LogUtils.debug(InvestorHomeChildFragment::class.java.simpleName, "currentTab = "
            + mTabType + ", mCrrentRecPageNum " + mCurrentPageNumRec + " + mCrrentRemacNum "
            + mCurrentPageNumRemark + " + lsitsize " + list?.size)
        // An empty page ends paging with the no-more-data state, and a null page shows the error
        // toast instead.
        if (list != null) {
            if (list.size > 0) {
                refreshBodyListWithData(false, list)
                refreshLayout.setEnableLoadMore(true)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else
            onLoadDataError()

    }

    /**
     * Stores the response data as JSON under the tab's cache key so the next view creation can
     * show it before the network answers.
     */
    override fun onWriteCache(response: Response<BaseRetrofitModel<Any>>?) {
        super.onWriteCache(response)
        val data = response?.body()?.data
        val json = JsonUtils.toExposedJson(data)
        val jsonObj = JSONObject(json)
        PreferenceUtils.putString("cache_for_list_first_in_" + AppContext.getApplicationLike().userID + "_" + mTabType,
                jsonObj.toString(), context)
    }

    private fun onLoadDataError() {
        ToastUtil.showCancelStarToast(activity, "加载数据出错，请稍后再试~~")
    }

    override fun onEmpty() {
        super.onEmpty()
        onLoadDataError()
    }

    /**
     * Lets the parent hand over a first page it already loaded; the presenter is configured
     * without a request, pageIndex is set to 0 and the response is passed to dispatchResult.
     */
    fun onFirstPageLoad(response: Response<BaseRetrofitModel<Any>>?, tabType: String) {
        mTabType = tabType
        // The parent sent page 0; the next page comes from its path and parameters, as page 1.
        if (tabType == "projectRemark") initProjectRemarkDataHelperConfig(false) else initOtherDataHelperConfig(send = false)
        presenter.pageIndex = 0
        presenter.dispatchResult(true, response)
        // Both counters are set to 1 after the dispatch, whatever it changed, so the next
        // load-more asks for page 1.
        mCurrentPageNumRec = 1
        mCurrentPageNumRemark = 1
    }

    /**
     * Counter example: a load-more with the counter at 2 leaves it at 3, while a refresh raises it
     * and then sets it back to 1.
     */
    private fun refreshBodyListWithData(clear: Boolean = false, list: List<ListItemModel>) {
        convertModelListToProjectList(list)
        if (mTabType == "projectRemark") {
            mCurrentPageNumRemark++
            if (clear) {
                remarkProjectList.clear()
                mCurrentPageNumRemark = 1
            }
            remarkProjectList.addAll(list)
            // The adapter receives the fragment's own list, so later changes to it show after
            // notifyDataSetChanged.
            projectAdapter.setItems(remarkProjectList)
        } else if (mTabType == "default") {
            mCurrentPageNumRec++
            if (clear) {
                recProjectList.clear()
                mCurrentPageNumRec = 1
            }
            recProjectList.addAll(list)
            projectAdapter.setItems(recProjectList)
        }
        // Needed when the cached page is shown from getDataFromCache before initLoadMore has
        // attached the adapter.
        if (rv_results.adapter == null) {
            rv_results.adapter = projectAdapter
        }
        projectAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a DataProject for each row by modelType and hands the list to HomeDataCache; types
     * not named below keep only their realIndex.
     */
    private fun convertModelListToProjectList(list: List<ListItemModel>) {
        if (list.size > 0) {
            val dataProjects = ArrayList<DataProject>()
            // clickCounts is cleared per batch, so realIndex is counted from the start of each
            // page for each model type.
            clickCounts.clear()
            for (i in list.indices) {
                val project = DataProject()
                val data = list[i]
                if (data.modelType == "project") {
                    project.type = "project"
                    project.projectInfo = data as ProjectInfo
                } else if (data.modelType == "miss_project_entrance") {
                    project.type = "miss_project_entrance"
                    project.missProjectEntrance = (data as MissProjectEntranceInfo).missProjectEntrance
                } else if (data.modelType == "line") {
                    project.type = "line"
                    project.lineInfo = (data as LastViewLine).lineInfo
                } else if (data.modelType == "tagRecommend") {
                    project.type = "tagRecommend"
                    project.fieldInfos = data.modelData as MutableList<StarFieldInfo.FieldInfo>
                } else if (data.modelType == "lastView") {
                    project.type = "lastView"
                    project.lastViewInfo = data as DataProject.LastViewInfo
                }
                project.realIndex = incrementClickCount(data.modelType)
                // setProjects receives the list being built on each loop pass.
                HomeDataCache.getInstance().setProjects(dataProjects)
                dataProjects.add(project)
            }
        }
    }

    private fun finishLoadMoreStatus() {
        // Only a running load-more is finished; refresh states are left to the layout.
        if (refreshLayout.state === RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun initEvents() {
        // Each model class gets its own binder; mTabType must already be set by bindViews because
        // it is passed to the binders here.
        projectAdapter = MultiTypeAdapter()
        projectAdapter.register(ProjectInfo::class.java, ProjectItemViewBinder(activity!!, mTabType, ""))
        projectAdapter.register(MissProjectEntranceInfo::class.java, MissProjectEntranceItemViewBinder(activity!!, mTabType))
        projectAdapter.register(LastViewLine::class.java, MarkLineItemViewBinder(activity!!, mTabType))
        projectAdapter.register(DataProject.LastViewInfo::class.java, UnScanItemViewBinder(activity!!))

        // Plain EthBaseModel rows are split by modelType: "tagRecommend" uses the tag binder, and
        // "noHomeProject" or any other type gets the empty binder.
        projectAdapter.register(com.quaronix.commonlib.base.EthBaseModel::class.java).to(
                TagRecommendItemViewBinder(activity!!),
                EmptyItemBinder()
        ).withLinker { _, t ->
            when (t.modelType) {
                "tagRecommend" -> TagRecommendItemViewBinder::class.java
                "noHomeProject" -> EmptyItemBinder::class.java
                else -> EmptyItemBinder::class.java
            }
        }
    }

    /**
     * Registers which class each modelType key is parsed into, matching the types
     * convertModelListToProjectList checks and the adapter draws.
     */
    override fun initData() {
        if (presenter != null) {
            presenter.registerModel("project", ProjectInfo::class.java)
            presenter.registerModel("miss_project_entrance", MissProjectEntranceInfo::class.java)
            presenter.registerModel("line", LastViewLine::class.java)
            // "tagRecommend" and "noHomeProject" are parsed as arrays, so their rows carry a list
            // in modelData.
            presenter.registerModelList("tagRecommend", Array<StarFieldInfo.FieldInfo>::class.java)
            presenter.registerModel("lastView", DataProject.LastViewInfo::class.java)
            presenter.registerModelList("noHomeProject", Array<EmptyInfo>::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
