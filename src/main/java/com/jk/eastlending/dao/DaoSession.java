/*
 * Holds the per-session RemindDao, built from a copy of the config that DaoMaster registered, and
 * lets callers empty that session's entity cache.
 */
package com.jk.eastlending.dao;

import java.util.Map;

import com.jk.eastlending.db.Remind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;
    private final RemindDao remindDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so cached entities are not shared
        // with other sessions from the same master.
        daoConfig = daoConfigMap.get(RemindDao.class).clone();
        daoConfig.initIdentityScope(type);

        remindDao = new RemindDao(daoConfig, this);

        registerDao(Remind.class, remindDao);
    }
    
    public void clearCache() {
        daoConfig.getIdentityScope().clear();
    }

    public RemindDao getRemindDao() {
        return remindDao;
    }

}
