/*
 * Declares the operations a project screen implements, covering messages and status, tab and edit
 * state, progress, popups, project lists and details, search, and recording of user actions;
 * callers drive the screen only through these methods.
 */
package com.quaronix.project.view;

import android.view.View;
import android.widget.PopupWindow;

import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.project.model.ProjectInfoDetail;

import java.util.List;

/**
 * UI operations a project screen provides. Every method returns nothing.
 */
public interface ProjectView {
    void showToast(String msg);

    /**
     * retry is varargs, so callers may pass none and implementations must handle an empty array.
     */
    void showStatus(int state, String msg, boolean... retry);

    void setTabIndex(int index);

    void setEditable(boolean edit);

    void showProgress(int progress);

    void showPopup(PopupWindow popupWindow);

    void showPopupAt(PopupWindow popupWindow, View view);

    void showProjectList(List<ProjectInfo> projects);

    void setCollected(boolean collected);

    void setRefreshing(boolean refreshing);

    void showDetailInfo(String projectId, String source, ProjectInfoDetail detail);

    /**
     * Takes both the list entry and its loaded detail, so implementers receive the summary and
     * detail in one call.
     */
    void showProjectDetail(ProjectInfo projectInfo, ProjectInfoDetail projectInfoDetail);

    void recordLaunch();

    void showLoadResult(boolean hasData, String detailJson);

    void scrollToTop();

    void onSearch(String search);

    void showProjectInfo(ProjectInfo info, String source, String shareId, String sortKey, String searchWord);

    void onRecordSubmitted(String action, String type, long objectId, int intValue1, String strValue1, String strValue2, String duration);

    /**
     * Matches onRecordSubmitted except that it has no strValue2 parameter.
     */
    void onRecordSaved(String action, String type, long objectId, int intValue1, String strValue1, String duration);
}
