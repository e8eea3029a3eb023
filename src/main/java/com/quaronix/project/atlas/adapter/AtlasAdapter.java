/*
 * Renders one Atlas page as a single vertical list of mixed rows, each chosen by the string type
 * on its AtlasBaseBean. Data enters through setItems or setItemsWithNoneFooter. getItemViewType
 * maps each bean's type to an integer, onCreateViewHolder builds the matching holder and gives it
 * the stored listener for the kinds that take one, and onBindViewHolder fills it. The adapter
 * keeps the header and filter-area holders it last created, so the page can push follow state and
 * filter text into them without a rebind.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quaronix.project.R;
import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.project.atlas.fragment.AtlasFragment;
import com.quaronix.project.atlas.model.AtlasBaseBean;

import java.util.ArrayList;
import java.util.List;

public class AtlasAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AtlasAdapter";
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TAB_AREA = 2;
    private static final int TYPE_FILTER_AREA = 3;
    private static final int TYPE_FIELD_TYPE = 4;
    private static final int TYPE_YOUXUAN_ONLINE_PROJECT = 5;
    private static final int TYPE_FIND_ALL = 6;
    private static final int TYPE_UNIQ_PROJECT = 7;
    private static final int TYPE_RESERVED = 8;
    /**
     * TAG_LEVEL2, TAG_LEVEL3 and RELATED_TAGS build the same holder class from the same layout but
     * remain separate ids, so RecyclerView recycles each kind in its own pool.
     */
    private static final int TYPE_TAG_LEVEL2 = 9;
    private static final int TYPE_TAG_LEVEL3 = 10;
    private static final int TYPE_RELATED_TAGS = 11;
    private static final int TYPE_NEWS = 12;
    private static final int TYPE_EMPTY_DATA = 13;
    private static final int TYPE_NONE = 1000;
    private Context context;
    private List<AtlasBaseBean> items = new ArrayList<>();
    private String pageSource;
    /**
     * Footer height in pixels, set by setItemsWithNoneFooter; it stays 0 until then, so a "none"
     * bean passed through setItems draws a zero-height row.
     */
    private int noneHeight = 0;
    private AtlasTabAreaViewHolder.TabClickListener tabAreaListener;
    private AtlasFilterAreaViewHolder.OnFilterAreaClickListener filterAreaListener;
    private AtlasFindAllViewHolder.OnFindAllClickListener findAllListener;
    private AtlasHeaderViewHolder.OnHeaderActionListener headerListener;
    private AtlasFragment fragment;
    /**
     * Null until a row of that kind is first created; each new holder overwrites the field, so
     * updateFilterArea and updateHeaderFollowState reach only the newest one.
     */
    private AtlasFilterAreaViewHolder filterAreaViewHolder;
    private AtlasHeaderViewHolder headerViewHolder;

    public AtlasAdapter(Context context, AtlasFragment fragment, String pageSource) {
        this.context = context;
        this.pageSource = pageSource;
        this.fragment = fragment;
    }

    /**
     * Null data leaves the list empty rather than failing.
     */
    public void setItems(List<AtlasBaseBean> data) {
        items.clear();

        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after a notify
     * call.
     */
    public List<AtlasBaseBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            final View headerView = LayoutInflater.from(context).inflate(R.layout.item_atlas_header, parent, false);
            // Records the header's laid-out height on the hosting AtlasActivity. The listener
            // removes itself on the first layout pass, so later relayouts do not update the value,
            // and nothing is recorded when the context is not an AtlasActivity.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (context instanceof AtlasActivity) {
                        ((AtlasActivity) context).headerHeight = headerView.getHeight();
                    }

                }
            });
            headerViewHolder = new AtlasHeaderViewHolder(headerView, context);
            headerViewHolder.setListener(headerListener);
            viewHolder = headerViewHolder;
        } else if (viewType == TYPE_TAB_AREA) {
            viewHolder = new AtlasTabAreaViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_tabarea, parent, false), context, pageSource);
            ((AtlasTabAreaViewHolder) viewHolder).setTabClickListener(tabAreaListener);
        } else if (viewType == TYPE_FILTER_AREA) {
            filterAreaViewHolder = new AtlasFilterAreaViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_filterarea, parent, false), context);
            viewHolder = filterAreaViewHolder;
            filterAreaViewHolder.setListener(filterAreaListener);
        } else if (viewType == TYPE_FIELD_TYPE) {
            viewHolder = new AtlasFieldTypeViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_fieldtype, parent, false), context);
        } else if (viewType == TYPE_YOUXUAN_ONLINE_PROJECT) {
            viewHolder = new AtlasYXOnlineProjViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_yxonlineproj, parent, false), context, pageSource);
        } else if (viewType == TYPE_FIND_ALL) {
            viewHolder = new AtlasFindAllViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_findall, parent, false), context);
            ((AtlasFindAllViewHolder) viewHolder).setListener(findAllListener);
        } else if (viewType == TYPE_UNIQ_PROJECT) {
            viewHolder = new AtlasUniqProjViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_uniqproj, parent, false), context, pageSource);
        } else if (viewType == TYPE_TAG_LEVEL2) {
            viewHolder = new AtlasTagLevelViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_taglevel, parent, false), context);
        } else if (viewType == TYPE_TAG_LEVEL3) {
            viewHolder = new AtlasTagLevelViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_taglevel, parent, false), context);
        } else if (viewType == TYPE_RELATED_TAGS) {
            viewHolder = new AtlasTagLevelViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_taglevel, parent, false), context);
        } else if (viewType == TYPE_NEWS) {
            viewHolder = new AtlasNewsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_news, parent, false), context);
        } else if (viewType == TYPE_NONE) {
            // noneHeight is read when the view is created, and again when it is bound.
            View noneView = createNoneView(context, noneHeight);
            viewHolder = new AtlasNoneViewHolder(noneView);
        } else if (viewType == TYPE_EMPTY_DATA) {
            AtlasEmptyDataViewHolder emptyDataViewHolder = new AtlasEmptyDataViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_atlas_empty_data, parent, false));
            viewHolder = emptyDataViewHolder;
        }
        // Any value without a branch above gets a blank row of no height.
        if (viewHolder == null) {
            viewHolder = new AtlasNoneViewHolder(createNoneView(context, 0));
        }
        return viewHolder;
    }

    @NonNull
    private View createNoneView(Context context, int noneHeight) {
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = noneHeight;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AtlasBaseBean item = items.get(position);

        // Tag-level rows receive the full item list before bind, so their holder sees every row
        // and not just its own bean.
        if (holder instanceof AtlasTagLevelViewHolder) {
            ((AtlasTagLevelViewHolder) holder).setItems(items);
        }
        ((BaseViewHolder) holder).bind(item, position);
        // A recycled footer may have been built with an older noneHeight, for example 0 at
        // creation and 240 after a later setItemsWithNoneFooter, so its height is reset on every
        // bind.
        if (getItemViewType(position) == TYPE_NONE) {
            holder.itemView.getLayoutParams().height = noneHeight;
        }
        // Each bind of the tab row, including the full rebind after setItems, passes its tab data
        // to the fragment again.
        if (getItemViewType(position) == TYPE_TAB_AREA) {

            fragment.showTabs(item.getTabArea());

        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type with no branch here, or a null type, keeps RecyclerView.Adapter's default of 0,
        // which onCreateViewHolder turns into a blank row; for example "banner" yields 0 while
        // "news" yields 12.
        AtlasBaseBean item = items.get(position);
        int viewtype = super.getItemViewType(position);
        String type = item.type;
        if ("header".equals(type)) {
            viewtype = TYPE_HEADER;
        } else if ("tabArea".equals(type)) {
            viewtype = TYPE_TAB_AREA;
        } else if ("filterArea".equals(type)) {
            viewtype = TYPE_FILTER_AREA;
        } else if ("fieldType".equals(type)) {
            viewtype = TYPE_FIELD_TYPE;
        } else if ("youxuanOnlineProject".equals(type)) {
            viewtype = TYPE_YOUXUAN_ONLINE_PROJECT;
        } else if ("findAll".equals(type)) {
            viewtype = TYPE_FIND_ALL;
        } else if ("uniqProject".equals(type)) {
            viewtype = TYPE_UNIQ_PROJECT;
        } else if ("tagLevel2".equals(type)) {
            viewtype = TYPE_TAG_LEVEL2;
        } else if ("tagLevel3".equals(type)) {
            viewtype = TYPE_TAG_LEVEL3;
        } else if ("relatedTags".equals(type)) {
            viewtype = TYPE_RELATED_TAGS;
        } else if ("news".equals(type)) {
            viewtype = TYPE_NEWS;
        } else if ("none".equals(type)) {
            viewtype = TYPE_NONE;
        } else if ("emptyData".equals(type)) {
            viewtype = TYPE_EMPTY_DATA;
        }
        return viewtype;
    }

    /**
     * These setters only store the listener, and rows already created keep the one they were
     * given, so call them before the first setItems.
     */
    public void setTabAreaListener(AtlasTabAreaViewHolder.TabClickListener tabAreaListener) {
        this.tabAreaListener = tabAreaListener;
    }

    public void setFilterAreaListener(AtlasFilterAreaViewHolder.OnFilterAreaClickListener filterAreaListener) {
        this.filterAreaListener = filterAreaListener;
    }

    public void setFindAllListener(AtlasFindAllViewHolder.OnFindAllClickListener findAllListener) {
        this.findAllListener = findAllListener;
    }

    public void setHeaderListener(AtlasHeaderViewHolder.OnHeaderActionListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Pushes the filter text and count into the current filter-area row; this does nothing if no
     * such row has been created yet.
     */
    public void updateFilterArea(String resultDesc, int filterNumber) {
        if (null != filterAreaViewHolder) {
            filterAreaViewHolder.bindFilterContent(resultDesc, filterNumber);
        }
    }

    /**
     * The state reaches only the holder, not the header bean, so a later rebind shows the bean's
     * own state again.
     */
    public void updateHeaderFollowState(int followtate) {
        if (null != headerViewHolder) {
            headerViewHolder.setFollowState(followtate);
        }
    }

    /**
     * Like setItems, but it stores the footer height first and appends one "none" bean as the last
     * row. For example, 5 beans and 300 give 6 rows, the last a 300-pixel white spacer. With null
     * data the list is empty and no spacer is added.
     */
    public void setItemsWithNoneFooter(List<AtlasBaseBean> data, int noneHeight) {
        this.noneHeight = noneHeight;
        items.clear();

        if (data != null) {
            items.addAll(data);
            AtlasBaseBean baseBean = new AtlasBaseBean();
            baseBean.setType("none");
            items.add(baseBean);
        }
        notifyDataSetChanged();
    }
}
