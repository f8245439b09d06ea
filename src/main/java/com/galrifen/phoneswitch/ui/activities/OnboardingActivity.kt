/*
 * Guides the user through granting the phone-transfer permissions, then moves on to the send
 * screen or the receive screen, chosen by the "Click_type" string in the launching intent.
 * onCreate shows the sending or receiving steps panel. The grant buttons swap that panel for a
 * permissions panel, where each item button checks one permission and either relabels itself as
 * allowed or asks for it. The Allow button drives the full chain: it asks for write-settings first
 * through requestWriteSettings, whose result returns to onActivityResult under request code 5, and
 * then asks for the mandatory set. onResume relabels the granted items each time the screen comes
 * back, and openNextScreen records completion, launches the chosen screen and finishes this one.
 */
package com.galrifen.phoneswitch.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.send.SendActivity
import com.evdadex.share.activity.ReceiverShareActivity
import base.BaseActivity
import app.common.core.ui.callbacks.PermissionCallback
import app.common.core.utils.TrackingHelper

class OnboardingActivity : BaseActivity(), View.OnClickListener, PermissionCallback {

    /**
     * Raw "Click_type" extra from the launching intent. Only the exact string "Send" picks the
     * sending flow; anything else, including null, picks the receiving flow.
     */
    private var clickType: String? = null
    /**
     * Set once the Allow button is tapped. It is a plain field, so it resets to false if the
     * activity is recreated, and a write-settings return then only shows the panel.
     */
    private var permissionRequested: Boolean = false

    /**
     * Records onboarding as finished through TrackingHelper, then opens SendActivity when
     * clickType equals "Send" and ReceiverShareActivity otherwise. The match is case-sensitive, so
     * "send" goes to receive. finish() removes this screen, so Back does not return to onboarding.
     */
    override fun openNextScreen() {
        TrackingHelper.trackOnboardingFinished(this)

        if (clickType.equals("Send", false)) {
            startActivity(Intent(this@OnboardingActivity, SendActivity::class.java))
        } else {
            startActivity(Intent(this@OnboardingActivity, ReceiverShareActivity::class.java))
        }
        finish()
    }

    /**
     * Handles only the write-settings return under code 5; other request codes, such as 1001, pass
     * straight to the superclass.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 5 is the request code used by requestWriteSettings()
        if (requestCode == 5) {
            // Hides both step panels and shows the permissions panel, so the user comes back to
            // the list whichever panel was visible before leaving.
            findViewById<View>(R.id.rl_sending_steps).visibility = View.GONE
            findViewById<View>(R.id.rl_receiving_steps).visibility = View.GONE
            findViewById<View>(R.id.rl_permissions).visibility = View.VISIBLE

            if (permissionRequested) {

                // Whether the flow ends here depends only on hasMandatoryPermissions. Otherwise
                // requestMandatoryPermissions is called with false, unlike the true passed from
                // the Allow button.
                if (hasMandatoryPermissions()) {
                    openNextScreen()
                } else {
                    requestMandatoryPermissions(this, false)
                }
            }
        }
        // The superclass call comes after the local handling, so any handling it does still
        // receives every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dispatches on the clicked view's id. A null view matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        // Either grant button leads to the same permissions panel, whichever flow was chosen.
        if (view?.id == R.id.btn_grant_send || view?.id == R.id.btn_grant_receive) {
            findViewById<View>(R.id.rl_sending_steps).visibility = View.GONE
            findViewById<View>(R.id.rl_receiving_steps).visibility = View.GONE
            findViewById<View>(R.id.rl_permissions).visibility = View.VISIBLE

        } else if (view?.id == R.id.btn_skip) {
            // On Android 6.0+, Skip works only once storage and write-settings are both granted.
            // Before that, runtime permissions do not exist, so Skip proceeds directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission() && Settings.System.canWrite(this)) {
                    openNextScreen()
                } else {
                    Toast.makeText(
                        this,
                        "Please allow mandatory permission",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                openNextScreen()
            }

        } else if (view?.id == R.id.btn_close || view?.id == R.id.btn_close_receive) {
            finish()

        } else if (view?.id == R.id.btn_allow) {
            // Set before any request, so the write-settings return in onActivityResult goes on to
            // the mandatory permissions.
            permissionRequested = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Checks run in this order. If everything is granted, the flow leaves at once. If
                // write-settings is missing, it is asked for first. Only when write-settings is
                // granted but the mandatory set is not does it call requestMandatoryPermissions.
                // Example: with storage and write-settings both denied, the tap goes to
                // requestWriteSettings, and the code 5 return then asks for the rest.
                if (hasMandatoryPermissions() && Settings.System.canWrite(this)) {
                    openNextScreen()

                } else if (!Settings.System.canWrite(this)) {
                    requestWriteSettings()

                } else {
                    requestMandatoryPermissions(this, true)
                }

            } else {
                openNextScreen()
            }
        } else if (view?.id == R.id.btn_allow_storage) {
            // On Android 11+, storage goes through the all-files-access settings screen rather
            // than a runtime dialog. If isExternalStorageManager already returns true while
            // hasStoragePermission is false, the tap does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {
                    val btn = findViewById<TextView>(R.id.btn_allow_storage)
                    btn.text = getString(R.string.allowed)
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            // Tries the per-package screen first; if starting it throws, it opens
                            // the general all-files-access screen instead. Code 1001 is not
                            // matched in onActivityResult, so the label is refreshed by onResume
                            // on return.
                            try {
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                intent.addCategory(Intent.CATEGORY_DEFAULT)
                                intent.data = Uri.parse(
                                    String.format(
                                        "package:%s",
                                        applicationContext.packageName
                                    )
                                )
                                startActivityForResult(intent, 1001)
                            } catch (e: Exception) {
                                val intent = Intent()
                                intent.action =
                                    Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                                startActivityForResult(intent, 1001)
                            }

                        }
                    } else {
                        // Android 6.0 to 10 uses the runtime dialog under request code 100, and
                        // the label is updated by onResume when the activity resumes.
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 100
                        )
                    }

                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_storage)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_contacts) {
            // The contacts, call log, calendar, SMS and location buttons follow one pattern. Each
            // relabels itself if already granted and otherwise asks with the shared request code
            // 100; before Android 6.0 it relabels directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasContactsPermission()) {
                    val btn = findViewById<TextView>(R.id.btn_allow_contacts)
                    btn.text = getString(R.string.allowed)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                        100
                    )
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_contacts)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_call_logs) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCallLogPermission()) {
                    val btn = findViewById<TextView>(R.id.btn_allow_call_logs)
                    btn.text = getString(R.string.allowed)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG),
                        100
                    )
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_call_logs)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_calendar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCalendarPermission()) {
                    val btn = findViewById<TextView>(R.id.btn_allow_calendar)
                    btn.text = getString(R.string.allowed)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), 100
                    )
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_calendar)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_sms) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasSmsPermission()) {
                    val btn = findViewById<TextView>(R.id.btn_allow_sms)
                    btn.text = getString(R.string.allowed)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_SMS), 100
                    )
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_sms)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_location) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only fine location is checked and requested, by calling checkSelfPermission
                // directly rather than a helper.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val btn = findViewById<TextView>(R.id.btn_allow_location)
                    btn.text = getString(R.string.allowed)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100
                    )
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_location)
                btn.text = getString(R.string.allowed)
            }
        } else if (view?.id == R.id.btn_allow_settings) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Write-settings is a special access, so this opens the system screen via
                // requestWriteSettings instead of a dialog.
                if (Settings.System.canWrite(this)) {
                    val btn = findViewById<TextView>(R.id.btn_allow_settings)
                    btn.text = getString(R.string.allowed)
                } else {
                    requestWriteSettings()
                }
            } else {
                val btn = findViewById<TextView>(R.id.btn_allow_settings)
                btn.text = getString(R.string.allowed)
            }
        }
    }

    /**
     * Picks the first step panel from the launching intent, then routes every button to onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Without the extra, clickType stays null and the receiving panel shows.
        intent?.run {
            clickType = getStringExtra("Click_type")
        }

        if (clickType.equals("Send", false)) {
            findViewById<View>(R.id.rl_sending_steps).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_receiving_steps).visibility = View.GONE
        } else {
            findViewById<View>(R.id.rl_sending_steps).visibility = View.GONE
            findViewById<View>(R.id.rl_receiving_steps).visibility = View.VISIBLE
        }

        // The ?. calls skip any id missing from this layout instead of throwing.
        findViewById<RelativeLayout>(R.id.btn_grant_receive)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_grant_send)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_skip)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_close_receive)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_allow)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_storage)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_contacts)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_call_logs)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_calendar)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_sms)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_location)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_allow_settings)?.setOnClickListener(this)
    }

    /**
     * Runs on first show and after each return from a settings screen or permission dialog. It
     * relabels granted items but never resets a label to its ungranted text.
     */
    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (hasStoragePermission()) {

                val btnStorage = findViewById<TextView>(R.id.btn_allow_storage)
                btnStorage.text = getString(R.string.allowed)
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val btnLocation = findViewById<TextView>(R.id.btn_allow_location)
                btnLocation.text = getString(R.string.allowed)
            }


