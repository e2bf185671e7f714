/*
 * Builds the one DAO that a session exposes, starting from the master's shared configuration. The
 * config is cloned so each session gets its own identity scope of the chosen type. clear empties
 * that cache, after which loads return fresh objects read from the database.
 */
package cc.fenvatec.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cc.fenvatec.bean.cms.CmsVodInfo;

/**
 * Holds the DAOs of one database session. Written in the shape greenDAO 3.3.0 generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cmsVodInfoDaoConfig;

    private final CmsVodInfoDao cmsVodInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from other sessions built from the same map;
        // without it, those sessions would share one scope.
        cmsVodInfoDaoConfig = daoConfigMap.get(CmsVodInfoDao.class).clone();
        cmsVodInfoDaoConfig.initIdentityScope(type);

        cmsVodInfoDao = new CmsVodInfoDao(cmsVodInfoDaoConfig, this);

        registerDao(CmsVodInfo.class, cmsVodInfoDao);
    }

    public void clear() {
        cmsVodInfoDaoConfig.clearIdentityScope();
    }

    public CmsVodInfoDao getCmsVodInfoDao() {
        return cmsVodInfoDao;
    }
}
