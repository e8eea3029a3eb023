/*
 * Shows a paged list of connection-expansion results from ProjectApi.getRelations, with
 * pull-to-refresh and automatic load-more sharing one growing list and one page counter. Each
 * successful response appends its page to allSearchFriendBeans, advances mCurrentPageNum, stamps
 * orderArea items with filterNum and hands the list to the adapter. Refresh and load-more each
 * decline to start while the other is running, so a refresh's reset of the list and page cannot
 * interleave with an append. Event-bus results switch filterType or filterNum and trigger a
 * refresh, and one more event marks the last clicked row as applied.
 */
package com.quaronix.app.android.search.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import retrofit2.Response
import com.alibaba.android.arouter.facade.annotation.Route
import com.quaronix.app.android.R
import com.quaronix.app.android.search.adapter.SearchResultAdapter
import com.quaronix.im.adapter.search.SearchFriendViewHolder
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.api2.ProjectApi
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.SearchFriendBean
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer
import com.quaronix.base.android.ui.loadmore.LoadMoreState
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.base.android.utils.RouteHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 人脉拓展
 */
@Route(path = "/search/socialdev")
class SocialDevelopActivity : BaseActivity() {
    var searchBeansAdapter: SearchResultAdapter? = null
    /**
     * Holds every page received since the last reset, in server order. Refresh and the filter
     * events clear it, and the page handler appends to it.
     */
    val allSearchFriendBeans: MutableList<SearchFriendBean> = ArrayList()
    /**
     * The next page to request: it starts at 0 and grows by one on each success, so after page 0
     * arrives, load-more asks for page 1.
     */
    var mCurrentPageNum = 0
    /**
     * Remembered on click so that event code 109, arriving later, knows which row to update.
     */
    var clickedPosition = 0
    /**
     * Sent as the filter argument of every request. Only the event handler changes it, to
     * "default" or "active".
     */
    var filterType = "default"
    /**
     * Set from event code 107 and copied into orderArea items each time the list is handed to the
     * adapter.
     */
    var filterNum: String = ""

    override fun getUrlPath(): String {
        return "/deal_ease/im/connection_expansion"
    }

