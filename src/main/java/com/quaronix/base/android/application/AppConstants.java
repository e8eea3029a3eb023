/*
 * Holds the app's shared constants as static fields: keys for remote response fields, bundle
 * extras, caches, tracking and statistic events, page names and route paths, along with integer
 * codes, web addresses and a public key chosen per environment. The nested interfaces group
 * related keys, and every field declared in an interface is implicitly public, static and final. A
 * static final field set to a literal is a compile-time constant that is copied into each class
 * using it, so changing its value means recompiling those callers. The non-final fields and the
 * static block run only when the class is initialised. Reading a compile-time constant does not
 * cause that initialisation, but reading a non-final field does.
 */
package com.quaronix.base.android.application;

import com.quaronix.base.android.network.RetrofitClient;

/**
 * App常量
 */
public class AppConstants {
    /**
     * 支持EMail
     */
    public static final String SUPPORT_EMAIL = "support@acmeinvest.example";
    /**
     * 下载URL
     */
    public static final String DOWNLOAD_URL = "http://www.acmeinvest.example/d";
    /**
     * 预处理引导页URL
     */
    public static final String PRE_FINANCING_GUIDE_URL = "http://www.acmeinvest.example/app/instruction_pre_financing/";
    /**
     * Java matches charset names without regard to case, so this lowercase spelling resolves to
     * the same charset as "UTF-8" wherever a charset is looked up by name.
     */
    public static final String CHARSET_UTF8 = "utf-8";
    /**
     * 用户协议URL
     */
    public static final String AGREEMENT_URL = "http://www.acmeinvest.example/app/agreement.html";
    /**
     * App英文名称
     */
    public static final String APP_NAME = "acmeinvest";
    /**
     * Used as a key for a stored or passed patch name. Because it is a compile-time constant,
     * callers hold their own copy of the text, so a new value only reaches them after they are
     * recompiled.
     */
    public static final String PATCH_NAME_KEY = "patch_name";
    /**
     * Each STATE_n field holds the number in its name, 0 through 3, with no gaps. Comparing a
     * state against these fields gives the same result as comparing against the literals.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    /**
     * 级别特权URL
     */
    public static String LEVEL_PRIVILEGE_URL = "https://wv.acmeinvest.example/level_privilege/index.html";
    /**
     * The privilege URLs are not final, so any code may reassign them and later readers see the
     * new value rather than a copy made at compile time. The release and test variants differ only
     * in their host and carry the same query string.
     */
    public static String LEVEL_PRIVILEGE_URL_RELEASE = "https://vc-fe.acmeinvest.example/webview/level_priviledge?version=4.1.6";
    public static String LEVEL_PRIVILEGE_URL_TEST = "https://vc-fe.test.acmeinvest.example/webview/level_priviledge?version=4.1.6";
    /**
     * 认证说明页URL (IdentityContinueActivity)
     */
    public static final String INTRO_URL_RELEASE = "https://vc-fe.acmeinvest.example/webview/certification_intro";
    /**
     * Both certification-intro addresses are final constants that differ only in their host.
     * Nothing in this class chooses between them, unlike the key choice in the static block.
     */
    public static final String INTRO_URL_DEBUG = "https://vc-fe.test.acmeinvest.example/webview/certification_intro";
    /**
     * WALLET_URL and the two source addresses are non-final, so reading any of them initialises
     * AppConstants and runs the static block, which reads RetrofitClient.mainBaseUrl. The order
     * and search-contact addresses share the same path prefix.
     */
    public static String WALLET_URL = "https://wallet.acmeinvest.example/";
    public static String SOURCE_ORDER_URL = "https://source.acmeinvest.example/app_up/order";
    public static String SOURCE_SEARCH_CONTACT_URL = "https://source.acmeinvest.example/app_up/search_contact";
    /**
     * getSimpleName returns the class name without its package, so TAG starts as "AppConstants".
     * Being non-final, it can be reassigned, and reading it triggers class initialisation.
     */
    public static String TAG = AppConstants.class.getSimpleName();
    /**
     * IM_SDK_APP_ID and IM_ACCOUNT_TYPE are mutable ints. Readers get whatever value was last
     * assigned at run time, not a value fixed when they were compiled.
     */
    public static int IM_SDK_APP_ID = 0;
    public static int IM_ACCOUNT_TYPE = 21178;
    /**
     * RSA公钥，按接口环境选择
     */
    public static String RSA_PUBLIC_KEY;

    static {
        // 开发环境与正式环境使用不同的公钥
        if (RetrofitClient.mainBaseUrl.startsWith("api.dev")) {
            // This key is picked only when RetrofitClient.mainBaseUrl starts with "api.dev". The choice is
            // made once, when AppConstants is first loaded, so changing mainBaseUrl afterwards does
            // not switch keys. If mainBaseUrl is null at that moment, the startsWith call throws and
            // AppConstants fails to initialise.
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXoelW19J2ih0PGUJBLq1CUtVE\nxDipIn1jNZdumdqfR2Gz3t4v2tK5GVagPppGjyRzKUjkf3Yiv1nxkahj9n+pcDxh\ncWNM4i6+edvJpwCAfk1/gNcIT1mqSnIOKu/KP4erSTyaxcSlwW+ghvpaue5Sodvp\nfWLySbos6dM0TyAGOQIDAQAB";
        } else {
            // Every other value of mainBaseUrl selects this key. That includes a URL that contains
            // "api.dev" anywhere after its first character or spells it in different case, because
            // startsWith compares from index 0 and is case-sensitive. Both key strings contain \n
            // escapes, so the stored text holds real line breaks that any code consuming it has to
            // tolerate.
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDVlJ8PVvGXTD0bOTSWIkOfFHWx\nHCEVeqJW/tM7Am9qt74YJ+ol3Pq07q8LxlTOQtuXTmhPdF2j62z8+rJY86nyPCEi\n2A6mD6Yxp4s6pFldu36GWebbPN5XpsJh0trXNZZZMLW3gIJQXr/PgI06Z0cNcnQz\nl879LS6HHcxZB5VCOQIDAQAB";
        }
    }

    /**
     * cookie的key
     */
    public static final String COOKIE_KEY = "cookie";

    /**
     * 远程accessToken验证的key
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * 远程数据data的key
     */
    public static final String DATA_KEY = "data";
    /**
     * 远程code的key
     */
    public static final String CODE_KEY = "code";
    /**
     * 远程message的key
     */
    public static final String MESSAGE_KEY = "message";
    /**
     * 远程timestamp的key
     */
    public static final String TIMESTAMP_KEY = "timestamp";

    /**
     * 远程接口用户姓名标识key(name)
     */
    public static final String NAME_KEY = "name";
    /**
     * 远程接口公司名称标识key(company)
     */
    public static final String COMPANY_KEY = "company";
    /**
     * 远程接口职位标识key(position)
     */
    public static final String POSITION_KEY = "position";
    /**
     * 远程接口邮箱标识key(email)
     */
    public static final String EMAIL_KEY = "email";
    /**
     * 远程接口手机标识key(phone)
     */
    public static final String PHONE_KEY = "phone";

    /**
     * 远程接口微信标识key(weixin)
     */
    public static final String WEIXIN_KEY = "weixin";
    /**
     * 远程接口审核标识key(reviewed)
     */
    public static final String REVIEWED_KEY = "reviewed";


    /**
     * 远程接口提交时间标识key(submitTime)
     */
    public static final String SUBMIT_TIME_KEY = "submitTime";
    /**
     * MODE_0 is declared apart from MODE_2 through MODE_14 further down, and no field holds 1. The
     * full set is therefore 0 followed by 2 through 14, fourteen values in all.
     */
    public static final int MODE_0 = 0;

    /**
     * 远程接口审核时间标识key(reviewTime)
     */
    public static final String REVIEW_TIME_KEY = "reviewTime";

    /**
     * The user statuses are -10, 0, 10 and 11. The default of 0 sits between the rejected value
     * and the approved values, so a status of 0 equals none of the three documented states.
     */
    public static final int USER_STATUS_DEFAULT = 0;
    /** 拒绝用户 */
    public static final int USER_STATUS_REJECTED = -10;
    /** 处于审核通过用户 */
    public static final int USER_STATUS_APPROVED = 10;
    /** vc注册用户 */
    public static final int USER_STATUS_VC_REGISTERED = 11;
    /**0:站内信失败(red)，1：站内信成功(normal)*/
    public static final int MESSAGE_STATUS_NORMAL = 1;
    /**失败*/
    public static final int RESULT_FAILURE = 0;
    /**成功*/
    public static final int RESULT_SUCCESS = 1;
    /**第三方登录时用户未注册*/
    public static final int UNREGISTERED_THIRD_PARTY_USER = -1;

    /**
     * 登录方式
     */
    public static final String LOGIN_TYPE_KEY = "loginType";

    /**
     * 注册类型(regist)
     */
    public static final String REGIST_TYPE = "regist";

    /**
     * 登录类型(Phone)
     */
    public static final String PHONE_LOGIN_TYPE = "phone";

    /**
     * FLAG_2 through FLAG_16 are distinct powers of two, so combining any of them with OR keeps
     * each one testable with AND. For example, FLAG_2 | FLAG_8 is 10, and 10 & FLAG_4 is 0. FLAG_0
     * sets no bit, so AND can never detect it.
     */
    public static final int FLAG_0 = 0;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;

    /**
     * 屏幕类型(明星项目池=1/其他=0)
     */
    public static final int SCREEN_TYPE_STAR_POOL = 1;
    /**
     * Holds 0 as the counterpart of SCREEN_TYPE_STAR_POOL. Only these two screen-type values are
     * defined.
     */
    public static final int SCREEN_TYPE_OTHER = 0;

    /** 投资人收件箱项目列表 */
    public static final String AGENT_INBOX_PROJECT = "agent_inbox_project";
    /**
     * These camelCase keys are matched with exact, case-sensitive string equality, so "faInfo" and
     * "FaInfo" count as different keys.
     */
    public static final String TITLE_KEY = "title";
    public static final String FA_INFO_KEY = "faInfo";
    public static final String BRAND_INFO_KEY = "brandInfo";
    public static final String NO_FOCUSED_BRAND = "noFocusedBrand";
    public static final String NO_FOCUSED_AGENT = "noFocusedAgent";
    public static final String AGENT_MORE = "agentMore";
    public static final String AGENT_KEY = "agent";
    public static final String BRAND_MORE = "brandMore";
    public static final String NO_MANAGE_BRAND = "noManageBrand";
    // 投资人品牌
    public static final String HEAD_INFO = "headInfo";
    /**
     * BRAND_LIST through SCALE are plain camelCase keys. Each value is the field name turned into
     * camelCase, except SCALE, which is simply "scale".
     */
    public static final String BRAND_LIST = "brandList";
    public static final String EDUCATION = "education";
    public static final String WORK_INFO = "workInfo";
    public static final String LIKED_FIELDS = "likedFields";
    public static final String PERSON_INFO = "personInfo";
    public static final String MAIN_STAGE = "mainStage";
    public static final String SCALE = "scale";
	public static final String CASE_INFO = "caseInfo";//投资案例
	public static final String CASES = "cases";//投资案例列表

	/**
	 * Snake-case key. It does not match a camelCase spelling of the same words, because comparison
	 * is exact.
	 */
	public static final String MISS_PROJECT_ENTRANCE = "miss_project_entrance";

