/*
 * Passes the name fakecalldb.db and version 1 to SQLiteAssetHelper, which copies a bundled
 * database of that name from the app's assets when it is first opened.
 */
package com.android.apps.fakevideocall.Database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "fakecalldb.db";
    private static final int DATABASE_VERSION = 1;
    public DatabaseOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
