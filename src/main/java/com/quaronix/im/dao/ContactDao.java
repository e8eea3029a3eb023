/*
 * Reads and writes contacts in the local IM SQLite database: a contact row (type plus userId) in
 * contactTable and a matching profile row in userInfoTable keyed by the same userId. Each method
 * opens its own database handle and closes it before it returns normally. Each write runs inside
 * one transaction, so an exception rolls back everything that write did, and the exception is
 * printed and turned into the boolean result instead of propagating. getAllContacts joins the two
 * tables by userId to rebuild ContactBean objects with their ImUserInfo.
 */
package com.quaronix.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaronix.im.model.ContactBean;
import com.quaronix.im.model.ImUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据库操作
 *
 */
public class ContactDao {
    private static final String TAG = "ContactDao";
    private static ImDatabaseHelper dbHelper;
    private Context context;
    private final String[] columns = {"Id", "type", "userId"};


    /**
     * dbHelper is static, so each new ContactDao replaces the helper used by all instances. Every
     * helper opens the same DB_NAME file at version 1.
     */
    public ContactDao(Context context) {
        this.context = context;
        dbHelper = new ImDatabaseHelper(context, ImDatabaseHelper.DB_NAME,
                null, 1);
    }

    /**
     * 判断某张表中是否存在数据
     *
     * @param tablename
     *            表名
     * @return 是否存在数据
     */
    public boolean hasRecords(String tablename) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int resultCounts = 0;
        try {
            db = dbHelper.getReadableDatabase();
            // COUNT(Id) yields a single row whose first column is the row count, so an empty table
            // gives 0 and false. A missing table makes the query throw, which is caught and also
            // gives false.
            cursor = db.query(tablename,
                    new String[]{"COUNT(Id)"}, null, null, null,
                    null, null);

            if (cursor.moveToFirst()) {
                resultCounts = cursor.getInt(0);
            }
            if (resultCounts > 0) {
                // Returning from inside try still runs finally, so the cursor and the handle are
                // closed on this path too.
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
     * 往数据库表中插入联系人信息,返回布尔值，如果成功，返回true；
     * 失败返回false;
     * @param tableName 表名
     * @param contact 联系人
     */
    public boolean insertContactToTable(String tableName, ContactBean contact){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise the insert is rolled back.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("type", contact.getType());
            // Without user info the userId column is left out and stored as NULL, so such a row
            // can never match the join in getAllContacts.
            if (contact.getUserInfo() != null){
                values.put("userId", contact.getUserInfo().getUserId());
            }
            // insertOrThrow, unlike insert, throws on a constraint or SQL error, which sends
            // failures to the catch and a false result.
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
     * 插入联系人及其用户信息，成功返回true
     */
    public boolean insertContact(ContactBean contact){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues valuesContact = new ContentValues();
            valuesContact.put("type", contact.getType());
            // A null user info passes this check, but the first getUserInfo() call below then
            // throws, so the contact insert is rolled back and false is returned.
            if (contact.getUserInfo() != null){
                valuesContact.put("userId", contact.getUserInfo().getUserId());
            }
            // Both rows share one transaction: if the profile insert fails, the contact row just
            // written is undone as well.
            db.insertOrThrow(ImDatabaseHelper.TABLE_CONTACT, null, valuesContact);

            ContentValues valuesUserInfo = new ContentValues();
            valuesUserInfo.put("userId", contact.getUserInfo().getUserId());
            valuesUserInfo.put("name", contact.getUserInfo().getName());
            valuesUserInfo.put("avatar", contact.getUserInfo().getAvatar());
            valuesUserInfo.put("company", contact.getUserInfo().getCompany());
            valuesUserInfo.put("likedFields", contact.getUserInfo().getLikedFields());
            db.insertOrThrow(ImDatabaseHelper.TABLE_USER_INFO, null, valuesUserInfo);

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
     * 按userId更新联系人及其用户信息，成功返回true
     */
    public boolean updateContact(String userId,ContactBean contact){
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // A contact with null user info throws here on getUserInfo(), so nothing is updated
            // and false is returned.
            ContentValues valuesContact = new ContentValues();
            valuesContact.put("type", contact.getType());
            valuesContact.put("userId", contact.getUserInfo().getUserId());
            // Rows are matched by the userId argument, while the values may carry a different id.
            // For example, updateContact("7", c) where c's user info has userId 8 moves both rows
            // from 7 to 8. The affected-row counts are not checked, so a userId with no rows still
            // yields true.
            db.update(ImDatabaseHelper.TABLE_CONTACT, valuesContact, "userId = ?", new String[]{userId});

            ContentValues valuesUserInfo = new ContentValues();
            valuesUserInfo.put("userId", contact.getUserInfo().getUserId());
            valuesUserInfo.put("name", contact.getUserInfo().getName());
            valuesUserInfo.put("avatar", contact.getUserInfo().getAvatar());
            valuesUserInfo.put("likedFields", contact.getUserInfo().getLikedFields());
            valuesUserInfo.put("company", contact.getUserInfo().getCompany());
            db.update(ImDatabaseHelper.TABLE_USER_INFO, valuesUserInfo, "userId = ?", new String[]{userId});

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

    /*
     * 获取所有联系人
     */
    public List<ContactBean> getAllContacts(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<ContactBean> listContact = new ArrayList<>();
        // The inner join keeps only contacts whose userId has a profile row. Contacts with a NULL
        // userId or no profile row are dropped, and a userId with two profile rows yields two
        // contacts.
        Cursor cursor = db.rawQuery("select contactTable.* , userInfoTable.* from contactTable, userInfoTable where contactTable.userId = userInfoTable.userId",
                null);
        while(cursor.moveToNext()){
            //获取联系人信息
            ContactBean contact = new ContactBean();
            contact.setType(cursor.getString(cursor.getColumnIndex("type")));
            //获取联系人数据库其他信息
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String company = cursor.getString(cursor.getColumnIndex("company"));
            String likedFields = cursor.getString(cursor.getColumnIndex("likedFields"));
            ImUserInfo userInfo = new ImUserInfo();
            Integer parsedUserId = null;
            try {
                // userId is read back as text. "42" becomes 42, while a non-numeric value or null
                // throws NumberFormatException and leaves the id null instead of dropping the
                // contact.
                parsedUserId = Integer.valueOf(userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            userInfo.setUserId(parsedUserId);
            userInfo.setName(name);
            userInfo.setCompany(company);
            userInfo.setAvatar(avatar);
            userInfo.setLikedFields(likedFields);
            contact.setUserInfo(userInfo);
            listContact.add(contact);
        }
        cursor.close();
        db.close();
        return listContact;
    }

    /**
     * 根据表名清空数据表
     *
     * @param tablesname
     *            表名（可以是单个，也可使多个）
     * @return 总是返回true
     */
    public boolean clearTables(String... tablesname) {
        SQLiteDatabase db = null;
        boolean isSuccess;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            for (int i = 0; i < tablesname.length; i++) {
                // Null or empty names are skipped, so clearTables("contactTable", "") deletes only
                // from contactTable.
                if (!TextUtils.isEmpty(tablesname[i])) {
                    // delete with a null where clause removes every row but keeps the table and
                    // its schema.
                    db.delete(tablesname[i], null, null);
                }
            }
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = true;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 根据表名和条件删除数据
     *
     * @param uid
     *            判断的条件
     * @param tableNames
     *            表名
     * @return 是否成功
     */
    public boolean deleteByUserId(String uid, String... tableNames) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // All deletes share one transaction, so a failure on any table, such as a name that
            // does not exist, restores the rows already removed from earlier tables. With no table
            // names the loop does nothing and true is returned.
            for (int i = 0; i < tableNames.length; i++) {
                db.delete(tableNames[i], "userId = ?", new String[] { uid });
            }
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

}
