/*
 * Feeds a ListView of project-list entries, each a DataProject whose type string picks one of many
 * row layouts. getItemViewType maps that string to an int view type, and getView switches on the
 * int to reuse or inflate a row view, fetch or create the holder kept in the view's tag, and bind
 * the item to it. Settings pushed in beforehand through setters (filter mode, page name, refresh
 * layout, click listeners) decide which layout some rows use and are handed to holders while
 * binding. The backing list is the caller's own ArrayList, kept by reference and refilled in place
 * by replaceProjects, and an optional bind listener is told after certain holders have bound.
 */
package com.quaronix.project.projectlist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.ProjectNewProject;
import com.quaronix.base.android.model.ProjectUpdateTimeDaily;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.viewholder.AdvertiseBannerHolder;
import com.quaronix.project.projectlist.viewholder.ColumnViewHolder;
import com.quaronix.project.projectlist.viewholder.ConsultantProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.BaseProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.EmptyViewHolder;
import com.quaronix.project.projectlist.viewholder.EliteFilterViewHolder;
import com.quaronix.project.projectlist.viewholder.FilterAreaViewHolder;
import com.quaronix.project.projectlist.viewholder.LastReviewViewHolder;
import com.quaronix.project.projectlist.viewholder.MayMissViewHolder;
import com.quaronix.project.projectlist.viewholder.NewProjectCardHolder;
import com.quaronix.project.projectlist.viewholder.NoResultViewHolder;
import com.quaronix.project.projectlist.viewholder.PavedViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectFilterViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectSortViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectViewHolder2;
import com.quaronix.project.projectlist.viewholder.ProjectViewHolder3;
import com.quaronix.project.projectlist.viewholder.ProjectViewHolder4;
import com.quaronix.project.projectlist.viewholder.RankTopViewHolder;
import com.quaronix.project.projectlist.viewholder.RecommendContentViewHolder;
import com.quaronix.project.projectlist.viewholder.RecommendDateCountViewHolder;
import com.quaronix.project.projectlist.viewholder.RecommendDateViewHolder;
import com.quaronix.project.projectlist.viewholder.RecommendProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.RecommendViewHolder;
import com.quaronix.project.projectlist.viewholder.RssLabelViewHolder;
import com.quaronix.project.projectlist.viewholder.RssReminderViewHolder;
import com.quaronix.project.projectlist.viewholder.SourceRecommendViewHolder;
import com.quaronix.project.projectlist.viewholder.StarFieldHolder;
import com.quaronix.project.projectlist.viewholder.TopDotViewHolder;
import com.quaronix.project.projectlist.viewholder.UnscanViewHolder;
import com.quaronix.project.projectlist.viewholder.VendorViewHolder;
import com.quaronix.project.projectlist.viewholder.ArticleViewHolder;
import com.quaronix.project.projectlist.viewholder.WebViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the plain widget BaseAdapter, so row reuse goes through the convertView argument and
 * view tags rather than a recycler with built-in holders.
 */
public class ProjectListAdapter extends android.widget.BaseAdapter {

    /**
     * Used for every inflation, every holder constructor, the statistic reporter and route
     * navigation.
     */
    private Context context;

    /**
     * Public for outside callers; inside this class it is read only by the constructor, to reach
     * the host activity.
     */
    public Fragment fragment;
    /**
     * Taken from the fragment at construction; its statisticId field goes into the exposure events
     * sent for card-style project rows.
     */
    private BaseActivity activity;
    /**
     * The same list object the caller passed in, not a copy. getView indexes it by row position,
     * and replaceProjects clears and refills it in place.
     */
    private ArrayList<DataProject> projects;

