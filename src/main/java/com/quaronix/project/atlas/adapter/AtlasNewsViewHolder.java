/*
 * Shows one news entry of the project atlas list and lets the user follow or unfollow that project
 * from the row. initViews looks up the row's views and routes clicks to onClick, and bind fills
 * them from the AtlasNewsBean inside an AtlasAllNewsBean. bind also caches the follow status and
 * project id in fields for toggleFavor, and reports an exposure statistic. A tap on the follow
 * views calls toggleFavor, which sends the flipped status to ProjectApi and updates the views,
 * fields and bean only when the request succeeds. A tap on the row opens
 * ProjectLibraryDetailActivity with the project id and a tracking URL.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.etherui.imageloader.EtherImageLoader;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.activity.ProjectLibraryDetailActivity;
import com.quaronix.project.atlas.model.AtlasAllNewsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasNewsBean;

/**
 * 项目图谱---列表---资讯项
 */

public class AtlasNewsViewHolder extends BaseViewHolder implements View.OnClickListener{

    private static final String TAG = "AtlasNewsViewHolder";

    private RelativeLayout newsItemLayout;
    private ImageView iconView;//项目logo
    private TextView projectNameView;//项目名称
    private EtherTagView recommendTag;//推荐标签
    private EtherTagView stateTag;//融资状态标签
    private EtherTagView youxuanTag;//优选已上线标签
    private EtherTagView gotoYouxuanTag;//优选可以申请标签
    private TextView abstractView;//项目简介
    private TextView stageView;//融资阶段
    private View divider1;//分割线
    private TextView upCategoryParentView;//一级行业
    private View divider2;//分割线
    private TextView cityView;//城市
    private View divider3;//分割线
    private TextView foundDateView;//成立时间
    private LinearLayout starLayout;//关注项目
    private TextView starStatusView;//已关注
    private TextView leadsTitleView;//跟进标题
    private TextView leadsTimeView;//跟进时间

    //数据
    private AtlasNewsBean news;

    private Context context;

    /**
     * -1 means there is no bound project to toggle. bind resets it to -1 when the bean has no news
     * and otherwise copies the bean's status; toggleFavor refuses to run while it is -1.
     */
    private int favorStatus = -1;//关注状态
    /**
     * Project id cached by bind, sent to the follow API and to the exposure statistic; it is null
     * when no news is bound.
     */
    private String outId;//项目id


    /**
     * The context is used for image loading, statistics and navigation; when it is a BaseActivity,
     * its URL path, statisticId and moduleTpInfo are read or written as well.
     */
    public AtlasNewsViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        newsItemLayout = (RelativeLayout) view.findViewById(R.id.rl_news_item);
        iconView = (ImageView) view.findViewById(R.id.sdv_icon);
        recommendTag = (EtherTagView) view.findViewById(R.id.tv_label_recommand);
        stateTag = (EtherTagView) view.findViewById(R.id.tv_label_state);
        projectNameView = (TextView) view.findViewById(R.id.tv_proj_name);
        youxuanTag = (EtherTagView) view.findViewById(R.id.tv_fa);
        gotoYouxuanTag = (EtherTagView) view.findViewById(R.id.tv_bp);
        abstractView = (TextView) view.findViewById(R.id.tv_abstract);
        stageView = (TextView) view.findViewById(R.id.tv_stage);
        divider1 = view.findViewById(R.id.devider_1);
        upCategoryParentView = (TextView) view.findViewById(R.id.tv_upCatgyParentName);
        divider2 = view.findViewById(R.id.devider_2);
        cityView = (TextView) view.findViewById(R.id.tv_city);
        divider3 = view.findViewById(R.id.devider_3);
        foundDateView = (TextView) view.findViewById(R.id.tv_foundDate);
        starLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
        starStatusView = (TextView) view.findViewById(R.id.tv_star_status);
        leadsTitleView = (TextView) view.findViewById(R.id.tv_leads_title);
        leadsTimeView = (TextView) view.findViewById(R.id.tv_leads_time);

