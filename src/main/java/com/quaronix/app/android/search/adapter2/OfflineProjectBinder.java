/*
 * Binds offline projects in a search result list. Each row shows a logo, title, founder name, a
 * service marker, category names and a contact button whose flow depends on whether the project's
 * contact is "agent" or something else. Tapping the button saves a detector event and asks
 * ProjectApi for the phone number. On success a dialog either offers dial and copy actions or,
 * once founder chances run out, shows a notice with a link to the privilege rules. An agent tip
 * and a founder tip are each pinned to one row position until the user cancels it, which also
 * closes the notice on the server.
 */
package com.quaronix.app.android.search.adapter2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.OffLineProjectInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.api2.StatsApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.TipPopView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.IosDialogBuilder;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 功能描述: 线下项目binder
 */
public class OfflineProjectBinder extends ItemViewBinder<OffLineProjectInfo, OfflineProjectBinder.OfflineProjectViewHolder> {

    /**
     * Compared with project.getContact() and sent as the type to getOfflinePhone; any contact
     * value other than CONTACT_AGENT goes down the founder branch.
     */
    private final static String CONTACT_AGENT = "agent";
    private final static String CONTACT_FOUNDER = "founder";

    /**
     * Caches one row's view lookups so binding does not search the view tree each time.
     */
    static class OfflineProjectViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView logo;
        private TextView title;
        private TextView info;
        private TextView label;
        private LinearLayout contactButton;
        private TipPopView tipPopView;
        private TextView contactTip;
        private ImageView serviceLabel;

