/*
 * Holds the keys and values the atlas page uses for tab types, tab indexes, fragment arguments and
 * guide flags.
 */
package com.quaronix.project.atlas.constants;

/**
 * 地图页面常量表
 */

public class AtlasPageConstants {


    /**
     * "allProjects" is also the fallback tab type in AtlasActivity.setupTabs, and "youxuanOnline"
     * is the tag AtlasActivity.onFindAllClick registers.
     */
    public static final String TAB_ALL_PROJECTS = "allProjects"; //全部项目 tabType
    public static final String TAB_YOUXUAN_ONLINE = "youxuanOnline"; //正在融资 tabType
    public static final String TAB_MAP = "map";//地图 tabType
    public static final String TAB_NEWS = "news";//资讯 tabType
    /**
     * Indexes 0 to 3 follow the order of the statistic actions AtlasActivity.onTabClick picks for
     * those indexes: all, faing, map, news.
     */
    public static final int TAB_INDEX_ALL = 0; // 全部
    public static final int TAB_INDEX_FAING = 1; // 正在融资
    public static final int TAB_INDEX_MAP = 2; // 关联地图
    public static final int TAB_INDEX_NEWS = 3; // 相关资讯

    public static final String KEY_FRAGMENT_NAME = "fragment_name";
    public static final String KEY_FRAGMENT_INDEX = "fragment_index";
    public static final int FRAGMENT_INDEX_FIRST = 0;
    public static final int FRAGMENT_INDEX_SECOND = 1;
    public static final String KEY_GUIDE = "guide";
    public static final String KEY_WHERE_LOOK_PAGE = "where_look_page";
    public static final String KEY_TO_SHADOW_PAGE = "to_shadow_page";

    public static class MapGuideConstants {
        public static final String KEY_IS_SHOW_MAP_GUIDE = "is_show_map_guide";//是否显示地图引导

    }

}
