package com.quaronix.base.android.ui.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * What the list and the scroll view containers share: the load-more state and its footer.
 * A load starts when the content reaches its end (or the footer is clicked), only one at a time
 * and only while there is more to load; the page ends it with loadMoreFinish or loadMoreError.
 */
public abstract class LoadMoreContainer extends LinearLayout implements LoadMoreState {

    private LoadMoreHandler loadMoreHandler;
    private boolean autoLoadMore = true;
    private boolean loading = false;
    private boolean hasMore = true;
    private boolean emptyResult = false;
    private boolean error = false;
    private boolean showFooter = true;
    private String errorMessage;

    protected View footerView;
    private TextView footerText;

    public LoadMoreContainer(Context context) {
        super(context);
    }

    public LoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the footer after the content.
     */
    protected abstract void addFooterView(View footer);

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void useDefaultFooter() {
        if (footerView != null) {
            return;
        }
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.base_load_more_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.base_tv_load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        addFooterView(footerView);
        updateFooter();
    }

    public void setupFooter() {
        useDefaultFooter();
    }

    public void initLoadMoreView() {
        useDefaultFooter();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    /**
     * The content reached its end: loads the next page when loading is automatic.
     */
    protected void onReachEnd() {
        if (autoLoadMore && !error) {
            startLoad();
        }
    }

    private void startLoad() {
        if (loading || !hasMore || !isEnabled()) {
            return;
        }
        loading = true;
        error = false;
        updateFooter();
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * The page has arrived: emptyResult when the list has nothing at all, hasMore when another
     * page may follow.
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore, true);
    }

    /**
     * As loadMoreFinish(emptyResult, hasMore); showFooter false hides the footer while there is
     * nothing more to load.
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, boolean showFooter) {
        this.loading = false;
        this.error = false;
        this.emptyResult = emptyResult;
        this.hasMore = hasMore;
        this.showFooter = showFooter;
        updateFooter();
    }

    public void setLoadState(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }

    public void loadMoreComplete(boolean emptyResult, boolean hasMore, boolean showFooter) {
        loadMoreFinish(emptyResult, hasMore, showFooter);
    }

    public void loadMoreEnd(boolean emptyResult, boolean hasMore, boolean showFooter) {
        loadMoreFinish(emptyResult, hasMore, showFooter);
    }

    public void loadMoreFinishWithFooter(boolean emptyResult, boolean hasMore, boolean showFooter) {
        loadMoreFinish(emptyResult, hasMore, showFooter);
    }

    public void setLoadMoreState(boolean emptyResult, boolean hasMore, boolean showFooter) {
        loadMoreFinish(emptyResult, hasMore, showFooter);
    }

    public void setHasMore(boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore, showFooter);
    }

    public void showNoMore(boolean show) {
        loadMoreFinish(emptyResult, false, show);
    }

    /**
     * The page failed: the footer shows the message and a click on it tries again.
     */
    public void loadMoreError(int errorCode, String errorMessage) {
        this.loading = false;
        this.error = true;
        this.errorMessage = errorMessage;
        updateFooter();
    }

    public void showLoadError(int errorCode, String errorMessage) {
        loadMoreError(errorCode, errorMessage);
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        String text;
        boolean visible = true;
        if (loading) {
            text = getContext().getString(R.string.base_load_more_loading);
        } else if (error) {
            text = TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.base_load_more_error) : errorMessage;
        } else if (hasMore) {
            text = getContext().getString(autoLoadMore ? R.string.base_load_more_loading : R.string.base_load_more_click);
        } else {
            visible = showFooter;
            text = getContext().getString(emptyResult ? R.string.base_load_more_empty : R.string.base_load_more_no_more);
        }
        footerText.setText(text);
        footerView.findViewById(R.id.base_pb_load_more).setVisibility(loading ? VISIBLE : GONE);
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
