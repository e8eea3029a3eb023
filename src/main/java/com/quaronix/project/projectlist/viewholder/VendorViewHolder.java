/*
 * Binds a vendor card from the project's vendor info: avatar, name, slogan, project count and a
 * credit summary line. The credit line is either a fixed new-vendor label or a built sentence with
 * the good-review count, the rate and a comparison to the average, colored by SpanUtils. Every
 * field read goes through the project's vendor info, so that info must be non-null.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VendorViewHolder extends BaseProjectViewHolder<DataProject> {
    private RelativeLayout totalLayout;
    private SimpleDraweeView vendorIcon;
    private TextView titleText;
    private TextView creditText;
    private TextView summaryText;
    private TextView countText;
    private ImageView moreImage;
    private StatisticReporter tracker;

    public VendorViewHolder(View itemView, Context context) {
        super(itemView, context);
        totalLayout = (RelativeLayout) itemView.findViewById(R.id.totalLayout);
        vendorIcon = (SimpleDraweeView) itemView.findViewById(R.id.vendor_icon);
        titleText = (TextView) itemView.findViewById(R.id.title);
        creditText = (TextView) itemView.findViewById(R.id.creditTxt);
        summaryText = (TextView) itemView.findViewById(R.id.summary);
        countText = (TextView) itemView.findViewById(R.id.count);
        moreImage = (ImageView) itemView.findViewById(R.id.more_img);
        tracker = StatisticReporter.getInstance(itemView.getContext());

    }

    @Override
    public void bind(final DataProject project, final int position) {

        //bindVendor 渲染全部信息
        bindVendor(project, position);
    }

    private void bindVendor(final DataProject project, final int position) {

        // Resets the background and hides the more arrow on every bind, since reused views may
        // carry other states.
        totalLayout.setBackgroundColor(Color.WHITE);
        moreImage.setVisibility(View.GONE);

        // The avatar, name and project count are only written when non-empty. Missing values leave
        // the previous content of a recycled view.
        if (TextUtils.isEmpty(project.getVendorInfo().getAvatar())) {
        } else {
            Uri uri = Uri.parse(project.getVendorInfo().getAvatar());
            vendorIcon.setImageURI(uri);
        }

        if (project.getVendorInfo().getCreditInfo() != null) {
            //信用总分数，评论分数
            bindCredit(project);

        }

        if (TextUtils.isEmpty(project.getVendorInfo().getName())) {
        } else {
            titleText.setText(project.getVendorInfo().getName());
        }

        if (TextUtils.isEmpty(project.getVendorInfo().getSlogan())) {
            // Unlike the other fields, an empty slogan hides the summary line instead of leaving
            // old text.
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(project.getVendorInfo().getSlogan());
        }
        if (TextUtils.isEmpty(project.getVendorInfo().getProjectNum())) {
        } else {
            countText.setText(project.getVendorInfo().getProjectNum());
        }
    }

    private void bindCredit(final DataProject project) {

        // An isNew value of 1 replaces the whole review sentence with a fixed label.
        if (project.getVendorInfo().getCreditInfo().getIsNew() == 1) {
            creditText.setText("新入驻");
        } else {
            StringBuilder builder = new StringBuilder();

            // Example: a count of 12, a rate of 95 and a score compare of -3 build "12 个好评 好评率 95%
            // 比平均评价低 3%". Math.abs below turns the negative difference into the magnitude shown.
            builder.append(project.getVendorInfo().getCreditInfo().getGoodReviewCnt() + " 个好评 " + "好评率 ");
            builder.append(project.getVendorInfo().getCreditInfo().getGoodReviewRate() + "%");
            if (project.getVendorInfo().getCreditInfo().getScoreCompare() > 0) {
                builder.append(" 比平均评价高 " + project.getVendorInfo().getCreditInfo().getScoreCompare() + "%");
            } else if (project.getVendorInfo().getCreditInfo().getScoreCompare() == 0) {
                builder.append(" 和平均评价相等 ");
            } else if (project.getVendorInfo().getCreditInfo().getScoreCompare() < 0) {
                builder.append(" 比平均评价低 " + Math.abs(project.getVendorInfo().getCreditInfo().getScoreCompare()) + "%");
            }

            // The finished plain sentence is passed to SpanUtils to produce the styled text that
            // is displayed.
            creditText.setText(SpanUtils.buildColoredText(context, builder.toString()));
        }
    }
}
