/*
 * Shows one education entry on a profile: school logo, school name and a brief line of time and
 * degree, with a section title on the first entry only. bindEducation shows the edit icon only on
 * one's own profile and wires it to a modify dialog built in the constructor. The holder itself is
 * that dialog's listener. onSure sends the dialog's input to the server as the "education" field
 * and closes the dialog right away, without waiting for the response.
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
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.UserInfoModifyDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Response;

/**
 * Function : 适用于 个人中心个人信息 - 教育经历
 */

public class ProjectEducationViewHolder extends BaseViewHolder<DataProject> implements UserInfoModifyDialog.OnUserInfoModifyListener {
    private Context context;
    private boolean editable;

    private ImageView editButton;
    private LinearLayout titleLayout;
    private TextView titleText;
    private SimpleDraweeView projectImage;
    private TextView projectTitle;
    private TextView briefText;

    private UserInfoModifyDialog dialog;

    public ProjectEducationViewHolder(View itemView, Context context, String from, boolean editable) {
        super(itemView, context);
        this.context = context;
        this.editable = editable;
        editButton = (ImageView) itemView.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.app_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.app_tv_item_title);
        projectImage = (SimpleDraweeView) itemView.findViewById(R.id.app_img_project);
        projectTitle = (TextView) itemView.findViewById(R.id.app_tv_project_title);
        briefText = (TextView) itemView.findViewById(R.id.app_tv_brief);

        // Each holder builds one dialog here, passing itself as the listener that receives
        // onCancel and onSure.
        if (dialog == null) {
            dialog = new UserInfoModifyDialog(this.context, this);
        }
    }


    @Override
    public void bindItem(DataProject item, int position) {
        bindEducation(item, position);
    }

    private void bindEducation(final DataProject item, int position) {
        final DataProject.BrandProjectInfo.EducationInfo educationInfo = item.getEducation();
        final boolean selfInfo = item.isSelf();
        item.getUserType();

        if (selfInfo) { //自己查看自己
            editButton.setVisibility(View.VISIBLE);
        } else { //查看其他人
            editButton.setVisibility(View.GONE);
        }

        //显示dialog
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });


        // With no education data, the method returns after the edit icon is set up. The title,
        // logo and texts keep whatever they already showed.
        if (educationInfo == null) return;

        // Only the entry flagged as first shows the "教育经历" header, so a run of entries shares one
        // section title.
        if (item.isFirstEducation()) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText("教育经历");
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(educationInfo.getAvatar())) {
            Uri uri = Uri.parse(educationInfo.getAvatar());
            projectImage.setImageURI(uri);
        } else {
            // Explicitly clearing the logo, and setting an empty school name below, keeps values
            // from a previous binding from showing.
            projectImage.setImageURI((Uri) null);
        }
        if (!TextUtils.isEmpty(educationInfo.getSchool())) {
            projectTitle.setText(educationInfo.getSchool());
        } else {
            projectTitle.setText("");
        }
        fillBrief(educationInfo);
    }

    //获取 时间 + 学历
    private void fillBrief(DataProject.BrandProjectInfo.EducationInfo educationInfo) {
        StringBuilder sb = new StringBuilder();
        // Builds "time,degree": time "T" and degree "D" give "T,D". Without a degree the trailing
        // comma remains ("T,"). Without a time only "D" shows, and with neither the text is
        // cleared.
        if (!TextUtils.isEmpty(educationInfo.getTimeText())) {
            sb.append(educationInfo.getTimeText() + ",");
        }

        if (!TextUtils.isEmpty(educationInfo.getDegree())) {
            sb.append(educationInfo.getDegree());
        }
        briefText.setText(sb.toString());
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSure() {
        // Sends the dialog's current text. Both callbacks are empty, so the displayed entry is not
        // refreshed from this request.
        FriendUserApi.updateFriendInfo(AppContext.getApplicationLike().getUserToken(), "education",dialog.getInputText(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            }
        });
        dialog.dismiss();
    }
}
