/*
 * Robolectric test of SmsReceiver. Raw SMS-DELIVER PDUs are built in the test and broadcast as the
 * SMS_RECEIVED intent. The main looper is then run so the registered receiver handles them, and
 * the test reads back what was stored under the sender's number.
 */
package com.garnoTia.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.garnoTia.TestDevice;
import com.garnoTia.helper.DbHelper;
import com.garnoTia.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    private static final String SENDER = "+306912345678";

    /** One SMS-DELIVER PDU (3GPP TS 23.040) from an international number, body in UCS-2. */
    private static byte[] deliverPdu(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages waiting
        // The '+' is dropped because the 0x91 type byte marks the number as international. The
        // length byte counts digits, not octets.
        String digits = SENDER.substring(1);
        pdu.write(digits.length());
        pdu.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are packed two per byte, low nibble first, and an odd count is padded with
            // 0xF. For example, "30" gives 0x03 and "69" gives 0x96.
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2
        // The seven-octet service-centre time stamp that follows the coding byte; its value is not
        // checked.
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x22, 0x35, 0x00, 0x00}, 0, 7);
        // UCS-2 is written as UTF-16BE, and the length byte counts octets. The first report part
        // has 35 characters and so takes 70 octets.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    private static void broadcast(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = deliverPdu(parts[i]);
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", pdus).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Delivery is posted to the main looper, so nothing is stored until it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReportIsStoredUnderTheSendersNumber() throws Exception {
        TestDevice.started();
        // The report is split over two parts, so all eight readings are stored only if the bodies
        // are joined. The second broadcast has no reading line and stores nothing, which leaves
        // exactly one row.
        broadcast("W1:12.5K\nW2:8.1K\nT1:23.4C\nT2:22.9C\n", "RH1:55%\nRH2:60%\nBattery:3.9V\nSignal:80%");
        broadcast("Hello, no readings here");

        DbHelper db = new DbHelper();
        db.open();
        List<Data> stored = db.getAllDataList(SENDER);
        db.close();
        assertEquals(1, stored.size());
        Data data = stored.get(0);
        assertEquals(SENDER, data.phoneNumber);
        assertEquals(12.5f, data.weight1, 0f);
        assertEquals(8.1f, data.weight2, 0f);
        assertEquals(23.4f, data.temp1, 0f);
        assertEquals(22.9f, data.temp2, 0f);
        assertEquals(55f, data.rh1, 0f);
        assertEquals(60f, data.rh2, 0f);
        assertEquals(3.9f, data.bat, 0f);
        assertEquals(80f, data.signal, 0f);
    }
}
