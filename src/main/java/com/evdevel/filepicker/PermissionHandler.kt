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
    const val PERMISSION_REQUEST_CODE = 129

    fun checkAndRequestPermissions(context: Context, activity: Activity) {

        // Check for READ_CONTACTS permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), CONTACTS_PERMISSION_REQUEST_CODE)
        }

        // Check for READ_CALENDAR permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Requested separately from contacts, so when both are missing two requests go out and
            // their results return under different codes.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), CALENDAR_PERMISSION_REQUEST_CODE)
        }
    }

    fun requestPermissions(activity: Activity, requiredPermissions: ArrayList<String>) {
        val requireRequestPermission = arrayListOf<String>()
        // Only permissions not yet granted are collected, so granted ones never reappear in the
        // request.
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requireRequestPermission.add(permission)
            }
        }
        // When everything is already granted, no request is made and no result arrives for
        // PERMISSION_REQUEST_CODE.
        if (requireRequestPermission.isNotEmpty()){
            ActivityCompat.requestPermissions(activity, requireRequestPermission.toTypedArray(), PERMISSION_REQUEST_CODE)
        }

    }
}
