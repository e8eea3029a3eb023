/*
 * Maps CalendarInfo objects to rows of the CALENDAR_INFO table for greenDAO. Its six columns
 * follow one order that Properties, createTable, bindValues and both readEntity methods all share.
 * The key is meetingId in column 1, not the first column, so readKey, getKey and
 * updateKeyAfterInsert all work on meetingId. Moving a column means changing its position in every
 * one of these places.
 */
package com.quaronix.base.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.db.DaoSession;
import com.quaronix.base.android.model.CalendarInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table {@link CalendarInfo}.
 */
public class CalendarInfoDao extends AbstractDao<CalendarInfo, Long> {

    public static final String TABLENAME = "CALENDAR_INFO";

    /**
     * Properties of entity CalendarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index used by the read methods, and true marks
         * the primary key; only meetingId has it.
         */
        public final static Property eventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property meetingId = new Property(1, Long.class, "meetingId", true, "MEETING_ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property startTime = new Property(4, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(5, Long.class, "endTime", false, "END_TIME");
    }

    public CalendarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEETING_ID is INTEGER PRIMARY KEY, which SQLite uses as the rowid, so an insert with a
        // null meetingId gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "'CALENDAR_INFO' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'MEETING_ID' INTEGER PRIMARY KEY ," + // 1: meetingId
                "'TITLE' TEXT," + // 2: title
                "'DESCRIPTION' TEXT," + // 3: description
                "'START_TIME' INTEGER," + // 4: startTime
                "'END_TIME' INTEGER);"); // 5: endTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CalendarInfo entity) {
        // Clearing first leaves every column whose field is null bound as NULL, instead of keeping
        // a value from the previous entity.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // SQLite bind positions start at 1, so each column is bound at its Property index plus
            // one: eventId (index 0) at position 1, endTime (index 5) at position 6.
            stmt.bindLong(1, eventId);
        }
 
        Long meetingId = entity.getMeetingId();
        if (meetingId != null) {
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
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 1 because MEETING_ID is the second column; with offset 0
        // that is cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public CalendarInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its index, and a SQL NULL becomes a Java null rather
        // than 0.
        CalendarInfo entity = new CalendarInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // meetingId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CalendarInfo entity, int offset) {
        // Fills an existing object using the same column order as the constructor call above.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // eventId
        entity.setMeetingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)); // meetingId
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // title
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // description
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)); // startTime
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5)); // endTime
     }
    
    @Override
    protected Long updateKeyAfterInsert(CalendarInfo entity, long rowId) {
        // The rowid SQLite returns is the meetingId, since that column is the INTEGER PRIMARY KEY.
        entity.setMeetingId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CalendarInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMeetingId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
