/*
 * Keeps one greenDAO session on the writable "recover.db" and hands it out through getInstance,
 * which is synchronized so concurrent callers share a single check-and-create step.
 */
package database;

import android.app.Application;

import basecore.AppHolder;
import cn.misatix.data.chatrecoverlib.db.DaoMaster;
import cn.misatix.data.chatrecoverlib.db.DaoSession;

/**
 * The app's greenDAO database (the voice table), opened once for the running Application.
 */
public class DbManager {

    private static DbManager instance;

    private final Application application;
    private final DaoSession daoSession;

    private DbManager(Application application) {
        this.application = application;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(application, "recover.db").getWritableDb()).newSession();
    }

    public static synchronized DbManager getInstance() {
        Application application = AppHolder.getApplication();
        // Compared by identity: when AppHolder returns a different Application from the one the
        // session was opened with, a new manager and session replace the old one.
        if (instance == null || instance.application != application) {
            instance = new DbManager(application);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
