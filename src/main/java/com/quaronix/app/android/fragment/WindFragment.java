/*
 * Shows the community feed in a RecyclerView with one view binder for WindItem. onCreateView first
 * fills the rows from the feed cached in preferences for the current user, then loadFeed requests
 * the topic list and replaces the rows when the answer arrives. Both paths go through showFeed,
 * which swaps the whole list at once. The unread count is kept in a field, so a count handed in
 * before the view exists is shown once onCreateView runs.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.datahelper.WindDataHelper;
import com.quaronix.app.android.viewbinder.WindItemViewBinder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.WindRetrofitApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.WindBean;
import com.quaronix.base.android.model.WindItem;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.commonlib.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The wind (community feed) tab of MainActivity: the posts of social/wind/getTopicList, shown
 * with WindItemViewBinder, the user's cached feed first, and the unread count MainActivity hands
 * in.
 */
public class WindFragment extends BaseFragment {

    private TextView unreadView;
    private MultiTypeAdapter adapter;
    private final List<WindItem> items = new ArrayList<>();
    private int unreadCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_fragment_wind, container, false);
        unreadView = (TextView) root.findViewById(R.id.app_tv_wind_unread);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.app_rv_wind);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        adapter.register(WindItem.class, new WindItemViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // Applies any count that was set before the view existed.
        updateUnReadMsgInfo(unreadCount);

        // The cache key ends in the user id, so each user gets only their own cached feed. An
        // empty value skips the cached step.
        String cached = PreferenceUtils.get("wind_cache_" + AppContext.getApplicationLike().getUserID(), getActivity(), "");
        if (!TextUtils.isEmpty(cached)) {
            showFeed(WindDataHelper.Companion.parserResponJson(cached));
        }
        // Runs after the cached rows are shown, so the network answer overwrites them.
        loadFeed();
        return root;
    }

    private void loadFeed() {
        WindDataHelper dataHelper = new WindDataHelper();
        dataHelper.context = getActivity();
        dataHelper.setUrlAndParams(WindRetrofitApi.GET_TOPIC_LIST, null);
        dataHelper.requestWithSuffix(null, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // The answer can arrive after the fragment is detached; without an activity
                // nothing is parsed or shown.
                if (getActivity() != null) {
                    showFeed(WindDataHelper.Companion.parserResponseData(getActivity(), response));
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            }
        });
    }

    private void showFeed(WindBean bean) {
        // A null bean or a null item list keeps the current rows instead of clearing them.
        if (bean != null && bean.getItems() != null) {
            items.clear();
            items.addAll(bean.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the unread count (wind plus chat) above the feed; 0 hides it.
     */
    public void updateUnReadMsgInfo(int count) {
        unreadCount = count;
        if (unreadView != null) {
            unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The text is set even when the count is 0 and the view is hidden.
            unreadView.setText(getString(R.string.app_wind_unread_count, count));
        }
    }
}
