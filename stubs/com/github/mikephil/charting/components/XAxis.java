/*
 * Stand-in for MPAndroidChart, which no registry here serves: only what DetailActivity calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
