/*
 * Builds and submits a publishing form for a topic, a vote or a reward, chosen by the intent's
 * "type" extra, as a list of typed items shown by view binders. At creation the item list is
 * assembled and an identity request replaces its identity placeholder when the server answers.
 * Submitting reads state straight from the binders, validates it into the shared params map and
 * posts it. The publish response then drives image uploads, which report their collected URLs
 * under the returned uid. It also either opens a payment page or closes the screen.
 */
package com.quaronix.app.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaronix.app.android.R;
import com.quaronix.app.android.viewbinder.IdentityViewBinder;
import com.quaronix.app.android.viewbinder.RewardAmountViewBinder;
import com.quaronix.app.android.viewbinder.SubmitPublishBinder;
import com.quaronix.app.android.viewbinder.UploadTextImgBinder;
import com.quaronix.app.android.viewbinder.VoteOptionBinder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.api2.WindRetrofitApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.IndentityInfo;
import com.quaronix.base.android.model.RewardAmountInfo;
import com.quaronix.base.android.model.SubmitPublishInfo;
import com.quaronix.base.android.model.UploadTextImgInfo;
import com.quaronix.base.android.model.VoteOptionInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RequestBuilder;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.base.EtherBaseListActivity;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话题、投票和悬赏发布
 */
public class WindPublishActivity extends EtherBaseListActivity {

    /**
     * Rows of the form in display order; the identity row is later swapped in place by the
     * identity response.
     */
    List<ListItemModel> items = new ArrayList<>();
    /**
     * These model-type keys tie each item to the class registered with the presenter in initData,
     * so an item and its registration must use the same string.
     */
    private String uploadTextImgModelType = "uploadTextImg";
    private String voteOptionModelType = "editVoteOption";
    private String rewardAmountModelType = "editRewardAmount";
    private String identityPickModelType = "indentityPick";
    private String publishSubmitModelType = "publishSubmit";
    private ImageView backButton;
    //话题、投票、悬赏区分
    private String publishType;
    /**
     * The four binders below that are kept as fields are read directly by submitPublish and the
     * upload code, so they must exist before any submission.
     */
    private UploadTextImgBinder uploadTextImgBinder;
    private VoteOptionBinder voteOptionBinder;
    private RewardAmountViewBinder rewardAmountBinder;
    private IdentityViewBinder identityBinder;
    private SubmitPublishBinder submitPublishBinder;
    public LinearLayout optionsLayout;
    public LinearLayout maskLayout;
    /**
     * Uid returned by the publish call, later sent with the uploaded image URLs.
     */
    private String uploadUid;
    private List<String> uploadedUrls;
    /**
     * Counts finished uploads, successful or failed, so the URL report waits until every image has
     * answered.
     */
    private int uploadedCount = 0;
    /**
     * Request body shared by submitPublish and requestPublish; it is a field, so keys from an
     * earlier attempt remain unless overwritten.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面数据初始化
        publishType = getIntent().getStringExtra("type");
        // The type must be read first, since item assembly branches on it.
        initPublishItems();
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按发布类型组装列表项
     */
    private void initPublishItems() {
        // Placeholder identity row; its model type is the key the identity response uses to find
        // and replace it.
        IndentityInfo identityInfo = new IndentityInfo();
        identityInfo.setModelType(identityPickModelType);
        SubmitPublishInfo submitInfo = new SubmitPublishInfo();
        submitInfo.setModelType(publishSubmitModelType);
        submitInfo.setType(publishType);
        UploadTextImgInfo uploadInfo = new UploadTextImgInfo();
        uploadInfo.setModelType(uploadTextImgModelType);
        // A topic shows only the text and image row; vote and reward add their own row after it,
        // and an unrecognised type yields just the identity and submit rows.
        if ("topic".equals(publishType)) {
            uploadInfo.setHintText("风声呼吁广大用户发帖请遵守《风声服务使用协议》，严禁发布各类敏感不实信息；同时风声将严厉打击各类不法传播活动和谣言有害信息，构建清朗和谐的网络空间");
            items.add(uploadInfo);
        } else if ("vote".equals(publishType)) {
            VoteOptionInfo voteInfo = new VoteOptionInfo();
            voteInfo.setModelType(voteOptionModelType);
            uploadInfo.setHintText("请输入投票的主题");
            items.add(uploadInfo);
            items.add(voteInfo);
        } else if ("reward".equals(publishType)) {
            RewardAmountInfo rewardInfo = new RewardAmountInfo();
            // Preset labels for the reward row; the submitted amount is checked separately in
            // submitPublish.
            rewardInfo.setRewardAmount(new String[]{"50元", "100元", "300元", "500元", "800元",
                    "1000元"});
            rewardInfo.setModelType(rewardAmountModelType);
            uploadInfo.setHintText("请输入悬赏的主题");
            items.add(uploadInfo);
            items.add(rewardInfo);
        }
        items.add(identityInfo);
        items.add(submitInfo);
        // Started only after all rows are added, so the response can always find the identity
        // placeholder.
        loadIdentityInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_wind_layout;
    }

