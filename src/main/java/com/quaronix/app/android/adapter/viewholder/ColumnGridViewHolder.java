/*
 * Turns a profile item's list of server-supplied column entries into a swipeable pager of
 * four-column grids, eight entries per page, with a dot indicator for the current page. bindItem
 * shows the edit icon only when the viewer owns the profile, then computes pageCount from the list
 * size and hands off to setupPages. setupPages sets up the dots, gets one grid view per page from
 * buildPageViews, sizes the pager and installs a GridPageAdapter. pageCount is shared state:
 * bindItem must set it before setupPages and buildPageViews read it. Tapping a grid cell routes to
 * a web page using that entry's link URL.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.ColumnGridInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.ui.view.DotImageView;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.ui.view.MyViewPager;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 来自服务端的专栏 gridview
 */

public class ColumnGridViewHolder extends BaseViewHolder<DataProject> {

    private MyViewPager viewPager;
    private DotImageView dotIndicator;
    private Context context;
    private boolean showEdit;
    /**
     * Number of eight-entry pages for the current item. bindItem writes it and the page-building
     * methods read it, so it only holds a valid value after bindItem has run.
     */
    private int pageCount;
    ImageView editButton;

    public ColumnGridViewHolder(View view, Context context, boolean showEdit) {
        super(view, context);
        this.showEdit = showEdit;
        this.context = context;
        editButton = (ImageView) view.findViewById(R.id.app_img_edit);
        viewPager = (MyViewPager) view.findViewById(R.id.mViewPager);
        dotIndicator = (DotImageView) view.findViewById(R.id.mDotView);
    }

    @Override
    public void bindItem(DataProject item, int position) {

        final boolean selfInfo = item.isSelf();
        item.getUserType();

        if (selfInfo) { //自己查看自己
            editButton.setVisibility(View.VISIBLE);
        } else { //查看其他人
            editButton.setVisibility(View.GONE);
        }

        //避免隐藏之后，有一段白色阴影
        itemView.setAlpha(1.0f);

        //来自接口的专栏
        List<ColumnGridInfo> data = item.getColumnGridInfos();
        // With a null or empty list, the pager is emptied and the dots are hidden.
        if (data != null && data.size() > 0) {
            // Ceiling division by eight. For example, 16 entries give 16 / 8 = 2 pages, and 17
            // entries give 17 / 8 + 1 = 3 pages, the last holding the single leftover entry.
            if (data.size() % 8 == 0) {
                pageCount = data.size() / 8;
            } else {
                pageCount = data.size() / 8 + 1;
            }
            setupPages(data, position);
        } else {
            pageCount = 0;
            dotIndicator.setVisibility(View.GONE);
            // An empty adapter drops any pages left over from an earlier binding of this holder.
            viewPager.setAdapter(new GridPageAdapter(new ArrayList<View>()));
        }

    }

    //填充一页
    private void setupPages(List<ColumnGridInfo> data, int position) {
        //先设置有多少页
        if (pageCount == 1) {
            dotIndicator.setVisibility(View.GONE);
        } else {
            // More than one page gets a dot for each page, with the first dot selected to match
            // the pager's starting page.
            dotIndicator.setVisibility(View.VISIBLE);
            // Clears the dot views left by an earlier binding before the count is set again.
            dotIndicator.removeAllViews();
            dotIndicator.setNum(pageCount);
            dotIndicator.setSelected(0);
        }

        //view 是一页内容数据集合
        List<View> views = buildPageViews(data);
        GridPageAdapter pageAdapter = new GridPageAdapter(views);

        // Four or fewer entries fit in one grid row and get a 90dp pager. Anything more gets
        // 180dp, room for two rows of four. So 3 entries give 90dp, and 5 or 19 entries give
        // 180dp, even when the last page holds only a few.
        if (data.size() <= 4) {
            // LinearLayout params are used here, so the pager's parent must be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 90));
            viewPager.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 180));
            viewPager.setLayoutParams(lp);
        }

        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);

        if (pageCount > 1) {
            // Starts on the first page, in step with the dot selected above.
            viewPager.setCurrentItem(0);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                dotIndicator.setSelected(pos); // 通知页数指示器更新
                viewPager.setCurrentItem(pos); // viewpager设置当前页
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    //每一页里面8个元素
    private List<View> buildPageViews(final List<ColumnGridInfo> data) {
        List<ColumnGridInfo> pageData = null;
        List<View> views = new ArrayList<>();
        // Splits data into consecutive slices of eight. For 19 entries the pages hold indices 0–7,
        // 8–15 and 16–18. Each slice gets its own inflated grid and its own click listener.
        for (int i = 0; i < pageCount; i++) {
            pageData = new ArrayList<>();
            // When at least eight entries remain from i * 8, the page takes a full eight;
            // otherwise it takes the remaining tail.
            if ((data.size() - i * 8) >= 8) {
                for (int index = i * 8; index < (i + 1) * 8; index++) {
                    pageData.add(data.get(index));
                }

            } else {
                // j遍历到剩余的item数量
                for (int j = i * 8; j < data.size(); j++) {
                    pageData.add(data.get(j));
                }

            }
            // Inflated without a parent, so any layout_ attributes on the root of column_layout
            // are not applied.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.column_layout, null, false);
            MyGridView gridView = (MyGridView) view
                    .findViewById(R.id.columnGrid);
            gridView.setAdapter(new ColumnGridAdapter(context, pageData));
            gridView.setNumColumns(4);

            // A final copy lets the listener capture this page's slice rather than the variable
            // that the next loop pass reassigns.
            final List<ColumnGridInfo> finalPageData = pageData;

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position counts within this page's slice, not the whole list. Tapping the
                    // second cell on page two opens data index 9 (8 + 1).
                    RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL",
                            finalPageData.get(position).getLinkUrl(), "/main/webiewforjs", -1, context);

                }
            });
            views.add(view);
        }

        return views;
    }

    // 网格适配器
    private class ColumnGridAdapter extends BaseAdapter {
        private final Context context;
        private List<ColumnGridInfo> items;

        public ColumnGridAdapter(Context context, List<ColumnGridInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridItemHolder holder = null;

            // A cell is inflated only when no recycled view is offered. The holder stored in the
            // view's tag lets later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.case_item_layout, parent, false);
                holder = new GridItemHolder();

                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name_txt);
                holder.iconImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.icon_img);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            // A missing logo URL leaves the icon without an image.
            String logoUrl = items.get(position).getLogoUrl();
            Uri uri = logoUrl == null ? null : Uri.parse(logoUrl);

            holder.iconImage.setImageURI(uri);
            holder.nameText.setText(items.get(position).getTitle());


            return convertView;
        }

        class GridItemHolder {
            TextView nameText;
            SimpleDraweeView iconImage;
        }

    }

    // viewpager页面适配器
    private class GridPageAdapter extends PagerAdapter {
        private List<View> pages = null;

        public GridPageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that instantiateItem added for this position, looked up in the same
            // fixed pages list.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Warning：不要在这里调用removeView
            container.addView(pages.get(position), 0);
            // The page view itself serves as the key, so isViewFromObject can match it by
            // identity.
            return pages.get(position);
        }

        @Override
        public int getCount() {

            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
