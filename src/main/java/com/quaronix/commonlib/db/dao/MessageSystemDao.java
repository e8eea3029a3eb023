/*
 * Maps MessageSystem entities to rows of the MESSAGE_SYSTEM table through greenDAO's AbstractDao.
 * The key MESSAGE_ID is a primitive long declared NOT NULL, so it is always bound and read with no
 * null check, while the five text columns may be NULL. readEntity(cursor, offset) makes an empty
 * entity and fills it through the three-argument readEntity, so the column mapping sits in that
 * one method, in step with Properties, createTable and bindValues.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_SYSTEM": the system messages, keyed by messageId.
 */
public class MessageSystemDao extends AbstractDao<MessageSystem, Long> {

    /**
     * Must match the table name in createTable.
     */
    public static final String TABLENAME = "MESSAGE_SYSTEM";

    /**
     * Properties of entity MessageSystem; ordinals are the column order of createTable.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; its Java type is primitive long, so the key is never null
         * in an entity.
         */
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "MESSAGE_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(2, String.class, "subtype", false, "SUBTYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property CreationTime = new Property(5, String.class, "creationTime", false, "CREATION_TIME");
    }

    public MessageSystemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MESSAGE_ID as INTEGER PRIMARY KEY is the table's row id.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_SYSTEM' (" +
                "'MESSAGE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: messageId
                "'TYPE' TEXT," + // 1: type
                "'SUBTYPE' TEXT," + // 2: subtype
                "'TITLE' TEXT," + // 3: title
                "'TEXT' TEXT," + // 4: text
                "'CREATION_TIME' TEXT);"); // 5: creationTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageSystem entity) {
        // Clearing first makes any text field left unbound go in as NULL rather than the value
        // from the previous entity.
        stmt.clearBindings();
        // The key is bound at index 1 for every entity, one above its ordinal.
        stmt.bindLong(1, entity.getMessageId());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(3, subtype);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(6, creationTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check, since MESSAGE_ID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public MessageSystem readEntity(Cursor cursor, int offset) {
        MessageSystem entity = new MessageSystem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageSystem entity, int offset) {
        // Each column is read at offset plus its Property ordinal; offset is where this entity's
        // columns start in the cursor.
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreationTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageSystem entity, long rowId) {
        // Writes the row id SQLite reports back into messageId; a row inserted as 30 leaves
        // getMessageId() at 30.
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageSystem entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getMessageId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
