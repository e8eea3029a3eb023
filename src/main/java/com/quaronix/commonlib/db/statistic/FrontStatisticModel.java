/*
 * Holds one front-end statistics record as a mutable bean of nullable strings and integers, and
 * turns it into a JSON object. Callers fill it through the all-arguments constructor or the
 * setters, in any order, and then call getJSONObject; toString gives a readable dump. The JSON
 * keys are not the field names: userId goes out as "u", projectId as "projectid", utmCampaign as
 * "utm_compaign", and id is never written. generalTpInfo is not sent as one value but split into
 * separate top-level entries, which can collide with the fixed keys.
 */
package com.quaronix.commonlib.db.statistic;

import android.text.TextUtils;

import com.quaronix.base.android.utils.LogUtils;

import org.json.JSONObject;

public class FrontStatisticModel
{
    /**
     * Log tag used only when getJSONObject catches an exception.
     */
    private static final String TAG = "FrontStatisticModel";

    /**
     * Never written by getJSONObject; only toString shows it.
     */
    private Long id;
    /**
     * Sent under the JSON key "u".
     */
    private String userId;//userid
    private String dateTime;//dt
    private String utmContent;
    private Integer uidsPage;
    private String statTime;//stat_time
    /**
     * Sent under the JSON key "vway_statId", with a capital I.
     */
    private Integer vwayStatId;//vway_statid
    private String utmMedia;//utm_media
    private String utmCampaign;//utm_compaign
    private String utmSource;//utm_source
    private String utmMedium;//utm_medium
    private String utmActivity;//utm_activity
    private Integer uidsRefer;//uids_refer
    private String urlOrigin;//url_origin
    private String urlPathname;//url_pathname
    private String urlSearch;//url_search
    /**
     * Never sent as a single value. getJSONObject splits it into its own JSON entries, while
     * toString prints it raw.
     */
    private String generalTpInfo;//general_tp_info
    private Integer uidsSession;//uids_session
    private String utmType;//utm_type
    private String utmTerm;//utm_term

    /**
     * getJSONObject sends most of these fields under their own names. projectId, projectType and
     * isYx go out in lower case as "projectid", "projecttype" and "isyx".
     */
    private String name;
    private String type;
    private String data;
    private String outId;
    private String leadsId;
    private String cardType;
    private String projectId;
    private String action;
    private String friendUpTypeTxt;
    private String projectType;
    private String isYx;
    private String favor;
    private String meetingStatus;
    /**
     * Sent as "index" in JSON; only toString uses the abs_index label.
     */
    private String index;//abs_index
    private String relIndex;//rel_index
    private String dataJson;//data_json
    private String itemId;//item_id
    private String itemType;//item_type
    private String exposeId;

    /**
     * Leaves every field null. getJSONObject on such an object returns an empty JSON object, since
     * putting a null value removes the key.
     */
    public FrontStatisticModel()
    {
    }

    /**
     * Sets only the id, which getJSONObject ignores, so the JSON stays empty until other fields
     * are set.
     */
    public FrontStatisticModel(Long id)
    {
        this.id = id;
    }

    /**
     * Takes every field in declaration order, with id first and exposeId last. Arguments are
     * stored as given, with no checks, so nulls and empty strings pass straight through to the
     * JSON and toString output.
     */
    public FrontStatisticModel(Long id, String userId, String dateTime, String utmContent, Integer uidsPage, String statTime, Integer vwayStatId, String utmMedia, String utmCampaign, String utmSource, String utmMedium, String utmActivity, Integer uidsRefer, String urlOrigin, String urlPathname, String urlSearch, String generalTpInfo, Integer uidsSession, String utmType, String utmTerm, String name, String type, String data, String outId, String leadsId, String cardType, String projectId, String action, String friendUpTypeTxt,String projectType,String isYx,String favor,String meetingStatus,String index,String relIndex,String dataJson,String itemId,String itemType,String exposeId) {
        this.id = id;
        this.userId = userId;
        this.dateTime = dateTime;
        this.utmContent = utmContent;
        this.uidsPage = uidsPage;
        this.statTime = statTime;
        this.vwayStatId = vwayStatId;
        this.utmMedia = utmMedia;
        this.utmCampaign = utmCampaign;
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmActivity = utmActivity;
        this.uidsRefer = uidsRefer;
        this.urlOrigin = urlOrigin;
        this.urlPathname = urlPathname;
        this.urlSearch = urlSearch;
        this.generalTpInfo = generalTpInfo;
        this.uidsSession = uidsSession;
        this.utmType = utmType;
        this.utmTerm = utmTerm;

        this.name = name;
        this.type = type;
        this.data = data;
        this.outId = outId;
        this.leadsId = leadsId;
        this.cardType = cardType;
        this.projectId = projectId;
        this.action = action;
        this.friendUpTypeTxt = friendUpTypeTxt;
        this.projectType = projectType;
        this.isYx = isYx;
        this.favor = favor;
        this.meetingStatus = meetingStatus;
        this.index = index;
        this.relIndex = relIndex;
        this.dataJson = dataJson;
        this.itemId = itemId;
        this.itemType = itemType;
        this.exposeId = exposeId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }
    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(String dt) {
        this.dateTime = dt;
    }

