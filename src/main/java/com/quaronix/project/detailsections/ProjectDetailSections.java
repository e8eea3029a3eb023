/*
 * Static helpers that build the sections of a project detail screen. Each builder inflates a
 * layout, fills it from a ProjectInfoDetail, a ProjectUpDetail or one of their parts, wires click
 * listeners that track events, route through RouteHelper or fire intents, and appends the result
 * to the LinearLayout the caller passes in. The inflating builders cast the Context to Activity to
 * reach its LayoutInflater, so callers must pass an Activity. Many builders return the appended
 * view, or null when the detail lacks that section's data, and usually tag it with a string so
 * callers can find the section later. buildLibrarySection picks its content from one of the
 * SOURCE_* type strings, and addMeetingList hands the user's pending feedback meetings to the
 * presenter. The class holds only constants, so calls share no state and can run in any order.
 */
package com.quaronix.project.detailsections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.etherui.expandabletv.ExpandableNoRightDrawableTextView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.project.model.ConsultantDetailInfo;
import com.quaronix.project.model.ProjectInfoDetail;
import com.quaronix.project.model.ProjectUpDetail;
import com.quaronix.project.presenter.ProjectDetailPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情各段落的视图构建类,
 * 详情页展示部分的代码和逻辑都在这个类中进行
 */

public class ProjectDetailSections {


    /**
     * Type keys for buildLibrarySection. That method compares against the same literal strings, so
     * a value changed here must also change there or its section stops matching.
     */
    public static final String SOURCE_FROM = "from";
    public static final String SOURCE_RECOMMEND = "recommend";
    public static final String SOURCE_TEAM_INFO = "team_info";
    public static final String SOURCE_PRODUCT_INFO = "product_info";
    public static final String SOURCE_HISTORY = "history";