	/**
	 * MODULE through BRAND_PROJECT mix snake_case values ("rec_date", "home_rec_project") with
	 * camelCase ones ("brandRecommend"). Each key must be reproduced exactly as written here.
	 */
	public static final String MODULE = "module";
	public static final String REC_DATE = "rec_date";
	public static final String SUB_REC_DATE = "sub_rec_date";
	public static final String HOME_REC_PROJECT = "home_rec_project";
	public static final String AGENT_HOME_PROJECT = "agent_home_project";
	public static final String AGENT_FOCUS_PROJECT = "agent_focus_project";
	public static final String BR_FOCUS_PROJECT = "br_focus_project";
	public static final String BR_HOME_PROJECT = "br_home_project";
	public static final String BRAND_RECOMMEND = "brandRecommend";
	public static final String BRAND_PROJECT = "brand_project";
	public static final String AGENT_HAS_DETAIL = "agentHasDetail";
	/**
	 * "project" differs from the PROJECT field's "PROJECT" only in case. String.equals treats the
	 * two as different, while equalsIgnoreCase would treat them as the same.
	 */
	public static final String PROJECT_KEY = "project";
	public static final String ADVERTISE = "advertise";//广告位
	public static final String ADVERTISE_LIST = "advertiseList";//广告位集合
	public static final String FIELD = "field";
	public static final String LINE = "line";
	public static final String WEBVIEW = "webview";
	public static final String RECOMMEND = "recommend";
	public static final String PREFECTURES = "prefectures";
	/**
	 * PROJECT_LIST_KEY ("projectList") and the PROJECT_LIST field ("PROJECT_LIST") are separate
	 * keys with unrelated spellings.
	 */
	public static final String PROJECT_LIST_KEY = "projectList";
	public static final String IMAGE = "image";
	public static final String BEST_TITLE = "bestTitle";
	public static final String PREFECTURE_INFO = "prefecture_info";
	public static final String PREFECTURE_RECOMMEND = "prefecture_recommend";
	/**
	 * The NO_* keys for home, recommend, focus and best projects all follow the same "no" plus
	 * camelCase pattern, so each is distinct from its positive counterpart only by that prefix.
	 */
	public static final String NO_HOME_PROJECT = "noHomeProject";
	public static final String NO_RECOMMEND_PROJECT = "noRecommendProject";
	public static final String NO_FOCUS_PROJECT = "noFocusProject";
	public static final String NO_BEST_PROJECT = "noBestProject";

	/**
	 * The three page modes are consecutive, 1 to 3. Zero is not among them, so an int field left
	 * at its default of 0 matches no mode.
	 */
	public interface PageModes {
		/** SegmentTab */
		int SEGMENT_TAB = 1;
		/** FilterPro */
		int FILTER_PRO = 2;
		/** page */
		int PAGE = 3;

	}

	/**
	 * The same text "rp_top" also forms the last segment of RouteKeys.RP_TOP, but the two strings
	 * are not equal, because the route also carries its "/projectlist/" prefix.
	 */
	public interface RpTopKeys {
		String RP_TOP = "rp_top";
	}

	/**
	 * FLAG_LOW is bit 0 (1) and FLAG_HIGH is bit 4 (16). They do not overlap, so both can be set
	 * in one int and tested independently.
	 */
	public interface TitleFlags {
		int FLAG_LOW = 1;
		int FLAG_HIGH = 16;
	}

	public interface ViewFlags {
		/**
		 * 4369 in binary is 1000100010001, which sets bits 0, 4, 8 and 12. MASK_PARTIAL, 4368, is
		 * the same with bit 0 cleared. So MASK_ALL & TitleFlags.FLAG_LOW is 1 but MASK_PARTIAL &
		 * TitleFlags.FLAG_LOW is 0, while both masks keep TitleFlags.FLAG_HIGH (16).
		 */
		int MASK_ALL = 4369;
		int MASK_PARTIAL = 4368;
	}

	/**
	 * The two level keys differ only in their final digit, so code that builds one from a prefix
	 * and a number would produce exactly these strings for 1 and 2.
	 */
	public interface LevelKeys {
		String LEVEL1 = "level1";
		String LEVEL2 = "level2";
	}

	/**
	 * The value "friend" also appears in SearchTargetKeys.FRIEND and ProjectSourceKeys.FRIEND. All
	 * three are equal strings, so a comparison cannot tell which constant produced a value.
	 */
	public interface FriendKeys {
		String FRIEND = "friend";
	}

	/**
	 * SearchTargetKeys.PROJECT equals PROJECT_KEY and ProjectSourceKeys.PROJECT, all "project", so
	 * these interchange in string comparisons.
	 */
	public interface SearchTargetKeys {
		String PROJECT = "project";
		String FRIEND = "friend";
	}

	/**
	 * The rank keys are lowercase snake_case, while the matching CollectKeys and TrackEventKeys
	 * fields ("MEETING_RATE" and so on) are uppercase. A plain equals between, for example,
	 * "meeting_rate" and "MEETING_RATE" is false.
	 */
	public interface RankListKeys {
		String MEETING_RATE = "meeting_rate";
		String MEETING_COUNT = "meeting_count";
		String INVESTOR_GRADE = "investor_grade";
	}

	/**
	 * The grades are single uppercase letters. Natural string ordering sorts them A, B, C, S,
	 * which is not the order in which they are declared.
	 */
	public interface GradeKeys {
		String GRADE_S = "S";
		String GRADE_A = "A";
		String GRADE_B = "B";
		String GRADE_C = "C";
	}

	/**
	 * Each TYPE_n holds the number in its name. Neither 0 nor 1 is defined, and TYPE_200 is
	 * declared before TYPE_100; declaration order has no effect on the values.
	 */
	public interface ItemTypes {
		int TYPE_2 = 2;
		int TYPE_3 = 3;
		int TYPE_4 = 4;
		int TYPE_5 = 5;
		int TYPE_6 = 6;
		int TYPE_7 = 7;
		int TYPE_8 = 8;
		int TYPE_9 = 9;
		int TYPE_10 = 10;
		int TYPE_11 = 11;
		int TYPE_12 = 12;
		int TYPE_13 = 13;
		int TYPE_14 = 14;
		int TYPE_15 = 15;
		int TYPE_16 = 16;
		int TYPE_17 = 17;
		int TYPE_200 = 200;
		int TYPE_100 = 100;
	}

	/**
	 * These are plain ints, not generated resource ids. ID_27 and ID_27_ALIAS both hold 27, so
	 * they compare equal, and a switch cannot use both as case labels, because duplicate case
	 * constants do not compile.
	 */
	public interface ViewIds {
		int ID_27 = 27;
		int ID_27_ALIAS = 27;
		int ID_28 = 28;
		int ID_29 = 29;
		int ID_30 = 30;
		int ID_31 = 31;
		int ID_42 = 42;
		int ID_43 = 43;
		int ID_44 = 44;
		int ID_45 = 45;
		int ID_46 = 46;
		int ID_47 = 47;
		int ID_58 = 58;
		int ID_63 = 63;
		int ID_62 = 62;
		int ID_74 = 74;
		int ID_75 = 75;
		int ID_76 = 76;
		int ID_77 = 77;
		int ID_78 = 78;
		int ID_79 = 79;
		int ID_106 = 106;
		int ID_107 = 107;
		int ID_108 = 108;
		int ID_109 = 109;
		int ID_110 = 110;
		int ID_1 = 1;
		int ID_111 = 111;
		int ID_122 = 122;
		int ID_123 = 123;
		int ID_124 = 124;
		int ID_125 = 125;
		int ID_126 = 126;
		int ID_138 = 138;
		int ID_139 = 139;
		int ID_140 = 140;
		int ID_141 = 141;
		int ID_142 = 142;
		int ID_127 = 127;
		int ID_143 = 143;
		int ID_161 = 161;
		int ID_154 = 154;
		int ID_2 = 2;
		int ID_3 = 3;
		int ID_4 = 4;
		int ID_5 = 5;
		int ID_6 = 6;
		int ID_7 = 7;
		int ID_8 = 8;
		int ID_9 = 9;
		int ID_10 = 10;
		int ID_11 = 11;
		int ID_12 = 12;
		int ID_13 = 13;
		int ID_14 = 14;
		int ID_15 = 15;
		int ID_16 = 16;
		int ID_17 = 17;
		int ID_18 = 18;
		int ID_19 = 19;
		int ID_20 = 20;
		int ID_21 = 21;
		int ID_22 = 22;
		int ID_23 = 23;
		int ID_24 = 24;
		int ID_25 = 25;
		int ID_26 = 26;
	}
    /**
     * 过滤区域
     */
    public static final String FILTER_AREA = "filterArea";
    /**
     * Inside this interface, the simple name FILTER_AREA refers to its own field, which shadows
     * the outer AppConstants.FILTER_AREA. Both hold "filterArea", so either reference yields the
     * same string.
     */
    public interface ProjectListKeys {
        String HEADER = "header";

        String TAB_AREA = "tabArea";

        String FILTER_AREA = "filterArea";

        String FIELD_TYPE = "fieldType";

        String YOUXUAN_ONLINE_PROJECT = "youxuanOnlineProject";

        String FIND_ALL = "findAll";

        String UNIQ_PROJECT = "uniqProject";

		/**
		 * The three tag-level keys differ only in their trailing digit, 1 to 3, in the same way as
		 * LevelKeys.
		 */
		String TAG_LEVEL1 = "tagLevel1";
		String TAG_LEVEL2 = "tagLevel2";
		String TAG_LEVEL3 = "tagLevel3";

		String RELATED_TAGS = "relatedTags";

		String NEWS = "news";

		/**
		 * "tagid" is all lowercase, so it is a different key from a camelCase "tagId".
		 */
		String TAGID = "tagid";

		/**
		 * "tabType" is a separate key from the BundleKeys.TAB_INDEX value "tab_index"; the two are
		 * not interchangeable.
		 */
		String TAB_TYPE = "tabType";

    }
    /**
     * 最后更新时间
     */
    public static final String UPDATE_TIME_DAILY = "updateTimeDaily";
    /**
     * VENDOR appears as "vendor" here and inside "VendorAndConsultantInfo" in ProjectDetailKeys.
     * The two are separate strings, and neither is a prefix of the other with matching case.
     */
    public static final String VENDOR = "vendor";
    /**
     * 头部
     */
    public static final String TOP_HEADER = "top_header";
    /**
     * 过滤区域
     */
    public static final String ELITE_FILTER_AREA = "eliteFilterArea";

	public static final String ARTICLE = "article";//文章item
	/**
	 * ORDER_AREA and FULL_PAVED_LAYOUT continue the camelCase key pattern used for the other list
	 * sections.
	 */
	public static final String ORDER_AREA = "orderArea";
	public static final String FULL_PAVED_LAYOUT = "fullPavedLayout";
	/** TimelineAdapter */
	public static final int ADAPTER_TYPE_TIMELINE = 0;
	/** CardAdapter */
	public static final int ADAPTER_TYPE_CARD = 1;
	/** 推荐源 */
	public static final String SOURCE_RECOMMEND = "sourceRecommend";
	/** 推荐标签 */
	public static final String TAG_RECOMMEND = "tagRecommend";
	/**
	 * LAST_VIEW sits between the adapter-type ints and the NOFOCUS/NOFIND strings but is a String
	 * key, not an adapter type.
	 */
	public static final String LAST_VIEW = "lastView";

    /**
     * NOFOCUS and NOFIND are all lowercase with no separators, unlike the camelCase
     * NO_FOCUS_PROJECT value "noFocusProject", so they never match it.
     */
    public static final String NOFOCUS = "nofocus";
    public static final String NOFIND = "nofind";

    /**
     * Most search-source values are lowercase snake_case, but HTML and TOP are uppercase.
     * SearchKeys.TOP equals the outer TOP and TrackEventKeys.TOP, all "TOP".
     */
    public interface SearchKeys {
        String SEARCH = "search";

        String HOT_SEARCH = "hot_search";

        String SIMILAR = "similar";

        String DEFAULT = "default";

        String SHARE = "share";

        String PUSH = "push";

        String AGENT_ONLINE = "agent_online";

        String ALL = "all";

        String BANNER = "banner";

