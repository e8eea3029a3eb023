/*
 * Holds one feed or list entry parsed from JSON by Gson. Each @Expose field takes the JSON key
 * named in its @SerializedName, so a field can be renamed freely as long as the annotation keeps
 * the key. One instance carries many optional payloads side by side, such as brand project
 * details, advertisements, filter areas, articles, work and education entries and case lists, plus
 * a type string that equals checks against "project"; a payload whose key is absent stays null.
 * Fields without @Expose are skipped by a Gson built with excludeFieldsWithoutExposeAnnotation and
 * keep only what their setters store. equals and hashCode identify project entries by the
 * projectId inside projectInfo.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Public model whose getters and setters are called from outside the package, so the inspection
 * that would suggest narrower visibility is silenced. Every nested type below is a non-static
 * inner class, so each nested instance keeps a reference to an enclosing DataProject, and Java
 * serialization writes that enclosing object along with it.
 */
@SuppressWarnings("WeakerAccess")
public class DataProject extends ExposeInfo implements Serializable {

    /**
     * Detailed card data for a brand project. Its nested WorkInfo and EducationInfo types are also
     * used directly by the top-level workInfo and education fields.
     */
    @Expose
    @SerializedName("brandProjectInfo")
    private BrandProjectInfo brandProjectInfo;

    /**
     * Kind of entry. equals reads the argument's value and returns true only when it is exactly
     * "project"; the comparison is case-sensitive and a null value gives false.
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Single project payload. Its getProjectId() value is the identity used by equals and
     * hashCode, so an entry without it hashes to 0 and matches no other entry.
     */
    @Expose
    @SerializedName("projectInfo")
    private ProjectInfo projectInfo;

    @Expose
    @SerializedName("sourceRecommendInfo")
    private SourceRecommendInfo sourceRecommendInfo;

    /**
     * Read through getAdvertiseInfo(), which swaps a null list for an empty one. Code that reads
     * the field directly can still see null.
     */
    @Expose
    @SerializedName("advertiseInfo")
    private List<AdvertiseInfo> advertiseInfo;

    /**
     * The Java name differs from the JSON key "rssRemindInfo", so renaming the field is safe but
     * changing the key breaks parsing.
     */
    @Expose
    @SerializedName("rssRemindInfo")
    private RssReminderInfo rssReminderInfo;

    @Expose
    @SerializedName("lineInfo")
    private String lineInfo;

    @Expose
    @SerializedName("webViewInfo")
    private WebViewInfo webViewInfo;

    @Expose
    @SerializedName("recommendProjectInfo")
    private RecommendProjectInfo recommendProjectInfo;

    @Expose
    @SerializedName("vendorInfo")
    private VendorInfo vendorInfo;

    @Expose
    @SerializedName("prefectureInfo")
    private PrefectureInfo prefectureInfo;

    @Expose
    @SerializedName("orderFilterArea")
    private OrderFilterArea orderFilterArea;

    @Expose
    @SerializedName("eliteFilterInfo")
    private EliteFilterInfo eliteFilterInfo;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("selectedType")
    private String selectedType;

    /**
     * Filled from the JSON key "article", not from a key matching the field name.
     */
    @Expose
    @SerializedName("article")
    private RecommandArticleInfo recommandArticleInfo;

    @Expose
    @SerializedName("columnInfos")
    private List<SpecialColumnInfo> columnInfos;

    @Expose
    @SerializedName("consultantInfo")
    private ConsultantInfo consultantInfo;

    @Expose
    @SerializedName("columnGridInfos")
    private List<ColumnGridInfo> columnGridInfos;

    /**
     * Declared as the concrete ArrayList, so Gson builds an ArrayList for it and getCaseInfo()
     * returns that type without a cast.
     */
    @Expose
    @SerializedName("caseInfo")
    private ArrayList<CaseInfo> caseInfo;

    @Expose
    @SerializedName("recommendDateInfo")
    private RecommendDateInfo recommendDateInfo;

    @Expose
    @SerializedName("recommendModuleInfo")
    private RecommendModuleInfo recommendModuleInfo;

    @Expose
    @SerializedName("prefectureInfos")
    private List<PrefectureInfo> prefectureInfos;

    /**
     * Plain string list with no lazy default: getScale() returns null when the key was absent.
     */
    @Expose
    @SerializedName("scale")
    private ArrayList<String> scale;

