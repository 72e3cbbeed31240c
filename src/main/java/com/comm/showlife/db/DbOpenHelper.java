/*
 * Opens the app's single SQLite database, named after the app_root_name string plus ".db", and
 * owns the schema of its one table, search_record. One shared helper is built from the application
 * context and handed out by getInstance; closeDB closes the database and drops the helper so the
 * next getInstance builds a fresh one. Upgrades walk each version step in turn, and any step other
 * than version 1, as well as any downgrade, drops the table and recreates it, losing stored rows.
 */
package com.comm.showlife.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.utils.DLog;

public class DbOpenHelper extends SQLiteOpenHelper {
    private final String TAG = this.getClass().getSimpleName();
    private static final String SEARCH_RECORD_TABLE_CREATE =
            "CREATE TABLE " + TableColumns.SearchRecordColumns.TABLE_NAME + " ("
                    + TableColumns.SearchRecordColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TableColumns.SearchRecordColumns.COLUMN_NAME_CONTENT + " TEXT, "
                    + TableColumns.SearchRecordColumns.COLUMN_NAME_TIME + " LONG"
                    + ");";

    //每次对数据库有更改时 這里 +1  并再upgrade 添加
    private static final int DATABASE_VERSION_1_0 = 1;

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION_1_0);
    }


    public static DbOpenHelper getInstance(Context context) {
        // Using the application context keeps the shared helper from holding on to a short-lived
        // context passed in by a caller.
        if (instance == null)
            instance = new DbOpenHelper(context.getApplicationContext());
        return instance;
    }

    private static String getUserDatabaseName() {
        return App.getAppContext().getString(R.string.app_root_name) + ".db";
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SEARCH_RECORD_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
        DLog.e(TAG, "oldVersion = " + oldVersion + "  ,currentVersion = " + currentVersion);
        // Each intermediate version is applied in order; e.g. going from 1 to 3 calls upgradeTo(2)
        // then upgradeTo(3), each dropping and recreating the table.
        for (int version = oldVersion + 1; version <= currentVersion; ++version) {
            DLog.e(TAG, "version = " + version);
            upgradeTo(sqLiteDatabase, version);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }

    private void upgradeTo(SQLiteDatabase db, int version) {
        switch (version) {
            case DATABASE_VERSION_1_0:
                break;
            default:
                dropAllTables(db);
                onCreate(db);
                break;
        }
    }
    //刪除所有表
    private void dropAllTables(SQLiteDatabase db) {
        String DROP = "DROP TABLE IF EXISTS " + TableColumns.SearchRecordColumns.TABLE_NAME;
        db.execSQL(DROP);
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // Getting the writable database opens it if it is not open yet, just so it can be
                // closed.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

}
