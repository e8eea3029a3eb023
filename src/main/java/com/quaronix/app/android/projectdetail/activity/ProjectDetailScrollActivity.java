/*
 * Pages through project details one full screen at a time, starting from a given entry of a
 * project list handed over in the intent and skipping entries with no project info. Scrolling on
 * the last page fetches the next page from BrandApi and appends projects to both the data list and
 * the page list. Lifecycle and back events are forwarded to the page holder whose position matches
 * currentPage, found among the pager's live children. An optional share overlay can cover the
 * screen, and on destroy the updated list and paging state are packed into a MessageEvent.
 */
package com.quaronix.app.android.projectdetail.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import b.l;

import com.quaronix.app.android.projectdetail.ProjectDetailResources;
import com.quaronix.app.android.projectdetail.adapter.ProjectPagerAdapter;
import com.quaronix.app.android.projectdetail.adapter.holder.ProjectPageHolder;
import com.quaronix.app.android.projectdetail.presenter.ProjectDetailPresenter;
import com.quaronix.app.android.projectdetail.helper.ProjectDetailHelper;
import com.quaronix.app.android.projectdetail.model.ProjectInfoDetail;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.service.BrandApi;
import com.quaronix.base.android.network.service.ShareLayerApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.CacheUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity of project detail
 */

