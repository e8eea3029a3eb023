/*
 * Defines the local IM SQLite schema. A contact table holds a type and a userId that references a
 * user-info table, which stores name, avatar, company and likedFields per userId. SQLiteOpenHelper
 * calls onCreate when the database is first created and onUpgrade when the version given to the
 * constructor is higher than the stored one; the shown DAOs pass version 1.
 */
package com.quaronix.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * im本地数据库，保存联系人及联系人信息
 */
public class ImDatabaseHelper extends SQLiteOpenHelper {
    // 数据库名
    public static final String DB_NAME = "imUserInfo";
    // 联系人表名
    public static final String TABLE_CONTACT = "contactTable";
    // 联系人信息表
    public static final String TABLE_USER_INFO = "userInfoTable";
    // 数据库版本号
    private static final int DB_VERSION = 1;
    private String dbname;

    /**
     * 联系人表操作
     */
    // 创建表
    public static final String CREATE_CONTACT_TABLE = "create table if not exists "
            + TABLE_CONTACT
            + "(Id integer  primary key autoincrement , "
            + "type text , "
            + "userId text, foreign key(userId) references " + TABLE_USER_INFO + "(userId))";
    /**
     * 联系人信息表操作
     */
    // 创建表
    public static final String CREATE_USER_INFO_TABLE = "create table if not exists "
            + TABLE_USER_INFO
            + "(Id integer  primary key autoincrement , "
            + " userId text, "
            + "name text, "
            + "avatar text, "
            + "company text, "
            + "likedFields text"
            + ")";

    public ImDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        this.dbname = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库中的表
        db.execSQL(CREATE_CONTACT_TABLE);
        // Both statements use "if not exists", so running onCreate again, as onUpgrade does after
        // its drops, only creates tables that are missing.
        db.execSQL(CREATE_USER_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables and recreates them empty, so every stored contact and
        // profile is lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
        onCreate(db); // 删除后重新建表
    }

}