    /**
     * Uses a type nested inside BrandProjectInfo, but it is read from the top-level "workInfo" key
     * of this entry, not from inside brandProjectInfo.
     */
    @Expose
    @SerializedName("workInfo")
    private BrandProjectInfo.WorkInfo workInfo;

    @Expose
    @SerializedName("education")
    private BrandProjectInfo.EducationInfo education;

    @Expose
    @SerializedName("personInfo")
    private String personInfo;

    @Expose
    @SerializedName("likedFields")
    private ArrayList<String> likedFields;

    @Expose
    @SerializedName("mainStage")
    private ArrayList<String> mainStage;

    /**
     * Single tag object from the "fieldInfo" key. It is separate from the fieldInfos list declared
     * further down, which has no JSON mapping.
     */
    @Expose
    @SerializedName("fieldInfo")
    private StarFieldInfo.TagFieldInfo fieldInfo;

    @Expose
    @SerializedName("lastViewInfo")
    private LastViewInfo lastViewInfo;

    /**
     * Not mapped to any JSON key. It is set by callers through setFriendId and stays null until
     * then.
     */
    @Nullable
    private String friendId;

    /**
     * Primitive, so it can never be null despite the annotation. Reads return false until setSelf
     * is called.
     */
    @Nullable
    private boolean isSelf;

    /**
     * Primitive int, so an unset value reads as 0, not null. Callers cannot tell "not set" from a
     * real status of 0.
     */
    @Nullable
    private int friendStatus;

    /**
     * Same as friendStatus: a primitive defaulting to 0, filled only through setUserType.
     */
    @Nullable
    private int userType;

    /**
     * Client-side page index with no JSON mapping. It defaults to 0 until setPage is called.
     */
    private int page;

    /** 是否展示底部弹框 **/
    private boolean ifShowTip;

    /**
     * Client-side tab marker, defaulting to 0. No JSON key fills it.
     */
    private int tabType;

    /** 是否展示top入口**/
    private boolean isShowTopEntrance = true;

    /**数据源的字符串**/
    private String dataString;

    //防止新增盘子丢失入口
    private String missProjectEntrance;

    /**
     * Client-side height value with no JSON mapping. It reads 0 until setPavedHeight is called.
     */
    private int pavedHeight;

    /**
     * Flags from here through firstProject are client-side markers that start as false. Only their
     * setters change them.
     */
    private boolean isFirstEducation;

    private boolean isFirstWorkInfo;

    private boolean firstProject;

    /**
     * Client-only string with no JSON mapping. It is null until setTopType is called.
     */
    private String topType;

    public String getMissProjectEntrance() {
        return missProjectEntrance;
    }

