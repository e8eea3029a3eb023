/*
 * Lists the string values naming the kinds of sections on the atlas page, plus the intent key for
 * the tag id.
 */
package com.quaronix.project.atlas.constants;

/**
 * 地图页面区块类型常量表
 */

public class AtlasSectionConstants {

    // 标题
    public static final String HEADER = "header";
    // 标签tabArea
    public static final String TAB_AREA = "tabArea";
    // 过滤筛选栏filterArea
    public static final String FILTER_AREA = "filterArea";
    public static final String FIELD_TYPE = "fieldType";
    // 其他优选在线项目列表
    public static final String YOUXUAN_ONLINE_PROJECT = "youxuanOnlineProject";
    public static final String FIND_ALL = "findAll";
    public static final String UNIQ_PROJECT = "uniqProject";

    public static final String TAG_LEVEL_1 = "tagLevel1";
    public static final String TAG_LEVEL_2 = "tagLevel2";
    public static final String TAG_LEVEL_3 = "tagLevel3";
    public static final String RELATED_TAGS = "relatedTags";
    // 相关资讯
    public static final String NEWS = "news";
    // 无
    public static final String NONE = "none";
    //空数据
    public static final String EMPTY_DATA = "emptyData";

    /**
     * AtlasActivity reads the tag id under this key in onCreate, defaulting to 0, and uses it in
     * its path string and in every statistic event.
     */
    public static final String TAG_ID = "tagid";

}
