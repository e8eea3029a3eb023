/*
 * Shows project details as horizontally swiped pages, starting from a chosen entry in a project
 * list passed in through intent extras, and fetches more projects from a flow endpoint when the
 * last page is reached. onCreate turns the entries from the start position on that have a
 * ProjectInfo into pages, and initViews connects them to the pager and adapter. Page changes,
 * lifecycle events, back presses and media changes go to the ProjectDetailHolder whose page index
 * matches, found through the tags of the pager's child views. For some users a share overlay is
 * laid over the content view until its close button is pressed. On destroy, the grown list, the
 * current position and the paging state are posted on EventBus.
 */
package com.quaronix.project.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.project.R;
import com.quaronix.project.adapter.ViewPagerAdapter;
import com.quaronix.project.adapter.holder.ProjectDetailHolder;
import com.quaronix.project.detailsections.MediaObserver;
import com.quaronix.project.model.ProjectInfoDetail;
import com.quaronix.project.presenter.ProjectDetailPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is opened through this ARouter path, and the caller must put the extras read in
 * onCreate.
 */
@Route(path = "/projectdetail/scrollpage")
public class ProjectDetailScrollActivity extends BaseActivity implements View.OnClickListener, MediaObserver.OnMediaChangeListener{

    /**
     * This list is shared across the class: loadFlowPage appends to it, markPageViewed edits its
     * entries and onDestroy posts it back. Entries without a ProjectInfo stay in it but get no
     * page.
     */
    ArrayList<DataProject> dataProjects;//当前页面所有的项目

    private ViewPager viewPager;
    private RelativeLayout shadeLayout;
    private View contentView;

