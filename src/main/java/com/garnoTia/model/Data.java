/*
 * Holds one reading of two weights, two temperatures, two humidities, battery and signal, plus a
 * creation time and collector phone number. The constructor zeroes every number and empties both
 * strings. analyString fills the numeric fields from newline-separated text and sets createDate
 * only when some line matched. Fields whose line is absent keep their earlier values.
 */
package com.garnoTia.model;

import com.garnoTia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Data {
    public int id;  // 记录ID
    public float weight1; //重的2个重量和温湿
    public float temp1;
    public float rh1;

    public float weight2;//轻的2个重量和温湿度
    public float temp2;
    public float rh2;

    public float bat;//电池
    public float signal;//信号

    /**
     * Day/month and time with no year, written by analyString.
     */
    public String createDate;//日期
    public String phoneNumber;//采集者手机号

    public Data() {
        id = 0;
        weight1 = 0;
        temp1 = 0;
        rh1 = 0;

        weight2 = 0;
        temp2 = 0;
        rh2 = 0;

        bat = 0;
        signal = 0;

        createDate = "";
        phoneNumber = "";
    }

    /**
     * Each trimmed line is matched by prefix and unit suffix, and the text between them goes to
     * Utils.getFloat. For example, "W1:12.5K" (length 8) gives substring(3, 7) = "12.5". Spaces
     * inside the line, as in "T1: 20C", are passed through as " 20".
     */
    public boolean analyString(String strText) {
        if (strText == null)
            return false;
        boolean bOK = false;
        // Lines matching no prefix and suffix pair are skipped. If a key repeats, the later line
        // overwrites the earlier value.
        String[] strValues = strText.split("\n");
        for (int i = 0; i < strValues.length; i++) {
            String strValue = strValues[i].trim();
            if (strValue.startsWith("W1:") && strValue.endsWith("K")) {
                weight1 = Utils.getFloat(strValue.substring(3, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("W2:") && strValue.endsWith("K")) {
                weight2 = Utils.getFloat(strValue.substring(3, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("T1:") && strValue.endsWith("C")) {
                temp1 = Utils.getFloat(strValue.substring(3, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("T2:") && strValue.endsWith("C")) {
                temp2 = Utils.getFloat(strValue.substring(3, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("RH1:") && strValue.endsWith("%")) {
                rh1 = Utils.getFloat(strValue.substring(4, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("RH2:") && strValue.endsWith("%")) {
                rh2 = Utils.getFloat(strValue.substring(4, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("Battery:") && strValue.endsWith("V")) {
                bat = Utils.getFloat(strValue.substring(8, strValue.length() - 1));
                bOK = true;
            } else if (strValue.startsWith("Signal:") && strValue.endsWith("%")) {
                signal = Utils.getFloat(strValue.substring(7, strValue.length() - 1));
                bOK = true;
            }
        }
        if (bOK) {
            // Stamped only when at least one line parsed. HH is the 0-23 hour.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
            createDate = sdf.format(new Date(System.currentTimeMillis()));
        }
        // False for null text or when no line matched, and then no field has changed.
        return bOK;
    }
}
