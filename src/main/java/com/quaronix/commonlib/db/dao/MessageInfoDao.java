/*
 * Maps MessageInfo entities to rows of the MESSAGE_INFO table through greenDAO's AbstractDao. The
 * key column _id is declared NOT NULL and mapped to a primitive long, so it is always bound and
 * read without a null check, while the other five columns are text and may be NULL.
 * readEntity(cursor, offset) builds an empty entity and fills it through the three-argument
 * readEntity, so the column-to-field mapping lives in that one method, kept in step with
 * Properties, createTable and bindValues.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_INFO": the bodies of project messages, keyed by id (the message id of
 * the MessageProject they belong to).
 */
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    /**
     * Must match the table name in createTable.
     */
    public static final String TABLENAME = "MESSAGE_INFO";

    /**
     * Properties of entity MessageInfo; ordinals are the column order of createTable.
     */
    public static class Properties {
        /**
         * The key's Java type is primitive long, so an entity's key is never null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property SendTime = new Property(5, String.class, "sendTime", false, "SEND_TIME");
    }

    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, execSQL throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id for this table.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_INFO' (" +
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'MESSAGE_ID' TEXT," + // 1: messageId
                "'TYPE' TEXT," + // 2: type
                "'CONTENT' TEXT," + // 3: content
                "'TIME' TEXT," + // 4: time
                "'SEND_TIME' TEXT);"); // 5: sendTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // Clearing first makes any text field left unbound go in as NULL, not the value bound for
        // the previous entity.
        stmt.clearBindings();
        // The id is bound at index 1 (ordinal 0 plus one) for every entity.
        stmt.bindLong(1, entity.getId());
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(6, sendTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check, since _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public MessageInfo readEntity(Cursor cursor, int offset) {
        MessageInfo entity = new MessageInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        // Each column is read at offset plus its Property ordinal, where offset is the cursor
        // index of this entity's first column.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // Copies the row id SQLite gave the new row into the entity; a row inserted as 42 makes
        // getId() return 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageInfo entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
