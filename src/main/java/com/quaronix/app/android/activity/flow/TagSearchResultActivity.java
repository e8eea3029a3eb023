/*
 * Searches tags by keyword and lists the matches grouped by label. A query comes either from the
 * launching intent's "query" extra or from the edit box when Enter is pressed. search either
 * shakes the search bar for an empty query or calls FocusTagApi.searchTag. The response is parsed
 * into SearchTagInfo items and grouped into StarFieldInfo entries by buildFieldGroups before being
 * handed to TagSearchResultAdapter. Each key event in the edit box also records a detector event
 * through fetchAndSaveDetector.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.TagSearchResultAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SearchTagInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.utils.AnimationHelper;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.NetworkUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TagSearchResultActivity extends BaseActivity {

    RecyclerView resultList;
    TextView recommendTitle;
    LinearLayout searchLayout;
    Button backButton;
    EditText searchEdit;
    private String keyword = "";
    TagSearchResultAdapter resultAdapter;

    public static String queryExtra = "query";

    /**
     * Launch helper that puts the query under the queryExtra key read back in onCreate.
     */
    public static void start(Context context, String query) {
        Intent intent = new Intent(context, TagSearchResultActivity.class);
        intent.putExtra(queryExtra, query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_search_result);
        initViews();
        keyword = getIntent().getStringExtra(queryExtra);
        // search runs before the list and adapter are set up; resultAdapter is only read inside
        // the request callback.
        search(keyword);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new TagSearchResultAdapter(this);
        resultList.setAdapter(resultAdapter);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the edit box still handle the key normally, so typing is
                // unaffected.
                onSearchKey(keyCode, event);
                return false;
            }
        });
    }

    private void initViews() {

        backButton = (Button) findViewById(R.id.rss_field_back);
        recommendTitle = (TextView) findViewById(R.id.recommend_title);
        searchLayout = (LinearLayout) findViewById(R.id.searchll);
        resultList = (RecyclerView) findViewById(R.id.recycler_tag_search_result);
        searchEdit = (EditText) findViewById(R.id.edt_search_content);

        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    private void search(String query) {
        if (!TextUtils.isEmpty(query)) {
            searchEdit.setText(query);
            searchTags(query);
        } else {
            AnimationHelper.shakeView(this, searchLayout);
        }
    }

    private void onSearchKey(int keyCode, KeyEvent event) {
        // Runs for every key event, including key-up and keys other than Enter, before the Enter
        // check.
        fetchAndSaveDetector("TAG_SEARCH", "SEARCH_RESULT");
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Closes the soft keyboard before the new search starts; the text is then trimmed, so
            // a query of only spaces becomes empty and shakes the bar.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            keyword = searchEdit.getText().toString().trim();
            search(keyword);
        }
    }

    private void searchTags(String query) {
        // Without a connectivity service nothing happens: no dialog appears and the current
        // results stay.
        if (NetworkUtils.hasConnectivityService(this)) {
            getLoadingDialog();
            FocusTagApi.searchTag(query, getUserToken2(), new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> resp) {
                    hideLoading2();
                    String searchResult = JsonUtils.toJson(resp.body().data);
                    if (searchResult != null) {
                        ArrayList<SearchTagInfo> searchTagInfoArrayList = (ArrayList<SearchTagInfo>) JsonUtils.<SearchTagInfo, Object>listFromJson((new TypeToken<ArrayList<SearchTagInfo>>() {
                        }).getType(), searchResult);
                        if (searchTagInfoArrayList != null) {
                            // The adapter is given grouped results only when the data parses to a
                            // list; otherwise the previous results remain.
                            resultAdapter.setResults(buildFieldGroups(searchTagInfoArrayList));
                        }
                    }
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResp) {
                    hideLoading2();
                }
            });
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ResponseResult result) {
        result.getCode();
    }

    /**
     * Works in two passes. The first collects distinct non-empty labels in first-seen order, and
     * tags with an empty label are dropped. The second builds one group per label from all tags
     * with that label. For labels [A, B, A], the result is group A with two items followed by
     * group B with one.
     */
    private ArrayList<StarFieldInfo> buildFieldGroups(ArrayList<SearchTagInfo> searchTagInfoArrayList) {
        ArrayList<StarFieldInfo> starFieldInfoArrayList = new ArrayList<StarFieldInfo>();
        ArrayList<String> groupNameArray = new ArrayList<>();
        for (int i = 0; i < searchTagInfoArrayList.size(); ++i) {
            if (!TextUtils.isEmpty(searchTagInfoArrayList.get(i).getLabel())) {
                if (!groupNameArray.contains(searchTagInfoArrayList.get(i).getLabel())) {
                    groupNameArray.add(searchTagInfoArrayList.get(i).getLabel());
                }
            }
        }

        for (int i = 0; i < groupNameArray.size(); ++i) {
            String singleGroupName = groupNameArray.get(i);
            StarFieldInfo singleStarFieldInfo = new StarFieldInfo();
            singleStarFieldInfo.setName(singleGroupName);
            ArrayList<StarFieldInfo.FieldInfo> fieldInfoArrayList = new ArrayList<>();
            for (int j = 0; j < searchTagInfoArrayList.size(); ++j) {
                SearchTagInfo singleSearchTagInfo = searchTagInfoArrayList.get(j);
                if (singleGroupName.equals(singleSearchTagInfo.getLabel())) {
                    // Set on every match, so the group's type ends up as the flag of the last tag
                    // with that label.
                    singleStarFieldInfo.setType(singleSearchTagInfo.getFlag());
                    StarFieldInfo.FieldInfo tempFieldInfo = new StarFieldInfo.FieldInfo();
                    tempFieldInfo.setStatus(singleSearchTagInfo.getStatus());
                    tempFieldInfo.setFlag(singleSearchTagInfo.getFlag());
                    tempFieldInfo.setId(singleSearchTagInfo.getId());
                    tempFieldInfo.setName(singleSearchTagInfo.getName());
                    fieldInfoArrayList.add(tempFieldInfo);
                }
            }
            singleStarFieldInfo.setData(fieldInfoArrayList);
            starFieldInfoArrayList.add(singleStarFieldInfo);
        }
        return starFieldInfoArrayList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rss_field_back:
                finish();
                break;
        }
    }

    /**
     * 搜索行为
     */
    private void fetchAndSaveDetector(final String page, final String content) {
        // Passes the work to executeBlock as a Runnable instead of creating and saving the record
        // inline in the key handler.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = infoManager.createWithSubtype(page, content);
                // The record is saved only when infoManager returns one for this page and content
                // pair.
                if (detectorInfo != null) {
                    infoManager.saveSafely(detectorInfo);
                }
            }
        });
    }
}
