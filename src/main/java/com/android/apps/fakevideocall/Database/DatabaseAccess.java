/*
 * Reads and writes contact rows in the fakecalldb table of the database opened through
 * DatabaseOpenHelper. Each RowItems maps to the columns _name, _number, _image and _video, while
 * _id is the key that updateByPrimaryKey targets. getInstance serves one static instance. The
 * write and read methods fetch a database handle themselves, so open() is only needed before using
 * the sqLiteDatabase field directly.
 */
package com.android.apps.fakevideocall.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.apps.fakevideocall.Model.RowItems;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DatabaseAccess {

    public SQLiteDatabase sqLiteDatabase;
    /**
     * Created on the first getInstance call and kept from then on; contexts passed on later calls
     * are ignored.
     */
    public static DatabaseAccess databaseAccess;
    public SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Column names must match the table in the bundled database exactly, since this class only
     * reads and writes that table.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "_name";
    public static final String KEY_NUMBER = "_number";
    public static final String KEY_IMAGE = "_image";
    public static final String KEY_VIDEO_PATH = "_video";

    /**
     * Each instance builds its own DatabaseOpenHelper, so instances made with new instead of
     * getInstance share no helper.
     */
    public DatabaseAccess(Context context)
    {
        this.sqLiteOpenHelper = new DatabaseOpenHelper(context);
    }

    public static DatabaseAccess getInstance(Context context)
    {
        if (databaseAccess == null)
        {
            databaseAccess = new DatabaseAccess(context);
        }
        return databaseAccess;
    }

    public void open()
    {
        // Stores the handle in the public field, which is the one close() closes.
        this.sqLiteDatabase = this.sqLiteOpenHelper.getWritableDatabase();
    }

    public void close()
    {
        // Skips closing when the field was never set.
        if (this.sqLiteDatabase != null)
        {
            this.sqLiteDatabase.close();
        }
    }

    public void insertData(RowItems items) {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, items.getName());
        cv.put(KEY_NUMBER, items.getNumber());
        cv.put(KEY_IMAGE,  items.getPath());
        cv.put(KEY_VIDEO_PATH, items.getVideoPath());
        sqLiteDatabase.insert("fakecalldb", null, cv);
        // Because the database is closed after each insert, the next getWritableDatabase call,
        // from any method, opens it again.
        sqLiteDatabase.close();
    }

    public void deleteEntry(String number, String name)   {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();

        // Uses bound arguments. Every row whose number and name both match is removed, so
        // duplicates go together, and when nothing matches nothing is removed.
        sqLiteDatabase.execSQL("DELETE FROM fakecalldb WHERE _number= ? AND _name= ?", new Object[]{number, name});
    }

    public boolean updateByPrimaryKey(int id, String name, String number, String image, String video){
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, name);
        cv.put(KEY_NUMBER, number);
        cv.put(KEY_IMAGE,  image);
        cv.put(KEY_VIDEO_PATH, video);

        // Since id is an int, concatenation yields a clause such as _id=5. The method returns true
        // whether or not any row had that id.
        sqLiteDatabase.update("fakecalldb", cv, KEY_ID + "=" + id, null);
        return true;
    }

    public ArrayList<RowItems>  loadAll(){
        ArrayList<RowItems> itemsList = new ArrayList<>();
        Gson gson = new Gson();

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        String selectQuery = "SELECT  * FROM fakecalldb";
        Cursor cursor = db.rawQuery(selectQuery, null);
         // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RowItems items = new RowItems();
                // _id is not read, so the loaded items carry no primary key.
                items.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                items.setNumber(cursor.getString(cursor.getColumnIndex(KEY_NUMBER)));
                items.setPath(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
                items.setVideoPath(cursor.getString(cursor.getColumnIndex(KEY_VIDEO_PATH)));
                Log.e("Print name", "===>"+cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                Log.e("Print number", "===>"+cursor.getString(cursor.getColumnIndex(KEY_NUMBER)));
                Log.e("Print path", "===>"+cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
                Log.e("Print videopath", "===>"+cursor.getString(cursor.getColumnIndex(KEY_VIDEO_PATH)));
                Log.e("Print gson", "===>"+gson.toJson(items));
                itemsList.add(items);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("Print gson11", "===>"+gson.toJson(itemsList));

       return itemsList;

    }
    public int getContactsCount() {
        // Counts by fetching every row and asking the cursor for its size; an empty table gives 0.
        String countQuery = "SELECT  * FROM fakecalldb";
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
