/*
 * Shows a list row holding an auto-scrolling advert carousel. bind hands the adverts to
 * setupBanner, which builds one page view per advert through createBannerViews, wires them into
 * the pager and keeps the dot indicator in step. For more than one advert, the page list is padded
 * with a copy of the last advert in front and a copy of the first at the end. onPageSelected jumps
 * from a padding page to its real twin, so scrolling appears endless. Taps route by advert type to
 * an in-app screen, a web page or a mini program.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DotView;
import com.quaronix.base.android.ui.view.MyViewPager;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public  class AdvertiseBannerHolder extends BaseProjectViewHolder<DataProject> {
    /**
     * Compared with the inherited position field to decide whether the pager is linked to the
     * refresh layout.
     */
    public static final int BANNER_TYPE = 4;
    /**
     * Request code passed when a projectList advert opens its screen.
     */
    public static final int REQUEST_CODE = 65;

    private MyViewPager viewPager;
    private DotView dotView;
    /**
     * Set from outside through setRefreshLayout; stays null otherwise.
     */
    private QuaronixRefreshLayout refreshLayout;
    private Context holderContext;


    public AdvertiseBannerHolder(View view, Context context) {
        super(view, context);
        holderContext = context;
        viewPager = (MyViewPager) view.findViewById(R.id.mViewPager);
        dotView = (DotView) view.findViewById(R.id.mDotView);
    }


    @Override
    public void bind(DataProject data, int position) {
        // Restores full opacity on the reused item view before binding.
        itemView.setAlpha(1);
        List<AdvertiseInfo> advertiseInfo = data.getAdvertiseInfo();
        // With a null or empty advert list, the pager keeps whatever it showed before.
        if (advertiseInfo != null && advertiseInfo.size()>0) {
            setupBanner(advertiseInfo, position);
        }

    }

    public void setRefreshLayout(QuaronixRefreshLayout refreshLayout) {
        // Must be called before bind, since setupBanner reads it only while building the pager.
        this.refreshLayout = refreshLayout;
    }



    private void setupBanner(final List<AdvertiseInfo> advertiseInfoList, final int position) {
        if (advertiseInfoList.size() == 1) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
        // Dots are rebuilt on each bind so their count matches the advert count, not the padded
        // page count.
        dotView.removeAllViews();
        dotView.setNum(advertiseInfoList.size());
        List<View> views = createBannerViews(advertiseInfoList);
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(views);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPrepareNumber(5);
        viewPager.setAdapter(bannerPagerAdapter);

        //设置Refresh container (the list's filter mode arrives through setPosition)
        if (this.position != BANNER_TYPE && refreshLayout != null) {
            viewPager.setRefreshContainer(refreshLayout);
        }
        if (advertiseInfoList.size() > 1) {
            // Page 1 is the first real advert; page 0 is the padding copy of the last one.
            viewPager.setCurrentItem(1);//start page
            viewPager.startAutoScroll();
        }

        dotView.setSelected(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // The exposure event receives the bind position and the raw page index, padding
                // pages included.
                if (adapter != null) {
                    int[] params = {position, index};
                    adapter.onEvent("EVENT_AD_EXPOSE", params);
                }
                //无限滚动特殊处理
                int nextPosition=index;
                // Maps padding pages to their real twins. With 3 adverts the pages are [C, A, B,
                // C, A], so index 0 maps to 3 and index 4 maps to 1.
                if (index==0) {
                    nextPosition = advertiseInfoList.size();
                }else if(index==advertiseInfoList.size()+1){
                    nextPosition=1;
                }

                if(index!=nextPosition) {
                    final int target = nextPosition;
                    // The jump is delayed 300 ms and made without animation, so the swipe onto the
                    // padding page finishes before the pager silently switches to the twin.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(target, false);
                        }
                    }, 300);
                }
                // Dots are zero-based while real pages start at 1, so index 4 with 3 adverts
                // selects dot 0.
                dotView.setSelected(nextPosition-1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /*
     构建bannerView
      */
    private List<View> createBannerViews(List<AdvertiseInfo> advertiseInfoList) {
        View bannerView = null;
        List<View> result = new ArrayList<>();
        // One advert gets one page; n adverts get n + 2 pages for the wrap-around padding.
        int length = advertiseInfoList.size()==1?1:advertiseInfoList.size()+2;
        for (int i = 0; i < length; i++) {
            AdvertiseInfo advertiseInfo = null;
            if(length==1){
                advertiseInfo = advertiseInfoList.get(i);
            }else{
                if(i==0){//无限滚动
                    advertiseInfo = advertiseInfoList.get(advertiseInfoList.size()-1);
                }else if(i==advertiseInfoList.size()+1){
                    advertiseInfo = advertiseInfoList.get(0);
                }else{
                    advertiseInfo = advertiseInfoList.get(i - 1);
                }
            }

            // Inflated with no parent because the pager adapter adds each view to the container
            // later.
            bannerView = LayoutInflater.from(holderContext).inflate(R.layout.view_project_advertise, null, false);
            SimpleDraweeView imageView = (SimpleDraweeView) bannerView.findViewById(R.id.imgAdvertise);
            // Pages with an empty background image are left without an image.
            if (!TextUtils.isEmpty(advertiseInfo.getBgImg())) {
                imageView.setImageURI(Uri.parse(advertiseInfo.getBgImg()));
            }
            final AdvertiseInfo finalAdvertiseInfo = advertiseInfo;
            // Any type other than image, null included, gets the routing listener. Within it,
            // types other than projectList and miniprogram open the link through the web view
            // route.
            if (!"image".equals(advertiseInfo.getType())) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("projectList".equals(finalAdvertiseInfo.getType())){
                            RouteHelper.navigateByUserStatus(finalAdvertiseInfo,"/projectlist/advertiseproject", -1,REQUEST_CODE, holderContext);
                        }else if("miniprogram".equals(finalAdvertiseInfo.getType())){//navigate to wechat mini-program
                            launchMiniProgram(holderContext,finalAdvertiseInfo);
                        }else{//link
                            RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL",finalAdvertiseInfo.getLink(),
                                    "/main/webiewforjs",-1,holderContext);
                        }
                    }
                });

            }

            // Image adverts open their link through openWebPage instead.
            if ("image".equals(finalAdvertiseInfo.getType())){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteHelper.openWebPage(holderContext, finalAdvertiseInfo.getLink(), "PERSONAL");
                    }
                });
            }
            result.add(bannerView);
        }

        return result;
    }

    //打开小程序
    private void launchMiniProgram(Context context,AdvertiseInfo advertiseInfo) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // A missing user name or path is sent as an empty string.
        req.userName = TextUtils.isEmpty(advertiseInfo.getUserName())?"":advertiseInfo.getUserName();
        req.path = TextUtils.isEmpty(advertiseInfo.getPath())?"":advertiseInfo.getPath();
        // Types 1 and 2 pass through unchanged; 3 and every other value become 0.
        switch (advertiseInfo.getMiniprogramType()) {
            case 1:
                req.miniprogramType = 1;
                break;
            case 2:
                req.miniprogramType = 2;
                break;
            case 3:
                req.miniprogramType = 0;
                break;
            default:
                req.miniprogramType = 0;
                break;
        }
        iwxapi.sendReq(req);
    }



    /**
     * Serves the prebuilt page views. Each page object is its own view, which isViewFromObject
     * checks by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter{

        private List<View> views;

        public BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added and removed each time its page is created or
            // destroyed, so no page is inflated twice.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
