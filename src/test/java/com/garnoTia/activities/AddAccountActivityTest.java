/*
 * Robolectric tests of the add-account screen on a started test device. Each test fills the
 * screen's two fields and presses a button. It then checks the field errors, whether the screen
 * finishes and with what result, and what was stored, as read back through DbHelper.
 */
package com.garnoTia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garnoTia.R;
import com.garnoTia.TestDevice;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {

    AddAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.started();
        activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
    }

    /**
     * Both errors are cleared before the click, so each assertion sees only the error raised by
     * this submit rather than one left from an earlier submit.
     */
    private void submit(String userName, String phoneNumber) {
        activity.mEditUserName.setText(userName);
        activity.mEditPhoneNumber.setText(phoneNumber);
        activity.mEditUserName.setError(null);
        activity.mEditPhoneNumber.setError(null);
        activity.findViewById(R.id.ok).performClick();
    }

    private static List<User> users() {
        DbHelper db = new DbHelper();
        db.open();
        List<User> users = db.getUserList();
        db.close();
        return users;
    }

    /**
     * Three submits are refused: an empty name, an empty number, and "111", which North already
     * holds. Afterwards the database still holds only North and the screen stays open.
     */
    @Test
    public void emptyFieldsAndATakenPhoneAreRefused() {
        TestDevice.storeUser("North", "111");

        submit("", "222");
        assertEquals("Please input User Name.", activity.mEditUserName.getError().toString());
        assertNull(activity.mEditPhoneNumber.getError());

        submit("South", "");
        assertEquals("Please input Phone Number.", activity.mEditPhoneNumber.getError().toString());

        submit("South", "111");
        assertEquals("The User with this phone has already exist.", activity.mEditPhoneNumber.getError().toString());

        assertEquals(1, users().size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Back is pressed with both fields filled, yet the screen finishes with RESULT_CANCELED and
     * nothing is stored.
     */
    @Test
    public void backStoresNothing() {
        activity.mEditUserName.setText("North");
        activity.mEditPhoneNumber.setText("111");
        activity.findViewById(R.id.back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(0, users().size());
    }
}
