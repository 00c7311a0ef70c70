/*
 * Opens the app's database through the generated DaoMaster helper, adding only pass-through
 * constructors and an upgrade hook that keeps the parent's behaviour.
 */
package com.jk.eastlending.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jk.eastlending.dao.DaoMaster;

public class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
