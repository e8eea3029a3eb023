/*
 * Runs the search-filter drawer for ProjectResultsActivity. It loads filter sections through
 * ProjectSearchManager and shows them in a RecyclerView through EtherBaseAdapter. It then turns
 * the selected entries into a count and comma-joined name strings passed to activity.applyFilters.
 * The adapter's item list is the shared state: selectSubFilter, restoreCityFilter,
 * removeFilterSection and clearAllFilters each build a new list from it, hand it back with
 * setItems and then call updateSelection, so the count badge and the activity stay in step with
 * the list. The first "city" section found at load time is kept aside so restoreCityFilter can put
 * it back after it has been removed.
 */
package com.quaronix.app.android.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.ProjectResultsActivity;
import com.quaronix.app.android.search.manager.ProjectSearchManager;
import com.quaronix.app.android.search.model.SearchFilterModel;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.commonlib.base.EtherBaseAdapter;
import com.quaronix.commonlib.base.ContextHolder;
import com.quaronix.commonlib.base.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the adapter's ContextHolder: provideData hands out the fragment itself and
 * provideContext the host activity.
 */
public class ProjectFilterFragment extends BaseFragment implements View.OnClickListener,ContextHolder{

    private static final String TAG = "ProjectFilterFragment";

    /**
     * Holds the current list of filter sections; each rebuild in this class replaces its items as
     * a whole through setItems rather than editing them in place.
     */
    public EtherBaseAdapter adapter;
    private DrawerLayout drawerLayout;
    public RecyclerView recyclerView;

    private TextView clearView;
    private RelativeLayout confirmLayout;
    private TextView countView;

    /**
     * First section of type "city" from the last successful load, or null if there was none;
     * restoreCityFilter re-adds this same object, so the selection states it holds carry over.
     */
    private SearchFilterModel cityModel;