    override fun getTpPath(): String {
        return "tp_from_list=prefecture_expansion"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_social_develop)
        findViewById<Button>(R.id.search_btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.search_tv_title).text = "人脉拓展"
        findViewById<ListView>(R.id.search_lv).onItemClickListener = object : AdapterView.OnItemClickListener {
            // Position indexes allSearchFriendBeans directly, so adapter rows must stay in the
            // same order as that list. applyOrderAreaFilter keeps the order unchanged.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only entries of type "friend" open the consultant page.
                if (allSearchFriendBeans == null || allSearchFriendBeans[position].type != "friend")
                    return
                clickedPosition = position
                val bundle = Bundle()
                bundle.putString("friendId", allSearchFriendBeans[position].data.userId.toString())
                bundle.putString("name", allSearchFriendBeans[position].data.name)
                RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", this@SocialDevelopActivity)
            }
        }
        searchBeansAdapter = SearchResultAdapter(this)
        findViewById<ListView>(R.id.search_lv).adapter = searchBeansAdapter
        initRefresh()
        initLoadMoreContainer()
        loadData()
    }

    private fun loadData() {
        // The first page is requested with page 0 while mCurrentPageNum is still 0, so its success
        // moves the counter to 1.
        showLoading2()
        getFriendRelationsList(filterType, 0)
    }

    private fun initLoadMoreContainer() {
        findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).apply {
            setAutoLoadMore(true)
            setPreLoad(false)
            useDefaultFooter()
            loadMoreFinish(false, true)
            setLoadMoreHandler(object : LoadMoreHandler {
                override fun onLoadMore(state: LoadMoreState?) {
                    // Load-more is refused while a pull-to-refresh is running, and the container
                    // is released at once; otherwise a late page could be appended after the
                    // refresh has cleared the list.
                    if (!(this@SocialDevelopActivity.findViewById<QuaronixRefreshLayout>(R.id.search_rf)).isRefreshing()) {
                        getFriendRelationsList(filterType, mCurrentPageNum)
                    } else {
                        this@SocialDevelopActivity.findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreFinish(false, true)
                    }
                }
            })
            tag = true
        }
    }

    private fun initRefresh() {
        findViewById<QuaronixRefreshLayout>(R.id.search_rf).apply {
            isEnabled = true
            setLoadingMinTime(650)
            setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    // Checks the ListView itself rather than the content argument, so a pull
                    // starts only when the list cannot scroll further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, this@SocialDevelopActivity.findViewById<ListView>(R.id.search_lv), header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // The mirror of the load-more guard: a refresh that starts during a load-more
                    // is ended at once, without resetting anything.
                    if (!(this@SocialDevelopActivity.findViewById<LoadMoreListViewContainer>(R.id.search_lm_container)).isLoading()) {
                        try {
                            this@SocialDevelopActivity.findViewById<ListView>(R.id.search_lv).setSelection(0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The list is cleared and the page reset before page 0 is requested, so
                        // the response rebuilds the list from scratch rather than appending to
                        // stale rows.
                        allSearchFriendBeans.clear()
                        mCurrentPageNum = 0
                        searchBeansAdapter?.setItems(allSearchFriendBeans)
                        getFriendRelationsList(filterType, 0)
                    } else {
                        (this@SocialDevelopActivity.findViewById<QuaronixRefreshLayout>(R.id.search_rf)).refreshComplete()
                    }
                }
            })
        }
    }

    public override fun onEventMainThread(result: ResponseResult<*>?) {
        super.onEventMainThread(result)
        result ?: return
        when (result.code) {
            // Each filter change clears the rows and resets the page, then autoRefresh runs
            // onRefreshBegin, which requests page 0 with the new filterType.
            79 -> {
                allSearchFriendBeans.clear()
                searchBeansAdapter?.notifyDataSetChanged()
                mCurrentPageNum = 0
                filterType = "default"
                (findViewById<QuaronixRefreshLayout>(R.id.search_rf)).autoRefresh()
            }
            106 -> {
                allSearchFriendBeans.clear()
                searchBeansAdapter?.notifyDataSetChanged()
                mCurrentPageNum = 0
                filterType = "active"
                (findViewById<QuaronixRefreshLayout>(R.id.search_rf)).autoRefresh()
            }
            107 -> {
                // Code 107 changes only filterNum; filterType is kept, and the new number reaches
                // orderArea items when the refreshed pages are applied.
                filterNum = result.data as String
                allSearchFriendBeans.clear()
                searchBeansAdapter?.notifyDataSetChanged()
                mCurrentPageNum = 0
                (findViewById<QuaronixRefreshLayout>(R.id.search_rf)).autoRefresh()
            }
            // Updates only the row remembered from the last click, without reloading the list.
            109 -> refreshVisibleItem(clickedPosition)
        }
    }

    /**
     * 实现局部更新UI
     */
    private fun refreshVisibleItem(position: Int) {
        // 第一个可见位置
        val firstVisiblePosition = findViewById<ListView>(R.id.search_lv).firstVisiblePosition
        // 最后一个可见位置
        val lastVisiblePosition = findViewById<ListView>(R.id.search_lv).lastVisiblePosition
        // 仅当该位置可见时更新
        if (firstVisiblePosition <= position && lastVisiblePosition >= position) {
            // Converts an adapter position into a child index among the visible rows. For example,
            // if the first visible position is 5 and the position is 7, child 2 is used.
            val view = findViewById<ListView>(R.id.search_lv).getChildAt(position - firstVisiblePosition)
            val viewHolder = view.tag as SearchFriendViewHolder
            viewHolder.markApplied()
        }
    }

    /**
     * 人脉拓展页面
     */
    private fun getFriendRelationsList(filter: String, page: Int) {
        // Both callbacks hide the loading view and finish the load-more and refresh states, so
        // neither control stays busy after a response.
        ProjectApi.getRelations(AppContext.getApplicationLike().userToken, filter, page, object : BaseCallback<BaseRetrofitModel<Any>>() {
            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
                // Incremented before parsing, so it advances on every successful callback,
                // including empty pages and pages that fail to parse.
                mCurrentPageNum++
                val json = JsonUtils.toExposedJson(response!!.body()!!.data)
                try {
                    val typeToken = object : TypeToken<MutableList<SearchFriendBean>>() {}.type
                    // Gson returns null for a JSON null, and the elvis branch below then reports a
                    // load error instead of appending.
                    val list: MutableList<SearchFriendBean> = Gson().fromJson<MutableList<SearchFriendBean>>(json, typeToken)
                    list?.let {
                        // A non-empty page finishes the load-more with the same call used at
                        // setup. An empty page uses the footer variant instead.
                        if (list.isNotEmpty()) {
                            findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreFinish(false, true)
                        } else {
                            findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreFinishWithFooter(true, false, false)
                        }
                        allSearchFriendBeans.addAll(list)
                        // Recreates the adapter if it is missing, so a page can still be
                        // displayed.
                        if (searchBeansAdapter == null) {
                            searchBeansAdapter = SearchResultAdapter(this@SocialDevelopActivity)
                            findViewById<ListView>(R.id.search_lv).adapter = searchBeansAdapter
                        }
                        // Passes the whole accumulated list, not just the new page, so the adapter
                        // always holds every row received since the last reset.
                        searchBeansAdapter?.setItems(applyOrderAreaFilter(allSearchFriendBeans))
                    }
                            ?: findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreError(0, "数据加载出错，请稍候再试")
                    findViewById<QuaronixRefreshLayout>(R.id.search_rf)?.refreshComplete()
                } catch (e: Exception) {
                    // A parse failure is logged and ends the load; the list keeps its earlier
                    // entries.
                    Log.e("getRelations", e.localizedMessage)
                    findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreError(0, "数据加载出错，请稍候再试")
                    findViewById<QuaronixRefreshLayout>(R.id.search_rf)?.refreshComplete()
                }
            }

            override fun onError(throwable: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
                findViewById<LoadMoreListViewContainer>(R.id.search_lm_container).loadMoreError(0, "数据加载出错，请稍候再试")
                val refreshLayout = findViewById<QuaronixRefreshLayout>(R.id.search_rf)
                // Refresh is completed only when one is in progress, because this callback also
                // serves load-more and first-load requests.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete()
                }
            }
        })
    }

    /**
     * Changes matching items in place and returns the same list instance, so order and indices
     * stay the same. Items of any other type are left untouched.
     */
    private fun applyOrderAreaFilter(list: List<SearchFriendBean>): List<SearchFriendBean> {
        list.forEach { item ->
            if ("orderArea" == item.type) {
                item.setFilterNum(filterNum)
            }
        }
        return list
    }
}