public class ProjectDetailScrollActivity extends BaseActivity implements
        View.OnClickListener, ProjectDetailHelper.DetailHelperCallback {

  /**
   * Page models backing the adapter, one per project info; loadMoreProjects appends to this same
   * list.
   */
  List<ProjectInfoDetail> details;
  ProjectPagerAdapter pagerAdapter;

  private ViewPager viewPager;

  private RelativeLayout shareLayer;
  private View rootView;

  /**
   * Pager position, not an index into dataProjects. Pages skip entries with no project info, so
   * markPageViewed maps it to the matching entry.
   */
  private int currentPage = 0;
  /**
   * Full list from the intent, including entries before startPosition and entries without project
   * info; grown by loadMoreProjects and packed again in onDestroy.
   */
  ArrayList<DataProject> dataProjects;
  /**
   * Read from the intent and returned unchanged in onDestroy.
   */
  private int pageIndex;
  List<ProjectInfo> projectInfos;
  /**
   * Index in dataProjects of the first paged entry; getInt gives 0 when the key is absent.
   */
  private int startPosition;
  /**
   * Page number sent with the next load-more request; incremented only after a successful parse.
   */
  int pageNumber;
  /**
   * JSON text parsed into a Map for each load-more request.
   */
  String requestData;
  String requestUrl;
  /**
   * Set when a load-more request starts and cleared on every outcome, so repeated scroll callbacks
   * on the last page send one request at a time.
   */
  boolean loadingMore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ProjectDetailResources.layout.activity_project_detail_scroll);

    // Paired with unregister in onDestroy; lets the helper reach this activity through
    // DetailHelperCallback.
    ProjectDetailHelper.register(this);

    dataProjects = (ArrayList<DataProject>) getIntent().getExtras().getSerializable("extras");
    requestData = getIntent().getExtras().getString("BUNDLE_KEY_REQUEST_DATA");
    requestUrl = getIntent().getExtras().getString("request_url");
    pageNumber = getIntent().getExtras().getInt("BUNDLE_KEY_PAGE");
    pageIndex = getIntent().getExtras().getInt("page_index");
    startPosition = getIntent().getExtras().getInt("BUNDLE_KEY_POSITION ");

    projectInfos = new ArrayList<>();
    // Example: with five entries, startPosition 1 and entry 2 lacking project info, the pages hold
    // entries 1, 3 and 4 as positions 0, 1 and 2.
    for (int i = startPosition; i < dataProjects.size(); i++) {
      if (dataProjects.get(i).getProjectInfo() != null) {
        projectInfos.add(dataProjects.get(i).getProjectInfo());
      }
    }

    initViewPager();
  }

  private void showShareLayer(ProjectInfoDetail detail) {
    // A new overlay is inflated only when none is showing, so repeated detail clicks do not stack
    // layers.
    if (shareLayer == null || shareLayer.getVisibility() != View.VISIBLE) {
      shareLayer = (RelativeLayout) LayoutInflater.from(this).inflate(
              ProjectDetailResources.layout.special_share_layout, null);

      if (shareLayer != null) {
        setupShareLayer(detail);
        // Added to the activity's content frame so it sits above the pager.
        rootView = findViewById(android.R.id.content);
        if (rootView != null && rootView instanceof ViewGroup) {
          ((ViewGroup) rootView).addView(shareLayer);
        }
      }
    }
  }

  private void hideShareLayer() {
    // The share-layer dot is cleared on every call, even when no overlay is showing.
    CacheUtils.removeDot("PROJECT_SHARE_LAYER",
            userSession.getDotInfoList());
    if (shareLayer != null && shareLayer.getVisibility() == View.VISIBLE && rootView != null) {
      ((ViewGroup) rootView).removeView(shareLayer);
      shareLayer = null;
      // Reports the closed layer to the server; both outcomes are ignored.
      ShareLayerApi.closeLayer(userSession.getUserToken(), "PROJECT_SHARE_LAYER", new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {
        }

        @Override
        public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {

        }
      });
    }
  }


  private void initViewPager() {
    viewPager = (ViewPager) findViewById(ProjectDetailResources.id.mainTabViewPager);
    details = createDetails(projectInfos);

    int width = getWindowManager().getDefaultDisplay().getWidth();
    int height = getWindowManager().getDefaultDisplay().getHeight();
    pagerAdapter = new ProjectPagerAdapter(this, details, width, height,
            getIntent().getExtras());
    pagerAdapter.setDetailClickListener(new ProjectPagerAdapter.DetailClickListener() {

      @Override
      public void onDetailClick(ProjectInfoDetail detail) {
        maybeShowShareLayer(detail);
      }
    });

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the left page of the scroll, so this fires while on or sliding off the last
        // page; the flag is set before the call so further scroll events do not start another
        // request.
        if (arg0 == details.size() - 1 && !loadingMore) {
          loadingMore = true;
          loadMoreProjects(requestUrl, requestData, pageNumber);
        }
      }

      @Override
      public void onPageSelected(int pos) {
        // The old page is paused before currentPage changes, then the new one is selected,
        // activated and resumed, and its project is marked viewed.
        pausePage(currentPage);
        currentPage = pos;
        setPageSelected(currentPage, true);
        activatePage(currentPage);
        resumePage(currentPage);
        markPageViewed(pos);
      }

    });

    // Only one page on each side is kept, which limits what findPageHolder can find among the
    // pager's children.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setPrepareNumber(3);
    viewPager.setAdapter(pagerAdapter);
  }


  private void loadMoreProjects(String url, String requestData, int pageNumber) {

    BrandApi.fetchFlow(getAccessToken(), url, null, JsonUtils.fromJson(Map.class, requestData),
            pageNumber, new ApiCallback<BaseRetrofitModel<Object>>() {

              @Override
              public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                // The payload is turned back into JSON text so org.json can walk it.
                Object obj = response.e().data;
                try {
                  String jsonData = JsonUtils.toJson(obj);
                  JSONObject jsonObject = new JSONObject(jsonData);
                  // Without a flow array nothing is added and pageNumber stays, so the next scroll
                  // on the last page asks for the same page again.
                  if (jsonObject == null || jsonObject.optJSONArray("flow") == null) {
                    loadingMore = false;
                    return;
                  }
                  JSONArray jsonArr = jsonObject.getJSONArray("flow");
                  for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject itemData = jsonArr.getJSONObject(i);
                    // Only items typed project are kept; getString throws when type is missing,
                    // which ends the loop in the catch below.
                    String type = itemData.getString("type");
                    if (type.equals("project")) {
                      JSONObject projectObject = itemData.getJSONObject("data");
                      ProjectInfo proInfo = JsonUtils.fromJson(ProjectInfo.class, projectObject.toString());
                      ProjectInfoDetail detail = new ProjectInfoDetail();
                      DataProject dp = new DataProject();
                      detail.setProjectInfo(proInfo);
                      dp.setType("project");
                      dp.setProjectInfo(proInfo);
                      // Duplicates are skipped only as far as equals on DataProject and
                      // ProjectInfoDetail detects them; both lists grow at the end, so existing
                      // pager positions keep their meaning for dataIndexOfPage.
                      if (!dataProjects.contains(dp)) {
                        dataProjects.add(dp);
                      }
                      if (!details.contains(detail)) {
                        details.add(detail);
                      }
                    }
                  }

                  pagerAdapter.notifyDataSetChanged();
                  loadingMore = false;
                  ProjectDetailScrollActivity.this.pageNumber++;
                } catch (JSONException e) {
                  e.printStackTrace();
                  loadingMore = false;
                }

              }

              @Override
              public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {
                // Clearing the flag lets the next scroll on the last page retry.
                loadingMore = false;

              }

            });


  }

  /**
   * Wraps each project info in a new detail in the same order, so list index equals pager
   * position.
   */
  private List<ProjectInfoDetail> createDetails(List<ProjectInfo> list) {
    List<ProjectInfoDetail> details = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      ProjectInfoDetail detail = new ProjectInfoDetail();
      detail.setProjectInfo(list.get(i));
      details.add(detail);
    }
    return details;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Before the pager has laid out its children this finds no holder and does nothing.
    resumePage(currentPage);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Activation waits for window focus rather than happening in onResume.
    if (hasFocus) {
      activatePage(currentPage);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    pausePage(currentPage);
    // Besides pausing its presenter, the page holder is marked suspended.
    setPageSuspended(currentPage, true);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so leaving the screen on back is up to the page holder.
    handlePageBack();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Holders are released before the list is packed and handed on.
    releasePages();

    Bundle extras = new Bundle();
    extras.putSerializable("extras", dataProjects);
    // Stores the pager position, not a dataProjects index.
    extras.putInt("index", currentPage);
    extras.putInt("BUNDLE_KEY_PAGE", pageNumber);
    extras.putInt("page_index", pageIndex);
    org.greenrobot.eventbus.c.a().d(new MessageEvent<Bundle>(30, extras));
    ProjectDetailHelper.unregister();
  }

  @Override
  protected DetectorInfo getStayDetectorInfo() {
    return null;
  }

  private void maybeShowShareLayer(ProjectInfoDetail detail) {
    if (shouldShowShareLayer(detail)) {
      postShowShareLayer(detail);
    }
  }

  private boolean shouldShowShareLayer(ProjectInfoDetail detail) {
    // All four must hold: an investor-only user, a non-null detail, a PROJECT_SHARE_LAYER dot in
    // the session and a visible detail.
    return userSession.isInvestorOnly() && detail != null &&
            CacheUtils.hasDot("PROJECT_SHARE_LAYER", userSession.getDotInfoList()) && detail.isVisible();
  }

  private void postShowShareLayer(final ProjectInfoDetail detail) {
    // Posted through UiHandler rather than shown inside the click callback.
    new UiHandler(this).post(new Runnable() {
      @Override
      public void run() {
        showShareLayer(detail);
      }
    });
  }

  private void setupShareLayer(final ProjectInfoDetail detail) {
    Button close = (Button) shareLayer.findViewById(ProjectDetailResources.id.shade_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideShareLayer();
      }
    });

    RelativeLayout layout = (RelativeLayout) shareLayer.findViewById(ProjectDetailResources.id.shade_layout);
    // An empty listener makes the shade clickable, so taps on it are consumed instead of reaching
    // the page underneath.
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }



  /** page operation *********************************************************************************/

  private void setPageSelected(int pos, boolean isSelected) {
    // Each page helper below looks up the holder by position and does nothing when it is not among
    // the pager's current children.
    ProjectPageHolder pageHolder = findPageHolder(pos);
    if (pageHolder != null) pageHolder.setSelected(isSelected);
  }

  private void activatePage(int pos) {
    ProjectPageHolder pageHolder = findPageHolder(pos);
    if (pageHolder != null) pageHolder.activate();
  }

  private void pausePage(int pos) {
    ProjectPageHolder pageHolder = findPageHolder(pos);
    if (pageHolder != null) {
      ProjectDetailPresenter presenter = pageHolder.getPresenter();
      // Pausing goes through the presenter, while resume and activate call the holder.
      if (presenter != null) presenter.pause();
    }
  }

  private void resumePage(int pos) {
    ProjectPageHolder pageHolder = findPageHolder(pos);
    if (pageHolder != null) pageHolder.resume();
  }

  private void setPageSuspended(int pos, boolean isSuspended) {
    ProjectPageHolder pageHolder = findPageHolder(pos);
    if (pageHolder != null) pageHolder.setSuspended(isSuspended);
  }

  private void handlePageBack() {
    ProjectPageHolder pageHolder = findPageHolder(currentPage);
    if (pageHolder != null) pageHolder.onBackPressed();
  }

  private void releasePages() {
    // The catch surrounds the whole loop, so the first child whose tag is missing or of another
    // type ends it.
    if (viewPager == null || viewPager.getChildCount() == 0) return;
    try {
      for (int i = 0; i < viewPager.getChildCount(); i++) {
        ProjectPageHolder tag = (ProjectPageHolder) viewPager.getChildAt(i).getTag();
        tag.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ProjectPageHolder findPageHolder(int pos) {
    // Scans the tags of the pager's live children and returns the first holder whose position
    // equals pos; a page not currently kept, or a tag that fails the cast, yields null.
    if (viewPager == null || viewPager.getChildCount() <= 0) return null;

    ProjectPageHolder pageHolder = null;
    try {
      for (int i = 0; i < viewPager.getChildCount(); i++) {
        pageHolder = (ProjectPageHolder) viewPager.getChildAt(i).getTag();
        if (pageHolder != null && pageHolder.getPosition() == pos) {
          break;
        }
        pageHolder = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      pageHolder = null;
    }

    return pageHolder;
  }

  private void markPageViewed(int pos) {
    int index = dataIndexOfPage(pos);
    // A project counts once: with viewed 0 and viewedCount 7 it becomes viewed 1 and count 8;
    // later visits or an unmapped position change nothing.
    if (index < 0 || dataProjects.get(index).getProjectInfo().getViewed() != 0) {
      return;
    } else {
      dataProjects.get(index).getProjectInfo().setViewed(1);
      int viewedCount = dataProjects.get(index).getProjectInfo().getViewedCount();
      dataProjects.get(index).getProjectInfo().setViewedCount(viewedCount + 1);
    }
  }

  private int dataIndexOfPage(int pos) {
    // Counts only entries with project info from startPosition on; the short-circuit keeps the
    // pre-increment off the others. With info at entries 1, 3 and 4 and startPosition 1, pos 1
    // returns 3 and pos 3 returns -1.
    int page = -1;
    for (int i = startPosition; i < dataProjects.size(); i++) {
      if (dataProjects.get(i).getProjectInfo() != null && ++page == pos) return i;
    }
    return -1;
  }
  /** end *******************************************************************************************/

  @Override
  public void onPageBackRequested() {
    // Called through DetailHelperCallback; forwards the back request to the current page's
    // presenter when its holder is found.
    ProjectPageHolder pageHolder = findPageHolder(currentPage);
    if (pageHolder != null) {
      pageHolder.getPresenter().onBackRequested();
    }
  }
}
