/*
 * Opens a SQLite database by name and, only for the database named PREFERENCES_NAME, creates a
 * table of unique text names mapped to integer values when that database is first created.
 */
package com.selmetor.call.screen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBaseHelper extends SQLiteOpenHelper {
    public static String PREFERENCES_TABLE = "preferencesTABLE";
    public static String PREFERENCES_NAME = "preferences";
    private static int PREFERENCES = 1;

    private int baseIndex = 0;

    public DBaseHelper(Context c, String name, int version) {
        super(c, name, null, version);
        // baseIndex has to be set here, before SQLiteOpenHelper calls onCreate on the first open
        // of the database.
        if (name.equals(PREFERENCES_NAME))
            baseIndex = PREFERENCES;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (baseIndex == PREFERENCES)
            db.execSQL("create table " + PREFERENCES_TABLE + " (name text primary key," +
                    " value integer);");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
