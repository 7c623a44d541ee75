package com.garnoTia;

import android.os.Environment;

import com.garnoTia.global.Global;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.helper.SharedPreferenceHelper;
import com.garnoTia.model.Data;
import com.garnoTia.model.User;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app's statics outlive one test of a Robolectric run, while each test gets fresh external
 * storage and preferences: this points them at the current test's device, as on a fresh phone.
 */
public class TestDevice {

    public static void fresh() throws Exception {
        Global.ROOT_LOCATION = Environment.getExternalStorageDirectory() + "/.zygi.gr";
        Global.DATABASE_LOCATION = Global.ROOT_LOCATION + "/db3.db";
        Field engine = SharedPreferenceHelper.class.getDeclaredField("engine");
        engine.setAccessible(true);
        engine.set(null, null);
    }

    /** A fresh device on which the app has made its folder, so the database opens. */
    public static void started() throws Exception {
        fresh();
        new File(Global.ROOT_LOCATION).mkdirs();
    }

    public static void storeUser(String userName, String phoneNumber) {
        User user = new User();
        user.userName = userName;
        user.phoneNumber = phoneNumber;
        DbHelper db = new DbHelper();
        db.open();
        db.insertUser(user);
        db.close();
    }

    public static void storeReading(String phoneNumber, float weight1, String createDate) {
        Data data = new Data();
        data.phoneNumber = phoneNumber;
        data.weight1 = weight1;
        data.createDate = createDate;
        DbHelper db = new DbHelper();
        db.open();
        db.insertData(data);
        db.close();
    }
}
