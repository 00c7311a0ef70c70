/*
 * Holds one process-wide DAO session and a lazily built RemindRepository in static fields.
 * getRepository triggers init with the application context if nothing has set up the session yet.
 */
package com.jk.eastlending.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jk.eastlending.dao.DaoMaster;
import com.jk.eastlending.dao.DaoSession;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.LogUtils;

public class DatabaseManager {

    /**
     * Set only after a session exists; a null context leaves it false, so a later call tries
     * again.
     */
    public static boolean initialized = false;

    private static DaoSession session;
    private static RemindRepository repository;

    public static void init(Context context) {
        if (context != null) {
            LogUtils.logInfoDefault("db and dao initialing");
            DatabaseHelper helper = new DatabaseHelper(context, "eastlenging.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster master = new DaoMaster(db);
            session = master.newSession();
            initialized = true;
        }
    }

    public static RemindRepository getRepository() {
        if (!initialized) {
            init(AppState.appContext);
        }
        // Built once from the session's RemindDao and then shared by every caller.
        if (repository == null) {
            repository = new RemindRepository(session.getRemindDao());
        }
        return repository;
    }
}
