/*
 * Stand-in for MPAndroidChart, which no registry here serves: only what DetailActivity calls.
 * It is no chart renderer: it draws each data set as a plain polyline between the left axis's
 * minimum and maximum, with x labels from the x axis's value formatter. Touch, drag, pinch,
 * legend and animation settings are ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * This only redraws, whereas MPAndroidChart animates the line in along x over the given
     * milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * Ignored, as are the other empty setters below; in MPAndroidChart, turning touch off disables
     * every gesture on the chart.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the stub draws nothing, while MPAndroidChart draws its no-data text.
        if (data == null)
            return;
        float density = getResources().getDisplayMetrics().density;
        float textSize = xAxis.textSize * density;
        float left = 56 * density, right = getWidth() - 16 * density;
        float top = 24 * density, bottom = getHeight() - textSize - 16 * density;
        // The left axis's bounds are used as set, and are zero when never set; MPAndroidChart
        // computes them from the data unless they are set explicitly.
        float range = axisLeft.axisMaximum - axisLeft.axisMinimum;

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(axisLeft.textColor);
        canvas.drawText(String.format("%.2f", axisLeft.axisMaximum), 0, top, textPaint);
        canvas.drawText(String.format("%.2f", axisLeft.axisMinimum), 0, bottom, textPaint);

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.entries;
            if (entries.isEmpty())
                continue;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(set.color);
            canvas.drawText(set.label, left, textSize, textPaint);

            float firstX = entries.get(0).getX();
            float spanX = entries.get(entries.size() - 1).getX() - firstX;
            float[] xs = new float[entries.size()];
            float[] ys = new float[entries.size()];
            Path path = new Path();
            float labelEnd = Float.NEGATIVE_INFINITY;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(xAxis.textColor);
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                xs[i] = spanX == 0 ? (left + right) / 2 : left + (right - left) * (e.getX() - firstX) / spanX;
                ys[i] = range == 0 ? (top + bottom) / 2
                        : bottom - (bottom - top) * (e.getY() - axisLeft.axisMinimum) / range;
                if (i == 0)
                    path.moveTo(xs[i], ys[i]);
                else
                    path.lineTo(xs[i], ys[i]);

                // A label is skipped where it would overlap the one before it.
                String label = xAxis.valueFormatter == null ? String.valueOf(e.getX())
                        : xAxis.valueFormatter.getFormattedValue(e.getX(), xAxis);
                float half = textPaint.measureText(label) / 2;
                if (xs[i] - half > labelEnd) {
                    canvas.drawText(label, xs[i], getHeight() - 8 * density, textPaint);
                    labelEnd = xs[i] + half + 4 * density;
                }
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.color);
            linePaint.setStrokeWidth(set.lineWidth * density);
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.circleColor);
            for (int i = 0; i < xs.length; i++) {
                canvas.drawCircle(xs[i], ys[i], set.circleRadius * density, linePaint);
            }
        }
    }
}
