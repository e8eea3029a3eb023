/*
 * Maps CalendarInfo objects to rows of the CALENDAR_INFO SQLite table for greenDAO's AbstractDao,
 * which calls every method here. The base class uses createTable and dropTable for the schema,
 * bindValues to fill insert and update statements, readEntity and readKey to turn cursor rows back
 * into objects, and updateKeyAfterInsert and getKey to track each object's identity. The key is
 * meetingId in column 1, not column 0, so every key read and write must use that position. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all
 * share one column order and must be changed together.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.CalendarInfo;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CALENDAR_INFO".
*/
public class CalendarInfoDao extends AbstractDao<CalendarInfo, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CALENDAR_INFO";

    /**
     * Properties of entity CalendarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column position, the Java type, the property name, the
         * primary-key flag and the column name. In this list only meetingId carries the key flag.
         */
        public final static Property eventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property meetingId = new Property(1, Long.class, "meetingId", true, "MEETING_ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property startTime = new Property(4, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(5, Long.class, "endTime", false, "END_TIME");
    }


    public CalendarInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CalendarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CALENDAR_INFO'
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEETING_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so a row
        // inserted without a meetingId is given a new number by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'CALENDAR_INFO' (" +
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'MEETING_ID' INTEGER PRIMARY KEY ," + // 1: meetingId
                "'TITLE' TEXT," + // 2: title
                "'DESCRIPTION' TEXT," + // 3: description
                "'START_TIME' INTEGER," + // 4: startTime
                "'END_TIME' INTEGER);"); // 5: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALENDAR_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CalendarInfo entity) {
        // The statement is reused across entities, so earlier values are cleared first. A null
        // field is then skipped below and stays unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // Statement parameters start at 1, so property ordinal n is bound at n + 1: eventId
            // (ordinal 0) goes to 1 and endTime (ordinal 5) goes to 6.
            stmt.bindLong(1, eventId);
        }
 
        Long meetingId = entity.getMeetingId();
        if (meetingId != null) {
            // A null meetingId is left unbound, so on insert SQLite assigns the key itself.
            stmt.bindLong(2, meetingId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, and the key sits one past
        // it: offset 0 reads column 1, and offset 6 reads column 7.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CalendarInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so SQL NULL becomes a Java null in
        // the matching boxed field.
        CalendarInfo entity = new CalendarInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // meetingId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // endTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CalendarInfo entity, int offset) {
        // Fills an existing object in the same column order as the constructor form and overwrites
        // every field, the key included.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeetingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CalendarInfo entity, long rowId) {
        // Copies the new row id into meetingId. Because MEETING_ID is the rowid alias, the stored
        // column and the object now hold the same value, and that value is returned as the key.
        entity.setMeetingId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CalendarInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMeetingId();
        } else {
            return null;
        }
    }
}
