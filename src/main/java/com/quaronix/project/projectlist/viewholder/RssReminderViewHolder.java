/*
 * Binds a subscription-reminder row from the project's reminder info and handles its three
 * actions: dismiss, check more, and subscribe or unsubscribe. Each action saves a tracking record
 * through the detector manager. Dismiss and check-more pass a named event with the bound position
 * to the adapter. Subscribe calls the label API and, on success, updates both the model's
 * subscribed flag and the button label. When the reminder info is null, nothing in the row is
 * rebound or given listeners.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import retrofit2.Response;

public class RssReminderViewHolder extends BaseProjectViewHolder<DataProject> {
    private TextView remindFieldText;
    private TextView remindCountText;

    private ImageView dismissImage;

    private Button checkMoreButton;
    private Button subscribeButton;

    public RssReminderViewHolder(View itemView, Context context) {
        super(itemView, context);

        remindFieldText = (TextView) itemView.findViewById(R.id.txtRemindField);
        remindCountText = (TextView) itemView.findViewById(R.id.txtRemindProjectCount);
        dismissImage = (ImageView) itemView.findViewById(R.id.imgRssDismiss);
        checkMoreButton = (Button) itemView.findViewById(R.id.btnCheckMore);
        subscribeButton = (Button) itemView.findViewById(R.id.btnSubscribe);
    }

    @Override
    public void bind(final DataProject project, final int position) {

        // Resets the alpha to fully opaque, because a reused item view may arrive with a changed
        // alpha.
        itemView.setAlpha(1);
        bindReminder(position,project);
    }

    private void bindReminder(final int position, final DataProject project) {
        if(project.getRssReminderInfo()!=null){
            remindFieldText.setText(project.getRssReminderInfo().getRemindField());
            remindCountText.setText(project.getRssReminderInfo().getRemindProjectCount());
            // The close control appears only when the show-close flag is exactly 1. Any other
            // value hides it, and no dismiss listener is attached in that case.
            if(project.getRssReminderInfo().getShowClose()==1){
                dismissImage.setVisibility(View.VISIBLE);
                dismissImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The close request runs asynchronously and its result is only logged. The
                        // row is removed from the adapter right below without waiting for the
                        // response.
                        FocusTagApi.closeInvestorRssLabels(AppContext.getApplicationLike().getUserToken(), project.getRssReminderInfo().getRemindType(),project.getRssReminderInfo().getRemindField(), new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                Log.i("dismiss", "onsuccess");
                            }

                            @Override
                            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                // Logs the server message when a response body exists, and the
                                // throwable otherwise.
                                Log.i("dismiss", "onFailure " + (response != null && response.body() != null ? response.body().message : throwable));
                            }
                        });

                        DetectorInfo data = DetectorInfoManager.getInstance(context).createWithSubtype("SUBSCRIBE_REMINDER", "DISMISS");
                        DetectorInfoManager.getInstance(context).saveSafely(data);

                        // The adapter receives the position captured at bind time. A null adapter
                        // means the click records the tracking event but removes nothing.
                        if (adapter!=null) {
                            adapter.onEvent("EVENT_REMOVE_REMINDER", position);
                        }

                    }
                });
            }else{
                dismissImage.setVisibility(View.GONE);
            }
            // Makes the dismiss caption share the close icon's visibility, so both always appear
            // or hide together.
            itemView.findViewById(R.id.txtRssDismiss).setVisibility(dismissImage.getVisibility());

            checkMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetectorInfo data = DetectorInfoManager.getInstance(context).createWithSubtype("SUBSCRIBE_REMINDER","CHECK_MORE");
                    DetectorInfoManager.getInstance(context).saveSafely(data);

                    if (adapter != null) {
                        adapter.onEvent("EVENT_RSS_CHECK_MORE", position);
                    }
                }
            });

            // The label set here is what the click handler below reads to decide whether the click
            // subscribes or unsubscribes.
            if(project.getRssReminderInfo().isSubscribed()) {
                subscribeButton.setText(R.string.already_subscribe);
            } else{
                subscribeButton.setText(R.string.rss_subscribe);
            }

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Precondition: the context must be a BaseActivity, otherwise this cast throws
                    // ClassCastException.
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.getLoadingDialog();

                    final int subscribeValue;
                    String buttonText = subscribeButton.getText().toString();
                    // The direction is taken from the current button label. If it equals the
                    // rss_subscribe string, the value is 1 (subscribe). Any other label, such as
                    // already_subscribe, gives 0 (unsubscribe).
                    if (context.getString(R.string.rss_subscribe).equals(buttonText)) {
                        subscribeValue = 1;
                    } else {
                        subscribeValue = 0;
                    }
                    // The tracking record stores the subscribe value plus the reminder type and
                    // field, and is saved before the network call is made.
                    DetectorInfo data = appManager.createWithSubtype("SUBSCRIBE_PROJECT", "REMINDER");
                    data.setIntValue1(subscribeValue);
                    data.setStrValue1(project.getRssReminderInfo().getRemindType());
                    data.setStrValue2(project.getRssReminderInfo().getRemindField());
                    DetectorInfoManager.getInstance(context).saveSafely(data);

                    FocusTagApi.updateInvestorRssLabels(AppContext.getApplicationLike().getUserToken(), project.getRssReminderInfo().getRemindType(), project.getRssReminderInfo().getRemindField(), subscribeValue, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            ((BaseActivity) context).setReshowDialogOnResume(true);
                            ((BaseActivity) context).hideLoading2();

                            // On success the model flag is updated together with the label, so a
                            // later rebind of this project shows the new state. On error only the
                            // loading indicator is hidden, and the label stays as it was.
                            if(subscribeValue==1) {
                                project.getRssReminderInfo().setIsSubscribed(1);
                                subscribeButton.setText(R.string.already_subscribe);
                                ToastUtil.showToast("订阅成功，请回到列表顶部刷新查看订阅的新项目");
                            } else{
                                project.getRssReminderInfo().setIsSubscribed(0);
                                subscribeButton.setText(R.string.rss_subscribe);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                            ((BaseActivity) context).setReshowDialogOnResume(true);
                            ((BaseActivity) context).hideLoading2();
                        }
                    });

                }
            });
        }
    }
}
