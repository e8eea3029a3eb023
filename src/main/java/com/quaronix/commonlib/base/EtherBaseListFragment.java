/*
 * Fragment counterpart of the list activity: it inflates getLayoutId, lets the subclass bind its
 * views, then wires the refresh listener, a MultiTypeAdapter and a DataHelper that calls back here
 * as data callback and loading view. Pulls go to the helper, onRefresh and onLoadMore replace or
 * append dataList and number the new rows, and a first-page response is also offered to
 * onWriteCache. Dialog loading is delegated to the host activity, which is cast to BaseActivity.
 */
package com.quaronix.commonlib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Response;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.commonlib.multitype.MultiTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 实现了两个主要功能：
 * 1、为页面层（Activity和Fragment）实现了刷新和加载loading效果的回调
 * 2、为页面层提供了一批默认的UI元素，包括recyclerView和刷新控件、按modelType区分的计数
 */
public abstract class EtherBaseListFragment extends BaseFragment implements DataCallback<List<ListItemModel>>, LoadingView {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must assign recyclerView and refreshLayout, since initComponents attaches the
        // listener and adapter only to fields that are already set.
        bindViews(view);
        initComponents();
    }

    public abstract void bindViews(View view);
    public abstract void initEvents();
    public abstract void initData();

    public MultiTypeAdapter adapter;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;

    public DataHelper presenter;

    public List<ListItemModel> dataList = new ArrayList();


    public LoadingUIMode loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
    private LoadingDialog hostLoadingDialog;


    public void initComponents() {

        initRefreshListener();

        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        // Unlike the activity, initEvents runs after the adapter exists but before presenter is
        // created.
        initEvents();

        initPresenter();
        initData();
        // Resets the mode after initData, so a dialog mode chosen there does not persist.
        setLoadingMode(LoadingUIMode.DROP_DOWN_REFRESH);
    }

    public void initPresenter() {
        presenter = new DataHelper();
        presenter.context = getActivity();
        presenter.callback = this;
        presenter.loadingView = this;
    }

    public void setLoadingMode(LoadingUIMode mode) {
        loadingMode = mode;
    }

    public void initRefreshListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (presenter != null) {
                        loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
                        // Forcing DROP_DOWN_REFRESH makes the next hideLoading end the pull
                        // animation; refresh stays disabled until finishRefreshing sees the
                        // load-more end, even when presenter is null.
                        presenter.requestPage(false, null);
                    }

                    EtherBaseListFragment.this.refreshLayout.setEnableRefresh(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (presenter != null) {
                        loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
                        // Mirror of load-more: load-more stays disabled until the refresh
                        // finishes.
                        presenter.requestPage(true, null);
                    }

                    EtherBaseListFragment.this.refreshLayout.setEnableLoadMore(false);
                }
            });
        }
    }

    /**
     * Only this first-page path calls onWriteCache, between the pre-load hook and the list
     * replacement; load-more pages never reach it.
     */
    @Override
    public void onRefresh(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list) throws JSONException {
        onPreDataLoad(originResponse, list);
        onWriteCache(originResponse);

        setListData(list,true);

        onPostDataLoad(originResponse, list);
    }

    @Override
    public void onLoadMore(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list) {
        onPreDataLoad(originResponse, list);

        setListData(list,false);

        onPostDataLoad(originResponse, list);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onResponse(Response<BaseRetrofitModel<Object>> originResponse) throws JSONException {

    }

    public void onPreDataLoad(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list){

    }

    /**
     * Called with each first-page (refresh) response, so a page can keep it as its start cache.
     */
    public void onWriteCache(Response<BaseRetrofitModel<Object>> originResponse) {

    }

    public void onPostDataLoad(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list){

    }

    @Override
    public LoadingUIMode getLoadingMode() {
        return loadingMode;
    }

    @Override
    public void showLoading() {
        // The dialog comes from the host, which must be a BaseActivity or the cast fails; nothing
        // happens while the fragment is detached.
        if (loadingMode == LoadingUIMode.LOADING_DIALOG && getActivity() != null) {
            hostLoadingDialog = ((BaseActivity) getActivity()).getLoadingDialog();
        }
    }

    @Override
    public void hideLoading() {
        // Drop-down mode closes the refresh layout; dialog mode hides through the host only if the
        // fragment is attached and the dialog kept in showLoading is still showing.
        if (loadingMode == LoadingUIMode.DROP_DOWN_REFRESH) {
            finishRefreshing();
        } else if (loadingMode == LoadingUIMode.LOADING_DIALOG && getActivity() != null
                && hostLoadingDialog != null && hostLoadingDialog.isShowing()) {
            ((BaseActivity) getActivity()).hideLoading2();
        }
    }

    public void finishRefreshing() {
        if (refreshLayout != null){
            // Unlike the activity, only the Refreshing and Loading states are closed here, not the
            // pull states; each branch re-enables the gesture the pull listener disabled.
            if (refreshLayout.getState() == RefreshState.Refreshing ) {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }

            if (refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableRefresh(true);

            }
        }
    }

    /**
     * Same closing logic as finishRefreshing, for any SmartRefreshLayout the caller passes, such
     * as one other than refreshLayout; null is ignored.
     */
    public void finishLayoutState(SmartRefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(true);

            }
            if (mRefreshLayout.getState() == RefreshState.Loading) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setEnableRefresh(true);
            }
        }
    }

    /**
     * 设置RecyclerView中数据显示
     * @param list 更新的数据
     * @param isRefresh 是否是更新新的数据（刷新），false时只是分页数据的拼接
     */
    public void setListData(List<ListItemModel> list,boolean isRefresh){
        // Guarded on dataList, not list: a null list with isRefresh true still clears the rows and
        // pushes an empty list to the adapter.
        if(dataList != null){
            if (isRefresh) {
                dataList.clear();
                clickCounts.clear();
            }

            if ( list != null )
                dataList.addAll(list);

            // Only the newly added rows get a realIndex, taken from incrementClickCount for their
            // modelType.
            assignRealIndex(list);

            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }
    }
    
    private void assignRealIndex(List<ListItemModel> list) {
        if (list != null && list.size() > 0) {
            for (ListItemModel itemModel : list) {
                int count = incrementClickCount(itemModel.modelType);
                itemModel.setRealIndex(count);
            }
        }
    }

}
