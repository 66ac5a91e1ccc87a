/*
 * Singleton that opens "app.db" through greenDAO at schema version 1 when init is called.
 * getDatabase returns null until then.
 */
package com.dorverel.app.lib_base.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the app's database with greenDAO and keeps it for the DAOs.
 */
public class DbManager {
    private static final String DB_NAME = "app.db";
    private static final DbManager INSTANCE = new DbManager();
    private Database database;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // getWritableDb opens or creates the file right away on the calling thread.
        INSTANCE.database = new DatabaseOpenHelper(context, DB_NAME, 1) {
        }.getWritableDb();
    }

    public Database getDatabase() {
        return database;
    }
}