        /**
         * SUBMIT_MEETING here is "submit_meeting", while StatisticEventKeys.SUBMIT_MEETING and
         * TrackEventKeys.SUBMIT_MEETING are "SUBMIT_MEETING". The two spellings are not equal.
         */
        String SUBMIT_MEETING = "submit_meeting";
        String SUBSCRIBE = "subscribe";
        String IM_MESSAGE = "im_message";
        String MEETING="meeting";
        String SYSTEM_MESSAGE="system_message";
        String HTML="HTML";
		/** IM置顶 */
		String TOP = "TOP";

    }
    // Push Type
    public static final String IM = "IM";
    /**
     * The push-type values are uppercase. AGENT_FEEDBACK equals StatisticEventKeys.AGENT_FEEDBACK,
     * and PROJECT differs from PROJECT_KEY only in case.
     */
    public static final String SCHEDULE = "SCHEDULE";
    public static final String PROJECT = "PROJECT";
    public static final String AGENT_FEEDBACK = "AGENT_FEEDBACK";
    public static final String SYSTEM = "SYSTEM";
	/**
	 * Unlike its neighbours, this value carries a "PUSH_TYPE_" prefix in the string itself, so
	 * code that compares against it must include that prefix.
	 */
	public static final String PUSH_TYPE_MESSAGE_NOTIFY = "PUSH_TYPE_MESSAGE_NOTIFY";
	/** 设置可用时间 */
	public static final String AVALIABLETIME = "AVALIABLETIME";
	/** 分享信息 */
	public static final String PUSH_TYPE_SHARE = "PUSH_TYPE_SHARE";
	/** 置顶展位 */
	public static final String TOP = "TOP";
	/** 精英展位 */
	public static final String ELITE = "ELITE";
	/** 品牌展位 */
	public static final String BRAND = "BRAND";
	/** 顾问推荐展位 */
	public static final String AGENT_RECOMMEND = "AGENT_RECOMMEND";
	/** 每日精选展位 */
	public static final String DAILY = "DAILY";
	/** 顾问订阅 */
	public static final String AGENT_SUBSCRIBE = "AGENT_SUBSCRIBE";
	/** 项目列表 */
	public static final String PROJECT_LIST = "PROJECT_LIST";
	/**
	 * "ACCOUNT" differs from LinkTypeKeys.ACCOUNT ("account") by case, so the two never compare
	 * equal.
	 */
	public static final String ACCOUNT = "ACCOUNT";
	/** 普通网页 */
	public static final String WEB_VIEW = "WEB_VIEW";
	/** 小程序 */
	public static final String MINIPROGRAM = "miniprogram";
	/**
	 * SERVICE_CC_SUCCESS begins with the text of SERVICE, so a startsWith check for SERVICE also
	 * matches it, while equals does not.
	 */
	public static final String SERVICE = "SERVICE";
	public static final String SERVICE_CC_SUCCESS = "SERVICE_CC_SUCCESS";

	/**
	 * SOURCE is "SOURCE" in uppercase, distinct from the lowercase source keys such as
	 * BundleKeys.UP_SOURCE.
	 */
	public static final String SOURCE = "SOURCE";
	/**
	 * The three tab indexes are 0 to 2, and DEFAULT_TAB_INDEX equals TAB_INDEX_1, so the default
	 * points at the middle of the three.
	 */
	public static final int TAB_INDEX_0 = 0;
	public static final int TAB_INDEX_1 = 1;
	public static final int TAB_INDEX_2 = 2;
	public static final int DEFAULT_TAB_INDEX = 1;
	/**
	 * COLLECTED equals TrackEventKeys.COLLECTED; both are "COLLECTED".
	 */
	public static final String COLLECTED = "COLLECTED";

    /**
     * ARRANGING and ARRANGED equal the TrackEventKeys fields of the same names and their suffixed
     * copies ARRANGING_2 and ARRANGED_2.
     */
    public static final String ARRANGING = "ARRANGING";
    public static final String ARRANGED = "ARRANGED";
    /**
     * SETTING_INDEX and PROJECT_INDEX are 0 and 1, the two positions of a two-entry sequence.
     */
    public static final int SETTING_INDEX = 0;
    public static final int PROJECT_INDEX = 1;

    /**
     * TYPE_SETTING and TYPE_PROJECT are lowercase snake_case strings, separate from the int
     * indexes above, although they share the same pair of words.
     */
    public static final String TYPE_SETTING = "type_setting";
    public static final String TYPE_PROJECT = "type_project";

    /**
     * "rssType" is matched exactly like the other camelCase keys.
     */
    public static final String RSS_TYPE = "rssType";
    /**
     * MODE_2 to MODE_14 are contiguous, each holding the number in its name. Together with MODE_0
     * they cover 0 and 2 through 14.
     */
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;
    public static final int MODE_13 = 13;
    public static final int MODE_14 = 14;
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	/** wechat scope for auth */
	public static final String WECHAT_SCOPE = "snsapi_userinfo";

    /**
     * Match:精准匹配(高级搜索的时候)
     */
    public static final int MATCH_EXACT = 1;

    /**
     * All:辐射匹配(高级搜索的时候)
     */
    public static final int MATCH_ALL = 2;

    /**
     * brandid(搜索的时候)
     */
    public static final int MATCH_BRAND_ID = 3;
    /**
     * Any helper that opens a database by name treats a different string as a different file, so
     * changing this value would point it at a new database.
     */
    public static final String DB_NAME = "quaronix.db";
    /**
     * The SIZE values step by 16 from 16 to 64, each equal to the number in its name.
     */
    public static final int SIZE_16 = 16;
    public static final int SIZE_32 = 32;
    public static final int SIZE_48 = 48;
    public static final int SIZE_64 = 64;
	/** 缩放比 */
	public static final float SCALE_RATIO = (float) 0.65;

    /** 收件箱普通项目列表 */
    public static final int INBOX_NORMAL_PROJECT_LIST = 2;

		/**
		 * Every value here equals its field name except WIND_DOT, whose value is lowercase
		 * "wind_dot". The explicit public static final modifiers are the implicit defaults for
		 * interface fields.
		 */
		public interface DotKeys {
			/** 项目首页 */
			public static final String PROJECT_HOME_LAYER = "PROJECT_HOME_LAYER";
			public static final String PROJECT_SHARE_LAYER = "PROJECT_SHARE_LAYER";
			/** 顾问搜索 */
			public static final String SEARCH_RESULT_AGENT_LAYER = "SEARCH_RESULT_AGENT_LAYER";
			/** 创始人搜索 */
			public static final String SEARCH_RESULT_FOUNDER_LAYER = "SEARCH_RESULT_FOUNDER_LAYER";

			/** 在线项目输入框弹层 */
			public static final String SEARCH_INPUT_ONLINE_LAYER = "SEARCH_INPUT_ONLINE_LAYER";
			/** 全部项目输入框弹层 */
			public static final String SEARCH_INPUT_ALL_LAYER = "SEARCH_INPUT_ALL_LAYER";

			/**
			 * The three dot keys for collected, arranged and arranging meetings are separate
			 * strings, so clearing one does not affect the state kept under another.
			 */
			public static final String PROJECT_COLLECT_DOT = "PROJECT_COLLECT_DOT";
			public static final String ARRANGED_MEETING_DOT = "ARRANGED_MEETING_DOT";
			public static final String ARRANGING_MEETING_DOT = "ARRANGING_MEETING_DOT";

			/** 默认见面tab */
			public static final String MEETING_DEFAULT_TAB = "MEETING_DEFAULT_TAB";

			/** 冷呼服务排队中的小红点 */
			public static final String SERVICE_CC_PROCESSING_DOT = "SERVICE_CC_PROCESSING_DOT";

			/** 风向标缓存key */
			public static final String WIND_DOT = "wind_dot";
			/** 小程序缓存key前缀 */
			public static final String MINI_PROGRAM_ = "MINI_PROGRAM_";

			/** 关注项目列表小黄点的标识 */
			public static final String PROJECT_FOCUS_LIST_DOT = "PROJECT_FOCUS_LIST_DOT";
			/** 推荐项目列表小黄点的标识 */
			public static final String PROJECT_RECOMMEND_DOT = "PROJECT_RECOMMEND_DOT";
			/** 关注项目小黄点的标识 */
			public static final String PROJECT_FOCUS_DOT = "PROJECT_FOCUS_DOT";
			/** 精选项目小黄点的标识 */
			public static final String PROJECT_ELITE_DOT = "PROJECT_ELITE_DOT";
			/** 置顶项目小黄点的标识 */
			public static final String PROJECT_BEST_DOT = "PROJECT_BEST_DOT";
			/** 每日项目新增小黄点的标识 */
			public static final String PROJECT_DAILY_NEW_DOT = "PROJECT_DAILY_NEW_DOT";
			/** 品牌项目列表小黄点的标识 */
			public static final String PROJECT_BOSS_RECOMMEND_DOT = "PROJECT_BOSS_RECOMMEND_DOT";
			/** 置顶项目榜小黄点的标识 */
			public static final String PROJECT_TOP_LIST_DOT = "PROJECT_TOP_LIST_DOT";
			/** 我的tab小黄点 */
			public static final String MYTAB_DOT = "MYTAB_DOT";
			/**
			 * FEEDBACK_AGENT_DOT and COLDCALL_DOT follow the same name-equals-value pattern as the
			 * other dot keys.
			 */
			public static final String FEEDBACK_AGENT_DOT = "FEEDBACK_AGENT_DOT";
			public static final String COLDCALL_DOT = "COLDCALL_DOT";

			/**
			 * The three tab dot keys differ only in their first word.
			 */
			public static final String MEETING_TAB_DOT = "MEETING_TAB_DOT";
			public static final String SERVICE_TAB_DOT = "SERVICE_TAB_DOT";
			public static final String SOURCE_TAB_DOT = "SOURCE_TAB_DOT";

			/**
			 * The review and ended meeting dots are keyed separately from ARRANGED_MEETING_DOT and
			 * ARRANGING_MEETING_DOT.
			 */
			public static final String REVIEW_MEETING_DOT = "REVIEW_MEETING_DOT";
			public static final String ENDED_MEETING_DOT = "ENDED_MEETING_DOT";

			public static final String PROFILE_DOT = "PROFILE_DOT";

			/**
			 * TAB_MY_FOCUS_DOT and MYTAB_DOT are different strings, so they name separate dot
			 * states.
			 */
			public static final String TAB_MY_FOCUS_DOT = "TAB_MY_FOCUS_DOT";
			/**
			 * FINDTAB_NONE_DOT and FINDTAB_SYSTEM_DOT share the FINDTAB_ prefix, so a startsWith
			 * check on that prefix matches both.
			 */
			public static final String FINDTAB_NONE_DOT = "FINDTAB_NONE_DOT";
			public static final String FINDTAB_SYSTEM_DOT = "FINDTAB_SYSTEM_DOT";

			/**
			 * TAB_SOCIAL_DOT is a prefix of TAB_SOCIAL_REQUEST_DOT only as far as "TAB_SOCIAL_",
			 * so an equals check still keeps them apart.
			 */
			public static final String TAB_SOCIAL_REQUEST_DOT = "TAB_SOCIAL_REQUEST_DOT";
			public static final String TAB_SOCIAL_DOT = "TAB_SOCIAL_DOT";

			/**
			 * The three up-layer keys follow the pattern TAB_<name>_UP_LAYER and differ only in
			 * the middle word.
			 */
			public static final String TAB_PROJECT_UP_LAYER = "TAB_PROJECT_UP_LAYER";
			public static final String TAB_SOURCE_UP_LAYER = "TAB_SOURCE_UP_LAYER";
			public static final String TAB_SERVICE_UP_LAYER = "TAB_SERVICE_UP_LAYER";

			/**
			 * PROJECT_SEARCH_LAYER is separate from the SEARCH_INPUT and SEARCH_RESULT layer keys.
			 */
			public static final String PROJECT_SEARCH_LAYER = "PROJECT_SEARCH_LAYER";
		}

		/**
		 * Several fields here share one value under suffixed names: SUBMIT and SUBMIT_2 through
		 * SUBMIT_5 are all "SUBMIT", OPEN to OPEN_3 are "OPEN", and CANCEL to CANCEL_3 are
		 * "CANCEL". A string comparison cannot tell them apart, and a string switch cannot use two
		 * of them as case labels.
		 */
		public interface TrackEventKeys {
			public static final String MEETING_FEEDBACK = "MEETING_FEEDBACK";
			public static final String MEETING_SUBMIT = "MEETING_SUBMIT";
			/** 品牌详情 */
			public static final String BRAND_DEATIL = "BRAND_DEATIL";
			public static final String FA_PREFECTURE = "FA_PREFECTURE";
			public static final String RSS_SCOPE_FA_TAB = "RSS_SCOPE_FA_TAB";
			public static final String APPLY_MEETING = "APPLY_MEETING";
			/** 收件箱消息 */
			public static final String INBOX_MESSAGE = "INBOX_MESSAGE";
			/**
			 * AGENT_ONLINE_PROJECT and AGENT_ONLINE_PROJECT_2 both hold "AGENT_ONLINE_PROJECT",
			 * and CollectKeys.AGENT_ONLINE_PROJECT holds the same text.
			 */
			public static final String AGENT_ONLINE_PROJECT = "AGENT_ONLINE_PROJECT";

