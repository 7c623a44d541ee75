/*
 * Stand-in for MPAndroidChart, which no registry here serves: only what DetailActivity calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Keeps the bounds, label formatter and text settings that the chart draws with; grid and
 * granularity settings are ignored.
 */
public abstract class AxisBase {

    public float axisMinimum;
    public float axisMaximum;
    public int textColor = 0xFF000000;
    public float textSize = 10f;
    public IAxisValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}
