/*
 * Unit tests of Data.analyString, which fills a reading's fields from a report text and returns
 * true only when the text holds a reading line.
 */
package com.garnoTia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataTest {

    @Test
    public void readingLinesNeedTheirPrefixAndUnit() {
        Data data = new Data();
        // Surrounding spaces are tolerated, since " W1:12.5K " still gives 12.5. A wrong unit
        // ("W2:8.1C") or a missing "%" ("RH1:55") leaves the field at 0. "Signal:x%" is accepted
        // but parses to 0. The stamp is the current time as dd/MM HH:mm.
        assertTrue(data.analyString("Report\n W1:12.5K \nW2:8.1C\nT1:23.4C\nRH1:55\nRH2:60%\nSignal:x%"));
        assertEquals(12.5f, data.weight1, 0f);
        assertEquals(0f, data.weight2, 0f);
        assertEquals(23.4f, data.temp1, 0f);
        assertEquals(0f, data.rh1, 0f);
        assertEquals(60f, data.rh2, 0f);
        assertEquals(0f, data.signal, 0f);
        assertTrue(data.createDate.matches("\\d\\d/\\d\\d ([01]\\d|2[0-3]):\\d\\d"));
    }

    @Test
    public void aTextWithoutReadingLinesIsRefused() {
        Data data = new Data();
        // A line without its colon, a line whose prefix is not a reading, and a null text are all
        // refused.
        assertFalse(data.analyString("W1 12.5K\nBattery:3.9"));
        assertFalse(data.analyString(null));
        assertEquals("", data.createDate);
    }
}
