/*
 * Image view that tints its drawable while pressed and performs a click only if the finger is
 * lifted without having left the view. onTouchEvent keeps rect and m_bOutOf across the events of
 * one gesture. ACTION_DOWN must come first, because it creates rect and resets the flag.
 */
package com.garnoTia.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ClickEffectImageView extends AppCompatImageView {

    private Rect rect;
    boolean m_bOutOf = false;

    public ClickEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getDrawable().setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
                // rect is in parent coordinates, so move points are shifted by getLeft and getTop.
                // For example, with left 100, an x of 30 is tested as 130.
                rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
                m_bOutOf = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After leaving the bounds once, later moves are not consumed. The tint stays
                // cleared even if the finger comes back.
                if (m_bOutOf)
                    return false;
                if (!rect.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    getDrawable().clearColorFilter();
                    invalidate();
                    m_bOutOf = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                getDrawable().clearColorFilter();
                invalidate();
                // No click fires once the gesture has left the view. The tint is still cleared.
                if (!m_bOutOf)
                    performClick();
                break;

            case MotionEvent.ACTION_CANCEL:
                getDrawable().clearColorFilter();
                invalidate();
                break;
            default:
                // Other actions are reported as unhandled.
                return false;
        }
        return true;
    }
}
