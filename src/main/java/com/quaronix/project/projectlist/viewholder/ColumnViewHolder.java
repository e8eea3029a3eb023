/*
 * Shows one list row as a grid of entry tiles and sends a tap on a tile to a screen chosen by the
 * tile's type string. bind makes the row fully opaque and calls bindColumns. bindColumns stores
 * the row's flow list and project in fields, and both the inner ColumnGridAdapter and the click
 * listener read those fields. The adapter is attached to the grid only after the fields are set,
 * because getCount and getView read them. A tap first records an entrance click. It then navigates
 * directly, launches a mini program, or picks a path that falls through to a shared tail that adds
 * brand or id extras.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.imageloader.EtherImageLoader;
import com.quaronix.base.android.model.ColumnGridInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ColumnViewHolder extends BaseProjectViewHolder<DataProject> {
    private MyGridView gridView;
    private ColumnGridAdapter gridAdapter;
    /**
     * Tile list from the most recent successful bind. The adapter and the click listener share it,
     * so tap positions resolve against whatever list is stored at tap time.
     */
    private List<ColumnGridInfo> columnInfos;

    private ProjectListAdapter projectAdapter;
    private Context columnContext;
    /**
     * Read by the adapter's getView for prefecture dot info. The click listener uses the
     * bindColumns parameter instead.
     */
    private DataProject project;

    public ColumnViewHolder(View itemView, Context context, ProjectListAdapter projectAdapter) {
        super(itemView, context);
        gridView = (MyGridView) itemView.findViewById(R.id.columnGrid);
        // Created once per holder and reused across binds. Its data comes from the outer fields,
        // not from constructor arguments.
        gridAdapter = new ColumnGridAdapter(context);
        columnContext = context;
        this.projectAdapter = projectAdapter;
    }

    @Override
    public void bind(DataProject data, int position) {
        //处理UI
        itemView.setAlpha(1);

        //分发事件处理
        bindColumns(data);
    }

    //处理业务逻辑
    private void bindColumns(final DataProject project) {
        // Without column info or a flow list, the method returns before touching the grid, so any
        // tiles, adapter and listener from an earlier bind stay in place.
        if (project.getColumnInfo() == null || project.getColumnInfo().getFlow() == null) {
            return;
        }

        //设置入口数据
        columnInfos = project.getColumnInfo().getFlow();
        this.project = project;

        // Setting the adapter again on each bind makes the grid re-read getCount and getView
        // against the newly stored columnInfos.
        gridView.setAdapter(gridAdapter);
        if (project.getColumnInfo().getLayout() != null) {
            // The column count comes from the layout info. When the layout is null, the grid keeps
            // whatever column count it already had.
            gridView.setNumColumns(project.getColumnInfo().getLayout().getColumn());
        }

        //设置点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {

                // Tracking runs before the type dispatch, so every tap is counted, including taps
                // that later return without navigating. A type matching no case leaves uri null,
                // so the tap only records this event.
                trackEntranceClick(position);

                Bundle bundle = new Bundle();
                String uri = null;
                switch (columnInfos.get(position).getType()) {
                    case "daily_new": {
                        // Reports whether this tile currently has a red-dot notice. The statistic
                        // id comes from the hosting BaseActivity, or 0 when the context is not
                        // one.
                        String noticeState = hasNoticeDot(project, columnInfos, position)
                                ? "with_notice" : "without_notice";
                        if (columnContext instanceof BaseActivity) {
                            int statisticId = ((BaseActivity) columnContext).statisticId;
                            StatisticReporter.getInstance(columnContext).addActionStatEvent
                                    ("click_daily_prefecture", "click", noticeState, statisticId);
                        } else {
                            StatisticReporter.getInstance(columnContext).addActionStatEvent
                                    ("click_daily_prefecture", "click", noticeState, 0);
                        }

                        uri = "/projectlist/dailyproject";
                        break;
                    }
                    case "top": {
                        uri = "/projectlist/topproject";
                        break;
                    }
                    case "agent_121": {
                        uri = "/projectlist/recommendproject";

                        break;
                    }
                    case "agent_rss": {
                        uri = "/projectlist/agentsubproject";

                        break;
                    }
                    case "elite": {
                        uri = "/projectlist/eliteproject";

                        break;
                    }
                    case "brand": {
                        uri = "/projectlist/brandColumnProject";

                        break;
                    }
                    // Navigates right away and leaves uri null, so the shared tail below adds no
                    // extras and does not navigate again.
                    case "agent_find": {
                        RouteHelper.navigateToPath("/main/find_more", columnContext);

                        break;
                    }
                    case "friend_find": {
                        RouteHelper.navigateToPath("/search/socialdev", columnContext);

                        break;
                    }
                    case "prefecture": {
                        // A prefecture tile without data does nothing beyond the tracking event.
                        // With data, the request URL and title are set here, and the shared tail
                        // may still add brand or id extras.
                        if (columnInfos.get(position).getData() == null) {
                            return;
                        }
                        uri = "/projectlist/generalcolumn";
                        bundle.putString("request_url",
                                columnInfos.get(position).getData().getRequestUrl());
                        bundle.putString("BUNDLE_KEY_TITLE",
                                columnInfos.get(position).getData().getBrandTitle());
                        break;
                    }
                    case "item_list": {
                        // Always returns, so the shared tail never runs for this type. Navigation
                        // happens only when both data and request data exist. The request data is
                        // sent as a JSON string, and brand_id carries the data's type number.
                        if (columnInfos.get(position).getData() != null
                                && columnInfos.get(position).getData().getRequestData() != null) {
                            bundle.putString("request_url",
                                    columnInfos.get(position).getData().getRequestUrl());
                            bundle.putString(
                                    "BUNDLE_KEY_REQUEST_DATA",
                                    JsonUtils.toExposedJson(
                                            columnInfos.get(position).getData().getRequestData()));
                            bundle.putString("BUNDLE_KEY_TITLE",
                                    columnInfos.get(position).getData().getBrandTitle());
                            bundle.putInt("brand_id",
                                    columnInfos.get(position).getData().getType());

                            uri = "/main/city_or_field_label";
                            RouteHelper.navigateForResult(bundle, uri, -1, columnContext);

                        }

                        return;
                    }
                    case "webview": {
                        // The link URL and search flag go into the bundle. A tile without data
                        // returns without navigating.
                        if (columnInfos.get(position).getData() != null) {
                            bundle.putString("BUNDLE_KEY_WEB_URL",
                                    columnInfos.get(position).getData().getLinkUrl());
                            bundle.putString("NEED_SEARCH",
                                    columnInfos.get(position).getData().getNeedSearch());
                            uri = "/main/webiewforjs";

                            RouteHelper.navigateWithBundle(bundle, uri, columnContext);
                        }

                        return;
                    }

                    case "rp_top":{
                        if (columnInfos == null || columnInfos.get(position) == null) return;

                        // Records the click under the elite prefecture event with the notice
                        // state. It then passes the tile's own id as prefecture_id to the target
                        // screen.
                        String noticeState = hasNoticeDot(project, columnInfos, position) ? "with_notice" : "without_notice";
                        if (columnContext instanceof BaseActivity) {
                            int statisticId = ((BaseActivity) columnContext).statisticId;
                            StatisticReporter.getInstance(columnContext).addActionStatEvent("click_elite_prefecture", "click", noticeState, statisticId);
                        } else {
                            StatisticReporter.getInstance(columnContext).addActionStatEvent("click_elite_prefecture", "click", noticeState, 0);
                        }

                        bundle.putString("prefecture_id", columnInfos.get(position).getId());

                        uri = "/projectlist/rp_top";
                        RouteHelper.navigateForResult(bundle, uri, -1, columnContext);
                        return;
                    }

                    case "miniprogram": {
                        // Delegates to launchMiniProgram when data is present. Either way it
                        // returns before the shared tail.
                        if (columnInfos.get(position).getData() != null) {
                            launchMiniProgram(columnContext, columnInfos.get(position).getData());
                        }
                        return;
                    }
                }

                // Shared tail for the cases that break with a path set. A brand id takes priority
                // over the numeric type.
                if (uri != null) {
                    if (columnInfos.get(position).getData() != null && !TextUtils.isEmpty(columnInfos.get(position).getData().getBrandId())) {
                        int brandId = -1;
                        try {
                            // Example: brand id "12" gives brand_id 12. A non-numeric value is
                            // caught here, leaving brandId at -1, and the brand extras are still
                            // added.
                            brandId = Integer.parseInt(columnInfos.get(position).getData().getBrandId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        bundle.putInt("brand_id", brandId);
                        bundle.putString("brand_title", columnInfos.get(position).getData().getBrandTitle());
                    } else if (columnInfos.get(position).getData() != null && columnInfos.get(position).getData().getType() >= 0) {
                        bundle.putInt("id", columnInfos.get(position).getData().getType());
                        bundle.putString("title", columnInfos.get(position).getData().getBrandTitle());
                    }

                    RouteHelper.navigateForResult(bundle, uri, -1, columnContext);
                }
            }
        });
    }

    /**
     * 小程序跳转
     */
    private void launchMiniProgram(Context context, ColumnGridInfo.DataInfo data) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // TextUtils.isEmpty is true for both null and "", so userName and path fall back to "" in
        // either case.
        req.userName = TextUtils.isEmpty(data.getUserName()) ? "" : data.getUserName();
        req.path = TextUtils.isEmpty(data.getPath()) ? "" : data.getPath();
        // Maps the data's type onto the request field: 1 stays 1, 2 stays 2, and 3 or any other
        // value becomes 0.
        switch (data.getMiniprogramType()) {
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
        api.sendReq(req);
    }


    private void trackEntranceClick(int position) {

        // A null or empty tile name is reported as "", so the detector always receives a non-null
        // subtype.
        String name = "";
        if (!TextUtils.isEmpty(columnInfos.get(position).getName())) {
            name = columnInfos.get(position).getName();
        }
        DetectorInfoManager.getInstance(columnContext).createWithSubtype(
                "ENTRANCE_CLICK", name);

    }

    /*
    * 判断是否有小红点显示提醒 true有 false没有
    * */
    private boolean hasNoticeDot(DataProject data, List<ColumnGridInfo> columnInfos, int position) {
        // A tile has a notice when some dot entry's type equals "PREFECTURE_" plus the tile id and
        // that entry's value is non-empty. For example, tile id "7" matches type "PREFECTURE_7".
        // An empty tile id or an empty dot list gives false.
        List<DotInfo> dotInfos = data.getPrefectureDotInfo();
        if (TextUtils.isEmpty(columnInfos.get(position).getId()) || dotInfos == null || dotInfos.size() == 0) {
            return false;
        }
        for (int i = 0; i < dotInfos.size(); i++) {
            if (("PREFECTURE_" + columnInfos.get(position).getId()).equals(dotInfos.get(i).getType()) && !TextUtils.isEmpty(dotInfos.get(i).getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the outer holder's columnInfos and project fields directly instead of holding its own
     * copy, so it always reflects the last bind.
     */
    private class ColumnGridAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Overwritten on every getView call from the bound project, and only read within that
         * call.
         */
        List<DotInfo> dotInfos;

        public ColumnGridAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            return columnInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return columnInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since the tiles carry no stable numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColumnItemHolder holder = null;
            // A new view is inflated only when none is offered for reuse. Its child views are
            // cached in a ColumnItemHolder tag so a reused view skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(context).inflate(R.layout.column_item_layout_fa, parent, false);
                holder = new ColumnItemHolder();
                holder.typeText = (TextView) convertView.findViewById(R.id.type_txt);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
                holder.tipText = (TextView) convertView.findViewById(R.id.tip_txt);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ColumnItemHolder) convertView.getTag();
            }

            Uri iconUri = Uri.parse(columnInfos.get(position).getLogo());
            holder.iconImage.setImageURI(iconUri);

            // The Glide-mode loader shows failure_image while the logo URL loads, and displays the
            // result into the same icon view.
            EtherImageLoader.Builder.with(context)
                    .setUrl(columnInfos.get(position).getLogo())
                    .setPlaceholder(R.mipmap.failure_image)
                    .build(EtherImageLoader.ImageLoaderMode.GLIDE).display(holder.iconImage);

            holder.nameText.setText(columnInfos.get(position).getName());
            // The tip is hidden before the dot lookup, so a reused tile never keeps the previous
            // tile's tip when no dot matches.
            holder.tipText.setVisibility(View.GONE);

            // The type tag shows only when needSource is exactly the string "1". Any other value,
            // or missing data, hides it.
            if (columnInfos.get(position).getData() != null
                && "1".equals(columnInfos.get(position).getData().getNeedSource())) {
                holder.typeText.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setVisibility(View.GONE);
            }

            // Uses the same matching rule as hasNoticeDot. Here the first matching entry's value
            // becomes the visible tip text, and the lookup stops there.
            dotInfos = project.getPrefectureDotInfo();
            if (TextUtils.isEmpty(columnInfos.get(position).getId()) || dotInfos == null || dotInfos.size() == 0) {
                return convertView;
            }

            for (int i = 0; i < dotInfos.size(); i++) {
                if (("PREFECTURE_" + columnInfos.get(position).getId()).equals(dotInfos.get(i).getType()) && !TextUtils.isEmpty(dotInfos.get(i).getValue())) {
                    holder.tipText.setText(dotInfos.get(i).getValue());
                    holder.tipText.setVisibility(View.VISIBLE);
                    return convertView;
                }
            }
            return convertView;
        }

        class ColumnItemHolder {
            TextView typeText;
            TextView nameText;
            TextView tipText;
            ImageView iconImage;
            RelativeLayout itemLayout;
        }
    }
}
