/*
 * Defines the database schema version and its eight greenDAO tables, registers each DAO's config
 * for sessions, and brings older databases up to the current version. createAllTables builds every
 * table for a fresh database; OpenHelper calls it from onCreate and otherwise adds only the tables
 * introduced since the stored version. newSession hands the registered configs to DaoSession,
 * which expects every DAO from the constructor to be present.
 */
package com.quaronix.commonlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.commonlib.db.dao.CalendarInfoDao;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.commonlib.db.dao.FrontStatisticModelDao;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.commonlib.db.dao.MessageInfoDao;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.quaronix.commonlib.db.dao.MessageSystemDao;
import com.quaronix.commonlib.db.dao.NoVerifyDetectorInfoDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 数据库基础配置类
 */
public class BaseDaoMaster extends AbstractDaoMaster {

    private static final String TAG = "BaseDaoMaster";
    /**
     * Passed to both AbstractDaoMaster and SQLiteOpenHelper; raising it makes Android call
     * onUpgrade with the stored version as oldVersion, so each new value needs matching cases
     * there.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false each call issues a plain CREATE TABLE, which SQLite rejects if
        // the table already exists.
        MessageGroupDao.createTable(db, ifNotExists);
        MessageSystemDao.createTable(db, ifNotExists);
        MessageProjectDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        CalendarInfoDao.createTable(db, ifNotExists);
        DetectorInfoDao.createTable(db, ifNotExists);
        NoVerifyDetectorInfoDao.createTable(db, ifNotExists);
        FrontStatisticModelDao.createTable(db, ifNotExists);
    }


    public BaseDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here, because DaoSession reads its config from
        // daoConfigMap and clones it, which fails for a missing entry.
        registerDaoClass(DetectorInfoDao.class);
        registerDaoClass(NoVerifyDetectorInfoDao.class);
        registerDaoClass(FrontStatisticModelDao.class);

        registerDaoClass(MessageGroupDao.class);
        registerDaoClass(MessageSystemDao.class);
        registerDaoClass(MessageProjectDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(CalendarInfoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key for the life of the session, so repeated loads of
        // one key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 按新旧版本号补建缺失的表
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.info(TAG, "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.info(TAG, "onUpgrade tables for schema version " + SCHEMA_VERSION);
            // Upgrades jump straight from oldVersion to newVersion rather than stepping one
            // version at a time, so each pair lists every table added in between; for example 2 to
            // 5 creates the NoVerifyDetectorInfo and FrontStatisticModel tables. Pairs not listed,
            // including oldVersion 5, change nothing.
            switch (oldVersion) {
                case 1:
                    // The message tables are created only by onCreate, never on an upgrade path,
                    // so a version 1 database must already hold them.
                    switch (newVersion) {
                        case 2:
                            createCalendarInfoTable(db);
                            createDetectorInfoTable(db);
                            break;

                        case 3:
                            createCalendarInfoTable(db);
                            createDetectorInfoTable(db);
                            createNoVerifyDetectorInfoTable(db);
                            break;

                        case 4:
                        // Targets 4 and 5 share one branch, so a version 1 database gains the same
                        // four tables either way.
                        case 5:
                            createCalendarInfoTable(db);
                            createDetectorInfoTable(db);
                            createNoVerifyDetectorInfoTable(db);
                            createFrontStatisticModelTable(db);
                            break;

                        default:
                            break;
                    }
                    break;

                case 2:
                    switch (newVersion) {
                        case 3:
                            createNoVerifyDetectorInfoTable(db);
                            break;

                        case 4:
                        case 5:
                            createNoVerifyDetectorInfoTable(db);
                            createFrontStatisticModelTable(db);
                            break;

                        default:
                            break;
                    }
                    break;

                case 3:
                    switch (newVersion) {
                        case 4:
                        case 5:
                            createFrontStatisticModelTable(db);
                            break;

                        default:
                            break;
                    }
                    break;

                case 4:
                    switch (newVersion) {
                        case 5:
                            // Moving from 4 to 5 drops and rebuilds the statistic table, so its
                            // stored rows are lost.
                            recreateFrontStatisticModelTable(db);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

        private void createDetectorInfoTable(SQLiteDatabase db) {
            DetectorInfoDao.createTable(db, false);
        }

        private void createCalendarInfoTable(SQLiteDatabase db) {
            CalendarInfoDao.createTable(db, false);
        }

        private void createNoVerifyDetectorInfoTable(SQLiteDatabase db) {
            NoVerifyDetectorInfoDao.createTable(db, false);
        }

        private void createFrontStatisticModelTable(SQLiteDatabase db) {
            FrontStatisticModelDao.createTable(db, false);
        }

        private void recreateFrontStatisticModelTable(SQLiteDatabase db) {
            // dropTable with ifExists true does not fail when the table is absent, and the new
            // table is then created without IF NOT EXISTS.
            FrontStatisticModelDao.dropTable(db, true);
            FrontStatisticModelDao.createTable(db, false);
        }
    }

}
