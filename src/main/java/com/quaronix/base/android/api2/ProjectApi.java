/*
 * Builds and sends the app's project requests: lists, details, source edits, map-tab lists, likes,
 * shares, searches and file uploads. The string constants hold relative server paths and request
 * field keys. Most helpers sign a parameter map against one of those paths, usually with an id or
 * page suffix, then pass the same suffix to the matching ApiService method and enqueue it. Each
 * helper that uses the shared mainService creates it on first use and leaves it for later calls to
 * reuse. getHomeProjects also keeps its latest call in CallbackCache, so a new home-list request
 * cancels the previous one. The three upload helpers skip signing and send multipart bodies that
 * carry analytics and device fields.
 */
package com.quaronix.base.android.api2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.FilterListLabelInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Static request helpers for the project endpoints. Each helper starts from
 * CommonUtils.buildAnalyticsParams(), adds the access token and the endpoint's own fields, signs the map
 * with RequestBuilder.sign("POST", path, map), then enqueues the matching ApiService call. Results
 * only ever arrive through the Callback passed in; nothing is returned.
 */
public class ProjectApi extends BaseApi{
    /**
     * Paths here are relative and have no leading slash. Most helpers append "/" plus an id or
     * page number, both when signing and through the service method's argument. For example,
     * searchProjects on page 2 signs "s/project/searchProjects/2" and passes "2" to the service.
     */
    final static public String SHARE_PROJECTS = "s/project/getShareProjects";
    final static public String SEARCH_PROJECTS = "s/project/searchProjects";
    /**
     * searchFilters signs this path with no suffix, because its only request-specific field is the
     * access token.
     */
    final static public String SEARCH_FILTERS = "s/project/searchFilters";

    // 投资人点bp还是ic，效果跟状态
    final static public String INVESTOR_UP_LIKE = "s/project/investorUpLike";
    // 投资人看一眼微信,电话
    final static public String OFFLINE_PHONE = "s/project/getOfflinePhone";
    // 创始人端投资人
    final static public String AGENT_INFO = "s/project/getAgentInfo";
    // 面友投资人认证页面
    final static public String SUBMIT_INVESTOR_VERIFY = "s/user/submitInvestorVerify";
    // ic未开通时加载本地库项目数据
    final static public String ALL_PROJECTS_NOT_VERIFIED = "s/project/getAllProjectsNotVerified";
    // ic开通后更新投资人和创始人ic人的关系
    final static public String UPDATE_FOCUS_AGENT = "s/project/updateFocusAgent";
    // 创始人，老板墙认证选择IC
    final static public String IC_AGENT_LIST = "s/find/getICAgentList";
    // 首页项目列表
    final static public String HOME_PROJECTS = "s/project/getHomeProjects";


    // 考古挖宝投资人推荐项目
    public final static String RECOMMEND_PROJECTS = "s/project/getRecommendProjects";
    // 精英项目
    public final static String ELITE_PROJECTS = "s/project/getEliteProjects";
    // 面友端关注项目列表
    public final static String FOCUS_PROJECTS = "s/project/getFocusProjects";

    // 面友热词
    public final static String FRIEND_HOT_WORDS  = "s/friend/getHotWords";
    // 项目热词
    public final static String PROJECT_HOT_WORDS  = "s/project/getHotWords";
    // 创始人端添加投资人，投资人头像列表
    public final static String AGENT_TOP_LIST = "s/project/getAgentTopList";
    // 分享投资人项目详情页
    final static public String SHARE_AGENT_INFO = "s/project/shareAgentInfo";

    // 面彩
    final static public String BEST_PROJECTS = "s/project/getBestProjects";

    /**
     * 查询此项目是否已经收藏
     */
    final static public String CHECK_PROJECT_COLLECTED = "s/project/checkProjectCollected";
    /**
     * 分享项目评分页列表项目
     */
    final static public String SHARE_PROJECT_METTINGRATE_LIST = "s/project/meetingRateList";
    /**
     * 分享项目见面会数排行页项目列表
     */
    final static public String SHARE_PROJECT_METTING_COUNT_LIST = "s/project/meetingCountList";
    /**
     * 分享项目评分排行页项目列表
     */
    final static public String SHARE_PROJECT_INVESTOR_SCORE_LIST = "s/project/investorScoreList";
    /**
     * 品牌项目投资人grid页列表
     */
    final static public String GET_BRAND_PROJECT_LIST = "s/project/getBrandProjectList";
    /**
     * 项目日新页列表
     */
    final static public String DAILY_NEW_LIST = "s/project/dailyNewList";
    /**
     * 投资人点赞
     */
    final static public String INVESTOR_BRAND_LIKE = "s/project/investorBrandLike";

    /**
     * 投资人点赞 ic和bp
     */
    final static public String AGENT_INVESTOR_LIKE = "s/agent/investorLike";

    /**
     * 分享项目列表
     */
    final static public String SHARE_PROJECT_LIST = "s/project/shareProjectList";
    /**
     * 品牌评分页列表项目
     */
    final static public String SHARE_BRAND_PROJECT_LIST = "s/project/shareBrandProjectList";


    //项目排行列表
    public final static String RP_TOP_PROJECTS = "s/project/getRpTopProjects";
    // FA首页项目列表
    public final static String HOME_PROJECTS_BY_FA = "s/project/getHomeProjectsByFa";
    // 面友端，关注我的项目
    public final static String FOCUS_PROJECTS_PATH = "s/project/getFocusProjects";
    // 投资人首页BROWSE页列表
    public final static String BROWSE_PROJECTS = "s/project/getBrowseProjects";
    // 投资人首页 发现页列表
    public final static String REC_PROJECTS_BY_DATE = "s/project/getrecprojectsbydate";
    // 投资人首页 推荐页列表
    public final static String REC_PROJECTS_BY_TYPE = "s/project/getrecprojectsbytype";
    // 修改基本信息
    public final static String UP_BASIC_INFO_PATH = "s/source/upbasicinfo";
    /**
     * UP_FRIEND_BASIC_INFO through UP_COMPETITOR are each signed with a contact id suffix by their
     * own update helper. Those helpers send only the token and analytics fields, so the path
     * suffix is the only thing that tells the requests apart.
     */
    public final static String UP_FRIEND_BASIC_INFO = "s/source/upfriendbasicinfo";
    public final static String UP_PRODUCT_INFO = "s/source/upproductinfo";
    public final static String UP_TEAM_INFO = "s/source/upteaminfo";
    public final static String UP_NEWS = "s/source/upnews";
    public final static String UP_COMPETITOR = "s/source/upcompetitor";
    /**
     * outFavor signs this path with the contract id appended and sends its int action in the body
     * under "action".
     */
    public final static String OUT_FAVOR = "s/source/outfavor";
    /**
     * getCondition signs this path with the contact id appended and sends no other
     * endpoint-specific field.
     */
    public static final String CONDITION = "s/source/getcondition";
    // 上传二维码
    public final static String SUBMIT_UP_QR = "s/source/submitupqr";
    /**
     * submitMeeting and addYouxuanMeeting build identical maps (token plus comment). Only this
     * path and the service method they call differ.
     */
    public final static String SUBMIT_MEETING = "s/source/submitmeeting";
    public final static String ADD_YOUXUAN_MEETING = "s/source/addyouxuanmeeting";
    /**
     * sendQrEmail appends the contact id to this path and sends its int type under "qrType".
     */
    public static final String SEND_QR_EMAIL = "s/source/sendqremail";

