/*
 * Listens for package broadcasts and keeps the SleepingApp store in step with app installs and
 * removals. When a package is added or installed, it reads the package's icon, label, version
 * name, size and APK modification date. It writes the icon to an image file in private storage and
 * passes a SleepingApp built from these values, together with a fresh AppRepository, to
 * SaveAppTask. When a package is removed, only the package name and the receiver itself go to
 * RemoveAppTask. A failed NameNotFoundException lookup or a failed icon write gives an empty
 * string for that field, and the record is still built.
 */
package com.apps.apprecovery.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import com.android.billingclient.api.AppSizeHelper
import com.android.billingclient.api.BitmapHelper
import models.SleepingApp
import removal.RemoveAppTask
import repository.AppRepository
import repository.SaveAppTask
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

class AppRecoveryReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Lives in the companion, so all receiver instances in the process share it. After each
         * add or install broadcast it holds the most recent package name.
         */
        var lastPackageName = ""
    }

    /**
     * Rebuilt from the delivered context on every broadcast, so it never carries state from an
     * earlier call.
     */
    var repository: AppRepository? = null
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            repository = AppRepository(context)

            // Package broadcasts carry a "package:" URI, so the scheme-specific part is the bare
            // package name: "package:com.example.app" gives "com.example.app".
            val packageName = intent.data?.encodedSchemeSpecificPart
            Log.d("AppRecoveryReceiver", "onReceive:  packageName  " + packageName)
            val action = intent.action
            // Without a package name or an action there is nothing to look up or delete, so the
            // broadcast is dropped and no task runs.
            if (packageName == null || packageName.isEmpty() || action == null) {
                return
            }
            when (action) {
                "android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_INSTALL" -> {

                    Log.d(
                        "AppRecoveryReceiver",
                        "onReceive: if case  " + packageName + "  " + repository
                    )

                    // Load the application's icon drawable
                    val packageManager = context.applicationContext.packageManager
                    // A package that cannot be resolved yields null here, which skips the
                    // icon-saving block, so iconUriString stays null and becomes "" when the
                    // record is built.
                    val appIconDrawable = try {
                        val applicationInfo = packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                        )
                        packageManager.getApplicationIcon(applicationInfo)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }

                    // Convert the drawable to a URI string
                    var iconUriString: String? = null
                    if (appIconDrawable != null) {
                        try {

                            // On API 26 and later the drawable may not be a BitmapDrawable, so
                            // BitmapHelper converts it. The cast on older versions throws for
                            // other drawable types, and the outer catch then sets the icon string
                            // to "".
                            val iconBitmap: Bitmap =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    BitmapHelper.drawableToBitmap(appIconDrawable)
                                } else {
                                    (appIconDrawable as BitmapDrawable).getBitmap()
                                }
                            // Save the bitmap to a file and get the URI
                            val directory: File =
                                ContextWrapper(context).getDir("Images", Context.MODE_PRIVATE)

                            // Generate a unique file name
                            val uniqueFileName =
                                "UniqueFileName" + System.currentTimeMillis() + ".jpg"
                            // getDir puts the file in the app-private "app_Images" directory. The
                            // millisecond timestamp in the name keeps two icons saved at different
                            // moments from overwriting each other.
                            val saveFile =
                                File(directory, uniqueFileName)

                            var imageUri: Uri? = null
                            try {
                                val fileOutputStream: OutputStream =
                                    FileOutputStream(saveFile)
                                // The quality argument has no effect for PNG, which is lossless.
                                iconBitmap.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    fileOutputStream
                                )
                                fileOutputStream.flush()
                                fileOutputStream.close()
                                // The URI is parsed from a bare absolute path, so it has no
                                // scheme. The stored string is just the file path.
                                imageUri =
                                    Uri.parse(saveFile.absolutePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }



                            // If writing the file failed, imageUri is still null, and the icon
                            // string becomes "" instead of null.
                            iconUriString = imageUri?.toString() ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            iconUriString =  ""
                        }

                    }


                    // Get the application's name
                    val appName = try {
                        val applicationInfo = packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                        )
                        // The label is what the launcher shows. It falls back to "" when the
                        // package cannot be resolved.
                        packageManager.getApplicationLabel(applicationInfo).toString()
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }

                    // Get the application's version name
                    val appVersionName = try {
                        context.packageManager.getPackageInfo(packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }

                    // Get the application's installation size
                    val installSize = AppSizeHelper.getAppSize(context, packageName) ?: ""

                    // Get the application's installation date
                    val packageManage = context.applicationContext.packageManager
                    // Uses the last-modified time of the installed APK file (sourceDir), not a
                    // recorded install time, so an update to the package moves this date. It is
                    // formatted as day/month/year in the default locale.
                    val installDate = try {
                        val applicationInfo =
                            packageManage.getApplicationInfo(packageName, 0)
                        val file = File(applicationInfo.sourceDir)
                        val lastModified = file.lastModified()
                        SimpleDateFormat("dd/MM/yyyy").format(Date(lastModified))
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }


                    // Create a new SleepingApp object
                    val sleepingApp = SleepingApp(
                        packageName,
                        appName,
                        appVersionName,
                        installSize,
                        installDate,
                        if (iconUriString != null) iconUriString else "",
                        false
                    )


                    // Save the SleepingApp object to the database
                    repository?.let { SaveAppTask(it, sleepingApp).execute() }

                    // Set the lastPackageName variable to the current package name
                    if (packageName != lastPackageName) {
                        // Updated only on the add and install path. Removal broadcasts leave it
                        // unchanged.
                        lastPackageName = packageName
                    }

                }

                "android.intent.action.PACKAGE_REMOVED" -> {


                    Log.d(
                        "AppRecoveryReceiver",
                        "onReceive: else case  " + packageName + "  " + repository
                    )

                    // No PackageManager lookups are made on removal. The receiver and the package
                    // name are all that RemoveAppTask receives.
                    RemoveAppTask(this, packageName).execute()

                }
                else -> {}
            }
        }
    }
}