    public String getUtmContent() {
        return this.utmContent;
    }

    public void setUtmContent(String utm_content) {
        this.utmContent = utm_content;
    }
    public Integer getUidsPage() {
        return this.uidsPage;
    }

    public void setUidsPage(Integer uids_page) {
        this.uidsPage = uids_page;
    }
    public String getStatTime() {
        return this.statTime;
    }

    public void setStatTime(String stat_time) {
        this.statTime = stat_time;
    }
    public Integer getVwayStatId() {
        return this.vwayStatId;
    }

    public void setVwayStatId(Integer vwayStatId) {
        this.vwayStatId = vwayStatId;
    }
    public String getUtmMedia() {
        return this.utmMedia;
    }

    public void setUtmMedia(String utm_media) {
        this.utmMedia = utm_media;
    }
    public String getUtmCampaign() {
        return this.utmCampaign;
    }

    public void setUtmCampaign(String utm_compaign) {
        this.utmCampaign = utm_compaign;
    }
    public String getUtmSource() {
        return this.utmSource;
    }

    public void setUtmSource(String utm_source) {
        this.utmSource = utm_source;
    }
    public String getUtmMedium() {
        return this.utmMedium;
    }

    public void setUtmMedium(String utm_medium) {
        this.utmMedium = utm_medium;
    }
    public String getUtmActivity() {
        return this.utmActivity;
    }

    public void setUtmActivity(String utm_activity) {
        this.utmActivity = utm_activity;
    }
    public Integer getUidsRefer() {
        return this.uidsRefer;
    }

    public void setUidsRefer(Integer uids_refer) {
        this.uidsRefer = uids_refer;
    }
    public String getUrlOrigin() {
        return this.urlOrigin;
    }

    public void setUrlOrigin(String url_origin) {
        this.urlOrigin = url_origin;
    }
    public String getUrlPathname() {
        return this.urlPathname;
    }

    public void setUrlPathname(String url_pathname) {
        this.urlPathname = url_pathname;
    }
    public String getUrlSearch() {
        return this.urlSearch;
    }

    public void setUrlSearch(String url_search) {
        this.urlSearch = url_search;
    }
    public String getGeneralTpInfo() {
        return this.generalTpInfo;
    }

    public void setGeneralTpInfo(String general_tp_info) {
        this.generalTpInfo = general_tp_info;
    }
    public Integer getUidsSession() {
        return this.uidsSession;
    }

    public void setUidsSession(Integer uids_session) {
        this.uidsSession = uids_session;
    }
    public String getUtmType() {
        return this.utmType;
    }

    public void setUtmType(String utm_type) {
        this.utmType = utm_type;
    }
    public String getUtmTerm() {
        return this.utmTerm;
    }