    /**
     * Both outCc helpers read the access token from AppContext instead of taking it as a
     * parameter. OUT_CC_UP gets an id suffix, while OUT_CC_TEXT is signed bare and carries a
     * "text" field.
     */
    public final static String OUT_CC_UP = "s/source/outccup";
    public final static String OUT_CC_TEXT = "s/source/outcctext";

    public final static String HOME_PROJECTS_REMARK = "s/project/getHomeProjectsRemark";

    /**
     * MAP and ALL_PROJECTS are signed with the page number appended, and the requests send tagId
     * in the body. ALL_PROJECTS also sends filterArr.
     */
    public final static String MAP = "s/map/getmap";
    public final static String ALL_PROJECTS = "s/map/getallprojects";

    /**
     * These two are request field keys, not paths. getEliteProjects sends its origin argument
     * under filterType, and getRpTopProjects sends both keys with caller-supplied strings.
     */
    final static public String FILTER_TYPE = "filterType";
    final static public String FILTER_VALUE = "filterValue";


    /**
     * getAgentInfo appends the page number to this path, not the agent id. The agent id travels in
     * the body as "agentId".
     */
    public final static String AGENT_GET_INFO = "s/agent/getInfo";
    /**
     * 投资圈
     */
    final static public String PREFECTURE_LIST = "s/project/getProjectPrefectureList";

    /**
     * 获取搜索推荐投资人
     */
    final static public String SUGGESTION = "s/project/getSuggestion";

    /**
     * 搜索用户、经纪人
     */
    final static public String SEARCH_RELATIONS = "s/friend/searchRelations";
    /**
     * 面友投资人列表
     */
    final static public String RELATIONS = "s/friend/getRelations";

    /* 获取“我收藏的项目列表 & 我浏览过的项目列表” */
    final static public String MY_PROJECTS = "s/project/myProjects";

    /* 项目详情 */
    final static public String PROJECT_DETAIL = "s/project/projectDetail";
    /**
     * getProjectUpDetail builds exactly the same map as getProjectDetail and differs only in this
     * path and the service method. The founder variant below sends just the token with the contact
     * id suffix.
     */
    final static public String PROJECT_UP_DETAIL = "s/project/projectUpDetail";
    final static public String PROJECT_DETAIL_FOUNDER = "s/project/projectDetailFounder";

    /* 喜欢项目 */
    final static public String INVESTOR_LIKE = "s/project/investorLike";

    /* 项目列表页 中的 email bp */
    final static public String EMAIL_BP  = "s/project/emailBP";
    /* 滑倒不喜欢项目 */
    final static public String INVESTOR_IGNORE  = "s/project/investorIgnore";

    /* 获取广告页接口 */
    final static public String ADV_PROJECTS = "s/project/getAdvProjects";

    /**
     * 跳到项目详情时的相似项目
     */
    final static public String SIMILAR_PROJECTS = "s/project/similarprojects";

    /**
     * 在未通过升级界面手动置项目上线
     */
    final static public String SET_PROJECT_ONLINE = "s/project/setProjectOnlineByFounder";

    /**
     * 筛选项目个数
     */
    final static public String FILTER_PROJECT_COUNT = "s/project/getFilterProjectCount";

    /**
     * 未升级界面 筛选项目个数
     */
    final static public String FILTER_PROJECT_COUNT_NOT_VERIFIED = "s/project/getFilterProjectCountNotVerified";
    /**
     * 投资人打开 项目推荐页 RSS推荐类型
     */
    final static public String RSS_PROJECTS = "s/project/getRssProjects";
    /**
     * 筛选器历史记录
     */
    final static public String DATE_HISTORY = "s/project/dateHistory";
    /**
     * Body keys. TYPE carries the list kind in getMyProjects and the search type in
     * searchProjects. SOURCE carries the caller's from or source value in the detail, email BP and
     * search requests.
     */
    final static private String TYPE = "type";
    final static private String SOURCE = "source";

    /**
     * 分享项目详情
     */
    final static public String SHARE_PROJECT = "s/project/shareProject";

    // 访问令牌的请求字段key
    final static protected String ACCESS_TOKEN_KEY = "access_token";

    /**
     * Log tag used by the parameter log in searchProjects.
     */
    private final static String TAG = "ProjectRetrofitApi";

    /**
     * KEYWORD is sent by the detail helpers (only when non-empty), searchProjects and
     * searchRelations. LIKE holds the int like flag in investorUpLike, setInvestorLike,
     * investorBrandLike and agentInvestorLike.
     */
    final private static String KEYWORD = "keyword";
    final private static String LIKE = "like";
    /**
     * These are the two values getMyProjects sends under TYPE. getCollectedProjects picks
     * COLLECTED and getHistoryProjects picks HISTORY.
     */
    final private static String COLLECTED = "collected";
    final private static String HISTORY = "history";
    /**
     * The detail helpers send SHARE_ID only when it is non-empty. RSS_TYPE and RSS_LABEL are the
     * two body keys of getRssProjects.
     */
    final private static String SHARE_ID = "shareId";
    final private static String RSS_TYPE = "rssType";
    final private static String RSS_LABEL = "rssLabel";
    /**
     * TAG_ID is the body key for the tag filter in getMap, getAllProjects,
     * getYouxuanOnlineProjects and getMapNews. getOutTags instead puts its tagId in the path.
     */
    final private static String TAG_ID = "tagId";
    /**
     * 我要融资搜职能
     */
    final static private String FILTER_ARR = "filterArr";

    /**
     * Both map-tab paths are signed with the page number appended, and the requests send tagId in
     * the body.
     */
    public final static String YOUXUAN_ONLINE_PROJECTS = "s/map/getyouxuanonlineprojects";
    public static final String MAP_NEWS = "s/map/getnews";

    public static final String UP_BASIC_INFO = "s/source/upbasicinfo";

    /**
     * getOutTags appends the tag id to this path, not a page number.
     */
    public static final String OUT_TAGS = "s/map/outtags";
    public static final String MAY_MISS_PROJECTS = "s/project/mayMissProjects";


