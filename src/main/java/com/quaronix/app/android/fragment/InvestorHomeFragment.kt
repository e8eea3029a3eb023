/*
 * Runs the investor home screen: a pull-to-refresh project list whose header holds an ad banner, a
 * grid of prefecture entries and an order-filter area with tabs, all rebuilt from the model list
 * of each refresh response. On view creation the per-user cached response is parsed and drawn
 * first, then an auto-refresh calls initDataHelperConfig, which picks an endpoint for
 * currentTabType and sends it through the presenter. onRefresh stops the refresh animation,
 * rewrites the cache, stores the header models for the current tab, rebuilds the header and hands
 * the response to the visible child fragment. The per-tab init flags decide whether selecting a
 * tab scrolls the app bar or starts a new refresh. EventBus events close any running refresh and
 * can start another, and ad exposure records each banner flowId at most once in a shared set.
 */
package com.quaronix.app.android.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.LinearLayout
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.application.ProjectListManager
import com.quaronix.base.android.etherui.tablayout.tab.OnTabSelectListener
import com.quaronix.base.android.model.AdvertiseInfo
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.ColumnGridInfo
import com.quaronix.base.android.model.ColumnInfo
import com.quaronix.base.android.model.OrderFilterArea
import com.quaronix.base.android.model.OrderFilterInfo
import com.quaronix.base.android.model.UserInfo
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.ResponseResult as DataEvent
import com.quaronix.base.android.utils.DotInfoUtils
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.LogUtils
import com.quaronix.base.android.utils.PreferenceUtils
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.base.android.utils.StatisticReporter
import com.quaronix.base.android.utils.WeChatMiniProgramUtils
import com.quaronix.commonlib.base.EtherBaseListFragment
import com.quaronix.commonlib.base.ListItemModel as EthBaseModel
import com.quaronix.commonlib.util.ToastUtil
import com.quaronix.project.R
import com.quaronix.project.projectlist.adapter.ColumnGridAdapter
import com.quaronix.project.projectlist.adapter.HomeViewPagerAdapter
import com.quaronix.project.projectlist.fragment.InvestorHomeChildFragment
import com.quaronix.project.projectlist.utils.GlideImageLoader
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.project_home_investor_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * presenter and refreshLayout come from EtherBaseListFragment; this class only configures the
 * presenter's requests and reacts to its onRefresh and onEmpty callbacks.
 */
class InvestorHomeFragment : EtherBaseListFragment() {

    /**
     * These flags become true once refreshHeaderItemInfos has stored header models for that tab,
     * from cache or network. After that, selecting the tab scrolls to the top instead of
     * auto-refreshing.
     */
    private var isRecTabInit = false
    private var isRemarkTabInit = false

    private var vpAdapter: HomeViewPagerAdapter? = null
    /**
     * The listener is kept in a field so onDestroyView can remove this exact instance from the
     * coordinator's tree observer.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Raw banner page index from onPageSelected; exposeAd maps it to an ad-list index.
     */
    private var mCurrentViewPagerIndex = 0
    /**
     * Selects both the request sent in initDataHelperConfig and which per-tab header list
     * refreshHeaderItemInfos fills.
     */
    private var currentTabType = TAB_REC
    /**
     * Sent as the orderType parameter; while it is "default", an exposedIds parameter is sent too.
     */
    private var orderType = "default"

