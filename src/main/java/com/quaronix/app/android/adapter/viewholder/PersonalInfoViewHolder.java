/*
 * Shows a DataProject's personal introduction in a list row, with an edit entry when the profile
 * belongs to the current user. The constructor caches the edit icon and the expandable text view,
 * and bind hands off to bindPersonalInfo. That method sets the icon's visibility from isSelf,
 * attaches the click handler and fills the text. A tap copies the current introduction into a
 * UserInformationItem, puts it with a page title into a Bundle, and opens the user-info edit
 * screen through ActivityNavigator.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.etherui.expandabletv.ExpandableNoRightDrawableTextView;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.UserInformationItem;

public class PersonalInfoViewHolder extends BaseViewHolder<DataProject> {


    private LinearLayout titleLayout;
    private ExpandableNoRightDrawableTextView personalInfoText;
    ImageView editImage;
    boolean editable;
    private Context context;

    public PersonalInfoViewHolder(View view, Context context, String sourceTag, boolean editable) {
        super(view, context);
        this.editable = editable;
        this.context = context;
        editImage = (ImageView) view.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) view.findViewById(R.id.app_title_layout);
        personalInfoText = (ExpandableNoRightDrawableTextView) view.findViewById(R.id.app_tv_personal);
    }


    @Override
    public void bind(DataProject data, int position) {
        bindPersonalInfo(data, position);
    }

    private void bindPersonalInfo(final DataProject project, final int position) {
        boolean isShown;
        // isSelf only decides whether the edit icon is visible. The listener below is attached in
        // both cases, so a hidden icon simply cannot be tapped.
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
            public void onClick(View view) {

                //个人简介
                UserInformationItem item = new UserInformationItem();
                item.setSettingType("个人简介");
                // An empty introduction is left unset, so the edit screen gets an item that
                // carries only its setting type.
                if (!TextUtils.isEmpty(project.getPersonInfo())) {
                    item.setSettingContent(project.getPersonInfo());
                }

                Bundle bundle = new Bundle();
                // putSerializable stores the item as a Serializable under "EXTRA", next to the
                // page title under "titleName".
                bundle.putSerializable("EXTRA", item);
                bundle.putString("titleName", "编辑个人简介");
                ActivityNavigator.startUserInfoEdit(context, bundle);

            }
        });
        // Writing "" when the introduction is empty stops a recycled row from keeping the previous
        // profile's text.
        if (!(project == null || TextUtils.isEmpty(project.getPersonInfo()))) {
            personalInfoText.setText(project.getPersonInfo());
        } else {
            personalInfoText.setText("");
        }
    }
}