    // <editor-fold defaultstate="collapsed" desc="option type">
    private static final int TYPE_PROJECT = 0;
    /**
     * View-type ids returned by getItemViewType. Each must stay below VIEW_TYPE_COUNT, and each
     * must always yield the same holder class, because recycled views are cast back to that class
     * from their tag.
     */
    private static final int TYPE_ADVERTISE = 1;
    private static final int TYPE_RSS_REMIND = 2;
    private static final int TYPE_MARK = 3;
    private static final int TYPE_WEBVIEW = 4;
    private static final int TYPE_RECOMMEND_PROJECT = 5;
    private static final int TYPE_PREFECTURES = 6;
    private static final int TYPE_PREFECTURE_RECOMMEND = 7;
    private static final int TYPE_BEST_TITLE = 8;
    private static final int TYPE_PREFECTURE_INFO = 9;
    private static final int TYPE_FILTER_AREA = 10;
    private static final int TYPE_ELITE_FILTER_AREA = 11;
    private static final int TYPE_UPDATE_TIME_DAILY = 12;
    private static final int TYPE_ARTICLE = 13;
    private static final int TYPE_ORDER_AREA = 14;
    private static final int TYPE_FULL_PAVED = 15;
    private static final int TYPE_VENDOR = 16;
    /*榜单信息 榜单开始提醒 榜单结束标记*/
    private static final int TYPE_TOP_HEADER = 17;
    private static final int TYPE_SOURCE_RECOMMEND = 18;
    private static final int TYPE_NOFIND = 19;
    private static final int TYPE_TAG_RECOMMEND = 20;
    private static final int TYPE_LAST_VIEW = 21;
    private static final int TYPE_COLUMN_PROJECT = 22;
    /**
     * The value 23 is not assigned to any type; the ids jump from 22 to 24.
     */
    private static final int TYPE_BRAND_HOME_PROJECT = 24;
    private static final int TYPE_NOFOCUS = 30;
    private static final int TYPE_MISS_PROJECT = 31;

    /**
     * These five are public; the two agent values are also passed into the
     * ConsultantProjectViewHolder constructor when agent rows are created.
     */
    public static final int TYPE_AGENT_HOME = 25;//代理商推荐
    public static final int TYPE_AGENT_FOCUS = 26;//代理商重点关注
    public static final int TYPE_HOME_REC = 27;//首页推荐
    public static final int TYPE_REC_DATE = 28;//推荐日期
    public static final int TYPE_MODULE = 29;//响应点击事件模块

    /**
     * Must be larger than the largest type id. The ids run from 0 to 31 with 23 unused, giving 32
     * slots; a new type of 32 or more needs this raised, because ListView's recycler keeps one
     * scrap list per type index below this count.
     */
    private static final int VIEW_TYPE_COUNT = 32;
    // </editor-fold>

    /**
     * 列表样式标记
     **/
    private int filterMode = -1;
    /**
     * 用于流量跟踪,禁止设为空
     **/
    private String pageName = "";

    /**
     * 分拣列表的监听器
     */
    private ProjectSortViewHolder.OnSortTabListener investorFilterListener;
    /**
     * Listener for the order-area row when the app runs in the FA role; investorFilterListener
     * covers the investor role. Both are set through the overloaded setOnFilterBtnClickListener,
     * and getView picks one by role at bind time.
     */
    private ProjectFilterViewHolder.OnFilterTabListener faFilterListener;
    /**
     * Handed only to advertise holders at the moment they are created. A holder created before
     * setRefreshLayout runs keeps going without it, even after the view is recycled.
     */
    private QuaronixRefreshLayout refreshLayout;
    /**
     * Item click listener given to advertise and RSS-reminder holders on every bind, so a later
     * setter call also reaches recycled rows.
     */
    private ItemClickListener advertiseAdapter;


    /**
     * The fragment must be non-null and already attached to an activity that is a BaseActivity;
     * another activity type makes the cast here throw ClassCastException.
     */
    public ProjectListAdapter(Context context, ArrayList<DataProject> projects, Fragment fragment) {
        this.context = context;
        this.projects = projects;
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();

    }

    /**
     * Read at bind time: it is the tag for project, vendor and home-recommend holders and the page
     * name in exposure events, so a change shows on rows as they next bind.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Overload for the investor role's sort row; the other overload sets the FA listener.
     */
    public void setOnFilterBtnClickListener(ProjectSortViewHolder.OnSortTabListener listener) {
        this.investorFilterListener = listener;
    }

    /**
     * Overload for the FA role's filter row.
     */
    public void setOnFilterBtnClickListener(ProjectFilterViewHolder.OnFilterTabListener listener) {
        this.faFilterListener = listener;
    }

    /**
     * Returns the live backing list; a caller that changes it directly must call
     * notifyDataSetChanged so the ListView re-reads counts and types.
     */
    public ArrayList<DataProject> getProjects() {
        return projects;
    }

