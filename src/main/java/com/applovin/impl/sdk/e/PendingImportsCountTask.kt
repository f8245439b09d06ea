package com.applovin.impl.sdk.e

import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import ma.SharedEventState
import ya.TransferHistoryStore

/**
 * Posted by the home a moment after it comes back: counts the stored transfers whose import is
 * still pending, for the home's pending-imports panel (the app's own class in this package).
 */
class PendingImportsCountTask(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        TransferHistoryStore.init(activity)
        SharedEventState.transferProgress?.value = TransferHistoryStore.getAll()
            .mapNotNull { it.listMap[it.lastTransferDate]?.firstOrNull() }
            .count { transfer -> transfer.sendDataMap.values.any { it.import } }
    }
}