			/**
			 * HOME_RSS_FA_REC and HOME_ORDER_FA_REC have the same values in CollectKeys.
			 */
			public static final String HOME_RSS_FA_REC = "HOME_RSS_FA_REC";
			public static final String HOME_ORDER_FA_REC = "HOME_ORDER_FA_REC";
			public static final String SELECT_MORE = "SELECT_MORE";
			public static final String ANNOTHER_GROUP = "ANNOTHER_GROUP";
			public static final String SIMILAR = "SIMILAR";
			public static final String BIND = "BIND";
			public static final String UNBIND = "UNBIND";
			public static final String RECOMMEND = "RECOMMEND";
			public static final String AGENT_RANK = "AGENT_RANK";
			public static final String IC_LIST = "IC_LIST";
			/**
			 * Equal in value to AGENT_ONLINE_PROJECT above, so it is interchangeable with it in
			 * any comparison.
			 */
			public static final String AGENT_ONLINE_PROJECT_2 = "AGENT_ONLINE_PROJECT";
			public static final String AGENT_INFO = "AGENT_INFO";
			public static final String VERIFY = "VERIFY";
			public static final String VERIFY_FAILED = "VERIFY_FAILED";
			public static final String VERIFYING = "VERIFYING";
			/**
			 * HOME and HOME_2 are both "HOME", while HOME_LOWER is "home". Only the last differs
			 * under case-sensitive equality.
			 */
			public static final String HOME = "HOME";
			public static final String HOT = "HOT";
			public static final String COLLECTED = "COLLECTED";
			public static final String SUBMIT = "SUBMIT";
			public static final String INVALID = "INVALID";

			/** 见面提交 */
			public static final String SUBMIT_MEETING = "SUBMIT_MEETING";
			public static final String CITY = "CITY";
			public static final String TIME = "TIME";
			/**
			 * SUBMIT_2 holds the same "SUBMIT" as SUBMIT, SUBMIT_3, SUBMIT_4 and SUBMIT_5.
			 */
			public static final String SUBMIT_2 = "SUBMIT";
			public static final String CANCEL = "CANCEL";
			public static final String ACCEPT = "ACCEPT";
			public static final String DECLINE = "DECLINE";
			public static final String MODIFY = "MODIFY";
			public static final String REJECT = "REJECT";
			/**
			 * CANCEL_2 holds the same "CANCEL" as CANCEL and CANCEL_3.
			 */
			public static final String CANCEL_2 = "CANCEL";
			public static final String DETAIL = "DETAIL";
			public static final String MEETING = "MEETING";
			public static final String SUCCESS = "SUCCESS";

			public static final String NEW_CASE = "NEW_CASE";
			public static final String FIELD = "FIELD";

			public static final String OTHERS = "OTHERS";
			public static final String BANNER = "BANNER";
			public static final String SHARE = "SHARE";

			public static final String AGENT = "AGENT";

            public static final String SEARCH = "SEARCH";
            public static final String HOT_SEARCH = "HOT_SEARCH";
            public static final String LINKMAN = "LINKMAN";
            public static final String REMINDER = "REMINDER";
            public static final String FIND_TAB = "FIND_TAB";
            public static final String FIND_DETAIL = "FIND_DETAIL";
            public static final String HISTORY = "HISTORY";
			public static final String COLUMN = "COLUMN";
            /**
             * HOME_LOWER, FOCUS and INBOX are lowercase, unlike the rest of this interface. FOCUS
             * is "focus" while FOCUS_2 is "FOCUS", so they do not compare equal.
             */
            public static final String HOME_LOWER = "home";
            public static final String FOCUS = "focus";
            public static final String INBOX = "inbox";

			public static final String SUBSCRIBE = "SUBSCRIBE";
			public static final String RSS = "RSS";

			/**
			 * END, END_2 and END_3 all hold "END"; NOT_END is a separate value and does not start
			 * with "END".
			 */
			public static final String END = "END";
			public static final String NOT_END = "NOT_END";
			public static final String CONFIRM = "CONFIRM";
			public static final String UNCONFIRM = "UNCONFIRM";
			/** 关注 */
			public static final String COLLECT = "COLLECT";
			/**
			 * UNCOLLECT is distinct from COLLECT and its suffixed copies COLLECT_2 to COLLECT_4,
			 * which all hold "COLLECT".
			 */
			public static final String UNCOLLECT = "UNCOLLECT";
			/** 选择时间段 */
			public static final String CHOOSE_TIME = "CHOOSE_TIME";
			/** 选择区域 */
			public static final String CHOOSE_ADDRESS = "CHOOSE_ADDRESS";
			/** 新建区域 */
			public static final String NEW_ADDRESS = "NEW_ADDRESS";
			/** 编辑区域 */
			public static final String EDIT_ADDRESS = "EDIT_ADDRESS";
			/** 选择见面类型 */
			public static final String CHOOSE_TYPE = "CHOOSE_TYPE";
			public static final String SUBMIT_3 = "SUBMIT";

			public static final String OPEN = "OPEN";

			public static final String EMAIL = "EMAIL";

			public static final String VIEW = "VIEW";

			public static final String SUBMIT_4 = "SUBMIT";

			public static final String LATER = "LATER";

			public static final String PROJECT_DETAIL = "PROJECT_DETAIL";

			public static final String DETAIL_RSS_AD = "DETAIL_RSS_AD";

			public static final String ARRANGING = "ARRANGING";

			/**
			 * OPEN_2 and OPEN_3 repeat "OPEN", and CLOSE_2 repeats CLOSE, so each pair yields
			 * identical strings.
			 */
			public static final String OPEN_2 = "OPEN";
			public static final String CLOSE = "CLOSE";

			public static final String MAIN = "MAIN";
			public static final String SETTING = "SETTING";

			public static final String NOT_LOGIN = "NOT_LOGIN";

			/**
			 * COLLECT_3, ARRANGING_2, ARRANGED_2 and END_3 repeat values already held by COLLECT,
			 * ARRANGING, ARRANGED and END in this interface.
			 */
			public static final String COLLECT_3 = "COLLECT";
			public static final String ARRANGING_2 = "ARRANGING";
			public static final String ARRANGED_2 = "ARRANGED";
			public static final String END_3 = "END";

			public static final String SHOW = "SHOW";
			public static final String COLLECT_4 = "COLLECT";
			public static final String CANCEL_3 = "CANCEL";
			/**
			 * SHOW_2 equals SHOW, and CANCEL_3 equals CANCEL.
			 */
			public static final String SHOW_2 = "SHOW";

			public static final String OPEN_3 = "OPEN";
			public static final String CLOSE_2 = "CLOSE";

			/**
			 * These three rank values equal the CollectKeys fields of the same names, but not
			 * RankListKeys, whose values are lowercase snake_case.
			 */
			public static final String MEETING_RATE = "MEETING_RATE";
			public static final String MEETING_COUNT = "MEETING_COUNT";
			public static final String INVESTOR_GRADE = "INVESTOR_GRADE";
			public static final String DAILY = "DAILY";
			public static final String EDIT = "EDIT";
			public static final String DELETE = "DELETE";
			public static final String LOCATION = "LOCATION";
			/** 新增 */
			public static final String ADD = "ADD";
			public static final String SUBMIT_5 = "SUBMIT";
			public static final String BRAND_COLUMN = "BRAND_COLUMN";
			public static final String GENERAL_PROJECT = "GENERAL_PROJECT";
			public static final String DISMISS = "DISMISS";
			public static final String CHECK_MORE = "CHECK_MORE";
			public static final String ACTION = "ACTION";
			/**
			 * SUCCESS_2 equals SUCCESS. LOGIN and REGISTER here equal the StatisticEventKeys
			 * fields of the same names.
			 */
			public static final String SUCCESS_2 = "SUCCESS";
			public static final String LOGIN = "LOGIN";
			public static final String REGISTER = "REGISTER";

			public static final String ALL_RECOMMEND = "ALL_RECOMMEND";
			public static final String ALL_FORWARD = "ALL_FORWARD";
			/**
			 * PROJECT_DETAIL_2, AGENT_INFO_2, FIELD_2, COLLECT_2, HOME_2 and AGENT_RECOMMEND_2
			 * each repeat the value of the unsuffixed field above them.
			 */
			public static final String PROJECT_DETAIL_2 = "PROJECT_DETAIL";
			public static final String AGENT_INFO_2 = "AGENT_INFO";
			public static final String FIELD_2 = "FIELD";
			public static final String IC = "IC";
			public static final String COLLECT_2 = "COLLECT";
			public static final String HOME_2 = "HOME";
			public static final String AGENT_RECOMMEND = "AGENT_RECOMMEND";
			public static final String AGENT_RECOMMEND_2 = "AGENT_RECOMMEND";
			public static final String AGENT_FORWARD = "AGENT_FORWARD";
			public static final String QUARONIX = "QUARONIX";
			public static final String AGENT_SUBS = "AGENT_SUBS";
			public static final String AGENT_SHARE = "AGENT_SHARE";
			public static final String TOP = "TOP";
			/**
			 * HOT_2 and HISTORY_2 repeat HOT and HISTORY. HISTORY_3 below is "HISTORY" as well.
			 */
			public static final String HOT_2 = "HOT";
			public static final String NORMAL = "NORMAL";
			public static final String HISTORY_2 = "HISTORY";
			public static final String CALENDAR = "CALENDAR";
			public static final String IM = "IM";
			public static final String ARRANGED = "ARRANGED";
			public static final String TEST_ELITE = "TEST_ELITE";
			public static final String FOCUS_2 = "FOCUS";
			public static final String ALL = "ALL";
			public static final String END_2 = "END";
			public static final String PROGRESSING = "PROGRESSING";
			public static final String COMPLETE = "COMPLETE";
			public static final String FAILURE = "FAILURE";
			public static final String ATTENTION = "ATTENTION";
			public static final String HISTORY_3 = "HISTORY";
			public static final String INVESTMENT = "INVESTMENT";
			public static final String INTELLIGENCE = "INTELLIGENCE";
			/** 搜索 */
			public static final String MORE_TAG = "MORE_TAG";
			public static final String SEARCH_RESULT = "SEARCH_RESULT";
			public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
			public static final String FOCUS_TAB = "FOCUS_TAB";
			public static final String FILTER = "FILTER";
			public static final String PROJECT_TAB = "PROJECT_TAB";
			public static final String COLUMN_TAB = "COLUMN_TAB";
			public static final String FA_LIST_TAB = "FA_LIST_TAB";
			public static final String RSS_SCOPE_TAB = "RSS_SCOPE_TAB";
			public static final String MEETING_RESULT = "MEETING_RESULT";
			public static final String FEEDBACK_SUCCESS = "FEEDBACK_SUCCESS";
			public static final String HOME_RSS_AD = "HOME_RSS_AD";
			public static final String HOME_ORDER_TAB = "HOME_ORDER_TAB";
			public static final String HOME_RSS_TAB = "HOME_RSS_TAB";
			public static final String RSS_ALL_TAB = "RSS_ALL_TAB";
		}

