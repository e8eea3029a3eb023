/*
 * Builds an identity picker inside one list row: two area choices and one option per identity
 * label, each inflated by hand into a LinearLayout. Clicks record the chosen type in the public
 * fields selectedAreaType and selectedLabelType. They also pass the old and new indices to
 * ViewSelector, and its return value becomes the stored index, so the owner reads the user's
 * choice from this binder after interaction. The same binder state is shared by every row it
 * binds.
 */
package com.quaronix.app.android.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ViewSelector;
import com.quaronix.base.android.model.IndentityInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class IdentityViewBinder extends ItemViewBinder {
    
    /**
     * Cast to Activity to get a layout inflater, so it must be an Activity or binding throws
     * ClassCastException.
     */
    private Context context;
    public String selectedLabelType;
    public String selectedAreaType;
    /**
     * -1 means nothing is chosen yet. Binding a "昵称" label overwrites selectedLabelIndex, while
     * selectedAreaIndex changes only on clicks.
     */
    int selectedLabelIndex=-1;
    int selectedAreaIndex=-1;
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }
    
    public IdentityViewBinder(Context context){
        this.context = context;
    }

    @NonNull
    protected IdentityViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        return new IdentityViewHolder(
                inflater.inflate(R.layout.indentity_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object indentityInfo) {
        bindContent((IdentityViewHolder) holder, (IndentityInfo) indentityInfo);
    }

    /**
     * 真正的数据和view结合的地方
     */
    protected void bindContent(@NonNull final IdentityViewHolder holder,
                               @NonNull final IndentityInfo info) {
        
        // Area rows are rebuilt from scratch on every bind, so clearing first keeps the count at
        // two instead of growing with each rebind.
        holder.areaLayout.removeAllViews();
        for (int i = 0; i < 2; i++) {
             View areaView = ((Activity) context).getLayoutInflater()
                     .inflate(R.layout.item_publish_area_layout, null,
                             false);
            LinearLayout.LayoutParams areaParem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView areaTxt = (TextView)     areaView.findViewById(R.id.area_txt);
                TextView descTxt = (TextView)     areaView.findViewById(R.id.area_dec_txt);
                // Row 0 keeps the texts from the inflated layout; only row 1 is relabelled.
                if(i==1) {
                    areaTxt.setText("水声区");
                    descTxt.setText("内容较轻松、活泼、贴近生活");
                }
                final int areaIndex = i;
                areaTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 0 maps to "wind_default" and index 1 to "water_default". The
                        // selection helper gets the previous index, the clicked index and a last
                        // argument of 0, and its result replaces selectedAreaIndex.
                        if(areaIndex ==0){
                            selectedAreaType = "wind_default";
                        }else if(areaIndex ==1){
                            selectedAreaType = "water_default";
                        }
                        selectedAreaIndex= ViewSelector.selectNestedChild(context,holder.areaLayout,selectedAreaIndex,areaIndex,0);
                    }
                });
                areaParem.setMargins(0, CommonUtils.dpToPx(context,20), 0, 0);
                holder.areaLayout.addView(areaView,areaParem);
        }
       
        // With null info or labels, optionsLayout is not cleared, so a recycled holder keeps its
        // earlier label rows.
        if(info!=null&&info.getLabels()!=null){
            holder.optionsLayout.removeAllViews();
            for(int i=0;i<info.getLabels().size(); ++i){
                View view = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.item_indentity_layout, null,
                                false);
                LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                TextView indentityTxt = (TextView)     view.findViewById(R.id.txt);
                ImageView icon = (ImageView)     view.findViewById(R.id.icon);
                
                // "实名" labels only get the name icon. A "昵称" label becomes the preselected option,
                // setting its index, type, icon and selected background, and if several match, the
                // last one wins.
                if("实名".equals(info.getLabels().get(i).getTypeShort())){
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.name_icon));
                }else if("昵称".equals(info.getLabels().get(i).getTypeShort())){
                        selectedLabelIndex = i ;
                        selectedLabelType = info.getLabels().get(i).getType();
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.nick_icon));
                        view.setBackground(context.getResources().getDrawable(R.drawable.selected_txt_shape));
                }
                // Captured per iteration so each listener reads its own label; the type is taken
                // from info at click time.
                final int selectedItem = i ;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                           selectedLabelType = info.getLabels().get(selectedItem).getType();
                            selectedLabelIndex = ViewSelector.selectChild(context,holder.optionsLayout,selectedLabelIndex,selectedItem);
                    }
                });
                indentityTxt.setText(info.getLabels().get(i).getLabel());
                // Labels get a 10 dp top margin through CommonUtils.dpToPx, while area rows get 20
                // dp.
                labelParam.setMargins(0, CommonUtils.dpToPx(context,10), 0, 0);
                holder.optionsLayout.addView(view,labelParam);
            }
        }
        
    }

    /**
     * Holds the two containers that bindContent refills. Nothing else is cached because their
     * children are built on each bind.
     */
    static class IdentityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout optionsLayout;
        LinearLayout areaLayout;

        public IdentityViewHolder(View itemView) {
            super(itemView);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.indentity_options_layout);
            areaLayout = (LinearLayout) itemView.findViewById(R.id.area_layout);
        }
    }
}
