package com.garnoTia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * On true the view takes the focus and the soft keyboard comes up for it; on false the
     * keyboard is hidden.
     */
    public static void showKeyboard(Activity activity, View view, boolean bShow) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bShow) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the number in the text, or 0 when the text is not a number.
     */
    public static float getFloat(String strValue) {
        try {
            return Float.parseFloat(strValue.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
