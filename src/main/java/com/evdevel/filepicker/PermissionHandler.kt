/*
 * Asks at runtime for contacts and calendar access, or for a caller-given set of permissions,
 * requesting only those not yet granted. Each request carries one of the codes below, so the
 * activity's permission-result callback can tell which request it is answering.
 */
package com.evdevel.filepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHandler {
    const val CONTACTS_PERMISSION_REQUEST_CODE = 125
    const val CALENDAR_PERMISSION_REQUEST_CODE = 126
    /**
     * Shared by every requestPermissions call, whatever permissions that call asks for.
     */
    const val PERMISSION_REQUEST_CODE = 129

    /**
     * When contacts is granted but calendar is not, calendar is requested alone under its own
     * code; when both are granted, nothing is requested.
     */
    fun checkAndRequestPermissions(context: Context, activity: Activity) {

        val calendarMissing = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED

        // Check for READ_CONTACTS permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The platform takes one request at a time, so a missing calendar goes in this one and
            // both results return under the contacts code.
            val permissions = if (calendarMissing) arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR) else arrayOf(Manifest.permission.READ_CONTACTS)
            ActivityCompat.requestPermissions(activity, permissions, CONTACTS_PERMISSION_REQUEST_CODE)
        } else if (calendarMissing) {
            // Check for READ_CALENDAR permission
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), CALENDAR_PERMISSION_REQUEST_CODE)
        }
    }

    fun requestPermissions(activity: Activity, requiredPermissions: ArrayList<String>) {
        val requireRequestPermission = arrayListOf<String>()
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requireRequestPermission.add(permission)
            }
        }
        // With an empty or fully granted list no request is made, so no result callback follows.
        if (requireRequestPermission.isNotEmpty()){
            ActivityCompat.requestPermissions(activity, requireRequestPermission.toTypedArray(), PERMISSION_REQUEST_CODE)
        }

    }
}