        // The whole row opens the detail page, and both follow views go to the same toggle branch
        // in onClick.
        newsItemLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        starStatusView.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean baseBean, int position) {
        // Beans of any other type are ignored and leave the previous binding, fields and views
        // untouched.
        if (!(baseBean instanceof AtlasAllNewsBean)){
            return;
        }
        AtlasNewsBean news = ((AtlasAllNewsBean) baseBean).getNews();

        this.news = news;
        // With no news the cached state is cleared so toggleFavor cannot act on the previously
        // bound project, but the views keep their old content.
        if (news == null){
            this.favorStatus = -1;
            this.outId = null;
            return;
        }

        //项目图标
        EtherImageLoader.Builder.with(context).setUrl(news.getLogoLink()).setRoundedCorners(4).setPlaceholder(R.mipmap.failure_image)
                .build(EtherImageLoader.ImageLoaderMode.GLIDE)
                .display(iconView);

        //项目名称
        projectNameView.setText(news.getProjectName());

        //推荐标签
        String isRecommend = news.getRecommend();
        // Only the exact lowercase string "true" shows the tag; null or "TRUE" hides it.
        recommendTag.setVisibility("true".equals(isRecommend) ? View.VISIBLE:View.GONE);

        //融资中标签
        int fundingStatus = news.getFinancing();
        // Only a financing value of exactly 1 shows the funding tag.
        stateTag.setVisibility(fundingStatus == 1 ? View.VISIBLE:View.GONE);

        //优选已上线标签
        int youxuanId = news.getOnlineYouxuanId();
        // Any nonzero id, including a negative one, shows the online tag.
        youxuanTag.setVisibility(youxuanId != 0 ? View.VISIBLE:View.GONE);

        //优选可以申请标签
        boolean gotoYouxuan = news.isCouldGotoYouxuan();
        gotoYouxuanTag.setVisibility(gotoYouxuan ? View.VISIBLE:View.GONE);


        //项目简介
        abstractView.setText(news.getShortAbstract());

        //融资阶段
        boolean stageEmpty = TextUtils.isEmpty(news.getStage());
        stageView.setText(news.getStage());
        // The divider after the stage is shown only when a stage exists, so an empty stage leaves
        // no separator in front of the next field.
        divider1.setVisibility(stageEmpty ? View.GONE:View.VISIBLE);

        //一级行业
        boolean upCategoryParentEmpty = TextUtils.isEmpty(news.getUpCatgyParentName());
        boolean cityEmpty = TextUtils.isEmpty(news.getCityName());
        upCategoryParentView.setText(news.getUpCatgyParentName());
        // This divider is hidden only when both category and city are empty; for example an empty
        // category with city "Beijing" still shows it.
        divider2.setVisibility((upCategoryParentEmpty && cityEmpty) ? View.GONE:View.VISIBLE);

        //城市
        boolean foundDateEmpty = TextUtils.isEmpty(news.getFoundDate());
        cityView.setText(news.getCityName());
        // The divider before the founding date depends only on whether that date exists.
        divider3.setVisibility(foundDateEmpty ? View.GONE:View.VISIBLE);

        //成立时间
        foundDateView.setText(news.getFoundDate());

        //关注项目
        if (news.getFavorStatus() != 0){
            // Any nonzero status counts as already followed: the status label shows and the add
            // button hides; only 0 shows the add button.
            starStatusView.setVisibility(View.VISIBLE);
            starLayout.setVisibility(View.GONE);
        }else{
            starStatusView.setVisibility(View.GONE);
            starLayout.setVisibility(View.VISIBLE);
        }

        //项目跟进标记
        leadsTitleView.setText(news.getLeadsTitle());

        //项目跟进时间
        leadsTimeView.setText(news.getLeadsTime());

        //数据
        this.favorStatus = news.getFavorStatus();
        // Cached so toggleFavor can work without the bean; the success callback updates both this
        // field and the bean.
        this.outId = news.getOutId();


        //曝光统计
        String pageUrl = "";
        // Defaults apply when the context is not a BaseActivity: an empty page URL and statistic
        // id 0.
        int statisticId = 0;
        if (context instanceof BaseActivity){
            pageUrl = ((BaseActivity) context).getUrlPath();
            statisticId = ((BaseActivity) context).statisticId;
        }
        // The exposure event is reported on every bind that has news, so a row scrolled back into
        // view reports again.
        StatisticReporter.getInstance(context).addExposeStatEvent(outId, "", "tag_list/news", "", "source_up_expose", pageUrl, statisticId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the add button and the followed label toggle, so the user can unfollow by tapping
        // the label.
        if (id == R.id.ll_addstar || id == R.id.tv_star_status){
            //关注、取消关注项目

            //切换状态
            toggleFavor();

        }else if (id == R.id.rl_news_item){
            //点击项目条目，进入条目详情页面

            //统计id
            int statisticId = 0;
            if (context instanceof BaseActivity){
                statisticId = ((BaseActivity) context).statisticId;
            }

            // The statistic id is read first, but nothing is opened when no news is bound.
            if (news == null){
                return;
            }

            //构造必需参数
            StringBuilder urlBuilder = new StringBuilder();
            // For outId "abc" and statisticId 7 this builds
            // "/detail?outId=abc&stat_module=tp_tag_list_tab&stat_module_value=news&uids_refer=7";
            // the id is appended without URL encoding.
            urlBuilder.append("/detail")
                    .append("?outId=")
                    .append(news.getOutId())
                    .append("&").append("stat_module=tp_tag_list_tab&stat_module_value=news")
                    .append("&uids_refer=").append(statisticId);
            String url = urlBuilder.toString();

            //bundle
            Bundle bundle = new Bundle();
            // The detail activity receives the id both directly and inside the tracking URL.
            bundle.putString("BUNDLE_KEY_OUT_ID", news.getOutId());
            bundle.putString("BUNDLE_KEY_UP_URL", url);

            //如果页面需要用户标签的表示，在bundle中传递过去
            if (context instanceof BaseActivity){
                ((BaseActivity) context).moduleTpInfo = "tp_tag_list_tab=news";
                // The value is also stored on the activity itself, so it stays set there after
                // this click.
                bundle.putString("moduleTpInfo", ((BaseActivity) context).moduleTpInfo);
            }


            RouteHelper.startActivity(context, ProjectLibraryDetailActivity.class, bundle, false);
        }
    }


    /**
     * 切换项目关注状态
     */
    public void toggleFavor(){
        //登录用户信息
        String mToken = AppContext.getApplicationLike().getUserToken();

        //无用户数据，返回
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(outId) || favorStatus == -1){
            // Reached when there is no login token, no cached project id, or the status is -1;
            // nothing is sent and the views are unchanged.
            LogUtils.error(TAG, "favor change error!");
            return;
        }

        //计算接口参数
        final int status = favorStatus == 0 ? 1 : 0;

        // The request asks for the opposite status: 0 sends 1, and any other value sends 0, for
        // example a cached 1 sends 0.
        ProjectApi.outFavor(mToken, outId, status, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                LogUtils.info(TAG, "favor change success"
                        + " code:" + response.code() + ", message:" + response.message());

                // The UI, the cached field and the bean change only after success, so a later bind
                // of the same bean shows the new state.
                if (status == 1){
                    starStatusView.setVisibility(View.VISIBLE);
                    starLayout.setVisibility(View.GONE);
                    favorStatus = 1;
                    if (news != null){
                        news.setFavorStatus(1);
                    }
                }else{
                    starStatusView.setVisibility(View.GONE);
                    starLayout.setVisibility(View.VISIBLE);
                    favorStatus = 0;
                    if (news != null){
                        news.setFavorStatus(0);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                // On failure only a log entry is written; views and status keep their previous
                // values.
                LogUtils.error(TAG, "favor change error", throwable);
            }
        });
    }

}