    public void setUtmTerm(String utm_term) {
        this.utmTerm = utm_term;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getLeadsId() {
        return leadsId;
    }

    public void setLeadsId(String leadsId) {
        this.leadsId = leadsId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFriendUpTypeTxt() {
        return friendUpTypeTxt;
    }

    public void setFriendUpTypeTxt(String friendUpTypeTxt) {
        this.friendUpTypeTxt = friendUpTypeTxt;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getIsYx() {
        return isYx;
    }

    public void setIsYx(String isYx) {
        this.isYx = isYx;
    }

    public String getFavor() {
        return favor;
    }

    public void setFavor(String favor) {
        this.favor = favor;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRelIndex() {
        return relIndex;
    }

    public void setRelIndex(String relIndex) {
        this.relIndex = relIndex;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getExposeId() {
        return exposeId;
    }

    public void setExposeId(String exposeId) {
        this.exposeId = exposeId;
    }

    /**
     * Builds a new JSONObject on each call, so later setter calls do not change an object already
     * returned. Null fields are left out, because JSONObject.put with a null value removes the key
     * instead of storing JSON null. Integer fields go in as numbers and all others as strings.
     */
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("u",userId);
            jsonObject.put("dt",dateTime);
            jsonObject.put("utm_content",utmContent);
            jsonObject.put("uids_page",uidsPage);
            jsonObject.put("stat_time",statTime);
            jsonObject.put("vway_statId",vwayStatId);
            jsonObject.put("utm_media",utmMedia);
            // The key uses the spelling "utm_compaign", the same as the field's trailing comment,
            // not the field name.
            jsonObject.put("utm_compaign",utmCampaign);
            jsonObject.put("utm_source",utmSource);
            jsonObject.put("utm_medium",utmMedium);
            jsonObject.put("utm_activity",utmActivity);
            jsonObject.put("uids_refer",uidsRefer);
            jsonObject.put("url_origin",urlOrigin);
            jsonObject.put("url_pathname",urlPathname);
            jsonObject.put("url_search",urlSearch);
            // generalTpInfo holds "key=value" pairs joined by '&'; each pair becomes its own entry
            if(!TextUtils.isEmpty(generalTpInfo)){
                // String.split treats '&' as a plain character here. Trailing empty pieces are
                // dropped, so "&&" yields a zero-length array and the length check below skips the
                // loop.
                String[] infoArr = generalTpInfo.split("&");
                if(infoArr.length>0){
                    for(String itemStr:infoArr){
                        if(!TextUtils.isEmpty(itemStr)){
                            // Example: "a=1&b=&=2&c=3=4" gives a → "1" and c → "3". "b=" splits to
                            // just ["b"] and is skipped, "=2" has an empty key and is skipped, and
                            // in "c=3=4" everything after the second '=' is dropped. Values stay
                            // strings even when they look like numbers.
                            String[] itemArr = itemStr.split("=");
                            if(itemArr.length>1){
                                String itemKey = itemArr[0];
                                String itemVal = itemArr[1];
                                if(!TextUtils.isEmpty(itemKey)){
                                    // A pair whose key matches a fixed key written above (u
                                    // through url_search) replaces that value. A match with a key
                                    // written below (uids_session onward) is overwritten by that
                                    // field, or removed if that field is null.
                                    jsonObject.put(itemKey,itemVal);
                                }

                            }

                        }
                    }
                }
            }
            jsonObject.put("uids_session",uidsSession);
            jsonObject.put("utm_type",utmType);
            jsonObject.put("utm_term",utmTerm);
            jsonObject.put("name",name);
            jsonObject.put("type",type);
            jsonObject.put("data",data);
            jsonObject.put("outId",outId);
            jsonObject.put("leadsId",leadsId);
            jsonObject.put("cardType",cardType);
            jsonObject.put("projectid",projectId);
            jsonObject.put("action",action);
            jsonObject.put("friendUpTypeTxt",friendUpTypeTxt);
            jsonObject.put("projecttype",projectType);
            jsonObject.put("isyx",isYx);
            jsonObject.put("favor",favor);
            jsonObject.put("meetingStatus",meetingStatus);
            jsonObject.put("index",index);
            jsonObject.put("rel_index",relIndex);
            jsonObject.put("data_json",dataJson);
            jsonObject.put("item_id",itemId);
            jsonObject.put("item_type",itemType);
            jsonObject.put("expose_id",exposeId);

        }catch (Exception e){
            // On any exception the error is logged, and the object built so far is still returned
            // rather than null.
            LogUtils.error(TAG,"getJSONObject error",e);
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Labels differ from the JSON keys: userid against u, action_str against action, abs_index
        // against index. The output includes id and the raw generalTpInfo. Null fields print as
        // null, inside quotes for strings, so an unset name shows as name='null'.
        return "FrontStatisticModel{" +
                "id=" + id +
                ", userid='" + userId + '\'' +
                ", dt='" + dateTime + '\'' +
                ", utm_content='" + utmContent + '\'' +
                ", uids_page=" + uidsPage +
                ", stat_time='" + statTime + '\'' +
                ", vway_statid=" + vwayStatId +
                ", utm_media='" + utmMedia + '\'' +
                ", utm_compaign='" + utmCampaign + '\'' +
                ", utm_source='" + utmSource + '\'' +
                ", utm_medium='" + utmMedium + '\'' +
                ", utm_activity='" + utmActivity + '\'' +
                ", uids_refer=" + uidsRefer +
                ", url_origin='" + urlOrigin + '\'' +
                ", url_pathname='" + urlPathname + '\'' +
                ", url_search='" + urlSearch + '\'' +
                ", general_tp_info='" + generalTpInfo + '\'' +
                ", uids_session=" + uidsSession +
                ", utm_type='" + utmType + '\'' +
                ", utm_term='" + utmTerm + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", outid='" + outId + '\'' +
                ", leadsid='" + leadsId + '\'' +
                ", cardtype='" + cardType + '\'' +
                ", projectid='" + projectId + '\'' +
                ", action_str='" + action + '\'' +
                ", frienduptypetxt='" + friendUpTypeTxt + '\'' +
                ", projecttype='" + projectType + '\'' +
                ", isyx='" + isYx + '\'' +
                ", favor='" + favor + '\'' +
                ", meetingStatus='" + meetingStatus + '\'' +
                ", abs_index='" + index + '\'' +
                ", rel_index='" + relIndex + '\'' +
                ", data_json='" + dataJson + '\'' +
                ", item_id='" + itemId + '\'' +
                ", item_type='" + itemType + '\'' +
                ", expose_id='" + exposeId + '\'' +
                '}';
    }
}
