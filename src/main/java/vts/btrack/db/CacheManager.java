/*
 * Stores notifications in a local SQLite database named School, at version 1, in one table,
 * tblNotification. Callers share one instance from getInstance. Each public read or write opens
 * the writable database, runs one query, insert or delete, and closes it before returning.
 * getNotifications turns rows into AlertItem objects, highest id first. A version change drops the
 * table and recreates it empty.
 */
package vts.btrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import vts.btrack.model.AlertItem;

public class CacheManager extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and reused afterwards; later calls ignore the context
     * they pass.
     */
    private static CacheManager instance;
    /**
     * Set by openDatabase and closed by closeDatabase within each public method.
     */
    private SQLiteDatabase database;

    public CacheManager(Context context) {
        super(context, "School", null, 1);
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    private void closeDatabase() {
        this.database.close();
    }

    private void openDatabase() {
        this.database = getWritableDatabase();
    }

    public ArrayList<AlertItem> getNotifications() {
        openDatabase();
        ArrayList<AlertItem> items = new ArrayList<>();
        Cursor resultSet = this.database.query("tblNotification", null, null, null, null, null, "id DESC");
        Log.e("COUNT_DATABASE", resultSet.getCount() + " <<Count");
        // On an empty table the cursor reports isAfterLast right away, so the loop is skipped and
        // an empty list is returned.
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            int id = resultSet.getInt(resultSet.getColumnIndex("id"));
            String vehicleNo = resultSet.getString(resultSet.getColumnIndex("vehicleNumber"));
            String comment = resultSet.getString(resultSet.getColumnIndex("comment"));
            String date = resultSet.getString(resultSet.getColumnIndex("date"));
            String time = resultSet.getString(resultSet.getColumnIndex("time"));
            items.add(new AlertItem(id, vehicleNo, comment, date, time));
            resultSet.moveToNext();
        }
        resultSet.close();
        closeDatabase();
        return items;
    }

    public void addNotification(String vehicleNumber, String comment, String date, String time) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("vehicleNumber", vehicleNumber);
        values.put("comment", comment);
        values.put("date", date);
        values.put("time", time);
        // No id is given, so SQLite assigns one for the INTEGER PRIMARY KEY column.
        this.database.insert("tblNotification", null, values);
        closeDatabase();
    }

    public void deleteNotification(int notificationId) {
        openDatabase();
        // The id goes in as a bound argument for the id=? placeholder.
        this.database.delete("tblNotification", "id=?", new String[]{Integer.toString(notificationId)});
        closeDatabase();
    }

    public void deleteAll() {
        openDatabase();
        // A null where clause deletes every row.
        this.database.delete("tblNotification", null, null);
        closeDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Log.e("DatabaseHelper", "onCreate");
            db.execSQL("CREATE TABLE tblNotification(id INTEGER PRIMARY KEY,vehicleNumber TEXT,comment TEXT,date TEXT,time TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tblNotification");
        onCreate(db);
    }
}
