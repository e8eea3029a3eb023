/*
 * Runs a search screen in one of two modes, chosen by the "type" intent extra: "project" shows
 * keyword suggestions, and "friend" shows paged friend matches. Typing goes through an RxBinding
 * pipeline: a 200 ms debounce, a filter that switches between the hot-word panel and the result
 * list, then a switchMap to a network request whose reply goes to showSuggestions or
 * appendFriendResults. Tapping a suggestion, a history tag or a hot tag, or pressing the
 * keyboard's search action, calls openResults to start a result screen and saveSearchHistory to
 * record the word. History is one "="-joined preference string per mode, newest first. Hot words
 * are shown from a per-user cache, then refreshed from the network. searchType, pageNumber,
 * resultCount and the two result lists are shared by these paths.
 */
package com.quaronix.app.android.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.adapter.ItemAdapter;
import com.quaronix.base.android.adapter.holder.ViewHolder;
import com.quaronix.base.android.adapter.holder.ViewHolderFactory;
import com.quaronix.base.android.etherui.flowtag.FlowLayout;
import com.quaronix.base.android.etherui.flowtag.TagAdapter;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SearchFriendBean;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.RequestBuilder;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.AnimationHelper;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.app.android.search.adapter.SearchResultAdapter;
import com.quaronix.app.android.search.network.ResponseObserver;
import com.quaronix.app.android.search.network.SearchApi;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/search/searchactivity")
public class ProjectSearchActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * 联想搜索词列表
     */
    private ItemAdapter<String> projectAdapter;
    /**
     * Adapter for any mode other than "project"; appendFriendResults hands it the whole
     * accumulated friendResults list after each page.
     */
    private SearchResultAdapter friendAdapter;

    /**
     * Backing list of projectAdapter. showSuggestions empties and refills this same list in place,
     * then calls notifyDataSetChanged instead of setting new items.
     */
    private ArrayList<String> suggestions = null;

    EditText searchView;

    private TagFlowLayout hotWordLayout;
    private TagFlowLayout historyLayout;

    ListView projectList;

    private RelativeLayout historyContainer;

    LinearLayout hotLayout;

    TextView hotTip;

    private ImageView clearHistoryButton;

    private ArrayList<String> hotWords;

    /**
     * Read from the "up_source" extra and passed unchanged to every result screen that openResults
     * starts.
     */
    private String upSource;

    TagAdapter historyAdapter;

    /**
     * Row count of the last suggestion reply. 0 means the list holds only the "search for the
     * typed text" placeholder, or nothing. It decides the branch taken on item clicks and whether
     * SearchItemHolder shows the icon. Only showSuggestions assigns it, so in friend mode it stays
     * 0.
     */
    private int resultCount;

    /**
     * Main-thread handler used only to delay the keyboard request in onResume.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * loadHistoryList keeps entries whose raw array index is at most this value, so at most 11
     * history tags are read (indices 0 to 10).
     */
    private int maxHistorySize = 10;
    private String[] historyItems;
    /**
     * Stays "" when no "type" extra is given. In that case neither history key is read or written,
     * and openResults throws.
     */
    private String searchType = "";
    /**
     * Set when a history or hot tag starts a search. onResume copies it into the search box once,
     * then resets it to "".
     */
    private String pendingQuery;
    TextView cancelText;
    ImageView clearAllButton;
    Button backButton;
    /**
     * Next friend page to request. The text pipeline resets it to 0 for each new keyword, and
     * appendFriendResults adds one after every reply.
     */
    private int pageNumber = 0;
    /**
     * Friend matches accumulated across pages for the current keyword. It is cleared when the
     * keyword changes or the box is emptied.
     */
    private List<SearchFriendBean> friendResults = new ArrayList<>();
    LoadMoreListViewContainer loadMoreContainer;
    /**
     * Handles only IME_ACTION_SEARCH. Returning true for every action means the editor's default
     * handling never runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The click is logged with the raw text before the emptiness check, so empty
                // submissions are recorded too.
                DetectorInfo info = infoManager.createWithType("SEARCH_CLICK");
                info.setStrValue1(searchView.getText().toString());
                infoManager.saveSafely(info);
                CommonUtils.hideSoftInput(ProjectSearchActivity.this,getWindow().getDecorView());
                // Trimmed text goes to both the result screen and history, so " abc " and "abc"
                // count as the same entry.
                if(!TextUtils.isEmpty(searchView.getText().toString().trim())) {
                    openResults(searchView.getText().toString().trim(), "NORMAL", searchType);
                    saveSearchHistory(searchView.getText().toString().trim());
                }else{
                    AnimationHelper.shakeView(ProjectSearchActivity.this, searchView);
                }
            }
            return true;
        }
    };

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("SEARCH_PAGE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // infoManager has to be set before any listener below fires, since they all log through
        // it.
        infoManager = DetectorInfoManager.getInstance(this.getApplicationContext());

        setContentView(R.layout.activity_project_search);
        // Must run before the mode branch below, which reads searchType.
        parseIntentExtras();
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.search_load_more_list_view_container);
        // Only friend mode registers a load-more handler. Every other mode calls loadMoreEnd
        // instead, so scrolling never reaches searchFriends.
        if(searchType.equals("friend")) {

            // 开启自动加载更多
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setPreLoad(false);
            loadMoreContainer.initLoadMoreView();
            loadMoreContainer.loadMoreFinish(false, true);
            // 加载更多时请求下一页好友
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreState state) {
                    if (null != loadMoreContainer) {
                        // 开始执行网络请求
                        searchFriends(pageNumber+"", searchView.getText().toString());
                    }
                }
            });
            loadMoreContainer.setTag(true);
        }else{
            loadMoreContainer.loadMoreEnd(true,false,false);
        }
        hotWordLayout = (TagFlowLayout) findViewById(R.id.taghotword);
        historyContainer = (RelativeLayout) findViewById(R.id.rl_search_history);
        clearHistoryButton = (ImageView) findViewById(R.id.img_clear);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
        historyLayout = (TagFlowLayout) findViewById(R.id.tagflow);
        cancelText = (TextView) findViewById(R.id.search_tv_cancle);
        projectList = (ListView) findViewById(R.id.search_project_list);
        searchView = (EditText) findViewById(R.id.search_view);
        clearAllButton = (ImageView) findViewById(R.id.clear_all_text_button);
        backButton = (Button)findViewById(R.id.search_back);
        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        hotTip = (TextView) findViewById(R.id.hot_tip);
        // Called last because it wires listeners onto all the views found above.
        setupSearchViews();

    }

    /**
     * Missing extras leave the defaults in place: "" for searchType and null for upSource.
     */
    private void parseIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("type")){
            searchType = bundle.getString("type");
        }
        if(bundle != null && bundle.containsKey("up_source")){
            upSource = bundle.getString("up_source");
        }
    }

    /**
     * Removes the stored string for the current mode and hides the panel. The tag adapter is
     * rebuilt only on the next refreshHistoryView.
     */
    private void clearSearchHistory() {
        if(searchType.equals("project")) {
            PreferenceUtils.remove("KEY_TAG_SEARCH_HISTORY", this);
        }else if(searchType.equals("friend")) {
            PreferenceUtils.remove("key_tag_friend_search_history", this);
        }
        historyContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a word saved just before opening a result screen appears
        // when the user comes back.
        refreshHistoryView();
        if(!TextUtils.isEmpty(pendingQuery)){
            // Setting the text also fires the debounced text pipeline, so suggestions for the
            // restored word are fetched again.
            searchView.setText(pendingQuery);
            // The cursor goes to the end of the text whether it was restored from pendingQuery or
            // was already in the box.
            searchView.setSelection(pendingQuery.length());
            pendingQuery = "";
        }else if(!TextUtils.isEmpty(searchView.getText().toString())){
            searchView.setSelection(searchView.getText().toString().length());
        }
        // The focus and keyboard request runs 100 ms later through the handler, after onResume has
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAndShowKeyboard(searchView, ProjectSearchActivity.this);
            }
        }, 100);
    }

    /**
     * Sets the hint for the mode and rebuilds the history tags. For example, a stored "c==b=a"
     * becomes the tags c, b, a, because loadHistoryList drops the empty piece.
     */
    private void refreshHistoryView() {
        String historySearches = "";
        if(searchType.equals("project")) {
            searchView.setHint(getResources().getText(R.string.hint_search));
            historySearches = PreferenceUtils.getString("KEY_TAG_SEARCH_HISTORY", this);
        }else if(searchType.equals("friend")){
            searchView.setHint(getResources().getText(R.string.hint_search_friend));
            historySearches = PreferenceUtils.getString("key_tag_friend_search_history", this);
        }
        historyItems = historySearches.split("=");
        // Splitting "" gives [""] with length 1, so the isEmpty check on the raw string is what
        // hides the panel when there is no history.
        if (!TextUtils.isEmpty(historySearches) && historyItems != null && historyItems.length > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            final ArrayList<String> historyTags = loadHistoryList(historyItems);
            historyAdapter = new TagAdapter(historyTags) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    final TextView tv = (TextView) inflater.inflate(R.layout.tv, historyLayout, false);
                    tv.setText(historyTags.get(position));
                    return tv;
                }
            };
            historyLayout.setAdapter(historyAdapter);
            historyLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A history tap searches with source "HISTORY". Returning false leaves the
                    // tag's selection handling to the flow layout.
                    searchFromWordList(historyTags, position, "HISTORY");
                    return false;
                }
            });
        } else {
            historyContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps history newest first. A new word is prepended, so "b=a" plus "c" gives "c=b=a". An
     * existing word is moved to the front. For example, "b=c=a" plus "c" builds "=b=a" and stores
     * "c==b=a"; the empty piece is dropped on read.
     */
    private void saveSearchHistory(String newTag) {
        if (!TextUtils.isEmpty(newTag)) {
            String historySearches = "";
            if(searchType.equals("project")) {
                historySearches = PreferenceUtils.getString("KEY_TAG_SEARCH_HISTORY", this);
            }else if(searchType.equals("friend")){
                historySearches = PreferenceUtils.getString("key_tag_friend_search_history", this);
            }
            String[] searchs = historySearches.split("=");
            if (searchs != null) {
                // The duplicate check runs on the list after loadHistoryList's index limit, not on
                // the full stored string.
                List<String> searchHistory = loadHistoryList(searchs);
                if (searchHistory != null) {
                    if (!searchHistory.contains(newTag)) {
                        if(searchType.equals("project")) {
                            PreferenceUtils.putString("KEY_TAG_SEARCH_HISTORY", newTag + "=" + historySearches, this);
                        }else if(searchType.equals("friend")){
                            PreferenceUtils.putString("key_tag_friend_search_history", newTag + "=" + historySearches, this);
                        }
                    } else {
                        // remove deletes only the first match; the equals test in the loop below
                        // skips any further copies.
                        searchHistory.remove(newTag);
                        StringBuilder history = new StringBuilder();
                        for (int i = 0; i < searchHistory.size(); i++) {
                            if (!TextUtils.isEmpty(searchHistory.get(i)) && !newTag.equals(searchHistory.get(i))) {
                                history.append("=" + searchHistory.get(i));
                            }
                        }
                        if(searchType.equals("project")) {
                            PreferenceUtils.putString("KEY_TAG_SEARCH_HISTORY", newTag + "=" + history, this);
                        }else if(searchType.equals("friend")){
                            PreferenceUtils.putString("key_tag_friend_search_history", newTag + "=" + history, this);
                        }
                    }
                }
            }
        }
    }

    /**
     * The index limit applies to raw split positions, including empty pieces. For "c==b=a", index
     * 1 is empty but still uses up one of the 11 positions.
     */
    private ArrayList<String> loadHistoryList(String[] arr) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            if (i <= maxHistorySize && !TextUtils.isEmpty(arr[i])) {
                result.add(arr[i]);
            }
        }
        return result;
    }

    /**
     * The keyboard is requested only when the view actually accepted focus.
     */
    public void focusAndShowKeyboard(View view, Context context) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Builds both adapters, attaches the one for the current mode, registers the click and text
     * listeners, and finally loads hot words.
     */
    private void setupSearchViews() {

        friendAdapter = new SearchResultAdapter(this);
        clearAllButton.setVisibility(View.GONE);

        // 初始化联想adapter，搜索文字区adapter
        projectAdapter = new ItemAdapter<>(new ViewHolderFactory<String>() {
            @Override
            public ViewHolder<String> create() {
                return new SearchItemHolder();
            }
        });
        // 联想文字内容区
        suggestions = new ArrayList<String>();
        projectAdapter.setItems(suggestions);

        // Only "project" uses the suggestion adapter. Any other value, including "", shows
        // friendAdapter.
        if("project".equals(searchType)) {
            projectList.setAdapter(projectAdapter);
        }else{
            projectList.setAdapter(friendAdapter);
        }
        searchView.setOnEditorActionListener(editorActionListener);

        hotWords =new ArrayList<>();

        // 监听列表点击事件
        RxAdapterView.itemClicks(projectList).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Integer pos) throws Exception {
                if(resultCount == 0) {
                    DetectorInfo info = infoManager.createWithType("SEARCH_CLICK");
                    info.setStrValue1(searchView.getText().toString());
                    infoManager.saveSafely(info);
                    if(searchType.equals("project")) {
                        openResults(searchView.getText().toString(), "NORMAL", searchType);
                    }else if(pos < friendResults.size()){
                        Bundle bundle = new Bundle();
                        // Profile route extras are passed as strings built by concatenation,
                        // together with isSelf=false.
                        bundle.putString("friendId", "" + friendResults.get(pos).getData().getUserId());
                        bundle.putString("name", "" + friendResults.get(pos).getData().getName());
                        bundle.putBoolean("isSelf", false);
                        RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo",ProjectSearchActivity.this);
                    }
                }else if(pos < suggestions.size()){
                    DetectorInfo info = infoManager.createWithType("SUGGESTION_CLICK");
                    info.setIntValue1(pos+1);
                    info.setStrValue1(suggestions.get(pos).toString());
                    infoManager.saveSafely(info);
                    searchView.setText(suggestions.get(pos).toString());
                    // A result screen is opened only in project mode; history is saved in every
                    // mode.
                    if(searchType.equals("project")) {
                        openResults(suggestions.get(pos).toString(), "NORMAL", searchType);
                    }
                    saveSearchHistory(suggestions.get(pos).toString());
                }
            }
        });

        // 取消
        RxView.clicks(cancelText)
                .throttleFirst(2,TimeUnit.SECONDS) // 2秒钟内只处理1次点击事件
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                });
        // 清空文本框
        RxView.clicks(clearAllButton)
                .throttleFirst(2,TimeUnit.SECONDS) // 2秒钟内只处理1次点击事件
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Clearing the text also sends the empty path through the debounced
                        // filter, which clears both lists and notifies both adapters. The clear
                        // here only empties suggestions at once.
                        searchView.setText("");
                        suggestions.clear();
                        clearAllButton.setVisibility(View.GONE);
                    }
                });

        // 返回
        RxView.clicks(backButton)
                .throttleFirst(2,TimeUnit.SECONDS) // 2秒钟内只处理1次点击事件
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                });
        // 使用rxbinding 监听文本框getText
        RxTextView.textChanges(searchView)
                // 设置输入响应间隔200ms
                .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                // 只处理非空输入，空输入时清空联想结果并显示热词
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Object charSequence)
                            throws Exception {
                        // The filter also toggles views: non-empty text hides the hot-word panel
                        // and shows the list. Empty text clears the results, notifies both
                        // adapters and shows the hot words again.
                        if(charSequence.toString().trim().length() > 0) {
                            hotLayout.setVisibility(View.INVISIBLE);
                            clearAllButton.setVisibility(View.VISIBLE);
                            projectList.setVisibility(View.VISIBLE);
                        }else{
                            friendResults.clear();
                            suggestions.clear();
                            projectAdapter.notifyDataSetChanged();
                            friendAdapter.notifyDataSetChanged();
                            clearAllButton.setVisibility(View.INVISIBLE);
                            projectList.setVisibility(View.INVISIBLE);
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                        return charSequence.toString().trim().length() > 0 ? true : false;
                    }
                })
                // 将输入内容转换为搜索请求
                .switchMap(new Function<Object, ObservableSource<BaseRetrofitModel<Object>>>() {
                    @Override
                    public ObservableSource<BaseRetrofitModel<Object>> apply(@io.reactivex.annotations.NonNull Object charSequence)
                            throws Exception {

                        ObservableSource<BaseRetrofitModel<Object>> request;
                        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
                        map.put("access_token", getUserToken2());
                        map.put("keyword", charSequence.toString().trim());
                            // Each request carries the shared analytics parameters plus
                            // access_token and the trimmed keyword.
                            if (searchType.equals("project")) {
                                Map<String, Object> params = RequestBuilder.buildParams("POST", "s/project/getSuggestion", map);

                                request = RetrofitClient.createService(SearchApi.class)
                                        .getSuggestion(params)
                                        // 发送时的线程
                                        .subscribeOn(Schedulers.io())
                                        // 调用时的线程
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorResumeNext(Observable.<BaseRetrofitModel<Object>>empty());
                            } else {
                                // A new keyword starts a fresh friend list: results are cleared
                                // and the page index goes back to 0 before page 0 is requested.
                                friendResults.clear();
                                friendAdapter.notifyDataSetChanged();
                                // The page index starts again from 0 for each new keyword.
                                pageNumber = 0;
                                Map<String, Object> params = RequestBuilder.buildParams("POST", "s/friend/searchRelations/" + pageNumber, map);
                                request = RetrofitClient.createService(SearchApi.class)
                                        .searchRelations(pageNumber+"",params)
                                        // 发送时的线程
                                        .subscribeOn(Schedulers.io())
                                        // 调用时的线程
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorResumeNext(Observable.<BaseRetrofitModel<Object>>empty());
                            }
                        return request;
                    }
                })
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRetrofitModel<Object> response) {
                        // Replies are routed by mode. Friend data is turned back into a JSON
                        // string before it is parsed into beans.
                        if(searchType.equals("project")) {
                            showSuggestions(response);
                        }else{
                            appendFriendResults(JsonUtils.toExposedJson(response.data));
                        }
                    }
                    @Override
                    public void onFailure(Throwable t, int responseCode, String msg) {

                    }
                });
        loadHotWords();
    }

    /**
     * pageNumber goes up on every reply, even an empty or unparseable one. For example, a 20-item
     * first page sets it to 1, so the next scroll asks for page "1".
     */
    private void appendFriendResults(String data){
        List<SearchFriendBean> list = null;
        pageNumber ++ ;
        try {
            // A parse failure is only printed. The list stays null, and the else branch below then
            // ends load-more.
            list = JsonUtils.listFromExposedJson(new TypeToken<ArrayList<SearchFriendBean>>(){}.getType(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty page reopens load-more and adds to the list. An empty or failed page calls
        // loadMoreEnd, so scrolling stops asking for more.
        if(list != null && list.size() > 0) {
            loadMoreContainer.loadMoreFinish(false, true);
            friendResults.addAll(list);
            friendAdapter.setItems(friendResults);
        }else{
            loadMoreContainer.loadMoreEnd(true, false,false);
        }
    }


    /**
     * Precondition: type must be non-empty, or an IllegalArgumentException is thrown. "friend"
     * opens SearchResultsActivity, and "project" or any other value opens ProjectResultsActivity.
     * suggest is the source label passed on: "NORMAL", "HISTORY" or "HOT".
     */
    private void openResults(String keyword, String suggest, String type) {
        Intent intent;
        if(TextUtils.isEmpty(type)){
            throw new IllegalArgumentException("search type is null");
        }
        if("project".equals(type)) {
            intent = new Intent(this,ProjectResultsActivity.class);
        }else if("friend".equals(type)){
            intent = new Intent(this,SearchResultsActivity.class);
        }else{
            intent = new Intent(this,ProjectResultsActivity.class);
        }
        intent.putExtra("key_word", keyword);
        intent.putExtra("search_source", suggest);
        intent.putExtra("up_source", upSource);
        intent.putExtra("type", type);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    private void loadHotWords() {
        String cacheInfo = "";
        // The cache key includes the user ID, so each account has its own hot words. Every mode
        // other than "project" shares the friend key.
        if(searchType.equals("project")) {
            cacheInfo = PreferenceUtils.getStringWithDefault("KEY_HOT_WORD_INFO_" + AppContext.getApplicationLike().getUserID(), this, "");
        }else{
            cacheInfo = PreferenceUtils.getStringWithDefault("KEY_HOT_FRIEND_SEARCH_" + AppContext.getApplicationLike().getUserID(), this, "");
        }
        if (!TextUtils.isEmpty(cacheInfo)) {

            // Cached words are shown at once with fromCache=true, so they are not written back.
            // The network reply below then replaces them.
            applyHotWords(cacheInfo, true);
        }
        ProjectApi.getHotWords(searchType, getUserToken2(), new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String innerJson = JsonUtils.toExposedJson(response.body().data);
                applyHotWords(innerJson, false);

            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            }
        });

    }

    /**
     * The page parameter is a string and takes priority over the pageNumber field. This path uses
     * AppContext's user token.
     */
    private void searchFriends(String pageNumber,String keyword) {
        ProjectApi.searchRelations(pageNumber, keyword, AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String innerJson = JsonUtils.toExposedJson(response.body().data);
                appendFriendResults(innerJson);
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                // The error message is shown in the load-more footer.
                loadMoreContainer.loadMoreError(0, "数据加载出错，请稍候再试");
            }

        });
    }

    /**
     * The list is cleared before parsing. Invalid JSON is only printed: it is neither rendered nor
     * cached, so a bad network reply never overwrites the stored copy.
     */
    private void applyHotWords(String info, boolean fromCache) {
        hotWords.clear();
        try {
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                String word = array.optString(i);
                hotWords.add(word);
            }

            // The words are rendered before caching, and only replies that did not come from the
            // cache are stored.
            renderHotWords();
            if (!fromCache) {
                if(searchType.equals("project")) {
                    PreferenceUtils.putString("KEY_HOT_WORD_INFO_" + AppContext.getApplicationLike().getUserID(), info, this);
                }else{
                    PreferenceUtils.putString("KEY_HOT_FRIEND_SEARCH_" + AppContext.getApplicationLike().getUserID(), info, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void renderHotWords() {

        hotWordLayout.setAdapter(new TagAdapter(hotWords) {
            // The first three hot words get the hot icon.
            private int iconCount = 3;
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // historyLayout is passed only as the parent for layout parameters; with
                // attachToRoot false the view is not added to it.
                TextView tv = (TextView) inflater.inflate(R.layout.tv, historyLayout, false);
                if(position < iconCount) {
                    Drawable iconHot = ContextCompat.getDrawable(ProjectSearchActivity.this, R.drawable.icon_hot);
                    // The icon is sized to 14 dp square, while the icon padding below is 10 raw
                    // pixels.
                    iconHot.setBounds(0, 0, CommonUtils.dpToPx(ProjectSearchActivity.this, 14), CommonUtils.dpToPx(ProjectSearchActivity.this, 14));
                    tv.setCompoundDrawables(iconHot, null, null, null);
                    tv.setCompoundDrawablePadding(10);
                }
                tv.setText(hotWords.get(position));
                return tv;
            }
        });
        hotWordLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A hot-word tap searches with source "HOT".
                searchFromWordList(hotWords, position, "HOT");
                return false;
            }
        });
        // The hot-word heading is hidden when the reply or cache had no words.
        if(hotWords.size() == 0){
            hotTip.setVisibility(View.INVISIBLE);
        }else{
            hotTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is checked against the list size first. After the result screen starts,
     * pendingQuery keeps the word so onResume puts it into the box when the user returns.
     */
    private void searchFromWordList(List<String> list, int position, String tag) {
        if (list != null && list.size() > position) {
            openResults(list.get(position), tag, searchType);
            pendingQuery = list.get(position);
            saveSearchHistory(list.get(position));
        }
    }

    // 解析联想字符串json串
    private void showSuggestions(BaseRetrofitModel<Object> response) {
        // Fills suggestions from the reply and sets resultCount. For example, ["a","b"] gives two
        // rows with icons and resultCount 2. [] while the box holds "abc" gives one placeholder
        // row "搜索“abc”" with resultCount 0, and tapping it searches "abc".
        suggestions.clear();
        try {
            // 避免重复添加
            suggestions.clear();
            String innerJson = JsonUtils.toExposedJson(response.data);
            JSONArray array = new JSONArray(innerJson);
            if (array != null) {
                // The emptiness check uses the trimmed text, but the placeholder shows the
                // untrimmed text. An empty reply while the box is blank falls through to the else
                // branch, giving resultCount 0 and no rows.
                if (array.length() == 0 && !TextUtils.isEmpty(searchView.getText().toString().trim())) {
                    String suggestion = "搜索“" + searchView.getText().toString() + "”";
                    resultCount = 0;
                    suggestions.add(suggestion);
                } else {
                    resultCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        String suggestion = array.get(i).toString();
                        suggestions.add(suggestion);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(searchView.getText().toString().trim())) {
                    String suggestion = "搜索“" + searchView.getText().toString() + "”";
                    resultCount = 0;
                    suggestions.add(suggestion);
                }
            }
            // The adapter is not notified if the box was cleared while the request was in flight;
            // the filter's empty branch has already cleared and notified.
            if (!searchView.getText().toString().equals("")) {
                // 数据有变化通知items更新
                projectAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error leaves suggestions empty without a notify, so the list keeps showing
            // its old rows until the next change.
            Log.e(TAG, "parse json error", e);
        }
    }

    // 联想搜索文字区holder
    class SearchItemHolder extends ViewHolder<String> {

        TextView titleView;
        ImageView iconView;

        @Override
        public View createView(LayoutInflater inflater) {
            // 联想文字布局
            View view = inflater.inflate(R.layout.search_project_result_item, null, false);
            titleView = (TextView) view.findViewById(R.id.projectSearchVal);
            iconView = (ImageView) view.findViewById(R.id.icon);
            return view;
        }

        @Override
        public void bindData(int position, String item) {
            // 文字数据绑定
            titleView.setText(item);
            // The placeholder row (resultCount 0) hides the icon; real suggestions show it.
            if(resultCount == 0) {
                iconView.setVisibility(View.GONE);
            }else {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

}