    @Override
    public void initEvents() {
        backButton = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(WindPublishActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exposed publicly so other classes can reach these overlay layouts through the activity.
        optionsLayout = (LinearLayout)findViewById(R.id.options_layout);
        maskLayout = (LinearLayout)findViewById(R.id.mask_layout);
    }

    @Override
    public void initViews() {
        if (adapter != null) {
            // Binders are registered against the item classes so each row type is drawn by its
            // binder; the submit binder gets no field because nothing here reads its state.
            uploadTextImgBinder = new UploadTextImgBinder(this);
            voteOptionBinder = new VoteOptionBinder(this);
            rewardAmountBinder=new RewardAmountViewBinder(this);
            identityBinder = new IdentityViewBinder(this);
            adapter.register(UploadTextImgInfo.class,uploadTextImgBinder);
            adapter.register(VoteOptionInfo.class, voteOptionBinder);
            adapter.register(RewardAmountInfo.class, rewardAmountBinder);
            adapter.register(IndentityInfo.class, identityBinder);
            adapter.register(SubmitPublishInfo.class, new SubmitPublishBinder(this));
        }

    }

    @Override
    public void initData() {
        if (null != presenter) {
            presenter.registerModel(uploadTextImgModelType, UploadTextImgInfo.class);
            presenter.registerModel(rewardAmountModelType, RewardAmountInfo.class);
            presenter.registerModel(voteOptionModelType, VoteOptionInfo.class);

            presenter.registerModel(identityPickModelType, IndentityInfo.class);
            presenter.registerModel(publishSubmitModelType, SubmitPublishInfo.class);
        }
    }

    /**
     * 请求身份标签数据
     */
    private void loadIdentityInfo() {
        // Local map shadowing the params field; it carries analytics values, the user token and
        // the scene for the identity request only.
        final Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put("access_token", AppContext.getApplicationLike().getUserToken());
        params.put("scene", "create");
        Map<String, Object> requestparams = RequestBuilder.buildRequest("POST", "social/user/getSuffixInfo", params);
        RetrofitClient.createService(ApiService.class)
                .getSuffixInfo(requestparams)
                .enqueue(new BaseCallback<BaseRetrofitModel<IndentityInfo>>() {
                    @Override
                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<IndentityInfo>> response) {
                        // The server object replaces the placeholder and is given the same model
                        // type so later lookups by type still match it.
                        IndentityInfo indentityInfo = response.body().data;
                        for (int i = 0; i < items.size(); i++) {
                            if (identityPickModelType.equals(items.get(i).getModelType())) {
                                indentityInfo.setModelType(identityPickModelType);
                                items.set(i, indentityInfo);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<IndentityInfo>> res) {

                    }
                });
    }

    /**
     * Only media with a compressed copy are added, using the compressed path; uncompressed picks
     * are skipped, and the image grid is refreshed after each added path.
     */
    private void addCompressedImages(List<LocalMedia> pictures)
    {
        for (LocalMedia media : pictures)
        {
            if (media.isCompressed()) {
                String realPath = media.getCompressPath();
                uploadTextImgBinder.imageList.add(realPath);
                uploadTextImgBinder.imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // Picker results arrive under this request code; other codes and cancelled results
                // are ignored.
                case 188://图片选择
                    List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                    addCompressedImages(pictures);
                    break;
            }
        }
    }

    /**
     * 提交发布
     *
     * @param type
     */
    public void submitPublish(String type) {
        // Checks run in order: content, then publish area, then identity label, then the
        // type-specific fields; the first failure shows a toast and stops without sending
        // anything.
        if (!TextUtils.isEmpty(uploadTextImgBinder.inputText)) {
            params.put("content", uploadTextImgBinder.inputText);
            if (!TextUtils.isEmpty(identityBinder.selectedAreaType)){
                params.put("tab", identityBinder.selectedAreaType);
               if (!TextUtils.isEmpty(identityBinder.selectedLabelType)) {
                    params.put("identityType", identityBinder.selectedLabelType);
               } else
               {
                   ToastUtil.showToast("初始身份数据错误");
                   return;
               }
            } else
            {
                ToastUtil.showToast("请选择发布区域");
                return;
            }
            params.put("type", type);
            if ("vote".equals(type)) {
                //投票选项
                List<String> optionList = new ArrayList<>();
                // Each child of the options layout holds one option field; blank fields are
                // dropped rather than rejected.
                for (int i = 0; i < voteOptionBinder.optionsLayout.getChildCount(); i++) {
                    EditText editText = (EditText) voteOptionBinder.optionsLayout.getChildAt(i).findViewById(R.id.edit_vote_option);
                    String editOptionStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(editOptionStr)) {
                        optionList.add(editOptionStr);
                    }
                }
                // Requires strictly more filled options than the maximum selectable count: with
                // maxChoice 2, two filled options are rejected and three pass.
                if (optionList.size() <= voteOptionBinder.maxChoice) {
                    ToastUtil.showToast("请完整输入投票选项");
                    return;
                }
                params.put("voteItems", JsonUtils.toExposedJson(optionList));
                params.put("limitDay", voteOptionBinder.endDays);
                params.put("maxSelectCnt", voteOptionBinder.maxChoice);
            }else if ("reward".equals(type)) {
                // The bounds 5000 and 500000 are a hundred times the figures shown in the messages
                // and written back to the field, so an amount of 4000 resets the field to "50" and
                // stops.
                int amount = rewardAmountBinder.amount;
                if (amount == 0) {
                    ToastUtil.showToast("请输入金额");
                    return;
                }else if (amount < 5000) {
                    ToastUtil.showToast("金额不能低于50元");
                    rewardAmountBinder.amountEdit.setText("50");
                    return;
                }else if (amount > 500000) {
                    ToastUtil.showToast("金额不能高于5000元");
                    rewardAmountBinder.amountEdit.setText("5000");
                    return;
                }
                params.put("rewardPrice", amount);

                // The redirect query is a JSON object holding the publish type, for example
                // {"redirect_case":"reward"}.
                Map<String, String> map = new HashMap<String, String>();
                map.put("redirect_case",type);
                JSONObject jsonObject = new JSONObject(map);
                params.put("payRedirectQuery",jsonObject.toString());
            }
            //发布
            requestPublish(type);
        } else{
            ToastUtil.showToast("请输入发布内容");
        }
    }

    private void requestPublish(final String type) {
        WindRetrofitApi.Companion.submitPublishWind(params,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                        try
                        {
                            // The data is re-serialised and parsed as JSON so fields can be read
                            // by name; a missing "uploadUrl" or "uid" throws and ends in the
                            // failure toast.
                            String json = JsonUtils.toExposedJson(response.body().data);
                            JSONObject jsonObject = new JSONObject(json);
                            String uploadUrl = jsonObject.getString("uploadUrl");
                            uploadUid = jsonObject.getString("uid");
                            String payUrl = null;
                            // Only a reward publish is expected to carry a payment URL, so its
                            // absence leaves payUrl null.
                            if( jsonObject.has("payUrl") )
                            {
                                payUrl = jsonObject.getString("payUrl");
                            }

                            //上传图片
                            if( uploadTextImgBinder.imageList.size() != 0 )
                            {
                                // The first character of the returned upload path is dropped
                                // before it is used as the upload target.
                                String imgPath = uploadUrl.substring(1, uploadUrl.length());
                                // Uploads run asynchronously; onPublishResult is called right
                                // after they start, without waiting for them.
                                uploadImages(imgPath);
                            }

                            // Reached for every parsed response, with or without images, so the
                            // result handling does not depend on upload outcome.
                            onPublishResult(type, payUrl);
                        } catch (Exception e)
                        {
                            ToastUtil.showToast("发布失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<Object>> res) {

                    }
                });
    }

    /**
     * A reward with a payment URL opens that page and keeps this screen; every other case toasts
     * success and finishes.
     */
    private void onPublishResult(String type, String url)
    {
        if( "reward".equals(type) && !TextUtils.isEmpty(url) )
        {
            RouteHelper.openWebPage(WindPublishActivity.this, url);
        } else {
            ToastUtil.showToast("发布成功");
            finish();
        }
        // Posted after either branch whenever an area was chosen, carrying that area type.
        if (!TextUtils.isEmpty(identityBinder.selectedAreaType)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(154, identityBinder.selectedAreaType));
        }
    }