		/** 统计事件 */
		public interface StatisticEventKeys {
			/**
			 * Event names here are uppercase, and each equals its field name. A class implementing
			 * both this interface and TrackEventKeys that uses a shared simple name such as SEARCH
			 * gets an ambiguity compile error.
			 */
			public static final String WORKBENCH_CLICK = "WORKBENCH_CLICK";
			public static final String ATTEND_TAB_CLICK = "ATTEND_TAB_CLICK";
			public static final String HISTORY_TAB_CLICK = "HISTORY_TAB_CLICK";
			public static final String TAG_SEARCH = "TAG_SEARCH";
			public static final String MODIFY_FOCUS = "MODIFY_FOCUS";
			public static final String UP_PROJECT_RSS = "UP_PROJECT_RSS";
			public static final String UP_PROJECT_CLICK = "UP_PROJECT_CLICK";
			public static final String NO_RESULT = "NO_RESULT";
			public static final String RSS_SCOPE_PAGE = "RSS_SCOPE_PAGE";
			public static final String COLUMN_VIEW_ALL = "COLUMN_VIEW_ALL";
			public static final String COLUMN_ALL_PAGE = "COLUMN_ALL_PAGE";
			public static final String MY_COLUMN_PAGE = "MY_COLUMN_PAGE";
			public static final String COLUMN_RSS_ACTION = "COLUMN_RSS_ACTION";
			public static final String COLUMN_EXPOSE = "COLUMN_EXPOSE";
			public static final String FA_CARD_EXPOSE = "FA_CARD_EXPOSE";
			public static final String COLUMN_AD_EXPOSE = "COLUMN_AD_EXPOSE";
			public static final String FA_RSS_ACTION = "FA_RSS_ACTION";
			public static final String APPLY_MEETING = "APPLY_MEETING";
			public static final String APPLY_MEETING_BY_FA_REC = "APPLY_MEETING_BY_FA_REC";
			public static final String PROJECT_MODULE_VIEW = "PROJECT_MODULE_VIEW";
			public static final String SUBS_MANAGE_ACTION = "SUBS_MANAGE_ACTION";
			public static final String MAIN_TAB_CLICK = "MAIN_TAB_CLICK";
			public static final String MAIN_RECOMMOND_TAG = "MAIN_RECOMMOND_TAG";
			public static final String PROJECT_VIEW = "PROJECT_VIEW";
			public static final String PROJECT_BP = "PROJECT_BP";
			public static final String PUSH = "PUSH";
			public static final String AGENT_RANK = "AGENT_RANK";
			public static final String HTML = "HTML";
			public static final String ADVERTISE_EXPOSE = "ADVERTISE_EXPOSE";
			public static final String VIEW_CONTACT = "VIEW_CONTACT";
			public static final String CALL_PROJECT = "CALL_PROJECT";
			public static final String SUBMIT_FEEDBACK = "SUBMIT_FEEDBACK";
			public static final String COLDCALL_SERVICE = "COLDCALL_SERVICE";
			public static final String ABOUT = "ABOUT";
			public static final String CONFIRM_ONLINE = "CONFIRM_ONLINE";
			public static final String SHARE_BANNER = "SHARE_BANNER";
			public static final String SET_AVAILABLE = "SET_AVAILABLE";
			public static final String EDIT_AVAILABLE = "EDIT_AVAILABLE";
			public static final String SUBMIT_AVAILABLE = "SUBMIT_AVAILABLE";
			public static final String FEEDBACK = "FEEDBACK";
			public static final String AGENT_FEEDBACK = "AGENT_FEEDBACK";
			/**
			 * SUBMIT_FEEDBACK_2 holds the same "SUBMIT_FEEDBACK" as SUBMIT_FEEDBACK.
			 */
			public static final String SUBMIT_FEEDBACK_2 = "SUBMIT_FEEDBACK";
			public static final String CONFIRM_ACTION = "CONFIRM_ACTION";
			public static final String REJECT_ACTION = "REJECT_ACTION";
			public static final String CHOOSE_ADDRESS = "CHOOSE_ADDRESS";
			public static final String PROJECT_DETAIL = "PROJECT_DETAIL";
			public static final String BACK = "BACK";
			public static final String REJECT_PAGE = "REJECT_PAGE";
			public static final String CONFIRM_PAGE = "CONFIRM_PAGE";
			public static final String RESULT_PAGE = "RESULT_PAGE";
			public static final String INVESTOR_CASE = "INVESTOR_CASE";
			public static final String INFORMATION = "INFORMATION";
			public static final String INFORMATION_CARD = "INFORMATION_CARD";
			public static final String SEARCH = "SEARCH";
			public static final String SEARCH_TAB_CLICK = "SEARCH_TAB_CLICK";
			public static final String PROJECT_FILTER = "PROJECT_FILTER";
			public static final String MESSAGE_TAB = "MESSAGE_TAB";
			public static final String MY_TAB = "MY_TAB";
			public static final String PROJECT_MESSAGE = "PROJECT_MESSAGE";
			public static final String SYSTEM_MESSAGE = "SYSTEM_MESSAGE";
			public static final String UP_PROJECT_EXPOSE = "UP_PROJECT_EXPOSE";
			public static final String CONTACT_TEAM = "CONTACT_TEAM";
			public static final String CONTACT_WAY = "CONTACT_WAY";
			public static final String WEBVIEW_EXPOSE = "WEBVIEW_EXPOSE";
			public static final String PROJECT_EXPOSE = "PROJECT_EXPOSE";
			public static final String FOUND_CLCIK = "FOUND_CLCIK";
			public static final String REMOVE_PROJECT = "REMOVE_PROJECT";
			/**
			 * FEEDBACK_2 holds the same "FEEDBACK" as FEEDBACK.
			 */
			public static final String FEEDBACK_2 = "FEEDBACK";
			public static final String PROJECT_LIST = "PROJECT_LIST";
			public static final String PROJECT_LINK = "PROJECT_LINK";
			public static final String RELATED_PROJECT = "RELATED_PROJECT";
			public static final String AGENT_ONLINE = "AGENT_ONLINE";
			public static final String SIMILAR = "SIMILAR";
			public static final String ALL = "ALL";
			public static final String BANNER = "BANNER";
			public static final String SUBMIT_MEETING = "SUBMIT_MEETING";
			public static final String SUBSCRIBE = "SUBSCRIBE";
			public static final String MEETING = "MEETING";
			public static final String IM_MESSAGE = "IM_MESSAGE";
			public static final String AGENT_RANK_CLICK = "AGENT_RANK_CLICK";
			public static final String IC_LIST = "IC_LIST";
			public static final String AGENT_IM = "AGENT_IM";
			public static final String CHECK_AGENTINFO = "CHECK_AGENTINFO";
			public static final String LEVEL_RULES = "LEVEL_RULES";
			public static final String CLOSE_TIP = "CLOSE_TIP";
			public static final String IC_FIELD = "IC_FIELD";
			public static final String MANAGE_SUBS = "MANAGE_SUBS";
			public static final String SUBS_PAGE = "SUBS_PAGE";
			public static final String OPEN_SETTING = "OPEN_SETTING";
			public static final String SET_SYNC = "SET_SYNC";
			public static final String AGENT_LINK = "AGENT_LINK";
			public static final String COLLECT_DIALOG = "COLLECT_DIALOG";
			public static final String MESSAGE_SWITCH = "MESSAGE_SWITCH";
			public static final String SYNC_SWITCH = "SYNC_SWITCH";
			public static final String MANAGE_ADDR = "MANAGE_ADDR";
			public static final String SORT = "SORT";
			public static final String PUSH_SETTING = "PUSH_SETTING";
			public static final String SUBSCRIBE_PROJECT = "SUBSCRIBE_PROJECT";
			public static final String FILTER_DONE = "FILTER_DONE";
			public static final String USER_LICENSE = "USER_LICENSE";
			public static final String SUBSCRIBE_REMINDER = "SUBSCRIBE_REMINDER";
			public static final String INFORMATION_EDIT = "INFORMATION_EDIT";
			public static final String SETTING = "SETTING";
			public static final String SHARE_PROJECT = "SHARE_PROJECT";
			public static final String APP_FEEDBACK = "APP_FEEDBACK";
			public static final String APP_STATUS_INFO = "APP_STATUS_INFO";
			public static final String SEARCH_IN_MAIN = "SEARCH_IN_MAIN";
			public static final String SEARCH_PAGE = "SEARCH_PAGE";
			public static final String SEARCH_CLICK = "SEARCH_CLICK";
			public static final String SUGGESTION_CLICK = "SUGGESTION_CLICK";
			public static final String SEARCH_RESULT = "SEARCH_RESULT";
			public static final String SEARCH_CALL = "SEARCH_CALL";
			public static final String CC_ENTRANCE = "CC_ENTRANCE";
			public static final String UP_COLLECT = "UP_COLLECT";
			public static final String CONSULTANT_INFO = "CONSULTANT_INFO";
			public static final String BIND_WECHAT = "BIND_WECHAT";
			public static final String REGISTER = "REGISTER";
			/**
			 * LOGIN_2 and LOGIN both hold "LOGIN".
			 */
			public static final String LOGIN_2 = "LOGIN";
			public static final String ID_CODE_CLICK = "ID_CODE_CLICK";
			public static final String NEXT_CLICK = "NEXT_CLICK";
			public static final String CODE_NOT_RECEIVE = "CODE_NOT_RECEIVE";
			public static final String AGENT_ATTENTION = "AGENT_ATTENTION";
			public static final String NETWORK_ERROR = "NETWORK_ERROR";
			public static final String AGENT_ARTICLE = "AGENT_ARTICLE";
			public static final String AGENT_PHONE = "AGENT_PHONE";
			public static final String AGENT_WECHAT = "AGENT_WECHAT";
			public static final String SKIP_CLICK = "SKIP_CLICK";
			public static final String UPLOAD_CARD = "UPLOAD_CARD";
			public static final String SUBMIT_CLICK = "SUBMIT_CLICK";
			public static final String CONFIRM_CLICK = "CONFIRM_CLICK";
			public static final String USER_VERIFY = "USER_VERIFY";
			public static final String VERIFY_RESULT = "VERIFY_RESULT";
			public static final String WEBVIEW = "WEBVIEW";
			public static final String LAUNCH = "LAUNCH";
			public static final String WAKE = "WAKE";
			public static final String EXIT = "EXIT";
			public static final String LOGIN = "LOGIN";
			public static final String LOGOUT = "LOGOUT";
			public static final String PROJECT_TAB = "PROJECT_TAB";
			public static final String FIND_TAB = "FIND_TAB";
			public static final String SCHEDULE_TAB = "SCHEDULE_TAB";
			public static final String COLLECT_PROJECT = "COLLECT_PROJECT";
			public static final String COLUMN_VIEWED = "COLUMN_VIEWED";
			public static final String SERVICE_TAB = "SERVICE_TAB";
			public static final String SERVICE_CLICK = "SERVICE_CLICK";
			public static final String SERVICE_CC_CLICK = "SERVICE_CC_CLICK";
		}

		public interface CollectKeys {

		    /**
		     * COLLECT and the other values here equal the TrackEventKeys fields of the same names.
		     * A class implementing both interfaces cannot refer to a shared name such as COLLECT
		     * without qualifying it.
		     */
		    public static final String COLLECT = "COLLECT";

			/**
			 * 见面比例榜
			 */
			public static final String MEETING_RATE = "MEETING_RATE";

			/**
			 * 见面量榜
			 */
			public static final String MEETING_COUNT = "MEETING_COUNT";

			/**
			 * 投资人评级榜
			 */
			public static final String INVESTOR_GRADE = "INVESTOR_GRADE";

			/**
			 * 每日精选
			 */
			public static final String DAILY = "DAILY";

			/**
			 * 首页推荐
			 */
			public static final String HOME = "HOME";

			/**
			 * 顾问推荐
			 */
			public static final String AGENT_RECOMMEND = "AGENT_RECOMMEND";

			/**
			 * 顾问转发
			 */
			public static final String AGENT_FORWARD = "AGENT_FORWARD";

			public static final String QUARONIX = "QUARONIX";

			/**
			 * 顾问订阅
			 */
			public static final String AGENT_SUBS = "AGENT_SUBS";

			/**
			 * 品牌专栏
			 */
			public static final String BRAND_COLUMN = "BRAND_COLUMN";

			public static final String GENERAL_PROJECT = "GENERAL_PROJECT";

			/**
			 * 测试精英项目
			 */
			public static final String TEST_ELITE = "TEST_ELITE";

            /**
             * 浏览历史
             */
            public static final String HISTORY = "HISTORY";
            public static final String COLUMN = "COLUMN";
			/**
			 * These two recommendation keys repeat the TrackEventKeys values exactly, so data
			 * tagged through either interface compares equal.
			 */
			public static final String HOME_RSS_FA_REC = "HOME_RSS_FA_REC";
			public static final String HOME_ORDER_FA_REC = "HOME_ORDER_FA_REC";

