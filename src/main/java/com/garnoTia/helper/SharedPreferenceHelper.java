/*
 * Keeps one process-wide helper over a private preferences file that records whether the first
 * load has happened. load must run once with a context; getInstance returns null until then, and
 * later load calls ignore their context. getFirstLoad reads true until setFirstLoad writes false
 * synchronously with commit.
 */
package com.garnoTia.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    private static SharedPreferenceHelper engine;
    private static String PREFERENCE_NAME = "_zygi.gr_";
    Context mContext;
    private SharedPreferences mPref;

    public static SharedPreferenceHelper getInstance() {
        return engine;
    }

    public static SharedPreferenceHelper load(Context context) {
        if (engine == null) {
            engine = new SharedPreferenceHelper(context);
        }
        return engine;
    }

    public SharedPreferenceHelper(Context context) {
        mContext = context;
        mPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getFirstLoad() {
        return mPref.getBoolean("FirstLoad", true);
    }

    public void setFirstLoad() {
        mPref.edit().putBoolean("FirstLoad", false).commit();
    }
}
