/*
 * Fills the header row of a recommender's column from the PrefectureInfo inside a DataProject.
 * bind shows the avatar, name and follower counts, and toggles the star state between following
 * and not following. It wires the star container to call ProjectApi.investorBrandLike and updates
 * the view and the local flag only on success. The intro text goes into both a collapsed and an
 * expanded view; after the first layout, a text measurement decides whether the expand control is
 * needed. Open and close clicks swap the two containers. bind also copies the avatar, intro and
 * slogan into static fields of BossColumnProjectActivity.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.PrefectureInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 推荐视图viewholder
 */

public class RecommendProjectViewHolder extends BaseProjectViewHolder<DataProject> {
    /**
     * Holds the same context passed to the superclass; the toasts and the dp conversion below use
     * it.
     */
    private Context viewContext;
    private RelativeLayout starStatusContainer;
    private LinearLayout addStarContainer;
    private TextView starStatusText;

    private TextView recommanderName;
    private TextView recommandBrief;
    private SimpleDraweeView recommanderIcon;

    private LinearLayout detailInfoContainer;
    private TextView detailInfo;
    private LinearLayout closeContainer;

    private LinearLayout detailOpenContainer;
    private TextView detailInfoOpen;
    private LinearLayout openContainer;

    /**
     * True only from the constructor until the first global-layout callback, so the line-count
     * check runs at most once per holder.
     */
    private boolean firstLayout;

    public RecommendProjectViewHolder(View itemView, Context context) {
        super(itemView, context);

        detailInfoContainer = (LinearLayout)itemView.findViewById(R.id.recommand_detail_information_container);
        detailInfo = (TextView)itemView.findViewById(R.id.detail_info);
        closeContainer = (LinearLayout)itemView.findViewById(R.id.close_container);

        recommanderName = (TextView)itemView.findViewById(R.id.recommand_name);
        starStatusContainer = (RelativeLayout) itemView.findViewById(R.id.rl_star_status);
        recommanderIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_recommander);
        addStarContainer = (LinearLayout)itemView.findViewById(R.id.ll_addstar);
        starStatusText = (TextView)itemView.findViewById(R.id.tv_star_status);
        recommandBrief = (TextView)itemView.findViewById(R.id.recommand_brief);

        detailOpenContainer = (LinearLayout)itemView.findViewById(R.id.recommand_detail_information_open_container);
        detailInfoOpen = (TextView)itemView.findViewById(R.id.detail_info_open);
        openContainer = (LinearLayout)itemView.findViewById(R.id.open_container);

        viewContext = context;

        firstLayout = true;
    }

    @Override
    public void bind(DataProject data, int position) {

        // Null data or a null PrefectureInfo leaves every view and listener unchanged.
        if(data != null){
            final PrefectureInfo prefectureInfo = data.getPrefectureInfo();

            if (prefectureInfo!=null) {
                if (!TextUtils.isEmpty(prefectureInfo.getAvatar())) {
                    Uri uri = Uri.parse(prefectureInfo.getAvatar());
                    recommanderIcon.setImageURI(uri);
                    // Static assignment: BossColumnProjectActivity.thumbUrl ends up holding the
                    // avatar of the last row bound with a non-empty avatar.
                    BossColumnProjectActivity.thumbUrl = prefectureInfo.getAvatar();
                }

                // A focused value of 0 shows the add-star control; any other value shows the
                // followed status text.
                if (prefectureInfo.getFocused()==0){
                    starStatusText.setVisibility(View.GONE);
                    addStarContainer.setVisibility(View.VISIBLE);
                }else{
                    starStatusText.setVisibility(View.VISIBLE);
                    addStarContainer.setVisibility(View.GONE);
                }

                starStatusContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read at click time, and a successful call flips it, so each
                        // click switches the state: 0 sends a follow request (1), and anything
                        // else sends an unfollow request (0).
                        if (prefectureInfo.getFocused()==0){
                            ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), prefectureInfo.getBranchId(), 1, new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                    ToastUtil.showStarToast(viewContext,"关注成功","专栏更新将推送给您，请在关注列表中查看");
                                    starStatusText.setVisibility(View.VISIBLE);
                                    addStarContainer.setVisibility(View.GONE);
                                    prefectureInfo.setFocused(1);
                                }

                                @Override
                                public void onError(Throwable error, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                }
                            });
                        }else{
                            ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), prefectureInfo.getBranchId(), 0, new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                    starStatusText.setVisibility(View.GONE);
                                    addStarContainer.setVisibility(View.VISIBLE);
                                    prefectureInfo.setFocused(0);

                                    ToastUtil.showCancelStarToast(viewContext, "已取消关注");
                                }

                                @Override
                                public void onError(Throwable error, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                }
                            });
                        }
                    }
                });

                // An empty name or follower count leaves that text view with its previous content.
                if (!TextUtils.isEmpty(prefectureInfo.getName())){
                    recommanderName.setText(prefectureInfo.getName());
                }

                if (!TextUtils.isEmpty(prefectureInfo.getRssCount())){
                    // With rssCount "12" and high-rank count 3, this concatenation yields
                    // "12人关注(含3位合伙人)".
                    recommandBrief.setText(prefectureInfo.getRssCount() + "人关注(含" + prefectureInfo.getRssHighRankCount() + "位合伙人)");
                }

                BossColumnProjectActivity.shareDescription = prefectureInfo.getInfo();
                BossColumnProjectActivity.shareSuffix = prefectureInfo.getSlogan();

                // The same intro text goes to both views, so switching between the collapsed and
                // expanded containers shows identical content.
                detailInfoOpen.setText(prefectureInfo.getInfo());
                detailInfo.setText(prefectureInfo.getInfo());

                // The check waits for a layout pass because detailInfoOpen has no width before it
                // has been measured.
                detailInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (firstLayout){
                            // hide the expand button when the text fits in two lines
                            StaticLayout staticLayout = new StaticLayout(prefectureInfo.getInfo(),detailInfoOpen.getPaint(),detailInfoOpen.getWidth()-detailInfoOpen.getPaddingLeft()-detailInfoOpen.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
                            if (staticLayout.getLineCount()<=2){
                                openContainer.setVisibility(View.GONE);

                                if (detailInfoOpen.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)detailInfoOpen.getLayoutParams();
                                    // Converts 10dp to pixels for the current screen; at density
                                    // 3.0 this is 30 px.
                                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10.0F,viewContext.getResources().getDisplayMetrics());
                                    detailInfoOpen.setLayoutParams(params);
                                }
                            }else{
                                openContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        // The listener is removed only on API 16 and above; below that it stays
                        // attached, but firstLayout being false makes later calls skip the check.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            detailInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Set after the first callback whatever the line count, so later layouts
                        // never re-measure this holder.
                        firstLayout = false;

                    }
                });

                // The open control hides detailOpenContainer and shows detailInfoContainer; the
                // close control below reverses the swap.
                openContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailOpenContainer.setVisibility(View.GONE);
                        detailInfoContainer.setVisibility(View.VISIBLE);
                    }
                });

                closeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailOpenContainer.setVisibility(View.VISIBLE);
                        detailInfoContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }
}