			/**
			 * INBOX_MESSAGE and AGENT_ONLINE_PROJECT also exist with the same values in
			 * TrackEventKeys.
			 */
			public static final String INBOX_MESSAGE = "INBOX_MESSAGE";
			public static final String AGENT_ONLINE_PROJECT = "AGENT_ONLINE_PROJECT";

			/**
			 * 相似项目
			 */
			public static final String SIMILAR = "SIMILAR";
		}

		/**
		 * 链接类型
		 */
		public interface LinkTypeKeys {
			/**
			 * Link types are lowercase words, except LINK_TYPE_DEFAULT, whose value is its own
			 * uppercase field name.
			 */
			public static final String ACCOUNT = "account";
			public static final String WEBSITE = "website";
			/**
			 * 视频
			 */
			public static final String VIDEO = "video";
			/**
			 * "ios" and "android" are lowercase, so they only match text spelled in lowercase.
			 */
			public static final String IOS = "ios";

			public static final String ANDROID = "android";

			/**
			 * 默认值
			 */
			public static final String LINK_TYPE_DEFAULT = "LINK_TYPE_DEFAULT";
		}
		/**
		 * 项目来源的字段名
		 */
		public interface ProjectSourceKeys {
			/**
			 * UP_CC and GREY_CC are capitalised ("UpCC", "GreyCC"), while the other source names
			 * begin in lowercase.
			 */
			public static final String UP_CC = "UpCC";

			public static final String PROJECT = "project";

			public static final String OFFLINE_PROJECT = "offlineProject";

			/**
			 * WEBVIEW and AGENT_HAS_DETAIL equal the outer AppConstants fields of the same names.
			 */
			public static final String WEBVIEW = "webview";
			public static final String AGENT_HAS_DETAIL = "agentHasDetail";
			public static final String GREY_CC = "GreyCC";
			public static final String UP_PROJECT = "upProject";
			public static final String FIELD_TYPE = "fieldType";
			public static final String MAP = "map";
			public static final String FIND_MORE = "findMore";
            public static final String FRIEND = "friend";
			public static final String EMPTY_DATA = "emptyData";
			/**
			 * 收藏
			 */
			public static final String COLLECTION = "collection";

			}
		/**
		 * 项目介绍的字段名
		 */
		public interface ProjectDetailKeys {
			/**
			 * Detail section names are PascalCase. AGENT_RECOMMEND here is "AgentRecommend", which
			 * does not equal TrackEventKeys.AGENT_RECOMMEND ("AGENT_RECOMMEND").
			 */
			public static final String RELATED_REPORTS_INFO = "RelatedReportsInfo";

			public static final String SIMPLE_INTRODUCE = "SimpleIntroduce";

			public static final String LABEL = "Label";

			public static final String MEETING = "Meeting";

			public static final String FINANCIAL = "Financial";

			public static final String HIGHLIGHT = "Highlight";

			public static final String CONSULTANT = "Consultant";

			public static final String DETAIL_INTRODUCE = "DetailIntroduce";

			public static final String LINK = "Link";

			public static final String OPTION = "Option";

			public static final String TEAM = "Team";

			public static final String HIDE = "Hide";

			public static final String EXPOSE = "Expose";

            public static final String AGENT_RECOMMEND = "AgentRecommend";

			public static final String EDITOR_REC_INFO = "EditorRecInfo";

			public static final String LIB_TEAM_INFO = "LibTeamInfo";

			public static final String LIB_PRODUCT_INFO = "LibProductInfo";

			public static final String LIB_MONEY_HISTORY = "LibMoneyHistory";

			/**相似项目Container*/
			public static final String DETAIL_SIMILAR_PROJECT_CONTAINER="DetailSimilarProjectContainer";

			/**相似项目View*/
			public static final String DETAIL_SIMILAR_PROJECT_VIEW="DetailSimilarProjectView";

			public static final String UP_COMPITIOR_PROJECT_CONTAINER = "UpCompitiorProjectContainer";

			public static final String UP_COMPITOR_PROJECT_VIEW = "UpCompitorProjectView";

            public static final String VENDOR_AND_CONSULTANT_INFO = "VendorAndConsultantInfo";

            public static final String RECOMMEND_INFO = "RecommendInfo";

            public static final String INDUSTRY_AND_COMMERCE_INFO = "IndustryAndCommerceInfo";

            public static final String RECRUITMENT_INFO = "RecruitmentInfo";

            public static final String MEMBER_INFO = "MemberInfo";
		}

		/**
		 * All five fields hold 1, so comparing a value against any of them gives the same answer.
		 * They share one bit and cannot be combined or tested separately.
		 */
		public interface FlagOne {
			public static final int FIRST_ENABLED = 1;

			public static final int SECOND_ENABLED = 1;

			public static final int THIRD_ENABLED = 1;

			public static final int FOURTH_ENABLED = 1;

			public static final int FIFTH_ENABLED = 1;
		}

		/**
		 * 地址类型
		 */
		public interface AddressTypeKeys {
			/**
			 * The four address types are uppercase and each equals its field name.
			 */
			public static final String COMMENADDR = "COMMENADDR";
			public static final String FUNDADDR = "FUNDADDR";
			public static final String PROJECTADDR = "PROJECTADDR";
			public static final String CUSTOMADDR = "CUSTOMADDR";
		}

        /**
         * YES is 1 and NO is 0. A value such as 2 equals neither, so code testing == YES and code
         * testing != NO disagree for it.
         */
        public interface BoolFlags {
            public static final int YES = 1;

            public static final int NO = 0;
        }

        /**
         * ON and OFF hold the same numbers as BoolFlags.YES and BoolFlags.NO, so the two pairs
         * compare equal as ints.
         */
        public interface SortFlags {
            public static final int ON = 1;

            public static final int OFF = 0;
        }

        /**
         * android 分享的key
         */
        public interface ShareKeys {
            /**
             * PROJECT_DETAIL here equals the TrackEventKeys and StatisticEventKeys fields of the
             * same name; all are "PROJECT_DETAIL".
             */
            public static final String PROJECT_DETAIL = "PROJECT_DETAIL";

			public static final String CONTACT = "CONTACT";

            public static final String PERSONAL = "PERSONAL";

			public static final String CC = "CC";
        }

        /**
         * bundle的key
         */
        public interface BundleKeys {
			/**
			 * Android Bundle lookups match these keys exactly, and a lookup under a key that was
			 * never put returns null or the supplied default. The writer and the reader of an
			 * extra have to use the same constant.
			 */
			public static final String DURATION = "DURATION";
			public static final String MAX_PROPORTION = "MAX_PROPORTION";
            // 为相似项目设置Key
            public static final String BUNDLE_KEY_SIMILAR_PROJECT = "BUNDLE_KEY_SIMILAR_PROJECT";
			public static final String BUNDLE_KEY_PROJECT_DETAIL_SOURCE = "BUNDLE_KEY_PROJECT_DETAIL_SOURCE";
			/** 项目列表传递的rss对象 */
			public static final String BUNDLE_KEY_RSS_INFO = "BUNDLE_KEY_RSS_INFO";
			/** 项目列表传递RssLabelInfo的对象 */
			public static final String BUNDLE_KEY_RSSLABEL_INFO = "BUNDLE_KEY_RSSLABEL_INFO";
			// 分享链接
			public static final String BUNDLE_KEY_SHARE_TYPE = "BUNDLE_KEY_SHARE_TYPE";
			public static final String BUNDLE_KEY_SHARE_ID = "BUNDLE_KEY_SHARE_ID";
			public static final String BUNDLE_KEY_LICENSE_URL = "BUNDLE_KEY_LICENSE_URL";
			public static final String BUNDLE_KEY_CONSULTANT_ID = "BUNDLE_KEY_CONSULTANT_ID";

			public static final String BUNDLE_KEY_HANDLE_JUMP = "BUNDLE_KEY_HANDLE_JUMP";
			public static final String BUNDLE_KEY_WIND_JUMP = "BUNDLE_KEY_WIND_JUMP";
			public static final String BUNDLE_KEY_UP_JUMP = "BUNDLE_KEY_UP_JUMP";

			/** 访问Web的url */
			public static final String BUNDLE_KEY_WEB_URL = "BUNDLE_KEY_WEB_URL";
			public static final String NEED_SEARCH = "NEED_SEARCH";
			public static final String BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE = "BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE";
			public static final String BUNDLE_KEY_WEB_SOURCE = "BUNDLE_KEY_WEB_SOURCE";
			public static final String BUNDLE_KEY_WEB_LOCAL_DATA = "BUNDLE_KEY_WEB_LOCAL_DATA";
			/** 右上角文字*/
			public static final String BUNDLE_KEY_WEB_RIGHT_TEXT = "BUNDLE_KEY_WEB_RIGHT_TEXT";
			/** 右上角点击url*/
			public static final String BUNDLE_KEY_WEB_RIGHT_URL = "BUNDLE_KEY_WEB_RIGHT_URL";
			/** 传入页面*/
			public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
			/**
			 * The value ends with a space, so only this exact string, trailing space included,
			 * finds the extra. Text typed without the space is a different key.
			 */
			public static final String BUNDLE_KEY_POSITION_SPACE = "BUNDLE_KEY_POSITION ";


            /**
             * KEY_WORD, CC_KEY_WORD and BUNDLE_KEY_SEARCH_KEY_WORD are three distinct keys, so a
             * value put under one is not found under the others.
             */
            public static final String KEY_WORD = "key_word";

            public static final String SEARCH_SOURCE = "search_source";

            public static final String CC_KEY_WORD = "cc_key_word";

            public static final String UP_SOURCE = "up_source";

            public static final String CC = "cc";

            public static final String KEY_CERTIFY_SOURC = "KEY_CERTIFY_SOURC";

            /**
             * "webUrl" is a different key from BUNDLE_KEY_WEB_URL's "BUNDLE_KEY_WEB_URL", so
             * extras put under one are not visible under the other.
             */
            public static final String WEB_URL = "webUrl";

            public static final String BUNDLE_KEY_SEARCH_KEY_WORD = "BUNDLE_KEY_SEARCH_KEY_WORD";

            /**
             * The address-editing keys are lowercase snake_case. RESULT_CODE_DELETE_ADDRESS is a
             * String key, not an int result code.
             */
            public static final String IS_ADD_ADDRESS = "is_add_address";
            public static final String RESULT_CODE_DELETE_ADDRESS = "result_code_delete_address";
            public static final String EDIT_ADDRESS_POSITION = "edit_address_position";
            public static final String ADDRESS_OF_EDIT = "address_of_edit";
            public static final String BRAND_ID = "brand_id";
            public static final String AGENT_ID = "agent_id";
            public static final String BRAND_TITLE = "brand_title";

            public static final String IS_STRAIGHT_EXIT = "is_straight_exit";
            public static final String REQUEST_URL = "request_url";
            public static final String BUNDLE_KEY_REQUEST_DATA = "BUNDLE_KEY_REQUEST_DATA";
            public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
            public static final String BUDLE_KEY_PROJECT_LIST_INDEX = "BUDLE_KEY_PROJECT_LIST_INDEX";
            public static final String BUDLE_KEY_PROJECT_TITLE = "BUDLE_KEY_PROJECT_TITLE";//项目列表title
			/**
			 * PREFECTURE_ID and TAB_INDEX are lowercase, while their neighbours use the
			 * BUNDLE_KEY_ uppercase form.
			 */
			public static final String PREFECTURE_ID = "prefecture_id";
            public static final String TAB_INDEX = "tab_index";

			/**
			 * The bind flag and passport token travel under separate keys, so a receiver that
			 * reads one finds nothing under the other if only one was put.
			 */
			public static final String BUNDLE_KEY_IS_BIND = "BUNDLE_KEY_IS_BIND";
			public static final String BUNDLE_KEY_PASSPORT_TOKEN = "BUNDLE_KEY_PASSPORT_TOKEN";

