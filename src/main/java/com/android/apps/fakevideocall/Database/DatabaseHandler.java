/*
 * Keeps fake-call records in a single SQLite table, call, created from a fixed SQL string when the
 * database file is first made. AddRule both inserts and updates, keyed by the datetimeCreated
 * stamp it assigns on the first save and writes back into the CallModel. The read methods build
 * CallModel objects from cursor rows, field by field in one fixed argument order. They return all
 * rows, a page of up to ten ordered by call_id, or a single row found by stamp or by call_id.
 * Deletes go by stamp or by call_id, or clear the whole table.
 */
package com.android.apps.fakevideocall.Database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.apps.fakevideocall.Model.CallModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Column names used in ContentValues and cursor lookups; each must match its literal in
     * CREATE_CALL_TABLE, which does not use these constants.
     */
    public static final String CALL_ID = "call_id";
    public static final String NAME = "name";
    public static final String NUMBER = "number";
    public static final String TIME = "time";
    public static final String TITLE = "title";
    public static final String PATH = "path";
    public static final String RINGPATH = "ringpath";
    public static final String CALLTIME = "caltime";
    public static final String FAKEID = "fakeid";
    public static final String RINGTIME = "ringtime";
    public static final String TALKTIME = "talktime";
    public static final String SOUND = "sound";
    public static final String VIBRATE = "vibrate";
    public static final String RINGFREQ = "ring_freq";
    public static final String FLASHLIGHT = "flashlight";
    public static final String HOMESCREEN = "homescreen";
    public static final String MEDIASOUNDFREQ = "media_sound_freq";
    public static final String COLUMN_RECURRING_MODE = "recurringMode";
    public static final String COLUMN_TIMESTAMP_CREATED = "datetimeCreated";
    public static final String TABLE_CALL = "call";
    /**
     * Stays at 1 and onUpgrade is empty, so an edit to CREATE_CALL_TABLE only reaches installs
     * whose database file is created fresh.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "CallList_Provider";
    private static DatabaseHandler dbHelper;
    /**
     * SQLite assigns call_id. Every other column is TEXT, so numeric values such as caltime and
     * fakeid are stored as text and converted back by getLong and getInt when read.
     */
    private final String CREATE_CALL_TABLE = ("CREATE TABLE call(call_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,number TEXT,time TEXT,title TEXT,path TEXT,ringpath TEXT,caltime TEXT,fakeid TEXT,ringtime TEXT,talktime TEXT,sound TEXT,vibrate TEXT,ring_freq TEXT,flashlight TEXT,homescreen TEXT,media_sound_freq TEXT,recurringMode TEXT,datetimeCreated TEXT,photo TEXT,call_type TEXT,video_path TEXT,weekofday TEXT)");
    public static final String PHOTO = "photo";
    public static final String CALL_TYPE = "call_type";
    public static final String VIDEO_PATH = "video_path";
    public static final String WEEKOFDAY = "weekofday";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * Lazily created shared instance.
     */
    public static DatabaseHandler getDbHelper(Context context) {

        // The helper keeps the context from the first call.
        if (dbHelper == null) {
            dbHelper = new DatabaseHandler(context);
        }

        return dbHelper;
    }

    /**
     * Never runs while the version stays at 1.
     */
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    /**
     * Nothing is opened here; the file is created or opened on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet, so the table is created once per
        // install.
        db.execSQL(CREATE_CALL_TABLE);

    }


    /**
     * The same method saves both new and edited records, and the timestamp already in the model is
     * the only thing that decides which.
     */
    public void AddRule(CallModel callModel) {
        ContentValues values = new ContentValues();

        values.put(NAME, callModel.getName());
        values.put(NUMBER, callModel.getNumber());
        values.put(TIME, callModel.getTime());
        values.put(TITLE, callModel.getTitle());
        values.put(PATH, callModel.getPath());
        values.put(RINGPATH, callModel.getRingPath());
        values.put(CALLTIME, callModel.getCalltime());
        values.put(FAKEID, callModel.getFakeId());
        values.put(RINGTIME, callModel.getRingTime());
        values.put(TALKTIME, callModel.getTalkTime());
        values.put(SOUND, callModel.getSound());
        values.put(VIBRATE, callModel.getVibrate());
        values.put(RINGFREQ, callModel.getRingFreq());
        values.put(FLASHLIGHT, callModel.getFlashlight());
        values.put(HOMESCREEN, callModel.getHomeScreen());
        values.put(MEDIASOUNDFREQ, callModel.getMediaSoundFreq());
        values.put(COLUMN_RECURRING_MODE, callModel.getRecurringMode());
        values.put(PHOTO, callModel.getPhoto());
        values.put(WEEKOFDAY, callModel.getWeekOfDay());
        values.put(CALL_TYPE, callModel.getCallType());
        values.put(VIDEO_PATH, callModel.getVideoPath());


        // A stamp above 0 means the record was saved before. The row with that datetimeCreated is
        // overwritten, keeping its call_id and stamp. If no row has that stamp, nothing is
        // inserted and nothing changes.
        if (callModel.getTimestampCreated() > 0) {
            String whereClause = "datetimeCreated=?";
            String[] whereArgs = new String[]{String.valueOf(callModel.getTimestampCreated())};
            getWritableDatabase().update(TABLE_CALL, values, whereClause, whereArgs);
            Log.e("update table", "==>"+values);
        } else {
            // Stamping the caller's object makes a second AddRule with the same model update the
            // row instead of inserting another. For example, a model stamped 5000 here is later
            // found by get(5000).
            callModel.setTimestampCreated(System.currentTimeMillis());
            values.put(COLUMN_TIMESTAMP_CREATED, callModel.getTimestampCreated());
            getWritableDatabase().insert(TABLE_CALL, null, values);
            Log.e("call current =>",String.valueOf(callModel.getTimestampCreated()));

        }
    }

    public List<CallModel> GetCallList(int pageNumber) {

        // The page number is used directly as OFFSET, not multiplied by 10. pageNumber 0 returns
        // the ten highest call_id rows, while pageNumber 1 skips only the highest one and returns
        // the next ten.
        String pagingQuery = "select * from call order by " + CALL_ID + " desc " + "LIMIT 10" + " " + "OFFSET" + " " + pageNumber;


        SQLiteDatabase db = getReadableDatabase();
        List<CallModel> records = new ArrayList<>();

        Cursor cursor = db.rawQuery(pagingQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Only the title has a fallback value when its column cannot be read; for any
                // other missing column getColumnIndexOrThrow throws.
                String title = "motorola";
                try {
                    title = cursor.getString(cursor.getColumnIndexOrThrow(TITLE));
                } catch (Exception e) {
                    // keep the default title when the column can't be read
                }
                System.out.println("abcdefg : " + title);

                //Create record object and attach database values to it

                CallModel callModel = new CallModel(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(CALL_ID))),
                        cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NUMBER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TIME)),
                        title,
                        cursor.getString(cursor.getColumnIndexOrThrow(PATH)),
                        cursor.getString(cursor.getColumnIndexOrThrow(RINGPATH)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(CALLTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(FAKEID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(TALKTIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SOUND)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIBRATE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(FLASHLIGHT)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HOMESCREEN)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIASOUNDFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECURRING_MODE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP_CREATED)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PHOTO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(WEEKOFDAY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CALL_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PATH))

                );


                //Add record to list
                records.add(callModel);

                // Move to next record
            } while (cursor.moveToNext());
        }
        cursor.close();

        // An offset past the last row gives an empty list.
        return records;
    }

    //get all calls from database
    public List<CallModel> getAllCalls() {
        SQLiteDatabase db = getReadableDatabase();
        List<CallModel> records = new ArrayList<>();
        // With no ORDER BY, rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("select * from " + TABLE_CALL, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Arguments must follow the CallModel constructor's order. GetCallList, getAllCalls
            // and getObjects each repeat this list, so a new column has to be added in all three.
            do {
                //Create record object and attach database values to it

                CallModel callModel = new CallModel(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(CALL_ID))),
                        cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NUMBER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PATH)),
                        cursor.getString(cursor.getColumnIndexOrThrow(RINGPATH)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(CALLTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(FAKEID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(TALKTIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SOUND)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIBRATE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(FLASHLIGHT)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HOMESCREEN)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIASOUNDFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECURRING_MODE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP_CREATED)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PHOTO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(WEEKOFDAY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CALL_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PATH))

                );


                //Add record to list
                records.add(callModel);

                // Move to next record
            } while (cursor.moveToNext());
        }
        cursor.close();

        return records;
    }


    //Delete record from database
    public void deleteCall(long timestampCreated) {
        SQLiteDatabase db = getWritableDatabase();
        // The tab before = is ordinary SQL whitespace; every row carrying that stamp is removed.
        db.delete(TABLE_CALL, COLUMN_TIMESTAMP_CREATED + "\t= ?",
                new String[]{String.valueOf(timestampCreated)});
    }

    //Delete all records from database
    public void deleteTable() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row but keeps the table and its AUTOINCREMENT counter,
        // so later call_id values keep rising from the old maximum.
        db.delete(TABLE_CALL, null, null);
    }

    /**
     * The id argument is compared with datetimeCreated, the stamp AddRule assigns, not with
     * call_id.
     */
    public CallModel get(long id) {

        SQLiteDatabase db = getReadableDatabase();

        String where = COLUMN_TIMESTAMP_CREATED + "=?";
        String whereArgs[] = new String[]{Long.toString(id)};


        // Limit "1" brings back at most one row even if stamps repeat.
        Cursor cursor = db.query(false, TABLE_CALL, new String[]{"*"}, where, whereArgs, null, null, null, "1");
        // Null is returned both when no cursor comes back and when the cursor has no rows.
        if (cursor != null) {
            ArrayList<CallModel> calls = getObjects(cursor);
            cursor.close();

            if (calls.size() > 0) {
                return calls.get(0);
            }
        }
        return null;
    }

    /**
     * Walks every row from the first and leaves the cursor open; both callers close it afterwards.
     */
    private ArrayList<CallModel> getObjects(Cursor cursor) {
        ArrayList<CallModel> records = new ArrayList<CallModel>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //Create record object and attach database values to it
                CallModel callModel = new CallModel(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(CALL_ID))),
                        cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NUMBER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PATH)),
                        cursor.getString(cursor.getColumnIndexOrThrow(RINGPATH)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(CALLTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(FAKEID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGTIME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(TALKTIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SOUND)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIBRATE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(RINGFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(FLASHLIGHT)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HOMESCREEN)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIASOUNDFREQ)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECURRING_MODE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP_CREATED)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PHOTO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(WEEKOFDAY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CALL_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PATH))

                );
                //Add record to list
                records.add(callModel);

                // Move to next record
            } while (cursor.moveToNext());
        }
        return records;
    }

    /**
     * Deletes by call_id, unlike deleteCall, which deletes by creation timestamp.
     */
    public void deleteCallById(int callId) {
        SQLiteDatabase db = getWritableDatabase();
        // Uses the same tab-spaced clause as deleteCall but keyed by call_id; an unknown id
        // deletes nothing.
        db.delete(TABLE_CALL, CALL_ID + "\t= ?",
                new String[]{String.valueOf(callId)});
    }


    /**
     * Returns the row with exactly this call_id, or null when none exists; nothing here compares
     * it with other rows.
     */
    public CallModel getLastCallRecord(int callId) {

        SQLiteDatabase db = getReadableDatabase();

        String where = CALL_ID + "=?";
        // Long.toString widens the int, and the argument text is the same as Integer's would be.
        String whereArgs[] = new String[]{Long.toString(callId)};


        Cursor cursor = db.query(false, TABLE_CALL, new String[]{"*"}, where, whereArgs, null, null, null, "1");
        if (cursor != null) {
            ArrayList<CallModel> calls = getObjects(cursor);
            cursor.close();

            if (calls.size() > 0) {
                return calls.get(0);
            }
        }
        return null;
    }


}
