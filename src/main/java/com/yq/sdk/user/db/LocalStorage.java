/*
 * Opens a single-table SQLite key/value store, local_storage.db, through SQLiteOpenHelper, with
 * text keys as primary key and non-null text values. One process-wide instance is handed out by
 * getInstance; the framework calls onCreate on first open and onUpgrade when the on-disk version
 * is below DATABASE_VERSION, which here rebuilds the table empty.
 */
package com.yq.sdk.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalStorage extends SQLiteOpenHelper {

    public static final String LOCALSTORAGE_TABLE_NAME = "local_storage_table";
    public static final String LOCALSTORAGE_ID = "_id";
    public static final String LOCALSTORAGE_VALUE = "value";

    private static final String DATABASE_NAME = "local_storage.db";
    /**
     * Raising this number makes the next open run onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Filled lazily by getInstance and then reused for the life of the process.
     */
    private static LocalStorage mInstance = null;
    /**
     * The primary key on the id column means a plain insert of an id that already exists is
     * rejected.
     */
    private static final String DICTIONARY_TABLE_CREATE =
            "CREATE TABLE " + LOCALSTORAGE_TABLE_NAME + " (" +
                    LOCALSTORAGE_ID + " TEXT PRIMARY KEY, " +
                    LOCALSTORAGE_VALUE + " TEXT NOT NULL);";


    private LocalStorage(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static LocalStorage getInstance(Context ctx) {
        if (mInstance == null) {
            // The application context is kept so the static instance does not hold on to the
            // caller's Activity.
            mInstance = new LocalStorage(ctx.getApplicationContext());
        }
        return mInstance;
    }

    // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DICTIONARY_TABLE_CREATE);
    }


    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to
    // the current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Log the version upgrade.
        Log.w(LocalStorage.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The simplest case is to drop the old table and create a new one.
        db.execSQL("DROP TABLE IF EXISTS " + LOCALSTORAGE_TABLE_NAME);
        // Create a new one.
        onCreate(db);
    }
}
