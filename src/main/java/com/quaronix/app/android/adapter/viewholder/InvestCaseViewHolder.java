/*
 * Lists the investment cases of a profile item as rows inflated into a vertical container, each
 * with an image, title and comment. It also offers an edit dialog when the item is the user's own.
 * The holder is itself the dialog's listener. onSure sends the dialog's text to the server as the
 * caseInfo field, and onCancel only closes the dialog. bind rebuilds the rows from the item's case
 * list.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.UserInfoModifyDialog;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class InvestCaseViewHolder extends BaseViewHolder<DataProject> implements
        UserInfoModifyDialog.OnUserInfoModifyListener {
    boolean editable;
    ImageView editIcon;
    private LinearLayout titleLayout;
    private LinearLayout caseContainer;
    private TextView allCaseButton;
    private Context context;
    /**
     * Created in the constructor with this holder as its listener and reused across binds.
     */
    private UserInfoModifyDialog editDialog;

    public InvestCaseViewHolder(View itemView, Context context, String title, boolean editable) {
        super(itemView, context);
        this.editable = editable;
        this.context = context;
        editIcon = (ImageView) itemView.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.app_title_layout);
        caseContainer = (LinearLayout) itemView.findViewById(R.id.app_ll_invest_case_content);
        allCaseButton = (TextView) itemView.findViewById(R.id.app_tv_all_invest_case);
        // editDialog is always null at this point in the constructor, so each holder builds its
        // own dialog.
        if (editDialog == null) {
            editDialog = new UserInfoModifyDialog(context, this);
        }
        allCaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void bind(DataProject model, int position) {
        bindCases(model, position);
    }

    private void bindCases(DataProject model, int position) {
        boolean self = model.isSelf();
        int userType = model.getUserType();
        // The edit icon shows only on the user's own item, though its listener is set either way.
        if (self) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.show();
            }
        });

        if (model != null) {
            final ArrayList<DataProject.CaseInfo> caseInfos = model.getCaseInfo();
            // A null or empty case list returns before clearing, so rows from an earlier item
            // remain.
            if (caseInfos != null && caseInfos.size() > 0) {
                //绑定数据之前，先清空上一次的数据
                caseContainer.removeAllViews();
                for (int i = 0; i < caseInfos.size(); i++) {
                    final DataProject.CaseInfo caseInfo = caseInfos.get(i);
                    // The context must be an Activity, because it is cast to one to get the
                    // inflater. Rows are inflated without a parent, so the container gives them
                    // its default layout params.
                    View childItem = ((Activity) context).getLayoutInflater().inflate(R.layout.app_child_item_case, null, false);
                    RelativeLayout projectListItem = (RelativeLayout) childItem.findViewById(R.id.projectListItem);
                    SimpleDraweeView caseIcon = (SimpleDraweeView) childItem.findViewById(R.id.app_img_case);
                    TextView caseTitle = (TextView) childItem.findViewById(R.id.app_tv_case_title);
                    TextView caseBrief = (TextView) childItem.findViewById(R.id.app_tv_brief);
                    caseIcon.setImageURI(caseInfo.getAvatar());

                    // An empty title or comment leaves the text that the row layout starts with.
                    if (!TextUtils.isEmpty(caseInfo.getTitle())) {
                        caseTitle.setText(caseInfo.getTitle());
                    }

                    if (!TextUtils.isEmpty(caseInfo.getComment())) {
                        caseBrief.setText(caseInfo.getComment());
                    }
                    projectListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap only shows the case's up id in a toast.
                            ToastUtil.showCancelStarToast(context, caseInfo.getUpId());
                        }
                    });
                    caseContainer.addView(childItem);
                }
            }

        }

    }

    @Override
    public void onCancel() {
        editDialog.dismiss();
    }

    @Override
    public void onSure() {
        // Sends the dialog text as the new caseInfo value. The dialog closes as soon as the call
        // starts, and both callbacks ignore the outcome.
        FriendUserApi.updateFriendInfo(AppContext.getApplicationLike().getUserToken(), "caseInfo", editDialog.getInputText(), new
                BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
            }

            @Override
            public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> response) {

            }
        });
        editDialog.dismiss();
    }


}
