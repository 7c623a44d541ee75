/*
 * Stand-in for MPAndroidChart, which no registry here serves: only what DetailActivity calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }

    public void setDrawZeroLine(boolean enabled) {
    }
}
