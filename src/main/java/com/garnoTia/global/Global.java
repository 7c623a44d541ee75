/*
 * Builds the path on external storage for the app's database file.
 */
package com.garnoTia.global;

import android.os.Environment;

public class Global {
    public static String ROOT_LOCATION = Environment.getExternalStorageDirectory() + "/.zygi.gr";
    public static String DATABASE_LOCATION = ROOT_LOCATION + "/db3.db";

}
