/*
 * Base activity for a paged list screen: it owns a MultiTypeAdapter, the recycler view, the
 * refresh layout and a DataHelper that calls back into this activity as both data callback and
 * loading view. Pull gestures go to the helper, results arrive in onRefresh or onLoadMore, which
 * replace or append dataList and number each new row per modelType. hideLoading then ends the pull
 * animation or hides the dialog, depending on loadingMode.
 */
package com.quaronix.commonlib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import retrofit2.Response;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.commonlib.multitype.MultiTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EtherBaseListActivity extends BaseActivity implements DataCallback<List<ListItemModel>>, LoadingView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvents runs before initComponents, while adapter and presenter are still null;
        // refreshLayout and recyclerView must be assigned there to get the listener and adapter,
        // because initViews runs only after both are wired.
        setContentView(getLayoutId());
        initEvents();
        initComponents();
    }

    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initEvents();
    public abstract void initData();

    public MultiTypeAdapter adapter;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;

    public DataHelper presenter;

    public List<ListItemModel> dataList = new ArrayList();


    public LoadingUIMode loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
    private LoadingDialog shownLoadingDialog;

    /**
     * Running count of rows seen per modelType since the last refresh; it feeds realIndex.
     */
    public Map<String,Integer> modelTypeCounts = new HashMap<>();

    public void initComponents() {

        initRefreshListener();

        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        initViews();

        initPresenter();
        initData();
        // Resets the mode after initData, so a LOADING_DIALOG mode chosen inside initData does not
        // outlive it.
        setLoadingMode(LoadingUIMode.DROP_DOWN_REFRESH);
    }

    public void initPresenter() {
        presenter = new DataHelper();
        presenter.context = this;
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
                        // Forcing DROP_DOWN_REFRESH makes the next hideLoading end the pull
                        // animation instead of looking for a dialog.
                        loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
                        presenter.loadPage(false);
                    }

                    // Blocks pull-to-refresh during the load-more, even when presenter is null;
                    // finishRefreshing turns it back on.
                    EtherBaseListActivity.this.refreshLayout.setEnableRefresh(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (presenter != null) {
                        loadingMode = LoadingUIMode.DROP_DOWN_REFRESH;
                        presenter.loadPage(true);
                    }

                    EtherBaseListActivity.this.refreshLayout.setEnableLoadMore(false);
                }
            });
        }
    }

    @Override
    public void onRefresh(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list) {
        onPreDataLoad(originResponse, list);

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
    public void onResponse(Response<BaseRetrofitModel<Object>> originResponse) {

    }

    public void onPreDataLoad(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list){

    }

    public void onPostDataLoad(Response<BaseRetrofitModel<Object>> originResponse, List<ListItemModel> list){

    }

    @Override
    public LoadingUIMode getLoadingMode() {
        return loadingMode;
    }

    @Override
    public void showLoading() {
        // Only dialog mode does anything here; the dialog is kept so that hideLoading hides it
        // only while it is still showing.
        if (loadingMode == LoadingUIMode.LOADING_DIALOG) {
            shownLoadingDialog = getLoadingDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingMode == LoadingUIMode.DROP_DOWN_REFRESH) {
            finishRefreshing();
        } else if (loadingMode == LoadingUIMode.LOADING_DIALOG
                && shownLoadingDialog != null && shownLoadingDialog.isShowing()) {
            hideLoading2();
        }
    }

    private void finishRefreshing() {
        if (refreshLayout != null){
            // Each branch re-enables the gesture the pull listener disabled: an ending refresh
            // turns load-more back on, and an ending load-more turns refresh back on.
            if (refreshLayout.getState() == RefreshState.Refreshing ||
                    refreshLayout.getState() == RefreshState.PullDownToRefresh) {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }

            if (refreshLayout.getState() == RefreshState.Loading ||
                    refreshLayout.getState() == RefreshState.PullUpToLoad) {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableRefresh(true);
            }
        }
    }
    
    /**
     * Adds one to the count for typeName, starting from 1, and returns it; for example, types a,
     * b, a get 1, 1, 2.
     */
    public int incrementTypeCount(String typeName) {
        Integer currentVal = modelTypeCounts.get(typeName);
        if (currentVal == null) {
            modelTypeCounts.put(typeName, 1);
        } else {
            modelTypeCounts.put(typeName, currentVal.intValue()+1);
        }
        return modelTypeCounts.get(typeName);
    }

    public void setListData(List<ListItemModel> list,boolean isRefresh){
        // A null list is ignored outright: nothing is cleared and the adapter is not refreshed.
        if(list != null){
            if (isRefresh) {
                dataList.clear();
                // A refresh also clears the counts, so numbering restarts at 1; a load-more
                // continues it, so after a page with two rows of type a, the next page's first a
                // gets 3.
                modelTypeCounts.clear();
            }

            if ( list != null )
                dataList.addAll(list);

            // Only the newly added rows are numbered, and those model objects are changed in
            // place.
            assignRealIndex(list);

            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }

    }
    
    private void assignRealIndex(List<ListItemModel> list) {
        if (list != null && list.size() > 0) {
            for (ListItemModel itemModel : list) {
                int count = incrementTypeCount(itemModel.modelType);
                itemModel.setRealIndex(count);
            }
        }
    }
}