    /**
     * Refills the shared list in place, so anyone holding the list from getProjects sees the new
     * rows. A null argument is treated as empty, and an empty argument returns without clearing or
     * notifying, so the rows already shown stay on screen; for example, passing an empty list
     * while three rows are shown leaves those three rows.
     */
    public void replaceProjects(List<DataProject> projects) {
        //处理空指针异常
        if (projects == null) {
            projects = new ArrayList<>();
        }
        if (projects != null && projects.size() > 0) {
            // Clearing runs before copying, so the argument must be a different list from
            // this.projects; passing the adapter's own list empties it and then copies nothing
            // back.
            this.projects.clear();
            this.projects.addAll(projects);
            if (projects != null) {
                // One notification after the whole copy, so the ListView sees the new size and
                // types in a single pass.
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public int getCount() {
        // One row per DataProject; header, filter and marker rows are list entries too, not extra
        // rows added here.
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return position < getCount() ? projects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across replaceProjects; BaseAdapter's
        // hasStableIds stays false.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // No bounds check here: the position must be valid. A null type string matches none of the
        // equals calls and falls through to -1.
        String type = projects.get(position).getType();
        if ("project".equals(type)) {
            return TYPE_PROJECT;
        } else if ("advertise".equals(type) || "advertiseList".equals(type)) {
            return TYPE_ADVERTISE;
        } else if ("field".equals(type)) {
            return TYPE_RSS_REMIND;
        } else if ("line".equals(type)) {
            return TYPE_MARK;
        } else if ("webview".equals(type)) {
            return TYPE_WEBVIEW;
        } else if ("recommend".equals(type) || "prefecture_recommend".equals(type)) {
            return TYPE_RECOMMEND_PROJECT;
        } else if ("prefectures".equals(type)) {
            return TYPE_PREFECTURES;
        } else if ("bestTitle".equals(type)) {
            return TYPE_BEST_TITLE;
        } else if ("prefecture_info".equals(type)) {
            return TYPE_PREFECTURE_INFO;
        } else if ("filterArea".equals(type)) {
            return TYPE_FILTER_AREA;
        } else if ("eliteFilterArea".equals(type)) {
            return TYPE_ELITE_FILTER_AREA;
        } else if ("updateTimeDaily".equals(type)) {
            return TYPE_UPDATE_TIME_DAILY;
        } else if ("noHomeProject".equals(type) || "noRecommendProject".equals(type) || "noFocusProject".equals(type) || "noBestProject".equals(type)) {
            return TYPE_PREFECTURE_RECOMMEND;
        } else if ("nofind".equals(type)) {
            return TYPE_NOFIND;
        } else if ("nofocus".equals(type)) {
            return TYPE_NOFOCUS;
        } else if ("tagRecommend".equals(type)) {
            return TYPE_TAG_RECOMMEND;
        } else if ("lastView".equals(type)) {
            return TYPE_LAST_VIEW;
        } else if ("brand_project".equals(type) || "br_focus_project".equals(type)) {
            return TYPE_COLUMN_PROJECT;
        } else if ("br_home_project".equals(type)) {
            //品牌首页列表样式
            return TYPE_BRAND_HOME_PROJECT;
        } else if ("article".equals(type)) {
            return TYPE_ARTICLE;
        } else if ("orderArea".equals(type)) {
            return TYPE_ORDER_AREA;
        } else if ("fullPavedLayout".equals(type)) {
            return TYPE_FULL_PAVED;
        } else if ("vendor".equals(type)) {
            return TYPE_VENDOR;
        } else if ("top_header".equals(type)) {
            return TYPE_TOP_HEADER;
        } else if ("sourceRecommend".equals(type)) {
            return TYPE_SOURCE_RECOMMEND;
        } else if ("agent_home_project".equals(type)) {
            return TYPE_AGENT_HOME;
        } else if ("agent_focus_project".equals(type)) {
            return TYPE_AGENT_FOCUS;
        } else if ("home_rec_project".equals(type)) {
            return TYPE_HOME_REC;
        } else if ("rec_date".equals(type) || "sub_rec_date".equals(type)) {
            return TYPE_REC_DATE;
        } else if ("module".equals(type)) {
            return TYPE_MODULE;
        } else if ("miss_project_entrance".equals(type)) {
            return TYPE_MISS_PROJECT;
        } else {
            // -1 matches AdapterView.ITEM_VIEW_TYPE_IGNORE, so the ListView does not recycle these
            // rows, and getView's default case inflates the error layout for each one.
            return -1;
        }
    }

    /**
     * Every case follows the same recycle rule: ListView only hands back a convertView that was
     * created for the same view type, so the tag cast for that type is sound as long as each type
     * always builds the same holder class. Cases that choose between layouts inside one type
     * (project rows, update-time rows, recommend date) inflate anew when the recycled view was
     * built for the other layout; the order area relies on the deciding value being the same when
     * the view was created and when it is reused.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every case assigns this, either through the (view = convertView) test or by inflating,
        // before it is returned.
        View view = null;

        switch (getItemViewType(position)) {
            case TYPE_MODULE:
                RecommendViewHolder recommendViewHolder ;
                // The assignment inside the test reuses convertView when the ListView supplies
                // one; only a null convertView leads to inflation and a new holder in the tag.
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_project_rec_type, parent, false);
                    recommendViewHolder = new RecommendViewHolder(view, context);
                    view.setTag(recommendViewHolder);
                } else {
                    recommendViewHolder = (RecommendViewHolder) view.getTag();
                }
                // Binding happens before dispatchBind, so the bind listener receives a holder
                // already filled with this item.
                recommendViewHolder.bind(projects.get(position), position);
                dispatchBind(position, projects.get(position), recommendViewHolder);
                break;
            case TYPE_PROJECT:
                // Filter modes 14 and 17 use the card layout; any other value, including the
                // default -1, uses the ProjectViewHolder3 layout. For example, after
                // setFilterMode(17) a project row becomes a NewProjectCardHolder.
                if (filterMode == 14 || filterMode == 17) {//排序下列表项样式
                    NewProjectCardHolder newProjectCardHolder;
                    // The holder test is an exact class comparison, so only a view built for the
                    // card layout is reused; a subclass of NewProjectCardHolder would not match.
                    if ((view = convertView) == null || view.getTag().getClass() != NewProjectCardHolder.class) {
                        view = LayoutInflater.from(context).inflate(R.layout.project_item_project, parent, false);
                        newProjectCardHolder = new NewProjectCardHolder(view, context);
                        view.setTag(newProjectCardHolder);
                    } else {
                        newProjectCardHolder = (NewProjectCardHolder) view.getTag();
                    }
                    // Card rows parse the item's JSON data string on every bind. With an empty
                    // string or a failed parse, nothing is bound and no exposure is reported.
                    String dataString = projects.get(position).getDataString();
                    if (!TextUtils.isEmpty(dataString)) {
                        ProjectNewProject project = JsonUtils.fromJson(ProjectNewProject.class, dataString);
                        if (project != null) {
                            newProjectCardHolder.bind(project, position);
                            // The expose flag lives on the DataProject, so each item reports its
                            // exposure once no matter how often it scrolls back into view; items
                            // that are new objects after replaceProjects report again.
                            if(!projects.get(position).isExpose()){
                                // A missing project id is reported as an empty string rather than
                                // null.
                                String projectId = (project==null || TextUtils.isEmpty(project.getProjectId())) ? "" : project.getProjectId();
                                // The event carries the page name, project id, a fixed
                                // "online_project" label, the row position, the item's real index
                                // and the activity's statistic id.
                                StatisticReporter.getInstance(context).addSequenceExposeStatEvent(pageName, projectId, "online_project", position, projects.get(position).getRealIndex(), "", activity.statisticId);
                                // Set only after the report call returns, so a report that throws
                                // leaves the item unmarked.
                                projects.get(position).setExpose(true);
                            }
                        }
                    }

                } else {//默认列表项样式
                    ProjectViewHolder3 projectViewHolder3;
                    if ((view = convertView) == null || view.getTag().getClass() != ProjectViewHolder3.class) {
                        view = LayoutInflater.from(context).inflate(R.layout.projectlist_new_project_item, parent, false);
                        projectViewHolder3 = new ProjectViewHolder3(view, context);
                        view.setTag(projectViewHolder3);
                    } else {
                        projectViewHolder3 = (ProjectViewHolder3) view.getTag();
                    }
                    // setPosition receives the filter mode, not the row index; the row index is
                    // passed to bind.
                    projectViewHolder3.setTag(pageName);
                    projectViewHolder3.setPosition(filterMode);
                    projectViewHolder3.bind(projects.get(position), position);
                    // Only this default project layout notifies the bind listener; card rows above
                    // do not.
                    dispatchBind(position, projects.get(position), projectViewHolder3);
                }
                break;
            case TYPE_ADVERTISE:
                AdvertiseBannerHolder advertiseBannerHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_advertise_item, parent, false);
                    advertiseBannerHolder = new AdvertiseBannerHolder(view, context);
                    // The refresh layout is attached only at creation; recycled banner holders
                    // keep whatever they got then.
                    if (refreshLayout != null) {
                        advertiseBannerHolder.setRefreshLayout(refreshLayout);
                    }
                    view.setTag(advertiseBannerHolder);
                } else {
                    advertiseBannerHolder = (AdvertiseBannerHolder) view.getTag();
                }
                // Filter mode and click listener are pushed again on every bind, so changes reach
                // reused banner rows.
                advertiseBannerHolder.setPosition(filterMode);
                advertiseBannerHolder.setAdapter(advertiseAdapter);
                advertiseBannerHolder.bind(projects.get(position), position);
                break;
            case TYPE_RSS_REMIND:
                RssReminderViewHolder rssReminderViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_rss_remind_item, parent, false);
                    rssReminderViewHolder = new RssReminderViewHolder(view, context);
                    view.setTag(rssReminderViewHolder);
                } else {
                    rssReminderViewHolder = (RssReminderViewHolder) view.getTag();
                }
                // The RSS reminder row shares the advertise click listener.
                rssReminderViewHolder.setAdapter(advertiseAdapter);
                rssReminderViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_MARK:
                LastReviewViewHolder lastReviewViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_mark_item, parent, false);
                    lastReviewViewHolder = new LastReviewViewHolder(view, context);
                    view.setTag(lastReviewViewHolder);
                } else {
                    lastReviewViewHolder = (LastReviewViewHolder) view.getTag();
                }
                lastReviewViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_WEBVIEW:
                WebViewHolder webViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_webview_item, parent, false);
                    webViewHolder = new WebViewHolder(view, context);
                    view.setTag(webViewHolder);
                } else {
                    webViewHolder = (WebViewHolder) view.getTag();
                }
                webViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_RECOMMEND_PROJECT:
                ProjectViewHolder4 projectViewHolder4;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.projectlist_recommend_project_item, parent, false);
                    projectViewHolder4 = new ProjectViewHolder4(view, context);
                    view.setTag(projectViewHolder4);
                } else {
                    projectViewHolder4 = (ProjectViewHolder4) view.getTag();
                }
                projectViewHolder4.bind(projects.get(position), position);
                break;
            case TYPE_PREFECTURES:
                ColumnViewHolder columnViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.column_layout, parent, false);
                    // This holder receives the adapter itself along with the view and context.
                    columnViewHolder = new ColumnViewHolder(view, context, this);
                    view.setTag(columnViewHolder);
                } else {
                    columnViewHolder = (ColumnViewHolder) view.getTag();
                }
                columnViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_PREFECTURE_RECOMMEND:
                EmptyViewHolder emptyViewHolder;
                if ((view = convertView) == null) {
                    // Built in code with no XML: a RelativeLayout as wide as the list and as tall
                    // as its content.
                    view = new RelativeLayout(context);
                    ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    emptyViewHolder = new EmptyViewHolder(view, context);
                    view.setTag(emptyViewHolder);
                } else {
                    emptyViewHolder = (EmptyViewHolder) view.getTag();
                }
                emptyViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_BEST_TITLE:
                TopDotViewHolder topDotViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.top_project_layout, parent, false);
                    topDotViewHolder = new TopDotViewHolder(view, context);
                    view.setTag(topDotViewHolder);
                } else {
                    topDotViewHolder = (TopDotViewHolder) view.getTag();
                }
                // A new click listener replaces the old one on every bind; it always opens the
                // same route, whatever the item holds.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteHelper.navigateByUserStatus("/projectlist/topproject", context);
                    }
                });
                topDotViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_PREFECTURE_INFO:
                RecommendProjectViewHolder recommendProjectViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_prefecture_info, parent, false);
                    recommendProjectViewHolder = new RecommendProjectViewHolder(view, context);
                    view.setTag(recommendProjectViewHolder);
                } else {
                    recommendProjectViewHolder = (RecommendProjectViewHolder) view.getTag();
                }
                recommendProjectViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_FILTER_AREA:
                FilterAreaViewHolder filterAreaViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.choose_result_layout, parent, false);
                    filterAreaViewHolder = new FilterAreaViewHolder(view, context);
                    view.setTag(filterAreaViewHolder);
                } else {
                    filterAreaViewHolder = (FilterAreaViewHolder) view.getTag();
                }
                // Filter area and elite filter rows both receive the filter mode through
                // setPosition before binding.
                filterAreaViewHolder.setPosition(filterMode);
                filterAreaViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_ELITE_FILTER_AREA:
                EliteFilterViewHolder eliteFilterViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.filter_elite_project_layout, parent, false);
                    eliteFilterViewHolder = new EliteFilterViewHolder(view, context);
                    view.setTag(eliteFilterViewHolder);
                } else {
                    eliteFilterViewHolder = (EliteFilterViewHolder) view.getTag();
                }
                eliteFilterViewHolder.setPosition(filterMode);
                eliteFilterViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_UPDATE_TIME_DAILY:
                // Only mode 14 gets the layout with a count; mode 17, which uses card project
                // rows, still gets the plain time layout here. For example, filterMode 17 inflates
                // time_txt_layout.
                if (filterMode != 14) {
                    // This row has no holder; reuse is decided by looking up a view id that exists
                    // only in the wanted layout, and a recycled view from the other layout fails
                    // the lookup and is replaced.
                    if ((view = convertView) == null || view.findViewById(R.id.txt_time) == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.time_txt_layout, parent, false);
                    }
                    TextView timeTv = (TextView) view.findViewById(R.id.txt_time);
                    timeTv.setText(projects.get(position).getTime());
                    // Both branches end in break, so this case never falls through into the
                    // article case below.
                    break;
                } else {
                    if ((view = convertView) == null || view.findViewById(R.id.tv_count) == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.project_item_update_time_daily, parent, false);
                    }
                    TextView updateTimeTv = (TextView) view.findViewById(R.id.tv_time);
                    TextView projectCountTv = (TextView) view.findViewById(R.id.tv_count);

                    String dataString = projects.get(position).getDataString();
                    if (!TextUtils.isEmpty(dataString)) {
                        // Empty or unparsable data leaves both text views as they were, which on a
                        // reused view means the previous item's text.
                        ProjectUpdateTimeDaily updateTimeDaily = JsonUtils.fromJson(ProjectUpdateTimeDaily.class, dataString);
                        if(updateTimeDaily != null){
                            updateTimeTv.setText(updateTimeDaily.getUpdateTime());
                            projectCountTv.setText(updateTimeDaily.getCount());
                        }
                    }
                    break;
                }
            case TYPE_ARTICLE:
                ArticleViewHolder articleViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_recommand_article, parent, false);
                    articleViewHolder = new ArticleViewHolder(view, context);
                    view.setTag(articleViewHolder);
                } else {
                    articleViewHolder = (ArticleViewHolder) view.getTag();
                }
                articleViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_ORDER_AREA:
                // Starts as null and is filled by role: FA gets the filter holder, investor gets
                // the sort holder.
                BaseProjectViewHolder holder = null;

                if ((view = convertView) == null) {
                    // FA is tested before investor, so an app that reports both roles builds the
                    // FA layout.
                    if (AppContext.getApplicationLike().isFa()) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_order_filter_fa, parent, false);
                        holder = new ProjectFilterViewHolder(view, context);
                    } else if (AppContext.getApplicationLike().isInvestor()) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_order_filter, parent, false);
                        holder = new ProjectSortViewHolder(view, context);
                    }
                    view.setTag(holder);
                } else {
                    if (AppContext.getApplicationLike().isFa()) {
                        holder = (ProjectFilterViewHolder) view.getTag();
                    } else if (AppContext.getApplicationLike().isInvestor()) {
                        holder = (ProjectSortViewHolder) view.getTag();
                    } else {
                        holder = null;
                    }
                }
                // Binding comes first, then the role-matching listener is set, then the bind
                // listener is told; setting the click listener on every bind lets reused rows pick
                // up the latest one.
                holder.bind(projects.get(position), position);
                // A role other than FA is cast to the sort holder here.
                if (AppContext.getApplicationLike().isFa()) {
                    ((ProjectFilterViewHolder) holder).setOnFilterBtnClickListener(faFilterListener);
                } else {
                    ((ProjectSortViewHolder) holder).setOnFilterBtnClickListener(investorFilterListener);
                }
                dispatchBind(position, projects.get(position), holder);
                break;
            case TYPE_FULL_PAVED:
                PavedViewHolder pavedViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_full_paved_layout, parent, false);
                    pavedViewHolder = new PavedViewHolder(view, context);
                    view.setTag(pavedViewHolder);
                } else {
                    pavedViewHolder = (PavedViewHolder) view.getTag();
                }
                pavedViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_VENDOR:
                VendorViewHolder vendorViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.vendor_info_layout, parent, false);
                    vendorViewHolder = new VendorViewHolder(view, context);
                    view.setTag(vendorViewHolder);
                } else {
                    vendorViewHolder = (VendorViewHolder) view.getTag();
                }
                // The vendor holder also receives the page name as its tag before binding.
                vendorViewHolder.setTag(pageName);
                vendorViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_TOP_HEADER:
                RankTopViewHolder rankTopViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.top_header_layout, parent, false);
                    rankTopViewHolder = new RankTopViewHolder(view, context);
                    view.setTag(rankTopViewHolder);
                } else {
                    rankTopViewHolder = (RankTopViewHolder) view.getTag();
                }
                rankTopViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_SOURCE_RECOMMEND:
                SourceRecommendViewHolder sourceRecommendViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.source_recommend_layout, parent, false);
                    sourceRecommendViewHolder = new SourceRecommendViewHolder(view, context);
                    view.setTag(sourceRecommendViewHolder);
                } else {
                    sourceRecommendViewHolder = (SourceRecommendViewHolder) view.getTag();
                }
                sourceRecommendViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_NOFIND:
                NoResultViewHolder noResultViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.modify_option_layout, parent, false);
                    noResultViewHolder = new NoResultViewHolder(view, context);
                    view.setTag(noResultViewHolder);
                } else {
                    noResultViewHolder = (NoResultViewHolder) view.getTag();
                }
                noResultViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_NOFOCUS:
                StarFieldHolder starFieldHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.focus_recommend_layout, parent, false);
                    starFieldHolder = new StarFieldHolder(view, context);
                    view.setTag(starFieldHolder);
                } else {
                    starFieldHolder = (StarFieldHolder) view.getTag();
                }
                starFieldHolder.bind(projects.get(position), position);
                break;
            case TYPE_TAG_RECOMMEND:
                RssLabelViewHolder rssLabelViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.rss_label_layout, parent, false);
                    rssLabelViewHolder = new RssLabelViewHolder(view, context);
                    view.setTag(rssLabelViewHolder);
                } else {
                    rssLabelViewHolder = (RssLabelViewHolder) view.getTag();
                }
                rssLabelViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_LAST_VIEW:
                UnscanViewHolder unscanViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.scan_mark_layout, parent, false);
                    unscanViewHolder = new UnscanViewHolder(view, context);
                    view.setTag(unscanViewHolder);
                } else {
                    unscanViewHolder = (UnscanViewHolder) view.getTag();
                }
                unscanViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_COLUMN_PROJECT:
                ProjectViewHolder2 projectViewHolder2;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.colum_project_item, parent, false);
                    projectViewHolder2 = new ProjectViewHolder2(view, context);
                    view.setTag(projectViewHolder2);
                } else {
                    projectViewHolder2 = (ProjectViewHolder2) view.getTag();
                }
                projectViewHolder2.bind(projects.get(position), position);
                break;
            case TYPE_BRAND_HOME_PROJECT:
                ProjectViewHolder projectViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.brand_column_item, parent, false);
                    projectViewHolder = new ProjectViewHolder(view, context);
                    view.setTag(projectViewHolder);
                } else {
                    projectViewHolder = (ProjectViewHolder) view.getTag();
                }
                projectViewHolder.bind(projects.get(position), position);
                break;

            case TYPE_AGENT_HOME:
                ConsultantProjectViewHolder consultantProjectViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.agent_recommend_project_item, parent, false);
                    // Home and focus agent rows share one layout and holder class but have
                    // separate view types, so a holder built with TYPE_AGENT_HOME is never reused
                    // for a focus row.
                    consultantProjectViewHolder = new ConsultantProjectViewHolder(view, context, TYPE_AGENT_HOME);
                    view.setTag(consultantProjectViewHolder);
                } else {
                    consultantProjectViewHolder = (ConsultantProjectViewHolder) view.getTag();
                }
                consultantProjectViewHolder.bind(projects.get(position), position);
                break;

            case TYPE_AGENT_FOCUS:
                ConsultantProjectViewHolder consultantProjectViewHolder_focus;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.agent_recommend_project_item, parent, false);
                    consultantProjectViewHolder_focus = new ConsultantProjectViewHolder(view, context, TYPE_AGENT_FOCUS);
                    view.setTag(consultantProjectViewHolder_focus);
                } else {
                    consultantProjectViewHolder_focus = (ConsultantProjectViewHolder) view.getTag();
                }
                consultantProjectViewHolder_focus.bind(projects.get(position), position);
                break;

            case TYPE_HOME_REC://推荐模块
                RecommendContentViewHolder contentViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_project_rec, parent, false);
                    contentViewHolder = new RecommendContentViewHolder(view, context);
                    view.setTag(contentViewHolder);
                } else {
                    contentViewHolder = (RecommendContentViewHolder) view.getTag();
                }
                // The home-recommend holder receives the page name as its tag on every bind.
                contentViewHolder.setTag(pageName);
                contentViewHolder.bind(projects.get(position), position);
                break;

            case TYPE_REC_DATE://推荐日期
                // A missing RecommendDateInfo counts as an empty description, so the row uses the
                // plain date layout; a non-empty description selects the layout with the count.
                RecommendDateInfo recommendDateInfo = projects.get(position).getRecommendDateInfo();
                String countDesc = "";
                if (recommendDateInfo != null) {
                    countDesc = recommendDateInfo.getCountDesc();
                }
                BaseProjectViewHolder dateViewHolder;
                if ((view = convertView) == null || view.getTag().getClass() != (!TextUtils.isEmpty(countDesc) ? RecommendDateCountViewHolder.class : RecommendDateViewHolder.class)) {
                    // The layout depends on whether the item's count description is empty. A
                    // recycled view built for the other layout is not reused, so the reuse
                    // branch below casts the tag by the same test.
                    if (!TextUtils.isEmpty(countDesc)) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_project_rec_date_with_num, parent, false);
                        dateViewHolder = new RecommendDateCountViewHolder(view, context);
                        view.setTag(dateViewHolder);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.item_project_rec_date, parent, false);
                        dateViewHolder = new RecommendDateViewHolder(view, context);
                        view.setTag(dateViewHolder);
                    }
                } else {
                    if (!TextUtils.isEmpty(countDesc)) {
                        dateViewHolder = (RecommendDateCountViewHolder) view.getTag();
                    } else {
                        dateViewHolder = (RecommendDateViewHolder) view.getTag();
                    }
                }
                // Both date holders are used through their common base type, so one bind call
                // serves either layout.
                dateViewHolder.bind(projects.get(position), position);
                break;
            case TYPE_MISS_PROJECT:
                MayMissViewHolder mayMissViewHolder;
                if ((view = convertView) == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.project_item_miss, parent, false);
                    mayMissViewHolder = new MayMissViewHolder(view, context);
                    view.setTag(mayMissViewHolder);
                } else {
                    mayMissViewHolder = (MayMissViewHolder) view.getTag();
                }
                mayMissViewHolder.bind(projects.get(position), position);
                break;
            default:
                // Always a fresh view with no tag and no bind; the -1 type is never recycled, so
                // convertView is not examined.
                view = LayoutInflater.from(context).inflate(R.layout.error_type_layout, parent, false);
                break;
        }

        return view;
    }

    /**
     * Accepts any project holder, so module, project and order-area cases can share it. Nothing
     * happens when no listener is set.
     */
    private void dispatchBind(int position, DataProject project, BaseProjectViewHolder<DataProject> holder) {
        if (listener != null) {
            listener.onBind(position, project, holder);
        }
    }

    /**
     * Must be called before the first advertise row is created for the refresh layout to reach
     * that holder.
     */
    public void setRefreshLayout(QuaronixRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * The listener is read on each bind of advertise and RSS-reminder rows, so a change applies as
     * those rows next bind.
     */
    public void setAdvertiseAdapter(ItemClickListener advertiseAdapter) {
        this.advertiseAdapter = advertiseAdapter;
    }

    /**
     * Read only inside getView, so visible rows change only after the caller calls
     * notifyDataSetChanged. Values 14 and 17 switch project rows to cards, and 14 alone switches
     * the update-time row to its count layout.
     */
    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Public field, also reachable through getListener and setListener; null means no callbacks.
     */
    public ProjectListAdapter.OnItemBindListener listener;

    public ProjectListAdapter.OnItemBindListener getListener() {
        return listener;
    }

    public void setListener(ProjectListAdapter.OnItemBindListener listener) {
        this.listener = listener;
    }

    /**
     * Called right after a holder's bind for module rows, default-layout project rows and
     * order-area rows, with the row position, the item and the bound holder.
     */
    public interface OnItemBindListener {
        void onBind(int position, DataProject data, BaseProjectViewHolder<DataProject> projectListViewHolder);
    }

}
