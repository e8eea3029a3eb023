/*
 * Stores FrontStatisticModel objects in a 39-column SQLite table through the greenDAO AbstractDao
 * base class, which calls the overrides here while it inserts, updates and loads rows. createTable
 * and dropTable manage the schema. bindValues copies an entity's fields into a prepared statement,
 * and the two readEntity methods copy a cursor row back into a new or an existing entity. One
 * column order ties these together: Properties ordinal n is cursor column offset+n in the readers
 * and statement parameter n+1 in bindValues, and createTable declares the columns in that same
 * order. SQLite fills the long _id key on insert when it is absent, and updateKeyAfterInsert
 * writes it back.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.commonlib.db.DaoSession;
import com.quaronix.commonlib.db.statistic.FrontStatisticModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRONT_STATISTIC_MODEL".
*/
public class FrontStatisticModelDao extends AbstractDao<FrontStatisticModel, Long> {

    /**
     * Table name that the base class receives through the config; createTable and dropTable repeat
     * it as a quoted literal, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "FRONT_STATISTIC_MODEL";

    /**
     * Properties of entity FrontStatisticModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property with ordinal 0 and Java type Long; true marks it as the primary key, and
         * its column is named _id rather than an upper-cased field name like the other properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the first non-key column: bindValues binds it at statement index 2 and the
         * readers fetch it from cursor column offset+1.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Dt = new Property(2, String.class, "dt", false, "DT");
        public final static Property Utm_content = new Property(3, String.class, "utm_content", false, "UTM_CONTENT");
        /**
         * One of the four Integer properties (uids_page, vway_statid, uids_refer, uids_session).
         * They are stored in INTEGER columns, written with bindLong and read back with getInt,
         * while every other non-key property is TEXT.
         */
        public final static Property Uids_page = new Property(4, Integer.class, "uids_page", false, "UIDS_PAGE");
        public final static Property Stat_time = new Property(5, String.class, "stat_time", false, "STAT_TIME");
        public final static Property Vway_statid = new Property(6, Integer.class, "vway_statid", false, "VWAY_STATID");
        public final static Property Utm_media = new Property(7, String.class, "utm_media", false, "UTM_MEDIA");
        /**
         * The column name is derived from the field name as it stands, so queries should reference
         * this Property rather than a hand-typed column string.
         */
        public final static Property Utm_compaign = new Property(8, String.class, "utm_compaign", false, "UTM_COMPAIGN");
        public final static Property Utm_source = new Property(9, String.class, "utm_source", false, "UTM_SOURCE");
        public final static Property Utm_medium = new Property(10, String.class, "utm_medium", false, "UTM_MEDIUM");
        public final static Property Utm_activity = new Property(11, String.class, "utm_activity", false, "UTM_ACTIVITY");
        public final static Property Uids_refer = new Property(12, Integer.class, "uids_refer", false, "UIDS_REFER");
        public final static Property Url_origin = new Property(13, String.class, "url_origin", false, "URL_ORIGIN");
        public final static Property Url_pathname = new Property(14, String.class, "url_pathname", false, "URL_PATHNAME");
        public final static Property Url_search = new Property(15, String.class, "url_search", false, "URL_SEARCH");
        public final static Property General_tp_info = new Property(16, String.class, "general_tp_info", false, "GENERAL_TP_INFO");
        public final static Property Uids_session = new Property(17, Integer.class, "uids_session", false, "UIDS_SESSION");
        public final static Property Utm_type = new Property(18, String.class, "utm_type", false, "UTM_TYPE");
        public final static Property Utm_term = new Property(19, String.class, "utm_term", false, "UTM_TERM");
        public final static Property Name = new Property(20, String.class, "name", false, "NAME");
        public final static Property Type = new Property(21, String.class, "type", false, "TYPE");
        public final static Property Data = new Property(22, String.class, "data", false, "DATA");
        public final static Property Outid = new Property(23, String.class, "outid", false, "OUTID");
        public final static Property Leadsid = new Property(24, String.class, "leadsid", false, "LEADSID");
        public final static Property Cardtype = new Property(25, String.class, "cardtype", false, "CARDTYPE");
        public final static Property Projectid = new Property(26, String.class, "projectid", false, "PROJECTID");
        public final static Property Action_str = new Property(27, String.class, "action_str", false, "ACTION_STR");
        public final static Property Frienduptypetxt = new Property(28, String.class, "frienduptypetxt", false, "FRIENDUPTYPETXT");
        public final static Property Projecttype = new Property(29, String.class, "projecttype", false, "PROJECTTYPE");
        public final static Property Isyx = new Property(30, String.class, "isyx", false, "ISYX");
        public final static Property Favor = new Property(31, String.class, "favor", false, "FAVOR");
        /**
         * For a camel-case field name, the column name puts an underscore before the capital
         * letter, so meetingStatus becomes MEETING_STATUS.
         */
        public final static Property MeetingStatus = new Property(32, String.class, "meetingStatus", false, "MEETING_STATUS");
        public final static Property Abs_index = new Property(33, String.class, "abs_index", false, "ABS_INDEX");
        public final static Property Rel_index = new Property(34, String.class, "rel_index", false, "REL_INDEX");
        public final static Property Data_json = new Property(35, String.class, "data_json", false, "DATA_JSON");
        public final static Property Item_id = new Property(36, String.class, "item_id", false, "ITEM_ID");
        public final static Property Item_type = new Property(37, String.class, "item_type", false, "ITEM_TYPE");
        /**
         * Last property, ordinal 38, for 39 columns in all; a new property would take ordinal 39
         * and be appended at the same position in createTable, bindValues and both readEntity
         * methods.
         */
        public final static Property Expose_id = new Property(38, String.class, "expose_id", false, "EXPOSE_ID");
    }


    /**
     * Builds the DAO from a config alone, with no session.
     */
    public FrontStatisticModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO from a config and the session that owns it, and passes both to the base
     * class.
     */
    public FrontStatisticModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing instead of making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Properties ordinals, because the readers fetch columns
        // by position. _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id,
        // so an insert with no bound id gets a value assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "'FRONT_STATISTIC_MODEL' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' TEXT," + // 1: userid
                "'DT' TEXT," + // 2: dt
                "'UTM_CONTENT' TEXT," + // 3: utm_content
                "'UIDS_PAGE' INTEGER," + // 4: uids_page
                "'STAT_TIME' TEXT," + // 5: stat_time
                "'VWAY_STATID' INTEGER," + // 6: vway_statid
                "'UTM_MEDIA' TEXT," + // 7: utm_media
                "'UTM_COMPAIGN' TEXT," + // 8: utm_compaign
                "'UTM_SOURCE' TEXT," + // 9: utm_source
                "'UTM_MEDIUM' TEXT," + // 10: utm_medium
                "'UTM_ACTIVITY' TEXT," + // 11: utm_activity
                "'UIDS_REFER' INTEGER," + // 12: uids_refer
                "'URL_ORIGIN' TEXT," + // 13: url_origin
                "'URL_PATHNAME' TEXT," + // 14: url_pathname
                "'URL_SEARCH' TEXT," + // 15: url_search
                "'GENERAL_TP_INFO' TEXT," + // 16: general_tp_info
                "'UIDS_SESSION' INTEGER," + // 17: uids_session
                "'UTM_TYPE' TEXT," + // 18: utm_type
                "'UTM_TERM' TEXT," + // 19: utm_term
                "'NAME' TEXT," + // 20: name
                "'TYPE' TEXT," + // 21: type
                "'DATA' TEXT," + // 22: data
                "'OUTID' TEXT," + // 23: outid
                "'LEADSID' TEXT," + // 24: leadsid
                "'CARDTYPE' TEXT," + // 25: cardtype
                "'PROJECTID' TEXT," + // 26: projectid
                "'ACTION_STR' TEXT," + // 27: action_str
                "'FRIENDUPTYPETXT' TEXT," + // 28: frienduptypetxt
                "'PROJECTTYPE' TEXT," + // 29: projecttype
                "'ISYX' TEXT," + // 30: isyx
                "'FAVOR' TEXT," + // 31: favor
                "'MEETING_STATUS' TEXT," + // 32: meetingStatus
                "'ABS_INDEX' TEXT," + // 33: abs_index
                "'REL_INDEX' TEXT," + // 34: rel_index
                "'DATA_JSON' TEXT," + // 35: data_json
                "'ITEM_ID' TEXT," + // 36: item_id
                "'ITEM_TYPE' TEXT," + // 37: item_type
                "'EXPOSE_ID' TEXT);"); // 38: expose_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException; with ifExists true, the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRONT_STATISTIC_MODEL'";
        // All rows go with the table; createTable must run again before this DAO can insert or
        // load.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FrontStatisticModel entity) {
        // Resets every parameter to NULL first, because each null field below is skipped rather
        // than bound. greenDAO reuses prepared statements, so without this reset a field that is
        // null on this entity would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so property ordinal n binds at index n+1: the id, with
        // ordinal 0, goes to parameter 1.
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id on insert; the new value
        // then reaches the entity through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserId();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String dt = entity.getDateTime();
        if (dt != null) {
            stmt.bindString(3, dt);
        }
 
        String utm_content = entity.getUtmContent();
        if (utm_content != null) {
            stmt.bindString(4, utm_content);
        }
 
        Integer uids_page = entity.getUidsPage();
        if (uids_page != null) {
            // The Integer is widened to long for binding; the column is INTEGER, so a stored 7
            // reads back as 7 through getInt in readEntity.
            stmt.bindLong(5, uids_page);
        }
 
        String stat_time = entity.getStatTime();
        if (stat_time != null) {
            stmt.bindString(6, stat_time);
        }
 
        Integer vway_statid = entity.getVwayStatId();
        if (vway_statid != null) {
            stmt.bindLong(7, vway_statid);
        }
 
        String utm_media = entity.getUtmMedia();
        if (utm_media != null) {
            stmt.bindString(8, utm_media);
        }
 
        // The utm_compaign column is filled from getUtmCampaign. Accessor names do not always
        // match column names, so the pairing written here, not the names, decides which field
        // lands in which column.
        String utm_compaign = entity.getUtmCampaign();
        if (utm_compaign != null) {
            stmt.bindString(9, utm_compaign);
        }
 
        String utm_source = entity.getUtmSource();
        if (utm_source != null) {
            stmt.bindString(10, utm_source);
        }
 
        String utm_medium = entity.getUtmMedium();
        if (utm_medium != null) {
            stmt.bindString(11, utm_medium);
        }
 
        String utm_activity = entity.getUtmActivity();
        if (utm_activity != null) {
            stmt.bindString(12, utm_activity);
        }
 
        Integer uids_refer = entity.getUidsRefer();
        if (uids_refer != null) {
            stmt.bindLong(13, uids_refer);
        }
 
        String url_origin = entity.getUrlOrigin();
        if (url_origin != null) {
            stmt.bindString(14, url_origin);
        }
 
        String url_pathname = entity.getUrlPathname();
        if (url_pathname != null) {
            stmt.bindString(15, url_pathname);
        }
 
        String url_search = entity.getUrlSearch();
        if (url_search != null) {
            stmt.bindString(16, url_search);
        }
 
        String general_tp_info = entity.getGeneralTpInfo();
        if (general_tp_info != null) {
            stmt.bindString(17, general_tp_info);
        }
 
        Integer uids_session = entity.getUidsSession();
        if (uids_session != null) {
            stmt.bindLong(18, uids_session);
        }
 
        String utm_type = entity.getUtmType();
        if (utm_type != null) {
            stmt.bindString(19, utm_type);
        }
 
        String utm_term = entity.getUtmTerm();
        if (utm_term != null) {
            stmt.bindString(20, utm_term);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(21, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(22, type);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(23, data);
        }
 
        String outid = entity.getOutId();
        if (outid != null) {
            stmt.bindString(24, outid);
        }
 
        String leadsid = entity.getLeadsId();
        if (leadsid != null) {
            stmt.bindString(25, leadsid);
        }
 
        String cardtype = entity.getCardType();
        if (cardtype != null) {
            stmt.bindString(26, cardtype);
        }
 
        String projectid = entity.getProjectId();
        if (projectid != null) {
            stmt.bindString(27, projectid);
        }
 
        // action_str is filled from getAction, and readEntity writes it back with setAction.
        String action_str = entity.getAction();
        if (action_str != null) {
            stmt.bindString(28, action_str);
        }
 
        String frienduptypetxt = entity.getFriendUpTypeTxt();
        if (frienduptypetxt != null) {
            stmt.bindString(29, frienduptypetxt);
        }
 
        String projecttype = entity.getProjectType();
        if (projecttype != null) {
            stmt.bindString(30, projecttype);
        }
 
        String isyx = entity.getIsYx();
        if (isyx != null) {
            stmt.bindString(31, isyx);
        }
 
        String favor = entity.getFavor();
        if (favor != null) {
            stmt.bindString(32, favor);
        }
 
        String meetingStatus = entity.getMeetingStatus();
        if (meetingStatus != null) {
            stmt.bindString(33, meetingStatus);
        }
 
        // abs_index pairs with getIndex and setIndex rather than with accessors named after the
        // column.
        String abs_index = entity.getIndex();
        if (abs_index != null) {
            stmt.bindString(34, abs_index);
        }
 
        String rel_index = entity.getRelIndex();
        if (rel_index != null) {
            stmt.bindString(35, rel_index);
        }
 
        String data_json = entity.getDataJson();
        if (data_json != null) {
            stmt.bindString(36, data_json);
        }
 
        String item_id = entity.getItemId();
        if (item_id != null) {
            stmt.bindString(37, item_id);
        }
 
        String item_type = entity.getItemType();
        if (item_type != null) {
            stmt.bindString(38, item_type);
        }
 
        String expose_id = entity.getExposeId();
        if (expose_id != null) {
            // expose_id, ordinal 38, is the last parameter at index 39, which requires a statement
            // with one parameter per column.
            stmt.bindString(39, expose_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from column offset, and returns null when that column holds SQL NULL
        // instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FrontStatisticModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 39 columns starting at offset and passes them positionally,
        // so the constructor's parameter order must match the column order. The offset lets a row
        // hold other columns first: with offset 5, the id comes from column 5 and expose_id from
        // column 43.
        FrontStatisticModel entity = new FrontStatisticModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // utm_content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // uids_page
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stat_time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // vway_statid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // utm_media
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // utm_compaign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // utm_source
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // utm_medium
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // utm_activity
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // uids_refer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url_origin
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url_pathname
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // url_search
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // general_tp_info
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // uids_session
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // utm_type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // utm_term
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // type
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // data
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // outid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // leadsid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // cardtype
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // projectid
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // action_str
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // frienduptypetxt
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // projecttype
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // isyx
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // favor
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // meetingStatus
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // abs_index
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // rel_index
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // data_json
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // item_id
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // item_type
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // expose_id
        );
        // Each column is checked with isNull first, so a NULL cell becomes a null field rather
        // than the 0 that getInt or getLong would return.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FrontStatisticModel entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor call above, so the two readers must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUtmContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Numeric columns are read with getInt, and a NULL cell becomes a null Integer rather than
        // 0.
        entity.setUidsPage(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVwayStatId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUtmMedia(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUtmCampaign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUtmSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUtmMedium(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUtmActivity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUidsRefer(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUrlOrigin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrlPathname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrlSearch(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGeneralTpInfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUidsSession(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUtmType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUtmTerm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOutId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLeadsId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCardType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProjectId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAction(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFriendUpTypeTxt(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProjectType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsYx(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFavor(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMeetingStatus(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIndex(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRelIndex(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDataJson(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setItemId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setItemType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // The last setter reads offset+38, matching the constructor's final argument.
        entity.setExposeId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FrontStatisticModel entity, long rowId) {
        // Stores the row id that SQLite assigned on insert in the entity's id, so later updates
        // and deletes by key address the right row. For example, inserting an entity with a null
        // id into a table whose largest _id is 41 normally yields row id 42, which the entity then
        // carries.
        entity.setId(rowId);
        // The same value is returned as the entity's key, boxed to Long.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FrontStatisticModel entity) {
        // Returns null both for a null entity and for an entity whose id was never set, such as
        // one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, which tells the base class that entities of this type can be changed after
        // creation, for example when updateKeyAfterInsert sets their id.
        return true;
    }
    
}