        public OfflineProjectViewHolder(View view) {
            super(view);
            logo = (SimpleDraweeView) view.findViewById(R.id.off_projectItemIcon);
            title = (TextView) view.findViewById(R.id.off_projectItemTitle);
            info = (TextView) view.findViewById(R.id.off_projectItemInfo);
            label = (TextView) view.findViewById(R.id.off_txtProjectLabel);
            contactButton = (LinearLayout) view.findViewById(R.id.contact_btn);
            tipPopView = (TipPopView) view.findViewById(R.id.tipPopView);
            contactTip = (TextView) view.findViewById(R.id.contact_tip);
            // Single-line mode is set once here; binding only changes the tip's text, listener and
            // visibility.
            tipPopView.setSingleLine(true);
            serviceLabel = (ImageView) view.findViewById(R.id.project_label_service);
        }
    }

    /**
     * Source of the activity, resources and loading indicators for every callback in this binder.
     */
    private ProjectResultsFragment fragment;
    /**
     * Adapter position of the row that owns the agent tip, or -1 when none does; a later bind at
     * the same position shows the tip again, so it survives view recycling.
     */
    private int agentLayerId = -1;
    private int founderLayerId = -1;
    /**
     * Starts from the fragment's layer visibility and is cleared by the first agent row that
     * claims the tip, so only one position ever gets it.
     */
    private boolean agentTipPending;
    private boolean founderTipPending;

    /**
     * Layer visibility is read only once here, so later changes in the fragment do not reach this
     * binder.
     */
    public OfflineProjectBinder(ProjectResultsFragment fragment) {
        super();
        this.fragment = fragment;
        agentTipPending = fragment.isAgentLayerVisible();
        founderTipPending = fragment.isFounderLayerVisible();
    }
    @NonNull
    @Override
    protected OfflineProjectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new OfflineProjectViewHolder(inflater.inflate(R.layout.search_result_offline_item_2, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final OfflineProjectViewHolder holder, @NonNull final OffLineProjectInfo project) {

        // With no logo URL both the image and the background are cleared, so a recycled row does
        // not keep the previous project's logo.
        if (!TextUtils.isEmpty(project.getLogoUrl())) {
            Uri uri = Uri.parse(project.getLogoUrl());
            holder.logo.setImageURI(uri);
            holder.logo.setBackgroundResource(R.drawable.project_icon_shape);
        } else {
            holder.logo.setImageURI((Uri) null);
            holder.logo.setBackgroundResource(0);
        }
        holder.title.setText(project.getTitle());
        holder.info.setText(project.getFounderName());

        int isService;

        isService = project.getIsService();
        // Any positive value shows the service marker; zero or negative hides it.
        if (isService > 0) {
            holder.serviceLabel.setVisibility(View.VISIBLE);
        } else {
            holder.serviceLabel.setVisibility(View.GONE);
        }

        // Joins category names with a trailing space after each, e.g. names A and B give "A B ".
        String tagList = "";
        for (final FrontCategoryInfo frontCategory : project.getFrontendCategories()) {
            String tag = frontCategory.getName();
            tagList += (tag + " ");
        }
        holder.label.setText(tagList);
        if (project.getContact().equals(CONTACT_AGENT)) {
            //显示顾问icon
            holder.contactTip.setText("联系顾问");
            // The listener is replaced on every bind so it captures the project currently shown in
            // this holder.
            holder.contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetectorInfo detectorAgent = DetectorInfoManager.getInstance(fragment.getActivity())
                            .createWithSubtype("SEARCH_CALL", "AGENT");
                    // The event is saved and the contact is requested only when a project id
                    // exists; the id is parsed as a long to become the event's object id.
                    if (!TextUtils.isEmpty(project.getProjectId())) {
                        detectorAgent.setObjectId(Long.parseLong(project.getProjectId()));
                        DetectorInfoManager.getInstance(fragment.getActivity()).saveSafely(detectorAgent);
                        requestContact(project.getAgentName(), CONTACT_AGENT, project.getProjectId());
                    }
                }
            });
            // Shows the tip if it is still unclaimed or this position already owns it, and hides
            // it otherwise so a recycled holder shows no stale tip. Example: the first agent row
            // binds at position 3, pending turns false and agentLayerId becomes 3; other positions
            // hide the tip, and rebinding position 3 shows it again.
            if (agentTipPending || getPosition(holder) == agentLayerId) {
                agentTipPending = false;
                agentLayerId = getPosition(holder);
                holder.tipPopView.setColorSpan(fragment.getActivity().getResources().getString(R.string.search_contact_consultant_tip), Color.YELLOW, 6, 11);
                holder.tipPopView.setVisibility(View.VISIBLE);
                holder.tipPopView.setOnTipPopCancelListener(new TipPopView.OnTipPopCancelListener() {
                    @Override
                    public void onCancel() {
                        holder.tipPopView.setVisibility(View.GONE);
                        // Resetting to -1 while pending is already false means no row shows the
                        // agent tip again during this binder's life.
                        agentLayerId = -1;
                        closeTip("SEARCH_RESULT_AGENT_LAYER");
                    }
                });
            } else {
                holder.tipPopView.setVisibility(View.GONE);
            }
        } else {
            //显示创始人icon
            holder.contactTip.setText("联系创始人");
            holder.contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetectorInfo detectorLinkman = DetectorInfoManager.getInstance(fragment.getActivity())
                            .createWithSubtype("SEARCH_CALL", "LINKMAN");
                    if (!TextUtils.isEmpty(project.getProjectId())) {
                        detectorLinkman.setObjectId(Long.parseLong(project.getProjectId()));
                        DetectorInfoManager.getInstance(fragment.getActivity()).saveSafely(detectorLinkman);
                        requestContact(project.getFounderName(), CONTACT_FOUNDER, project.getProjectId());
                    }
                }
            });
            // Mirrors the agent logic with separate fields, so an agent row and a founder row can
            // each hold their own tip at the same time.
            if (founderTipPending || getPosition(holder) == founderLayerId) {
                founderTipPending = false;
                founderLayerId = getPosition(holder);
                holder.tipPopView.setColorSpan(fragment.getActivity().getResources().getString(R.string.search_contact_founder_tip), Color.YELLOW, 5, 12);
                holder.tipPopView.setVisibility(View.VISIBLE);
                holder.tipPopView.setOnTipPopCancelListener(new TipPopView.OnTipPopCancelListener() {
                    @Override
                    public void onCancel() {
                        holder.tipPopView.setVisibility(View.GONE);
                        founderLayerId = -1;
                        closeTip("SEARCH_RESULT_FOUNDER_LAYER");
                    }
                });
            } else {
                holder.tipPopView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows loading, then requests the number with the user token, project id and contact type;
     * both callbacks hide the loading indicator before doing anything else.
     */
    private void requestContact(final String name, final String type, final String projectId) {
        fragment.showLoading2();
        ProjectApi.getOfflinePhone(AppContext.getApplicationLike().getUserToken(),
                projectId, type, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        fragment.hideLoading3();
                        // The response data is turned into JSON text and parsed again with
                        // org.json; an empty result shows no dialog.
                        String json = JsonUtils.toExposedJson(response.body().data);
                        if (!TextUtils.isEmpty(json)) {
                            // Skips the dialog when the activity is gone or already finishing.
                            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                                String phone;
                                String toast;
                                int leftChances = 0;
                                // Missing phone or toast keys, or a missing leftChances for a
                                // founder, throw JSONException; it is printed and no dialog
                                // appears.
                                try {
                                    JSONObject jo = new JSONObject(json);
                                    phone = jo.getString("phone");
                                    toast = jo.getString("toast");
                                    // Only founder requests read leftChances; agent requests keep
                                    // 0, which the dialog ignores because it checks the agent type
                                    // first.
                                    if (type.equals(CONTACT_FOUNDER)) {
                                        leftChances = jo.getInt("leftChances");
                                    }
                                    showContactDialog(type, projectId, name, phone, toast, leftChances);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        fragment.hideLoading3();
                    }
                });
    }

    /**
     * Tells the server the given tip key was dismissed; on success the dot info is fetched again,
     * and either result is only logged.
     */
    private void closeTip(final String tip) {
        FriendUserApi.closeNotice(AppContext.getApplicationLike().getUserToken(), tip,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        DotInfoUtils.fetchDotInfos();
                        Log.i("UserInfo", "[ close tip " + tip + " success ]");
                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        Log.i("UserInfo", "[ close tip " + tip + " failed ]");
                    }
                });
    }

    /**
     * Records a view_contact stats event without waiting for it (both callbacks are empty), then
     * builds one of two dialogs from the same layout.
     */
    private void showContactDialog(final String type, final String projectId, final String providerName, final String contact, final String comment, int chances) {
        StatsApi.insertInvestorProjectEvent(AppContext.getApplicationLike().getUserToken(), projectId, "view_contact", new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            }
        });

        // Agents always get the full dialog; founders get it only when chances are not 0, e.g.
        // leftChances 2 gives the dial and copy dialog and 0 gives the notice dialog.
        if (type.equals(CONTACT_AGENT) || chances != 0) {
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_result_contact_item, null);
            final TextView userInfo = (TextView) v.findViewById(R.id.contact_user_info);
            TextView contact_tip = (TextView) v.findViewById(R.id.contact_tip);
            // Info line is a role label, a space, the provider name, a colon and the contact, e.g.
            // label + " Li: 138..." style text.
            String finalInfo = (type.equals(CONTACT_AGENT) ? "顾问" : "创业者") + " " + providerName + ": " + contact;
            userInfo.setText(finalInfo);
            contact_tip.setText(comment);
            // An empty comment hides the tip view so no blank line is left in the dialog.
            if (TextUtils.isEmpty(comment))
                contact_tip.setVisibility(View.GONE);
            // Held as final so each button listener can dismiss the dialog it belongs to.
            final IosDialogBuilder dialog = new IosDialogBuilder(fragment.getActivity(), v);
            dialog.setTitle(type.equals(CONTACT_AGENT) ? "顾问信息" : "创始人信息")
                    .setButton1("拨打", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialPhone(projectId, contact);
                        }
                    }).setButton2("复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed only when copyToClipboard returns true; a failed
                    // copy leaves it open.
                    if (CommonUtils.copyToClipboard(contact, fragment.getActivity(), "已经成功复制到剪贴板", "复制失败")) {
                        dialog.dismiss();
                    }
                }
            }).setButton3("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).build().show();
        } else {
            // Reached only for founders with no chances left: the contact line is hidden and only
            // the server comment shows, with its padding removed.
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_result_contact_item, null);
            TextView userInfo = (TextView) v.findViewById(R.id.contact_user_info);
            userInfo.setVisibility(View.GONE);
            TextView contact_tip = (TextView) v.findViewById(R.id.contact_tip);
            if (TextUtils.isEmpty(comment))
                contact_tip.setVisibility(View.GONE);
            contact_tip.setText(comment);
            contact_tip.setPadding(0, 0, 0, 0);
            final IosDialogBuilder dialog = new IosDialogBuilder(fragment.getActivity(), v);
            dialog.setTitle(type.equals(CONTACT_AGENT) ? "顾问信息" : "创始人信息")
                    .setButton1("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setButton2("查看特权规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_WEB_URL", AppConstants.LEVEL_PRIVILEGE_URL);
                    bundle.putString("BUNDLE_KEY_WEB_SOURCE", "CONTACT");
                    RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", fragment.getActivity());
                }
            }).build().show();
        }
    }

    /**
     * Records a call_project stats event, then starts ACTION_DIAL with a tel: URI, which opens the
     * dialer with the number filled in rather than placing the call.
     */
    private void dialPhone(final String projectId, final String phone) {
        StatsApi.insertInvestorProjectEvent(AppContext.getApplicationLike().getUserToken(), projectId, "call_project", new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            }
        });
        Uri data = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        fragment.getActivity().startActivity(intent);
    }
}