    /**
     * Hides the toast view when its delayed message arrives.
     */
    private var dissMissToastHandler = DissMissToastHandler()
    /**
     * Per-tab copies of the header models, so switching tabs can redraw the header without a new
     * request.
     */
    private var recHeaderInfos = mutableListOf<EthBaseModel>()
    private var remarkHeaderInfos = mutableListOf<EthBaseModel>()
    /**
     * Replaced whenever an "advertiseList" model arrives; exposeAd indexes into the current list.
     */
    private var advertiseInfos = mutableListOf<AdvertiseInfo>()
    private var orderFilterList = mutableListOf<OrderFilterInfo>()
    /**
     * Stays -1 until an event with code 142 supplies a count.
     */
    private var unExposeCount: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.project_home_investor_fragment
    }

    override fun bindViews(view: View?) {
        // The cast lets a null view produce a null refreshLayout instead of throwing.
        refreshLayout = view?.findViewById<View>(R.id.refreshLayout) as com.scwang.smartrefresh.layout.api.RefreshLayout?

    }

    /**
     * The keys registered here are the modelType values that refreshHeaderOnReload matches when it
     * walks the response models.
     */
    override fun initData() {
         presenter?.apply {
             registerModelList("advertiseList", Array<AdvertiseInfo>::class.java)
             registerModel("orderArea", OrderFilterArea::class.java)
             registerModel("prefectures", ColumnInfo::class.java)
         }
    }

    override fun initEvents() {

    }
    /**
     * The cache is drawn before the network refresh, so the header shows saved content while the
     * request is running.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<EtherBaseListFragment>.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(activity, project_title_toolbar)
        // Registered here and unregistered in onDestroyView, so onEventCallBack only runs while
        // the view exists.
        EventBus.getDefault().register(this)
        common_header_content.setOnClickListener {
            onSearchLayoutClick()
        }

        exposeAdOnCanBeViewed()
        // The toolbar fades in as the app bar collapses. For example, verticalOffset -150 with
        // totalScrollRange 300 gives a fraction of 0.5, so white is drawn with alpha 127.
        project_abl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
          var alpha = Math.abs(verticalOffset * 1.0f)
          project_title_toolbar.setBackgroundColor(changeAlpha(resources.getColor(R.color.white), alpha/appBarLayout.totalScrollRange))
        })

        getDataFromCache()
        refreshLayout.autoRefresh()
        // Every pull-to-refresh re-requests whichever tab is current at that moment.
        refreshLayout.setOnRefreshListener(OnRefreshListener { initDataHelperConfig(currentTabType) })
    }

    /**
     * On each scroll of the coordinator, getGlobalVisibleRect reports whether any part of the
     * banner is on screen. If it is, the current page's ad is exposed. The Rect is reused across
     * calls, and the dedup set in exposeAd keeps repeated scroll events from recording an ad
     * twice.
     */
    private fun exposeAdOnCanBeViewed() {
        val rect = Rect()
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener{
            if (project_banner.getGlobalVisibleRect(rect)){
                LogUtils.error("coordinator", "ad is can be viewed")
                exposeAd(mCurrentViewPagerIndex)
            }
        }
        project_coordinator_root.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    /**
     * Traced with three ads: pos 0 maps to 2, pos 4 maps to 0, and pos 2 maps to 1. With one ad
     * every position maps to 0. With no ads the index stays as passed, the range check below fails
     * and nothing is recorded.
     */
    private fun exposeAd(pos: Int) {
        var currentPos = pos
        // Map the banner page index to an index in the ad list
        if (advertiseInfos.size > 0) {
            if (advertiseInfos.size > 1) {
                if (currentPos == 0) {
                    currentPos = advertiseInfos.size - 1
                } else if (currentPos == advertiseInfos.size + 1) {
                    currentPos = 0
                } else {
                    currentPos--
                }
            } else {
                currentPos = 0
            }
        }
        var advertiseInfo : AdvertiseInfo? = null
        if (currentPos >= 0 && currentPos < advertiseInfos.size) {
            advertiseInfo = advertiseInfos[currentPos]
        }
        if (advertiseInfo != null) {
            val flowId = advertiseInfos[currentPos].flowId
            // The flowId is added to the ProjectListManager singleton's set before the record is
            // built. Each flowId is therefore recorded at most once for as long as that set keeps
            // its contents.
            if (ProjectListManager.getInstance().exposedAdIds != null) {
                if (!ProjectListManager.getInstance().exposedAdIds.contains(flowId)) {
                    ProjectListManager.getInstance().exposedAdIds.add(flowId)
                    AppContext.getApplicationLike().executeBlock {
                        val detectorInfo = detectorStore.createWithType("ADVERTISE_EXPOSE")
                        // An empty flowId still saves a record, just without an objectId.
                        if (!TextUtils.isEmpty(flowId))
                            detectorInfo.objectId = flowId.toLong()
                        detectorStore.saveSafely(detectorInfo)
                    }
                }
            }
        }
    }

    /**
     * For an unrecognised tab type no request is sent, but load-more is still re-enabled.
     */
    private fun initDataHelperConfig(tabType:String) {
        presenter?.let {
            // The page is reset before the request so the first page is fetched. Load-more is
            // reopened afterwards.
            it.startPage = 0
            LogUtils.error("refresh", "refresh currentab ==" + tabType)
            when (tabType) {
                TAB_REC -> initOtherDataHelperConfig()
                TAB_PROJECT_REMARK -> initProjectRemarkDataHelperConfig()
                else -> {

                }
            }
            refreshLayout.setEnableLoadMore(true)
        }
    }

    private fun updateUnExposeCount(count: Int) {
        unExposeCount = count
    }

    /**
     * Reads the same per-user key that writeCache writes. At startup currentTabType is TAB_REC, so
     * cached models fill the recommendation header and mark that tab initialised.
     */
    private fun getDataFromCache() {
        val cachedJson = PreferenceUtils.getString("cache_for_list_first_in_" + AppContext.getApplicationLike().userID, activity, "")
        if (!TextUtils.isEmpty(cachedJson)) {
            val listResponse = presenter.parseFlow(cachedJson)
            if (listResponse != null) {
                refreshHeaderItemInfos(listResponse)
            }
        }
    }

    /**
     * Opens search with the source value, type "project" and the host's moduleTpInfo. The cast
     * requires the host activity to be a BaseActivity.
     */
    private fun onSearchLayoutClick() {
        detectorStore.createWithType("SEARCH_IN_MAIN")
        val bundle = Bundle()
        bundle.putString("up_source", strValue)
        bundle.putString("type", "project")
        bundle.putString("moduleTpInfo", (activity as BaseActivity).moduleTpInfo)
        RouteHelper.navigateWithBundle(bundle, "/search/searchactivity", activity)
    }


    /**
     * Clearing vpAdapter matters because initListPageAdapter only builds an adapter while the
     * field is null, so a recreated view gets a fresh pager setup.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let { project_coordinator_root.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        vpAdapter = null
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the pager and tab strip only once per view. Later calls with a different filter list
     * leave the existing adapter unchanged. The pager uses the activity's fragment manager and
     * starts on tab 0.
     */
    private fun initListPageAdapter(list: MutableList<OrderFilterInfo>) {
        if (vpAdapter == null) {
            vpAdapter = HomeViewPagerAdapter(activity!!.supportFragmentManager, activity!!, list)
            project_vp.setNoScroll(true)
            project_vp.adapter = vpAdapter
            sliding_tab.setViewPager(project_vp)
            sliding_tab.currentTab = 0
            sliding_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    onSlidingTabSelected(position)
                }
                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    /**
     * A tab that already has data scrolls the app bar to the top; otherwise autoRefresh loads it
     * through initDataHelperConfig with the new type. Stored header models for that tab are then
     * redrawn immediately. Any other tab type only updates currentTabType.
     */
    private fun onSlidingTabSelected(position: Int) {
        if (vpAdapter != null) {
            // The tab's key is its type; the adapter keeps the keys aligned with the titles.
            currentTabType = vpAdapter!!.tabKeys[position]
        }
        LogUtils.error("currentTabType", "currentTabType===" + currentTabType)
        when (currentTabType) {
            TAB_PROJECT_REMARK -> {
                if (isRemarkTabInit) {
                    scrollToTop()
                } else {
                    refreshLayout.autoRefresh()
                }
                if (remarkHeaderInfos.size > 0) {
                    refreshHeaderOnReload(remarkHeaderInfos)
                }
            }
            TAB_REC -> {
                if (isRecTabInit) {
                    scrollToTop()
                } else {
                    refreshLayout.autoRefresh()
                }
                if (recHeaderInfos.size > 0) {
                    refreshHeaderOnReload(recHeaderInfos)
                }
            }
        }
    }

    /**
     * Nothing happens when the app bar's layout params carry no behavior.
     */
    private fun scrollToTop() {
        val layoutParams = project_abl.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior != null) {
            // Feeds a 282 dp pre-scroll into the app bar's behavior as if the nested view had
            // scrolled. The last argument is the non-touch scroll type.
            behavior.onNestedPreScroll(project_coordinator_root,
                    project_abl,
                    project_nsv,
                    0,
                    CommonUtils.dpToPx(activity, 282),
                    intArrayOf(0, 0),
                    ViewCompat.TYPE_NON_TOUCH)
        }
    }

    /**
     * The remark tab sends an empty parameter map, and startPage is reset again right before
     * requesting.
     */
    private fun initProjectRemarkDataHelperConfig() {
        val paramMap = HashMap<String, String>()
        presenter?.let {
            it.startPage = 0
            it.requestData("s/project/getHomeProjectsRemark", paramMap)
        }
    }

    /**
     * Endpoint choice: a reviewed user with userType 8 gets getHomeProjectsByFa, any other
     * reviewed user gets getHomeProjects, and every other status gets getAllProjectsNotVerified.
     * The refresh path passes no argument, so exposedIds goes out as an empty string.
     */
    private fun initOtherDataHelperConfig(exposeIds: String = "") {
        val paramMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(orderType)) {
            paramMap["orderType"] = orderType
        }
        if ("default" == orderType) {
            paramMap["exposedIds"] = exposeIds
        }
        val applicationLike = AppContext.getApplicationLike()
        val userStatus = applicationLike.userStatus
        val userType = applicationLike.userType
        val url = when (userStatus) {
            UserInfo.STATUS_REVIEWED -> {
                if (userType == 8) {
                    "s/project/getHomeProjectsByFa"
                } else {
                    "s/project/getHomeProjects"
                }
            }
            else -> {
                "s/project/getAllProjectsNotVerified"
            }
        }
        presenter?.requestData(url, paramMap)
    }

    /**
     * A null area hides the whole filter row and stops there. Otherwise the tab strip is hidden
     * for one filter and shown for two; for more than two, or for none, its visibility is left as
     * it was. Adapter setup, the remind row and the toast still run with a copy of the list.
     */
    private fun bindDataForOrderFilter(orderFilterArea: OrderFilterArea?) {
        if (orderFilterArea == null) {
            app_ll_order_filter.visibility = View.GONE
        } else {
            orderFilterList = orderFilterArea.orderFilterList
            if (orderFilterList.size > 0) {
                app_ll_order_filter.visibility = View.VISIBLE
                if (orderFilterList.size == 1) {
                    sliding_tab.visibility = View.GONE
                } else if (orderFilterList.size == 2) {
                    sliding_tab.visibility = View.VISIBLE
                }
            }
            initListPageAdapter(orderFilterList.toMutableList())
            updateRecRemindLayout(orderFilterArea)
            updateRemindToast(orderFilterArea)
        }
    }

    /**
     * Each call with text queues another hide message 5000 ms later. Earlier messages stay queued,
     * so the first one to arrive hides the toast.
     */
    private fun updateRemindToast(orderFilterArea: OrderFilterArea?) {
        if (orderFilterArea != null && !TextUtils.isEmpty(orderFilterArea.getToast())) {
            project_tv_toast.visibility = View.VISIBLE
            project_tv_toast.text = orderFilterArea.getToast()
            val msg = dissMissToastHandler.obtainMessage()
            dissMissToastHandler.sendMessageDelayed(msg, 5000)
        } else {
            project_tv_toast.visibility = View.GONE
        }
    }

    /**
     * The row is shown only for a non-empty filterText; a null area hides it. A filterCount of 3
     * hides the icon and shows "3" in the badge, while 0 or less shows the plain icon.
     */
    private fun updateRecRemindLayout(orderFilterArea: OrderFilterArea?) {
         if (!TextUtils.isEmpty(orderFilterArea?.filterText)) {
             rl_order_list.visibility = View.VISIBLE
         } else {
             rl_order_list.visibility = View.GONE
         }
        if (orderFilterArea != null) {
            project_tv_filter_field_remind.text = if (!TextUtils.isEmpty(orderFilterArea.filterText)) orderFilterArea.filterText else ""
            if (orderFilterArea.filterCount > 0) {
                img_filter_icon.visibility = View.GONE
                tv_number_icon.visibility = View.VISIBLE
               tv_number_icon.text = orderFilterArea.filterCount.toString()
            } else {
                img_filter_icon.visibility = View.VISIBLE
                tv_number_icon.visibility = View.GONE
            }
            btn_filter.setOnClickListener { RouteHelper.navigateByUserStatus("/main/rssfield", activity) }
        }
    }


    /**
     * A new adapter is built on each call with the current prefecture dots. The column count comes
     * from the layout only when one is present; otherwise the grid keeps its previous value.
     */
    private fun initGridAdapterAndBindData(columnInfo: ColumnInfo?, isClearDotInfo: Boolean = false) {
        if (columnInfo == null) {
            columnGrid.visibility = View.GONE
        } else {
            columnGrid.visibility = View.VISIBLE
            val dotInfos = AppContext.getApplicationLike().getDotInfoList()
            val prefectureDot = DotInfoUtils.filterPrefectureDots("PREFECTURE_", dotInfos)
            val adapter = ColumnGridAdapter(activity, columnInfo, prefectureDot)
            columnGrid.adapter = adapter
            if (columnInfo.layout != null) {
                columnGrid.numColumns = columnInfo.layout.column
            }
            adapter.notifyDataSetChanged()

            // The item type chooses the action. rp_top routes with the prefecture id, daily_new
            // routes to the daily list, and miniprogram launches the mini program without routing.
            // Any other type leaves routeKey empty, so nothing happens. After routing, the
            // matching dot is cleared and the adapter redraws.
            columnGrid.onItemClickListener = AdapterView.OnItemClickListener { parent, view, location, id ->
                val bundle = Bundle()
                var routeKey: String? = ""
                val itemList = columnInfo.flow
                val columnGridInfo = itemList[location] as ColumnGridInfo
                if (columnGridInfo.getType() != null) {
                    when (columnGridInfo.getType()) {
                        "rp_top" -> {
                            routeKey = "/projectlist/rp_top"
                            if (!(itemList == null || itemList[location] == null)) {
                                bundle.putString("prefecture_id", columnGridInfo.id)
                                columnGridItemActionEvent("click_elite_prefecture", itemList, location)
                            }
                        }
                        "daily_new" -> {
                            routeKey = "/projectlist/dailyproject"
                            columnGridItemActionEvent("click_daily_prefecture", itemList, location)
                        }
                        "miniprogram" -> {
                            WeChatMiniProgramUtils.jumpToMiniProgram(activity!!, columnGridInfo.getData().getUserName(),
                                    columnGridInfo.getData().getPath(),
                                    columnGridInfo.getData().getMiniprogramType())
                        }
                    }
                }
                if (!TextUtils.isEmpty(routeKey) && columnGridInfo.getType() != "miniprogram") {
                    RouteHelper.navigateForResult(bundle, routeKey, -1, activity)
                    if ("daily_new" == (itemList[location] as ColumnGridInfo).getType()) {
                        removeDotInfoByType("PROJECT_DAILY_NEW_DOT")
                    } else {
                        removeDotInfoByType("PREFECTURE_" + (itemList[location] as ColumnGridInfo).getId())
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The notice value reflects whether a red dot showed for the item. position is the host's
     * statisticId, or 0 when the host is not a BaseActivity.
     */
    private fun columnGridItemActionEvent(taskName: String, itemList: List<*>, location: Int) {
         var notice = "without_notice"
        var position = 0
        if (isRedDotShow(itemList, location)) {
             notice = "with_notice"
        }
         if (activity is BaseActivity) {
             position = (activity as BaseActivity).statisticId
         }
        StatisticReporter.getInstance(context).addActionStatEvent(taskName, "click", notice, position)
    }

     /**
      * Removes the dot only when it exists and has a non-empty value.
      */
     private fun removeDotInfoByType(dotKey: String) {
        val dotList = AppContext.getApplicationLike().getDotInfoList()
        val dotInfo = DotInfoUtils.findDotInfo(dotKey, dotList)
        if (dotInfo != null &&  !TextUtils.isEmpty(dotInfo.value)){
            DotInfoUtils.removeDotInfo(dotKey, AppContext.getApplicationLike().getDotInfoList())
        }
    }

    /**
     * Returns true only when a prefecture dot of type "PREFECTURE_" plus the item id has a
     * non-empty value. For example, id "12" matches type "PREFECTURE_12". An empty id or an empty
     * dot list gives false.
     */
    private fun isRedDotShow(itemList: List<*>, location: Int): Boolean {
        val dotList = AppContext.getApplicationLike().getDotInfoList()
        val dotInfos = DotInfoUtils.filterPrefectureDots("PREFECTURE_", dotList)
        if (TextUtils.isEmpty((itemList[location] as ColumnGridInfo).getId())
                || dotInfos == null || dotInfos.size == 0) {
            return false
        }
        for (i in dotInfos.indices) {
            if ("PREFECTURE_" + (itemList[location] as ColumnGridInfo).getId() == dotInfos[i].getType()) {
                if (!TextUtils.isEmpty(dotInfos[i].value)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs on the main thread. Any running header or footer animation is closed first, whatever
     * the event, and then the code decides whether to refresh or store a count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallBack(dataEvent: DataEvent<Any>) {
        if (refreshLayout.getState() === RefreshState.Refreshing) {
            refreshLayout.closeHeaderOrFooter()
        } else if (refreshLayout.getState() === RefreshState.Loading) {
            refreshLayout.closeHeaderOrFooter()
        }
        when (dataEvent.code) {
            26, 123 -> refreshLayout.autoRefresh()
            142 -> updateUnExposeCount(dataEvent.getData() as Int)
            else -> {
            }
        }
    }



    /**
     * Ends the refresh animation and shows an error toast when the presenter reports no data.
     */
    override fun onEmpty() {
        super<EtherBaseListFragment>.onEmpty()
        finishRefreshStatus()
        ToastUtil.showToast("数据请求失败，请稍后再试~~")
    }

    /**
     * The order is base pre-load handling, stopping the animation, caching, rebuilding the header,
     * and finally passing the first page and tab type to the pager's current child fragment.
     */
    @Throws(JSONException::class)
    override fun onRefresh(response: Response<BaseRetrofitModel<Any>>?, data: MutableList<EthBaseModel>?) {
        super<EtherBaseListFragment>.onPreDataLoad(response, data)
        finishRefreshStatus()
        writeCache(response)
        refreshHeaderItemInfos(data)
        (vpAdapter?.getCurrentFragment() as InvestorHomeChildFragment).onFirstPageLoad(response, currentTabType)
    }

    /**
     * The null check covers calls made while refreshLayout is not bound.
     */
    private fun finishRefreshStatus() {
        if (refreshLayout != null && (refreshLayout.getState() === RefreshState.Refreshing || refreshLayout.getState() === RefreshState.Loading)) {
            refreshLayout.closeHeaderOrFooter()
        }
    }

    /**
     * The data is serialised and then parsed as a JSONObject, so data that is not a JSON object
     * throws the declared JSONException before anything is stored. The key includes the user ID,
     * so each user has a separate cache.
     */
    @Throws(JSONException::class)
    private fun writeCache(response: Response<BaseRetrofitModel<Any>>?) {
        val cacheJson = JsonUtils.toExposedJson(response?.body()?.data)
        val jsonObject = JSONObject(cacheJson)
        PreferenceUtils.putString("cache_for_list_first_in_" + AppContext.getApplicationLike().userID, jsonObject.toString(), context)
    }

    /**
     * The target tab's list is cleared before copying, so a null response leaves that tab marked
     * initialised with no stored models.
     */
    private fun refreshHeaderItemInfos(data: MutableList<EthBaseModel>?) {
        if (TAB_PROJECT_REMARK == currentTabType) {
            isRemarkTabInit = true
            remarkHeaderInfos.clear()
            if (data != null) {
                remarkHeaderInfos.addAll(data)
            }
        } else if (TAB_REC == currentTabType) {
            isRecTabInit = true
            recHeaderInfos.clear()
            if (data != null) {
                recHeaderInfos.addAll(data)
            }
        }
        refreshHeaderOnReload(data)
    }

    /**
     * Every model with a known modelType is bound, so several orderArea items would each rebind
     * the filter area. When no orderArea item is present, or the data is null or empty, a
     * single-entry default area is used so the tabs and pager still get built.
     */
    private fun refreshHeaderOnReload(data: MutableList<EthBaseModel>?) {
        if (data != null && data.size > 0) {
            var hasFoundedOrderList = false
            for (itemModel in data) {
                if ("advertiseList" == itemModel.modelType) {
                    advertiseInfos = itemModel.modelData as MutableList<AdvertiseInfo>
                    initAdListViewPager(advertiseInfos)
                } else if ("prefectures" == itemModel.modelType) {
                    val columnInfo = itemModel as ColumnInfo
                    initGridAdapterAndBindData(columnInfo, false)
                } else if ("orderArea" == itemModel.modelType) {
                    hasFoundedOrderList = true
                    bindDataForOrderFilter(itemModel as OrderFilterArea)
                }
            }
            if (!hasFoundedOrderList) {
                bindDataForOrderFilter(getOrderFilterAreaOnServerReturnNull())
            }
        } else {
            bindDataForOrderFilter(getOrderFilterAreaOnServerReturnNull())
        }
    }

    /**
     * The fallback list holds one entry keyed "default", which equals TAB_REC. The size-one rule
     * therefore hides the tab strip.
     */
    private fun getOrderFilterAreaOnServerReturnNull(): OrderFilterArea {
        val nullServerReturnOrderArea = OrderFilterArea()
        nullServerReturnOrderArea.modelType = "orderArea"
        nullServerReturnOrderArea.setOrderFilterList(getOrderFilterInfoList())
        return nullServerReturnOrderArea
    }

    private fun getOrderFilterInfoList(): MutableList<OrderFilterInfo> {
        val filterInfoList = mutableListOf<OrderFilterInfo>()
        val filterInfo = OrderFilterInfo()
        filterInfo.key = "default"
        filterInfo.value = "智能推荐"
        filterInfoList.add(filterInfo)
        return filterInfoList
    }

    /**
     * A non-empty list shows the banner at a height of 190 dp converted to pixels; an empty list
     * hides it, but images and listeners are still set. Both listeners capture this call's list,
     * so clicks and exposure index into the data passed in here.
     */
    private fun initAdListViewPager(data: MutableList<AdvertiseInfo>) {
        val className = InvestorHomeFragment::class.java.simpleName
        LogUtils.error(className, "====" + project_banner.height + "====" + project_banner.measuredHeight)
        if (data.size > 0) {
            project_banner.visibility = View.VISIBLE
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 190))
            project_banner.layoutParams = lp
        } else {
            project_banner.visibility = View.GONE
        }
        project_banner.setImageLoader(GlideImageLoader())
        val imageList = ArrayList<String>()
        for (i in data.indices) {
            imageList.add(data[i].bgImg)
        }
        project_banner.setImages(imageList)
        project_banner.setOnBannerListener(object : OnBannerListener {
            // projectList and miniprogram types return after handling. Any other type, including
            // null, opens advertiseInfo.link in the web view route.
            override fun OnBannerClick(position:Int) {
                val advertiseInfo = data[position]
                if (advertiseInfo.getType() != null) {
                    when (advertiseInfo.getType()) {
                        "projectList" -> {
                            RouteHelper.navigateByUserStatus(advertiseInfo, "/projectlist/advertiseproject", -1, 65, activity)
                            return
                        }
                        "miniprogram" -> {
                            WeChatMiniProgramUtils.jumpToMiniProgram(activity!!, advertiseInfo.userName, advertiseInfo.path, advertiseInfo.miniprogramType)
                            return
                        }
                    }
                }
                RouteHelper.navigateWithString("BUNDLE_KEY_WEB_URL", advertiseInfo.link, "/main/webiewforjs", -1, activity)
            }
        })
        project_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Stores the index for the scroll-visibility check and records the exposure of the
            // newly shown page.
            override fun onPageSelected(position: Int) {
                LogUtils.error("onPage", data.getOrNull(position).toString())
                mCurrentViewPagerIndex = position
                exposeAd(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        project_banner.setIndicatorGravity(6)
        project_banner.start()
    }

    /**
     * An inner class so it can reach the fragment's views. The null check covers a message that
     * arrives after the view is gone.
     */
    private inner class DissMissToastHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (project_tv_toast != null) {
                project_tv_toast.visibility = View.GONE
            }
        }
    }

    /**
     * Autoplay follows the fragment's start and stop, so the banner does not rotate while the
     * fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        project_banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        project_banner.stopAutoPlay()
    }
    /**
     * Only the alpha channel is scaled. For example, opaque white with fraction 0.5 gives alpha
     * 127 and the same red, green and blue values.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb((Color.alpha(color) * fraction).toInt(), red, green, blue)
    }
    /**
     * TAB_REC equals "default", the same string as the initial orderType and the fallback filter
     * key. A tab keyed "default" therefore resolves to the recommendation branch.
     */
    companion object {
        const val TAB_REC = "default"
        const val TAB_PROJECT_REMARK = "projectRemark"
    }
}
