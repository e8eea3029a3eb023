/*
 * Stores and checks user profile rows in a local SQLite database through ImDatabaseHelper. Each
 * method opens its own database handle from the shared helper and closes it before returning, so
 * callers hold no connection between calls.
 */
package com.quaronix.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaronix.im.model.ImUserInfo;

public class UserInfoDao {
    private static final String TAG = "UserInfoDao";
    /**
     * Static, so each new UserInfoDao replaces the helper that every existing instance then uses.
     */
    private static ImDatabaseHelper dbHelper;
    private Context context;
    private final String[] columns = {"Id", "userId", "name", "avatar", "company", "likedFields"};

    public UserInfoDao(Context context) {
        this.context = context;
        dbHelper = new ImDatabaseHelper(context, "imUserInfo", null, 1);
    }

    /**
     * Counts rows with COUNT(Id) and reports whether there are any; a missing table or any other
     * exception is printed and yields false, and the cursor and database are closed either way.
     */
    public boolean hasRows(String tableName) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String s = "COUNT(Id)";
            cursor = database.query(tableName, new String[]{s}, null, null, null, null, null);
            int ss = 0;
            if (cursor.moveToFirst()) {
                ss = cursor.getInt(0);
            }
            if (ss > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return false;
    }


    public boolean insertUserInfo(String tableName, ImUserInfo imUserInfo) {
        SQLiteDatabase database = null;
        boolean result = true;
        try {
            database = dbHelper.getWritableDatabase();

            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("userId", imUserInfo.getUserId());
            values.put("name", imUserInfo.getName());
            values.put("avatar", imUserInfo.getAvatar());
            values.put("company", imUserInfo.getCompany());
            values.put("likedFields", imUserInfo.getLikedFields());
            // insertOrThrow raises on a failed insert, so the catch returns false and
            // endTransaction, reached without setTransactionSuccessful, rolls the insert back.
            database.insertOrThrow(tableName, null, values);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // database stays null only if opening it failed, and in that case no transaction was
            // begun.
            if (null != database) {
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

}
