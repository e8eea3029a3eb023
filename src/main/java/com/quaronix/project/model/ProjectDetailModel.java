/*
 * Loads a project's detail through three chained requests and reports each stage on the default
 * EventBus as ResponseResult objects tagged with this model. requestProjectDetail stores its
 * parameters and fetches the detail. detailCallback parses the "project" object, starts the
 * up-detail request and posts the base detail. upDetailCallback merges the up-detail into the same
 * ProjectInfoDetail and starts the similar-projects request. flowCallback then attaches the "flow"
 * list and posts again. Subscribers tell the stages apart by the last argument: the raw detail
 * JSON, "upDetail", "similarProjects", or null on failure.
 */
package com.quaronix.project.model;

import android.text.TextUtils;
import android.util.Log;

import retrofit2.Response;

import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class ProjectDetailModel {
    private static final String TAG = "ProjectDetailModel";
    private ProjectInfoDetail projectInfoDetail;
    private ProjectUpDetail projectUpDetail;
    // Request parameters kept for the follow-up up-detail and similar-project requests
    String userToken, projectId, source, shareId, keyword, brandId, agentId;



    private BaseCallback<BaseRetrofitModel<Object>> detailCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            BaseRetrofitModel retrofitModel = response.body();
            Object result = retrofitModel.data;
            // When data is null nothing is posted, so subscribers receive no event for this case.
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(JsonUtils.toExposedJson(result));
                    String detail = json.getString("project");

                    // The up-detail request starts only when parsing yields an object. It reuses
                    // the fields stored by requestProjectDetail.
                    projectInfoDetail = JsonUtils.fromExposedJson(ProjectInfoDetail.class, detail);
                    if (projectInfoDetail != null) {
                        ProjectApi.getProjectUpDetail(userToken, projectId, source, shareId, keyword, brandId,
                                agentId, upDetailCallback);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, projectInfoDetail, detail));
                    }else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, null, null));
                    }

                } catch (Exception e) {
                    // A missing "project" key makes getString throw JSONException. That, or any
                    // other parse failure, posts a result with null payloads.
                    Log.i(TAG, e.toString());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, null, null));
                }

            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // The raw Response goes in the slot that otherwise holds a ProjectInfoDetail, so
            // subscribers must check its type.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, response, null));
        }
    };
    /**
     * Fallback used when the up-detail is missing or cannot be parsed. It still requests similar
     * projects, then posts the base detail tagged "upDetail". If there is no base detail, it posts
     * null payloads instead.
     */
    private void notifyUpDetail() {
        requestSimilarProjects(userToken, projectId, 0);
        if (projectInfoDetail != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, projectInfoDetail, "upDetail"));
        }else{
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, null, null));
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> upDetailCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            BaseRetrofitModel retrofitModel = response.body();
            Object result = retrofitModel.data;
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(JsonUtils.toExposedJson(result));
                    String detail = json.getString("project");
                    projectUpDetail = JsonUtils.fromExposedJson(ProjectUpDetail.class, detail);
                    // Both objects must be present to merge. flowCallback later writes the similar
                    // projects into this same projectInfoDetail instance.
                    if (projectUpDetail != null && projectInfoDetail != null) {
                        requestSimilarProjects(userToken, projectId, 0);
                        projectInfoDetail.setProjectUpDetail(projectUpDetail);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, projectInfoDetail, detail));
                    }else {
                        notifyUpDetail();
                    }

                } catch (Exception e) {
                    notifyUpDetail();
                }

            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // Similar projects are still requested after an up-detail error.
            requestSimilarProjects(userToken, projectId, 0);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, response, null));
        }
    };


    /**
     * Parses "flow" as a List<ProjectInfo> through a Gson TypeToken. opt returns null rather than
     * throwing, so a missing or empty flow posts nothing.
     */
    private BaseCallback<BaseRetrofitModel<Object>> flowCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                BaseRetrofitModel retrofitModel = response.body();
                Object result = retrofitModel.data;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(JsonUtils.toExposedJson(result));
                        Object flow =  json.opt("flow");
                        if (flow != null && !TextUtils.isEmpty(flow.toString())) {
                            TypeToken token = new TypeToken<List<ProjectInfo>>() {
                            };

                            try {
                                List<ProjectInfo> infos = JsonUtils.listFromExposedJson(token.getType(), flow.toString());
                                // projectInfoDetail is set by the detail request. If it is null
                                // here, the NullPointerException is caught below and null payloads
                                // are posted.
                                projectInfoDetail.setProjectInfos(infos);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, projectInfoDetail, "similarProjects"));
                            } catch (Exception e) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 1, null, null));
                            }
                        }

                    } catch (Exception e) {
                        // Outer parse failures are only printed, and no event is posted.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // Errors post code 2 with no payload, while the other callbacks post code 1.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(ProjectDetailModel.this, 2, null, null));
        }
    };

    /**
     * Must be called first, because the fields stored here feed the up-detail and similar-projects
     * requests made later from the callbacks. A second call overwrites them for any callbacks
     * still to arrive.
     */
    public void requestProjectDetail(String userToken, String projectId, String source, String shareId, String keyword,
            String brandId, String agentId) {
        this.userToken = userToken;
        this.projectId = projectId;
        this.source = source;
        this.shareId = shareId;
        this.keyword = keyword;
        this.brandId = brandId;
        this.agentId = agentId;
        ProjectApi.getProjectDetail(userToken, projectId, source, shareId, keyword, brandId,
                agentId, detailCallback);
    }


    /**
     * Internal callers always pass page number 0.
     */
    public void requestSimilarProjects(String userToken, String projectId, int pageNumber) {
        // Results arrive in flowCallback, which writes into projectInfoDetail, so the detail must
        // already be loaded.
        ProjectApi.getSimilarProjects(userToken, projectId, pageNumber, flowCallback);
    }

}
