/*
 * Shows one work-experience entry (avatar, company, time and position) from a DataProject and lets
 * the profile owner edit it through a UserInfoModifyDialog. The constructor caches the views and
 * creates one dialog per holder, with the holder as its listener. bind sets the edit icon from
 * isSelf, wires it to open the dialog, and fills the row when work info exists. The dialog calls
 * back onCancel or onSure. onSure sends the dialog's input as the "workInfo" field through
 * FriendUserApi with the current user token, then dismisses the dialog.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.ui.dialog.UserInfoModifyDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Response;

public class WorkInfoViewHolder extends BaseViewHolder<DataProject> implements UserInfoModifyDialog.OnUserInfoModifyListener {

    private LinearLayout titleLayout;
    private TextView itemTitleText;
    private SimpleDraweeView avatarImage;
    private TextView companyText;
    private TextView briefText;

    ImageView editImage;
    private boolean editable;
    private Context context;

    /**
     * One dialog per holder, created in the constructor and reused on every bind.
     */
    private UserInfoModifyDialog workInfoDialog;

    public WorkInfoViewHolder(View view, Context context, String sourceTag, boolean editable) {
        super(view, context);
        this.editable = editable;
        this.context = context;
        editImage = (ImageView) view.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) view.findViewById(R.id.app_title_layout);
        itemTitleText = (TextView) view.findViewById(R.id.app_tv_item_title);
        avatarImage = (SimpleDraweeView) view.findViewById(R.id.app_img_project);
        companyText = (TextView) view.findViewById(R.id.app_tv_project_title);
        briefText = (TextView) view.findViewById(R.id.app_tv_brief);

        if (workInfoDialog == null) {
            // Passing this as the listener is how the dialog's buttons reach onCancel and onSure.
            workInfoDialog = new UserInfoModifyDialog(context, this);
        }
    }


    @Override
    public void bind(DataProject data, int position) {
        bindWorkInfo(data, position);

    }

    private void bindWorkInfo(final DataProject project, int position) {
        DataProject.BrandProjectInfo.WorkInfo workInfo = project.getWorkInfo();
        boolean isShown;
        isShown = project.isSelf();
        project.getUserType();
        // 自己查看
        if (isShown) {
            editImage.setVisibility(View.VISIBLE);
        } else {
            editImage.setVisibility(View.GONE);
        }
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps repeated taps from calling show on a dialog that is
                // already open.
                if (!workInfoDialog.isShowing()) {
                    workInfoDialog.show();
                }
            }
        });

        // Without work info nothing below runs, so the title, avatar and texts stay as they were
        // from the previous bind.
        if (workInfo != null) {
            // The "work experience" header appears only above the first work entry.
            if (project.isFirstWorkInfo()) {
                titleLayout.setVisibility(View.VISIBLE);
                itemTitleText.setText("工作经历");
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(workInfo.getAvatar())) {
                Uri uri = Uri.parse(workInfo.getAvatar());
                avatarImage.setImageURI(uri);
            } else {
                // A null Uri clears the avatar on a recycled row. The cast selects the Uri
                // overload of setImageURI.
                avatarImage.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(workInfo.getCompany())) {
                companyText.setText(workInfo.getCompany());
            } else {
                companyText.setText("");
            }
            bindBrief(workInfo);
        }
    }

    private void bindBrief(DataProject.BrandProjectInfo.WorkInfo workInfo) {
        // Time text T and position P give "T,P". With no position the comma stays, giving "T,".
        // With neither, the text is cleared.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(workInfo.getTimeText())) {
            builder.append(workInfo.getTimeText() + ",");
        }
        if (!TextUtils.isEmpty(workInfo.getPosition())) {
            builder.append(workInfo.getPosition());
        }
        briefText.setText(builder.toString());
    }

    @Override
    public void onCancel() {
        workInfoDialog.dismiss();
    }

    @Override
    public void onSure() {
        // The update uses the session token from AppContext and the dialog's current input. Both
        // callbacks are empty, so neither success nor error changes this row.
        FriendUserApi.updateFriendInfo(AppContext.getApplicationLike().getUserToken(),
                "workInfo", workInfoDialog.getInputText(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

                    }
                });
        // dismiss is called as soon as updateFriendInfo returns, whatever the outcome of the
        // request.
        workInfoDialog.dismiss();
    }
}