            if (hasSmsPermission()) {
                val btnMessage = findViewById<TextView>(R.id.btn_allow_sms)
                btnMessage.text = getString(R.string.allowed)
            }

            if (hasCalendarPermission()) {
                val btnCalendar = findViewById<TextView>(R.id.btn_allow_calendar)
                btnCalendar.text = getString(R.string.allowed)
            }

            if (hasCallLogPermission()) {
                val btnCallLog = findViewById<TextView>(R.id.btn_allow_call_logs)
                btnCallLog.text = getString(R.string.allowed)
            }

            if (hasContactsPermission()) {
                val btnContact = findViewById<TextView>(R.id.btn_allow_contacts)
                btnContact.text = getString(R.string.allowed)
            }

            if (Settings.System.canWrite(this)) {
                val btnSettings = findViewById<TextView>(R.id.btn_allow_settings)
                btnSettings.text = getString(R.string.allowed)
            }

        } else {
            // Before Android 6.0, permissions are granted at install, so every item is shown as
            // allowed.
            val btnStorage = findViewById<TextView>(R.id.btn_allow_storage)
            btnStorage.text = getString(R.string.allowed)
            val btnLocation = findViewById<TextView>(R.id.btn_allow_location)
            btnLocation.text = getString(R.string.allowed)
            val btnMessage = findViewById<TextView>(R.id.btn_allow_sms)
            btnMessage.text = getString(R.string.allowed)
            val btnCalendar = findViewById<TextView>(R.id.btn_allow_calendar)
            btnCalendar.text = getString(R.string.allowed)
            val btnCallLog = findViewById<TextView>(R.id.btn_allow_call_logs)
            btnCallLog.text = getString(R.string.allowed)
            val btnContact = findViewById<TextView>(R.id.btn_allow_contacts)
            btnContact.text = getString(R.string.allowed)
            val btnSettings = findViewById<TextView>(R.id.btn_allow_settings)
            btnSettings.text = getString(R.string.allowed)
        }
    }

    /**
     * Opens the system write-settings screen for this package under request code 5, which
     * onActivityResult matches.
     */
    fun requestWriteSettings() {
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:$packageName")
            ), 5
        )
    }
}
