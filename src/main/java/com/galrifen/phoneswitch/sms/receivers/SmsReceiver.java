/*
 * Broadcast receiver with an empty onReceive, so every intent delivered to it is dropped without
 * effect.
 */
package com.galrifen.phoneswitch.sms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

    }

}
