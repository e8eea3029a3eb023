/*
 * Fills a recommended-article list row from the DataProject's RecommandArticleInfo. The intro
 * block is shown only when there is intro text, the background image is loaded from its URL or
 * cleared, and the title gets the article type drawn as an inflated label in front of it. The
 * context kept by the constructor is used at bind time for inflating that label and converting dp
 * to pixels.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.RecommandArticleInfo;
import com.quaronix.base.android.utils.CustomViewSpan;
import com.quaronix.project.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArticleViewHolder extends BaseProjectViewHolder<DataProject> {


    private LinearLayout container;
    private TextView contentText;
    private SimpleDraweeView articleIcon;
    private TextView articleTitle;
    private Context holderContext;

    public ArticleViewHolder(View itemView, Context context) {
        super(itemView, context);
        container = (LinearLayout) itemView.findViewById(R.id.recommand_container);
        contentText = (TextView) itemView.findViewById(R.id.recommand_detail_content);
        articleIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_article);
        articleTitle = (TextView) itemView.findViewById(R.id.article_title);
        holderContext = context;
    }

    @Override
    public void bind(DataProject dataProject, int position) {
        // A null project or one without article info returns before any view is touched, so the
        // row keeps whatever the previous bind set.
        if (dataProject == null || dataProject.getRecommandArticleInfo() == null) {
            return;
        }
        RecommandArticleInfo recommandArticleInfo = dataProject.getRecommandArticleInfo();
        if (TextUtils.isEmpty(recommandArticleInfo.getIntro())) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            contentText.setText(recommandArticleInfo.getIntro());
        }
        if (!TextUtils.isEmpty(recommandArticleInfo.getBgImg())) {
            Uri uri = Uri.parse(recommandArticleInfo.getBgImg());
            articleIcon.setImageURI(uri);
        } else {
            // Passing a null Uri clears the image, so a reused row does not keep the last
            // article's picture.
            articleIcon.setImageURI((Uri) null);
        }
        // The article type label is drawn as a view span over the leading space of the title
        final CustomViewSpan span = new CustomViewSpan();
        // Inflating with a null parent means layout params on the label's root in XML are not
        // applied.
        TextView tv = (TextView) LayoutInflater.from(holderContext).inflate(R.layout.view_recommand_article_icon, null);
        tv.setText(recommandArticleInfo.getType());
        span.setCustomView(tv);

        // The 3dp gap is truncated to whole pixels: at density 2.0 it is 6px, and at 2.625 it is
        // 7.875, stored as 7.
        int dp3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, holderContext.getResources().getDisplayMetrics());
        span.setExtraWidth(dp3);
        SpannableString spannableString = new SpannableString(" " + recommandArticleInfo.getTitle());
        // The span covers only index 0 to 1, the single space prepended to the title, so the title
        // text itself stays plain.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articleTitle.setText(spannableString);
    }
}