    public void setMissProjectEntrance(String missProjectEntrance) {
        this.missProjectEntrance = missProjectEntrance;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public BrandProjectInfo.WorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(BrandProjectInfo.WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public BrandProjectInfo.EducationInfo getEducation() {
        return education;
    }

    public void setEducation(BrandProjectInfo.EducationInfo education) {
        this.education = education;
    }

    /**
     * Returns the unannotated fieldInfos list as is. Unlike the lazy list getters, it returns null
     * until setFieldInfos supplies a list.
     */
    public List<StarFieldInfo.FieldInfo> getFieldInfos() {
        return fieldInfos;
    }

    public void setFieldInfos(List<StarFieldInfo.FieldInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    private List<StarFieldInfo.FieldInfo> fieldInfos;

    public boolean isFirstEducation() {
        return isFirstEducation;
    }

    public void setFirstEducation(boolean firstEducation) {
        isFirstEducation = firstEducation;
    }

    public boolean isFirstWorkInfo() {
        return isFirstWorkInfo;
    }

    public void setFirstWorkInfo(boolean firstWorkInfo) {
        isFirstWorkInfo = firstWorkInfo;
    }

    public ArrayList<CaseInfo> getCaseInfo() {
        return caseInfo;
    }

    public void setCaseInfo(ArrayList<CaseInfo> caseInfo) {
        this.caseInfo = caseInfo;
    }

    public ArrayList<String> getMainStage() {
        return mainStage;
    }

    public void setMainStage(ArrayList<String> mainStage) {
        this.mainStage = mainStage;
    }

    public ArrayList<String> getScale() {
        return scale;
    }

    public void setScale(ArrayList<String> scale) {
        this.scale = scale;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public ArrayList<String> getLikedFields() {
        return likedFields;
    }

    public void setLikedFields(ArrayList<String> likedFields) {
        this.likedFields = likedFields;
    }

    public RecommendDateInfo getRecommendDateInfo() {
        return recommendDateInfo;
    }

    public void setRecommendDateInfo(RecommendDateInfo recommendDateInfo) {
        this.recommendDateInfo = recommendDateInfo;
    }

    public RecommendModuleInfo getRecommendModuleInfo() {
        return recommendModuleInfo;
    }

    public void setRecommendModuleInfo(RecommendModuleInfo recommendModuleInfo) {
        this.recommendModuleInfo = recommendModuleInfo;
    }

    public boolean isFirstProject() {
        return firstProject;
    }

    public void setFirstProject(boolean firstProject) {
        this.firstProject = firstProject;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public BrandProjectInfo getBrandProjectInfo() {
        return brandProjectInfo;
    }

    public void setBrandProjectInfo(BrandProjectInfo brandProjectInfo) {
        this.brandProjectInfo = brandProjectInfo;
    }

    public SourceRecommendInfo getSourceRecommendInfo() {
        return sourceRecommendInfo;
    }

    public void setSourceRecommendInfo(SourceRecommendInfo sourceRecommendInfo) {
        this.sourceRecommendInfo = sourceRecommendInfo;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public List<SpecialColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    public void setColumnInfos(List<SpecialColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
    }

    public ConsultantInfo getConsultantInfo() {
        return consultantInfo;
    }

    public void setConsultantInfo(ConsultantInfo consultantInfo) {
        this.consultantInfo = consultantInfo;
    }

    public List<ColumnGridInfo> getColumnGridInfos() {
        return columnGridInfos;
    }

    public void setColumnGridInfos(List<ColumnGridInfo> columnGridInfos) {
        this.columnGridInfos = columnGridInfos;
    }

    public LastViewInfo getLastViewInfo() {
        return lastViewInfo;
    }

    public void setLastViewInfo(LastViewInfo lastViewInfo) {
        this.lastViewInfo = lastViewInfo;
    }

    public StarFieldInfo.TagFieldInfo getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(StarFieldInfo.TagFieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    /**
     * Single column object from the "columnInfo" key. It sits beside the columnInfos list, which
     * comes from the separate key "columnInfos".
     */
    @Expose
    @SerializedName("columnInfo")
    private ColumnInfo columnInfo;

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<PrefectureInfo> getPrefectureInfos() {
        return prefectureInfos;
    }

    public void setPrefectureInfos(List<PrefectureInfo> prefectureInfos) {
        this.prefectureInfos = prefectureInfos;
    }

    /**
     * Getter named with a "get" prefix for a boolean, so code that looks for isIfShowTip will not
     * find it.
     */
    public boolean getIfShowTip() {
        return ifShowTip;
    }

    public void setIfShowTip(boolean ifShowTip) {
        this.ifShowTip = ifShowTip;
    }

    public int getPavedHeight() {
        return pavedHeight;
    }

    public void setPavedHeight(int pavedHeight) {
        this.pavedHeight = pavedHeight;
    }

    public OrderFilterArea getOrderFilterArea() {
        return orderFilterArea;
    }

    public void setOrderFilterArea(OrderFilterArea orderFilterArea) {
        this.orderFilterArea = orderFilterArea;
    }

    public EliteFilterInfo getEliteFilterInfo() {
        return eliteFilterInfo;
    }

    public void setEliteFilterInfo(EliteFilterInfo eliteFilterInfo) {
        this.eliteFilterInfo = eliteFilterInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Bound to the JSON key "filterAreaListInfo". Its element type FilterAreaInfo is an inner
     * class defined at the end of this file.
     */
    @Expose
    @SerializedName("filterAreaListInfo")
    private List<FilterAreaInfo> filterAreaList;

    /**
     * Never returns null. A missing list is replaced by a new empty ArrayList, and that list is
     * stored, so items a caller adds to the returned list stay on this entry.
     */
    public List<FilterAreaInfo> getFilterAreaList() {
        if(filterAreaList==null){
            filterAreaList = new ArrayList<>();
        }
        return filterAreaList;
    }

    public void setFilterAreaList(List<FilterAreaInfo> filterAreaList) {
        this.filterAreaList = filterAreaList;
    }

    private DotInfo focusListDotInfo;

    public DotInfo getFocusListDotInfo() {
        return focusListDotInfo;
    }

    public void setFocusListDotInfo(DotInfo focusListDotInfo) {
        this.focusListDotInfo = focusListDotInfo;
    }

    private DotInfo bossRecommendDotInfo;

    public DotInfo getBossRecommendDotInfo() {
        return bossRecommendDotInfo;
    }

    public void setBossRecommendDotInfo(DotInfo bossRecommendDotInfo) {
        this.bossRecommendDotInfo = bossRecommendDotInfo;
    }

    private List<DotInfo> brandDotInfo;

    public List<DotInfo> getBrandDotInfo() {
        return brandDotInfo;
    }

    public void setBrandDotInfo(List<DotInfo> brandDotInfo) {
        this.brandDotInfo = brandDotInfo;
    }

    /**
     * Plural list with no JSON mapping, unlike the exposed single projectInfo. The identity used
     * by equals comes only from projectInfo.
     */
    private List<ProjectInfo> projectInfos;

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    private DotInfo dailyNewDotInfo;

    public DotInfo getDailyNewDotInfo() {
        return dailyNewDotInfo;
    }

    public void setDailyNewDotInfo(DotInfo dailyNewDotInfo) {
        this.dailyNewDotInfo = dailyNewDotInfo;
    }

    private List<DotInfo> prefectureDotInfo;

    public List<DotInfo> getPrefectureDotInfo() {
        return prefectureDotInfo;
    }

    public void setPrefectureDotInfo(List<DotInfo> prefectureDotInfo) {
        this.prefectureDotInfo = prefectureDotInfo;
    }

    private DotInfo topProjectDotInfo;

    public void setTopProjectDotInfo(DotInfo topProjectDotInfo) {
        this.topProjectDotInfo = topProjectDotInfo;
    }

    public DotInfo getTopProjectDotInfo() {
        return topProjectDotInfo;
    }

    private DotInfo recommendDotInfo;

    public void setRecommendDotInfo(DotInfo recommendDotInfo) {
        this.recommendDotInfo = recommendDotInfo;
    }

    public DotInfo getRecommendDotInfo() {
        return recommendDotInfo;
    }

    private DotInfo selectedDotInfo;
    public void setSelectedDotInfo(DotInfo selectedDotInfo) {
        this.selectedDotInfo = selectedDotInfo;
    }

    public DotInfo getSelectedDotInfo() {
        return selectedDotInfo;
    }

    private DotInfo rssDotInfo;

    public void setRssDotInfo(DotInfo rssDotInfo) {
        this.rssDotInfo = rssDotInfo;
    }

    public DotInfo getRssDotInfo() {
        return rssDotInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    /**
     * Lazily fills a null advertiseInfo with an empty ArrayList and keeps it. Two calls on the
     * same object therefore return the same list instance.
     */
    public List<AdvertiseInfo> getAdvertiseInfo() {
        if(advertiseInfo==null){
            advertiseInfo = new ArrayList<>();
        }
        return advertiseInfo;
    }

    public void setAdvertiseInfo(List<AdvertiseInfo> advertiseInfo) {
        this.advertiseInfo = advertiseInfo;
    }

    public RssReminderInfo getRssReminderInfo() {
        return rssReminderInfo;
    }

    public void setRssReminderInfo(RssReminderInfo rssReminderInfo) {
        this.rssReminderInfo = rssReminderInfo;
    }

    public String getLineInfo() {
        return lineInfo;
    }

    public void setLineInfo(String lineInfo) {
        this.lineInfo = lineInfo;
    }

    public WebViewInfo getWebViewInfo() {
        return webViewInfo;
    }

    public void setWebViewInfo(WebViewInfo webViewInfo) {
        this.webViewInfo = webViewInfo;
    }

    public RecommendProjectInfo getRecommendProjectInfo() {
        return recommendProjectInfo;
    }

    public void setRecommendProjectInfo(RecommendProjectInfo recommendProjectInfo) {
        this.recommendProjectInfo = recommendProjectInfo;
    }

    public PrefectureInfo getPrefectureInfo() {
        return prefectureInfo;
    }

    public void setPrefectureInfo(PrefectureInfo prefectureInfo) {
        this.prefectureInfo = prefectureInfo;
    }

    public RecommandArticleInfo getRecommandArticleInfo() {
        return recommandArticleInfo;
    }

    public void setRecommandArticleInfo(RecommandArticleInfo recommandArticleInfo) {
        this.recommandArticleInfo = recommandArticleInfo;
    }

    /**
     * Backed by a field initialised to true, so the top entrance shows unless
     * setShowTopEntrance(false) is called.
     */
    public boolean isShowTopEntrance() {
        return isShowTopEntrance;
    }

    public void setShowTopEntrance(boolean showTopEntrance) {
        isShowTopEntrance = showTopEntrance;
    }

    /**
     * Returns the client-set string with no JSON mapping; it is null until setDataString runs.
     */
    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public String getTopType() {
        return topType;
    }

    public void setTopType(String topType) {
        this.topType = topType;
    }

    /**
     * Card data for one brand project. Most flags are ints from JSON rather than booleans, and
     * several fields are public, so other code may read them directly and bypass the getters,
     * including the lazy-list ones.
     */
    public class BrandProjectInfo implements Serializable{

        /**
         * Starts at -1, which marks a value that nothing has overwritten. isOnline() treats that
         * state the same as 1.
         */
        @Expose
        @SerializedName("isOnline")
        public int isOnline = -1;

        @Expose
        @SerializedName("meetingStatus")
        public String meetingStatus;

        /**
         * Counts as online for the initial -1 or for 1. For example, -1 gives true, 1 gives true,
         * and 0 or 2 give false. getIsOnline() returns the raw number instead.
         */
        public boolean isOnline() {
            return isOnline == -1 || isOnline == 1;
        }

        /**
         * Stores the raw int with no range check. Setting -1 restores the "treated as online"
         * default.
         */
        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        @Expose
        @SerializedName("redAbstract")
        public String redAbstract;

        @Expose
        @SerializedName("redTitle")
        public String redTitle;

        @Expose
        @SerializedName("editorInfo")
        private EditorInfo editorInfo;

        @Expose
        @SerializedName("logoUrl")
        public String logoUrl;

        @Expose
        @SerializedName("brandCount")
        public int brandCount;

        // 是否显示专属顾问
        @Expose
        @SerializedName("isExclusive")
        public int isSpecial;

        // 按钮文字
        @Expose
        @SerializedName("buttonText")
        public String buttonText;

        /**
         * Private field, so it is read only through getIntro() and written through setIntro().
         */
        @Expose
        @SerializedName("intro")
        private String intro;

        @Expose
        @SerializedName("displayUrl")
        private String displayUrl;

        @Expose
        @SerializedName("visibleText")
        private String visibleText;

        @Expose
        @SerializedName("flowId")
        private String flowId;

        @Expose
        @SerializedName("orderText")
        private String orderText;

        @Expose
        @SerializedName("link")
        private String link;

        /**
         * The Java name rssInfos is bound to the JSON key "rssLabels". getRssInfos() never returns
         * null.
         */
        @Expose
        @SerializedName("rssLabels")
        private List<RssInfo> rssInfos;

        /**
         * Read through getFrontendCategories(), which creates an empty list when this is null.
         */
        @Expose
        @SerializedName("frontendCategories")
        private List<FrontCategoryInfo> frontendCategories;

        @Expose
        @SerializedName("linkUrl")
        public String linkUrl;

        @Expose
        @SerializedName("projectId")
        public String projectId;

        @Expose
        @SerializedName("agentPhone")
        private String agentPhone;

        @Expose
        @SerializedName("agentText")
        public String agentText;

        @Expose
        @SerializedName("endorseText")
        private String endorseText;

        @Expose
        @SerializedName("endorseAvatar")
        private String endorseAvatar;

        @Expose
        @SerializedName("isTop")
        private int isTop;

        @Expose
        @SerializedName("visibleType")
        private String visibleType;

        // 融资额度
        @Expose
        @SerializedName("financingScale")
        public String financingScale;

        // 融资轮次
        @Expose
        @SerializedName("financingRound")
        public String financingRound;

        @Expose
        @SerializedName("location")
        public String location;

        @Expose
        @SerializedName("contact")
        private String contact;

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * The JSON key is "abstract", which is a Java keyword and so cannot be a field name. The
         * annotation maps it onto abs.
         */
        @Expose
        @SerializedName("abstract")
        public String abs;

        /**
         * Public, so direct reads can see null. getHighlights() is the path that guarantees a
         * list.
         */
        @Expose
        @SerializedName("highlights")
        public List<String> highlights;

        /**
         * Bound to the JSON key "type" inside the brand object. It is unrelated to
         * DataProject.type, although the keys share a name at different levels.
         */
        @Expose
        @SerializedName("type")
        public String ceilType;

        @Expose
        @SerializedName("isElite")
        public int isElite;

        @Expose
        @SerializedName("isService")
        private int isService;

        @Expose
        @SerializedName("isRecommend")
        public int isRecommend;

        @Expose
        @SerializedName("isNew")
        public int isNew;

        @Expose
        @SerializedName("isHot")
        public int isHot;

        @Expose
        @SerializedName("brandInfo")
        private BrandInfo brandInfo;

        @Expose
        @SerializedName("hwRatio")
        private String hwRatio;

        @Expose
        @SerializedName("liked")
        public int liked;

        /**
         * A real boolean in JSON, unlike the int flags around it.
         */
        @Expose
        @SerializedName("hideDetail")
        public boolean hideDetail;

        @Expose
        @SerializedName("meetingCount")
        public int meetingCount;

        @Expose
        @SerializedName("lastMeetingDate")
        public String lastMeetingDate;

        @Expose
        @SerializedName("viewedCount")
        public int viewedCount;

        @Expose
        @SerializedName("likedCount")
        public int likedCount;

        @Expose
        @SerializedName("viewed")
        public int viewed;

        @Expose
        @SerializedName("linkmanName")
        private String linkmanName;

        @Expose
        @SerializedName("linkmanPhone")
        private String linkmanPhone;

        @Expose
        @SerializedName("isFocus")
        private int isFocus;

        public BrandInfo getBrandInfo() {
            return brandInfo;
        }

        public void setBrandInfo(BrandInfo brandInfo) {
            this.brandInfo = brandInfo;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        /**
         * Returns the value parsed from the JSON key "isExclusive". The field name does not match
         * the key.
         */
        public int getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(int isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getVisibleText() {
            return visibleText;
        }

        public void setVisibleText(String visibleText) {
            this.visibleText = visibleText;
        }

        public String getOrderText() {
            return orderText;
        }

        public void setOrderText(String orderText) {
            this.orderText = orderText;
        }

        @Expose
        @SerializedName("unExposeCnt")
        private int unExposeCnt;

        public int getUnExposeCnt() {
            return unExposeCnt;
        }

        public void setUnExposeCnt(int unExposeCnt) {
            this.unExposeCnt = unExposeCnt;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        @Expose
        @SerializedName("coInvestInfo")
        private String coInvestInfo;

        public String getCoInvestInfo() {
            return coInvestInfo;
        }

        public void setCoInvestInfo(String coInvestInfo) {
            this.coInvestInfo = coInvestInfo;
        }

        // 资金需求
        @Expose
        @SerializedName("fundText")
        public String fundText;

        public String getFundText() {
            return fundText;
        }

        public void setFundText(String fundText) {
            this.fundText = fundText;
        }

        public int getBrandCount() {
            return brandCount;
        }

        public void setBrandCount(int brandCount) {
            this.brandCount = brandCount;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public EditorInfo getEditorInfo() {
            return editorInfo;
        }

        public void setEditorInfo(EditorInfo editorInfo) {
            this.editorInfo = editorInfo;
        }

        public String getRedTitle() {
            return redTitle;
        }

        public void setRedTitle(String redTitle) {
            this.redTitle = redTitle;
        }

        public String getRedAbstract() {
            return redAbstract;
        }

        public void setRedAbstract(String redAbstract) {
            this.redAbstract = redAbstract;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getEndorseAvatar() {
            return endorseAvatar;
        }

        public void setEndorseAvatar(String endorseAvatar) {
            this.endorseAvatar = endorseAvatar;
        }

        public void setEndorseText(String endorseText) {
            this.endorseText = endorseText;
        }

        public String getEndorseText() {
            return endorseText;
        }

        public String getVisibleType() {
            return visibleType;
        }

        public void setVisibleType(String visibleType) {
            this.visibleType = visibleType;
        }

        public String getAgentText() {
            return agentText;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getFinancingRound() {
            return financingRound;
        }

        public void setFinancingRound(String financingRound) {
            this.financingRound = financingRound;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getViewedCount() {
            return viewedCount;
        }

        public void setViewedCount(int viewedCount) {
            this.viewedCount = viewedCount;
        }

        public int getMeetingCount() {
            return meetingCount;
        }

        public void setMeetingCount(int meetingCount) {
            this.meetingCount = meetingCount;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setAgentText(String agentText) {
            this.agentText = agentText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbs() {
            return abs;
        }

        public void setAbs(String abs) {
            this.abs = abs;
        }

        /**
         * Guarantees a non-null list by storing a new empty ArrayList when highlights is null.
         * Callers may add items, and the additions stay on this object.
         */
        public List<String> getHighlights() {
            if (this.highlights == null) {
                highlights = new ArrayList<>();
            }
            return highlights;
        }

        public void setHighlights(List<String> highlights) {
            this.highlights = highlights;
        }

        public int getViewed() {
            return viewed;
        }

        public void setViewed(int viewed) {
            this.viewed = viewed;
        }

        public String getFinancingScale() {
            return financingScale;
        }

        public void setFinancingScale(String financingScale) {
            this.financingScale = financingScale;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public boolean isHideDetail() {
            return hideDetail;
        }

        public void setHideDetail(boolean hideDetail) {
            this.hideDetail = hideDetail;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public String getMeetingStatus() {
            return meetingStatus;
        }

        public void setMeetingStatus(String meetingStatus) {
            this.meetingStatus = meetingStatus;
        }

        public String getLastMeetingDate() {
            return lastMeetingDate;
        }

        public void setLastMeetingDate(String lastMeetingDate) {
            this.lastMeetingDate = lastMeetingDate;
        }

        public int getLikedCount() {
            return likedCount;
        }

        public void setLikedCount(int likedCount) {
            this.likedCount = likedCount;
        }

        /**
         * Returns the stored int unchanged, including the -1 initial value. Use isOnline() when -1
         * should count as online.
         */
        public int getIsOnline() {
            return isOnline;
        }

        public String getLinkmanName() {
            return linkmanName;
        }

        public void setLinkmanName(String linkmanName) {
            this.linkmanName = linkmanName;
        }

        public String getLinkmanPhone() {
            return linkmanPhone;
        }

        public void setLinkmanPhone(String linkmanPhone) {
            this.linkmanPhone = linkmanPhone;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        /**
         * Lazy default: a null list is replaced with an empty ArrayList and kept, so repeated
         * calls share one instance.
         */
        public List<FrontCategoryInfo> getFrontendCategories() {
            if(frontendCategories==null){
                frontendCategories = new ArrayList<>();
            }
            return frontendCategories;
        }

        public void setFrontendCategories(List<FrontCategoryInfo> frontendCategories) {
            this.frontendCategories = frontendCategories;
        }

        /**
         * Returns the list parsed from "rssLabels", or a stored empty list when that key was
         * absent or the list was set to null.
         */
        public List<RssInfo> getRssInfos() {
            if(rssInfos==null){
                rssInfos = new ArrayList<>();
            }
            return rssInfos;
        }

        public void setRssInfos(List<RssInfo> rssInfos) {
            this.rssInfos = rssInfos;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public String getDisplayUrl() {
            return displayUrl;
        }

        public void setDisplayUrl(String displayUrl) {
            this.displayUrl = displayUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getHwRatio() {
            return hwRatio;
        }

        public void setHwRatio(String hwRatio) {
            this.hwRatio = hwRatio;
        }

        public String getCeilType() {
            return ceilType;
        }

        public void setCeilType(String ceilType) {
            this.ceilType = ceilType;
        }

        public int getIsElite() {
            return isElite;
        }

        public void setIsElite(int isElite) {
            this.isElite = isElite;
        }

        public int getIsService() {
            return isService;
        }

        public void setIsService(int isService) {
            this.isService = isService;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAgentPhone() {
            return agentPhone;
        }

        public void setAgentPhone(String agentPhone) {
            this.agentPhone = agentPhone;
        }

        /**
         * Editor id and name attached to a brand project. Both fields stay null when the JSON keys
         * are missing.
         */
        public class EditorInfo implements Serializable{

            @Expose
            @SerializedName("userId")
            private String userId;

            @Expose
            @SerializedName("name")
            private String name;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

        /**
         * Work history entry. The "timeText" string is kept as sent, with no date parsing.
         */
        public class WorkInfo implements Serializable {

            /**
             * Not mapped from JSON. It starts false and changes only through setFirst.
             */
            private boolean isFirst;

            @Expose
            @SerializedName("avatar")
            private String avatar;

            @Expose
            @SerializedName("company")
            private String company;

            @Expose
            @SerializedName("position")
            private String position;

            @Expose
            @SerializedName("timeText")
            private String timeText;


            public boolean isFirst() {
                return isFirst;
            }

            public void setFirst(boolean first) {
                isFirst = first;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getTimeText() {
                return timeText;
            }

            public void setTimeText(String timeText) {
                this.timeText = timeText;
            }
        }

        /**
         * Education history entry with the same layout as WorkInfo, but with school and degree in
         * place of company and position.
         */
        public class EducationInfo implements Serializable{

            /**
             * Client-side marker with no JSON mapping, defaulting to false.
             */
            private boolean isFirst;

            @Expose
            @SerializedName("avatar")
            private String avatar;

            @Expose
            @SerializedName("school")
            private String school;

            @Expose
            @SerializedName("degree")
            private String degree;

            @Expose
            @SerializedName("timeText")
            private String timeText;

            public boolean isFirst() {
                return isFirst;
            }

            public void setFirst(boolean first) {
                isFirst = first;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getDegree() {
                return degree;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public String getTimeText() {
                return timeText;
            }

            public void setTimeText(String timeText) {
                this.timeText = timeText;
            }
        }
    }

    /**
     * Name and value pair from the "filterAreaListInfo" array. The field order in the class has no
     * effect on the JSON mapping.
     */
    public class FilterAreaInfo implements Serializable {
        @Expose
        @SerializedName("value")
        private String value;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Expose
        @SerializedName("name")
        private String name;

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Extends ListItemModel, so this entry can be handled wherever that base type is expected. Its
     * fields are read from the "lastViewInfo" object.
     */
    public class LastViewInfo extends ListItemModel implements Serializable {

        @Expose
        @SerializedName("listType")
        private String listType;

        @Expose
        @SerializedName("text")
        private String text;

        /**
         * The Java name keeps an m prefix, but the JSON key is "requestUrl". The getter and setter
         * names repeat the prefix.
         */
        @Expose
        @SerializedName("requestUrl")
        private String mRequestUrl;

        /**
         * Typed as Object, so Gson fills it with its generic tree types: a JSON object becomes a
         * map, an array becomes a list and a number becomes a Double. Callers must check the
         * runtime type before casting.
         */
        @Expose
        @SerializedName("requestData")
        private Object mRequestData;

        /**
         * Primitive int, so a missing "prefectureId" leaves it at its default value instead of
         * null.
         */
        @Expose
        @SerializedName("prefectureId")
        private int mPrefectureId;

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getmRequestUrl() {
            return mRequestUrl;
        }

        public void setmRequestUrl(String mRequestUrl) {
            this.mRequestUrl = mRequestUrl;
        }

        public Object getmRequestData() {
            return mRequestData;
        }

        public void setmRequestData(Object mRequestData) {
            this.mRequestData = mRequestData;
        }

        public int getmPrefectureId() {
            return mPrefectureId;
        }

        public void setmPrefectureId(int mPrefectureId) {
            this.mPrefectureId = mPrefectureId;
        }
    }

    /**
     * One case card with avatar, title, comment and an upId, all kept as strings from JSON.
     */
    public class CaseInfo implements Serializable {

        @Expose
        @SerializedName("avatar")
        private String avatar;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("comment")
        private String comment;

        @Expose
        @SerializedName("upId")
        private String upId;

        public String getUpId() {
            return upId;
        }

        public void setUpId(String upId) {
            this.upId = upId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * Treats entries as equal only through project identity. It checks only the argument's type,
     * so a.equals(b) and b.equals(a) can differ when the two types differ.
     */
    @Override
    public boolean equals(Object obj) {
        // Also rejects null, because instanceof is false for null.
        if (!(obj instanceof DataProject)) {
            return false;
        }
        DataProject project = (DataProject) obj;
        // Requires the argument's type to be "project", both sides to have projectInfo, and the
        // argument's projectId to be non-empty and equal to this entry's. For example, ids "p7"
        // and "p7" match, while an empty or null id never matches, not even the same object.
        return ("project".equals(project.getType()))
                && project.getProjectInfo() != null
                && getProjectInfo() != null
                && !TextUtils.isEmpty(project.getProjectInfo().getProjectId())
                && project.getProjectInfo().getProjectId().equals(getProjectInfo().getProjectId());
    }

    /**
     * Hashes only the projectId, so objects that equals calls equal always share a hash. Entries
     * of any type with the same id share one too.
     */
    @Override
    public int hashCode() {
        // An entry without projectInfo, or whose projectId is null, hashes to 0. An empty id
        // hashes to 0 as well, because that is the hash of an empty string.
        if (getProjectInfo() == null || getProjectInfo().getProjectId() == null) {
            return 0;
        }
        return getProjectInfo().getProjectId().hashCode();
    }

}
