/*
 * Holds top-level helpers called from the app's screens: reading system bar insets once, checking
 * connectivity and runtime permissions, prefetching Adapty paywall data into shared Constants
 * fields, and opening the store page or a mail app. loadPaywall writes its results to Constants,
 * and both launchers set Constants.IS_GOING_OUTSIDE_THE_APP before starting an outside activity.
 */
package com.galrifen.phoneswitch.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.adapty.Adapty
import com.adapty.utils.AdaptyResult

// Delivers the system bar insets once, then removes the listener.
fun View.onReceiveSystemBarsInsets(action: (Insets) -> Unit) {
    // The insets are returned unchanged, so child views still get them; the listener is cleared
    // before action runs, so a listener that action sets on this view survives.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        action.invoke(systemBarsInsets)
        insets
    }
}

fun isOnline(c: Context): Boolean {
    val cm =
        c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

        // A null result, meaning no active network, returns false at once.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false

        // Only Wi-Fi and cellular transports count as online; a network with only another
        // transport, such as ethernet, returns false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                true
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                true
            }

            else -> false
        }
    } else {

        // Before Android Q the legacy network info is used, and a connection still being set up
        // already counts as online.
        val activeNetworkInfo = cm.activeNetworkInfo

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting

    }

}

// PaywallUi asks it of itself; the JVM name keeps it apart from isOnline(c).
@JvmName("isContextOnline")
fun Context.isOnline(): Boolean = isOnline(this)

fun arePermissionsGranted(
    context: Context, permissions: ArrayList<String>
): Boolean {
    // Returns false at the first permission not granted, after logging its name; an empty list
    // returns true.
    for (single in permissions) {
        if (ContextCompat.checkSelfPermission(
                context, single
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("permissionLIst", ">" + single)

            return false
        }
    }
    return true
}


fun isPermissionGranted(context: Context, permission: String): Boolean {

    return ContextCompat.checkSelfPermission(
        context, permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Chains three asynchronous Adapty calls (paywall, then its products, then its "en" view
 * configuration), each started only after the previous one succeeds. Errors are dropped, leaving
 * the matching Constants field unset. Only GPS_ONBOARDING and GPS_Default store results; any other
 * type still makes the requests but keeps nothing.
 */
fun loadPaywall(paywallType: String) {
    Adapty.getPaywall(paywallType) { result ->
        when (result) {
            is AdaptyResult.Success -> {
                val paywall = result.value
                if (paywallType == Constants.GPS_ONBOARDING) {
                    Constants.adapty_paywall_OnBoarding = paywall
                } else if (paywallType == Constants.GPS_Default) {
                    Constants.adapty_paywall_Default = paywall
                }

                Adapty.getPaywallProducts(paywall) { result ->
                    when (result) {
                        is AdaptyResult.Success -> {
                            val products = result.value
                            if (paywallType == Constants.GPS_ONBOARDING) {
                                Constants.adapty_product_Onboarding = products
                            } else if (paywallType == Constants.GPS_Default) {
                                Constants.adapty_product_Defualt = products
                            }
                            Adapty.getViewConfiguration(paywall, "en") { result ->
                                when (result) {
                                    is AdaptyResult.Success -> {
                                        val viewConfig = result.value
                                        if (paywallType == Constants.GPS_ONBOARDING) {
                                            Constants.adapty_config_Onboarding = viewConfig
                                        } else if (paywallType == Constants.GPS_Default) {
                                            Constants.adapty_config_defualt = viewConfig
                                        }
                                    }

                                    is AdaptyResult.Error -> {
                                    }
                                }

                            }
                        }

                        is AdaptyResult.Error -> {
                        }
                    }
                }
            }

            is AdaptyResult.Error -> {
            }
        }
    }
}

fun rateApp(activity: Activity) {
    // Tries the store app's scheme first; if no activity handles it, opens the web page for the
    // same package id.
    try {
        Constants.IS_GOING_OUTSIDE_THE_APP = true
        activity.startActivity(rateIntentForUrl(activity, "market://details"))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(rateIntentForUrl(activity, "https://play.google.com/store/apps/details"))
    }
}

fun openGmail(activity: Activity) {
    // SENDTO with a mailto: URI lets only mail handlers answer, and setPackage narrows it to one
    // package; the recipient goes into EXTRA_EMAIL as an array.
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    emailIntent.type = "text/plain"
    emailIntent.data = Uri.parse("mailto:")
    val to = arrayOf("support@contact.example")
    emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
    emailIntent.setPackage("com.google.android.gm");
    try {
        Constants.IS_GOING_OUTSIDE_THE_APP = true
        activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
    }
}

private fun rateIntentForUrl(activity: Activity, url: String): Intent {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.packageName)))
    // NO_HISTORY keeps the opened screen off the back stack once left, and MULTIPLE_TASK with
    // NEW_DOCUMENT opens it in a task of its own.
    val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    intent.addFlags(flags)
    return intent
}
