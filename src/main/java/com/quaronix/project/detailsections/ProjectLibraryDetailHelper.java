/*
 * Builds the sections of a project detail screen from ProjectUpDetail model objects or JSON
 * arrays, and appends each section to a LinearLayout that the caller passes in. Every public
 * method is static and works on its own: it inflates a layout through the Activity behind the
 * given Context, fills rows from the data, wires click handlers and then adds the result to the
 * container, so sections appear in the order the caller invokes the methods. Clicks are handled in
 * one of two ways. Some open a page or activity directly through RouteHelper. Others post a
 * ResponseResult wrapping ProjectLibraryDetailActivity.ActionParams on the default EventBus for a
 * subscriber to act on. Many also report the click through trackClick when the Context is a
 * ProjectLibraryDetailActivity, and the competitor section toggles a favorite flag locally before
 * sending it through setFavorStatus.
 */
package com.quaronix.project.detailsections;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.etherui.expandabletv.ExpandableNoRightDrawableTextView;
import com.quaronix.base.android.etherui.flowtag.FlowLayout;
import com.quaronix.base.android.etherui.flowtag.TagAdapter;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.project.R;
import com.quaronix.project.activity.ProjectLibraryDetailActivity;
import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.project.model.ProjectUpDetail;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state apart from the TAG constant, so calls share nothing and can be made in any order.
 * Every add method casts the Context to Activity to reach getLayoutInflater, so any other kind of
 * Context fails with ClassCastException before anything is added.
 */
public class ProjectLibraryDetailHelper {


    /**
     * Tag for the LogUtils.info messages written when a section is skipped or a JSON entry fails.
     */
    private static final String TAG = "ProjectLibraryDetailHelper";

