/*
 * Renders a mixed list of profile and project rows in which each DataProject's type string selects
 * one of eleven layouts, each with its own view holder. getItemViewType maps the string to an id.
 * getView inflates or reuses the layout for that id, stores the holder in the view tag and binds
 * the item. Callers can set the three public first-position fields, and getView uses them to mark
 * the project, work and education items that are flagged as first before binding. A type that
 * matches no case gets a blank View.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.ColumnGridViewHolder;
import com.quaronix.app.android.adapter.viewholder.ConsultantViewHolder;
import com.quaronix.app.android.adapter.viewholder.InvestCaseViewHolder;
import com.quaronix.app.android.adapter.viewholder.InvestFieldViewHolder;
import com.quaronix.app.android.adapter.viewholder.InvestMoneyViewHolder;
import com.quaronix.app.android.adapter.viewholder.InvestStageViewHolder;
import com.quaronix.app.android.adapter.viewholder.PersonalInfoViewHolder;
import com.quaronix.app.android.adapter.viewholder.ProjectColumnsViewHolder;
import com.quaronix.app.android.adapter.viewholder.ProjectEducationViewHolder;
import com.quaronix.app.android.adapter.viewholder.ProjectViewHolder;
import com.quaronix.app.android.adapter.viewholder.WorkInfoViewHolder;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.DetectorInfoManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    /**
     * Equals the number of type ids 0 to 10 below; a new type id needs this raised, or the list
     * view has no recycle pool for it.
     */
    private static final int VIEW_TYPE_COUNT = 11;

    private static final int TYPE_PROJECT       = 0;
    private static final int TYPE_HEAD_INFO     = 1;
    private static final int TYPE_BRAND_LIST    = 2;
    private static final int TYPE_CASES         = 3;
    private static final int TYPE_WORK_INFO     = 4;
    private static final int TYPE_EDUCATION     = 5;
    private static final int TYPE_PERSON_INFO   = 6;
    private static final int TYPE_LIKED_FIELDS  = 7;
    private static final int TYPE_MAIN_STAGE    = 8;
    private static final int TYPE_SCALE         = 9;
    private static final int TYPE_CASE_INFO     = 10;

    /**
     * Index whose item gets setFirstProject(true) in getView, while every other project row drawn
     * gets false; with the default 0, only a project item at position 0 is flagged.
     */
    public int firstProjectPos  = 0;
    /**
     * Work-info and education rows use their own index in the same way as firstProjectPos; an item
     * of another type at that index is left alone.
     */
    public int firstWorkPos     = 0;
    public int firstEducationPos= 0;
    private Context mContext;
    private ArrayList<DataProject> mData;
    private DetectorInfoManager mUtils;
    /**
     * Starts empty rather than null and is handed to eight of the eleven holder types.
     */
    private String keyword = "";
    /**
     * Handed to every holder type when it is built.
     */
    private boolean mEnabled;
    private int mMode;

    /**
     * The data list is kept by reference, not copied, so later setData calls modify the caller's
     * list.
     */
    public ProjectAdapter(Context context, ArrayList<DataProject> data, boolean enabled, int mode) {
        super();
        mContext = context;
        mData = data;
        mUtils = DetectorInfoManager.getInstance(context);
        mEnabled = enabled;
        mMode = mode;
        // mode 8 always starts disabled
        if (mode == 8) {
            mEnabled = false;
        }
    }
    
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings are compared with equals on the literal, so a null type does not throw and falls
        // to -1 like any unlisted string; e.g. "project" gives 0, "caseInfo" gives 10.
        DataProject projectData = mData.get(position);
        String type = projectData.getType();
        if ("project".equals(type)) {
            return TYPE_PROJECT;
        } else if ("brandList".equals(type)) {
            return TYPE_BRAND_LIST;
        } else if ("cases".equals(type)) {
            return TYPE_CASES;
        } else if ("headInfo".equals(type)) {
            return TYPE_HEAD_INFO;
        } else if ("education".equals(type)) {
            return TYPE_EDUCATION;
        } else if ("workInfo".equals(type)) {
            return TYPE_WORK_INFO;
        } else if ("personInfo".equals(type)) {
            return TYPE_PERSON_INFO;
        } else if ("likedFields".equals(type)) {
            return TYPE_LIKED_FIELDS;
        } else if ("mainStage".equals(type)) {
            return TYPE_MAIN_STAGE;
        } else if ("scale".equals(type)) {
            return TYPE_SCALE;
        } else if ("caseInfo".equals(type)) {
            return TYPE_CASE_INFO;
        } else {
            // -1 is AdapterView's ignore id, so the list view does not recycle rows of this kind.
            return -1;
        }
    }

    /**
     * Returns the same list passed to the constructor, which setData empties and refills.
     */
    public ArrayList<DataProject> getData() {
        return mData;
    }

    /**
     * A null list is ignored; otherwise the shared backing list is emptied and refilled with the
     * given items, and then the list view is told to redraw.
     */
    public void setData(List<DataProject> dataList) {
        if (dataList == null || dataList.size() < 0) {
            return;
        }

        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView always comes from the same type id, so each getTag cast finds the
        // holder class created for that layout.
        switch (getItemViewType(position)) {

        case TYPE_PROJECT:

            ProjectViewHolder projectVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.app_project_item_main, parent, false);
                // keyword and mEnabled are read only here, when a holder is built; a recycled
                // holder keeps the values it was made with, so setKeyword or setEnabled reach only
                // rows inflated afterwards.
                projectVH = new ProjectViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(projectVH);
            } else {
                projectVH = (ProjectViewHolder) convertView.getTag();
            }
            // The first flag is written into the data item itself before bind, so the holder can
            // read it from the item; setting false in the other branch clears an item that was
            // first under an earlier firstProjectPos.
            if (position == firstProjectPos) {
                mData.get(position).setFirstProject(true);
            } else {
                mData.get(position).setFirstProject(false);
            }
            projectVH.bind(mData.get(position), position);
            break;
        case TYPE_HEAD_INFO:
            ConsultantViewHolder consultantVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_consultant_header_layout2, parent, false);
                // This holder receives the mode in place of the keyword.
                consultantVH = new ConsultantViewHolder(convertView, mContext, mEnabled, mMode);
                convertView.setTag(consultantVH);
            } else {
                consultantVH = (ConsultantViewHolder) convertView.getTag();
            }
            consultantVH.bind(mData.get(position), position);
            break;
        case TYPE_BRAND_LIST:
            ProjectColumnsViewHolder projectColumnVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.column_list_layout, parent, false);
                projectColumnVH = new ProjectColumnsViewHolder(convertView, mContext, mEnabled);
                convertView.setTag(projectColumnVH);
            } else {
                projectColumnVH = (ProjectColumnsViewHolder) convertView.getTag();
            }
            projectColumnVH.bind(mData.get(position), position);
            break;
        case TYPE_CASES:
            ColumnGridViewHolder columnGridVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.success_case_layout, parent, false);
                columnGridVH = new ColumnGridViewHolder(convertView, mContext, mEnabled);
                convertView.setTag(columnGridVH);
            } else {
                columnGridVH = (ColumnGridViewHolder) convertView.getTag();
            }
            columnGridVH.bind(mData.get(position), position);
            break;
        case TYPE_WORK_INFO:
            WorkInfoViewHolder workInfoVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_work_education, parent, false);
                workInfoVH = new WorkInfoViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(workInfoVH);
            } else {
                workInfoVH = (WorkInfoViewHolder) convertView.getTag();
            }
            // Same first-flag marking as for projects, driven by firstWorkPos.
            if(position == firstWorkPos) {
                mData.get(position).setFirstWorkInfo(true);
            } else {
                mData.get(position).setFirstWorkInfo(false);
            }
            workInfoVH.bind(mData.get(position), position);
            break;
        case TYPE_EDUCATION:
            ProjectEducationViewHolder projectEducationVH;
            if (convertView == null) {
                // Education rows inflate the same layout as work-info rows but keep their own type
                // id, so a view tagged with a WorkInfoViewHolder is never handed back here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_work_education, parent, false);
                projectEducationVH = new ProjectEducationViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(projectEducationVH);
            } else {
                projectEducationVH = (ProjectEducationViewHolder) convertView.getTag();
            }
            // Same first-flag marking as for projects, driven by firstEducationPos.
            if(position == firstEducationPos) {
                mData.get(position).setFirstEducation(true);
            } else {
                mData.get(position).setFirstEducation(false);
            }
            projectEducationVH.bind(mData.get(position), position);
            break;
        case TYPE_PERSON_INFO:
            PersonalInfoViewHolder personalInfoVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_personal_introduce, parent, false);
                personalInfoVH = new PersonalInfoViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(personalInfoVH);
            } else {
                personalInfoVH = (PersonalInfoViewHolder) convertView.getTag();
            }
            personalInfoVH.bind(mData.get(position), position);
            break;
        case TYPE_LIKED_FIELDS:
            InvestFieldViewHolder investFieldVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_likefields, parent, false);
                investFieldVH = new InvestFieldViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(investFieldVH);
            } else {
                investFieldVH = (InvestFieldViewHolder) convertView.getTag();
            }
            investFieldVH.bind(mData.get(position), position);
            break;
        case TYPE_MAIN_STAGE:
            InvestStageViewHolder investStageVH;
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_main_invest_stage, parent, false);
                investStageVH = new InvestStageViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(investStageVH);
            } else {
                investStageVH = (InvestStageViewHolder)convertView.getTag();
            }
            investStageVH.bind(mData.get(position), position);
            break;
        case TYPE_SCALE:
            InvestMoneyViewHolder investMoneyVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_invest_sum, parent, false);
                investMoneyVH = new InvestMoneyViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(investMoneyVH);
            } else {
                investMoneyVH = (InvestMoneyViewHolder) convertView.getTag();
            }
            investMoneyVH.bind(mData.get(position), position);
            break;
        case TYPE_CASE_INFO:
            InvestCaseViewHolder investCaseVH;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_investor_case, parent, false);
                investCaseVH = new InvestCaseViewHolder(convertView, mContext, keyword, mEnabled);
                convertView.setTag(investCaseVH);
            } else {
                investCaseVH = (InvestCaseViewHolder) convertView.getTag();
            }
            investCaseVH.bind(mData.get(position), position);
            break;
        // Reached only for the -1 id; a bare View keeps getView from returning null for an
        // unrecognised type.
        default:
            if (convertView == null) {
                convertView = new View(mContext);
            }
            break;
        }
        return convertView;
    }

}
