/*
 * Holds one DAO per table for a single greenDAO session. The constructor clones each DaoConfig
 * registered by BaseDaoMaster, gives the clone an identity scope of the requested type, builds the
 * DAO on that clone with this session, and registers it under its entity class; the getters then
 * return those instances. Because configs are cloned, each session keeps its own entity cache
 * while all sessions share the same database.
 */
package com.quaronix.commonlib.db;

import android.database.sqlite.SQLiteDatabase;

import com.quaronix.base.android.model.CalendarInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.commonlib.db.dao.CalendarInfoDao;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.commonlib.db.dao.FrontStatisticModelDao;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.commonlib.db.dao.MessageInfoDao;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.quaronix.commonlib.db.dao.MessageSystemDao;
import com.quaronix.commonlib.db.dao.NoVerifyDetectorInfoDao;
import com.quaronix.commonlib.db.statistic.FrontStatisticModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Final and set once in the constructor, so a session's DAOs never change after creation.
     */
    private final DetectorInfoDao detectorInfoDao;
    private final NoVerifyDetectorInfoDao noVerifyDetectorInfoDao;
    private final FrontStatisticModelDao frontStatisticModelDao;

    private final MessageGroupDao messageGroupDao;
    private final MessageSystemDao messageSystemDao;
    private final MessageProjectDao messageProjectDao;
    private final MessageInfoDao messageInfoDao;
    private final CalendarInfoDao calendarInfoDao;

    /**
     * Protected, unlike the other configs, so subclasses and this package can read the detector
     * and statistic configs.
     */
    protected final DaoConfig frontStatisticConfig;
    protected final DaoConfig detectorInfoConfig;
    protected final DaoConfig noVerifyDetectorInfoConfig;
    private final DaoConfig messageGroupConfig;
    private final DaoConfig messageSystemConfig;
    private final DaoConfig messageProjectConfig;
    private final DaoConfig messageInfoConfig;
    private final DaoConfig calendarInfoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
              Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Every DAO built below works on the same SQLiteDatabase handed to super.
        super(db);

        // get returns null for a DAO class BaseDaoMaster did not register, and clone then throws,
        // so the two lists must stay in step.
        detectorInfoConfig = daoConfigMap.get(DetectorInfoDao.class).clone();
        // initIdentityScope sets up the cache on this session's copy only; with
        // IdentityScopeType.None no entity cache is kept.
        detectorInfoConfig.initIdentityScope(type);

        noVerifyDetectorInfoConfig = daoConfigMap.get(NoVerifyDetectorInfoDao.class).clone();
        noVerifyDetectorInfoConfig.initIdentityScope(type);

        frontStatisticConfig = daoConfigMap.get(FrontStatisticModelDao.class).clone();
        frontStatisticConfig.initIdentityScope(type);

        messageGroupConfig = daoConfigMap.get(MessageGroupDao.class).clone();
        messageGroupConfig.initIdentityScope(type);

        messageSystemConfig = daoConfigMap.get(MessageSystemDao.class).clone();
        messageSystemConfig.initIdentityScope(type);

        messageProjectConfig = daoConfigMap.get(MessageProjectDao.class).clone();
        messageProjectConfig.initIdentityScope(type);

        messageInfoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoConfig.initIdentityScope(type);

        calendarInfoConfig = daoConfigMap.get(CalendarInfoDao.class).clone();
        calendarInfoConfig.initIdentityScope(type);

        // Each DAO uses its own cloned config, so clearing one session's cache leaves other
        // sessions untouched.
        detectorInfoDao = new DetectorInfoDao(detectorInfoConfig, this);
        noVerifyDetectorInfoDao = new NoVerifyDetectorInfoDao(noVerifyDetectorInfoConfig, this);
        frontStatisticModelDao = new FrontStatisticModelDao(frontStatisticConfig, this);

        messageGroupDao = new MessageGroupDao(messageGroupConfig, this);
        messageSystemDao = new MessageSystemDao(messageSystemConfig, this);
        messageProjectDao = new MessageProjectDao(messageProjectConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoConfig, this);
        calendarInfoDao = new CalendarInfoDao(calendarInfoConfig, this);

        registerDao(DetectorInfo.class, detectorInfoDao);
        // Both detector DAOs are registered under the same entity class, DetectorInfo.class;
        // callers pick a table through getDetectorInfoDao or getNoVerifyDetectorInfoDao rather
        // than by entity class.
        registerDao(DetectorInfo.class, noVerifyDetectorInfoDao);
        registerDao(FrontStatisticModel.class, frontStatisticModelDao);

        registerDao(MessageGroup.class, messageGroupDao);
        registerDao(MessageSystem.class, messageSystemDao);
        registerDao(MessageProject.class, messageProjectDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(CalendarInfo.class, calendarInfoDao);
    }

    /**
     * Getters return the instances built in the constructor, so every call on one session yields
     * the same DAO object.
     */
    public FrontStatisticModelDao getFrontStatisticModelDao() {
        return frontStatisticModelDao;
    }

    public DetectorInfoDao getDetectorInfoDao() {
        return detectorInfoDao;
    }

    public NoVerifyDetectorInfoDao getNoVerifyDetectorInfoDao() {
        return noVerifyDetectorInfoDao;
    }

    public MessageGroupDao getMessageGroupDao() {
        return messageGroupDao;
    }

    public MessageSystemDao getMessageSystemDao() {
        return messageSystemDao;
    }

    public MessageProjectDao getMessageProjectDao() {
        return messageProjectDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public CalendarInfoDao getCalendarInfoDao() {
        return calendarInfoDao;
    }
}
