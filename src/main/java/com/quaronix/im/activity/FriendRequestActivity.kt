/*
 * Shows one scrolling list that merges pending friend requests with paged "may know" suggestions.
 * On create and on each pull-to-refresh, two requests are sent. The pending list is inserted at
 * the front with one header row before it and one after it. Each suggestion page is appended at
 * the end and advances mCurrentPageNum. Scrolling to the bottom loads the next suggestion page
 * unless a refresh is running, and a refresh is dropped while a load-more is running. All rows
 * live in allFriendList, which is re-sent to the adapter after every change.
 */
package com.quaronix.im.activity

import android.os.Bundle
import android.view.View

import retrofit2.Response

import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.application.BaseApplicationLike
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.SearchFriendBean
import com.quaronix.base.android.api2.FriendUserApi
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler
import com.quaronix.base.android.ui.loadmore.LoadMoreState
import com.quaronix.base.android.utils.ResponseResult as DataEvent
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.im.R
import com.quaronix.im.adapter.FriendRequestAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.im_activity_friend_request.*

import org.json.JSONArray
import org.json.JSONObject

import java.lang.reflect.Type

class FriendRequestActivity : BaseActivity() {
    private var friendRequestAdapter: FriendRequestAdapter? = null
    /**
     * Next suggestion page to request. It starts at 0, a refresh resets it to 0, and it rises by
     * one on each successful page, so the first load-more after the initial page asks for page 1.
     */
    var mCurrentPageNum = 0
    /**
     * Single backing list for the adapter, holding header rows, pending requests and suggestions
     * in display order.
     */
    var allFriendList: MutableList<SearchFriendBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_friend_request)
        initView()
        initRefresh()
        initLoadMoreContainer()
        loadingDialog
        // The two requests run independently, so their callbacks may arrive in either order. The
        // pending-list callback inserts at index 0, so its rows end up ahead of any suggestions
        // already appended.
        initWaitHandleList()
        initMayKnowList(0)

    }

    override fun onEventMainThread(event: DataEvent<*>?) {
        super.onEventMainThread(event)
        if (event != null) {
            when (event.code) {
                110 -> {
                    val searchFriendBean = event.data as SearchFriendBean
                    // Removal relies on SearchFriendBean equality to find the row carried by a
                    // code 110 event; the whole list is then re-sent to the adapter.
                    allFriendList.remove(searchFriendBean)
                    friendRequestAdapter?.setDatas(allFriendList)
                }
            }
        }
    }


    private fun initRefresh() {
        im_refresh_layout.isEnabled = true
        // Keeps the refresh header shown for at least 650 ms even if data arrives sooner.
        im_refresh_layout.setLoadingMinTime(650)
        im_refresh_layout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Pull-to-refresh can only start when the list view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    frame, im_lv_friend_request, header
                )
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                val isLoadingMore: Boolean =
                    im_load_more_list_view_container.isLoading()
                // A page request is already in flight, so the refresh ends at once and never
                // clears the list under that request.
                if (isLoadingMore) {
                    im_refresh_layout.refreshComplete()
                    return
                }
                try {
                    im_lv_friend_request.setSelection(0)
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // Clearing the list and resetting to page 0 before re-requesting lets the pending
                // list and the first suggestion page rebuild the list from scratch.
                allFriendList.clear()
                mCurrentPageNum = 0
                initWaitHandleList()
                initMayKnowList(0)
            }
        })
    }

    private fun initLoadMoreContainer() {
        im_load_more_list_view_container.apply {
            setAutoLoadMore(true)
            setPreLoad(false)
            useDefaultFooter()
            loadMoreFinish(false, true)
            setLoadMoreHandler(object : LoadMoreHandler {
                override fun onLoadMore(loadMoreState: LoadMoreState?) {
                    val isRefreshing: Boolean = im_refresh_layout.isRefreshing()
                    // Mirrors the refresh guard: while a refresh is running, no page is requested
                    // and the footer is returned to its idle state.
                    if (isRefreshing) {
                        im_load_more_list_view_container.loadMoreFinish(false, true)
                        return
                    }
                    // Asks for the page after the last one loaded, because the previous success
                    // already incremented mCurrentPageNum.
                    initMayKnowList(mCurrentPageNum)
                }
            })
        }
        im_load_more_list_view_container.tag = true
    }

    private fun initMayKnowList(pageNum: Int) {
        val applicationLike: BaseApplicationLike = AppContext.getApplicationLike()
        FriendUserApi.getMayKnowList(applicationLike.userToken,
            pageNum,
            object : BaseCallback<BaseRetrofitModel<Any>>() {
                override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                    hideLoading2()
                    // This runs before the body is parsed, so a page that then fails to parse is
                    // still counted and the next load-more skips past it.
                    mCurrentPageNum++
                    val data: Any? = response!!.body()!!.data
                    val jsonData = JsonUtils.toExposedJson(data)
                    try {
                        val listType: Type =
                            object : TypeToken<List<SearchFriendBean?>?>() {}.type
                        val gson = Gson()
                        val list: List<SearchFriendBean> =
                            gson.fromJson(jsonData, listType)
                        // Gson returns null for null or empty JSON input, and that case takes the
                        // error branch below.
                        if (list != null) {
                            // A non-empty page leaves load-more active. An empty page goes to
                            // loadMoreEnd instead, which marks the end of the suggestions.
                            if (list.isNotEmpty()){
                                im_load_more_list_view_container.loadMoreFinish(
                                    false,
                                    true
                                )
                            }else{
                                im_load_more_list_view_container.loadMoreEnd(
                                    true,
                                    false,
                                    false
                                )
                            }
                            allFriendList.addAll(list)
                            // If this callback arrives first, the adapter is created here. It is
                            // only attached to the list view in initWaitHandleList.
                            if (friendRequestAdapter == null) {
                                friendRequestAdapter = FriendRequestAdapter(this@FriendRequestActivity)
                            }
                            if (null != friendRequestAdapter) {
                                friendRequestAdapter?.setDatas(allFriendList)
                            }
                        } else {
                            im_load_more_list_view_container.loadMoreError(
                                0,
                            "数据加载出错，请稍候再试"
                              )
                        }
                        if (im_refresh_layout != null) {
                            im_refresh_layout.refreshComplete()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Parse failures reuse the error path, so the footer shows the error text
                        // and the refresh indicator is released.
                        onError(e, response)
                    }
                }

                override fun onError(e: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                    hideLoading2()
                    im_load_more_list_view_container.loadMoreError(
                        0,
                        "数据加载出错，请稍候再试"
                    )
                    if (im_refresh_layout != null) {
                        im_refresh_layout.refreshComplete()
                    }
                }
            })
    }

    private fun initWaitHandleList() {
        val applicationLike: BaseApplicationLike = AppContext.getApplicationLike()
        FriendUserApi.getWaitAgreeList(applicationLike.userToken,
            object : BaseCallback<BaseRetrofitModel<Any>>() {
                override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                    hideLoading2()
                    val data: Any? = response!!.body()!!.data
                    val jsonData = JsonUtils.toExposedJson(data)
                    try {
                        val jsonObject = JSONObject(jsonData)
                        // Pending requests are read from the "flow" array. A missing key makes
                        // getJSONArray throw before anything is added, which leaves the list
                        // unchanged.
                        val flowData: JSONArray = jsonObject.getJSONArray("flow")
                        val listType: Type =
                            object : TypeToken<List<SearchFriendBean?>?>() {}.type
                        val gson = Gson()
                        val list: MutableList<SearchFriendBean?> =
                            gson.fromJson(flowData.toString(), listType)
                        // Example with 3 pending requests: they go to indexes 0–2. The wait title
                        // is then inserted at 0, shifting them to 1–3. The may-know title lands at
                        // list.size + 1 = 4, just before any suggestions already loaded.
                        allFriendList.addAll(0, list as Collection<SearchFriendBean>)
                        allFriendList.add(0, insertTitleToWaitList())
                        allFriendList.add(list.size + 1, insertTitleToMayKnowList())
                        if (friendRequestAdapter == null) {
                            friendRequestAdapter = FriendRequestAdapter(this@FriendRequestActivity)
                        }
                        if (null != friendRequestAdapter) {
                            // This is the only place the adapter is attached to the list view, so
                            // rows appear only after this callback succeeds.
                            im_lv_friend_request.adapter = friendRequestAdapter
                            friendRequestAdapter?.setDatas(allFriendList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideLoading2()
                    }
                }

                override fun onError(e: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                    hideLoading2()
                }
            })
    }

    /**
     * Builds a header row that is identified by its type string. It carries an empty SearchFriend
     * payload instead of a real friend.
     */
    private fun insertTitleToMayKnowList(): SearchFriendBean {
        val searchFriendBean = SearchFriendBean().apply {
            type = "mayKnowInfoTitle"
            data = SearchFriendBean.SearchFriend()
        }
        return searchFriendBean
    }

    /**
     * Same shape as the may-know header but with the "requestingInfoTitle" type. It is placed at
     * index 0, above the pending requests.
     */
    private fun insertTitleToWaitList(): SearchFriendBean {
        val searchFriendBean = SearchFriendBean().apply {
            type = "requestingInfoTitle"
            data = SearchFriendBean.SearchFriend()
        }
        return searchFriendBean
    }

    private fun initView() {
        btn_back.setOnClickListener {
            finish()
        }
        tv_title.text = "好友申请"
        tv_right.visibility = View.VISIBLE
        // The right-hand title button opens the /search/socialdev route from this activity.
        tv_right.setOnClickListener {
            RouteHelper.navigateToPath("/search/socialdev", this@FriendRequestActivity)
        }
    }
}
