/*
 * Wraps one SQLite file at the global database path and keeps its single open handle in a field
 * that open sets and close clears. open must run before any read or write: it creates the file if
 * needed and adds the user and data tables when sqlite_master lacks them. Readers run queries
 * filtered by phone number and copy each cursor row into a model object, closing the cursor in
 * finally. Writers fill ContentValues; most failures are printed rather than thrown. User and data
 * rows are linked only by sharing the phone_number text.
 */
package com.garnoTia.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnoTia.global.Global;
import com.garnoTia.model.Data;
import com.garnoTia.model.User;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
    /**
     * SQLite's built-in schema table, queried by name to see whether a table already exists.
     */
    private static final String DATABASE_MASTER_TABLE = "sqlite_master";

    private static final String TABLE_USER_ACCOUNT = "USER_ACCOUNT_INFO";
    private static final String TABLE_DATA = "DATA_INFO";

    /**
     * Column names; idx and phone_number are used in both tables, and the readers look up every
     * column by these names.
     */
    private static String KEY_IDX = "idx";
    private static String KEY_USER_NAME = "username";
    private static String KEY_PHONE_NUMBER = "phone_number";
    private static String KEY_WEIGHT1 = "weight1";
    private static String KEY_WEIGHT2 = "weight2";
    private static String KEY_TEMP1 = "temp1";
    private static String KEY_TEMP2 = "temp2";
    private static String KEY_RH1 = "rh1";
    private static String KEY_RH2 = "rh2";
    private static String KEY_BAT = "bat";
    private static String KEY_SIGNAL = "signal";
    private static String KEY_CREATE_DATE_TIME = "date_time";

    /**
     * idx is autoincrement, so the inserts leave it out and SQLite assigns increasing ids.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER_ACCOUNT + " ("
            + KEY_IDX + " integer primary key autoincrement, "
            + KEY_USER_NAME + " text, "
            + KEY_PHONE_NUMBER + " text);";

    private static final String CREATE_DATA_TABLE = "CREATE TABLE " + TABLE_DATA + " ("
            + KEY_IDX + " integer primary key autoincrement, "
            + KEY_WEIGHT1 + " float, "
            + KEY_WEIGHT2 + " float, "
            + KEY_TEMP1 + " float, "
            + KEY_TEMP2 + " float, "
            + KEY_RH1 + " float, "
            + KEY_RH2 + " float, "
            + KEY_BAT + " float, "
            + KEY_SIGNAL + " float, "
            + KEY_PHONE_NUMBER + " text, "
            + KEY_CREATE_DATE_TIME + " text);";

    /**
     * Null means not open; open does nothing while this is set, so calling it twice reuses the
     * same handle.
     */
    private SQLiteDatabase mMyDB = null;

    public void open() {
        try {
            if (mMyDB == null) {
                mMyDB = SQLiteDatabase.openDatabase(Global.DATABASE_LOCATION, null, SQLiteDatabase.CREATE_IF_NECESSARY);

                // A count of zero means the table is missing, so CREATE runs only on a new file;
                // later opens keep existing tables and rows.
                Cursor userTableCursor = mMyDB.query(true, DATABASE_MASTER_TABLE, new String[]{"name"}, "name='" + TABLE_USER_ACCOUNT + "'",
                        null, null, null, null, null);
                if (userTableCursor.getCount() == 0) {
                    mMyDB.execSQL(CREATE_USER_TABLE);
                }
                userTableCursor.close();

                Cursor dataTableCursor = mMyDB.query(true, DATABASE_MASTER_TABLE, new String[]{"name"}, "name='" + TABLE_DATA + "'",
                        null, null, null, null, null);
                if (dataTableCursor.getCount() == 0) {
                    mMyDB.execSQL(CREATE_DATA_TABLE);
                }
                dataTableCursor.close();
            }

        } catch (Exception e) {
            // Errors are printed and not rethrown, so a caller cannot tell from open whether the
            // database is usable.
            e.printStackTrace();
        }
    }

    public void close() {
        // Requires a prior open because it dereferences the handle; nulling it lets a later open
        // reopen the file.
        mMyDB.close();
        mMyDB = null;
    }

    /**
     * Returns at most the 15 newest rows for the number, newest first by idx. For example, with
     * idx 1 to 20 stored it returns 20 down to 6. The list is empty when nothing matches.
     */
    public List<Data> getDataList(String phoneNumber) {
        String sql = " SELECT\t" + "*" +
                "  FROM\t\t" + TABLE_DATA + " WHERE " + KEY_PHONE_NUMBER + " = ? order by " + KEY_IDX + " desc limit 15";

        Cursor cursor = null;
        cursor = mMyDB.rawQuery(sql, new String[]{String.valueOf(phoneNumber)});
        List<Data> list = new ArrayList<>();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The loop runs once per row from moveToFirst. Advancing before add is harmless
                // because the row was already copied into info.
                for (int i = 0; i < cursor.getCount(); i++) {

                    Data info = new Data();
                    info.id = cursor.getInt(cursor.getColumnIndex(KEY_IDX));
                    info.phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
                    info.weight1 = cursor.getFloat(cursor.getColumnIndex(KEY_WEIGHT1));
                    info.weight2 = cursor.getFloat(cursor.getColumnIndex(KEY_WEIGHT2));
                    info.temp1 = cursor.getFloat(cursor.getColumnIndex(KEY_TEMP1));
                    info.temp2 = cursor.getFloat(cursor.getColumnIndex(KEY_TEMP2));
                    info.rh1 = cursor.getFloat(cursor.getColumnIndex(KEY_RH1));
                    info.rh2 = cursor.getFloat(cursor.getColumnIndex(KEY_RH2));
                    info.bat = cursor.getFloat(cursor.getColumnIndex(KEY_BAT));
                    info.signal = cursor.getFloat(cursor.getColumnIndex(KEY_SIGNAL));
                    info.createDate = cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE_TIME));
                    // Replaces a null date with an empty string so callers can use createDate
                    // without null checks.
                    if (info.createDate == null) {
                        info.createDate = "";
                    }

                    cursor.moveToNext();
                    list.add(info);
                }
            }
        } catch (Exception e) {
            // A failure in the middle of the loop returns the rows copied so far, not an error.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Uses the same row mapping as getDataList but returns every matching row with no limit. With
     * no ORDER BY, the row order is whatever SQLite yields.
     */
    public List<Data> getAllDataList(String phoneNumber) {
        String sql = " SELECT\t" + "*" +
                "  FROM\t\t" + TABLE_DATA + " WHERE " + KEY_PHONE_NUMBER + " = ?";

        Cursor cursor = null;
        cursor = mMyDB.rawQuery(sql, new String[]{String.valueOf(phoneNumber)});
        List<Data> list = new ArrayList<>();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {

                    Data info = new Data();
                    info.id = cursor.getInt(cursor.getColumnIndex(KEY_IDX));
                    info.phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
                    info.weight1 = cursor.getFloat(cursor.getColumnIndex(KEY_WEIGHT1));
                    info.weight2 = cursor.getFloat(cursor.getColumnIndex(KEY_WEIGHT2));
                    info.temp1 = cursor.getFloat(cursor.getColumnIndex(KEY_TEMP1));
                    info.temp2 = cursor.getFloat(cursor.getColumnIndex(KEY_TEMP2));
                    info.rh1 = cursor.getFloat(cursor.getColumnIndex(KEY_RH1));
                    info.rh2 = cursor.getFloat(cursor.getColumnIndex(KEY_RH2));
                    info.bat = cursor.getFloat(cursor.getColumnIndex(KEY_BAT));
                    info.signal = cursor.getFloat(cursor.getColumnIndex(KEY_SIGNAL));
                    info.createDate = cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE_TIME));
                    if (info.createDate == null) {
                        info.createDate = "";
                    }

                    cursor.moveToNext();
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * insert returns a row id, or -1 on failure without throwing; that result is discarded here.
     */
    public void insertData(Data data) {
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_PHONE_NUMBER, data.phoneNumber);
            values.put(KEY_WEIGHT1, data.weight1);
            values.put(KEY_WEIGHT2, data.weight2);
            values.put(KEY_TEMP1, data.temp1);
            values.put(KEY_TEMP2, data.temp2);
            values.put(KEY_RH1, data.rh1);
            values.put(KEY_RH2, data.rh2);
            values.put(KEY_BAT, data.bat);
            values.put(KEY_SIGNAL, data.signal);
            values.put(KEY_CREATE_DATE_TIME, data.createDate);
            mMyDB.insert(TABLE_DATA, null, values);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads every user with no filter and no ORDER BY; an empty table gives an empty list.
     */
    public List<User> getUserList() {
        String sql = " SELECT\t" + "*" +
                "  FROM\t\t" + TABLE_USER_ACCOUNT;

        Cursor cursor = null;
        cursor = mMyDB.rawQuery(sql, null);
        List<User> list = new ArrayList<>();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {

                    User info = new User();
                    info.id = cursor.getInt(cursor.getColumnIndex(KEY_IDX));
                    info.phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
                    info.userName = cursor.getString(cursor.getColumnIndex(KEY_USER_NAME));

                    cursor.moveToNext();
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Does no duplicate check of its own; AddAccountActivity calls isExistUser first.
     */
    public void insertUser(User user) {
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_PHONE_NUMBER, user.phoneNumber);
            values.put(KEY_USER_NAME, user.userName);
            mMyDB.insert(TABLE_USER_ACCOUNT, null, values);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True when at least one user row has exactly this phone text, so differently formatted forms
     * of a number count as different users.
     */
    public boolean isExistUser(String phoneNumber) {
        String sql = " SELECT\t" + "*" +
                "  FROM\t\t" + TABLE_USER_ACCOUNT + " WHERE " + KEY_PHONE_NUMBER + " = ?";

        Cursor cursor = null;
        cursor = mMyDB.rawQuery(sql, new String[]{String.valueOf(phoneNumber)});
        boolean bReturnValue = false;

        try {
            if (cursor != null && cursor.getCount() > 0) {
                bReturnValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return bReturnValue;
    }

    public void removeUser(User user) {
        // Deletes every user row with that phone number. Rows in the data table that share the
        // number are left in place.
        mMyDB.delete(TABLE_USER_ACCOUNT, KEY_PHONE_NUMBER + " = ?", new String[]{String.valueOf(user.phoneNumber)});
    }
}
