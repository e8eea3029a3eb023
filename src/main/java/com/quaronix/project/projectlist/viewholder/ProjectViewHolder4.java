/*
 * Binds a recommended-project list row. Views are shown or hidden by row type, viewed projects are
 * faded, and the logo is loaded through Fresco with a letter avatar as fallback. Text, flag icons,
 * the like state and a list of recommending brands are then filled in. Taps on the message entry,
 * the contact text and the like area each save a DetectorInfo record and then act. A message tap
 * calls MessageApi.addGroup; messageCallback turns the reply into a MessageGroup through
 * parseMessageGroup and opens the message screen. A like tap flips the state at once, and the
 * collect or uncollect callback reverts it through revertLike if the request fails. The fields
 * boundContent, likeContent, requesting and requestedProjectId carry state between a bind, the
 * taps and those asynchronous callbacks.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.project.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectViewHolder4 extends BaseProjectViewHolder<DataProject> {

    private LinearLayout messageLayout;
    private TextView contactText;

    private TextView headerText;
    private SimpleDraweeView projectIcon;
    private TextView titleText;
    private TextView profileText;
    private ImageView yitaiIcon;
    private ImageView newIcon;
    private ImageView eliteIcon;
    private ImageView hotIcon;
    private TextView likeText;
    private ImageView likeIcon;
    private LinearLayout likeLayout;

    private String projectId;
    /**
     * Id sent with the pending addGroup request. parseMessageGroup reads it when the reply
     * arrives, so it has to be stored before the request is sent.
     */
    private String requestedProjectId;
    /**
     * Content of the row as last bound, or null if that bind had none. revertLike compares against
     * it to decide whether the visible like icon still belongs to the reverted item.
     */
    private RecommendProjectInfo.RecommendProjectContent boundContent;
    /**
     * Content whose like flag was toggled most recently. A failed like request restores the flag
     * on this object.
     */
    private RecommendProjectInfo.RecommendProjectContent likeContent;
    /**
     * True from the addGroup call until messageCallback reports success or error. While it is set,
     * repeated message taps send nothing.
     */
    private boolean requesting;
    private LinearLayout rssLayout;
    private View topDivider;

    private LinearLayout brandLayout;

    public ProjectViewHolder4(View itemView, Context context) {
        super(itemView, context);

        messageLayout = (LinearLayout) itemView.findViewById(R.id.message_txt);
        contactText = (TextView) itemView.findViewById(R.id.view_contact_txt);

        headerText = (TextView) itemView.findViewById(R.id.header_txt);
        projectIcon = (SimpleDraweeView) itemView.findViewById(R.id.projectIcon);
        titleText = (TextView) itemView.findViewById(R.id.title);
        profileText = (TextView) itemView.findViewById(R.id.projectProfile);
        yitaiIcon = (ImageView) itemView.findViewById(R.id.yitai_state_image2);
        newIcon = (ImageView) itemView.findViewById(R.id.new_project_state_image2);
        eliteIcon = (ImageView) itemView.findViewById(R.id.recommendation_state_image2);
        hotIcon = (ImageView) itemView.findViewById(R.id.hot_state_image2);
        likeText = (TextView) itemView.findViewById(R.id.project_like2);
        likeIcon = (ImageView) itemView.findViewById(R.id.project_like_image2);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.project_like_content2);
        rssLayout = (LinearLayout) itemView.findViewById(R.id.rssLayout);
        topDivider = itemView.findViewById(R.id.top_divider_line);

        brandLayout = (LinearLayout) itemView.findViewById(R.id.recommend_brand_layout);
    }


    @Override
    public void bind(DataProject project, int position) {

        // "prefecture_recommend" rows hide the message entry, the subscription layout and the top
        // divider. Other rows turn all three back on.
        if (project != null && "prefecture_recommend".equals(project.getType())) {
            messageLayout.setVisibility(View.GONE);
            rssLayout.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            rssLayout.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }

        // Already viewed projects are shown faded
        if (project.getRecommendProjectInfo() != null && project.getRecommendProjectInfo().getData() != null
                && project.getRecommendProjectInfo().getData().getViewed() == 1){
            itemView.setAlpha(0.65f);
        }else {
            // Full opacity has to be restored here because a holder that showed a viewed project
            // is reused for other rows.
            itemView.setAlpha(1f);
        }

        bindProject(project);
    }

    private void bindProject(final DataProject project) {

        final RecommendProjectInfo.RecommendProjectContent content = project.getRecommendProjectInfo() != null ? project.getRecommendProjectInfo().getData() : null;
        // boundContent is updated before the null check, so after a bind without content a late
        // like failure cannot repaint this row's icon for an older item.
        boundContent = content;
        if (content == null) {
            return;
        }
        // projectId is a field, so the listeners use the id of the project bound last.
        projectId = content.getProjectId();
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any parse failure throws inside the try, so the record is dropped silently, but
                // the contact request below still runs. For example, an agent id of "abc" skips
                // the save and still calls requestAgentContact.
                try {
                    DetectorInfo detectorInfo = appManager.createInfo();
                    detectorInfo.setType("AGENT_IM");
                    detectorInfo.setSubtype("PROJECT_LIST");
                    if (!TextUtils.isEmpty(content.getAgentUserId())) {
                        detectorInfo.setObjectId(Long.parseLong(content.getAgentUserId()));
                    }
                    if (!TextUtils.isEmpty(projectId)) {
                        detectorInfo.setIntValue3(Integer.parseInt(projectId));
                    }
                    appManager.saveSafely(detectorInfo);
                } catch (Exception e) {
                }
                requestAgentContact(projectId);

            }
        });

        this.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the message handler, there is no empty check here. An empty agent id or
                // project id throws NumberFormatException and the record is not saved, but the
                // navigation below still happens.
                try {
                    DetectorInfo detectorInfo = appManager.createInfo();
                    detectorInfo.setType("CHECK_AGENTINFO");
                    detectorInfo.setSubtype("PROJECT_LIST");
                    detectorInfo.setObjectId(Long.parseLong(content.getAgentUserId()));
                    detectorInfo.setIntValue3(Integer.parseInt(projectId));
                    appManager.saveSafely(detectorInfo);
                } catch (Exception e) {
                }

                // The consultant screen receives the project id, the agent id, a flag to show the
                // message entry, and the list as the source of the visit.
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("agentId", content.getAgentUserId());

                bundle.putBoolean("ifShowMessage", true);

                bundle.putString("sourceForCount", "PROJECT_LIST");
                RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", -1, context);
            }
        });

        if (content != null) {

            // An empty logo URL clears the image instead of loading it.
            if (!TextUtils.isEmpty(content.getLogoUrl())) {
                Uri uri = Uri.parse(content.getLogoUrl());
                // Only onFailure adds behaviour: for a non-empty title it replaces the logo with a
                // placeholder avatar built from its first character. The other overrides just call
                // super.
                BaseControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (!TextUtils.isEmpty(content.getTitle())) {
                            projectIcon.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, content.getTitle().charAt(0) + ""));
                        }
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                };


                // Fades the loaded image in over 400 ms and shows the failure_image resource as
                // the placeholder while loading.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                // The holder's current controller is handed to the builder so Fresco can reuse it
                // when the recycled view loads a new URL.
                DraweeController controller = controllerBuilder.setUri(uri).setOldController(projectIcon.getController()).setControllerListener(controllerListener).build();
                projectIcon.setHierarchy(hierarchy);
                projectIcon.setController(controller);

            } else {
                projectIcon.setImageURI((Uri) null);
            }

            // A null title or comment is replaced by an empty string so text from the previously
            // bound project does not remain.
            if (content.getTitle() != null) {
                titleText.setText(content.getTitle());
            } else {
                titleText.setText("");
            }

            if (content.getAdComment() != null) {
                profileText.setText(content.getAdComment());
            } else {
                profileText.setText("");
            }

            // Each of the four flag icons is shown only when its value is exactly 1. Any other
            // value, such as 0 or 2, hides it.
            if (content.getIsService() != 1) {
                yitaiIcon.setVisibility(View.GONE);
            } else {
                yitaiIcon.setVisibility(View.VISIBLE);
            }

            if (content.getIsNew() != 1) {
                newIcon.setVisibility(View.GONE);
            } else {
                newIcon.setVisibility(View.VISIBLE);
            }

            if (content.getIsElite() != 1) {
                eliteIcon.setVisibility(View.GONE);
            } else {
                eliteIcon.setVisibility(View.VISIBLE);
            }

            if (content.getIsHot() != 1) {
                hotIcon.setVisibility(View.GONE);
            } else {
                hotIcon.setVisibility(View.VISIBLE);
            }
            // A null agent text or the literal string "false" both leave the header empty.
            if (content.getAgentText() != null && !content.getAgentText().equals("false")) {
                headerText.setText(content.getAgentText());
            } else {
                headerText.setText("");
            }

            if (content.getLiked() == 1) {
                likeText.setText(context.getString(R.string.liked));
                likeIcon.setImageResource(R.mipmap.ic_favorite);
            } else {
                likeText.setText(context.getString(R.string.unliked));
                likeIcon.setImageResource(R.mipmap.ic_favorite_no);
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users whose status is STATUS_REVIEWED can toggle likes. Everyone else
                    // is routed to certification and the like state stays unchanged.
                    if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
                        if (content.getLiked() == 1) {
                            DetectorInfo detectorInfo = appManager.createWithSubtype("COLLECT_PROJECT", "UNCOLLECT");
                            try {
                                // A non-numeric project id leaves the object id unset, but the
                                // record is still saved.
                                detectorInfo.setObjectId(Long.parseLong(content.getProjectId()));
                            } catch (NumberFormatException e) {
                            }
                            // Rows of type prefecture_recommend tag the record with BOSS_COLUMN.
                            // Every other row stores an empty string.
                            if (project != null && "prefecture_recommend".equals(project.getType())) {
                                detectorInfo.setStrValue1("BOSS_COLUMN");
                            } else {
                                detectorInfo.setStrValue1("");
                            }
                            appManager.saveSafely(detectorInfo);

                            // The local flag and the icon flip at once, before the server request.
                            // The collect and uncollect callbacks restore the previous state on error.
                            content.setLiked(0);
                            likeContent = content;
                            likeText.setText(context.getString(R.string.unliked));
                            likeIcon.setImageResource(R.mipmap.ic_favorite_no);
                            ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(), 0, content.getProjectId(), uncollectCallback);
                        } else {
                            DetectorInfo detectorInfo = appManager.createWithSubtype("COLLECT_PROJECT", "COLLECT");
                            try {
                                detectorInfo.setObjectId(Long.parseLong(content.getProjectId()));
                            } catch (NumberFormatException e) {
                            }
                            if (project != null && "prefecture_recommend".equals(project.getType())) {
                                detectorInfo.setStrValue1("BOSS_COLUMN");
                            } else {
                                detectorInfo.setStrValue1("");
                            }
                            appManager.saveSafely(detectorInfo);

                            content.setLiked(1);
                            likeContent = content;
                            likeText.setText(context.getString(R.string.liked));
                            likeIcon.setImageResource(R.mipmap.ic_favorite);
                            ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(), 1, content.getProjectId(), collectCallback);
                        }
                    } else {
                        RouteHelper.navigateToCertification(context);
                    }
                }
            });

            // The brand block is hidden when brandCount is 0. Otherwise one inflated row is added
            // for each entry in the brand info list.
            if (content.getBrandCount() == 0) {
                brandLayout.setVisibility(View.GONE);
            } else {
                brandLayout.setVisibility(View.VISIBLE);
                // Rows added by an earlier bind of this holder are removed first, so brand rows do
                // not pile up when the holder is reused.
                brandLayout.removeAllViews();
                for (int i = 0; i < content.getBrandInfo().size(); i++) {
                    View brandView = LayoutInflater.from(context).inflate(R.layout.brand_layout, null, false);
                    ImageView brandTypeView = (ImageView) brandView.findViewById(R.id.brand_type);
                    TextView brandNameView = (TextView) brandView.findViewById(R.id.brand_name);
                    TextView endTextView = (TextView) brandView.findViewById(R.id.txt_end);
                    // Only the stars S, A, B and C pick an icon. Any other value leaves the image
                    // that the freshly inflated brand layout already has.
                    switch (content.getBrandInfo().get(i).getStar()) {
                        case "S":
                            brandTypeView.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_s));
                            break;
                        case "A":
                            brandTypeView.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_a));
                            break;
                        case "B":
                            brandTypeView.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_b));
                            break;
                        case "C":
                            brandTypeView.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_c));
                            break;
                    }
                    brandNameView.setText(content.getBrandInfo().get(i).getName());
                    // The end text depends on brandCount, not on the list size. For brandCount 1
                    // every entry gets "推荐". With 3 entries and brandCount 5, the first two get
                    // "，" and the last gets "等5个推荐方". With 2 entries and brandCount 2, the last
                    // gets "2个推荐方".
                    if (content.getBrandCount() == 1) {
                        endTextView.setText("推荐");
                    } else if (i == content.getBrandInfo().size() - 1) {
                        if (content.getBrandCount() > 3) {
                            endTextView.setText("等" + content.getBrandCount() + "个推荐方");
                        } else {
                            endTextView.setText(content.getBrandCount() + "个推荐方");
                        }
                    } else {
                        endTextView.setText("，");
                    }
                    brandLayout.addView(brandView);
                }
            }
        }
    }


    /**
     * Returns at once while a request is in flight. Both the project id and the user id are parsed
     * as int; if either is not numeric, nothing is sent.
     */
    public void requestAgentContact(String projectId) {
        if (!requesting) {
            int projectIdValue;
            int userIdValue;
            try {
                projectIdValue = Integer.parseInt(projectId);
                userIdValue = Integer.parseInt(AppContext.getApplicationLike().getUserID());
            } catch (NumberFormatException e) {
                return;
            }
            // The flag is set before the call so a second tap is ignored until a callback clears
            // it. The id is saved for parseMessageGroup to use when the reply arrives.
            requesting = true;
            requestedProjectId = projectId;
            MessageApi.addGroup(AppContext.getApplicationLike().getUserToken(),
                    projectIdValue,
                    userIdValue,
                    "agent",
                    messageCallback);
        }

    }

    /**
     * A collect call was made after the flag was set to 1, so success needs no work and an error
     * puts the flag back to 0.
     */
    private BaseCallback<BaseRetrofitModel<Object>> collectCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> errorModel) {
            revertLike(0);
        }
    };

    /**
     * The mirror of collectCallback: an uncollect set the flag to 0, so an error restores it to 1.
     */
    private BaseCallback<BaseRetrofitModel<Object>> uncollectCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> errorModel) {
            revertLike(1);
        }

        @Override
        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {

        }
    };

    /**
     * Restores the like flag on likeContent and repaints the icon only if that content is still
     * bound to this holder. Example: the user likes row A, so the flag goes from 0 to 1, then
     * scrolls until this holder shows row B, and the request fails. A's flag returns to 0, but B's
     * icon is left alone.
     */
    private void revertLike(int liked) {
        if (likeContent == null) {
            return;
        }
        likeContent.setLiked(liked);
        // This is an identity check, which is enough because both fields hold the object taken
        // from the bound DataProject.
        if (likeContent == boundContent) {
            if (liked == 1) {
                likeText.setText(context.getString(R.string.liked));
                likeIcon.setImageResource(R.mipmap.ic_favorite);
            } else {
                likeText.setText(context.getString(R.string.unliked));
                likeIcon.setImageResource(R.mipmap.ic_favorite_no);
            }
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> messageCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
            Object data = response.body().data;
            // requesting is cleared before parsing, so a failure in parsing or routing still
            // allows a new tap.
            requesting = false;
            if (data != null) {
                // Failures in parsing or routing are swallowed by the empty catch, so the user
                // stays on the list.
                try {
                    MessageGroup messageGroup = parseMessageGroup(data);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA", messageGroup);
                    bundle.putSerializable("EXTRA_CLASS", getClass());
                    bundle.putString("sourceForCount", "AGENT_RECOMMEND");
                    RouteHelper.navigateWithBundle(bundle, "/main/projectmessage", context);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> errorModel) {
            requesting = false;
        }
    };

    /**
     * Serialises the reply to JSON and reads groupId, logoUrl and name with optString, which
     * yields an empty string for a missing key. A locally stored group with that id is returned as
     * is. Otherwise a new group is built from the reply and requestedProjectId, stamped with the
     * current time, and posted on the default EventBus.
     */
    private MessageGroup parseMessageGroup(Object data) {
        MessageGroup messageGroup = null;
        try {
            String groupStr = JsonUtils.toExposedJson(data);
            JSONObject groupJSONObj = new JSONObject(groupStr);
            String groupId = groupJSONObj.optString("groupId");
            String logoUrl = groupJSONObj.optString("logoUrl");
            String name = groupJSONObj.optString("name");

            // The lookup is limited to one row, so only the first stored match for the group id is
            // used.
            List<MessageGroup> groupFromDB = DatabaseManager.getInstance(AppContext.getContext())
                    .getMessageGroupDao()
                    .queryBuilder()
                    .where(MessageGroupDao.Properties.groupId.eq(groupId))
                    .limit(1)
                    .list();
            if (groupFromDB == null || groupFromDB.size() == 0) {
                // Group not stored locally yet: build it and broadcast it to listeners
                messageGroup = new MessageGroup();
                messageGroup.setGroupId(Long.parseLong(groupId));
                // This relies on requestedProjectId having been set by requestAgentContact before
                // the request went out.
                messageGroup.setProjectId(Integer.parseInt(requestedProjectId));
                messageGroup.setName(name);
                // The send time is the current local time formatted as yyyy-MM-dd HH:mm:ss.
                messageGroup.setLastSendTime(DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                messageGroup.setIsSysMessage(false);
                messageGroup.setLogoUrl(logoUrl);
                List<MessageGroup> messageGroups = new ArrayList<>();
                messageGroups.add(messageGroup);
                EventBus.getDefault().post(new ResponseResult(3, messageGroups));
            } else {
                messageGroup = groupFromDB.get(0);
            }
        } catch (Exception e) {
            // Errors are only printed. The method then returns messageGroup as it stands, which is
            // null if the failure came before a group was created or looked up.
            e.printStackTrace();
        }
        return messageGroup;
    }


}
