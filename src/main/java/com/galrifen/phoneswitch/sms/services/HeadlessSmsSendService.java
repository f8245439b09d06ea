/*
 * Service that overrides only onBind, which returns null, so clients cannot bind to it and it
 * defines no work of its own.
 */
package com.galrifen.phoneswitch.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class HeadlessSmsSendService extends Service {

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

}
