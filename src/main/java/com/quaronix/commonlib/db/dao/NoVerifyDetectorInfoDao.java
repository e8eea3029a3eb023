package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NO_VERIFY_DETECTOR_INFO": statistics records made while the user is not yet
 * verified, with the user's status (VERIFIED) at the time. Same columns as DETECTOR_INFO otherwise.
 */
public class NoVerifyDetectorInfoDao extends AbstractDao<DetectorInfo, Long> {

    public static final String TABLENAME = "NO_VERIFY_DETECTOR_INFO";

    /**
     * Properties of entity DetectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and the cursor offsets, and id at ordinal
         * 0 maps to "_id", the key. Adding a column means updating createTable, bindValues and
         * both readEntity methods with the same index.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property subtype = new Property(2, String.class, "subtype", false, "SUBTYPE");
        public final static Property objectId = new Property(3, Long.class, "objectId", false, "OBJECT_ID");
        public final static Property intValue1 = new Property(4, Integer.class, "intValue1", false, "INT_VALUE1");
        public final static Property intValue2 = new Property(5, Integer.class, "intValue2", false, "INT_VALUE2");
        public final static Property intValue3 = new Property(6, Integer.class, "intValue3", false, "INT_VALUE3");
        public final static Property strValue1 = new Property(7, String.class, "strValue1", false, "STR_VALUE1");
        public final static Property strValue2 = new Property(8, String.class, "strValue2", false, "STR_VALUE2");
        public final static Property strValue3 = new Property(9, String.class, "strValue3", false, "STR_VALUE3");
        public final static Property platform = new Property(10, String.class, "platform", false, "PLATFORM");
        public final static Property version = new Property(11, String.class, "version", false, "VERSION");
        public final static Property duration = new Property(12, String.class, "duration", false, "DURATION");
        public final static Property timezone = new Property(13, String.class, "timezone", false, "TIMEZONE");
        public final static Property localTime = new Property(14, String.class, "localTime", false, "LOCAL_TIME");
        public final static Property udid = new Property(15, String.class, "udid", false, "UDID");
        public final static Property localId = new Property(16, String.class, "localId", false, "LOCAL_ID");
        public final static Property userId = new Property(17, String.class, "userId", false, "USER_ID");
        public final static Property verified = new Property(18, int.class, "verified", false, "VERIFIED");
    }


    public NoVerifyDetectorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the rowid, so a null id on insert gets a
        // fresh value, which updateKeyAfterInsert writes back. DURATION and LOCAL_TIME are TEXT
        // columns and hold strings, not numbers.
        db.execSQL("CREATE TABLE " + constraint + "'NO_VERIFY_DETECTOR_INFO' (" +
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
                "'USER_ID' TEXT," + // 17: userId
                "'VERIFIED' INTEGER NOT NULL );"); // 18: verified
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DetectorInfo entity) {
        // Nulls are left unbound, so clearing stops a reused statement from keeping the last
        // entity's values, and SQLite stores NULL in their place. Each parameter index is the
        // ordinal + 1, e.g. userId at ordinal 17 binds at 18.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
 
        // Integer values widen to long for binding, and readEntity reads them back with getInt.
        // They round-trip unchanged as long as they were written through this DAO.
        Integer intValue1 = entity.getIntValue1();
        if (intValue1 != null) {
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
            stmt.bindString(18, userId);
        }

        stmt.bindLong(19, entity.getVerified());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DetectorInfo readEntity(Cursor cursor, int offset) {
        // The nineteenth column is the verified status stored with the record.
        DetectorInfo entity = new DetectorInfo(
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
            cursor.getInt(offset + 18) // verified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetectorInfo entity, int offset) {
        // Fills an existing instance using the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIntValue1(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIntValue2(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIntValue3(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStrValue1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStrValue2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStrValue3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlatform(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDuration(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimezone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUdid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVerified(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DetectorInfo entity, long rowId) {
        // Stores the rowid SQLite generated, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DetectorInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
}
