/*
 * Stand-in for MPAndroidChart, which no registry here serves: only what DetailActivity calls.
 */
package com.github.mikephil.charting.components;

public class Description {

    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
