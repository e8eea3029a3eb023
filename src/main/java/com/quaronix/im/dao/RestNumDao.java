/*
 * Stores a per-identifier integer, RestValue, the remaining amount for burn-after-reading
 * messages, in a caller-named table keyed by the Identify column. It uses the same local database
 * file as ContactDao. Each call opens a handle, wraps its write in a transaction, closes the
 * handle, and turns any exception into a false result. The helper's onCreate creates only the
 * contact and user-info tables, so the table named here must already exist for these writes to
 * succeed.
 */
package com.quaronix.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 阅后即焚剩余数据库操作
 */
public class RestNumDao {
    private static final String TAG = "RestNumDao";
    private static ImDatabaseHelper dbHelper;
    private Context context;
    private final String[] columns = {"Id", "Identify", "RestValue"};


    /**
     * As in ContactDao, dbHelper is static, so each new instance replaces the helper that every
     * RestNumDao uses. Every helper opens DB_NAME at version 1.
     */
    public RestNumDao(Context context) {
        this.context = context;
        dbHelper = new ImDatabaseHelper(context, ImDatabaseHelper.DB_NAME,
                null, 1);
    }

    /**
     * 判断某张表中是否存在数据
     *
     * @param tableName
     *            表名
     * @return 是否存在数据
     */
    public boolean hasRecords(String tableName) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int resultCounts = 0;
        try {
            db = dbHelper.getReadableDatabase();
            // One row with COUNT(Id) comes back. A count of zero, or any exception such as a
            // missing table, gives false, and finally still closes the cursor and the handle.
            cursor = db.query(tableName,
                    new String[]{"COUNT(Id)"}, null, null, null,
                    null, null);

            if (cursor.moveToFirst()) {
                resultCounts = cursor.getInt(0);
            }
            if (resultCounts > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * 往数据库中添加即焚消息剩余时间
     * @param tableName 表名
     * @return 是否成功
     */
    public boolean insertRestNum(String tableName, String identify, int restValue){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Identify", identify);
            values.put("RestValue", restValue);
            // insertOrThrow throws on failure, so the catch returns false and endTransaction rolls
            // back the uncommitted insert.
            db.insertOrThrow(tableName, null, values);
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 更新即焚消息剩余时间，成功返回true
     */
    public boolean updateRestNum(String tableName, String identify, int restValue){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Identify", identify);
            values.put("RestValue", restValue);
            // Identify is both the match key and rewritten to the same value, so only RestValue
            // actually changes. For example, updateRestNum(t, "a", 30) sets RestValue to 30 on
            // every row whose Identify is "a". An identify with no rows updates nothing and still
            // returns true.
            db.update(tableName, values, "Identify = ?", new String[]{identify});
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 删除即焚消息剩余时间，成功返回true
     */
    public boolean deleteRestNum(String tableName, String identify){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Removes every row with this Identify. If none match, nothing changes and true is
            // still returned.
            db.delete(tableName,"Identify = ?", new String[]{identify});
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    public int queryRestNum(String tableName, String identify){
        SQLiteDatabase db = null;
        int restValue = 0;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            //Todo 数据库语句
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return restValue;
    }

}