    /**
     * Set in onCreateView by casting getActivity(), so hosting this fragment in any other activity
     * fails there with ClassCastException; until then it is null.
     */
    private ProjectResultsActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (ProjectResultsActivity) getActivity();
        View v = inflater.inflate(R.layout.search_fragment_project_filter,container,false);
        // Views must exist before loading starts, because the load callback writes into the
        // adapter that initViews creates.
        initViews(v);
        loadFilterData();
        return v;
    }

    private void initViews(View v){

        clearView = (TextView) v.findViewById(R.id.tv_clear_filter);
        confirmLayout = (RelativeLayout) v.findViewById(R.id.ll_confirm_filter);
        countView = (TextView) v.findViewById(R.id.tv_number);

        clearView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) v.findViewById(R.id.rv_search_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new EtherBaseAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadFilterData(){
        // Results arrive through the callback; a null list leaves the drawer as it was, and a
        // failure is only logged.
        ProjectSearchManager.getInstance().loadFilters(new ProjectSearchManager.FilterCallback<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> filters) {
                if(filters!=null){

                    // Only the first "city" section is saved; the full list, including any item
                    // that is not a SearchFilterModel, still goes to the adapter.
                    for (BaseItem item:filters) {
                        if(item instanceof SearchFilterModel){
                            SearchFilterModel model = (SearchFilterModel) item;
                            if("city".equals(model.getType())){
                                cityModel = model;
                                break;
                            }
                        }
                    }

                    adapter.setItems(filters);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.error(TAG,"get project search filters error",throwable);
            }
        });
    }

    /**
     * The layout given here is the one the confirm button closes, so this must be called before
     * that button is tapped.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout = drawerLayout;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_clear_filter:
                clearAllFilters();
                break;
            case R.id.ll_confirm_filter:
                drawerLayout.closeDrawer(Gravity.END);
                break;
        }
    }

    @Override
    public Object provideData() {
        return this;
    }

    /**
     * Returns null until onCreateView has stored the host activity.
     */
    public Context provideContext() {
        return activity;
    }

    /**
     * Rebuilds the list so the sub-tag section reflects the entry at position in filters. Every
     * other filter section is kept, the old "subTag" section is dropped, and a new one is added
     * from the entry's sub-list if that sub-list is non-empty. Items that are not
     * SearchFilterModel are dropped, and an out-of-range position throws from List.get.
     */
    public void selectSubFilter(SearchFilterModel filters,int position){
        SearchFilterModel.ListModel listModel = filters.getList().get(position);

        List<BaseItem> items = new ArrayList<>();
        // Carries the status of the old sub-tag section over to the new one; it stays 0 when there
        // was no old section.
        int status = 0;

        if(adapter.getItems()!=null&&adapter.getItems().size()>0){
            for (BaseItem item: adapter.getItems()) {
                if(item instanceof SearchFilterModel){
                    SearchFilterModel model = (SearchFilterModel) item;
                    if(!"subTag".equals(model.getType())){
                        items.add(model);
                    }else{
                        status = model.getStatus();
                    }
                }
            }
        }

        List<SearchFilterModel.ListModel> subTags = listModel.getSubList();
        if(subTags!=null&&subTags.size()>0){
            SearchFilterModel subTagsModel = new SearchFilterModel();

            if(subTags.size()>=1){
                String name = subTags.get(0).getName();
                // A leading "全部" entry with id "0" and status 1 is inserted when missing. The
                // insert changes the list returned by getSubList rather than a copy made here.
                if(!"全部".equals(name)){
                    SearchFilterModel.ListModel tag = new SearchFilterModel.ListModel();
                    tag.setId("0");
                    tag.setName("全部");
                    tag.setStatus(1);
                    subTags.add(0,tag);
                }
            }

            subTagsModel.setType("subTag");
            subTagsModel.setList(subTags);
            subTagsModel.setTitle("子领域");
            // Order 1 fixes where the section lands after the sort; with other sections at orders
            // 0, 2 and 3, it becomes the second section.
            subTagsModel.setOrder(1);
            subTagsModel.setStatus(status);

            items.add(subTagsModel);
        }

        /**按照oder排序**/
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOrder((BaseItem)o1,((BaseItem)o2));
            }
            public int compareOrder(BaseItem s1, BaseItem s2) {
                return ((SearchFilterModel)s1).getOrder().compareTo(((SearchFilterModel)s2).getOrder());
            }
        });

        adapter.setItems(items);

        // Publishes the new count and name strings for the rebuilt list.
        updateSelection();
    }

    /**
     * Puts the section saved by loadFilterData back in its ordered place, replacing any "city"
     * section currently shown. cityModel is null if no "city" section was loaded, and then no
     * section is put back.
     */
    public void restoreCityFilter(){
        // The list is built afresh: non-"city" filter sections are copied, items that are not
        // SearchFilterModel are dropped, and any city section now shown is discarded so the saved
        // one is not listed twice.
        List<BaseItem> items = new ArrayList<>();
        if(adapter.getItems()!=null&&adapter.getItems().size()>0){
            for (BaseItem item: adapter.getItems()) {
                if(item instanceof SearchFilterModel){
                    SearchFilterModel model = (SearchFilterModel) item;
                    if(!"city".equals(model.getType())){
                        items.add(model);
                    }
                }
            }
        }

        if(cityModel!=null){
            items.add(cityModel);
        }
        /**按照oder排序**/
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareOrder((BaseItem)o1,((BaseItem)o2));
            }
            public int compareOrder(BaseItem s1, BaseItem s2) {
                return ((SearchFilterModel)s1).getOrder().compareTo(((SearchFilterModel)s2).getOrder());
            }
        });

        adapter.setItems(items);

        updateSelection();
    }

    /**移除指定类型的筛选项**/
    public void removeFilterSection(String type){
        // A null or empty type does nothing.
        if(TextUtils.isEmpty(type)){
            return;
        }
        // With an empty adapter list nothing is rebuilt and updateSelection is not called;
        // otherwise items that are not SearchFilterModel are dropped along with the removed type.
        if(adapter.getItems()!=null&&adapter.getItems().size()>0) {
            List<BaseItem> items = new ArrayList<>();
            for (BaseItem item : adapter.getItems()) {
                if (item instanceof SearchFilterModel) {
                    SearchFilterModel model = (SearchFilterModel) item;
                    if (!type.equals(model.getType())) {
                        items.add(model);
                    }
                }
            }

            adapter.setItems(items);

            updateSelection();
        }

    }

    /**
     * Reads the selection from the adapter's sections, shows the number of chosen entries in
     * countView, and passes that count plus one comma-joined name string for each of tag, stage,
     * country, city and subTag to the activity.
     */
    public void updateSelection(){
        String tagValue = "";
        StringBuffer tagBuffer = new StringBuffer();
        String stageValue = "";
        StringBuffer stageBuffer = new StringBuffer();
        String countryValue = "";
        StringBuffer countryBuffer = new StringBuffer();
        String cityValue = "";
        StringBuffer cityBuffer = new StringBuffer();
        String subTagValue = "";
        StringBuffer subTagBuffer = new StringBuffer();

        // Counts the selected entries of every section, including sections whose type has no
        // string below, but never counts "全部" entries.
        int count = 0;

        if(adapter.getItems()!=null&&adapter.getItems().size()>0){
            for ( BaseItem item:adapter.getItems()) {
                if(item instanceof SearchFilterModel){
                    SearchFilterModel model = (SearchFilterModel) item;
                    List<SearchFilterModel.ListModel> list = model.getList();
                    if(list!=null&&list.size()>0){
                        for (SearchFilterModel.ListModel listModel:list) {
                            // Each selected entry appends its name and a comma, while a selected
                            // "全部" entry appends only the comma. Example: a "tag" section with A
                            // and B selected builds "A,B," and raises count by 2.
                            if(listModel.getStatus()==1){
                                if(!"全部".equals(listModel.getName()))
                                    count++;

                                if("tag".equals(model.getType())){
                                    tagBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("stage".equals(model.getType())){
                                    stageBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("country".equals(model.getType())){
                                    countryBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("city".equals(model.getType())){
                                    cityBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("subTag".equals(model.getType())){
                                    subTagBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }

                            }
                        }
                    }
                }
            }

            // Cutting at the last comma drops the trailing one: "A,B," becomes "A,B", and "," from
            // a lone "全部" selection becomes an empty string.
            if(tagBuffer.indexOf(",")!=-1){
                tagValue = tagBuffer.substring(0,tagBuffer.lastIndexOf(","));
            }
            if(stageBuffer.indexOf(",")!=-1){
                stageValue = stageBuffer.substring(0,stageBuffer.lastIndexOf(","));
            }
            if(countryBuffer.indexOf(",")!=-1){
                countryValue = countryBuffer.substring(0,countryBuffer.lastIndexOf(","));
            }
            if(cityBuffer.indexOf(",")!=-1){
                cityValue = cityBuffer.substring(0,cityBuffer.lastIndexOf(","));
            }
            if(subTagBuffer.indexOf(",")!=-1){
                subTagValue = subTagBuffer.substring(0,subTagBuffer.lastIndexOf(","));
            }
        }

        // The badge is hidden when nothing but "全部" entries is selected.
        if(count==0){
            countView.setVisibility(View.GONE);
        }else{
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }

        // The same count and strings shown in the drawer drive the activity's filtering.
        if(activity!=null){
            activity.applyFilters(count,tagValue,stageValue,countryValue,cityValue,subTagValue);
        }
    }

    /**
     * Resets each section other than sub-tag so that only its "全部" entries are selected, resets
     * its entries' sub-lists the same way, and drops the sub-tag section and any item that is not
     * SearchFilterModel before republishing.
     */
    private void clearAllFilters(){
        // An empty adapter list leaves everything as it is, and updateSelection is not called.
        if(adapter.getItems()!=null&&adapter.getItems().size()>0){
            List<BaseItem> items = new ArrayList<>();
            for ( BaseItem item:adapter.getItems()) {
                if(item instanceof  SearchFilterModel){
                    SearchFilterModel model = (SearchFilterModel) item;
                    if(!"subTag".equals(model.getType())){

                        if(model.getList()!=null&&model.getList().size()>0){
                            for (SearchFilterModel.ListModel listModel:model.getList()) {
                                if("全部".equals(listModel.getName())){
                                    listModel.setStatus(1);
                                }else{
                                    listModel.setStatus(0);
                                }
                                // Sub-lists are reset too because selectSubFilter builds the
                                // sub-tag section from these getSubList entries, so their old
                                // states would otherwise return with the next sub-tag selection.
                                if(listModel.getSubList()!=null&&listModel.getSubList().size()>0){
                                    for(SearchFilterModel.ListModel subTagModel : listModel.getSubList()){
                                        if("全部".equals(subTagModel.getName())){
                                            subTagModel.setStatus(1);
                                        }else{
                                            subTagModel.setStatus(0);
                                        }
                                    }
                                }
                            }
                        }

                        // The section object is reused with its entries reset, not replaced.
                        items.add(model);

                    }

                }
            }

            adapter.setItems(items);

            updateSelection();

        }
    }

    /**
     * Performs the same computation and calls as updateSelection: it counts selected entries other
     * than "全部", joins the names for each section type, updates countView and calls applyFilters.
     */
    private void syncSelection(){
        String tagValue = "";
        StringBuffer tagBuffer = new StringBuffer();
        String stageValue = "";
        StringBuffer stageBuffer = new StringBuffer();
        String countryValue = "";
        StringBuffer countryBuffer = new StringBuffer();
        String cityValue = "";
        StringBuffer cityBuffer = new StringBuffer();
        String subTagValue = "";
        StringBuffer subTagBuffer = new StringBuffer();

        int count = 0;

        if(adapter.getItems()!=null&&adapter.getItems().size()>0){
            for ( BaseItem item:adapter.getItems()) {
                if(item instanceof SearchFilterModel){
                    SearchFilterModel model = (SearchFilterModel) item;
                    List<SearchFilterModel.ListModel> list = model.getList();
                    if(list!=null&&list.size()>0){
                        for (SearchFilterModel.ListModel listModel:list) {
                            // Only entries with status 1 count as selected; any other status value
                            // is ignored.
                            if(listModel.getStatus()==1){
                                if(!"全部".equals(listModel.getName()))
                                    count++;

                                if("tag".equals(model.getType())){
                                    tagBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("stage".equals(model.getType())){
                                    stageBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("country".equals(model.getType())){
                                    countryBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("city".equals(model.getType())){
                                    cityBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }
                                if("subTag".equals(model.getType())){
                                    subTagBuffer.append("全部".equals(listModel.getName())?"":listModel.getName()).append(",");
                                }

                            }
                        }
                    }
                }
            }

            // As in updateSelection, removing the last comma turns a buffer such as "A," into "A".
            if(tagBuffer.indexOf(",")!=-1){
                tagValue = tagBuffer.substring(0,tagBuffer.lastIndexOf(","));
            }
            if(stageBuffer.indexOf(",")!=-1){
                stageValue = stageBuffer.substring(0,stageBuffer.lastIndexOf(","));
            }
            if(countryBuffer.indexOf(",")!=-1){
                countryValue = countryBuffer.substring(0,countryBuffer.lastIndexOf(","));
            }
            if(cityBuffer.indexOf(",")!=-1){
                cityValue = cityBuffer.substring(0,cityBuffer.lastIndexOf(","));
            }
            if(subTagBuffer.indexOf(",")!=-1){
                subTagValue = subTagBuffer.substring(0,subTagBuffer.lastIndexOf(","));
            }
        }

        // Zero hides the badge; any other count is shown as its decimal text.
        if(count==0){
            countView.setVisibility(View.GONE);
        }else{
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }

        if(activity!=null){
            activity.applyFilters(count,tagValue,stageValue,countryValue,cityValue,subTagValue);
        }
    }
}