    private void uploadImages(final String uploadUrl)
    {
        // A fresh list per batch, while uploadedCount is a field shared with onImageUploaded.
        uploadedUrls = new ArrayList<>();
        final int total = uploadTextImgBinder.imageList.size();
        for (int i = 0; i < total; ++i)
        {
            String path = uploadTextImgBinder.imageList.get(i);
            // One upload per selected image, all started at once; each callback both counts itself
            // and checks for completion.
            ProjectApi.uploadFileData(uploadUrl, path, new BaseCallback<BaseRetrofitModel<Object>>()
            {
                @Override
                public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response)
                {
                    try
                    {
                        // A response without a "url" field is counted but adds nothing to the
                        // list.
                        String json = JsonUtils.toExposedJson(response.body().data);
                        JSONObject jsonObject = new JSONObject(json);
                        String url = jsonObject.getString("url");
                        uploadedUrls.add(url);
                    } catch(Exception e)
                    {

                    }
                    ++uploadedCount;
                    onImageUploaded(total);
                }

                @Override
                public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<Object>> res) {
                    // Failures still count toward the total so the batch can complete when some
                    // images fail.
                    ++uploadedCount;
                    onImageUploaded(total);
                }
            });
        }
    }

    private void onImageUploaded(int total)
    {
        // Fires once every image has answered and at least one URL was collected, then clears the
        // counter and sends the URLs as a JSON array with the uid from the publish call.
        if( uploadedCount == total && uploadedUrls.size() > 0 )
        {
            uploadedCount = 0;
            WindRetrofitApi.Companion.submitPicUrl(uploadUid, JsonUtils.toExposedJson(uploadedUrls),
                    new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {

                        }

                        @Override
                        public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<Object>> res) {

                        }
                    });
        }
    }
}
