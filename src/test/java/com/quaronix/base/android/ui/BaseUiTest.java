package com.quaronix.base.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.R;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.multitype.MultiTypeAdapter;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The base screen pieces every page builds on: BaseActivity's loading dialog, the MultiType list,
 * the load-more list and the pull-to-refresh frame.
 */
public class BaseUiTest extends AppTestBase {

    /** A page of the app: a BaseActivity with a plain content view. */
    public static class PageActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private PageActivity startPage(View content) {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        if (content != null) {
            page.setContentView(content);
            idleMainLooper(100);
        }
        return page;
    }

    @Test
    public void loadingDialogIsShownWithItsMessageAndHidden() {
        PageActivity page = startPage(null);

        page.getLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.error_view_loading),
                ((TextView) dialog.findViewById(R.id.base_tv_loading_message)).getText().toString());

        page.hideLoading2();
        assertFalse(dialog.isShowing());
        assertNull(page.loadingDialog);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }
    }

    /** Draws an item as a text: the prefix and the item. */
    static class TextBinder<T> extends ItemViewBinder<T, TextHolder> {
        private final String prefix;

        TextBinder(String prefix) {
            this.prefix = prefix;
        }

        @Override
        protected TextHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(TextHolder holder, T item) {
            ((TextView) holder.itemView).setText(prefix + item);
        }
    }

    @Test
    public void multiTypeListDrawsEachItemWithTheBinderOfItsType() {
        PageActivity page = startPage(null);
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class, new TextBinder<String>(""));
        adapter.register(Integer.class, new TextBinder<Integer>("#"));
        adapter.setItems(Arrays.<Object>asList("Alpha", 7, "Beta"));
        list.setAdapter(adapter);
        page.setContentView(list);
        idleMainLooper(100);

        assertEquals(3, list.getChildCount());
        assertEquals("Alpha", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("#7", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("Beta", ((TextView) list.getChildAt(2)).getText().toString());
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    @Test
    public void loadMoreListAsksForTheNextPageAtItsEndOnceAtATime() {
        PageActivity page = startPage(null);
        LoadMoreListViewContainer container = new LoadMoreListViewContainer(page);
        ListView listView = new ListView(page);
        container.addView(listView);
        final AtomicInteger requests = new AtomicInteger();
        container.setAutoLoadMore(true);
        container.useDefaultFooter();
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                requests.incrementAndGet();
            }
        });
        listView.setAdapter(new ArrayAdapter<>(page, android.R.layout.simple_list_item_1, Arrays.asList("Project A", "Project B")));
        page.setContentView(container);
        idleMainLooper(100);

        // Both rows fit, so the end of the list is in view: one request, none more while it runs.
        assertEquals(1, requests.get());
        assertTrue(container.isLoading());
        listView.requestLayout();
        idleMainLooper(100);
        assertEquals(1, requests.get());

        // The page came and there is more: reaching the end asks again.
        container.loadMoreFinish(false, true);
        listView.requestLayout();
        idleMainLooper(100);
        assertEquals(2, requests.get());

        // The last page: the footer says so and no further page is asked for.
        container.loadMoreFinish(false, false);
        listView.requestLayout();
        idleMainLooper(100);
        assertEquals(2, requests.get());
        TextView footer = (TextView) container.findViewById(R.id.base_tv_load_more);
        assertEquals(page.getString(R.string.base_load_more_no_more), footer.getText().toString());
    }

    @Test
    public void refreshLayoutCallsItsHandlerOnRefreshUntilCompleted() {
        PageActivity page = startPage(null);
        // The meeting list's layout: a refresh frame around a load-more list.
        View screen = LayoutInflater.from(page).inflate(R.layout.meetinglist_fragment_meeting_list, null);
        QuaronixRefreshLayout refreshLayout = (QuaronixRefreshLayout) screen.findViewById(R.id.refresh_layout);
        final AtomicInteger refreshes = new AtomicInteger();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes.incrementAndGet();
            }
        });
        page.setContentView(screen);
        idleMainLooper(100);

        refreshLayout.startRefresh();
        assertEquals(1, refreshes.get());
        assertTrue(refreshLayout.isRefreshRunning());

        refreshLayout.finishRefresh();
        idleMainLooper(300);
        assertFalse(refreshLayout.isRefreshing());
    }
}