    /**
     * 创建会谈时间view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  meeting layout
     */
    public static View buildMeetingTimeView(Context context, final String projectId,
                                            ProjectInfoDetail detail, LinearLayout layout) {
        // Stays null, and nothing is added to layout, when the detail is null or its meeting flag
        // is 0.
        View view = null;
        if (detail != null && detail.getHasMeetingInfo() != 0) {
            // Inflating with a null parent means the root's XML layout params are not applied;
            // layout.addView below gives the view default LinearLayout params.
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.meeting_info_layout, null, false);
            TextView meetingTime = (TextView) view.findViewById(R.id.time);
            TextView contentInfo = (TextView) view.findViewById(R.id.content_info);
            RelativeLayout historyLayout = (RelativeLayout) view.findViewById(R.id.content_history_layout);
            // Only the first meeting's start time is shown. With no meetings the history row is
            // hidden and the time text keeps whatever the layout defines.
            if (detail.getMeetings() != null && detail.getMeetings().size() > 0) {
                List<ProjectInfoDetail.MeetingInfo> meetingInfoList = detail.getMeetings();
                meetingTime.setText(meetingInfoList.get(0).getStartTime());
            } else {
                historyLayout.setVisibility(View.GONE);
            }

            // Collects a two-line message: the available-city sentence, a newline, then the
            // phone-meeting sentence.
            StringBuffer buffer = new StringBuffer();
            String availableCity = "";
            if (detail.getAvailableCity() != null) {
                // Each city is followed by a space, so ["A", "B"] gives "A B " with a trailing
                // space. A null list and an empty list both leave the string at length 0 and take
                // the "none" wording below.
                for (String s : detail.getAvailableCity()) {
                    availableCity = availableCity + s + " ";
                }
            }
            if (availableCity.length() == 0) {
                buffer.append("可选会议城市无");
            } else {
                // append returns the same buffer, so the reassignment changes nothing beyond the
                // append.
                buffer = buffer.append("可选会议城市为" + availableCity);
            }
            String conferenceCall = "";
            // Only the exact string "0" adds the negating prefix. Null, "1" or any other value
            // reads as accepting phone meetings.
            if (detail.getConferenceCall() != null && detail.getConferenceCall().equals("0")) {
                conferenceCall = conferenceCall + "不";
            }
            conferenceCall = conferenceCall + "接受电话会";
            buffer.append("\n" + conferenceCall);
            contentInfo.setText(buffer.toString());

            // addMeetingList tags its view with the same string, so a lookup by this tag finds
            // whichever of the two the caller built.
            view.setTag("Meeting");
            layout.addView(view);
        }
        return view;
    }

    /**
     * 添加项目最新亮点view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  highlight layout
     */
    public static View buildHighlightView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // Returns null and adds nothing when the detail is null or its highlight text is null or
        // empty.
        View view = null;
        if (detail != null && !TextUtils.isEmpty(detail.getInvestHighLights())) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.detail_basic_layout, null, false);
            TextView contentInfo = (TextView) view.findViewById(R.id.content_info);
            // detail_basic_layout is shared with buildLinkView and buildOperationDataView. Each
            // caller makes visible only the part it fills.
            contentInfo.setVisibility(View.VISIBLE);
            contentInfo.setText(detail.getInvestHighLights());
            view.setTag("Highlight");
            layout.addView(view);
        }
        return view;
    }

    /**
     * 添加VendorInfo view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  vendor layout
     */
    public static void addVendorInfo(final Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // Adds the vendor card only when vendor info exists and returns nothing. It is reused as a
        // child of buildVendorAndConsultantView.
        if (detail != null && detail.getVendorInfo() != null) {
            // Inflating with layout as the parent but attachToRoot false keeps the XML layout
            // params sized for layout. The view is attached explicitly at the end.
            View view = ((Activity) context).getLayoutInflater().
                    inflate(R.layout.vendor_info_layout, layout, false);
            SimpleDraweeView vendorIcon = (SimpleDraweeView) view.findViewById(R.id.vendor_icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView count = (TextView) view.findViewById(R.id.count);
            TextView creditTxt = (TextView) view.findViewById(R.id.creditTxt);
            ImageView moreImg = (ImageView) view.findViewById(R.id.more_img);
            TextView tvItemSplit = (TextView) view.findViewById(R.id.tv_item_split);
            tvItemSplit.setVisibility(View.GONE);

            // setCreditText dereferences the credit info without a check, so it is only called
            // after this null test. Otherwise the credit text keeps the layout's content.
            if (detail.getVendorInfo().getCreditInfo() != null) {
                setCreditText(context, detail, creditTxt);
            }
            // Each vendor field is set only when non-empty, so a missing value leaves the layout's
            // default rather than blanking the view.
            if (!TextUtils.isEmpty(detail.getVendorInfo().getAvatar())) {
                vendorIcon.setImageURI(Uri.parse(detail.getVendorInfo().getAvatar()));
            }
            if (!TextUtils.isEmpty(detail.getVendorInfo().getName())) {
                title.setText(detail.getVendorInfo().getName());
            }
            if (!TextUtils.isEmpty(detail.getVendorInfo().getProjectNum())) {
                count.setText(detail.getVendorInfo().getProjectNum());
            }
            // Without a link URL the arrow is hidden and no listener is attached, so the card does
            // nothing on tap.
            if (TextUtils.isEmpty(detail.getVendorInfo().getLinkUrl())) {
                moreImg.setVisibility(View.GONE);
            } else {
                moreImg.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking runs only when the context is the detail activity. Navigation
                        // below runs for any Activity context.
                        if(context instanceof ProjectDetailActivity){
                            ((ProjectDetailActivity)context).trackEvent("点击FA机构", detail.getVendorInfo().getLinkUrl());
                        }
                        // Opens the vendor link through the in-app web-view route, passing the URL
                        // under the web-url bundle key. The URL is read again at click time.
                        RouteHelper.navigateWithString("BUNDLE_KEY_WEB_URL",
                                detail.getVendorInfo().getLinkUrl(),
                                "/main/webiewforjs", -1, context);

                    }
                });
            }
            layout.addView(view);
        }
    }


    /**
     * FA 机构的好评率
     */
    private static void setCreditText(Context context, ProjectInfoDetail detail, TextView creditTxt) {
        // A new-arrival flag of 1 replaces the whole summary with the new-arrival label. Otherwise
        // the text is count, rate and a comparison with the average. For example, 12 good reviews,
        // rate 95 and scoreCompare -3 give "12 个好评 好评率 95% 比平均评价低 3%". Math.abs drops the sign
        // because the wording already says lower.
        if (detail.getVendorInfo().getCreditInfo().getIsNew() == 1) {
            creditTxt.setText("新入驻");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(detail.getVendorInfo().getCreditInfo().getGoodReviewCnt() + " 个好评 好评率 ");
            stringBuilder.append(detail.getVendorInfo().getCreditInfo().getGoodReviewRate() + "%");
            // The three branches cover positive, zero and negative scoreCompare. The value is read
            // again in each test, so the getter must return the same number every time.
            if (detail.getVendorInfo().getCreditInfo().getScoreCompare() > 0) {
                stringBuilder.append(" 比平均评价高 " + detail.getVendorInfo().getCreditInfo().getScoreCompare() + "%");
            } else if (detail.getVendorInfo().getCreditInfo().getScoreCompare() == 0) {
                stringBuilder.append(" 和平均评价相等 ");
            } else if (detail.getVendorInfo().getCreditInfo().getScoreCompare() < 0) {
                stringBuilder.append(" 比平均评价低 " + Math.abs(detail.getVendorInfo().getCreditInfo().getScoreCompare()) + "%");
            }
            // The assembled plain string goes through SpanUtils.buildColoredText before display.
            // The coloring itself happens there.
            creditTxt.setText(SpanUtils.buildColoredText(context, stringBuilder.toString()));
        }
    }


    /**
     * Builds params with the given width, a fixed 150dp height and 10dp margins on every side.
     * Width is either MATCH_PARENT or a pixel value; buildRecommendView uses both.
     */
    private static RelativeLayout.LayoutParams createCoverParams(Context context, int coverWidth) {
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                coverWidth,
                CommonUtils.dpToPx(context, 150));
        coverParams.setMargins(CommonUtils.dpToPx(context, 10),
                CommonUtils.dpToPx(context, 10),
                CommonUtils.dpToPx(context, 10),
                CommonUtils.dpToPx(context, 10));
        return coverParams;
    }


    /**
     * 添加认可view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  recommend layout
     */
    public static void addEndorseView(final Context context, final String projectId, final ProjectInfoDetail detail, LinearLayout layout) {
        // Requires endorsement info with a non-empty title. The title check further down repeats
        // this condition.
        if (detail != null && detail.getEndorseInfo() != null && !TextUtils.isEmpty(detail.getEndorseInfo().getTitle())) {
            View view = ((Activity) context).getLayoutInflater().
                    inflate(R.layout.project_valuation_layout, null, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView position = (TextView) view.findViewById(R.id.position);
            SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            TextView comment = (TextView) view.findViewById(R.id.comment);
            LinearLayout recomend_layout = (LinearLayout) view.findViewById(R.id.recommend_layout);
            // Avatar, comment and position are each applied only when non-empty, leaving layout
            // defaults otherwise.
            if (!TextUtils.isEmpty(detail.getEndorseInfo().getAvatar())) {
                avatar.setImageURI(Uri.parse(detail.getEndorseInfo().getAvatar()));
            }
            if (!TextUtils.isEmpty(detail.getEndorseInfo().getComment())) {
                comment.setText(detail.getEndorseInfo().getComment());
            }
            if (!TextUtils.isEmpty(detail.getEndorseInfo().getPosition())) {
                position.setText(detail.getEndorseInfo().getPosition());
            }
            if (!TextUtils.isEmpty(detail.getEndorseInfo().getTitle())) {
                title.setText(detail.getEndorseInfo().getTitle());
            }
            view.setTag("AgentRecommend");
            // Only the inner recommend_layout is clickable, not the whole card. It opens the
            // consultant page for this project and endorsing agent.
            recomend_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    bundle.putString("agentId", detail.getEndorseInfo().getAgentId());
                    // putSerializable with null stores the key with a null value, so the key is
                    // present but carries no consult info.
                    bundle.putSerializable("consultInfo", null);
                    bundle.putBoolean("ifShowMessage", true);
                    // The source value lets the consultant page tell this entry point apart from
                    // the similar-project and other routes, which send different values under the
                    // same key.
                    bundle.putString("sourceForCount", "RECOMMEND");
                    RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", 0, context);
                }
            });
            layout.addView(view);
        }
    }


    /**
     * 添加项目会
     *
     * @param context         detail activity for view inflater
     * @param detail          projects info detail
     * @param layout          meeting layout
     * @param detailPresenter the detail presenter
     */
    public static void addMeetingList(final Context context, final String projectId, final ProjectInfoDetail detail,
                                      LinearLayout layout, ProjectDetailPresenter detailPresenter) {
        // Same gate as buildMeetingTimeView: nothing is built or added when the detail is null or
        // the meeting flag is 0.
        if (detail != null && detail.getHasMeetingInfo() != 0) {
            View view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.view_project_info_detail, null, false);
            LinearLayout meetingInfoLayout = (LinearLayout) view.findViewById(R.id.meeting_info);
            TextView availableCityTxt = (TextView) view.findViewById(R.id.available_city);
            TextView availableMeetingTxt = (TextView) view.findViewById(R.id.available_meeting);
            TextView tagTitle = (TextView) view.findViewById(R.id.tagTitle);
            tagTitle.setText(R.string.project_detail_meeting_title);
            LinearLayout tagGroupsLayout = (LinearLayout) view.findViewById(R.id.tagGroups);
            TextView contentTxt = (TextView) view.findViewById(R.id.tagContent);
            // The two branches are exclusive. With meetings, tagGroups gets one styled line per
            // meeting. Without them, the meeting_info block shows available cities and the
            // phone-meeting preference.
            if (detail.getMeetings() != null && detail.getMeetings().size() > 0) {
                tagGroupsLayout.setVisibility(View.VISIBLE);

                //for feedback
                ArrayList<FeedbackMeetingInfo> feedbackMeetingInfos = new ArrayList<>();
                // For each meeting, a FeedbackMeetingInfo is collected only when the meeting's
                // investor id equals the current user's id and its type is exactly "feedback".
                for (ProjectInfoDetail.MeetingInfo meetingInfo : detail.getMeetings()) {
                    String investerId = meetingInfo.getInvestorId();
                    String status = meetingInfo.getType();
                    if(AppContext.getApplicationLike().getUserID().equals(investerId)&& !TextUtils.isEmpty(status) && "arranging".equals(status)){//路演中

                    }
                    if(AppContext.getApplicationLike().getUserID().equals(investerId)&& !TextUtils.isEmpty(status) && "arranged".equals(status)){//待路演

                    }
                    // The entry combines project-level fields (title, abstract, logo, the
                    // projectId argument) with this meeting's id, start time, location and
                    // feedback URL.
                    if(AppContext.getApplicationLike().getUserID().equals(investerId)&& !TextUtils.isEmpty(status) && "feedback".equals(status)){//待反馈
                        FeedbackMeetingInfo info = new FeedbackMeetingInfo();
                        info.setProjectId(projectId);
                        info.setStartTime(meetingInfo.getStartTime());
                        info.setProjectName(detail.getTitle());
                        info.setProjectAbstract(detail.getAbs());
                        info.setProjectLogo(detail.getLogoUrl());
                        info.setMeetingId(meetingInfo.getMeetingId());
                        info.setLocation(meetingInfo.getLocation());
                        info.setFeedbackUrl(meetingInfo.getFeedbackUrl());
                        feedbackMeetingInfos.add(info);
                    }

                    // Meeting lines are created in code rather than inflated. The text size is
                    // 15dp, but setPadding takes raw pixels, so the 5 and 6 values do not scale
                    // with density.
                    TextView meetingInfoTxt = new TextView(context);
                    meetingInfoTxt.setLineSpacing(0, 1.5f);
                    meetingInfoTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    meetingInfoTxt.setTextColor(context.getResources().getColor(R.color.project_detail_gray));
                    meetingInfoTxt.setPadding(5, 6, 5, 6);

                    // The span offsets come from this prefix. A start time "09:30" and investor
                    // "ABC" give "09:30 ABC " of length 10; a 3-character status then occupies 10
                    // to 13, and only that range is colored.
                    String signUpName = meetingInfo.getStartTime() + " " + meetingInfo.getInvestorName() + " ";
                    int signUpNameLength = signUpName.length();
                    // getStatus and getLocation are dereferenced directly, so both must be
                    // non-null for every meeting. An empty location is allowed.
                    int statusLength = meetingInfo.getStatus().length();
                    String showText = signUpName + meetingInfo.getStatus() + "\n";
                    // The location goes on the second line only when non-empty. The newline after
                    // the status is kept even without a location.
                    if (meetingInfo.getLocation().length() > 0) {
                        showText = showText +meetingInfo.getLocation();
                    }
                    //会议状态文字着色
                    SpannableStringBuilder styledText = new SpannableStringBuilder(showText);
                    // SPAN_EXCLUSIVE_EXCLUSIVE colors exactly the status range and does not extend
                    // to text inserted at its edges.
                    styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.quaronix_blue_gray))
                            , signUpNameLength, signUpNameLength + statusLength
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    meetingInfoTxt.setText(styledText);


                    tagGroupsLayout.addView(meetingInfoTxt);
                }
                // Called once per build in the meetings branch, with an empty list when none of
                // the user's meetings await feedback. The no-meetings branch does not call the
                // presenter.
                detailPresenter.setFeedbackMeetings(feedbackMeetingInfos);
                //for feedback end

            } else {
                // In this branch the layout supplies the labels; only the values are filled in:
                // the space-joined city list or the "none" word, and the accept word with its
                // optional negating prefix.
                meetingInfoLayout.setVisibility(View.VISIBLE);
                String availableCity = "";

                if (detail.getAvailableCity() != null) {
                    for (String s : detail.getAvailableCity()) {
                        availableCity = availableCity + s + " ";
                    }
                }
                if (availableCity.length() == 0) {
                    availableCity = "无";
                }
                String conferenceCall = "";
                // As in buildMeetingTimeView, only the exact string "0" adds the negating prefix.
                if (detail.getConferenceCall() != null && detail.getConferenceCall().equals("0")) {
                    conferenceCall = conferenceCall + "不";
                }
                conferenceCall = conferenceCall + "接受";

                availableCityTxt.setText(availableCity);
                availableMeetingTxt.setText(conferenceCall);
            }
            // Shares its tag with buildMeetingTimeView's view.
            view.setTag("Meeting");
            layout.addView(view);
        }
    }

    /**
     * 添加公司详情view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  parent layout
     */
    public static View buildCompanyDetailView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // A null detail returns null. A null or empty company-detail list also returns null
        // without adding anything.
        if (detail == null) {
            return null;
        }
        View view = null;
        if (detail.getCompanyDetails() != null && detail.getCompanyDetails().size() > 0) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.common_info_layout, null, false);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            linearLayout.setVisibility(View.VISIBLE);
            // i numbers the rows: each row is tagged "project_detail_0", "project_detail_1" and so
            // on, and i also supplies the fallback title.
            int i = 0;
            for (ProjectInfoDetail.CompanyDetail companyDetail : detail.getCompanyDetails()) {
                // Inflated with a null parent, so the item's own root layout params are not
                // applied inside content_layout.
                LinearLayout itemLayout = (LinearLayout) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.item_project_detail_info, null);
                itemLayout.setTag("project_detail_" + i);
                TextView itemTitle = (TextView) itemLayout.findViewById(R.id.project_intro_detail_title);
                TextView itemContent = (TextView) itemLayout.findViewById(R.id.project_intro_detail_content);
                // A whitespace-only title becomes its 1-based position: a blank third item shows
                // "3.". trim is called directly, so titles must be non-null.
                if (companyDetail.getTitle().trim().length() > 0) {
                    itemTitle.setText(companyDetail.getTitle());
                } else {
                    itemTitle.setText((i + 1) + ".");
                }
                itemContent.setText(companyDetail.getContent());
                linearLayout.addView(itemLayout);
                i++;
            }
            view.setTag("DetailIntroduce");
            layout.addView(view);
        }
        return view;
    }


    /**
     * 添加关联链接view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  link layout
     */
    public static View buildLinkView(final Context context, final String projectId,
                                     final ProjectInfoDetail detail, LinearLayout layout, final DetectorInfoManager mDetectorInfoManager) {
        // Returns null for a null detail, and also when the links list is null or empty.
        if (detail == null) {
            return null;
        }
        View view = null;
        if (detail.getLinks() != null && detail.getLinks().size() > 0) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.detail_basic_layout, null, false);
            TextView tagTitle = (TextView) view.findViewById(R.id.tagTitle);
            View linkContentLayout = view.findViewById(R.id.linkContentLayout);
            tagTitle.setText("相关网址");
            linkContentLayout.setVisibility(View.VISIBLE);
            LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.linkGroups);
            linkLayout.setVisibility(View.VISIBLE);

            // The links go into linkContainer inside a separately inflated list view, and the
            // whole list view is then added to linkGroups.
            View linkListView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_project_link, null, false);
            LinearLayout linkContainerLayout = (LinearLayout) linkListView.findViewById(R.id.linkContainer);

            //******获取屏幕宽度**********
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Each item is three-and-a-half items per screen width, truncated. A 1080px-wide
            // screen gives 1080 / 3.5 = 308.57, so 308px. Height is a fixed 80dp.
            int itemWidth = (int)(metrics.widthPixels/3.5);
            int itemHeight = CommonUtils.dpToPx(context, 80);
            for (final ProjectInfoDetail.LinkInfo link : detail.getLinks()) {
                // Links with an empty URL are skipped entirely, so a name-only link gets no item.
                if (TextUtils.isEmpty(link.getUrl())) {
                    continue;
                }
                View linkItemView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_link_info_item, null, false);
                linkItemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

                TextView linkNameTxt = (TextView) linkItemView.findViewById(R.id.txtLinkName);
                ImageView linkTypeImg = (ImageView) linkItemView.findViewById(R.id.imgLinkType);
                // The type string picks the icon; an unlisted type keeps the layout's default
                // image. A switch on a String dereferences it, so a null type throws here.
                switch (link.getType()) {
                    case "account":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_text);
                        break;
                    case "android":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_android);
                        break;
                    case "ios":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_apple);
                        break;
                    case "video":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_video);
                        break;
                    case "website":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_web);
                        break;
                    case "LINK_TYPE_DEFAULT":
                        linkTypeImg.setImageResource(R.mipmap.ic_link_type_all);
                        break;
                }

                View linkInfoLayout = linkItemView.findViewById(R.id.linkInfoLayout);
                linkNameTxt.setText(link.getName());
                // On tap the handler first tracks the event, then records a PROJECT_LINK detector
                // entry, then acts by link type.
                linkInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context instanceof ProjectDetailActivity){
                            ((ProjectDetailActivity)context).trackEvent("点击模块内的链接", link.getType());
                        }
                        DetectorInfo detectorinfo = mDetectorInfoManager.createWithType("PROJECT_LINK");
                        // Long.parseLong requires a numeric projectId; anything else throws
                        // NumberFormatException inside the click handler before the link opens.
                        detectorinfo.setObjectId(Long.parseLong(projectId));
                        detectorinfo.setStrValue1(link.getName());
                        detectorinfo.setStrValue2(link.getUrl());
                        mDetectorInfoManager.saveSafely(detectorinfo);
                        //切换点击事件处理
                        switch (link.getType()) {
                            case "android":
                            case "ios":
                            case "website":
                            case "video":
                            case "LINK_TYPE_DEFAULT":
                            default: {
                                if (!TextUtils.isEmpty(link.getUrl()) && link.getUrl().startsWith("http")) {
                                    Uri uri = Uri.parse(link.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                }
                                break;
                            }
                            // An account link is not opened. It shows a dialog built from the
                            // link's name and URL, and its positive button only runs the default
                            // callback.
                            case "account": {
                                CommonUtils.createOkDialog(context, link.getName(), link.getUrl(), new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                    }
                                }).show();
                                break;
                            }
                        }
                    }
                });
                // Items go into the shared container in list order, each with the fixed width and
                // height computed above.
                linkContainerLayout.addView(linkItemView);
            }

            linkLayout.addView(linkListView);
            view.setTag("Link");
            layout.addView(view);
        }
        return view;
    }


    /**
     * 添加运营数据view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  operation data layout
     */
    public static View buildOperationDataView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // Requires a non-null, non-empty operation-data string. Otherwise it returns null and adds
        // nothing.
        View view = null;
        if (detail != null && detail.getOperationData() != null && detail.getOperationData().length() > 0) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.detail_basic_layout, null, false);
            TextView tagTitle = (TextView) view.findViewById(R.id.tagTitle);
            // Sets the title from a string resource and shows only content_info in the shared
            // basic layout.
            tagTitle.setText(R.string.project_detail_op_data_title);
            TextView contentInfo = (TextView) view.findViewById(R.id.content_info);
            contentInfo.setVisibility(View.VISIBLE);
            contentInfo.setText(detail.getOperationData());
            view.setTag("Option");
            layout.addView(view);
        }
        return view;
    }

    /**
     * 添加团队信息view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  team layout
     */
    public static View buildTeamView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // A null detail or null team list returns null. An empty list also returns null, through
        // the size check below.
        if (detail == null || detail.getTeamInfo() == null) {
            return null;
        }
        View view = null;
        if (detail.getTeamInfo() != null && detail.getTeamInfo().size() > 0) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.team_info_layout, null, false);
            LinearLayout memberLayout = (LinearLayout) view.findViewById(R.id.member_layout);
            memberLayout.setVisibility(View.VISIBLE);
            TextView viceTitleTxt = (TextView) view.findViewById(R.id.vice_title_txt);
            viceTitleTxt.setVisibility(View.GONE);
            // Each member row is tagged "infoId" plus the member's info id.
            for (ProjectInfoDetail.TeamInfo member : detail.getTeamInfo()) {
                View memberView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.item_member_layout, null, false);
                memberView.setTag("infoId" + member.getInfoId());
                SimpleDraweeView itemIcon = (SimpleDraweeView) memberView.findViewById(R.id.itemIcon);
                TextView name = (TextView) memberView.findViewById(R.id.name);
                TextView position = (TextView) memberView.findViewById(R.id.position);
                TextView info = (TextView) memberView.findViewById(R.id.member_info);
                ImageView search_icon = (ImageView) memberView.findViewById(R.id.search_icon);
                // The search icon is hidden in this variant; buildUpTeamView keeps it and attaches
                // a tracking listener.
                search_icon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(member.getPhoto())) {
                    itemIcon.setImageURI(Uri.parse(member.getPhoto()));
                }
                // Name, position and info are set unconditionally. A null value leaves the
                // TextView empty instead of keeping the layout default.
                name.setText(member.getName());
                position.setText(member.getPosition());
                info.setText(member.getInfo());
                memberLayout.addView(memberView);
            }
            view.setTag("Team");
            layout.addView(view);
        }
        return view;
    }


    /**
     * 添加FA机构及融资顾问view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  vendor layout
     */
    public static View buildVendorAndConsultantView(final Context context, final ProjectInfoDetail detail, LinearLayout layout) {
        // Builds the section when vendor info exists or at least one agent is present. The two
        // child adders check their own conditions, so either card may be missing.
        if (detail != null && (detail.getVendorInfo() != null || (detail.getAgentInfo() != null && detail.getAgentInfo().size() > 0))) {
            View view = ((Activity) context).getLayoutInflater().
                    inflate(R.layout.common_info_layout, null, false);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("FA机构及融资顾问");

            //child view
            addVendorInfo(context, detail, linearLayout);
            addAgentView(context, detail, linearLayout);
            layout.addView(view);
            view.setTag("VendorAndConsultantInfo");
            return view;
        } else {
            return null;
        }
    }

    /**
     * 编辑更新的 团队信息
     */
    public static View buildUpTeamView(Context context, ProjectUpDetail detail, LinearLayout layout) {
        // There are no null checks: detail and its team list must be non-null. An empty list still
        // adds a team section with no members.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.team_info_layout, null, false);
        LinearLayout memberLayout = (LinearLayout) view.findViewById(R.id.member_layout);
        // Member fields are applied only when non-empty, so absent values keep layout defaults.
        for (int i = 0; i < detail.getUpTeamInfo().size(); i++) {
            View memberView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.item_member_layout, null, false);

            TextView name = (TextView) memberView.findViewById(R.id.name);
            TextView position = (TextView) memberView.findViewById(R.id.position);
            TextView member_info = (TextView) memberView.findViewById(R.id.member_info);
            ImageView search_icon = (ImageView) memberView.findViewById(R.id.search_icon);
            SimpleDraweeView itemIcon = (SimpleDraweeView) memberView.findViewById(R.id.itemIcon);

            if (!TextUtils.isEmpty(detail.getUpTeamInfo().get(i).getName())) {
                name.setText(detail.getUpTeamInfo().get(i).getName());
            }
            if (!TextUtils.isEmpty(detail.getUpTeamInfo().get(i).getPosition())) {
                position.setText(detail.getUpTeamInfo().get(i).getPosition());
            }
            if (!TextUtils.isEmpty(detail.getUpTeamInfo().get(i).getSummary())) {
                member_info.setText(detail.getUpTeamInfo().get(i).getSummary());
            }
            if (!TextUtils.isEmpty(detail.getUpTeamInfo().get(i).getPhoto())) {
                itemIcon.setImageURI(Uri.parse(detail.getUpTeamInfo().get(i).getPhoto()));
            }
            // The index is copied into a final local because the listener runs later. At click
            // time it reads the entry at that index from the detail's list again.
            final int index = i;
            search_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the search icon only tracks the member's name plus summary; it does
                    // not navigate.
                    if(context instanceof ProjectDetailActivity){
                        ((ProjectDetailActivity)context).trackEvent("点击团队搜索按钮", detail.getUpTeamInfo().get(index).getName() +detail.getUpTeamInfo().get(index).getSummary());
                    }
                }
            });
            memberLayout.addView(memberView);
        }
        // Uses the same tag string as the finance-history branch of buildLibrarySection.
        view.setTag("LibMoneyHistory");
        layout.addView(view);
        return view;
    }

    /**
     * 添加agent view.
     */
    public static void addAgentView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // Only the first agent in the list is shown, even when several are present.
        if (detail != null && detail.getAgentInfo() != null && detail.getAgentInfo().size() > 0) {
            final ConsultantDetailInfo info = detail.getAgentInfo().get(0);
            // Inflated with layout as the parent so the item's XML layout params fit it, then
            // attached explicitly at the end.
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_fa_projectdetail, layout, false);

            // The card opens the consultant page with the first agent's user id and name, read
            // from the detail at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ProjectDetailActivity) {
                        ((ProjectDetailActivity) context).trackEvent("点击FA", detail.getAgentInfo().get(0).getAgentUserId());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("agentId", detail.getAgentInfo().get(0).getAgentUserId());
                    bundle.putString("name", detail.getAgentInfo().get(0).getName());
                    RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", 0, context);
                }
            });
            SimpleDraweeView img_user_header = (SimpleDraweeView) view.findViewById(R.id.img_user_header);
            RelativeLayout rl_star_status = (RelativeLayout) view.findViewById(R.id.rl_star_status);
            final TextView tv_star_status = (TextView) view.findViewById(R.id.tv_star_status);
            final LinearLayout ll_addstar = (LinearLayout) view.findViewById(R.id.ll_addstar);
            TextView tv_fa_title = (TextView) view.findViewById(R.id.tv_fa_title);
            TextView tv_fa_company = (TextView) view.findViewById(R.id.tv_fa_company);
            TextView tv_fa_star_num = (TextView) view.findViewById(R.id.tv_fa_star_num);
            TextView tv_fa_online_num = (TextView) view.findViewById(R.id.tv_fa_online_num);
            TextView tv_fa_star_field = (TextView) view.findViewById(R.id.tv_fa_star_field);

            // Each tap toggles the follow state. The new flag is decided from the stored one, the
            // request is sent, then the UI and stored flag are updated.
            rl_star_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating with "" turns the flag into text, e.g. 1 becomes "1". parseInt
                    // reads it back, so the flag must hold an integer value.
                    if (!TextUtils.isEmpty(info.getIsFocused() + "")) {
                        // A stored 1 (followed) sends 0 to unfollow; any other stored value sends
                        // 1 to follow.
                        int isFocuseFlag = 1;
                        if (1 == Integer.parseInt(info.getIsFocused() + "")) {
                            isFocuseFlag = 0;
                        } else {
                            isFocuseFlag = 1;
                        }
                        // The star state, the toast and the stored flag change immediately; a
                        // failed request sets the star state and the flag back.
                        final int sentFlag = isFocuseFlag;
                        // Sends the current user's token, the agent's user id and the new flag.
                        // sentFlag is captured so the error handler knows which change to undo.
                        ProjectApi.agentInvestorLike(AppContext.getApplicationLike().getUserToken(), info.getAgentUserId(), isFocuseFlag, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            }

                            @Override
                            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                                // When sentFlag is 1 a follow was attempted, so on failure the
                                // card returns to unfollowed: flag 0, status hidden, add button
                                // shown. A failed unfollow restores the followed state the same
                                // way.
                                info.setIsFocused(sentFlag == 1 ? 0 : 1);
                                tv_star_status.setVisibility(sentFlag == 1 ? View.GONE : View.VISIBLE);
                                ll_addstar.setVisibility(sentFlag == 1 ? View.VISIBLE : View.GONE);
                            }
                        });
                        // This reads the flag before it is overwritten below, so it matches the
                        // decision made above. The followed state switches to unfollowed with a
                        // cancel toast, and any other state switches to followed with a success
                        // toast.
                        if (1 == Integer.parseInt(info.getIsFocused() + "")) {
                            tv_star_status.setVisibility(View.GONE);
                            ll_addstar.setVisibility(View.VISIBLE);
                            ToastUtil.showCancelStarToast(context, "已取消关注");
                            info.setIsFocused(0);
                        } else {
                            tv_star_status.setVisibility(View.VISIBLE);
                            ll_addstar.setVisibility(View.GONE);
                            ToastUtil.showStarToast(context, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
                            info.setIsFocused(1);
                        }
                    }
                }
            });

            // Initial state: a flag of 1 shows the followed status and hides the add button. Any
            // other number does the opposite.
            if (!TextUtils.isEmpty(info.getIsFocused() + "")) {
                int isFocused = Integer.parseInt(info.getIsFocused() + "");
                if (1 == isFocused) {
                    tv_star_status.setVisibility(View.VISIBLE);
                    ll_addstar.setVisibility(View.GONE);
                } else {
                    tv_star_status.setVisibility(View.GONE);
                    ll_addstar.setVisibility(View.VISIBLE);
                }
            }
            // Avatar, name, counts and fields are applied only when non-empty, so missing values
            // keep layout defaults.
            if (!TextUtils.isEmpty(info.getAvatar())) {
                img_user_header.setImageURI(Uri.parse(info.getAvatar()));
            }
            if (!TextUtils.isEmpty(info.getName())) {
                tv_fa_title.setText(info.getName());
            }

            // Company and position appear only when both are non-empty, joined by a single space;
            // if either is missing the layout default stays.
            if (!TextUtils.isEmpty(info.getCompany()) && !TextUtils.isEmpty(info.getPosition())) {
                tv_fa_company.setText(info.getCompany() + " " + info.getPosition());
            }
            if (!TextUtils.isEmpty(info.getLikedCount())) {
                tv_fa_star_num.setText(info.getLikedCount());
            }
            if (!TextUtils.isEmpty(info.getProjectCount())) {
                tv_fa_online_num.setText(info.getProjectCount());
            }
            // An empty liked-fields value still fills the label, using the "none" text rather than
            // leaving it blank.
            if (!TextUtils.isEmpty(info.getLikedFields())) {
                tv_fa_star_field.setText("关注领域:" + info.getLikedFields());
            } else {
                tv_fa_star_field.setText("关注领域:暂无");
            }
            layout.addView(view);
        }
    }


    /**
     * 构建库中标示的板块
     */
    public static View buildLibrarySection(String type, Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // A null detail or null up-detail returns null. Otherwise a section is always added, even
        // for an unrecognized type, which leaves the inflated layout's defaults.
        if (detail == null || detail.getProjectUpDetail() == null)
            return null;
        ProjectUpDetail projectUpDetail = detail.getProjectUpDetail();
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_project_lib, null, false);
        TextView tv_lib_split = (TextView) view.findViewById(R.id.tv_lib_split);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        View tv_title_split = view.findViewById(R.id.tv_title_split);
        LinearLayout ll_view_content = (LinearLayout) view.findViewById(R.id.ll_view_content);
        View view_bottom_split = view.findViewById(R.id.view_bottom_split);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // In the "from" branch, source type 0 or 1 shows an image title with its split. Type 2
        // hides every title part, and other values keep layout defaults. The content area and
        // bottom split are hidden, the top split is shown, and no tag is set.
        if ("from".equals(type)) {
            if (projectUpDetail.getUpSourceType() == 0) {
                tv_title.setVisibility(View.GONE);
                img_title.setVisibility(View.VISIBLE);
                tv_title_split.setVisibility(View.VISIBLE);
                img_title.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_title_xiniu));
            } else if (projectUpDetail.getUpSourceType() == 1) {
                tv_title.setVisibility(View.GONE);
                img_title.setVisibility(View.VISIBLE);
                tv_title_split.setVisibility(View.VISIBLE);
                img_title.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_title_qi));
            }else if(projectUpDetail.getUpSourceType() == 2){
                tv_title.setVisibility(View.GONE);
                img_title.setVisibility(View.GONE);
                tv_title_split.setVisibility(View.GONE);
            }
            tv_lib_split.setVisibility(View.VISIBLE);
            view_bottom_split.setVisibility(View.GONE);
            ll_view_content.setVisibility(View.GONE);
        } else if ("recommend".equals(type)) {
            // Passing GONE hides the title image and its split; the text title gets the section
            // name.
            setSectionHeader(img_title, tv_title, tv_title_split, "编辑推荐", View.GONE);
            addEditorRec(projectUpDetail, ll_view_content, inflater);

            view.setTag("EditorRecInfo");
        } else if ("team_info".equals(type)) {
            setSectionHeader(img_title, tv_title, tv_title_split, "团队信息", View.GONE);
            // addTeamMember skips null members, but the list itself must be non-null.
            for (int i = 0; i < projectUpDetail.getUpTeamInfo().size(); i++) {
                addTeamMember(projectUpDetail.getUpTeamInfo().get(i), ll_view_content, inflater);
            }
            view.setTag("LibTeamInfo");
        } else if ("product_info".equals(type)) {
            setSectionHeader(img_title, tv_title, tv_title_split, "产品信息", View.GONE);
            buildProductInfoView(context, projectUpDetail.getUpProductInfo(), ll_view_content);
            view.setTag("LibProductInfo");
        } else if ("history".equals(type)) {
            setSectionHeader(img_title, tv_title, tv_title_split, "融资历史", View.GONE);
            // The loop only looks for a non-null entry. The first one found triggers a single
            // build of the whole list, then the loop breaks. An empty list or one with only nulls
            // adds no history content, and the section keeps just its header.
            for (int i = 0; i < projectUpDetail.getUpFinanceHistory().size(); i++) {
                if (projectUpDetail.getUpFinanceHistory().get(i) != null) {
                    // The whole list is passed, not the entry at i, so every entry is rendered in
                    // this one call.
                    buildFinanceHistoryView(context, projectUpDetail.getUpFinanceHistory(), ll_view_content);
                    break;
                }
            }
            view.setTag("LibMoneyHistory");

        }
        layout.addView(view);
        return view;
    }


    /**
     * Sets the title text and applies the same visibility to the image and split. The text title's
     * own visibility is left unchanged.
     */
    private static void setSectionHeader(ImageView img_title, TextView tv_title, View tv_title_split, String title, int visible) {
        tv_title.setText(title);
        img_title.setVisibility(visible);
        tv_title_split.setVisibility(visible);
    }


    /**
     * 添加融资历史view.
     *
     * @param context detail activity for view inflater
     * @param upHits  finance history list
     * @param layout  parent layout
     */

    public static View buildFinanceHistoryView(Context context, final List<ProjectUpDetail.UpFinanceHistory> upHits, LinearLayout layout) {
        // upHits must be non-null and every entry must be non-null, since each is dereferenced
        // without a check.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.common_basic_layout, null, false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        for (int i = 0; i < upHits.size(); i++) {
            View item_layout = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_financing_history_layout, null, false);
            TextView round_txt = (TextView) item_layout.findViewById(R.id.round_txt);
            TextView time_txt = (TextView) item_layout.findViewById(R.id.time_txt);
            TextView price_txt = (TextView) item_layout.findViewById(R.id.price_txt);
            TextView fund_txt = (TextView) item_layout.findViewById(R.id.fund_txt);
            TextView link_txt = (TextView) item_layout.findViewById(R.id.link_txt);
            // Each field is set only when non-empty, so missing stage, time, amount or investors
            // keep the row layout's defaults.
            if (!TextUtils.isEmpty(upHits.get(i).getStage())) {
                round_txt.setText(upHits.get(i).getStage());
            }
            if (!TextUtils.isEmpty(upHits.get(i).getFriendFundingTime())) {
                time_txt.setText(upHits.get(i).getFriendFundingTime());
            }
            if (!TextUtils.isEmpty(upHits.get(i).getRawInvestment())) {
                price_txt.setText(upHits.get(i).getRawInvestment());
            }
            if (!TextUtils.isEmpty(upHits.get(i).getInvestors())) {
                fund_txt.setText(upHits.get(i).getInvestors());
            }
            // The source link is visible only when a news URL exists. The listener below is
            // attached either way but rechecks the URL at click time.
            if (!TextUtils.isEmpty(upHits.get(i).getSourceNewsUrl())) {
                link_txt.setVisibility(View.VISIBLE);
            } else {
                link_txt.setVisibility(View.GONE);
            }
            // Copied to a final local so the listener reads the entry at this position when
            // tapped.
            final int index = i;
            link_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(upHits.get(index).getSourceNewsUrl())) {
                        if(context instanceof ProjectDetailActivity){
                            ((ProjectDetailActivity)context).trackEvent("点击融资历史链接", upHits.get(index).getSourceNewsUrl());
                        }
                        RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL", upHits.get(index).getSourceNewsUrl(),
                                "/main/webiewforjs", -1, context);
                    }
                }
            });
            linearLayout.addView(item_layout);
        }
        layout.addView(view);
        return view;
    }


    /**
     * Each UpProjectInfo contributes a title row followed by one row per product. info and each
     * getData() must be non-null.
     */
    public static View buildProductInfoView(final Context context, final List<ProjectUpDetail.UpProjectInfo> info, LinearLayout layout) {
        View view = ((Activity) context).getLayoutInflater().
                inflate(R.layout.project_introduce_layout, null, false);
        LinearLayout recommend_layout = (LinearLayout) view.findViewById(R.id.recommend_layout);
        for (int i = 0; i < info.size(); i++) {

            View item_introduce_title_layout = ((Activity) context).getLayoutInflater().
                    inflate(R.layout.item_introduce_title_layout, null, false);
            TextView title = (TextView) item_introduce_title_layout.findViewById(R.id.title);
            title.setText(info.get(i).getDetailText());
            recommend_layout.addView(item_introduce_title_layout);

            for (int j = 0; j < info.get(i).getData().size(); j++) {
                View item_introduce_info_layout = ((Activity) context).getLayoutInflater().
                        inflate(R.layout.item_introduce_info_layout, null, false);
                ((TextView) (item_introduce_info_layout.findViewById(R.id.title)))
                        .setText(info.get(i).getData().get(j).getProductName());

                TextView scan_txt = (TextView) item_introduce_info_layout.findViewById(R.id.scan_txt);
                ImageView line = (ImageView) item_introduce_info_layout.findViewById(R.id.line);
                ImageView trend_img = (ImageView) item_introduce_info_layout.findViewById(R.id.trend_img);

                // With a product link, the view-product text and the divider are shown and open
                // the link through the web-view route. Without one, both are hidden.
                if (!TextUtils.isEmpty(info.get(i).getData().get(j).getProductLink())) {
                    scan_txt.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    final int indexI = i;
                    final int indexJ = j;
                    scan_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = info.get(indexI).getData().get(indexJ).getProductLink();
                            if (!TextUtils.isEmpty(url)) {
                                if(context instanceof ProjectDetailActivity){
                                    ((ProjectDetailActivity)context).trackEvent("点击查看产品", url);
                                }
                                RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL", url,
                                        "/main/webiewforjs", -1, context);
                            }
                        }
                    });
                } else {
                    scan_txt.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                // With a trend link, the trend icon is shown and opens through
                // RouteHelper.openWebPage rather than the web-view route. Without one, it also
                // hides the divider, so the divider shows only when both links are present.
                if (!TextUtils.isEmpty(info.get(i).getData().get(j).getTrendLink())) {
                    trend_img.setVisibility(View.VISIBLE);
                    final int indexI = i;
                    final int indexJ = j;
                    trend_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(context instanceof ProjectDetailActivity){
                                ((ProjectDetailActivity)context).trackEvent("点击趋势分析", info.get(indexI).getData().get(indexJ).getTrendLink());
                            }
                            String trendUrl = info.get(indexI).getData().get(indexJ).getTrendLink();
                            RouteHelper.openWebPage(context, trendUrl);

                        }
                    });
                } else {
                    trend_img.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                // Each product row is full width with a fixed 40dp height.
                recommend_layout.addView(item_introduce_info_layout, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(context, 40)));
            }
        }

        view.setTag("LibProductInfo");
        layout.addView(view);
        return view;
    }

    /**
     * Null members are skipped. Each field is set only when non-empty, so absent values keep the
     * row layout's defaults.
     */
    private static void addTeamMember(ProjectUpDetail.UpTeamInfo member, LinearLayout layout, LayoutInflater inflater) {
        if (member == null) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_tem_info_project_detail, null);
        SimpleDraweeView img_user_header = (SimpleDraweeView) relativeLayout.findViewById(R.id.img_user_header);
        if (!TextUtils.isEmpty(member.getPhoto())) {
            img_user_header.setImageURI(Uri.parse(member.getPhoto()));
        }
        TextView tv_user_name = (TextView) relativeLayout.findViewById(R.id.tv_user_name);
        if (!TextUtils.isEmpty(member.getName())) {
            tv_user_name.setText(member.getName());
        }
        TextView tv_user_position = (TextView) relativeLayout.findViewById(R.id.tv_user_position);
        if (!TextUtils.isEmpty(member.getPosition())) {
            tv_user_position.setText(member.getPosition());
        }
        TextView tv_abs = (TextView) relativeLayout.findViewById(R.id.tv_abs);
        if (!TextUtils.isEmpty(member.getSummary())) {
            tv_abs.setText(member.getSummary());
        }
        // Rows fill the width and wrap their content height.
        layout.addView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }


    /**
     * 编辑推荐
     */
    public static View buildEditorRecView(final Context context, ProjectUpDetail.UpBasicInfo edits, LinearLayout layout) {
        // edits must be non-null; its update time and recommendation text are applied only when
        // non-empty.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.editor_recommend_layout, null, false);
        TextView update_time_txt = (TextView) view.findViewById(R.id.update_time_txt);
        TextView content_info = (TextView) view.findViewById(R.id.content_info);
        ExpandableNoRightDrawableTextView expand_text_view = (ExpandableNoRightDrawableTextView) view.findViewById(R.id.expand_text_view);
        // Expanding or collapsing only sends a tracking event with the new state.
        expand_text_view.setOnExpandStateChangeListener(new ExpandableNoRightDrawableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if(context instanceof ProjectDetailActivity){
                    ((ProjectDetailActivity)context).trackEvent(isExpanded?"展开推荐信息":"收起推荐信息");
                }
            }
        });
        if (!TextUtils.isEmpty(edits.getUpdateTime())) {
            update_time_txt.setText("更新时间: " + edits.getUpdateTime());
        }
        if (!TextUtils.isEmpty(edits.getRecText())) {
            expand_text_view.setText(edits.getRecText());
        }

        view.setTag("EditorRecInfo");
        layout.addView(view);
        return view;
    }


    /**
     * Adds nothing when there is no editor recommendation. The inner null check repeats the outer
     * one, and text and update time are set only when non-empty.
     */
    private static void addEditorRec(ProjectUpDetail detail, LinearLayout layout, LayoutInflater inflater) {
        if (detail.getUpEditorRec() != null) {
            LinearLayout mRecommendLl = (LinearLayout) inflater
                    .inflate(R.layout.text_item_recommend, null);
            ExpandableNoRightDrawableTextView mTvContent = (ExpandableNoRightDrawableTextView) mRecommendLl
                    .findViewById(R.id.expand_text_view);
            if (detail.getUpEditorRec() != null) {
                if (!TextUtils.isEmpty(detail.getUpEditorRec().getRecText())) {
                    mTvContent.setText(detail.getUpEditorRec().getRecText());
                }
                if (!TextUtils.isEmpty(detail.getUpEditorRec().getUpdateTime())) {
                    mTvContent.setmTvUpdateTime("更新时间：" + detail.getUpEditorRec().getUpdateTime());
                }
                layout.addView(mRecommendLl, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 添加相似项目view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  parent layout
     */
    public static View buildSimilarProjectView(Context context, ProjectInfoDetail detail, LinearLayout layout) {
        // A non-null but empty project list still builds a section with only its title.
        View view = null;
        if (detail != null && detail.getProjectInfos() != null) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.common_info_layout, null, false);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            // Both content_layout and the outer view carry this tag, so a lookup by tag may match
            // either.
            contentLayout.setTag("DetailSimilarProjectContainer");
            ((TextView) view.findViewById(R.id.title)).setText("相似项目");
            for (int i = 0; i < detail.getProjectInfos().size(); i++) {
                View projectItemView = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.common_project_layout, null, false);
                projectItemView.setTag("DetailSimilarProjectView");
                TextView projectTitle = (TextView) projectItemView.findViewById(R.id.projectItemTitle);
                TextView briefTxt = (TextView) projectItemView.findViewById(R.id.brief_txt);
                TextView featureTxt = (TextView) projectItemView.findViewById(R.id.feature_txt);
                FlexboxLayout lableLl = (FlexboxLayout) projectItemView.findViewById(R.id.label_ll);
                SimpleDraweeView projectItemIcon = (SimpleDraweeView) projectItemView.findViewById(R.id.projectItemIcon);
                final ProjectInfo projectInfo = detail.getProjectInfos().get(i);
                // Tapping opens the project detail page for that similar project. It passes the
                // ProjectInfo as a Serializable extra, an empty share id, "similar" as the detail
                // source and "SIMILAR" as the count source.
                projectItemView.setOnClickListener(new View.OnClickListener() {  //跳转到相似项目详情页面
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA",  projectInfo);
                        bundle.putString("BUNDLE_KEY_SHARE_ID", "");
                        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "similar");
                        bundle.putString("sourceForCount", "SIMILAR");
                        RouteHelper.navigateWithBundle(bundle,"/projectdetail/page", context);
                    }
                });
                // An item with an empty title keeps its layout defaults but is still added and
                // still clickable.
                if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                    projectTitle.setText(projectInfo.getTitle());
                    briefTxt.setText(projectInfo.getAbs());
                    if (projectInfo != null && !TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                        projectItemIcon.setImageURI(Uri.parse(projectInfo.getLogoUrl()));
                    }
                    if (projectInfo != null) {
                        addFieldLabels(context, lableLl, projectInfo.getFrontendCategories());
                    }
                    // The feature line joins financing round, location and scale through
                    // setJoinedText.
                    setJoinedText(featureTxt, projectInfo.getFinancingRound(),
                            projectInfo.getLocation(), projectInfo.getFinancingScale());
                }
                contentLayout.addView(projectItemView);
            }
            view.setTag("DetailSimilarProjectContainer");
            layout.addView(view);
        }
        return view;
    }


    /**
     * 加载相似项目的标签
     */
    public static void addFieldLabels(Context context, FlexboxLayout lableLl, List<FrontCategoryInfo> categories) {
        // The container is made visible and cleared before the category check. A null or empty
        // list leaves it visible but empty.
        lableLl.setVisibility(View.VISIBLE);
        if (lableLl != null) {
            lableLl.removeAllViews();
        }
        if (categories == null || categories.size() <= 0)
            return;
        // Width -2 is WRAP_CONTENT and height -1 is MATCH_PARENT. A 5dp right margin separates
        // labels, and flexShrink 0 keeps each label at its natural width. The same params object
        // is shared by every added label.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                -2, -1);
        lp.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0);
        lp.flexShrink = 0;
        lableLl.removeAllViews();
        for (FrontCategoryInfo category : categories) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.label_field_ll, null, false);
            TextView txt = (TextView) itemView.findViewById(R.id.txt);
            // A category with an empty name is inflated but not added, so it leaves no gap.
            if (!TextUtils.isEmpty(category.getName())) {
                txt.setText(category.getName());
                lableLl.addView(itemView, lp);
            }
        }
    }

    /**
     * 添加标签，正常的列表图标签
     */
    public static void addProjectLabels(Context context, FlexboxLayout lableLl, List<FrontCategoryInfo> categories) {
        // Same flow as addFieldLabels, but each label uses item_label_project as its layout.
        lableLl.setVisibility(View.VISIBLE);
        if (lableLl != null) {
            lableLl.removeAllViews();
        }
        if (categories == null || categories.size() <= 0)
            return;
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                -2, -1);
        lp.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0);
        lp.flexShrink = 0;
        lableLl.removeAllViews();
        for (FrontCategoryInfo category : categories) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_label_project, null, false);
            TextView txt = (TextView) itemView.findViewById(R.id.txt);
            // Only categories with non-empty names are added; the rest are dropped without a
            // placeholder.
            if (!TextUtils.isEmpty(category.getName())) {
                txt.setText(category.getName());
                lableLl.addView(itemView, lp);
            }
        }
    }

    /**
     * Joins the non-empty parts with "|" and no surrounding spaces. ("Series A", null, "10M")
     * gives "Series A|10M", and all three empty give an empty string. isAppend records whether a
     * separator is needed before the next part.
     */
    public static void setJoinedText(TextView tv, String str1, String str2, String str3) {
        StringBuffer sb = new StringBuffer();
        boolean isAppend = false;
        if (!TextUtils.isEmpty(str1)) {
            sb.append(str1);
            isAppend = true;
        }
        if (!TextUtils.isEmpty(str2)) {
            if (isAppend) {
                sb.append("|");
            }
            sb.append(str2);
            isAppend = true;
        }
        if (!TextUtils.isEmpty(str3)) {
            if (isAppend) {
                sb.append("|");
            }
            // The last part needs no flag update because nothing follows it.
            sb.append(str3);
        }
        tv.setText(sb.toString());
    }


    /**
     * 添加推荐信息view.
     *
     * @param context detail activity for view inflater
     * @param detail  projects info detail
     * @param layout  parent layout
     */
    public static View buildRecommendView(final Context context, final ProjectInfoDetail detail, LinearLayout layout) {
        // Returns null for a null detail or a null or empty recommendation list.
        if (detail == null || detail.getRecInfo() == null || detail.getRecInfo().size() == 0) {
            return null;
        }
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.view_project_info_detail, null, false);
        TextView tagTitle = (TextView) view.findViewById(R.id.tagTitle);
        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        // Reuses view_project_info_detail. It hides the tag title, the title row and the common
        // content, and shows only the link area that holds the recommendation cards.
        tagTitle.setVisibility(View.GONE);
        view.findViewById(R.id.commonContentLayout).setVisibility(View.GONE);
        view.findViewById(R.id.linkContentLayout).setVisibility(View.VISIBLE);
        LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.linkGroups);
        linkLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        View linkListView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_project_link, null, false);
        LinearLayout linkContainerLayout = (LinearLayout) linkListView.findViewById(R.id.linkContainer);
        for (final ProjectInfoDetail.RecInfo recInfo : detail.getRecInfo()) {
            View itemRec = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.column_recommend_item_layout, null, false);
            SimpleDraweeView columnIcon = (SimpleDraweeView) itemRec.findViewById(R.id.columnIcon);
            TextView name_txt = (TextView) itemRec.findViewById(R.id.name_txt);
            TextView title = (TextView) itemRec.findViewById(R.id.title);
            TextView recommend_column_txt = (TextView) itemRec.findViewById(R.id.recommend_column_txt);
            TextView tv_who_recommend = (TextView) itemRec.findViewById(R.id.tv_who_recommend);

            if (!TextUtils.isEmpty(recInfo.getAvatar())) {
                columnIcon.setImageURI(Uri.parse(recInfo.getAvatar()));
            }
            // The "FA" label is written only when the title is non-empty and the type is exactly
            // "fa". Otherwise name_txt keeps its layout default.
            if (!TextUtils.isEmpty(recInfo.getTitle()) && "fa".equals(recInfo.getType())) {
                name_txt.setText("FA");
            }
            if (!TextUtils.isEmpty(recInfo.getTitle())) {
                title.setText(recInfo.getTitle());
            }
            if (!TextUtils.isEmpty(recInfo.getIntro())) {
                recommend_column_txt.setText(recInfo.getIntro());
            }
            if (!TextUtils.isEmpty(recInfo.getNote())) {
                tv_who_recommend.setText(recInfo.getNote());
            }
            // Tapping a card opens the consultant page with the recommendation's object id, turned
            // into text, as the agent id and its title as the name.
            itemRec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("agentId", recInfo.getObjectId() + "");
                    bundle.putString("name", recInfo.getTitle());
                    RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", -1, context);
                }
            });
            // With exactly one recommendation, its card is full width and goes straight into
            // linkGroups. The section is added and returned at once, without a tag and without the
            // list view.
            if (detail.getRecInfo().size() == 1) {
                itemRec.setLayoutParams(createCoverParams(context, RelativeLayout.LayoutParams.MATCH_PARENT));
                linkLayout.addView(itemRec);
                layout.addView(view);
                return view;
            }
            // With two or more, each card is 310dp wide with the same margins and goes into
            // linkContainer. The list view is added to linkGroups after the loop.
            itemRec.setLayoutParams(createCoverParams(context, CommonUtils.dpToPx(context,310)));
            linkContainerLayout.addView(itemRec);
        }

        linkLayout.addView(linkListView);
        layout.addView(view);
        // The tag is set after the view is added, and only on the multi-card path.
        view.setTag("RecommendInfo");
        return view;
    }

}
