/*
 * Maps DetectorInfo objects to rows of the DETECTOR_INFO table for greenDAO. Its eighteen columns
 * follow one fixed order that Properties, createTable, bindValues and both readEntity methods must
 * share. The key is id in the _id column at position 0; readKey and getKey read it, and
 * updateKeyAfterInsert fills it in after an insert. The DAO is built with a DetectorDaoSession
 * rather than the DaoSession that CalendarInfoDao uses.
 */
package com.quaronix.base.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.db.DetectorDaoSession;
import com.quaronix.base.android.model.DetectorInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table {@link DetectorInfo}.
 */
public class DetectorInfoDao extends AbstractDao<DetectorInfo, Long> {

    /**
     * The same table name is written literally in createTable, so both must change together.
     */
    public static final String TABLENAME = "DETECTOR_INFO";

    /**
     * Properties of entity DetectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 and the true flag make id the primary key, stored in the _id column; the other
         * seventeen properties are plain columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * type and subtype are TEXT columns at indexes 1 and 2; queries on them go through these
         * Property objects.
         */
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property subtype = new Property(2, String.class, "subtype", false, "SUBTYPE");
        /**
         * objectId is a Long stored in an INTEGER column at index 3.
         */
        public final static Property objectId = new Property(3, Long.class, "objectId", false, "OBJECT_ID");
        /**
         * The three int values are Integer properties in INTEGER columns, bound with bindLong and
         * read back with getInt.
         */
        public final static Property intValue1 = new Property(4, Integer.class, "intValue1", false, "INT_VALUE1");
        public final static Property intValue2 = new Property(5, Integer.class, "intValue2", false, "INT_VALUE2");
        public final static Property intValue3 = new Property(6, Integer.class, "intValue3", false, "INT_VALUE3");
        public final static Property strValue1 = new Property(7, String.class, "strValue1", false, "STR_VALUE1");
        public final static Property strValue2 = new Property(8, String.class, "strValue2", false, "STR_VALUE2");
        public final static Property strValue3 = new Property(9, String.class, "strValue3", false, "STR_VALUE3");
        /**
         * platform through userId are all TEXT columns, at indexes 10 to 17.
         */
        public final static Property platform = new Property(10, String.class, "platform", false, "PLATFORM");
        public final static Property version = new Property(11, String.class, "version", false, "VERSION");
        public final static Property duration = new Property(12, String.class, "duration", false, "DURATION");
        public final static Property timezone = new Property(13, String.class, "timezone", false, "TIMEZONE");
        public final static Property localTime = new Property(14, String.class, "localTime", false, "LOCAL_TIME");
        public final static Property udid = new Property(15, String.class, "udid", false, "UDID");
        public final static Property localId = new Property(16, String.class, "localId", false, "LOCAL_ID");
        /**
         * userId is the last column, at index 17; a column added after it needs index 18 here,
         * position 19 in bindValues and offset + 18 in both readEntity methods.
         */
        public final static Property userId = new Property(17, String.class, "userId", false, "USER_ID");
    }

    public DetectorInfoDao(DaoConfig config, DetectorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement adds IF NOT EXISTS and does nothing when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the rowid, so inserting with a null id
        // gets a new one assigned.
        db.execSQL("CREATE TABLE " + constraint + "'DETECTOR_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'SUBTYPE' TEXT," + // 2: subtype
                "'OBJECT_ID' INTEGER," + // 3: objectId
                "'INT_VALUE1' INTEGER," + // 4: intValue1
                "'INT_VALUE2' INTEGER," + // 5: intValue2
                "'INT_VALUE3' INTEGER," + // 6: intValue3
                "'STR_VALUE1' TEXT," + // 7: strValue1
                "'STR_VALUE2' TEXT," + // 8: strValue2
                "'STR_VALUE3' TEXT," + // 9: strValue3
                "'PLATFORM' TEXT," + // 10: platform
                "'VERSION' TEXT," + // 11: version
                "'DURATION' TEXT," + // 12: duration
                "'TIMEZONE' TEXT," + // 13: timezone
                "'LOCAL_TIME' TEXT," + // 14: localTime
                "'UDID' TEXT," + // 15: udid
                "'LOCAL_ID' TEXT," + // 16: localId
                "'USER_ID' TEXT);"); // 17: userId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DetectorInfo entity) {
        // Clearing first means any null field ends up as NULL in its column, instead of a value
        // left over from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: each field goes at its Property index plus one, so id
            // (index 0) is at 1 and userId (index 17) is at 18.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(3, subtype);
        }
 
        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(4, objectId);
        }
 
        Integer intValue1 = entity.getIntValue1();
        if (intValue1 != null) {
            // Integer values are widened to long for bindLong, and INTEGER columns store them
            // unchanged.
            stmt.bindLong(5, intValue1);
        }
 
        Integer intValue2 = entity.getIntValue2();
        if (intValue2 != null) {
            stmt.bindLong(6, intValue2);
        }
 
        Integer intValue3 = entity.getIntValue3();
        if (intValue3 != null) {
            stmt.bindLong(7, intValue3);
        }
 
        String strValue1 = entity.getStrValue1();
        if (strValue1 != null) {
            stmt.bindString(8, strValue1);
        }
 
        String strValue2 = entity.getStrValue2();
        if (strValue2 != null) {
            stmt.bindString(9, strValue2);
        }
 
        String strValue3 = entity.getStrValue3();
        if (strValue3 != null) {
            stmt.bindString(10, strValue3);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(11, platform);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(13, duration);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(14, timezone);
        }
 
        String localTime = entity.getLocalTime();
        if (localTime != null) {
            stmt.bindString(15, localTime);
        }
 
        String udid = entity.getUdid();
        if (udid != null) {
            stmt.bindString(16, udid);
        }
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(17, localId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // The last bind position, 18, matches the eighteen columns created above.
            stmt.bindString(18, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0 because _id is the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DetectorInfo readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its index, and SQL NULL becomes null rather than 0 or
        // an empty string.
        DetectorInfo entity = new DetectorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtype
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // intValue1
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // intValue2
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // intValue3
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // strValue1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // strValue2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // strValue3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // platform
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // duration
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // timezone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // udid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userId
            1
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DetectorInfo entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // type
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // subtype
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)); // objectId
        entity.setIntValue1(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)); // intValue1
        entity.setIntValue2(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)); // intValue2
        entity.setIntValue3(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)); // intValue3
        entity.setStrValue1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // strValue1
        entity.setStrValue2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // strValue2
        entity.setStrValue3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)); // strValue3
        entity.setPlatform(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // platform
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // version
        entity.setDuration(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)); // duration
        entity.setTimezone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // timezone
        entity.setLocalTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); // localTime
        entity.setUdid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)); // udid
        entity.setLocalId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16)); // localId
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)); // userId
     }
    
    @Override
    protected Long updateKeyAfterInsert(DetectorInfo entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id, since _id is the INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DetectorInfo entity) {
        if(entity != null) {
            // A null entity yields a null key rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
