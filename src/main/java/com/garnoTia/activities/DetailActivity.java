/*
 * Shows the stored sensor records for one phone number as eight line charts and exports them to an
 * .xls spreadsheet. onCreate reads the phone number from the launching intent, loads that number's
 * records through DbHelper into the shared dataList and sorts them by id. Only when records exist
 * does it build each chart: an init method scans one field for its minimum and maximum, calls its
 * set...Data method to plot that field against list position, and then pads both y axes around
 * that range. The export button opens a save dialog, whose onFileSelected callback queries
 * DbHelper again and writes one spreadsheet row per record.
 */
package com.garnoTia.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.rustamg.filedialogs.FileDialog;
import com.rustamg.filedialogs.SaveFileDialog;
import com.garnoTia.R;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.model.Data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Activity that owns the charts and also acts as the save dialog's listener, so the dialog hands
 * the chosen file straight back to onFileSelected.
 */
public class DetailActivity extends AppCompatActivity implements FileDialog.OnFileSelectedListener {

    /**
     * Chart views for the first channel of weight, temperature and relative humidity. They are
     * bound in onCreate and filled only by their init methods.
     */
    LineChart mWeight1Chart;
    LineChart mTemperature1Chart;
    LineChart mRH1Chart;

    /**
     * Same three quantities for the second channel; each chart reads a separate field (weight2,
     * temp2, rh2) of the same records.
     */
    LineChart mWeight2Chart;
    LineChart mTemperature2Chart;
    LineChart mRH2Chart;

    /**
     * Battery and signal charts, built by the same steps as the other six and differing only in
     * the field read and the right axis colour.
     */
    LineChart mBatteryChart;
    LineChart mSignalChart;


    String userName;
    /**
     * Key passed to DbHelper for both the on-screen query and the export query. It comes from the
     * "phone_number" extra and stays null when getIntent returns null.
     */
    String phoneNumber;

    /**
     * Records behind every chart, shared by the init methods, the set...Data methods and every
     * axis label formatter. onCreate replaces this empty list with the query result, so the charts
     * only ever show what was loaded at creation.
     */
    List<Data> dataList = new ArrayList<>();

