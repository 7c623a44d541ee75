/*
 * Robolectric tests of the readings screen. Readings are written straight into the database, and
 * DetailActivity is started with the same extras MainActivity sends. The tests then check the
 * eight line charts, their x-axis labels, the back button, and the spreadsheet export through the
 * save-file dialog. Each test starts on a fresh device whose folder exists, so the database opens.
 */
package com.garnoTia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnoTia.R;
import com.garnoTia.TestDevice;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.rustamg.filedialogs.SaveFileDialog;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * One id per chart; every chart is expected to get the same number of points.
     */
    private static final int[] CHARTS = {R.id.weight1_chart, R.id.temp1_chart, R.id.rh1_chart,
            R.id.weight2_chart, R.id.temp2_chart, R.id.rh2_chart, R.id.bat_chart, R.id.signal_chart};

    @Before
    public void setUp() throws Exception {
        TestDevice.started();
    }

    /** 20 readings of "111" in arrival order, stamped across a month's end and midnight. */
    private static void storeReadings() {
        for (int i = 0; i < 20; i++) {
            // With i from 0 to 9 the stamps run "31/01 23:00" to "31/01 23:45", and with i from 10
            // to 19 they run "01/02 00:00" to "01/02 00:45". Sorting the stamps as text would put
            // every 01/02 reading first, so the checks pass only in arrival order. Since reading i
            // has weight1 = i, a chart value tells which reading it came from.
            String date = i < 10 ? String.format("31/01 23:%02d", i * 5) : String.format("01/02 00:%02d", (i - 10) * 5);
            TestDevice.storeReading("111", i, date);
            // A reading of another number lands between readings 7 and 8 in arrival order, so it
            // must be left out by number, not by position.
            if (i == 7)
                TestDevice.storeReading("222", 99, "31/01 23:36");
        }
    }

    private static DetailActivity open(String phoneNumber) {
        Intent intent = new Intent().putExtra("user_name", "North").putExtra("phone_number", phoneNumber);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void chartsShowTheNewest15ReadingsOldestFirst() {
        storeReadings();
        DetailActivity activity = open("111");

        // Of the 20 readings only the newest 15 are charted, so readings 0 to 4 are dropped.
        for (int id : CHARTS) {
            assertEquals(15, ((LineChart) activity.findViewById(id)).getData().getDataSets().get(0).entries.size());
        }
        LineChart weight1 = activity.findViewById(R.id.weight1_chart);
        List<Entry> entries = weight1.getData().getDataSets().get(0).entries;
        XAxis xAxis = weight1.getXAxis();
        for (int k = 0; k < 15; k++) {
            assertEquals(5 + k, entries.get(k).getY(), 0f);
        }
        // Entry k has y = 5 + k. The label at x = 0 is reading 5's stamp, x = 5 is reading 10's,
        // and x = 14 is reading 19's, so the x values are positions 0 to 14.
        assertEquals("31/01 23:25", xAxis.valueFormatter.getFormattedValue(0, xAxis));
        assertEquals("01/02 00:00", xAxis.valueFormatter.getFormattedValue(5, xAxis));
        assertEquals("01/02 00:45", xAxis.valueFormatter.getFormattedValue(14, xAxis));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * With no readings for the number, every chart is left without data at all (getData stays
     * null) rather than given an empty data set.
     */
    @Test
    public void chartsStayEmptyWithoutReadings() {
        DetailActivity activity = open("111");
        for (int id : CHARTS) {
            assertNull(((LineChart) activity.findViewById(id)).getData());
        }
    }

    /**
     * The export holds all 20 readings of 111, not just the 15 charted, and not the reading of
     * 222. The sheet is named after the typed file name.
     */
    @Test
    public void exportWritesEveryReadingOfTheNumber() throws Exception {
        storeReadings();
        exportAs(open("111"), "report");

        File file = new File(Environment.getExternalStorageDirectory(), "report.xls");
        // The toast names the full path of the written file, under external storage.
        assertEquals("Saved Succesfully. Please look at " + file.getPath(), ShadowToast.getTextOfLatestToast());
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheet("report");
        // Row 0 is empty and row 1 holds the headers. Rows 2 to 21 hold one reading each, with a
        // 1-based count in column 0 and weight1 to three decimals in column 2. So the last row
        // number is 21, and it carries reading 19's stamp.
        assertNull(sheet.getRow(0));
        assertEquals("timestamp", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("%signal", sheet.getRow(1).getCell(9).getStringCellValue());
        assertEquals(21, sheet.getLastRowNum());
        for (int k = 0; k < 20; k++) {
            assertEquals(String.valueOf(k + 1), sheet.getRow(k + 2).getCell(0).getStringCellValue());
            assertEquals(String.format("%.3f", (float) k), sheet.getRow(k + 2).getCell(2).getStringCellValue());
        }
        assertEquals("01/02 00:45", sheet.getRow(21).getCell(1).getStringCellValue());
    }

    /**
     * A name whose folder does not exist makes the save fail: the toast reports it and no file
     * appears.
     */
    @Test
    public void exportIntoAMissingFolderSaysItWasNotSaved() {
        storeReadings();
        exportAs(open("111"), "missing/report");

        File file = new File(Environment.getExternalStorageDirectory(), "missing/report.xls");
        assertEquals("Could not save the report to " + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    private static void exportAs(DetailActivity activity, String name) {
        activity.findViewById(R.id.export).performClick();
        // Runs the main looper so the dialog fragment is committed and its view exists before the
        // test looks for it by tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SaveFileDialog.class.getName());
        // Child 0 of the dialog's view is taken as the name field and child 1 as the confirm
        // button, so this depends on that layout of the file-dialog library.
        ViewGroup content = (ViewGroup) dialog.getView();
        ((EditText) content.getChildAt(0)).setText(name);
        content.getChildAt(1).performClick();
    }
}
