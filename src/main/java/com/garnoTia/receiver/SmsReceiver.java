package com.garnoTia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.garnoTia.helper.DbHelper;
import com.garnoTia.model.Data;

/**
 * Takes in the scales' SMS reports: the bodies of all parts are joined into one text, and a text
 * holding at least one reading line is stored under the sender's number.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0)
            return;

        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            text.append(message.getMessageBody());
        }

        Data data = new Data();
        if (data.analyString(text.toString())) {
            data.phoneNumber = messages[0].getOriginatingAddress();
            DbHelper db = new DbHelper();
            db.open();
            db.insertData(data);
            db.close();
        }
    }
}