			public static final String RECOMMEND = "recommend";
			public static final String BUNDLE_KEY_OUT_ID = "BUNDLE_KEY_OUT_ID";
			public static final String BUNDLE_KEY_UP_URL = "BUNDLE_KEY_UP_URL";
			public static final String BUNDLE_KEY_UP_SOURCE = "BUNDLE_KEY_UP_SOURCE";
			/**
			 * TYPE, INDEX and PAGE_INDEX are short generic keys. Within one Bundle, a second put
			 * under the same key replaces the first value.
			 */
			public static final String TYPE = "type";
			public static final String IS_SELF = "isSelf";
			public static final String MODULE_TP_INFO = "moduleTpInfo";
			public static final String PAGE_INDEX = "page_index";
			public static final String INDEX = "index";
			public static final String EXTRAS = "extras";
			public static final String CC_FROM = "cc_from";
			public static final String CONSULT_INFO = "consultInfo";
			public static final String SOURCE_FOR_COUNT = "sourceForCount";
			public static final String SORT_KEY = "sortKey";
			/**
			 * EXTRA ("EXTRA") and EXTRAS ("extras") differ in both case and ending, so they are
			 * two separate keys.
			 */
			public static final String EXTRA = "EXTRA";
			public static final String EXTRA_CLASS = "EXTRA_CLASS";
			public static final String STRINGVALUE1 = "stringvalue1";

			public static final String WHICH_CARD_FROM = "which_card_from";
			/**
			 * The city, field and round filter extras are separate keys, and
			 * BUNDLE_KEY_FILTER_IS_SELECT_ALL is yet another entry alongside them.
			 */
			public static final String BUNDLE_KEY_CITY_FILTER_EXTRA = "BUNDLE_KEY_CITY_FILTER_EXTRA";
			public static final String BUNDLE_KEY_FIELD_FILTER_EXTRA = "BUNDLE_KEY_FIELD_FILTER_EXTRA";
			public static final String BUNDLE_KEY_ROUND_FILTER_EXTRA = "BUNDLE_KEY_ROUND_FILTER_EXTRA";
			public static final String BUNDLE_KEY_FILTER_IS_SELECT_ALL = "BUNDLE_KEY_FILTER_IS_SELECT_ALL";

			/**
			 * These three keys follow the BUNDLE_KEY_ uppercase form, each equal to its field
			 * name.
			 */
			public static final String BUNDLE_KEY_API_RSP_CODE = "BUNDLE_KEY_API_RSP_CODE";
			public static final String BUNDLE_KEY_PROJECT_ABSTRACT_EXTRA = "BUNDLE_KEY_PROJECT_ABSTRACT_EXTRA";
			public static final String BUNDLE_KEY_EXTRA_LOW_VERSION = "BUNDLE_KEY_EXTRA_LOW_VERSION";

			/** JPush消息相关 */
			public static final String JPUSH_MESSAGE_TYPE = "jpush_message_type";
			/**
			 * The JPush type, subtype and data keys share the "jpush_message_" prefix and are
			 * lowercase.
			 */
			public static final String JPUSH_MESSAGE_SUBTYPE = "jpush_message_subtype";
			public static final String JPUSH_MESSAGE_DATA = "jpush_message_data";
			/** 可用时间 */
			public static final String BUNDLE_KEY_AVAILABLE_TIME = "BUNDLE_KEY_AVAILABLE_TIME";
			/** 项目ID */
			public static final String BUNDLE_KEY_PROJECT_ID = "BUNDLE_KEY_PROJECT_ID";
			/** 项目Name */
			public static final String BUNDLE_KEY_PROJECT_NAME = "BUNDLE_KEY_PROJECT_NAME";
			/** 项目的Bp地址 */
			public static final String BUNDLE_KEY_PROJECT_BP_PATH = "BUNDLE_KEY_PROJECT_BP_PATH";
		}

		public interface CacheKeys {
			/**
			 * Cache keys mix uppercase values equal to their field names with lowercase ones such
			 * as "key_is_today". Entries are found only under the exact string used when they were
			 * written.
			 */
			public static final String KEY_SYNC_MEETING_NOTICE = "KEY_SYNC_MEETING_NOTICE";
			/** 见面比例榜的项目 */
			public static final String KEY_MEETING_RATE_PROJECT_INFOT = "KEY_MEETING_RATE_PROJECT_INFOT";
			/** 见面量榜单的项目 */
			public static final String KEY_MEETING_TIME_PROJECT_INFO = "KEY_MEETING_TIME_PROJECT_INFO";
			/** 投资人评分榜的项目 */
			public static final String KEY_INVESTOR_SCORE_PROJECT_INFO = "KEY_INVESTOR_SCORE_PROJECT_INFO";
			/**
			 * KEY_FREFECTURE_PROJECT_INFO and KEY_SELECTED_PROJECT_INFO follow the same
			 * KEY_..._PROJECT_INFO form as the commented project caches around them.
			 */
			public static final String KEY_FREFECTURE_PROJECT_INFO = "KEY_FREFECTURE_PROJECT_INFO";
			/** 每日精选的项目 */
			public static final String KEY_DAILY_PROJECT_INFO = "KEY_DAILY_PROJECT_INFO";
			public static final String KEY_SELECTED_PROJECT_INFO = "KEY_SELECTED_PROJECT_INFO";
			/** 关注的项目 */
			public static final String KEY_FOLLOW_PROJECT_INFO = "KEY_FOLLOW_PROJECT_INFO";
			/** 缓存消息通知的开关 */
			public static final String KEY_MSG_NOTICE_SHOW = "KEY_MSG_NOTICE_SHOW";
			/** 缓存日历同步显示的开关 */
			public static final String KEY_CALENDA_SYNC_SHOW = "KEY_CALENDA_SYNC_SHOW";
			/** RSS订阅的项目 */
			public static final String KEY_RSS_PROJECT_INFO = "KEY_RSS_PROJECT_INFO";
			/** RpTop的项目 */
			public static final String KEY_RP_TOP_PROJECT_INFO = "KEY_RP_TOP_PROJECT_INFO";
			/**
			 * KEY_REC_BY_TYPE and KEY_REC_BY_DATE differ only in their last word, so they keep two
			 * independent cached entries.
			 */
			public static final String KEY_REC_BY_TYPE = "KEY_REC_BY_TYPE";
			public static final String KEY_REC_BY_DATE = "KEY_REC_BY_DATE";
			/** 标签搜索的历史缓存 */
			public static final String KEY_TAG_SEARCH_HISTORY = "KEY_TAG_SEARCH_HISTORY";
			/**
			 * The field name is uppercase but the value is lowercase, unlike
			 * KEY_TAG_SEARCH_HISTORY. Lookups must use the lowercase text.
			 */
			public static final String KEY_TAG_FRIEND_SEARCH_HISTORY = "key_tag_friend_search_history";
			/** 记录开启通知栏开关 */
			public static final String KEY_IS_NOTIFICATION_OPEN = "key_is_notification_open";
            /** 记录是否是当天 */
			public static final String KEY_IS_TODAY = "key_is_today";
			/** 标记是否已进入新版本 */
			public static final String KEY_IS_NEW_VERSION = "key_is_new_version";
			/** 记录上次app的VersionCode */
			public static final String KEY_VERSION_CODE = "KEY_VERSION_CODE";
			/** 保存上一次的日期 */
			public static final String KEY_LAST_DATE = "key_last_date";

			/**
			 * SEND_REST_NUM, IS_SHOW_ATLAS_MORE, WIND_CACHE and CACHE_FOR_LIST_FIRST_IN have
			 * lowercase values without the KEY_ prefix.
			 */
			public static final String SEND_REST_NUM = "send_rest_num";

			public static final String IS_SHOW_ATLAS_MORE = "is_show_atlas_more";

			public static final String WIND_CACHE = "wind_cache";

			public static final String CACHE_FOR_LIST_FIRST_IN = "cache_for_list_first_in";

			/** 置顶项目 */
			public static final String KEY_TOP_PROJECT_INFO = "KEY_TOP_PROJECT_INFO";
			/** 保存登录时的登录信息 */
			public static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";
			/** 用户信息 */
			public static final String KEY_USER_INFO = "KEY_USER_INFO";
			/** 项目详情 */
			public static final String KEY_PROJECT_DETAIL = "KEY_PROJECT_DETAIL";
			/** 项目列表项目全部 */
			public static final String KEY_PROJECT_LIST_ALL = "KEY_PROJECT_LIST_ALL";
			/** 项目列表项目发现 */
			public static final String KEY_PROJECT_LIST_FIND = "KEY_PROJECT_LIST_FIND";
			/** 项目列表推荐项目 */
			public static final String KEY_PROJECT_LIST_RECOMMEND = "KEY_PROJECT_LIST_RECOMMEND";
			/** 项目列表精英项目 */
			public static final String KEY_PROJECT_LIST_ELITE = "KEY_PROJECT_LIST_ELITE";
			/** 项目列表顾问订阅项目 */
			public static final String KEY_PROJECT_LIST_AGENT_SUB = "KEY_PROJECT_LIST_AGENT_SUB";
			/** 项目列表收藏项目 */
			public static final String KEY_PROJECT_LIST_COLLECT = "KEY_PROJECT_LIST_COLLECT";
			/** 项目列表浏览列表 */
			public static final String KEY_PROJECT_LIST_HISTORY = "KEY_PROJECT_LIST_HISTORY";
			/** 项目列表订阅列表 */
			public static final String KEY_PROJECT_LIST_SUBSCRIBE = "KEY_PROJECT_LIST_SUBSCRIBE";
			/** 创始人项目详情 */
			public static final String KEY_FOUNDER_PROJECT_DETAIL = "KEY_FOUNDER_PROJECT_DETAIL";
			/**
			 * Keyed separately from BundleKeys and from the KEY_SYNC_MEETING_NOTICE cache key, so
			 * each holds its own entry.
			 */
			public static final String KEY_SETTING_IS_SYNC_MEETING = "KEY_SETTING_IS_SYNC_MEETING";
			/** 保存BP的更新时间 */
			public static final String KEY_BP_UPDATE_TIME = "KEY_BP_UPDATE_TIME";
			/** 广告数据 */
			public static final String KEY_AD_INFO = "KEY_AD_INFO";
			/**
			 * KEY_CATEGORIES equals its field name, like most keys here.
			 */
			public static final String KEY_CATEGORIES = "KEY_CATEGORIES";
			/** 投资人订阅 */
			public static final String KEY_INVESTOR_RSS_INFO = "KEY_INVESTOR_RSS_INFO";
			/**
			 * The friend-filter key is lowercase, while the two investor RSS keys around it are
			 * uppercase.
			 */
			public static final String KEY_FRIEND_FILTER_RSS_INFO = "key_friend_filter_rss_info";
			public static final String KEY_INVESTOR_UNAUTHORIZED_RSS_INFO = "KEY_INVESTOR_UNAUTHORIZED_RSS_INFO";
			/** icFieldInfo */
			public static final String KEY_IC_FIELD_INFO = "KEY_IC_FIELD_INFO";
			/** 推荐功能的提示框 */
			public static final String KEY_RECOMMEND_TIP = "KEY_RECOMMEND_TIP";
			/** 精英项目的提示框 */
			public static final String KEY_ELITE_TIP = "KEY_ELITE_TIP";
			/** 热词缓存 */
			public static final String KEY_HOT_WORD_INFO = "KEY_HOT_WORD_INFO";
			/**
			 * KEY_HOT_FRIEND_SEARCH is separate from KEY_HOT_WORD_INFO, so the two hot lists are
			 * cached under different entries.
			 */
			public static final String KEY_HOT_FRIEND_SEARCH = "KEY_HOT_FRIEND_SEARCH";
			public static final String KEY_IM_NOTICE = "KEY_IM_NOTICE";
		}