    /**
     * 发送信息到邮箱
     *
     * @param access_token
     * @param contact_id
     * @param type
     */
    public static void sendQrEmail(String access_token, String contact_id, int type, Callback<BaseRetrofitModel<Object>> mCallback) {

        // Every field is put into the analytics map before sign is called. Only the map that sign
        // returns is sent, so a field added to map after that line would not reach the server.
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        map.put("qrType",type);
        // The contact id appears twice: appended to the signed path and passed on its own to the
        // service method as its path argument. Both uses take the same variable, so they stay in
        // step. For example, contact "42" is signed as "s/source/sendqremail/42".
        Map<String, Object> parms =  RequestBuilder.sign("POST",SEND_QR_EMAIL + "/"+ contact_id, map);


        // mainService is shared by all these helpers. It is created from RetrofitClient the first
        // time any helper finds it null, and every later request reuses that instance.
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.sendQrEmail(contact_id,parms);
        // enqueue returns immediately and nothing is returned to the caller. The response or
        // failure reaches mCallback later, through Retrofit's callback executor, which is the main
        // thread on Android by default.
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的基本信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateBasicInfo(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        // The only request-specific value is the contact id in the path. The body holds just the
        // analytics fields and the token.
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_BASIC_INFO_PATH + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upSourceBasicInfo(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的基本信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateFriendBasicInfo(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // Same shape as updateBasicInfo; only the path constant and the service method
        // upFriendBasicInfo differ.
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_FRIEND_BASIC_INFO + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upFriendBasicInfo(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的产品信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateProductInfo(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // The signed path and the upProductInfo argument both use contact_id. If a caller changes
        // one, it must change the other as well.
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_PRODUCT_INFO + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upProductInfo(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的团队信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateTeamInfo(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // Signed path example: contact "7" gives "s/source/upteaminfo/7". The same "7" goes to
        // upTeamInfo.
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_TEAM_INFO + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upTeamInfo(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的资讯信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateNews(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // The news update follows the same contact-id-suffix pattern. The body holds only
        // analytics fields and the token.
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_NEWS + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upNews(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 更新项目二级页的竞品相关信息
     *
     * @param access_token
     * @param contact_id
     */
    public static void updateCompetitor(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // The competitor update shares the pattern. Only the path and the service method
        // upCompetitor distinguish it from the other update helpers.
        Map<String, Object> parms =  RequestBuilder.sign("POST",UP_COMPETITOR + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.upCompetitor(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 通过项目在本轮是否有融资
     *
     * @param access_token
     * @param contact_id
     */
    public static void getCondition(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // getCondition takes the same token-plus-contact-suffix form, though it reads data rather
        // than updating it; the result arrives in mCallback.
        Map<String, Object> parms =  RequestBuilder.sign("POST",CONDITION + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getCondition(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 将上传BP、盲评表、用友表 的信息推送给创始人
     *
     * @param access_token
     * @param contact_id
     * @param pushCommit
     */
    public static void submitUpQr(String access_token, String contact_id, String pushCommit,Callback<BaseRetrofitModel<Object>> mCallback) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // pushCommit is sent as given, with no empty check, so the caller decides its content.
        map.put("pushCommit",pushCommit);
        Map<String, Object> parms =  RequestBuilder.sign("POST",SUBMIT_UP_QR + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.submitUpQr(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 见面会通过，提报优选
     *
     * @param access_token
     * @param contact_id
     * @param comment
     */
    public static void addYouxuanMeeting(String access_token, String contact_id,String comment, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // The comment text is put unconditionally. An empty or null comment still creates the key.
        map.put("comment",comment);
        Map<String, Object> parms =  RequestBuilder.sign("POST",ADD_YOUXUAN_MEETING + "/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.addYouxuanMeeting(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 见面会通过
     *
     * @param access_token
     * @param contact_id
     * @param comment
     */
    public static void submitMeeting(String access_token, String contact_id,String comment, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // The map is identical to addYouxuanMeeting; submitSourceMeeting and SUBMIT_MEETING are
        // what make this a different request.
        map.put("comment",comment);
        Map<String, Object> parms =  RequestBuilder.sign("POST",SUBMIT_MEETING + "/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.submitSourceMeeting(contact_id,parms);
        call.enqueue(mCallback);
    }




    /**
     * 投资人点赞
     */
    public static void investorUpLike(String access_token,String contact_id,int like,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // like is an int flag placed under LIKE. Its accepted values are decided by the server,
        // not checked here.
        map.put(LIKE, like);
        Map<String, Object> parms = RequestBuilder.sign("POST", INVESTOR_UP_LIKE + "/" + contact_id, map);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.investorUpLike(contact_id, parms);
        call.enqueue(mCallback);
    }


    /**
     * 上传头像
     */
    public static void uploadImage(String access_token, String avatarPath, Callback<BaseRetrofitModel<Object>> mCallback) {
        // new File only wraps the path. The file is not read until OkHttp writes the request body,
        // so a missing file fails during sending and is reported to mCallback.onFailure. A null
        // avatarPath throws here, outside the try, back to the caller.
        File file = new File(avatarPath);
        // userId and the version name are read before the try. If either is null, the matching
        // RequestBody.create call inside the try throws and the catch at the end handles it.
        String userId = AppContext.getApplicationLike().getUserID();
        String appVersion = CommonUtils.getAppVersionName();
        try {
            // Each text field becomes its own text/plain part, and the map key becomes the part
            // name in the multipart body.
            RequestBody os = RequestBody.create(MediaType.parse("text/plain"), "android");
            RequestBody version = RequestBody.create(MediaType.parse("text/plain"), appVersion);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"), access_token);
            Map<String,RequestBody> map = new HashMap<String,RequestBody>();
            map.put("os", os);
            map.put("userId", userID);

            map.put("version", version);
            map.put("access_token",token);

            // 统计相关数据
            String utmMedia = "android|" + android.os.Build.VERSION.RELEASE + "|" + android.os.Build.MODEL;
            // utm_media joins the OS name, the Android release string and the device model with
            // "|", giving "android|<release>|<model>".
            RequestBody utm_media = RequestBody.create(MediaType.parse("text/plain"), utmMedia);
            map.put("utm_media", utm_media);

            // utm_term reuses the version RequestBody object, so the app version is sent under
            // both "version" and "utm_term".
            map.put("utm_term", version);

            // utm_campaign is always the fixed text "select".
            RequestBody utm_campaign = RequestBody.create(MediaType.parse("text/plain"), "select");
            map.put("utm_campaign", utm_campaign);

            // The channel is sent as utm_source only when it is non-empty. TextUtils.isEmpty
            // treats null as empty, so a null channel also leaves the part out.
            String utm_source_s = AppContext.getApplicationLike().getChannel();
            if (!TextUtils.isEmpty(utm_source_s)){
                RequestBody utm_source = RequestBody.create(MediaType.parse("text/plain"), utm_source_s);
                map.put("utm_source", utm_source);
            }

            try {
                // The device lookup has its own try, so a failure here, such as a
                // SecurityException when phone-state permission is not granted, only drops
                // utm_content and the upload still proceeds.
                TelephonyManager tm = (TelephonyManager)AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId;
                deviceId = tm.getDeviceId();

                // utm_content gets the first non-empty value among device id, SIM serial number
                // and subscriber id. If all three are empty or null, it gets a fixed placeholder
                // text, so exactly one utm_content part is added whenever no exception occurs.
                if (!TextUtils.isEmpty(deviceId)){
                    RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                    map.put("utm_content", utm_content);
                } else {
                    deviceId = tm.getSimSerialNumber();
                    if (!TextUtils.isEmpty(deviceId)){
                        RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                        map.put("utm_content", utm_content);
                    } else {
                        deviceId = tm.getSubscriberId();
                        if (!TextUtils.isEmpty(deviceId)){
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                            map.put("utm_content", utm_content);
                        } else {
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), "未知");
                            map.put("utm_content", utm_content);
                        }
                    }
                }
            }catch (Exception error){
            }

            if (file != null){
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                map.put("image\"; filename=\"" + file.getName(), requestFile);
                map.put("image", requestFile);
            }

            // Uploads go through the same shared mainService as the signed helpers; no
            // RequestBuilder signature is attached to this map.
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService.class);
            }
            Call<BaseRetrofitModel<Object>> call = mainService.updateAvatar(map);
            call.enqueue(mCallback);
        }catch (Exception e){
            // An exception while building parts or enqueueing is only printed here. mCallback is
            // not called in that case, whereas uploadWeixinInfo reports the same situation through
            // onFailure.
            e.printStackTrace();
        }
    }

    public static void uploadWeixinInfo(String access_token, String weixin, String avatarPath,  Callback<BaseRetrofitModel<Object>> mCallback) {
        // As in uploadImage, a null avatarPath throws from the File constructor before the try
        // begins, so it reaches the caller instead of mCallback.
        File file = new File(avatarPath);
        String userId = AppContext.getApplicationLike().getUserID();
        String appVersion = CommonUtils.getAppVersionName();
        try {
            RequestBody os = RequestBody.create(MediaType.parse("text/plain"), "android");
            RequestBody version = RequestBody.create(MediaType.parse("text/plain"), appVersion);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), userId);
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"), access_token);
            // weixin must be non-null even though an empty value is allowed. A null makes create
            // throw, and the catch below passes the exception to mCallback.onFailure.
            RequestBody weixin_rq = RequestBody.create(MediaType.parse("text/plain"), weixin);

            Map<String, RequestBody> map = new HashMap<>();
            map.put("os", os);
            map.put("userId", userID);

            map.put("version", version);
            // An empty weixin leaves the "weixin" part out of the map entirely, so the server
            // receives no weixin field rather than an empty one.
            if (!TextUtils.isEmpty(weixin)) {
                map.put("weixin", weixin_rq);
            }
            map.put("access_token", token);

            // 统计相关数据
            String utmMedia = "android|" + android.os.Build.VERSION.RELEASE + "|" + android.os.Build.MODEL;
            RequestBody utm_media = RequestBody.create(MediaType.parse("text/plain"), utmMedia);
            map.put("utm_media", utm_media);

            map.put("utm_term", version);

            RequestBody utm_campaign = RequestBody.create(MediaType.parse("text/plain"), "select");
            map.put("utm_campaign", utm_campaign);

            // Channel handling matches uploadImage: utm_source is added only for a non-empty
            // channel value.
            String utm_source_s = AppContext.getApplicationLike().getChannel();
            if (!TextUtils.isEmpty(utm_source_s)) {
                RequestBody utm_source = RequestBody.create(MediaType.parse("text/plain"), utm_source_s);
                map.put("utm_source", utm_source);
            }

            try {
                TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId;
                // Same fallback chain as uploadImage: device id, then SIM serial, then subscriber
                // id, then the fixed placeholder. Any exception leaves utm_content out.
                deviceId = tm.getDeviceId();

                if (!TextUtils.isEmpty(deviceId)) {
                    RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                    map.put("utm_content", utm_content);
                } else {
                    deviceId = tm.getSimSerialNumber();
                    if (!TextUtils.isEmpty(deviceId)) {
                        RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                        map.put("utm_content", utm_content);
                    } else {
                        deviceId = tm.getSubscriberId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                            map.put("utm_content", utm_content);
                        } else {
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), "未知");
                            map.put("utm_content", utm_content);
                        }
                    }
                }
            } catch (Exception error) {

            }

            if (file != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Only the filename-bearing key is added here, so the file travels in a single
                // part named "image".
                map.put("image\"; filename=\"" + file.getName(), requestFile);
            }

            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService.class);
            }
            // The multipart map goes to submitInvestorVerify, which carries the investor
            // verification form (weixin and image) rather than a plain avatar update.
            Call<BaseRetrofitModel<Object>> call = mainService.submitInvestorVerify(map);
            call.enqueue(mCallback);

        }catch (Exception e){
            e.printStackTrace();
            // onFailure is called with a null Call, so any callback passed here must not
            // dereference its call argument on failure. A null mCallback simply skips the report.
            if (mCallback != null) {
                mCallback.onFailure(null, e);
            }
        }
    }

    /**
     * 上传BP/合同文件-筛选器
     */
    public static void uploadFileData(String uploadUrl, String filePath, Callback<BaseRetrofitModel<Object>> mCallback) {
        // filePath must be non-null. File's constructor throws outside the try.
        File file = new File(filePath);
        // userId and the version name are read outside the try. Nulls surface inside the try when
        // their parts are created, and are then only printed.
        String userId = AppContext.getApplicationLike().getUserID();
        String appVersion = CommonUtils.getAppVersionName();
        try {
            RequestBody os = RequestBody.create(MediaType.parse("text/plain"), "android");
            RequestBody version = RequestBody.create(MediaType.parse("text/plain"), appVersion);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), userId);
            // The access_token part uses the token stored in AppContext. uploadUrl is passed
            // separately to uploadMultipart below.
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"), AppContext.getApplicationLike().getUserToken());
            Map<String, RequestBody> map = new HashMap<>();
            map.put("os", os);
            map.put("userId", userID);

            map.put("version", version);
            map.put("access_token", token);

            // 统计相关数据
            String utmMedia = "android" + "|" + android.os.Build.VERSION.RELEASE + "|" + android.os.Build.MODEL;
            RequestBody utm_media = RequestBody.create(MediaType.parse("text/plain"), utmMedia);
            map.put("utm_media", utm_media);

            map.put("utm_term", version);

            RequestBody utm_campaign = RequestBody.create(MediaType.parse("text/plain"), "select");
            map.put("utm_campaign", utm_campaign);

            String utm_source_s = AppContext.getApplicationLike().getChannel();
            // Channel, device and analytics parts repeat the uploadImage layout, so the three
            // upload helpers send the same metadata fields.
            if (!TextUtils.isEmpty(utm_source_s)) {
                RequestBody utm_source = RequestBody.create(MediaType.parse("text/plain"), utm_source_s);
                map.put("utm_source", utm_source);
            }

            try {
                TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId;
                deviceId = tm.getDeviceId();

                if (!TextUtils.isEmpty(deviceId)) {
                    RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                    map.put("utm_content", utm_content);
                } else {
                    deviceId = tm.getSimSerialNumber();
                    if (!TextUtils.isEmpty(deviceId)) {
                        RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                        map.put("utm_content", utm_content);
                    } else {
                        deviceId = tm.getSubscriberId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), deviceId);
                            map.put("utm_content", utm_content);
                        } else {
                            RequestBody utm_content = RequestBody.create(MediaType.parse("text/plain"), "未知");
                            map.put("utm_content", utm_content);
                        }
                    }
                }
            } catch (Exception error) {

            }

            if (file != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file part is named "file_data" and carries the file's own name as its
                // filename. This differs from the "image" part name used by the avatar and weixin
                // uploads.
                map.put("file_data\"; filename=\"" + file.getName(), requestFile);
            }

            // Instead of the shared mainService, this helper obtains its service from
            // RetrofitClient.createTertiaryService on each call.
            ApiService apiService = RetrofitClient.createTertiaryService(ApiService.class);
            // uploadUrl is passed straight to uploadMultipart as its target, so the caller
            // supplies the complete upload address for this request.
            Call<BaseRetrofitModel<Object>> call = apiService.uploadMultipart(uploadUrl, map);
            call.enqueue(mCallback);
        }catch (Exception e){
            // Failures while building the request are only printed. mCallback receives nothing for
            // them.
            e.printStackTrace();
        }
    }

    public static void getAgentInfo(String access_token, String id,int pageNumber,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        map.put("agentId", id);
        // Example: agent "a9" on page 3 is signed as "s/agent/getInfo/3", with agentId "a9" in the
        // body. The service receives "3" as its path argument.
        Map<String, Object> parms = RequestBuilder.sign("POST", AGENT_GET_INFO + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // ""+pageNumber turns the int page into the same string that was appended to the signed
        // path.
        Call<BaseRetrofitModel<Object>> call = mainService.getAgentInfo(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 面友投资人列表
     */
    public static void getRelations(String access_token, String orderType,int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // orderType is put even when null or empty, unlike getHomeProjects, which leaves an empty
        // orderType out.
        map.put("orderType", orderType);
        Map<String, Object> parms = RequestBuilder.sign("POST", RELATIONS + "/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getRelations(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 投资圈列表
     */
    public static void getPrefectureList(String access_token, int prefectureType,int pageNumber,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // prefectureType goes under the literal key "type", which has the same text as the private
        // TYPE constant.
        map.put("type",prefectureType);
        Map<String, Object> parms = RequestBuilder.sign("POST", PREFECTURE_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getProjectPrefectureList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 分享投资人圈项目列表
     */
    public static void getShareProjectList(String access_token, String shareId,String project_id, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put("access_token",access_token);
        // Two path segments are appended, shareId first and then project_id. For example, "s1" and
        // "7" give "s/project/shareProjectList/s1/7", and the service receives both values in the
        // same order.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECT_LIST + "/"+ shareId + "/" +project_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getShareProjectList(shareId,project_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 分享品牌项目列表
     */
    public static void getShareBrandProjectList(String access_token, String brand_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put("access_token",access_token);
        // brand_id is the only path suffix. The literal "access_token" key has the same text as
        // ACCESS_TOKEN_KEY.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_BRAND_PROJECT_LIST + "/"+ brand_id , map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.shareBrandProjectList(brand_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * 创始人在投资人评分页列表
     */
    public static void getIcAgentList(String access_token,String type, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put("access_token",access_token);
        // The type string is used as a path segment, not a body field, so an empty type leaves a
        // trailing "/" on the signed path.
        Map<String, Object> parms = RequestBuilder.sign("POST", IC_AGENT_LIST + "/"+ type , map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getICAgentList(type, parms);
        call.enqueue(mCallback);
    }

    /**
     * 老板墙认证创始人前 IC列表
     */
    public static void getAgentTopList(String access_token, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put("access_token",access_token);
        // No suffix is appended. The request is identified by the path and token alone.
        Map<String, Object> parms = RequestBuilder.sign("POST", AGENT_TOP_LIST , map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getAgentTopList(parms);
        call.enqueue(mCallback);
    }

    /**
     * 收藏项目 & 历史项目
     */
    private static void getMyProjects(String access_token, String type, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // type selects which of the user's lists the server returns. The two public wrappers below
        // are the only callers and pass COLLECTED or HISTORY.
        map.put(TYPE,type);
        Map<String, Object> parms = RequestBuilder.sign("POST", MY_PROJECTS + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMyProjects(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 收藏/“喜欢的项目”列表
     */
    public static void getCollectedProjects(String access_token,int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        // Sends type "collected" through the shared getMyProjects path.
        getMyProjects(access_token ,COLLECTED,pageNumber,mCallback );
    }

    /**
     * 浏览/“看过的项目”列表
     */
    public static void getHistoryProjects(String access_token,int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        // Sends type "history" through the same path as the collected list.
        getMyProjects(access_token ,HISTORY,pageNumber,mCallback );
    }

    // 获取面友首页项目列表
    public static void getHomeProjects(String access_token, String orderType, int pageNumber, String notice_exposedIds, Callback<BaseRetrofitModel<Object>> mCallback,int from) {

        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // orderType is only sent when non-empty, so the server's own default applies when the
        // caller passes null or "".
        if (!TextUtils.isEmpty(orderType)){
            map.put("orderType",orderType);
        }
        // parms stays null until one of the branches below signs the map, and each branch signs
        // its own path.
        Map<String, Object> parms = null;

        // exposedIds is attached only when orderType is exactly "default". A null or empty
        // orderType therefore sends neither orderType nor exposedIds.
        if ("default".equals(orderType)){
            map.put("exposedIds",notice_exposedIds);
        }
        // The user status, read once from AppContext, decides which of the three home endpoints is
        // called further down.
        int status = AppContext.getApplicationLike().getUserStatus();


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }

        // 取消上一次未完成的项目列表请求
        if (CallbackCache.getInstance().getCallback("REQUEST_HOME_PROJECT") != null){
            // Any earlier home-list call stored under "REQUEST_HOME_PROJECT" is cancelled first,
            // so only the newest page request can deliver results. Retrofit reports a cancelled
            // call to that call's own callback through onFailure. The try keeps a cancel error
            // from blocking the new request.
            try {
                CallbackCache.getInstance().getCallback("REQUEST_HOME_PROJECT").cancel();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Reviewed users with from == 8 get the FA list, other reviewed users get HOME_PROJECTS,
        // and every other status gets ALL_PROJECTS_NOT_VERIFIED. For example, a reviewed user with
        // from 8 on page 1 signs "s/project/getHomeProjectsByFa/1".
        if (status == UserInfo.STATUS_REVIEWED) {
            // 8: 请求FA首页项目列表
            if (from == 8){
                parms = RequestBuilder.sign("POST", HOME_PROJECTS_BY_FA + "/"+ pageNumber, map);
                Call<BaseRetrofitModel<Object>> call = mainService.getHomeProjectsByFa(""+pageNumber, parms);
                call.enqueue(mCallback);

                // The new call replaces the cached one, so the next getHomeProjects can cancel it
                // whichever endpoint it used.
                CallbackCache.getInstance().putCallback("REQUEST_HOME_PROJECT",call);
            }else {
                parms = RequestBuilder.sign("POST", HOME_PROJECTS + "/"+ pageNumber, map);
                Call<BaseRetrofitModel<Object>> call = mainService.getHomeProjects(""+pageNumber, parms);
                call.enqueue(mCallback);

                CallbackCache.getInstance().putCallback("REQUEST_HOME_PROJECT",call);
            }

        } else {
            parms = RequestBuilder.sign("POST", ALL_PROJECTS_NOT_VERIFIED + "/"+ pageNumber, map);
            Call<BaseRetrofitModel<Object>> call = mainService.getAllProjectsNotVerified(""+pageNumber, parms);
            call.enqueue(mCallback);
            // The not-verified branch stores its call under the same key, so switching status
            // between requests still cancels the earlier call.
            CallbackCache.getInstance().putCallback("REQUEST_HOME_PROJECT",call);
        }
    }

    // 投资人端关注项目列表
    public static void getFocusProjectList(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // FOCUS_PROJECTS_PATH has the same text as FOCUS_PROJECTS. This helper and
        // getFocusProjects sign the same path but call different service methods.
        Map<String, Object> parms = RequestBuilder.sign("POST", FOCUS_PROJECTS_PATH + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getFocusProjectList(""+pageNumber, parms);
        call.enqueue(mCallback);
    }


    public static void getProjectDetail(String access_token, String contact_id,String from,String shareId,String keyword,String recBrandId,String recAgentId,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // from is put under SOURCE unconditionally, while shareId and keyword below are added only
        // when non-empty.
        map.put(SOURCE,from);

        if (!TextUtils.isEmpty(shareId)){
            map.put(SHARE_ID,shareId);
        }

        if (!TextUtils.isEmpty(keyword)){
            map.put(KEYWORD,keyword);
        }
        // recBrandId and recAgentId are always put, whatever their value, so callers without a
        // recommendation context pass null or empty through as-is.
        map.put("recBrandId",recBrandId);
        map.put("recAgentId",recAgentId);
        Map<String, Object> parms = RequestBuilder.sign("POST", PROJECT_DETAIL +"/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getProjectDetail(contact_id, parms);
        call.enqueue(mCallback);
    }

    public static void getProjectUpDetail(String access_token, String contact_id,String from,String shareId,String keyword,String recBrandId,String recAgentId,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Same field rules as getProjectDetail: source, recBrandId and recAgentId are always put,
        // and shareId and keyword only when non-empty.
        map.put(SOURCE,from);

        if (!TextUtils.isEmpty(shareId)){
            map.put(SHARE_ID,shareId);
        }

        if (!TextUtils.isEmpty(keyword)){
            map.put(KEYWORD,keyword);
        }
        map.put("recBrandId",recBrandId);
        map.put("recAgentId",recAgentId);
        Map<String, Object> parms = RequestBuilder.sign("POST", PROJECT_UP_DETAIL +"/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getProjectUpDetail(contact_id, parms);
        call.enqueue(mCallback);
    }

    public static void getProjectDetailFounder(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        // The founder detail sends only the token, with the contact id as the path suffix and the
        // service argument.
        map.put(ACCESS_TOKEN_KEY, access_token);
        Map<String, Object> parms = RequestBuilder.sign("POST", PROJECT_DETAIL_FOUNDER +"/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getProjectDetailFounder(contact_id, parms);
        call.enqueue(mCallback);
    }

    //设置喜欢
    public static void setInvestorLike(String access_token, int like,String project_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The project id is the path suffix, and like is an int body field under LIKE.
        map.put(LIKE, like);
        Map<String, Object> parms = RequestBuilder.sign("POST", INVESTOR_LIKE +"/"+ project_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.investorLike(project_id, parms);
        call.enqueue(mCallback);
    }

    /**
     * 项目列表页 中的 email bp
     * @param access_token
     * @param contact_id
     * @param from
     * @param mCallback
     */
    public static void emailBp(String access_token, String contact_id, int from, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Here from is an int under SOURCE, whereas the detail helpers send a String under the
        // same key.
        map.put(SOURCE, from);
        Map<String, Object> parms = RequestBuilder.sign("POST", EMAIL_BP + "/" + contact_id, map);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.emailBP(contact_id, parms);
        call.enqueue(mCallback);
    }

    public static void ignoreInvestor(String access_token, String contact_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The investor-ignore request carries only the token; the contact id is both the path
        // suffix and the service argument.
        Map<String, Object> parms = RequestBuilder.sign("POST", INVESTOR_IGNORE +"/"+ contact_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.investorIgnore(contact_id, parms);
        call.enqueue(mCallback);
    }


    /**
     * 获取广告页图片
     * @param access_token
     * @param offset
     * @param mCallback
     */
    public static void getAdvProjects(String access_token,String offset, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // offset is a caller-supplied string used directly as the path suffix. It is not a page
        // number converted from an int.
        Map<String, Object> parms = RequestBuilder.sign("POST", ADV_PROJECTS +"/"+ offset, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getAdvProjects(offset, parms);
        call.enqueue(mCallback);
    }

    public static void getRecommendProjects(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        // The recommend list uses the standard page-suffix pattern, with the token as its only
        // endpoint field.
        map.put(ACCESS_TOKEN_KEY, access_token);
        Map<String, Object> parms = RequestBuilder.sign("POST", RECOMMEND_PROJECTS + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getRecommendProjects(""+pageNumber, parms);
        call.enqueue(mCallback);
    }


    public static void getEliteProjects(String access_token,int pageNumber, int origin, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // origin is sent under the filterType key. The page number goes only into the path.
        map.put(FILTER_TYPE,origin);
        Map<String, Object> parms = RequestBuilder.sign("POST", ELITE_PROJECTS + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getEliteProjects(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 面友端投资人首页 关注项目列表
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getFocusProjects(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The focus list signs the same path as getFocusProjectList; only the service method,
        // getFocusProjects, differs.
        Map<String, Object> parms = RequestBuilder.sign("POST", FOCUS_PROJECTS + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getFocusProjects(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 跳到项目详情页时 需要的相似项目列表
     * @param access_token
     * @param project_id
     * @param pageNumber
     * @param mCallback
     */
    public static void getSimilarProjects(String access_token, String project_id, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // projectId goes in the body and the signed path has no suffix, unlike most detail-style
        // helpers.
        map.put("projectId", project_id);
        Map<String, Object> parms = RequestBuilder.sign("POST", SIMILAR_PROJECTS , map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }

        Call<BaseRetrofitModel<Object>> call = mainService.similarProjects(parms);
        call.enqueue(mCallback);
    }

    /**
     * 在未通过升级界面手动置项目上线
     */
    public static void setProjectOnline(String access_token, String project_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // project_id is both the path suffix and the argument to setProjectOnlineByFounder.
        Map<String, Object> parms = RequestBuilder.sign("POST", SET_PROJECT_ONLINE + "/"+ project_id, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.setProjectOnlineByFounder(project_id,parms);
        call.enqueue(mCallback);
    }


    /**
     * 投资人打开 项目推荐页 RSS推荐类型
     */
    public static void getRssProjects(String access_token, String rssType, String rssLabel, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // rssType and rssLabel are put as given, with no empty check.
        map.put(RSS_TYPE, rssType);
        map.put(RSS_LABEL, rssLabel);
        Map<String, Object> parms = RequestBuilder.sign("POST", RSS_PROJECTS + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getRssProjects(""+pageNumber, parms);
        call.enqueue(mCallback);

    }

    /**
     * 分享项目
     */
    public static void shareProject(String access_token,String project_id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Signs SHARE_PROJECT with the project id appended, e.g. "s/project/shareProject/7".
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECT + "/"+ project_id, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.shareProject(project_id, parms);
        call.enqueue(mCallback);
    }

    /**
     * 分享项目列表
     */
    public static void getShareProjects(String access_token,String shareId, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // shareId is the path suffix here, not a body field as in the detail helpers.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECTS + "/"+ shareId, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getShareProjects(shareId, parms);
        call.enqueue(mCallback);
    }


    public static void searchProjects(String access_token,int pageNumber, String keyword, String type, String category, String stage, String country, String area, String jobes,String source,Callback<BaseRetrofitModel<Object>> mCallback) {

        // Every search argument is logged under TAG before the request is built, using the
        // server-side field names for area and jobes.
        LogUtils.info(TAG, "getProjectSearchResults page:" + pageNumber + ", keyword:" + keyword + ", type:"
                + type + ", category:" + category + ", stage:" + stage + ", country:"
                + country + ", location:" + area + ", subCategory:" + jobes + ", source:" + source);
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // All nine search fields are put unconditionally, including empty ones. area is sent as
        // "location" and jobes as "subCategory".
        map.put(KEYWORD, keyword);
        map.put(TYPE, type);
        map.put("category", category);
        map.put("stage", stage);
        map.put("country", country);
        map.put("location", area);
        map.put("subCategory", jobes);
        map.put(SOURCE, source);
        Map<String, Object> parms = RequestBuilder.sign("POST", SEARCH_PROJECTS + "/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.searchProjects(""+pageNumber, parms);
        call.enqueue(mCallback);
    }

    /**
     * 搜索相关筛选条件
     */
    public static void searchFilters(String access_token,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Filters are fetched with only the token and analytics fields, against the bare
        // SEARCH_FILTERS path.
        Map<String, Object> parms = RequestBuilder.sign("POST", SEARCH_FILTERS , map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.searchFilters(parms);
        call.enqueue(mCallback);
    }

    /**
     * 投资人看一眼微信，电话
     * @param access_token
     * @param project_id
     * @param offline
     * @param mCallback
     */
    public static void getOfflinePhone(String access_token,String project_id ,String offline,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // offline is sent under the literal key "type", and projectId goes in the body instead of
        // the path.
        map.put("projectId",project_id);
        map.put("type",offline);
        Map<String, Object> parms = RequestBuilder.sign("POST", OFFLINE_PHONE , map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getOfflinePhone(parms);
        call.enqueue(mCallback);
    }

    /**
     * 创始人，老板墙认证选择IC
     */
    public static void updateFocusAgent(String access_token,String agentId,int status, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // agentId is the path suffix, and the int status goes in the body.
        map.put("status",status);
        Map<String, Object> parms = RequestBuilder.sign("POST", UPDATE_FOCUS_AGENT + "/"+ agentId , map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updateFocusAgent(agentId,parms);
        call.enqueue(mCallback);
    }

    /**
     * 项目热词/投资人热词
     * 投资人可以在 项目Tab 中进行搜索 面友 在 面友搜索TAB下
     */
    public static void getHotWords(String type ,String access_token, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        Map<String, Object> parms;
        // type must be non-null, because equals is called on it. "friend" selects the friend
        // hot-words path, and any other value selects the project path.
        if (type.equals("friend")) {
            parms = RequestBuilder.sign("POST", FRIEND_HOT_WORDS , map);
        }else {
            parms = RequestBuilder.sign("POST", PROJECT_HOT_WORDS , map);
        }
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The same "friend" test picks the service method, so the method called always matches the
        // path that was signed.
        Call<BaseRetrofitModel<Object>> call = type.equals("friend") ? mainService.getFriendHotWords(parms) : mainService.getHotWords(parms);
        call.enqueue(mCallback);
    }

    /**
     * 搜索IC
     * @param access_token
     * @param mCallback
     */
    public static void searchRelations(String key, String keyword, String access_token, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        map.put(KEYWORD, keyword);
        // key becomes the path segment and keyword goes in the body. For example, key "ic" signs
        // "s/friend/searchRelations/ic".
        Map<String, Object> parms = RequestBuilder.sign("POST", SEARCH_RELATIONS + "/" + key , map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.searchRelations(key,parms);
        call.enqueue(mCallback);
    }



    /**
     * 评分页投资人列表
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getMeetingRateList(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The meeting-rate list is paged by path suffix only, with no other endpoint fields.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECT_METTINGRATE_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMeetingRateList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 见面会数排行页列表项目
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getMeetingCountList(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Same paging pattern as getMeetingRateList, with a different path and service method.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECT_METTING_COUNT_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMeetingCountList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 分享项目评分排行页项目列表
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getInvestorScoreList(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // Same paging pattern, with the investor-score list path.
        Map<String, Object> parms = RequestBuilder.sign("POST", SHARE_PROJECT_INVESTOR_SCORE_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getInvestorScoreList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 品牌项目投资人grid页列表
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getBrandProjectList(int brandId,String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // brandId is an int body field, and type is always the fixed text "project" for this list.
        map.put("brandId", brandId);
        map.put("type", "project");
        Map<String, Object> parms = RequestBuilder.sign("POST", GET_BRAND_PROJECT_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getBrandProjectList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 项目日新页（概率页）列表
     * @param access_token
     * @param pageNumber
     * @param mCallback
     */
    public static void getDailyNewList(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The daily list is paged by path suffix, with the token as its only endpoint field.
        Map<String, Object> parms = RequestBuilder.sign("POST", DAILY_NEW_LIST + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getDailyNewList(""+pageNumber,parms);
        call.enqueue(mCallback);
    }

    /**
     * 查询此项目是否已经收藏
     * @param access_token
     * @param projectId
     * @param mCallback
     */
    public static void checkProjectCollected(String access_token, int projectId, Callback<BaseRetrofitModel<String>> mCallback) {
        // Unlike the other helpers, this callback is typed BaseRetrofitModel<String>, so the
        // server's collected flag arrives as a string payload.
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        Map<String, Object> parms = RequestBuilder.sign("POST", CHECK_PROJECT_COLLECTED + "/"+ projectId, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<String>> call = mainService.checkProjectCollected(""+projectId,parms);
        call.enqueue(mCallback);
    }

    /**
     * 投资人对项目的点赞
     */
    public static void investorBrandLike(String access_token,String contact_id,int like,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // Same field layout as investorUpLike, with INVESTOR_BRAND_LIKE as the path.
        map.put(LIKE,like);
        Map<String, Object> parms =  RequestBuilder.sign("POST", INVESTOR_BRAND_LIKE + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.investorBrandLike(contact_id,parms);
        call.enqueue(mCallback);
    }

    /**
     * "不考虑推荐，回到 列表页"
     * "下次开始不推荐，回到 列表页"
     */
    public static void outFavor(String access_token,String contract_id,int action,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // action is the int choice sent to the server. The contract id travels in the path.
        map.put("action",action);
        Map<String, Object> parms =  RequestBuilder.sign("POST", OUT_FAVOR + "/"+ contract_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.outFavor(contract_id,parms);
        call.enqueue(mCallback);
    }
    /**
     * 创始人点赞 ic和bp
     */
    public static void agentInvestorLike(String access_token,String contact_id,int like,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // Uses the agent-side AGENT_INVESTOR_LIKE path with the same LIKE field as the other like
        // helpers.
        map.put(LIKE,like);
        Map<String, Object> parms =  RequestBuilder.sign("POST", AGENT_INVESTOR_LIKE + "/"+ contact_id, map);


        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getAgentInvestorLike(contact_id,parms);
        call.enqueue(mCallback);
    }

    public static void postProjectList(String access_token,String url ,String prefectureId, Map<String,String> filter, int pageNumber,Callback<BaseRetrofitModel<Object>> mCallback){
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // filter entries are added after the token, so a filter key named "access_token" or
        // matching an analytics key would replace that value. A null filter is skipped.
        if (filter != null){
            map.putAll(filter);
        }
        if (!TextUtils.isEmpty(prefectureId)){
            // PrefectureId, with a capital P, is added after the filter, so it overrides a filter
            // entry with the same key. It is sent only when non-empty.
            map.put("PrefectureId",prefectureId);
        }

        // url is caller-supplied. For example, url "s/project/x" on page 2 signs "s/project/x/2"
        // and passes "s/project/x" and "2" to getByPathAndPage.
        Map<String, Object> parms = RequestBuilder.sign("POST", url + "/"+ pageNumber, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }

        Call<BaseRetrofitModel<Object>> call = mainService.getByPathAndPage(url,String.valueOf(pageNumber),parms);
        call.enqueue(mCallback);
    }

    /**
     * 获取筛选器标签
     * @param access_token
     * @param url
     * @param filter
     * @param mCallback
     */
    public static void getFilterLabels(String access_token,String url,Map<String,String> filter,Callback<BaseRetrofitModel<List<FilterListLabelInfo>>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY,access_token);
        // A null filter is skipped. Otherwise its entries are merged after the token and can
        // override it.
        if (filter != null){
            map.putAll(filter);
        }
        // url is signed without any suffix, because this request has no page.
        Map<String, Object> parms =  RequestBuilder.sign("POST", url, map);

        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The callback is typed to a list of FilterListLabelInfo, so the response is parsed into
        // labels rather than a generic Object.
        Call<BaseRetrofitModel<List<FilterListLabelInfo>>> call = mainService.getPathList(url,parms);
        call.enqueue(mCallback);
    }

    public static void getRpTopProjects(String access_token, int pageNumber, String filterType,String filterValue, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // filterType and filterValue are put as given, including null or empty values.
        map.put(FILTER_TYPE, filterType);
        map.put(FILTER_VALUE, filterValue);
        Map<String, Object> parms = RequestBuilder.sign("POST", RP_TOP_PROJECTS +"/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getRpTopProjects(""+pageNumber, parms);
        call.enqueue(mCallback);
    }

    public static void getBrowseProjects(String access_token, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // The browse list uses only the token and the page suffix.
        Map<String, Object> parms = RequestBuilder.sign("POST", BROWSE_PROJECTS +"/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getBrowseProjects(""+pageNumber, parms);
        call.enqueue(mCallback);
    }

    public static void getRecProjectsByDate(String access_token, String lastRecDate, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // lastRecDate is sent as given. Its format is whatever the caller passes.
        map.put("lastRecDate",lastRecDate);
        Map<String, Object> parms = RequestBuilder.sign("POST", REC_PROJECTS_BY_DATE +"/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }

        Call<BaseRetrofitModel<Object>> call = mainService.getRecProjectsByDate(""+pageNumber, parms);
        call.enqueue(mCallback);
    }

    public static void getRecProjectsByType(String access_token, String type, int pageNumber, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // type uses the literal key "type", which has the same text as TYPE.
        map.put("type", type);
        Map<String, Object> parms = RequestBuilder.sign("POST", REC_PROJECTS_BY_TYPE +"/"+ pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getRecProjectsByType(""+pageNumber, parms);
        call.enqueue(mCallback);
    }

    public static void outCcUp(String id,Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        // The token is read from AppContext at call time, so these two requests always use the
        // stored login token.
        map.put(ACCESS_TOKEN_KEY, AppContext.getApplicationLike().getUserToken());
        Map<String, Object> parms = RequestBuilder.sign("POST", OUT_CC_UP + "/" + id, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.outCcup(id, parms);
        call.enqueue(mCallback);
    }

    public static void outCcText(String text, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, AppContext.getApplicationLike().getUserToken());
        // text is put unconditionally, and the path is signed without a suffix.
        map.put("text",text);
        Map<String, Object> parms = RequestBuilder.sign("POST", OUT_CC_TEXT, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getOutCcText(parms);
        call.enqueue(mCallback);
    }

    public static void getMap(String access_token, int pageNumber,int tagId, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // tagId is an int body field. The page number goes into the path and, through
        // String.valueOf, into the service argument.
        map.put(TAG_ID, tagId);
        Map<String, Object> parms = RequestBuilder.sign("POST", MAP + "/" + pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMap(String.valueOf(pageNumber),parms);
        call.enqueue(mCallback);
    }

    /**
     * 地图tab的项目列表
     * @param access_token
     * @param pageNumber
     * @param tagId
     * @param filterArr
     * @param mCallback
     */
    public static void getAllProjects(String access_token, int pageNumber,int tagId,String filterArr, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        map.put(TAG_ID, tagId);
        // filterArr is passed as a single string, with no empty check.
        map.put(FILTER_ARR, filterArr);
        Map<String, Object> parms = RequestBuilder.sign("POST", ALL_PROJECTS + "/" + pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getAllProjectsOnMap(String.valueOf(pageNumber),parms);
        call.enqueue(mCallback);
    }

    /**
     * 地图tab 优选项目上线
     * @param access_token
     * @param pageNumber
     * @param tagId
     * @param mCallback
     */
    public static void getYouxuanOnlineProjects(String access_token, int pageNumber,int tagId, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        map.put(TAG_ID, tagId);
        // The optimized-online list follows the same page-suffix and tagId layout as getMap.
        Map<String, Object> parms = RequestBuilder.sign("POST", YOUXUAN_ONLINE_PROJECTS + "/" + pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getYouxuanOnlineProjects(String.valueOf(pageNumber),parms);
        call.enqueue(mCallback);
    }

    /**
     * 获得中后期项目列表的资讯
     * @param access_token
     * @param pageNumber
     * @param tagId
     * @param mCallback
     */
    public static void getMapNews(String access_token, int pageNumber,int tagId, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        map.put(TAG_ID, tagId);
        // The map news list follows the same page-suffix and tagId pattern as the other map-tab
        // helpers.
        Map<String, Object> parms = RequestBuilder.sign("POST", MAP_NEWS + "/" + pageNumber, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getNewsOnMap(String.valueOf(pageNumber),parms);
        call.enqueue(mCallback);
    }

    /**
     * 修改基本信息
     * @param access_token
     * @param outId
     * @param mCallback
     */
    public static void updateSourceBasicInfo(String access_token, String outId, Callback<BaseRetrofitModel<Object>> mCallback){
        // outId is the path suffix on the same path updateBasicInfo uses.
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        // The signed path is the same as in updateBasicInfo, but the request goes through the
        // service's updateSourceBasicInfo method rather than upSourceBasicInfo.
        map.put(ACCESS_TOKEN_KEY, access_token);
        Map<String, Object> parms = RequestBuilder.sign("POST", UP_BASIC_INFO + "/" + outId, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updateSourceBasicInfo(outId,parms);
        call.enqueue(mCallback);
    }

    /**
     * 修改产品tag 的标签
     * @param access_token
     * @param tagId
     * @param mCallback
     */
    public static void getOutTags(String access_token, int tagId, Callback<BaseRetrofitModel<Object>> mCallback) {
        Map<String,Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN_KEY, access_token);
        // tagId is the path suffix, and String.valueOf gives the same text to getOutTags. For
        // example, tag 5 signs "s/map/outtags/5".
        Map<String, Object> parms = RequestBuilder.sign("POST", OUT_TAGS + "/" + tagId, map);
        if (mainService == null){
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getOutTags(String.valueOf(tagId),parms);
        call.enqueue(mCallback);
    }

}
