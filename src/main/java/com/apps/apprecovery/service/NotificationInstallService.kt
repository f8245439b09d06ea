/*
 * Keeps an install and removal receiver registered for the service's lifetime: onCreate registers
 * it, START_STICKY asks the system to recreate the service after a kill, and onDestroy unregisters
 * it.
 */
package com.apps.apprecovery.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import com.apps.apprecovery.receiver.AppRecoveryReceiver

/**
 * Registers AppRecoveryReceiver for package installs and removals while it runs: since Android 8
 * a receiver declared in the manifest no longer gets these broadcasts.
 */
class NotificationInstallService : Service() {
    private val receiver = AppRecoveryReceiver()

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: URI, so without this scheme the filter matches
            // none of them.
            addDataScheme("package")
        }
        // The overload with a flag exists from Android 13 on; older versions take the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
