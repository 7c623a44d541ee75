/*
 * Robolectric tests of ClickEffectImageView's touch handling, run on the add screen's back button.
 * That button's click finishes the activity, so a click shows up as isFinishing. Touches are
 * dispatched as raw motion events, and a colour filter on the drawable marks the pressed look.
 */
package com.garnoTia.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garnoTia.R;
import com.garnoTia.TestDevice;
import com.garnoTia.activities.AddAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickEffectImageViewTest {

    private static void touch(ClickEffectImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets the same down and event time, with x and y in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The back button of the add screen, whose click finishes the screen. */
    private static AddAccountActivity addScreen() throws Exception {
        TestDevice.started();
        return Robolectric.buildActivity(AddAccountActivity.class).setup().get();
    }

    @Test
    public void pressDarkensAndAReleaseInsideClicks() throws Exception {
        AddAccountActivity activity = addScreen();
        ClickEffectImageView back = activity.findViewById(R.id.back);

        // The press sets a colour filter but does not click; the release at the same point inside
        // clears it and clicks.
        touch(back, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull(back.getDrawable().getColorFilter());
        assertFalse(activity.isFinishing());
        touch(back, MotionEvent.ACTION_UP, 10, 10);
        assertNull(back.getDrawable().getColorFilter());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPressDraggedOutsideDoesNotClick() throws Exception {
        AddAccountActivity activity = addScreen();
        ClickEffectImageView back = activity.findViewById(R.id.back);

        touch(back, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving 50 px past the right edge clears the filter. The later release does not click,
        // even though it comes back inside at (10, 10).
        touch(back, MotionEvent.ACTION_MOVE, back.getWidth() + 50, 10);
        assertNull(back.getDrawable().getColorFilter());
        touch(back, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(activity.isFinishing());
    }
}
