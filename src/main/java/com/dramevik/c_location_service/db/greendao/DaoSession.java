/*
 * Owns the one LocationDataDao for a database: the constructor clones the shared LocationDataDao
 * config, sets an identity scope of the given type on it, builds the DAO and registers it for
 * LocationData, and clear empties that scope.
 */
package com.dramevik.c_location_service.db.greendao;

import com.dramevik.c_location_service.db.entitys.LocationData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig locationDataDaoConfig;

    private final LocationDataDao locationDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session instead of shared
        // with other sessions built from the same config map.
        locationDataDaoConfig = daoConfigMap.get(LocationDataDao.class).clone();
        locationDataDaoConfig.initIdentityScope(type);

        locationDataDao = new LocationDataDao(locationDataDaoConfig, this);

        registerDao(LocationData.class, locationDataDao);
    }
    
    public void clear() {
        // Drops cached entities so later loads read fresh rows from the database.
        locationDataDaoConfig.clearIdentityScope();
    }

    public LocationDataDao getLocationDataDao() {
        return locationDataDao;
    }

}