    /**
     * Shows the update time and the recommendation text from recInfo, then tags the root, appends
     * it to moduleContainer and also returns it so the caller can keep a reference. recInfo must
     * be non-null because its getters are called unguarded.
     */
    public static View addEditorRecommend(Context context, ProjectUpDetail.UpBasicInfo recInfo, LinearLayout moduleContainer) {

        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied, so the view takes the container's default LayoutParams when addView runs. The
        // other add methods inflate their roots the same way.
        View editorRecommendView = ((Activity) context).getLayoutInflater().inflate(R.layout.editor_recommend_layout, null, false);
        TextView updateTime = (TextView) editorRecommendView.findViewById(R.id.update_time_txt);
        TextView recText = (TextView) editorRecommendView.findViewById(R.id.content_info);
        ExpandableNoRightDrawableTextView expandTextView = (ExpandableNoRightDrawableTextView) editorRecommendView.findViewById(R.id.expand_text_view);
        // Runs on every expand or collapse. The click label is picked from isExpanded, and
        // tracking happens only when the Context is a ProjectLibraryDetailActivity, so other hosts
        // still toggle but record nothing.
        expandTextView.setOnExpandStateChangeListener(new ExpandableNoRightDrawableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (context instanceof ProjectLibraryDetailActivity) {
                    ((ProjectLibraryDetailActivity) context).trackClick(isExpanded ? "展开推荐信息" : "收起推荐信息");
                }
            }
        });

        // An empty or null update time skips setText, which leaves whatever text the layout
        // defines; the same applies to the recommendation text below.
        if (!TextUtils.isEmpty(recInfo.getUpdateTime())) {
            updateTime.setText("更新时间: " + recInfo.getUpdateTime());
        }
        if (!TextUtils.isEmpty(recInfo.getRecText())) {
            expandTextView.setText(recInfo.getRecText());
        }

        // setTag stores a string on the root so that findViewWithTag on an ancestor can locate
        // this section later.
        editorRecommendView.setTag("EditorRecInfo");
        moduleContainer.addView(editorRecommendView);
        return editorRecommendView;
    }

    /**
     * Renders one clickable chip per UpMap in a TagFlowLayout. A null or empty list is logged and
     * returns early, so no section view is added at all.
     */
    public static void addAtlas(final Context context, List<ProjectUpDetail.UpMap> maps, LinearLayout moduleContainer) {

        if (maps == null || maps.isEmpty()) {
            LogUtils.info(TAG, "addAtlas map is null");
            return;
        }

        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_up_atlas, null, false);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.labelLayout);

        // The adapter inflates each chip with parent passed as root and attachToRoot false, so the
        // chip keeps the layout params declared in its item layout. The chip text is the tag name,
        // a space, then the count description; for example, a tag name "AI" with count description
        // "30" gives "AI 30".
        tagFlowLayout.setAdapter(new TagAdapter<ProjectUpDetail.UpMap>(maps) {
            @Override
            public View getView(FlowLayout parent, int position, ProjectUpDetail.UpMap item) {

                final ProjectUpDetail.UpMap map = maps.get(position);
                if (map == null) return null;
                View view = LayoutInflater.from(context).inflate(R.layout.layout_up_atlas_item, parent, false);
                TextView textView = ((TextView) view.findViewById(R.id.label_txt));
                textView.setText(map.getTagName() + " " + map.getUpCountDesc());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The statistic id stays 0 unless the Context is a BaseActivity, in which
                        // case that activity's statisticId field is reported.
                        int statisticId = 0;
                        int tagid = map.getTagId();
                        if (context instanceof BaseActivity) {
                            statisticId = ((BaseActivity) context).statisticId;
                        }
                        // The tag id is reported as a string (tagid + ""), then the same id is put
                        // into the Bundle under "tagid" for AtlasActivity, so the report and the
                        // navigation always refer to the same tag.
                        StatisticReporter.getInstance(context).addActionStatEvent("detail_to_tag", "link", tagid + "", "/detail", statisticId);

                        Bundle bundle = new Bundle();
                        bundle.putInt("tagid", map.getTagId());
                        RouteHelper.startActivity(context, AtlasActivity.class, bundle, false);
                    }
                });
                return view;
            }
        });

        moduleContainer.addView(view);
    }

    /**
     * Shows each string from labeldata.getLabelArr() as a plain chip, with no click handling.
     * labeldata must be non-null, and the label list is passed straight to the adapter.
     */
    public static void addFeatureLabels(Context context, ProjectUpDetail.UpFriendBasicInfo labeldata, LinearLayout moduleContainer) {

        View featureLabelView = ((Activity) context).getLayoutInflater().inflate(R.layout.feature_label_layout, null, false);
        TagFlowLayout labelLayout = (TagFlowLayout) featureLabelView.findViewById(R.id.labelLayout);

        final List<String> labels = labeldata.getLabelArr();

        labelLayout.setAdapter(new TagAdapter<String>(labels) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {

                // The chip text is read from the captured labels list by position, so it comes
                // from the same list the adapter was built with.
                View view = LayoutInflater.from(context).inflate(R.layout.up_label_layout, parent, false);
                TextView textView = ((TextView) view.findViewById(R.id.label_txt));
                textView.setText(labels.get(position));

                return view;
            }
        });

        moduleContainer.addView(featureLabelView);
    }

    /**
     * Fills the company block. The top part holds the abstract; the lower part holds four labelled
     * fields (company name, legal person, founding date, homepage) and a link for more registry
     * details. basicInfo must be non-null.
     */
    public static void addBasicInfo(final Context context, final ProjectUpDetail.UpFriendBasicInfo basicInfo, LinearLayout moduleContainer) {

        View basicInfoView = ((Activity) context).getLayoutInflater().inflate(R.layout.basic_info_layout, null, false);
        TextView introContent = (TextView) basicInfoView.findViewById(R.id.introTxt);
        TextView brief = (TextView) basicInfoView.findViewById(R.id.brief_txt);
        View baseTopSpliter = basicInfoView.findViewById(R.id.basicTopSpliter);
        TextView companyName = (TextView) basicInfoView.findViewById(R.id.company_name_txt);
        TextView legalPerson = (TextView) basicInfoView.findViewById(R.id.legal_name_txt);
        TextView foundedDate = (TextView) basicInfoView.findViewById(R.id.tv_found_time);
        TextView homePage = (TextView) basicInfoView.findViewById(R.id.web_url_txt);
        TextView gongshangxinxi = (TextView) basicInfoView.findViewById(R.id.more_txt);
        View baseBottomSpliter = basicInfoView.findViewById(R.id.basicBottomSpliter);
        View baseBottomPlaceHolder = basicInfoView.findViewById(R.id.basicBottomPlaceHolder);

        // When there is no friend up id, both splitters and the more-details link are hidden and
        // the bottom placeholder is shown in their place. Otherwise all of them keep the
        // visibility set in the layout.
        if (TextUtils.isEmpty(basicInfo.getFriendUpId())) {
            baseBottomSpliter.setVisibility(View.GONE);
            gongshangxinxi.setVisibility(View.GONE);
            baseTopSpliter.setVisibility(View.GONE);
            baseBottomPlaceHolder.setVisibility(View.VISIBLE);
        }

        // Without an abstract, both the intro header and the brief text are hidden, so no empty
        // heading remains.
        if (!TextUtils.isEmpty(basicInfo.getAbstractInfo())) {
            brief.setText(basicInfo.getAbstractInfo());
        } else {
            introContent.setVisibility(View.GONE);
            brief.setVisibility(View.GONE);
        }
        // Each of the four fields gets its prefixed label and either the value or a fixed unknown
        // text, so these rows always show something even when the data is empty.
        if (!TextUtils.isEmpty(basicInfo.getCompanyName())) {
            companyName.setText("公司名称: " + basicInfo.getCompanyName());
        } else {
            companyName.setText("公司名称: 未知");
        }
        if (!TextUtils.isEmpty(basicInfo.getLegalPerson())) {
            legalPerson.setText("法人代表: " + basicInfo.getLegalPerson());
        } else {
            legalPerson.setText("法人代表: 未知");
        }
        if (!TextUtils.isEmpty(basicInfo.getFoundDate())) {
            foundedDate.setText("成立时间: " + basicInfo.getFoundDate());
        } else {
            foundedDate.setText("成立时间: 未知");
        }
        // The click handler is attached only when a homepage exists, so the unknown text is not
        // clickable.
        if (!TextUtils.isEmpty(basicInfo.getHomepage())) {
            homePage.setText("公司官网：" + basicInfo.getHomepage());
            homePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The homepage URL goes in the second ActionParams slot under the action name
                    // "openHomePage"; the subscriber that receives the event decides how to open
                    // it.
                    EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openHomePage", basicInfo.getHomepage(), "", "", "")));
                }
            });
        } else {
            homePage.setText("公司官网: 未知");
        }

        // This handler is attached even when the link was hidden above. A GONE view receives no
        // clicks, so the event can only be posted when the link is showing.
        gongshangxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ProjectLibraryDetailActivity) {
                    ((ProjectLibraryDetailActivity) context).trackClick("点击查看工商信息");
                }
                EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openGongShangXinXi", "", "", "", "")));
            }
        });

        // Tags the whole block, including the top abstract part, with one string for lookup by
        // tag.
        basicInfoView.setTag("IndustryAndCommerceInfo");
        moduleContainer.addView(basicInfoView);
    }

    /**
     * Inflates a mostly fixed layout whose only behaviour is the more link. The view is appended
     * and also returned so the caller can fill or adjust it further.
     */
    public static View addFinanceState(final Context context, final ProjectUpDetail detail, LinearLayout moduleContainer) {

        View financialView = ((Activity) context).getLayoutInflater().inflate(R.layout.project_item_finance_state, null, false);
        TextView tvFinanMore = (TextView) financialView.findViewById(R.id.tv_finan_more_txt);
        tvFinanMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on click unless the detail has an editor recommendation with a
                // non-empty outId. Both checks run at click time, so data set on detail after this
                // call is taken into account.
                if (detail.getUpEditorRec() != null && !TextUtils.isEmpty(detail.getUpEditorRec().getOutId())) {
                    StringBuilder sb = new StringBuilder("");
                    // The outId is appended as is after a fixed base address, and the result is
                    // opened in a web page through RouteHelper.
                    sb.append("https://source.vendor.example/financial_status?outId=");
                    sb.append(detail.getUpEditorRec().getOutId());
                    RouteHelper.openWebPage(context, sb.toString());
                }
            }
        });
        moduleContainer.addView(financialView);

        return financialView;
    }

    /**
     * Adds one row per financing round inside a shared common_basic_layout frame. The list must be
     * non-null; an empty list still adds the frame, just with no rows.
     */
    public static View addFinancingHistory(final Context context, final List<ProjectUpDetail.UpFinanceHistory> financingHistory, LinearLayout moduleContainer) {

        View financingHistoryView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_basic_layout, null, false);
        LinearLayout contentLayout = (LinearLayout) financingHistoryView.findViewById(R.id.content_layout);

        for (int i = 0; i < financingHistory.size(); i++) {
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_financing_history_layout, null, false);
            TextView rount = (TextView) view.findViewById(R.id.round_txt);
            TextView time = (TextView) view.findViewById(R.id.time_txt);
            TextView price = (TextView) view.findViewById(R.id.price_txt);
            TextView fund = (TextView) view.findViewById(R.id.fund_txt);
            TextView link = (TextView) view.findViewById(R.id.link_txt);

            // Each text field is set only when its value is non-empty; otherwise the row keeps the
            // text from item_financing_history_layout.
            if (!TextUtils.isEmpty(financingHistory.get(i).getStage())) {
                rount.setText(financingHistory.get(i).getStage());
            }
            if (!TextUtils.isEmpty(financingHistory.get(i).getFriendFundingTime())) {
                time.setText(financingHistory.get(i).getFriendFundingTime());
            }
            if (!TextUtils.isEmpty(financingHistory.get(i).getRawInvestment())) {
                price.setText(financingHistory.get(i).getRawInvestment());
            }
            if (!TextUtils.isEmpty(financingHistory.get(i).getInvestors())) {
                fund.setText(financingHistory.get(i).getInvestors());
            }
            // The source link is shown only when a news URL exists. Because a hidden link receives
            // no clicks, the handler below only runs for rows that have a URL.
            if (!TextUtils.isEmpty(financingHistory.get(i).getSourceNewsUrl())) {
                link.setVisibility(View.VISIBLE);
            } else {
                link.setVisibility(View.GONE);
            }
            // Only the index is captured, so the URL is read from the list again when the link is
            // clicked, not copied when the row is built.
            final int position = i;
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = financingHistory.get(position).getSourceNewsUrl();
                    Log.e("url", url);

                    if (context instanceof ProjectLibraryDetailActivity) {
                        ((ProjectLibraryDetailActivity) context).trackClick("点击融资历史链接", url);
                    }
                    // The news URL is sent in the second ActionParams slot under
                    // "openNewsReportLink"; the click is tracked first, with the URL attached.
                    EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openNewsReportLink", url, "", "", "")));
                }
            });

            contentLayout.addView(view);
        }

        financingHistoryView.setTag("LibMoneyHistory");
        moduleContainer.addView(financingHistoryView);

        return financingHistoryView;
    }

    /**
     * Builds the team block in two parts. The first is a horizontal strip of recruitment tiles,
     * each opening a job detail dialog. The second is a member list where each member row has a
     * search action. teamDetailInfo and its team list must be non-null.
     */
    public static void addTeamInfo(final Context context, final ProjectUpDetail.TeamDetailInfo teamDetailInfo, LinearLayout moduleContainer) {

        View teamInfoView = ((Activity) context).getLayoutInflater().inflate(R.layout.team_info_layout, null, false);
        LinearLayout memberLayout = (LinearLayout) teamInfoView.findViewById(R.id.member_layout);
        LinearLayout recruitmentLayout = (LinearLayout) teamInfoView.findViewById(R.id.recruit_info_layout);
        TextView allLook = ((TextView) teamInfoView.findViewById(R.id.scan_all_txt));
        // The view-all handler is attached even when there are no jobs; the recruitment layout is
        // hidden in that case, so it cannot be clicked.
        allLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ProjectLibraryDetailActivity) {
                    ((ProjectLibraryDetailActivity) context).trackClick("点击查看全部招聘信息");
                }
                EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openAllRecruitment", "", "", "", "")));
            }
        });

        //招聘信息
        List<ProjectUpDetail.UpJobs> upJobs = teamDetailInfo.getUpJobs();
        // A null or empty job list hides the whole recruitment block; otherwise it is made visible
        // and filled.
        if (upJobs == null || upJobs.size() == 0) {
            recruitmentLayout.setVisibility(View.GONE);
        } else {
            recruitmentLayout.setVisibility(View.VISIBLE);
            LinearLayout linkGroups = (LinearLayout) teamInfoView.findViewById(R.id.linkGroups);
            // A single link group is inflated to hold every job tile, and it is added to
            // linkGroups only once, after the loop.
            View linkGroup = ((Activity) context).getLayoutInflater().inflate(R.layout.view_project_link, null, false);
            LinearLayout linkContainer = (LinearLayout) linkGroup.findViewById(R.id.linkContainer);

            for (int i = 0; i < teamDetailInfo.getUpJobs().size(); i++) {
                View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_recruit_layout, null, false);
                LinearLayout ll_job = (LinearLayout) view.findViewById(R.id.ll_job);
                final ProjectUpDetail.UpJobs jobs = teamDetailInfo.getUpJobs().get(i);
                final String jobName = jobs.getFriendJobName();
                // The job detail text is built now, when the tile is created, so the dialog shows
                // that snapshot even if the job object changes later.
                final StringBuilder sb = buildJobDetail(jobs);
                ll_job.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof ProjectLibraryDetailActivity) {
                            ((ProjectLibraryDetailActivity) context).trackClick("点击职位详细信息");
                        }

                        showJobDetailDialog(context, jobName, sb.toString());
                    }
                });
                TextView tvPosition = ((TextView) view.findViewById(R.id.position));
                TextView tvTime = ((TextView) view.findViewById(R.id.time));
                tvPosition.setText(teamDetailInfo.getUpJobs().get(i).getFriendJobName());
                tvTime.setText(teamDetailInfo.getUpJobs().get(i).getJobBeginTime());

                // The constructor's MATCH_PARENT and WRAP_CONTENT are overwritten right away, so
                // each job tile is a fixed 120 by 80 dp, converted to pixels for this Context.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = CommonUtils.dpToPx(context, 120);
                params.height = CommonUtils.dpToPx(context, 80);
                linkContainer.addView(view, params);
            }

            linkGroups.addView(linkGroup);
        }

        // The tag is set whether the recruitment block ended up visible or hidden.
        recruitmentLayout.setTag("RecruitmentInfo");

        // One row per team member. Name and position are set only when non-empty, and the summary
        // line is hidden when there is no summary.
        for (int i = 0; i < teamDetailInfo.getUpTeamInfo().size(); i++) {

            View memberView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_member_layout, null, false);
            TextView name = (TextView) memberView.findViewById(R.id.name);
            TextView position = (TextView) memberView.findViewById(R.id.position);
            TextView memberInfo = (TextView) memberView.findViewById(R.id.member_info);
            ImageView searchIcon = (ImageView) memberView.findViewById(R.id.search_icon);
            SimpleDraweeView itemIcon = (SimpleDraweeView) memberView.findViewById(R.id.itemIcon);

            if (!TextUtils.isEmpty(teamDetailInfo.getUpTeamInfo().get(i).getName())) {
                name.setText(teamDetailInfo.getUpTeamInfo().get(i).getName());
            }
            if (!TextUtils.isEmpty(teamDetailInfo.getUpTeamInfo().get(i).getPosition())) {
                position.setText(teamDetailInfo.getUpTeamInfo().get(i).getPosition());
            }
            if (!TextUtils.isEmpty(teamDetailInfo.getUpTeamInfo().get(i).getSummary())) {
                memberInfo.setVisibility(View.VISIBLE);
                memberInfo.setText(teamDetailInfo.getUpTeamInfo().get(i).getSummary());
            } else {
                memberInfo.setVisibility(View.GONE);
            }
            // The photo is loaded into the SimpleDraweeView from the parsed URI. Without a photo,
            // the view shows whatever its layout provides.
            if (!TextUtils.isEmpty(teamDetailInfo.getUpTeamInfo().get(i).getPhoto())) {
                itemIcon.setImageURI(Uri.parse(teamDetailInfo.getUpTeamInfo().get(i).getPhoto()));
            }

            final String memberName = teamDetailInfo.getUpTeamInfo().get(i).getName();
            // Captured so the click can re-read this member's name and summary. The search action
            // itself posts memberName, which is taken when the view is built.
            final int index = i;
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ProjectLibraryDetailActivity) {
                        ((ProjectLibraryDetailActivity) context).trackClick("点击团队搜索按钮", teamDetailInfo.getUpTeamInfo().get(index).getName() + teamDetailInfo.getUpTeamInfo().get(index).getSummary());
                    }
                    EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openTeamSearchLink", "", memberName, "", "")));
                }
            });

            memberLayout.addView(memberView);
        }

        // memberLayout and the whole team block get separate tags so that each can be located on
        // its own.
        memberLayout.setTag("MemberInfo");
        teamInfoView.setTag("LibTeamInfo");
        moduleContainer.addView(teamInfoView);
    }

    /**
     * Builds a multi-line job summary in a fixed order: begin time, end time, city, field,
     * education. Any empty value is skipped. Only the begin-time line has no leading line break,
     * so when the begin time is empty the text starts with one; for example, city "C" alone gives
     * a line break followed by the city label and "C".
     */
    @NonNull
    private static StringBuilder buildJobDetail(ProjectUpDetail.UpJobs jobs) {

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(jobs.getJobBeginTime())) {
            sb.append("开始时间:  " + jobs.getJobBeginTime());
        }
        if (!TextUtils.isEmpty(jobs.getJobEndTime())) {
            sb.append("\n结束时间:  " + jobs.getJobEndTime());
        }
        if (!TextUtils.isEmpty(jobs.getCity())) {
            sb.append("\n地点:  " + jobs.getCity());
        }
        if (!TextUtils.isEmpty(jobs.getField())) {
            sb.append("\n领域:  " + jobs.getField());
        }
        if (!TextUtils.isEmpty(jobs.getEducation())) {
            sb.append("\n教育:  " + jobs.getEducation());
        }
        return sb;
    }

    /**
     * Shows the job name and detail text in a modal Dialog styled with dialog_common.
     * setContentView must run before the findViewById calls because those views come from the
     * content layout.
     */
    private static void showJobDetailDialog(Context context, String jobName, String jobDetail) {

        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_job_detail_info);
        dialog.show();
        // Touches outside the dialog do not close it, so the confirm button, which dismisses the
        // dialog, is the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvJobName = (TextView) dialog.findViewById(R.id.tv_job_name);
        TextView tvJoBinfo = (TextView) dialog.findViewById(R.id.tv_job_info);
        tvJobName.setText(jobName);
        tvJoBinfo.setText(jobDetail);

        ((Button) dialog.findViewById(R.id.confirm_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists industry endorsements in a common_basic_layout frame with a fixed title.
     * getTradeEndorsements() must return a non-null list; an empty one leaves only the title.
     */
    public static void addTradeEndorsements(final Context context,
                                            final ProjectUpDetail.UpFriendBasicInfo basicInfo, LinearLayout moduleContainer) {

        View tradeEndorsementView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_basic_layout, null, false);
        TextView titleText = (TextView) tradeEndorsementView.findViewById(R.id.bold_title_text);
        titleText.setText("行业背书");
        LinearLayout contentLayout = (LinearLayout) tradeEndorsementView.findViewById(R.id.content_layout);

        for (int i = 0; i < basicInfo.getTradeEndorsements().size(); i++) {

            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_indorse_layout, null, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView content = (TextView) view.findViewById(R.id.content);

            // The source type and the prefixed publish date are set only when present; otherwise
            // the item layout's text stays.
            if (!TextUtils.isEmpty(basicInfo.getTradeEndorsements().get(i).getSourceType())) {
                title.setText(basicInfo.getTradeEndorsements().get(i).getSourceType());
            }
            if (!TextUtils.isEmpty(basicInfo.getTradeEndorsements().get(i).getPublishDate())) {
                time.setText("发布时间：" + basicInfo.getTradeEndorsements().get(i).getPublishDate());
            }
            // The content is the source alone, or the source with the title in parentheses when a
            // title exists; for example, source "X" and title "Y" give "X(Y)".
            if (TextUtils.isEmpty(basicInfo.getTradeEndorsements().get(i).getTitle())) {
                content.setText(basicInfo.getTradeEndorsements().get(i).getSource());
            } else {
                content.setText(basicInfo.getTradeEndorsements().get(i).getSource() + "("
                        + basicInfo.getTradeEndorsements().get(i).getTitle() + ")");
            }
            contentLayout.addView(view);
        }

        moduleContainer.addView(tradeEndorsementView);
    }

    /**
     * Fills the related news section from a JSON array of typed entries. "news" entries become
     * rows, a "findall" entry only reveals the view-all link, and any other type is ignored. A
     * null array throws inside the outer try, so nothing is added and the failure is only logged.
     */
    public static void addRelatedNews(final Context context, JSONArray newsArray, LinearLayout moduleContainer) {

        View relatedNewsView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_basic_layout, null, false);
        LinearLayout contentLayout = (LinearLayout) relatedNewsView.findViewById(R.id.content_layout);
        TextView title = (TextView) relatedNewsView.findViewById(R.id.bold_title_text);
        TextView allLook = (TextView) relatedNewsView.findViewById(R.id.more_txt);
        title.setText("相关报道");

        // Every lookup and the attach to moduleContainer sit inside this try. An entry missing
        // "type" or "data", or failing to parse, is logged and skipped, and the other rows still
        // show.
        try {
            for (int i = 0; i < newsArray.length(); i++) {
                try {
                JSONObject jsonObject = newsArray.getJSONObject(i);
                String typeString = jsonObject.getString("type");

                if ("news".equals(typeString)) {
                    // The entry's "data" object is turned back into a JSON string and parsed by
                    // JsonUtils.fromExposedJson into an UpNews. A missing "data" key throws and
                    // lands in the per-entry catch.
                    final ProjectUpDetail.UpNews news = JsonUtils.fromExposedJson(ProjectUpDetail.UpNews.class, jsonObject.getJSONObject("data").toString());
                    View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_news_layout, null, false);
                    RelativeLayout newsLayout = (RelativeLayout) view.findViewById(R.id.rl_relation_news);

                    TextView fromTxt = (TextView) view.findViewById(R.id.from);
                    TextView timeTxt = (TextView) view.findViewById(R.id.time);
                    TextView contentTxt = (TextView) view.findViewById(R.id.content);

                    if (!TextUtils.isEmpty(news.getSource())) {
                        fromTxt.setText(news.getSource());
                    }
                    if (!TextUtils.isEmpty(news.getPublishTime())) {
                        timeTxt.setText(news.getPublishTime());
                    }
                    if (!TextUtils.isEmpty(news.getTitle())) {
                        contentTxt.setText(news.getTitle());
                    }

                    // The click is tracked even for news without a link, but a web page is opened
                    // only when the link is non-empty.
                    newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof ProjectLibraryDetailActivity) {
                                ((ProjectLibraryDetailActivity) context).trackClick("点击相关报道");
                            }
                            if (!TextUtils.isEmpty(news.getLink())) {
                                RouteHelper.openWebPage(context, news.getLink());
                            }
                        }
                    });

                    contentLayout.addView(view);

                } else if ("findall".equals(typeString)) {
                    // A "findall" entry carries no row. It only makes the view-all link visible,
                    // and that link posts "openAllNewsReport" for the subscriber to handle.
                    allLook.setVisibility(View.VISIBLE);
                    allLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openAllNewsReport", "", "", "", "")));
                        }
                    });
                }
                } catch (Exception e) {
                    LogUtils.info(TAG, "addRelatedNews skip entry " + i + ": " + e);
                }
            }

            // This runs after the loop even if every entry was skipped, so the section can be
            // attached with only its title.
            relatedNewsView.setTag("RelatedReportsInfo");
            moduleContainer.addView(relatedNewsView);
        } catch (Exception e) {
            LogUtils.info(TAG, "addRelatedNews failed: " + e);
        }
    }

    /**
     * Lists products grouped by introduction entry. Each entry adds a title row and then one row
     * per product, all inside recommend_layout in order. Both the outer list and each getData()
     * list must be non-null.
     */
    public static View addProductIntroduce(final Context context, final List<ProjectUpDetail.UpProjectInfo> productIntros, LinearLayout moduleContainer) {

        View introduceView = ((Activity) context).getLayoutInflater().inflate(R.layout.project_introduce_layout, null, false);
        LinearLayout productIntroduceLayout = (LinearLayout) introduceView.findViewById(R.id.recommend_layout);

        for (int i = 0; i < productIntros.size(); i++) {

            View titleView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_introduce_title_layout, null, false);
            TextView title = (TextView) titleView.findViewById(R.id.title);
            title.setText(productIntros.get(i).getDetailText());
            productIntroduceLayout.addView(titleView);

            for (int j = 0; j < productIntros.get(i).getData().size(); j++) {

                View productView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_introduce_info_layout, null, false);
                TextView productName = (TextView) productView.findViewById(R.id.title);
                TextView scanTxt = (TextView) productView.findViewById(R.id.scan_txt);
                ImageView line = (ImageView) productView.findViewById(R.id.line);
                ImageView trendImg = (ImageView) productView.findViewById(R.id.trend_img);

                productName.setText(productIntros.get(i).getData().get(j).getProductName());
                // The product link controls the view button, and the divider appears only when
                // both links exist. For example, with a product link and no trend link, the
                // divider is first set VISIBLE here and then set GONE in the trend branch below.
                if (!TextUtils.isEmpty(productIntros.get(i).getData().get(j).getProductLink())) {
                    scanTxt.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                    // The loop indexes are captured and the product link is read from the list
                    // again at click time, then posted as "openProductLinkWebView".
                    final int finalI1 = i;
                    final int finalJ1 = j;
                    scanTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String link = productIntros.get(finalI1).getData().get(finalJ1).getProductLink();
                            if (context instanceof ProjectLibraryDetailActivity) {
                                ((ProjectLibraryDetailActivity) context).trackClick("点击查看产品", link);
                            }
                            EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openProductLinkWebView", link, "", "", "")));
                        }
                    });

                } else {
                    scanTxt.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                // Unlike the product link, the trend link is opened directly through RouteHelper
                // rather than being posted on the EventBus.
                if (!TextUtils.isEmpty(productIntros.get(i).getData().get(j).getTrendLink())) {
                    trendImg.setVisibility(View.VISIBLE);
                    final int finalI = i;
                    final int finalJ = j;
                    trendImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String link = productIntros.get(finalI).getData().get(finalJ).getTrendLink();
                            if (context instanceof ProjectLibraryDetailActivity) {
                                ((ProjectLibraryDetailActivity) context).trackClick("点击趋势分析", link);
                            }
                            RouteHelper.openWebPage(context, link);
                        }
                    });
                } else {
                    trendImg.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                // Each product row is full width and fixed at 40 dp high, converted to pixels for
                // this Context.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 40));
                productIntroduceLayout.addView(productView, params);
            }
        }

        introduceView.setTag("LibProductInfo");
        moduleContainer.addView(introduceView);

        return introduceView;
    }

    /**
     * Fills the competitor section from a JSON array. "competitor" entries become rows with a star
     * toggle, and a "findall" entry reveals the view-all link; other types are ignored. The view
     * is returned whether or not it was attached.
     */
    public static View addCompetitors(final Context context, JSONArray ecsJsonArray, LinearLayout moduleContainer) {

        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.rival_layout, null, false);
        // The root and the inner row container carry the same tag string, and each competitor row
        // gets its own tag, so lookups by tag can reach the section, the container or individual
        // rows.
        view.setTag("UpCompitiorProjectContainer");

        LinearLayout projectRivalLayout = (LinearLayout) view.findViewById(R.id.project_rival_layout);
        projectRivalLayout.setTag("UpCompitiorProjectContainer");
        TextView allLook = (TextView) view.findViewById(R.id.more_txt);

        // A malformed entry is logged and skipped. On any other exception the section is not
        // attached, but the view is still returned. Callers get a view that may have no parent.
        try {
            for (int i = 0; i < ecsJsonArray.length(); i++) {
                try {
                JSONObject jsonObject = ecsJsonArray.getJSONObject(i);
                String typeString = jsonObject.getString("type");

                if ("competitor".equals(typeString)) {
                    // Parsed the same way as the news entries: the "data" object is turned back
                    // into a string and read by JsonUtils.fromExposedJson into an UpBasicInfo.
                    final ProjectUpDetail.UpBasicInfo info = JsonUtils.fromExposedJson(ProjectUpDetail.UpBasicInfo.class, jsonObject.getJSONObject("data").toString());
                    View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_rival_layout, null, false);
                    itemView.setTag("UpCompitorProjectView");

                    SimpleDraweeView projectItemIcon = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
                    TextView projectTitle = (TextView) itemView.findViewById(R.id.title_txt);
                    TextView projectBrief = (TextView) itemView.findViewById(R.id.brief_txt);
                    TextView projectFeature = (TextView) itemView.findViewById(R.id.feature_txt);
                    EtherTagView tvFa = (EtherTagView) itemView.findViewById(R.id.fa_txt);
                    EtherTagView tvShow = (EtherTagView) itemView.findViewById(R.id.bp_show_txt);
                    RelativeLayout addStarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_star_status);
                    TextView tvStatusStarYes = (TextView) itemView.findViewById(R.id.tv_star_status);
                    LinearLayout llStarNo = (LinearLayout) itemView.findViewById(R.id.ll_addstar);

                    // outId and projectName are taken once at build time and passed in the fourth
                    // and fifth ActionParams slots when the row is clicked.
                    final String outId = info.getOutId();
                    final String projectName = info.getProjectName();

                    // The FA tag is shown only when isCouldGotoYouxuan is true, and the show tag
                    // only when qrType is above zero; zero or a negative value hides it.
                    if (info.isCouldGotoYouxuan()) {
                        tvFa.setVisibility(View.VISIBLE);
                    } else {
                        tvFa.setVisibility(View.GONE);
                    }

                    if (info.getQrType() > 0) {
                        tvShow.setVisibility(View.VISIBLE);
                    } else {
                        tvShow.setVisibility(View.GONE);
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openCompetitor", "", "", outId, projectName)));
                        }
                    });

                    if (!TextUtils.isEmpty(info.getLogoLink())) {
                        projectItemIcon.setImageURI(Uri.parse(info.getLogoLink()));
                    }
                    if (!TextUtils.isEmpty(info.getProjectName())) {
                        projectTitle.setText(info.getProjectName());
                    }
                    if (!TextUtils.isEmpty(info.getShortAbstract())) {
                        projectBrief.setText(info.getShortAbstract());
                    }

                    // Joins stage, category, city and founding date with " | ", skipping empty
                    // parts, so there is never a leading or doubled separator. For example, stage
                    // "S", no category, city "C" and date "F" give "S | C | F"; a date alone gives
                    // just "F". The date block does not set hasPiece because nothing is appended
                    // after it.
                    boolean hasPiece = false;
                    StringBuffer stringBuffer = new StringBuffer();

                    if (!TextUtils.isEmpty(info.getStage())) {
                        stringBuffer.append(info.getStage());
                        hasPiece = true;
                    }
                    if (!TextUtils.isEmpty(info.getUpCatgyName())) {
                        if (hasPiece) {
                            stringBuffer.append(" | ");
                        } else {
                            hasPiece = true;
                        }
                        stringBuffer.append(info.getUpCatgyName());
                    }
                    if (!TextUtils.isEmpty(info.getCityName())) {
                        if (hasPiece) {
                            stringBuffer.append(" | ");
                        } else {
                            hasPiece = true;
                        }
                        stringBuffer.append(info.getCityName());
                    }
                    if (!TextUtils.isEmpty(info.getFoundDate())) {
                        if (hasPiece) {
                            stringBuffer.append(" | ");
                        }
                        stringBuffer.append(info.getFoundDate());
                    }
                    projectFeature.setText(stringBuffer.toString());

                    // Only the value 1 counts as starred; any other value shows the add-star
                    // control.
                    if (info.getFavorStatus() == 1) {  //如果是星标状态
                        tvStatusStarYes.setVisibility(View.VISIBLE);
                        llStarNo.setVisibility(View.GONE);
                    } else {
                        tvStatusStarYes.setVisibility(View.GONE);
                        llStarNo.setVisibility(View.VISIBLE);
                    }

                    // Toggles the star: the new state is derived from the current status, the view
                    // and info are flipped immediately, and then the new state is sent. Because
                    // info holds the status, repeated taps keep alternating between 1 and 0.
                    addStarLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // starState is computed before the flip below, so it is the value
                            // being switched to; for example, status 1 sends 0.
                            int starState;

                            if (info.getFavorStatus() == 1) {
                                starState = 0;
                            } else {
                                starState = 1;
                            }

                            if (info.getFavorStatus() == 1) {   //如果是星标状态
                                tvStatusStarYes.setVisibility(View.GONE);
                                llStarNo.setVisibility(View.VISIBLE);

                                info.setFavorStatus(0);
                            } else {
                                tvStatusStarYes.setVisibility(View.VISIBLE);
                                llStarNo.setVisibility(View.GONE);

                                info.setFavorStatus(1);
                            }

                            // getOutId() is unchanged by the flip, so it is the same id captured
                            // as outId above.
                            setFavorStatus(starState, info.getOutId());
                        }
                    });

                    projectRivalLayout.addView(itemView);
                } else if ("findall".equals(typeString)) {
                    // As in the news section, a "findall" entry only reveals the view-all link,
                    // which posts "openAllCompetitor".
                    allLook.setVisibility(View.VISIBLE);

                    allLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ResponseResult(78, new ProjectLibraryDetailActivity.ActionParams("openAllCompetitor", "", "", "", "")));
                        }
                    });
                }
                } catch (Exception e) {
                    LogUtils.info(TAG, "addCompetitors skip entry " + i + ": " + e);
                }
            }

            // The section is attached after the loop, even when no competitor rows were added.
            moduleContainer.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    //set favor status
    public static void setFavorStatus(int status, String outId) {
        // Sends the user token from AppContext, the outId and the status through
        // ProjectApi.outFavor. Both callbacks are empty, so neither success nor error changes any
        // view or model. The competitor toggle has already updated its UI before calling this.
        ProjectApi.outFavor(AppContext.getApplicationLike().getUserToken(), outId, status, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }
}