    /**
     * This is a pager position, not an index into dataProjects; dataIndexOfPage converts between
     * the two.
     */
    private int currentIndex = 0;//当前Pager
    String requestData;
    String requestUrl;
    /**
     * Page number sent with the next flow request; it is incremented only after a response that
     * contains a flow array.
     */
    int requestPage;
    /**
     * Not read here apart from being passed back in the bundle posted from onDestroy.
     */
    private int pageIndex;
    /**
     * The same list instance is held by the adapter, so loadFlowPage appends to it in place and
     * then notifies the adapter.
     */
    List<ProjectInfoDetail> projectDetails;
    List<ProjectInfo> projectInfos;
    ViewPagerAdapter adapter;
    /**
     * Keeps only one flow request in flight; onPageScrolled sets it and both callbacks of
     * loadFlowPage clear it.
     */
    boolean loading;
    /**
     * Pager position 0 is the first entry at or after this index whose ProjectInfo is non-null.
     */
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail_scroll);
        // Paired with unregister in onDestroy; while registered, onMediaChanged reaches this
        // activity.
        MediaObserver.register(this);
        dataProjects = (ArrayList<DataProject>) getIntent().getExtras().getSerializable("extras");
        requestData = getIntent().getExtras().getString("BUNDLE_KEY_REQUEST_DATA");
        requestUrl = getIntent().getExtras().getString("request_url");
        requestPage = getIntent().getExtras().getInt("BUNDLE_KEY_PAGE");
        pageIndex = getIntent().getExtras().getInt("page_index");
        startIndex = getIntent().getExtras().getInt("BUNDLE_KEY_POSITION ");
        projectInfos = new ArrayList<>();
        // Example: five entries with startIndex 2, where entry 3 has no ProjectInfo, give two
        // pages, built from entries 2 and 4. Entries before startIndex never become pages.
        for (int i = startIndex; i < dataProjects.size(); i++) {
            if (dataProjects.get(i).getProjectInfo()!=null) {
                projectInfos.add(dataProjects.get(i).getProjectInfo());
            }
        }
        initViews();
    }

    /**
     * A new overlay is inflated only when none is showing, so repeated requests do not stack
     * layers. It is added to the window's content frame, and that frame is kept in contentView so
     * hideShareLayer removes the overlay from the same parent.
     */
    private void showShareLayer(ProjectInfoDetail projectInfoDetail) {
        if (shadeLayout == null || shadeLayout.getVisibility() != View.VISIBLE){
            shadeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.special_share_layout,null);
            if (shadeLayout!=null){
                layoutShareLayer(projectInfoDetail);
                contentView = findViewById(android.R.id.content);
                if (contentView!=null && (contentView instanceof ViewGroup)){
                    ((ViewGroup)contentView).addView(shadeLayout);
                }
            }
        }
    }
    /**
     * The dot entry is removed from the app-wide list first, so shouldShowShareLayer fails from
     * then on. After the view is removed, the server is told through closeNotice, and both
     * callbacks ignore the result.
     */
    private void hideShareLayer() {
        DotInfoUtils.removeDotInfo("PROJECT_SHARE_LAYER",appLike.getDotInfoList());
        if (shadeLayout  !=null && shadeLayout.getVisibility() == View.VISIBLE){
            if (contentView!=null){
                ((ViewGroup)contentView).removeView(shadeLayout);
                shadeLayout = null;
                FriendUserApi.closeNotice(appLike.getUserToken(), "PROJECT_SHARE_LAYER", new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                    }
                });

            }
        }
    }
    /**
     * The screen size and the original extras go to the adapter together with the shared detail
     * list.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.mainTabViewPager);
        projectDetails = buildDetailList(projectInfos);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        adapter = new ViewPagerAdapter(this, projectDetails, screenWidth, screenHeight, getIntent().getExtras());
        adapter.setDetailListener(new ViewPagerAdapter.DetailListener() {
            @Override
            public void onDetailSelected(ProjectInfoDetail detail) {
                showShareLayerIfNeeded(detail);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag. Example: with 10 details,
                // scrolling at position 9 starts one request, and the loading flag blocks the rest
                // until a callback clears it.
                if (position == projectDetails.size() - 1 && !loading) {
                    loading = true;
                    loadFlowPage(requestUrl,requestData,requestPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old page is paused while currentIndex still points at it. Only then does the
                // index move, and the new page is marked for refresh, timed and resumed, in order.
                pauseHolder(currentIndex);
                currentIndex = position;
                setHolderRefreshPending(currentIndex, true);
                markHolderStartTime(currentIndex);
                resumeHolder(currentIndex);
                markPageViewed(position);
            }
        });

        viewPager.setOffscreenPageLimit(1);
        viewPager.setPrepareNumber(3);
        viewPager.setAdapter(adapter);
    }

    /**
     * The stored request body is JSON text, parsed here into a Map. The parameters shadow the
     * fields of the same names, so the page sent is the value passed in.
     */
    private void loadFlowPage(String requestUrl ,String requestData,int requestPage) {
        Map requestDataMap = JsonUtils.fromExposedJson(Map.class, requestData);
        ProjectApi.postProjectList(getUserToken2(), requestUrl, null, requestDataMap, requestPage,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        // The response data is serialized back to JSON so it can be walked with
                        // org.json.
                        Object responseData = response.body().data;
                        try {
                            String jsonData = JsonUtils.toExposedJson(responseData);
                            JSONObject jsonObject = new JSONObject((jsonData));
                            // requestPage advances only when the response carries a "flow" array.
                            if (jsonObject!=null&&jsonObject.optJSONArray("flow")!=null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("flow");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    // Only items typed project are used. A missing type or data
                                    // key throws JSONException, which ends the loop before
                                    // notifyDataSetChanged and before the page number advances.
                                    if (object.getString("type").equals("project")) {
                                        JSONObject dataObject = object.getJSONObject("data");
                                        ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, dataObject.toString());
                                        ProjectInfoDetail projectInfoDetail = new ProjectInfoDetail();
                                        DataProject dataProject = new DataProject();
                                        projectInfoDetail.setProjectInfo(projectInfo);
                                        dataProject.setType("project");
                                        dataProject.setProjectInfo(projectInfo);
                                        // Whether a duplicate is spotted depends on the equals of
                                        // DataProject and ProjectInfoDetail, since both wrappers
                                        // are newly built for each item.
                                        if (!dataProjects.contains(dataProject)) {
                                            dataProjects.add(dataProject);
                                        }
                                        if (!projectDetails.contains(projectInfoDetail)) {
                                            projectDetails.add(projectInfoDetail);
                                        }
                                    }
                                }
                                // The adapter is notified once per batch, after all items are
                                // appended.
                                adapter.notifyDataSetChanged();
                                // The outer instance is named because the method parameter of the
                                // same name shadows the field.
                                ProjectDetailScrollActivity.this.requestPage += 1;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after the JSON handling even if it failed, so a later scroll to
                        // the end can request again.
                        loading = false;


                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                        loading = false;
                    }
                });
    }

    /**
     * The order is kept, so page i shows projects.get(i); each ProjectInfo is wrapped in a new
     * detail object.
     */
    private List<ProjectInfoDetail> buildDetailList(List<ProjectInfo> projects) {
        List<ProjectInfoDetail> list = new ArrayList<ProjectInfoDetail>();
        for (int i = 0; i < projects.size(); i++) {
            ProjectInfoDetail detail = new ProjectInfoDetail();
            detail.setProjectInfo(projects.get(i));
            list.add(detail);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At first launch the pager may have no children yet, so findHolderAt returns null and
        // nothing is resumed.
        resumeHolder(currentIndex);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The current page's start time is marked again whenever the window regains focus, not
        // only on page changes.
        if(hasFocus){
            markHolderStartTime(currentIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and flagging as coming from the pager both act on the current page's holder
        // only.
        pauseHolder(currentIndex);
        setHolderFromPager(currentIndex,true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the current page's
        // holder handles it instead.
        dispatchBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHolders();
        // The bundle carries the list with any appended projects and viewed flags, the pager
        // position under "index", the next page number and the unchanged pageIndex.
        Bundle bundle = new Bundle();
        bundle.putSerializable ("extras", dataProjects);
        bundle.putInt("index",currentIndex);
        bundle.putInt("BUNDLE_KEY_PAGE",requestPage);
        bundle.putInt("page_index",pageIndex);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(30,bundle));
        // Unregistered last, after the result has been posted.
        MediaObserver.unregister();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // No detector info is given for this screen.
        return null;
    }

    private void showShareLayerIfNeeded(ProjectInfoDetail detail) {
        if (shouldShowShareLayer(detail)) {
            postShowShareLayer(detail);
        }
    }

    /**
     * All four conditions must hold; detail is null-checked before isVisible is called on it.
     */
    private boolean shouldShowShareLayer(ProjectInfoDetail detail) {
        return appLike.isInvestorOnly()
                && detail != null
                && DotInfoUtils.hasDotType("PROJECT_SHARE_LAYER", appLike.getDotInfoList())
                && detail.isVisible();
    }

    private void postShowShareLayer(final ProjectInfoDetail detail) {
        // showShareLayer runs from a posted Runnable rather than inside the adapter's callback.
        new ActivityHandler(this).post(new Runnable() {
            @Override
            public void run() {
                showShareLayer(detail);
            }
        });
    }

    /**
     * The empty click listener on the overlay's root makes it consume taps, so they do not reach
     * the page underneath.
     */
    private void layoutShareLayer(final ProjectInfoDetail projectInfoDetail) {
        Button shade_close = (Button) shadeLayout.findViewById(R.id.shade_close);
        shade_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareLayer();
            }
        });
        RelativeLayout shade_layout = (RelativeLayout)shadeLayout.findViewById(R.id.shade_layout);
        shade_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // Variant of the share layer setup that also sizes the meeting text to the screen width
    private void layoutMeetingShareLayer(final ProjectInfoDetail projectInfoDetail) {
        Button shade_close = (Button) shadeLayout.findViewById(R.id.shade_close);
        shade_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareLayer();
            }
        });
        RelativeLayout shade_layout = (RelativeLayout)shadeLayout.findViewById(R.id.shade_layout);
        TextView arrange_meeting_txt = (TextView)shadeLayout.findViewById(R.id.arrange_meeting_txt);
        // Example: on a 1080 px screen at density 3, having the viewContact privilege gives 1080 -
        // 738 = 342 px, and lacking it gives 1080 - 492 = 588 px. The width is applied only when
        // the result is non-zero.
        int newWidth = 0;
        if (hasViewContactPrivilege(projectInfoDetail)){
            newWidth = CommonUtils.getScreenWidth(this)- CommonUtils.dpToPx(this,246);

        }else{
            newWidth = CommonUtils.getScreenWidth(this)- CommonUtils.dpToPx(this,164);

        }
        if(newWidth!=0){
            ViewGroup.LayoutParams layoutParams  = arrange_meeting_txt.getLayoutParams();
            layoutParams.width = newWidth;
            arrange_meeting_txt.setLayoutParams(layoutParams);
        }
        shade_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        arrange_meeting_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns true at the first privilege whose type is viewContact; a null detail or a null list
     * gives false.
     */
    private boolean hasViewContactPrivilege(ProjectInfoDetail projectInfoDetail) {
        if (projectInfoDetail!=null&&projectInfoDetail.getPrivilegeDataList()!=null){
            for (int i = 0; i < projectInfoDetail.getPrivilegeDataList().size(); i++) {
                if ("viewContact".equals(projectInfoDetail.getPrivilegeDataList().get(i).getType())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This helper and the ones below do nothing when no child view holds the holder for the
     * position.
     */
    private void setHolderRefreshPending(int position, boolean pending) {
        ProjectDetailHolder holder = findHolderAt(position);
        if (holder != null) {
            holder.setRefreshPending(pending);
        }
    }

    private void markHolderStartTime(int position) {
        ProjectDetailHolder holder = findHolderAt(position);
        if (holder != null) {
            holder.markStartTime();
        }
    }

    /**
     * Pausing a page means calling onRefresh on its holder's presenter, if it has one.
     */
    private void pauseHolder(int position) {
        ProjectDetailHolder holder = findHolderAt(position);
        if (holder != null) {
            ProjectDetailPresenter presenter = holder.getPresenter();
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }

    /**
     * Finishes the refresh that onPageSelected marked as pending with setRefreshPending.
     */
    private void resumeHolder(int position) {
        ProjectDetailHolder holder = findHolderAt(position);
        if (holder != null) {
            holder.finishPendingRefresh();
        }
    }

    private void markPageViewed(int position) {
        // A pager position is mapped back into the full list by skipping entries with no
        // ProjectInfo, as the pages do. The viewed flag flips from 0 to 1 only once, so revisiting
        // a page does not raise viewedCount again.
        int index = dataIndexOfPage(position);
        if(index >= 0&&dataProjects.get(index).getProjectInfo().getViewed()==0){
            dataProjects.get(index).getProjectInfo().setViewed(1);
            int viewNum = dataProjects.get(index).getProjectInfo().getViewedCount();
            dataProjects.get(index).getProjectInfo().setViewedCount(viewNum+1);
        }
    }

    /**
     * Page is raised only for entries with a ProjectInfo, because && skips ++page for the others.
     * Example: startIndex 2 and entries 2 and 4 with info, 3 without: position 1 returns 4. A
     * position past the last page returns -1.
     */
    private int dataIndexOfPage(int position) {
        int page = -1;
        for (int i = startIndex; i < dataProjects.size(); i++) {
            if (dataProjects.get(i).getProjectInfo() != null && ++page == position) return i;
        }
        return -1;
    }

    private void dispatchBackPress() {
        ProjectDetailHolder holder = findHolderAt(currentIndex);
        if (holder != null) {
            holder.toggleDescription();
        }
    }

    /**
     * A child whose tag is not a holder throws; the catch then ends the loop, so the remaining
     * children are not cleared.
     */
    private void releaseHolders() {
        if (viewPager == null || viewPager.getChildCount() == 0) {
            return;
        }
        try {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                ProjectDetailHolder holder = (ProjectDetailHolder) viewPager.getChildAt(i).getTag();
                holder.clearDetailViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A holder can be found only while the pager holds its view as a child. Children are matched
     * by the holder's own page index rather than by child order, and any exception during the
     * search gives null.
     */
    private ProjectDetailHolder findHolderAt(int position) {
        if (viewPager == null || viewPager.getChildCount() <= 0) {
            return null;
        }
        try {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                ProjectDetailHolder holder = (ProjectDetailHolder) viewPager.getChildAt(i).getTag();
                if (holder != null && holder.getPageIndex() == position) {
                    return holder;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the flag to the holder of the given position, which onPause uses for the current
     * page.
     */
    private void setHolderFromPager(int position, boolean fromPager) {
        ProjectDetailHolder holder = findHolderAt(position);
        if (holder != null) {
            holder.setFromPager(fromPager);
        }
    }

    @Override
    public void onMediaChanged() {
        ProjectDetailHolder holder = findHolderAt(currentIndex);
        if (holder != null) {
            holder.getPresenter().fetchShareUrl();
        }
    }
}
