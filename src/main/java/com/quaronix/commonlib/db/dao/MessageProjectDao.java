/*
 * Maps MessageProject entities to rows of the MESSAGE_PROJECT table through greenDAO's
 * AbstractDao, and gives each entity it attaches the DaoSession so the entity can run its own
 * lookups. Properties, createTable, bindValues and both readEntity methods share one order of ten
 * columns, so a column change must reach all of them. MESSAGE_ID is the key; a null id on insert
 * lets SQLite choose one, which updateKeyAfterInsert copies back. SEND_STATE is declared NOT NULL
 * and mapped to an int, so it is bound and read with no null checks.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.MessageProject;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_PROJECT": the messages of the project groups, keyed by messageId. The
 * message body is a MessageInfo row with the same id (MessageProject.getMessage loads it).
 */
public class MessageProjectDao extends AbstractDao<MessageProject, Long> {

    /**
     * Must match the table name in createTable.
     */
    public static final String TABLENAME = "MESSAGE_PROJECT";

    /**
     * Properties of entity MessageProject; ordinals are the column order of createTable.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; queries use the column name.
         */
        public final static Property MessageId = new Property(0, Long.class, "messageId", true, "MESSAGE_ID");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property CreationTime = new Property(2, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SendTime = new Property(4, String.class, "sendTime", false, "SEND_TIME");
        public final static Property From = new Property(5, Integer.class, "from", false, "FROM");
        public final static Property Received = new Property(6, Integer.class, "received", false, "RECEIVED");
        public final static Property To = new Property(7, Integer.class, "to", false, "TO");
        public final static Property GroupId = new Property(8, Integer.class, "groupId", false, "GROUP_ID");
        /**
         * int.class because sendState is a primitive and its column is NOT NULL.
         */
        public final static Property SendState = new Property(9, int.class, "sendState", false, "SEND_STATE");
    }

    /**
     * Kept with its concrete type so attachEntity can hand it to MessageProject.__setDaoSession.
     */
    private final DaoSession daoSession;

    public MessageProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a second call fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The single-quoted names are taken as identifiers, which lets the SQL keywords FROM and
        // TO serve as column names; MESSAGE_ID as INTEGER PRIMARY KEY is the row id.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_PROJECT' (" +
                "'MESSAGE_ID' INTEGER PRIMARY KEY ," + // 0: messageId
                "'AVATAR' TEXT," + // 1: avatar
                "'CREATION_TIME' TEXT," + // 2: creationTime
                "'NAME' TEXT," + // 3: name
                "'SEND_TIME' TEXT," + // 4: sendTime
                "'FROM' INTEGER," + // 5: from
                "'RECEIVED' INTEGER," + // 6: received
                "'TO' INTEGER," + // 7: to
                "'GROUP_ID' INTEGER," + // 8: groupId
                "'SEND_STATE' INTEGER NOT NULL );"); // 9: sendState
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageProject entity) {
        // The statement is reused across entities, so clearing first makes each field left unbound
        // go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // Index 1 is ordinal 0 plus one; a null messageId leaves it NULL, so SQLite chooses the
        // key on insert.
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(3, creationTime);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(5, sendTime);
        }
        Integer from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(6, from);
        }
        // getReceived and getSendState never return null.
        stmt.bindLong(7, entity.getReceived());
        Integer to = entity.getTo();
        if (to != null) {
            stmt.bindLong(8, to);
        }
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
        stmt.bindLong(10, entity.getSendState());
    }

    @Override
    protected void attachEntity(MessageProject entity) {
        // AbstractDao calls this for entities it attaches; an entity built by readEntity or by the
        // app holds no session until it passes through here, so its session-based lookups only
        // work afterwards.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageProject readEntity(Cursor cursor, int offset) {
        // The constructor takes the ten values in Property order; sendState uses getInt with no
        // NULL check because its column is NOT NULL.
        return new MessageProject(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // messageId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creationTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sendTime
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // from
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // received
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // to
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // groupId
                cursor.getInt(offset + 9) // sendState
        );
    }

    @Override
    public void readEntity(Cursor cursor, MessageProject entity, int offset) {
        // Refills an existing entity with the same per-column rules as the constructor path, so
        // both need the same change when a column is added.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreationTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFrom(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReceived(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTo(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSendState(cursor.getInt(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageProject entity, long rowId) {
        // Copies the row id SQLite gave the new row into messageId; a message inserted with a null
        // id that lands in row 8 ends with getMessageId() at 8.
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageProject entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getMessageId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
