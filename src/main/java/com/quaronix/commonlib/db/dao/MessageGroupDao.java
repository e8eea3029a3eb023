/*
 * Maps MessageGroup entities to rows of the MESSAGE_GROUP table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write an entity into its insert or update statement, and calls
 * readKey and the readEntity methods to rebuild one from a cursor row. Properties, createTable,
 * bindValues and both readEntity methods share one column order, so a column that is added or
 * moved must change in all of them. The key is GROUP_ID; when it is null on insert, SQLite picks
 * the row id and updateKeyAfterInsert writes it back into the entity.
 */
package com.quaronix.commonlib.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.commonlib.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_GROUP": the project message groups, keyed by groupId.
 */
public class MessageGroupDao extends AbstractDao<MessageGroup, Long> {

    /**
     * Must match the table name used in createTable.
     */
    public static final String TABLENAME = "MESSAGE_GROUP";

    /**
     * Properties of entity MessageGroup; ordinals are the column order of createTable.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and column name; queries built from Properties use the column name, so Properties.name
         * filters on NAME.
         */
        public final static Property groupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property createBy = new Property(1, Integer.class, "createBy", false, "CREATE_BY");
        public final static Property creationTime = new Property(2, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property lastMessage = new Property(3, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property lastSendName = new Property(4, String.class, "lastSendName", false, "LAST_SEND_NAME");
        public final static Property logoUrl = new Property(5, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property name = new Property(6, String.class, "name", false, "NAME");
        public final static Property newCount = new Property(7, Integer.class, "newCount", false, "NEW_COUNT");
        public final static Property projectId = new Property(8, Integer.class, "projectId", false, "PROJECT_ID");
        public final static Property type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property lastSendTime = new Property(10, String.class, "lastSendTime", false, "LAST_SEND_TIME");
        /**
         * A Boolean field stored in an INTEGER column as 1 or 0.
         */
        public final static Property isSysMessage = new Property(11, Boolean.class, "isSysMessage", false, "IS_SYS_MESSAGE");
    }

    public MessageGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a second call fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The single-quoted names are taken as identifiers, and GROUP_ID as INTEGER PRIMARY KEY is
        // SQLite's row id, so a NULL bound there on insert gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_GROUP' (" +
                "'GROUP_ID' INTEGER PRIMARY KEY ," + // 0: groupId
                "'CREATE_BY' INTEGER," + // 1: createBy
                "'CREATION_TIME' TEXT," + // 2: creationTime
                "'LAST_MESSAGE' TEXT," + // 3: lastMessage
                "'LAST_SEND_NAME' TEXT," + // 4: lastSendName
                "'LOGO_URL' TEXT," + // 5: logoUrl
                "'NAME' TEXT," + // 6: name
                "'NEW_COUNT' INTEGER," + // 7: newCount
                "'PROJECT_ID' INTEGER," + // 8: projectId
                "'TYPE' TEXT," + // 9: type
                "'LAST_SEND_TIME' TEXT," + // 10: lastSendTime
                "'IS_SYS_MESSAGE' INTEGER);"); // 11: isSysMessage
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageGroup entity) {
        // greenDAO reuses the statement for each entity, so bindings are cleared first; any field
        // left unbound below then goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind indices start at 1, one above the Property ordinal: groupId is ordinal 0 and index
        // 1. A null groupId leaves the index NULL, so SQLite chooses the key.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        Integer createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindLong(2, createBy);
        }
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(3, creationTime);
        }
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(4, lastMessage);
        }
        String lastSendName = entity.getLastSendName();
        if (lastSendName != null) {
            stmt.bindString(5, lastSendName);
        }
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(6, logoUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        // getNewCount and getLastSendTime never return null.
        stmt.bindLong(8, entity.getNewCount());
        Integer projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(9, projectId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        stmt.bindString(11, entity.getLastSendTime());
        Boolean isSysMessage = entity.getIsSysMessage();
        if (isSysMessage != null) {
            // true is stored as 1 and false as 0; a null Boolean stays NULL, so it reads back as
            // null rather than false.
            stmt.bindLong(12, isSysMessage ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each field sits at offset
        // plus its ordinal; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageGroup readEntity(Cursor cursor, int offset) {
        // The constructor takes the twelve values in Property order, each NULL column becoming
        // null; a new column needs a slot here, in the other readEntity and in bindValues at the
        // same position.
        return new MessageGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // createBy
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creationTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastMessage
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastSendName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logoUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // newCount
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // projectId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastSendTime
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isSysMessage
        );
    }

    @Override
    public void readEntity(Cursor cursor, MessageGroup entity, int offset) {
        // Refills an existing entity in place with the same per-column rules as the constructor
        // path, so the two must change together.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateBy(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreationTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastSendName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNewCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProjectId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastSendTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero value reads as true, so 1, 2 and -1 all give true; NULL gives null.
        entity.setIsSysMessage(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(MessageGroup entity, long rowId) {
        // rowId is the id SQLite gave the new row, copied into groupId so the entity can later be
        // updated or deleted by key; inserting a group with a null groupId that lands in row 15
        // leaves getGroupId() at 15.
        entity.setGroupId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageGroup entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getGroupId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
