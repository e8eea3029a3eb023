/*
 * Opens the app database once per process and exposes the DAOs of a single shared session. The
 * first getInstance call builds the OpenHelper on "quaronix.db", opens it writable, which runs
 * onCreate or onUpgrade, and creates one Session-scoped DaoSession; each getter forwards to it.
 */
package com.quaronix.commonlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaronix.commonlib.db.dao.CalendarInfoDao;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.commonlib.db.dao.FrontStatisticModelDao;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.commonlib.db.dao.MessageInfoDao;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.quaronix.commonlib.db.dao.MessageSystemDao;
import com.quaronix.commonlib.db.dao.NoVerifyDetectorInfoDao;

/**
 * 管理greendao操作，生成dao对象
 */
public class DatabaseManager {

    /**
     * volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile DatabaseManager instance;

    private DaoSession daoSession;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored.
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        BaseDaoMaster.OpenHelper helper = new BaseDaoMaster.OpenHelper(context, "quaronix.db", null);
        // Opening here runs table creation or upgrade synchronously on whichever thread first
        // calls getInstance.
        SQLiteDatabase db = helper.getWritableDatabase();
        BaseDaoMaster baseDaoMaster = new BaseDaoMaster(db);
        // Every caller shares this session and its entity cache.
        daoSession = baseDaoMaster.newSession();
    }


    public DetectorInfoDao getDetectorInfoDao() {
        return daoSession.getDetectorInfoDao();
    }

    public NoVerifyDetectorInfoDao getNoVerifyDetectorInfoDao() {
        return daoSession.getNoVerifyDetectorInfoDao();
    }

    public FrontStatisticModelDao getFrontStatisticModelDao() {
        return daoSession.getFrontStatisticModelDao();
    }

    public MessageGroupDao getMessageGroupDao() {
        return daoSession.getMessageGroupDao();
    }

    public MessageSystemDao getMessageSystemDao() {
        return daoSession.getMessageSystemDao();
    }

    public MessageProjectDao getMessageProjectDao() {
        return daoSession.getMessageProjectDao();
    }

    public MessageInfoDao getMessageInfoDao() {
        return daoSession.getMessageInfoDao();
    }

    public CalendarInfoDao getCalendarInfoDao() {
        return daoSession.getCalendarInfoDao();
    }
}
