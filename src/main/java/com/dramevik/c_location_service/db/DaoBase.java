package com.dramevik.c_location_service.db;

import android.app.Application;

import com.dramevik.c_location_service.FyLocationServiceManager;
import com.dramevik.c_location_service.db.greendao.DaoMaster;
import com.dramevik.c_location_service.db.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the module's DAOs: the database manager and the DAO it gives.
 */
public abstract class DaoBase<T extends AbstractDao<?, ?>> {

    protected final DbManager dbManager;
    protected T dao;

    protected DaoBase() {
        dbManager = DbManager.getInstance();
        dao = initDao();
    }

    protected abstract T initDao();

    /**
     * Opens the location database once, on the application that FyLocationServiceManager.init
     * stores, and keeps one session on it.
     */
    public static class DbManager {
        private static final String DB_NAME = "fy_location.db";
        private static DbManager sInstance;

        private final Application app;
        private final DaoSession session;

        private DbManager(Application app) {
            this.app = app;
            session = new DaoMaster(new DaoMaster.DevOpenHelper(app, DB_NAME).getWritableDb()).newSession();
        }

        public static synchronized DbManager getInstance() {
            Application app = FyLocationServiceManager.Companion.getApp();
            if (sInstance == null || sInstance.app != app) {
                sInstance = new DbManager(app);
            }
            return sInstance;
        }

        public DaoSession getSession() {
            return session;
        }
    }
}
