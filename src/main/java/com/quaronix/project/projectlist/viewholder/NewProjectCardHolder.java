/*
 * Fills a project card's views from a ProjectNewProject. It is a plain helper, not a RecyclerView
 * holder: it finds its views once in bindViews and is then rebound with bind. Each text field goes
 * through setTextOrHide, which collapses the view when its text is null or empty. Badges show only
 * when their flag equals 1. Tag labels are rebuilt on every bind into a flexbox that hides itself
 * when no label has a name.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.ProjectNewProject;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.project.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class NewProjectCardHolder {

    private Context context;
    private SimpleDraweeView logoView;
    private TextView titleText;
    private EtherTagView specialTag;
    private EtherTagView newTag;
    private EtherTagView eliteTag;
    private TextView abstractText;
    private TextView cityText;
    private View divider1;
    private TextView financingRoundText;
    private View divider2;
    private TextView financingScaleText;
    private FlexboxLayout tagLayout;
    private TextView vendorNameText;
    private TextView creditInfoText;
    private TextView orderText;

    public NewProjectCardHolder(View itemView, Context context) {
        this.context = context;
        bindViews(itemView);
    }

    /**
     * Looks each view up by id in itemView. bind dereferences all of them, so the layout must
     * contain every id.
     */
    public void bindViews(View itemView) {
        logoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
        titleText = (TextView) itemView.findViewById(R.id.tv_proj_name);
        specialTag = (EtherTagView) itemView.findViewById(R.id.tv_special);
        newTag = (EtherTagView) itemView.findViewById(R.id.tv_new);
        eliteTag = (EtherTagView) itemView.findViewById(R.id.tv_jing);
        abstractText = (TextView) itemView.findViewById(R.id.tv_abstract);
        cityText = (TextView) itemView.findViewById(R.id.tv_city);
        divider1 = itemView.findViewById(R.id.devider_1);
        financingRoundText = (TextView) itemView.findViewById(R.id.tv_financingRound);
        divider2 = itemView.findViewById(R.id.devider_2);
        financingScaleText = (TextView) itemView.findViewById(R.id.tv_financingScale);
        tagLayout = (FlexboxLayout) itemView.findViewById(R.id.fl_tags);
        vendorNameText = (TextView)itemView.findViewById(R.id.tv_vendor_name);
        creditInfoText = (TextView)itemView.findViewById(R.id.tv_creditInfo_desc);
        orderText = (TextView)itemView.findViewById(R.id.tv_order);
    }

    /**
     * currentType is not read. A null data returns with every view unchanged.
     */
    public void bind(ProjectNewProject data, int currentType) {
        if (data != null) {
            // A null or empty logo URL is replaced before parsing, because Uri.parse throws on
            // null.
            logoView.setImageURI(Uri.parse(TextUtils.isEmpty(data.getLogoUrl()) ? "" : data.getLogoUrl()));
            // trim runs only on a non-empty title, so null never reaches it. A title of only
            // spaces trims to empty and hides the view.
            setTextOrHide(titleText, TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle().trim());

            // The special badge follows getIsShowSplitLine. Each badge shows only for exactly 1,
            // so 0 or 2 hides it.
            specialTag.setVisibility(data.getIsShowSplitLine() == 1 ? View.VISIBLE : View.GONE);
            newTag.setVisibility(data.getIsNew() == 1 ? View.VISIBLE : View.GONE);
            eliteTag.setVisibility(data.getIsElite() == 1 ? View.VISIBLE : View.GONE);

            setTextOrHide(abstractText, data.getAbs());
            // Each divider follows the field after it: divider1 shows only with a location, and
            // divider2 only with a financing scale, whatever the round. For example, an empty
            // location with round and scale set hides cityText and divider1 but shows the round,
            // divider2 and scale.
            boolean isLocationEmpty = TextUtils.isEmpty(data.getLocation());
            setTextOrHide(cityText, data.getLocation());
            divider1.setVisibility(isLocationEmpty ? View.GONE : View.VISIBLE);
            boolean isScaleEmpty = TextUtils.isEmpty(data.getFinancingScale());
            setTextOrHide(financingRoundText, data.getFinancingRound());
            divider2.setVisibility(isScaleEmpty ? View.GONE : View.VISIBLE);
            setTextOrHide(financingScaleText, data.getFinancingScale());

            bindTags(data);

            // Each level of the vendor chain is null-checked. A missing vendor or credit info
            // gives empty text, which hides the view.
            setTextOrHide(vendorNameText, data.getVendorInfo() == null ? "" : data.getVendorInfo().getName());
            setTextOrHide(creditInfoText, data.getVendorInfo() == null || data.getVendorInfo().getCreditInfo() == null ? "" : data.getVendorInfo().getCreditInfo().getDesc());
            setTextOrHide(orderText, data.getOrderText());
        }
    }

    private void setTextOrHide(TextView label, String content) {
        label.setText(content);
        label.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    private void bindTags(ProjectInfo projectInfo) {
        List<FrontCategoryInfo> frontEndLabels = projectInfo.getFrontendCategories();
        tagLayout.removeAllViews();
        if (frontEndLabels != null && !frontEndLabels.isEmpty()) {
            View tagView;
            // One params object serves every tag: wrap width, a 5dp right margin, and flexShrink 0
            // so tags keep their natural width instead of shrinking to fit a line.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,CommonUtils.dpToPx(context,5),0);
            params.flexShrink = 0.0f;
            for (FrontCategoryInfo label : projectInfo.getFrontendCategories()) {
                tagView = LayoutInflater.from(context).inflate(R.layout.common_item_project_tag_label, null, false);
               TextView contentText= (TextView) tagView.findViewById(R.id.tv_content);
                // Tags with a null or empty name are skipped after inflation, so the child count
                // can be lower than the list size.
                if(!TextUtils.isEmpty(label.getName())){
                    contentText.setText(label.getName());
                    tagLayout.addView(tagView, params);
                }
            }
        }
        // Visibility follows the children actually added, so a list whose names are all empty
        // hides the layout just as a null list does.
        tagLayout.setVisibility(tagLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

}
