/*
 * Robolectric tests of the launcher list. Each test starts on a fresh device without the app's
 * folder and launches the activity the manifest resolves as launcher. Accounts and readings are
 * seeded directly through TestDevice, and the tests check the list rows, the intents the gestures
 * start, and the database afterwards. Only a launch makes the folder, so tests that seed data
 * launch once before seeding and again to see the rows.
 */
package com.garnoTia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garnoTia.R;
import com.garnoTia.TestDevice;
import com.garnoTia.global.Global;
import com.garnoTia.helper.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.fresh();
    }

    /** Starts the activity that the manifest names as launcher, as the phone does. */
    private MainActivity launch() throws Exception {
        // The launcher is resolved through the package manager, so if the manifest named another
        // launcher the cast to MainActivity would fail.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, main).setup().get();
    }

    private static String row(MainActivity activity, int position) {
        // Each row is the adapter's string "name\nnumber".
        return (String) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(position);
    }

    private static int rows(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount();
    }

    @Test
    public void firstStartMakesTheFolderAndListsTheAccounts() throws Exception {
        // The first launch on a fresh device shows an empty list and leaves the folder in place.
        // The second launch, after seeding, lists both accounts in the order they were stored.
        assertEquals(0, rows(launch()));
        assertTrue(new File(Global.ROOT_LOCATION).isDirectory());

        TestDevice.storeUser("North", "111");
        TestDevice.storeUser("South", "222");
        MainActivity activity = launch();
        assertEquals(2, rows(activity));
        assertEquals("North\n111", row(activity, 0));
        assertEquals("South\n222", row(activity, 1));
    }

    @Test
    public void addButtonAddsAnAccountToTheList() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.add).performClick();
        // The add screen is built from the very intent MainActivity started for a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.editUserName)).setText("East");
        ((EditText) add.findViewById(R.id.editPhoneNumber)).setText("333");
        add.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Handing RESULT_OK back calls onActivityResult with the add request code, which reloads
        // the list from the database.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(1, rows(activity));
        assertEquals("East\n333", row(activity, 0));
    }

    @Test
    public void tapOpensTheAccountsReadings() throws Exception {
        launch();
        TestDevice.storeUser("North", "111");
        TestDevice.storeUser("South", "222");
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // Position 1 is the second row, South, so the extras must carry South's name and number.
        list.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("South", started.getStringExtra("user_name"));
        assertEquals("222", started.getStringExtra("phone_number"));
    }

    @Test
    public void longPressRemovesOnlyThatAccountAndKeepsItsReadings() throws Exception {
        launch();
        TestDevice.storeUser("North", "111");
        TestDevice.storeUser("South", "222");
        TestDevice.storeReading("111", 12.5f, "01/02 10:00");
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // The listener is called directly with position 0 (North) and a null view, which works
        // because the listener uses only the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

        assertEquals(1, rows(activity));
        assertEquals("South\n222", row(activity, 0));
        DbHelper db = new DbHelper();
        db.open();
        assertEquals(1, db.getUserList().size());
        // Only the account row is removed; the reading stored under 111 is still there.
        assertEquals(1, db.getDataList("111").size());
        db.close();
    }
}