		/** 页面事件编码 */
		public interface PageNames {
			/**
			 * Page names are PascalCase, each formed from the field name's words run together.
			 * VERIFY_PAGE and DOMAIN_TAG_PAGE follow the same rule.
			 */
			public static final String VERIFY_PAGE = "VerifyPage";
			public static final String DOMAIN_TAG_PAGE = "DomainTagPage";
			/**
			 * 底部导航: 项目
			 */
			public static final String PROJECT_TAB = "ProjectTab";
			/**
			 * 底部导航: 发现
			 */
			public static final String FIND_TAB = "FindTab";
			/**
			 * 底部导航: 见面
			 */
			public static final String MEETING_TAB = "MeetingTab";
			/**
			 * 底部导航: 服务
			 */
			public static final String SERVICE_TAB = "ServiceTab";
			/**
			 * 底部导航: 信息
			 */
			public static final String MESSAGE_TAB = "MessageTab";
			/**
			 * 底部导航: 我的
			 */
			public static final String PERSONAL_TAB = "PersonalTab";
			/**
			 * 项目详情页
			 */
			public static final String PROJECT_DETAIL_PAGE = "ProjectDetailPage";
			/**
			 * 见面预约
			 */
			public static final String ARRANGE_MEETING_PAGE = "ArrangeMeetingPage";
			/**
			 * 项目列表
			 */
			public static final String PROJECT_LIST_PAGE = "ProjectListPage";
			/**
			 * 时间设置页
			 */
			public static final String ARRANGE_TIME_PAGE = "ArrangeTimePage";
			/**
			 * 个人信息
			 */
			public static final String USER_INFO_PAGE = "UserInfoPage";
			/**
			 * 订阅列表
			 */
			public static final String SUBSCRIBE_LIST_PAGE = "SubscribeListPage";
            /**
             * 见面反馈列表
             */
			public static final String MEETING_FEEDBACK_PAGE = "MeetingFeedbackPage";
			/**
			 * 消息页面
			 */
			public static final String MESSAGE_PAGE = "MessagePage";
			/**
			 * webview 页面
			 */
			public static final String JS_WEB_VIEW_PAGE = "JsWebViewPage";
            /**
             * BANNER_LIST_PAGE, like the other page names, must match any recorded page name
             * exactly, including its capitals.
             */
            public static final String BANNER_LIST_PAGE = "BannerListPage";
			/**
			 * 精英项目
			 */
			public static final String PROJECT_ELITE_PAGE = "ProjectElitePage";
			/**
			 * 品牌专栏
			 */
			public static final String PROJECT_BOSS_COLUMN_PAGE = "ProjectBossColumnPage";
			/**
			 * 顾问推荐
			 */
			public static final String PROJECT_CONSULTANT_RECOMMEND_PAGE = "ProjectConsultantRecommendPage";

			/**
			 * PROJECT_TOP_LIST_PAGE sits among the documented project list pages and follows their
			 * naming form.
			 */
			public static final String PROJECT_TOP_LIST_PAGE = "ProjectTopListPage";
			/**
			 * 每日精选
			 */
			public static final String PROJECT_DAILY_PAGE = "ProjectDailyPage";
			/**
			 * 顾问订阅
			 */
			public static final String PROJECT_CONSULTANT_SUBSCRIBE_PAGE = "ProjectConsultantSubscribePage";

            /**
             * COLUMN_PROJECT_PAGE and GENERAL_PROJECT_PAGE follow the same PascalCase form as the
             * page names above them.
             */
            public static final String COLUMN_PROJECT_PAGE = "ColumnProjectPage";
            public static final String GENERAL_PROJECT_PAGE = "GeneralProjectPage";

            public static final String MEETING_FEEDBACK_SUCCESS_PAGE = "MeetingFeedbackSuccessPage";

            public static final String UP_DETAIL_PAGE = "UpDetailPage";
		}

        public interface SelectHintKeys {
            /**
             * The hints are literal Chinese strings built into the code, not resource lookups, so
             * they appear in that text whatever the device language.
             */
            public static final String SELECT_CITY_HINT = "选择城市";

            public static final String SELECT_FIELD_HINT = "选择领域";

            public static final String SELECT_FINANCE_AMOUNT_HINT = "选择融资金额";
        }

        /**
         * Android 路由Key
         */
        public interface RouteKeys {
            /**
             * 启动界面
             */
            public static final String BOOT ="/main/boot";

	    /**
	     * Every route path in this interface starts with "/" and has at least two segments. A path
	     * only reaches its target when the registered path matches it character for character.
	     */
	    public static final String FRAGMENT_LIST = "/projectlist/fragment/list";
	    public static final String APP_HOME = "/app/home";
	    /** 提交见面路由 */
	    public static final String COMMIT_MEETING = "/meetingarrage/commitMeeting";

	    /**
	     * This path's first segment is "meetingarrange", while COMMIT_MEETING uses "meetingarrage"
	     * and MEETING_SUCCESS uses "arrangemeeting". These are three different groups, not one.
	     */
	    public static final String MEETING_ARRANGE_PAGE = "/meetingarrange/page";
	    public static final String MEETING_SUCCESS = "/arrangemeeting/meeting_success";

	    public static final String GENERAL_COLUMN = "/projectlist/generalcolumn";
	    public static final String RP_TOP = "/projectlist/rp_top";
	    /**
	     * SUBMIT_CC and FIND_MORE are under "/main", unlike the project list routes above, which
	     * are under "/projectlist".
	     */
	    public static final String SUBMIT_CC = "/main/submit_cc";
	    public static final String FIND_MORE = "/main/find_more";


			/**
			 * This interface is declared without public, but as a member of an interface it is
			 * implicitly public and static. PROJECT_ADVERTISE_PATH holds the same path as
			 * RouteKeys.ADVERTISE_PROJECT.
			 */
			interface MeetingRouteKeys {
				public static final String MEETING_MANAGER_PATH = "/meetinglist/meetingmanager";

				public static final String PROJECT_LIST_FRAGMENT_PATH = "/project/projectlistfragment";

				public static final String PROJECT_ADVERTISE_PATH = "/projectlist/advertiseproject";

				public static final String MESSAGE_GROUP_PATH = "/app/messagegroup";

			}

			/** IM 会话界面 */
			public static final String TIM_CONVERSATION = "/im/timconversation";

			/** IM 聊天界面 */
			public static final String IM_CHAT = "/im/chat";
			/** IM  会话界面 */
			public static final String CONVERSATION_FRAGMENT = "/im/conversationfragment";
			/** IM 消息提醒*/
			public static final String IM_NOTIFICATION_DIALOG = "/im/notificationdialog";
			/** app消息提醒 */
			public static final String APP_NOTIFICATION_DIALOG = "/app/notificationdialog";
			/** IM 用户信息 */
			public static final String IM_USER_INFO = "/im/userinfo";
			/** IM 修改用户信息 */
			public static final String IM_MODIFY_USER_INFO = "/im/modifyuserinfo";
			/** IM 修改头像 */
			public static final String IM_MODIFY_AVATAR = "/im/modifyavatar";
			/**
			 * The last segment is "detailpag", so only a target registered under that exact text
			 * matches this route.
			 */
			public static final String ATLAS_DETAIL_PAGE = "/atlas/detailpag";
			/** 用户认证 */
			public static final String IDENTIFY_CHOOSE = "/logincertificate/identifychoose";
			/** 账号校验 */
			public static final String ACCOUNT_VERIFY = "/logincertificate/accountverify";
			/** 登录和注册*/
			public static final String USER_LOGIN_REGISTER = "/logincertificate/userloginregister";

			/** 搜索 */
			public static final String SEARCH_ACTIVITY = "/search/searchactivity";
			/**
			 * SOCIAL_DEV shares the "/search" group with SEARCH_ACTIVITY.
			 */
			public static final String SOCIAL_DEV = "/search/socialdev";


            /** 跳转到认证页面 */
            public static final String CERTIFICATE_IDENTITY ="/logincertificate/certificateIdentity";

            /** 绑定手机页面*/
            public static final String BIND_PHONE_NUMBER_ACTIVITY ="/logincertificate/BindPhoneNumberActivity";

            /** 身份认证页面*/
            public static final String VERFYING ="/logincertificate/verfying";

            /** 个人资料 */
            public static final String USER_PROFILE = "/main/userprofile";
            /**
             * CONSULTANT_INFO and COLD_CALL_SERVICE are "/main" routes, separate from the
             * "/logincertificate" group above them.
             */
            public static final String CONSULTANT_INFO = "/main/consultantinfo";

            public static final String COLD_CALL_SERVICE = "/main/coldcallservice";

            /** 加载h5页面，公用 */
            public static final String WEBIEW_FOR_JS = "/main/webiewforjs";


            /** 顾问订阅单个列表页 */
            public static final String AGENT_SUB_PROJECT = "/projectlist/agentsubproject";
            /** 每日精选单个列表页 */
            public static final String DAILY_PROJECT = "/projectlist/dailyproject";
            /** 置顶列表页 */
            public static final String TOP_PROJECT = "/projectlist/topproject";
            /** 精英项目单个列表页 */
            public static final String ELITE_PROJECT = "/projectlist/eliteproject";
            /** 广告位单个列表页 */
            public static final String ADVERTISE_PROJECT = "/projectlist/advertiseproject";
            /** 项目消息列表页 */
            public static final String PROJECT_MESSAGE = "/main/projectmessage";
            /** 见面反馈列表页 */
            public static final String MEETING_FEEDBACK = "/main/meetingfeedback";
            /** 创始人见面反馈列表页 */
            public static final String FOUNDER_MEETING_FEEDBACK = "/main/foundermeetingfeedback";

            /**
             * MY_INFORMATION and MY_INFORMATION_ACTIVITY are distinct paths, so each needs its own
             * registered target.
             */
            public static final String MY_INFORMATION = "/main/myinformation";
            public static final String MY_INFORMATION_ACTIVITY="/main/myinformationactivity";
            /**
             * FOUNDER_AVAILABLE_TIME uses underscores and FOUNDER_AVAILABLE_TIME_2 does not, so
             * they are two different routes.
             */
            public static final String FOUNDER_AVAILABLE_TIME = "/main/founder_available_time";
            public static final String FOUNDER_AVAILABLE_TIME_2 = "/main/founderavailabletime";
            /**
             * The RSS routes are under "/main". RSS_IC_AGENT keeps a capital letter in
             * "rssIcAgent", which exact matching preserves.
             */
            public static final String RSS_FIELD = "/main/rssfield";
            public static final String RSS_IC_AGENT = "/main/rssIcAgent";
            public static final String STAR_FIELD = "/main/starfield";



			/**
			 * "/main/home" differs from APP_HOME ("/app/home") in its first segment, so the two
			 * route to separate targets.
			 */
			public static final String HOME = "/main/home";

			/**
			 * 项目列表跳转
			 */
			public static final String PROJECT_FIND = "/projectlist/projectfind";
			/**
			 * RECOMMEND_PROJECT and PROJECT_FIND are both under "/projectlist", alongside the
			 * other list routes.
			 */
			public static final String RECOMMEND_PROJECT = "/projectlist/recommendproject";

			/** 关注收藏 */
			public static final String COLLECT_AND_HISTORY = "/projectlist/collectandhistory";


            /**
             * These routes mix camelCase last segments ("columnList", "brandColumnProject") with
             * the lowercase style used elsewhere. Exact matching keeps the case.
             */
            public static final String COLUMN_LIST = "/main/columnList";
            public static final String BRAND_COLUMN_PROJECT = "/projectlist/brandColumnProject";
            public static final String FOUNDER_MEETING_FEEDBACK_LIST = "/meetinglist/founderMeetingFeedbackList";
            /**
             * The three project-detail routes share the "/projectdetail" group. The lib page adds
             * a third segment, so it is not equal to PROJECT_DETAIL_PAGE.
             */
            public static final String PROJECT_DETAIL_PAGE = "/projectdetail/page";
			public static final String PROJECT_DETAIL_LIB_PAGE = "/projectdetail/lib/page";
			public static final String PROJECT_DETAIL_SCROLL_PAGE = "/projectdetail/scrollpage";
            /**
             * AGENT_RANK_LIST is a "/main" route, separate from the AGENT_RANK event keys.
             */
            public static final String AGENT_RANK_LIST = "/main/agentRankList";

            /**
             * CITY_OR_FIELD_LABEL uses underscores in its last segment, unlike most routes here.
             */
            public static final String CITY_OR_FIELD_LABEL = "/main/city_or_field_label";

        }
}
