/*
 * Stores DetectorInfo records in a second table that has the same columns as DETECTOR_INFO plus a
 * trailing VERIFIED column. Each method hands the shared columns to DetectorInfoDao through super
 * and then handles VERIFIED itself. The column order in createTable, the Properties ordinals and
 * the index arithmetic in bindValues and both readEntity overloads must therefore stay in step.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NO_VERIFY_DETECTOR_INFO": statistics records made while the user is not yet
 * verified, with the user's status (VERIFIED) at the time. Same columns as DETECTOR_INFO otherwise.
 */
public class NoVerifyDetectorInfoDao extends DetectorInfoDao {

    /**
     * The same table name that createTable builds.
     */
    public static final String TABLENAME = "NO_VERIFY_DETECTOR_INFO";

    /**
     * Properties of entity DetectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, so verified, with ordinal 18, is
         * read at cursor offset + 18 and bound at statement index 19.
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
        /**
         * Unlike the boxed properties above, verified is a primitive int, which matches the NOT
         * NULL constraint on VERIFIED.
         */
        public final static Property verified = new Property(18, int.class, "verified", false, "VERIFIED");
    }


    public NoVerifyDetectorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table leaves it as it
        // is; without it, SQLite rejects the statement when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so a row inserted
        // with a null id gets one assigned.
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

    /** Binds DETECTOR_INFO's eighteen columns, then the verified status. */
    @Override
    protected void bindValues(SQLiteStatement stmt, DetectorInfo entity) {
        // The parent binds the first eighteen columns; only then is VERIFIED appended after them.
        super.bindValues(stmt, entity);
        // SQLiteStatement indexes start at 1, so ordinal 18 binds at 19.
        stmt.bindLong(19, entity.getVerified());
    }

    /** The nineteenth column is the verified status stored with the record. */
    @Override
    public DetectorInfo readEntity(Cursor cursor, int offset) {
        DetectorInfo entity = super.readEntity(cursor, offset);
        // Cursor columns start at 0 from offset, so with offset 0 the status is column 18, the
        // nineteenth.
        entity.setVerified(cursor.getInt(offset + 18));
        return entity;
    }

    /**
     * Fills an existing entity in place with the same column layout as the overload above, so the
     * two overloads must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DetectorInfo entity, int offset) {
        super.readEntity(cursor, entity, offset);
        entity.setVerified(cursor.getInt(offset + 18));
    }
}