    /**
     * Reads the extras, loads and sorts the records, binds the views and wires the back and export
     * buttons. The charts are built only when at least one record came back, because each init
     * method seeds its range from dataList.get(0), which would throw on an empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Intent intent = getIntent();
        if(intent != null){
            userName = intent.getStringExtra("user_name");
            phoneNumber = intent.getStringExtra("phone_number");
        }

        // The helper is opened for a single query and closed right away. onFileSelected repeats
        // the same open, query, close pattern with its own DbHelper instance.
        DbHelper dbHelper = new DbHelper();
        dbHelper.open();
        dataList = dbHelper.getDataList(phoneNumber);
        dbHelper.close();

        // The chart x values are list positions and the axis labels read createDate back by that
        // position, so sorting must happen before any chart is built. The autoincrement id orders
        // the records as they arrived, oldest first.
        Collections.sort(dataList, new Comparator<Data>(){

            // Integer.compare returns the sign without subtracting, so widely separated ids cannot
            // overflow. Equal ids compare as 0, and because Collections.sort is stable, such
            // records keep the order the query returned.
            @Override
            public int compare(Data o1, Data o2) {
                return Integer.compare(o1.id, o2.id);
            }
        });

        // Finishing returns to whatever screen started this activity; nothing is saved on the way
        // out.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.finish();
            }
        });

        mWeight1Chart = findViewById(R.id.weight1_chart);
        mTemperature1Chart = findViewById(R.id.temp1_chart);
        mRH1Chart = findViewById(R.id.rh1_chart);

        mWeight2Chart = findViewById(R.id.weight2_chart);
        mTemperature2Chart = findViewById(R.id.temp2_chart);
        mRH2Chart = findViewById(R.id.rh2_chart);

        mBatteryChart = findViewById(R.id.bat_chart);
        mSignalChart = findViewById(R.id.signal_chart);

        // With no records, every chart view is left without data and none of the eight init
        // methods runs.
        if(dataList.size() > 0){
            initWeight1Chart();
            initTemp1Chart();
            initRH1Chart();

            initWeight2Chart();
            initTemp2Chart();
            initRH2Chart();

            initBatChart();
            initSignalChart();
        }

        // Export does not write directly. It only opens the save dialog, and the workbook is built
        // later in onFileSelected once the user has picked a path.
        findViewById(R.id.export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.showFileDialog(new SaveFileDialog(),
                        SaveFileDialog.class.getName());
            }
        });
    }

    /**
     * Shows a file dialog restricted to ".xls", with a no-title style, under the given fragment
     * tag so the fragment manager can find it again.
     */
    private void showFileDialog(final FileDialog dialog, String tag) {
        Bundle args = new Bundle();
        dialog.setArguments(args);

        // The extension is put into the same Bundle instance already passed to setArguments, so it
        // still reaches the dialog even though it is added after that call.
        args.putString("extension", ".xls");
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //Weight
    public void initWeight1Chart(){
        // Configures the weight1 chart. The scan starts from the first record, so dataList must
        // hold at least one entry. The resulting range later sets both y axes, and the chart data
        // is attached midway through, before legend and axis setup.
        float maxW = dataList.get(0).weight1;
        float minW = dataList.get(0).weight1;

        // Starting at index 1 is enough because index 0 already seeded both maxW and minW. A
        // single record leaves maxW equal to minW.
        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).weight1)
                maxW = dataList.get(i).weight1;
            if(minW > dataList.get(i).weight1)
                minW = dataList.get(i).weight1;
        }


        // Turning the description off removes the chart's description label, leaving the legend as
        // the only caption.
        mWeight1Chart.getDescription().setEnabled(false);

        mWeight1Chart.setTouchEnabled(true);
        mWeight1Chart.setDragDecelerationFrictionCoef(0.9f);
        mWeight1Chart.setDragEnabled(true);
        mWeight1Chart.setScaleEnabled(true);
        mWeight1Chart.setDrawGridBackground(false);
        mWeight1Chart.setHighlightPerDragEnabled(true);
        mWeight1Chart.setPinchZoom(true);
        mWeight1Chart.setBackgroundColor(Color.WHITE);

        // setWeight1Data clears the chart and attaches a fresh LineData. The legend and axis
        // settings that follow are applied after the data is in place.
        setWeight1Data();
        // Animates the line drawing along the x axis over 300 milliseconds.
        mWeight1Chart.animateX(300);

        Legend l = mWeight1Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mWeight1Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Entries use list position as x, so the formatter turns an axis value back into a
        // position and shows that record's createDate. A tick at 2.7 truncates to index 2 and
        // shows the third record's date, and -0.5 truncates to 0. A tick at -1 or at
        // dataList.size() throws; the exception is caught and printed, and the label is empty.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mWeight1Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The axis is widened on each side by a tenth of the value range. For weights from 10 to
        // 20 the range is 10, the padding 1, and the axis runs from 9 to 21.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        // The right axis gets the same bounds as the left, so both sides read the same scale, but
        // only the left axis draws grid lines.
        YAxis rightAxis = mWeight1Chart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Same build as initWeight1Chart, but over weight2 and mWeight2Chart. Its right axis text is
     * red as well, so the two weight charts look alike.
     */
    public void initWeight2Chart(){
        float maxW = dataList.get(0).weight2;
        float minW = dataList.get(0).weight2;

        // The range is found independently of weight1, so the two weight charts can end up with
        // different y scales.
        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).weight2)
                maxW = dataList.get(i).weight2;
            if(minW > dataList.get(i).weight2)
                minW = dataList.get(i).weight2;
        }


        mWeight2Chart.getDescription().setEnabled(false);

        mWeight2Chart.setTouchEnabled(true);
        mWeight2Chart.setDragDecelerationFrictionCoef(0.9f);
        mWeight2Chart.setDragEnabled(true);
        mWeight2Chart.setScaleEnabled(true);
        mWeight2Chart.setDrawGridBackground(false);
        mWeight2Chart.setHighlightPerDragEnabled(true);
        mWeight2Chart.setPinchZoom(true);
        mWeight2Chart.setBackgroundColor(Color.WHITE);

        // setWeight2Data must run before the axis bounds below are set, because it clears the
        // chart.
        setWeight2Data();
        mWeight2Chart.animateX(300);

        Legend l = mWeight2Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mWeight2Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Each chart gets its own formatter instance, but all of them read the shared dataList, so
        // every chart labels the same x position with the same date.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mWeight2Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Example with small values: weight2 from 0.5 to 1.5 gives a range of 1.0 and padding of
        // 0.1, so the axis spans 0.4 to 1.6.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mWeight2Chart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    //Temperature
    public void initTemp1Chart(){
        // Builds the temp1 chart with the same steps as the weight charts; only the field read and
        // the blue right axis text differ.
        float maxW = dataList.get(0).temp1;
        float minW = dataList.get(0).temp1;

        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).temp1)
                maxW = dataList.get(i).temp1;
            if(minW > dataList.get(i).temp1)
                minW = dataList.get(i).temp1;
        }

        mTemperature1Chart.getDescription().setEnabled(false);

        mTemperature1Chart.setTouchEnabled(true);
        mTemperature1Chart.setDragDecelerationFrictionCoef(0.9f);
        mTemperature1Chart.setDragEnabled(true);
        mTemperature1Chart.setScaleEnabled(true);
        mTemperature1Chart.setDrawGridBackground(false);
        mTemperature1Chart.setHighlightPerDragEnabled(true);
        mTemperature1Chart.setPinchZoom(true);
        mTemperature1Chart.setBackgroundColor(Color.WHITE);


        // setTemp1Data plots temp1 against list position; it clears mTemperature1Chart before
        // attaching the new data.
        setTemp1Data();
        mTemperature1Chart.animateX(300);

        Legend l = mTemperature1Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mTemperature1Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    // The cast truncates toward zero, so any tick between -1 and 1 (exclusive)
                    // maps to the first record.
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mTemperature1Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Negative readings pad the same way: temp1 from -5 to 15 gives a range of 20, padding 2,
        // and an axis from -7 to 17.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mTemperature1Chart.getAxisRight();
        // Blue right axis text marks the temperature charts, while the left axis stays holo blue
        // like every other chart.
        rightAxis.setTextColor(Color.BLUE);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Same as initTemp1Chart but over temp2 and mTemperature2Chart, with its own independently
     * computed range.
     */
    public void initTemp2Chart(){
        float maxW = dataList.get(0).temp2;
        float minW = dataList.get(0).temp2;

        // A list where every temp2 is equal, say 21 and 21, gives zero padding, so both axis
        // bounds come out as 21.
        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).temp2)
                maxW = dataList.get(i).temp2;
            if(minW > dataList.get(i).temp2)
                minW = dataList.get(i).temp2;
        }

        mTemperature2Chart.getDescription().setEnabled(false);

        mTemperature2Chart.setTouchEnabled(true);
        mTemperature2Chart.setDragDecelerationFrictionCoef(0.9f);
        mTemperature2Chart.setDragEnabled(true);
        mTemperature2Chart.setScaleEnabled(true);
        mTemperature2Chart.setDrawGridBackground(false);
        mTemperature2Chart.setHighlightPerDragEnabled(true);
        mTemperature2Chart.setPinchZoom(true);
        mTemperature2Chart.setBackgroundColor(Color.WHITE);


        // setTemp2Data fills the chart with one entry per record, in the same sorted order the
        // labels use.
        setTemp2Data();
        mTemperature2Chart.animateX(300);

        Legend l = mTemperature2Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mTemperature2Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    // Labels are looked up at draw time, so they follow whatever dataList holds
                    // when the chart is drawn.
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mTemperature2Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mTemperature2Chart.getAxisRight();
        rightAxis.setTextColor(Color.BLUE);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    //RH
    public void initRH1Chart(){
        // Builds the rh1 chart with the shared steps; its right axis text is green.
        float maxW = dataList.get(0).rh1;
        float minW = dataList.get(0).rh1;

        // The range comes only from the stored values; nothing here clamps humidity to 0 to 100.
        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).rh1)
                maxW = dataList.get(i).rh1;
            if(minW > dataList.get(i).rh1)
                minW = dataList.get(i).rh1;
        }

        mRH1Chart.getDescription().setEnabled(false);

        mRH1Chart.setTouchEnabled(true);
        mRH1Chart.setDragDecelerationFrictionCoef(0.9f);
        mRH1Chart.setDragEnabled(true);
        mRH1Chart.setScaleEnabled(true);
        mRH1Chart.setDrawGridBackground(false);
        mRH1Chart.setHighlightPerDragEnabled(true);
        mRH1Chart.setPinchZoom(true);
        mRH1Chart.setBackgroundColor(Color.WHITE);

        // setRH1Data attaches the rh1 line before the axes are bounded to the range found above.
        setRH1Data();
        mRH1Chart.animateX(300);

        Legend l = mRH1Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mRH1Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mRH1Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Because nothing clamps the bounds, rh1 from 5 to 95 gives padding of 9 and an axis from
        // -4 to 104; from 40 to 90 it gives 35 to 95.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mRH1Chart.getAxisRight();
        rightAxis.setTextColor(Color.GREEN);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Same as initRH1Chart but over rh2 and mRH2Chart, also with green right axis text.
     */
    public void initRH2Chart(){
        float maxW = dataList.get(0).rh2;
        float minW = dataList.get(0).rh2;

        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).rh2)
                maxW = dataList.get(i).rh2;
            if(minW > dataList.get(i).rh2)
                minW = dataList.get(i).rh2;
        }

        mRH2Chart.getDescription().setEnabled(false);

        mRH2Chart.setTouchEnabled(true);
        mRH2Chart.setDragDecelerationFrictionCoef(0.9f);
        mRH2Chart.setDragEnabled(true);
        mRH2Chart.setScaleEnabled(true);
        mRH2Chart.setDrawGridBackground(false);
        mRH2Chart.setHighlightPerDragEnabled(true);
        mRH2Chart.setPinchZoom(true);
        mRH2Chart.setBackgroundColor(Color.WHITE);

        // setRH2Data plots rh2 against list position in the sorted order.
        setRH2Data();
        mRH2Chart.animateX(300);

        Legend l = mRH2Chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mRH2Chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mRH2Chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Like the other charts, both bounds depend on the gap between the extremes, so one
        // outlying reading widens the whole axis.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mRH2Chart.getAxisRight();
        rightAxis.setTextColor(Color.GREEN);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    //Battery and Signal
    public void initBatChart(){
        // Builds the battery chart from the bat field with the shared steps; its right axis text
        // is cyan.
        float maxW = dataList.get(0).bat;
        float minW = dataList.get(0).bat;

        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).bat)
                maxW = dataList.get(i).bat;
            if(minW > dataList.get(i).bat)
                minW = dataList.get(i).bat;
        }

        mBatteryChart.getDescription().setEnabled(false);

        mBatteryChart.setTouchEnabled(true);
        mBatteryChart.setDragDecelerationFrictionCoef(0.9f);
        mBatteryChart.setDragEnabled(true);
        mBatteryChart.setScaleEnabled(true);
        mBatteryChart.setDrawGridBackground(false);
        mBatteryChart.setHighlightPerDragEnabled(true);
        mBatteryChart.setPinchZoom(true);
        mBatteryChart.setBackgroundColor(Color.WHITE);

        // setBatteryData must run before the axis bounds below, because it clears mBatteryChart.
        setBatteryData();
        mBatteryChart.animateX(300);

        Legend l = mBatteryChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mBatteryChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mBatteryChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Example: bat from 60 to 100 gives padding of 4 and an axis from 56 to 104.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mBatteryChart.getAxisRight();
        rightAxis.setTextColor(Color.CYAN);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Builds the signal chart from the signal field with the shared steps; its right axis text is
     * magenta.
     */
    public void initSignalChart(){
        float maxW = dataList.get(0).signal;
        float minW = dataList.get(0).signal;

        for (int i = 1; i < dataList.size(); i++) {
            if(maxW < dataList.get(i).signal)
                maxW = dataList.get(i).signal;
            if(minW > dataList.get(i).signal)
                minW = dataList.get(i).signal;
        }

        mSignalChart.getDescription().setEnabled(false);

        mSignalChart.setTouchEnabled(true);
        mSignalChart.setDragDecelerationFrictionCoef(0.9f);
        mSignalChart.setDragEnabled(true);
        mSignalChart.setScaleEnabled(true);
        mSignalChart.setDrawGridBackground(false);
        mSignalChart.setHighlightPerDragEnabled(true);
        mSignalChart.setPinchZoom(true);
        mSignalChart.setBackgroundColor(Color.WHITE);

        // setSignalData plots signal against list position; the formatter below maps those
        // positions back to dates.
        setSignalData();
        mSignalChart.animateX(300);

        Legend l = mSignalChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mSignalChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                String time="";
                try {
                    time = dataList.get((int)v).createDate;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return  time;
            }
        });

        YAxis leftAxis = mSignalChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // An all-negative range pads the same way: signal from -90 to -60 gives padding of 3 and
        // an axis from -93 to -57.
        leftAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        leftAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mSignalChart.getAxisRight();
        rightAxis.setTextColor(Color.MAGENTA);
        rightAxis.setAxisMaximum(maxW + (maxW - minW)/10.0f);
        rightAxis.setAxisMinimum(minW - (maxW - minW)/10.0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Builds one Entry per record, with x = list index and y = weight1, so the first record sits
     * at x 0 and the last at size() - 1. After the sort in onCreate, that means ascending id.
     */
    public void setWeight1Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).weight1;
            values1.add(new Entry(i, val1));
        }

        LineDataSet set1;

        // The name "Weight1" is what the legend shows. Binding to the left axis ties this line to
        // the bounds initWeight1Chart sets on that axis.
        set1 = new LineDataSet(values1, "Weight1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        // A transparent value colour hides the number printed beside each point, while the line
        // and circles still draw.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mWeight1Chart.clear();
        mWeight1Chart.setData(data);
    }

    /**
     * Same as setWeight1Data but reads weight2 and names the set "Weight2". It is called only from
     * initWeight2Chart.
     */
    public void setWeight2Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).weight2;
            values1.add(new Entry(i, val1));
        }

        LineDataSet set1;

        set1 = new LineDataSet(values1, "Weight2");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mWeight2Chart.clear();
        mWeight2Chart.setData(data);
    }

    /**
     * Reads temp1 into the entries. For example, records with temp1 of 20.5 and 21.0 become
     * entries (0, 20.5) and (1, 21.0).
     */
    public void setTemp1Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).temp1;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "Temperature1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mTemperature1Chart.clear();
        mTemperature1Chart.setData(data);
    }

    /**
     * Same as setTemp1Data but reads temp2 and names the set "Temperature2" for the legend.
     */
    public void setTemp2Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).temp2;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "Temperature2");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mTemperature2Chart.clear();
        mTemperature2Chart.setData(data);
    }

    /**
     * Reads rh1 into entries keyed by list position and names the set "RH1".
     */
    public void setRH1Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).rh1;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "RH1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mRH1Chart.clear();
        mRH1Chart.setData(data);
    }

    /**
     * Reads rh2 into entries keyed by list position and names the set "RH2".
     */
    public void setRH2Data(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).rh2;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "RH2");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mRH2Chart.clear();
        mRH2Chart.setData(data);
    }

    /**
     * Reads bat into entries keyed by list position and names the set "Battery". The line itself
     * is holo blue like every set; only the right axis text is cyan.
     */
    public void setBatteryData(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).bat;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "Battery");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mBatteryChart.clear();
        mBatteryChart.setData(data);
    }

    /**
     * Reads signal into entries keyed by list position and names the set "Signal". It is called
     * only from initSignalChart.
     */
    public void setSignalData(){
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float val1 = dataList.get(i).signal;
            values1.add(new Entry(i, val1));
        }
        LineDataSet set1;

        set1 = new LineDataSet(values1, "Signal");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData data = new LineData(set1);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);

        mSignalChart.clear();
        mSignalChart.setData(data);
    }

    /**
     * Called by the save dialog with the chosen file. It builds a one-sheet workbook with a header
     * row and one row per record from a fresh query, then writes it and reports the outcome in a
     * toast.
     */
    @Override
    public void onFileSelected(FileDialog dialog, File file) {
        // Adds the extension when it is missing, so "report" becomes "report.xls". The check is
        // case-sensitive, so "REPORT.XLS" becomes "REPORT.XLS.xls".
        if(!file.getPath().endsWith(".xls"))
            file = new File(file.getPath() + ".xls");

        // HSSFWorkbook writes the binary .xls format, which matches the extension enforced above.
        HSSFWorkbook workbook = new HSSFWorkbook();

        HSSFSheet sheet = workbook.createSheet("report");

        // The header sits in row index 1, with titles in columns 1 to 9. Row 0 and the header's
        // column 0 stay empty.
        Row row = sheet.createRow(1);

        Cell cell = row.createCell(1);
        cell.setCellValue("timestamp");

        cell = row.createCell(2);
        cell.setCellValue("W1 kgr");

        cell = row.createCell(3);
        cell.setCellValue("W2 kgr");

        cell = row.createCell(4);
        cell.setCellValue("T1 Celcious");

        cell = row.createCell(5);
        cell.setCellValue("T2 Celcious");

        cell = row.createCell(6);
        cell.setCellValue("%RH1");

        cell = row.createCell(7);
        cell.setCellValue("%RH2");

        cell = row.createCell(8);
        cell.setCellValue("%battery");

        cell = row.createCell(9);
        cell.setCellValue("%signal");

        // Data rows start at index 2, directly below the header.
        int nRow = 2;
        DbHelper dbHelper = new DbHelper();
        dbHelper.open();
        // This local list shadows the field and comes from getAllDataList rather than getDataList.
        // It is not sorted here, so rows follow the order that call returns, not the chart order.
        List<Data> dataList = dbHelper.getAllDataList(phoneNumber);
        dbHelper.close();
        for (Data data : dataList) {
            // nRow is incremented after the row is created, so inside the loop body it is one past
            // the current row index.
            row = sheet.createRow(nRow++);

            Cell SNo = row.createCell(0);
            // Serial number in column 0: the first record lands in row 2, nRow is then 3, and 3 -
            // 2 gives "1".
            SNo.setCellValue(String.valueOf(nRow-2));

            cell = row.createCell(2);
            // Weights are written as text with three decimals, so 12.3456 becomes "12.346".
            // String.format without a Locale uses the device default, so the decimal separator may
            // be a comma.
            cell.setCellValue(String.format("%.3f", data.weight1));

            cell = row.createCell(3);
            cell.setCellValue(String.format("%.3f", data.weight2));

            cell = row.createCell(4);
            // Temperature, humidity and signal are cast to int before formatting, which drops the
            // fraction toward zero: 23.9 gives "23" and -0.7 gives "0".
            cell.setCellValue(String.format("%d", (int)data.temp1));

            cell = row.createCell(5);
            cell.setCellValue(String.format("%d", (int)data.temp2));

            cell = row.createCell(6);
            cell.setCellValue(String.format("%d", (int)data.rh1));

            cell = row.createCell(7);
            cell.setCellValue(String.format("%d", (int)data.rh2));

            cell = row.createCell(8);
            // Battery keeps one decimal, so 4.17 becomes "4.2". Like every value here, it is
            // stored as a text cell rather than a number.
            cell.setCellValue(String.format("%.1f", data.bat));

            cell = row.createCell(9);
            cell.setCellValue(String.format("%d", (int)data.signal));

            // The timestamp goes into column 1 last. Column order in the sheet comes from the cell
            // index, not from the order the cells are created.
            cell = row.createCell(1);
            cell.setCellValue(data.createDate);
        }


        // A failure to open the file is caught by the FileNotFoundException branch, because that
        // branch comes first. The IOException branch is therefore reached only after the stream
        // exists.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            workbook.write(out);
            out.close();
            // The toast shows the final path, including any ".xls" added above.
            Toast.makeText(this, "Saved Succesfully. Please look at " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure branches print the stack trace and show the same toast naming the
            // target path.
            Toast.makeText(this, "Could not save the report to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the report to " + file.getPath(), Toast.LENGTH_LONG).show();
            // After a write or close failure the stream is closed again, and any second exception
            // is ignored.
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
