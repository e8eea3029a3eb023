/*
 * Renders one section of a field-picking screen: a title, a hint, a "change another group" link
 * and a grid of chips backed by fieldList. bindData copies the section's items into fieldList and
 * sets hint and link visibility by section type. A chip tap sends a subscribe toggle for that item
 * and then handles it locally by section type. "focused" removes the chip and posts it with code
 * 42, "hotField" marks it selected, removes it and posts it with code 43, and any other type
 * toggles it under the "不限" exclusivity rule and posts code 31. The grid adapter and all handlers
 * share the one fieldList.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChoseStarFieldItemHolder extends RecyclerView.ViewHolder {


    /**
     * Supplied by the caller rather than taken from the item view; used for the title drawable and
     * the tracking manager.
     */
    private Context context;
    /**
     * The only list the grid adapter reads. bindData replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    private List<StarFieldInfo.FieldInfo> fieldList;
    private TextView titleView;
    private TextView remindView;
    private MyGridView gridView;
    private StarFieldAdapter adapter;
    /**
     * The last bound section; its type picks the click branch. While it is null (before binding,
     * or after a null bind), chip taps do nothing.
     */
    private StarFieldInfo starFieldInfo;
    private String focusedType = "focused"; // 已经关注的标签
    private String hotFieldType = "hotField"; // 热门推荐
    private LinearLayout changeOtherLayout;
    /**
     * Chip name that cannot be selected together with any other chip in the default branch.
     */
    private String unlimitedLabel = "不限";

    public ChoseStarFieldItemHolder(Context parentContext, View itemView) {

        super(itemView);
        context = parentContext;
        titleView = (TextView) itemView.findViewById(R.id.rss_title);
        remindView = (TextView) itemView.findViewById(R.id.tv_action_remind);
        changeOtherLayout = (LinearLayout) itemView.findViewById(R.id.ll_change_other);
        Drawable drawable = ContextCompat.getDrawable(parentContext, R.mipmap.icon_filter_left);
        // setCompoundDrawables draws with the drawable's own bounds, so a 2 dp by 15 dp box is set
        // explicitly here.
        drawable.setBounds(0, 0, CommonUtils.dpToPx(parentContext, 2), CommonUtils.dpToPx(parentContext, 15));
        titleView.setCompoundDrawables(drawable, null, null, null);
        // Raw pixels, not dp.
        titleView.setCompoundDrawablePadding(10);
        fieldList = new ArrayList<>();
        gridView = (MyGridView) itemView.findViewById(R.id.rssGridView);
        adapter = new StarFieldAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The request and the local handlers both read fieldList at the tapped position,
                // so they pick the same item.
                if (null != starFieldInfo) {
                    // The request goes out first because removeField and moveToHotField take the
                    // item out of fieldList, after which the same position would name another chip
                    // or none.
                    if (fieldList.get(position) != null) {
                        toggleFieldSubscription(fieldList.get(position));
                    }
                    if (focusedType.equals(starFieldInfo.getType())) { // 已经关注的标签
                        removeField(position);
                    } else if (hotFieldType.equals(starFieldInfo.getType())) { // 热门推荐
                        moveToHotField(position);
                    } else {
                        onFieldClicked(position);
                    }
                }

            }
        });
        changeOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAnotherGroup();
                // Code 62 is posted with no payload, after the tracking event is saved.
                EventBus.getDefault().post(new ResponseResult(62));
            }
        });
    }

    private void reportAnotherGroup() {
        DetectorInfo detectorInfo = DetectorInfoManager.getInstance(context).createWithSubtype("SUBS_MANAGE_ACTION", "ANNOTHER_GROUP");
        DetectorInfoManager.getInstance(context).saveSafely(detectorInfo);
    }

    /**
     * Stored in each grid cell's tag so a recycled cell reuses its found TextView.
     */
    public static class TextViewHolder {

        public TextView titleView;
    }

    /**
     * Non-static inner class, so it reads the holder's fieldList directly and sees every change
     * the click handlers make.
     */
    public class StarFieldAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getFieldItem(position);
        }

        @Override
        public int getCount() {
            return fieldList.size();
        }

        public StarFieldInfo.FieldInfo getFieldItem(int position) {
            return fieldList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids shift whenever a chip is removed.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            TextViewHolder textViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_rss_item_content, parent, false);
                textViewHolder = new TextViewHolder();
                textViewHolder.titleView = (TextView) view.findViewById(R.id.txt_rss_item);
                view.setTag(textViewHolder);
            } else {
                textViewHolder = (TextViewHolder) view.getTag();
            }

            // A recycled view whose tag is unset yields null and is returned without binding.
            if (null == textViewHolder) return view;
            if (fieldList.get(position) != null) {
                textViewHolder.titleView.setText(fieldList.get(position).getName());
                // Status 1 gives the selected background; any other value is drawn unselected.
                if (fieldList.get(position).getStatus() == 1) {
                    textViewHolder.titleView.setBackgroundResource(R.drawable.rss_item_selected);
                } else {
                    textViewHolder.titleView.setBackgroundResource(R.drawable.rss_item_unseleted);
                }
            }
            return view;
        }
    }

    /**
     * Asks the server for the opposite of the current status (1 becomes 0, anything else becomes
     * 1), sending the item's id, flag and the user token. Both callbacks are empty, so the local
     * list is changed without waiting for the result and is not touched by it.
     */
    private void toggleFieldSubscription(StarFieldInfo.FieldInfo fieldInfo) {
        int newStatus = 0;
        if (fieldInfo.getStatus() == 1) {
            newStatus = 0;
        } else {
            newStatus = 1;
        }
        FocusTagApi.singleSubscribe(fieldInfo.getId(), newStatus, fieldInfo.getFlag(), AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> res) {
            }
        });

    }

    /**
     * Called only with unlimitedLabel or "". Tapping a selected chip just deselects it. Selecting
     * a chip applies exclusivity: with [不限=1, A=0, B=0], tapping A gives [0, 1, 0]; tapping 不限
     * then clears A and B. selection is tested inside the loop, so either rule runs over the whole
     * list.
     */
    private void updateSelection(String selection, int position) {
        if (fieldList.get(position).getStatus() == 1) {
            fieldList.get(position).setStatus(0);
        } else {
            fieldList.get(position).setStatus(1);
            // 清除其他项选择
            for (int i = 0; i < fieldList.size(); i++) {
                if (unlimitedLabel.equals(selection)) {
                    if (i != position && 1 == fieldList.get(i).getStatus()) {
                        fieldList.get(i).setStatus(0);
                    }
                } else {
                    // 清除 “不限” 选择
                    if (unlimitedLabel.equals(fieldList.get(i).getName()) && 1 == fieldList.get(i).getStatus()) {
                        fieldList.get(i).setStatus(0);
                    }

                }
            }
        }
    }

    /**
     * A chip with a null or empty name is not toggled, but the grid still refreshes and code 31 is
     * still posted.
     */
    private void onFieldClicked(int position) {
        if (null != fieldList.get(position) && !TextUtils.isEmpty(fieldList.get(position).getName())) {
            if (unlimitedLabel.equals(fieldList.get(position).getName())) {
                updateSelection(unlimitedLabel, position);
            } else {
                updateSelection("", position);
            }
        }

        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ResponseResult(31));
    }

    /**
     * Marks the chip selected and tags its origin as HOT before removing it, so the posted item
     * carries those values. The hint is hidden once the section runs out of chips.
     */
    private void moveToHotField(int position) {
        StarFieldInfo.FieldInfo fieldInfo = this.fieldList.get(position);
        fieldInfo.setStatus(1);
        fieldInfo.setWhereFrom("HOT");
        ArrayList<StarFieldInfo.FieldInfo> moveList = new ArrayList<>();
        // remove returns the same object already held, so fieldInfo keeps its changes.
        fieldInfo = this.fieldList.remove(position);
        adapter.notifyDataSetChanged();
        moveList.add(fieldInfo);
        if (this.fieldList.size() == 0) {
            this.remindView.setVisibility(View.GONE);
        } else {
            this.remindView.setVisibility(View.VISIBLE);
        }
        // Posts code 43 with a one-item list containing the moved chip.
        EventBus.getDefault().post(new ResponseResult(43, moveList));
    }

    /**
     * Used for the focused section. The removed chip is posted unchanged with code 42; only the
     * server request toggled its status.
     */
    private void removeField(int position) {
        ArrayList<StarFieldInfo.FieldInfo> toMoveList = new ArrayList<>();
        toMoveList.add(fieldList.remove(position));
        adapter.notifyDataSetChanged();
        if (this.fieldList.size() == 0) {
            this.remindView.setVisibility(View.GONE);
        } else {
            this.remindView.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(new ResponseResult(42, toMoveList));
    }

    /**
     * The section is stored even when null, which disables taps while leaving the earlier views on
     * screen.
     */
    public void bindData(StarFieldInfo starFieldInfo) {
        this.starFieldInfo = starFieldInfo;
        if (null == starFieldInfo) return;

        String name = starFieldInfo.getName();
        String type = starFieldInfo.getType();
        List<StarFieldInfo.FieldInfo> fieldInfoList = starFieldInfo.getData();
        // Title, hint and link are updated only when both type and name are non-empty; otherwise
        // the previous binding's values stay.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)) {
            titleView.setText(name);

            if (focusedType.equals(type) && fieldInfoList != null && fieldInfoList.size() > 0) {
                remindView.setVisibility(View.VISIBLE);
                changeOtherLayout.setVisibility(View.GONE);
                remindView.setText("（点击取消）");
            } else if (hotFieldType.equals(type) && fieldInfoList != null && fieldInfoList.size() > 0) {
                remindView.setVisibility(View.VISIBLE);
                remindView.setText("（点击选中）");
                changeOtherLayout.setVisibility(View.VISIBLE);
            } else {
                remindView.setVisibility(View.GONE);
                changeOtherLayout.setVisibility(View.GONE);
            }
        }

        // The size test holds for any non-null list, so an empty list also clears the grid; a null
        // list leaves the previous chips.
        if (fieldInfoList != null && fieldInfoList.size() >= 0) {
            fieldList.clear();
            fieldList.addAll(fieldInfoList);
            // Re-setting the adapter makes the grid drop its current cells and build them again.
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Code 31 is posted on every non-null bind, whether or not the list changed.
        EventBus.getDefault().post(new ResponseResult(31));
    }
}
