/*
 * Shows an Adapty paywall as a fragment over a transparent full-screen window. onCreate checks
 * connectivity and reads the paywall type and origin extras, then calls loadPaywall. For the two
 * known types, loadPaywall uses the paywall, products and view configuration held in Constants if
 * present. Otherwise it calls loadPaywallOnline, which chains three Adapty requests (paywall,
 * products, view configuration) behind a non-cancelable progress dialog. Any failure, and any back
 * press, closes this activity, and when the origin contains "splash" it first starts the main
 * activity in a fresh task.
 */
package com.galrifen.phoneswitch.app.paywall

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyViewConfiguration
import com.adapty.utils.AdaptyResult
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity as AllDataTransferMainActivity
import com.galrifen.phoneswitch.app.utils.Constants
import com.galrifen.phoneswitch.app.utils.isOnline

class PaywallUi : AppCompatActivity() {
    /**
     * Created on first access, which happens in loadPaywallOnline and its result callbacks.
     */
    private val progressDialog by lazy { ProgressDialog(this) }
    /**
     * loadPaywall acts only when this value equals Constants.GPS_ONBOARDING or
     * Constants.GPS_Default. For any other value, no paywall is loaded or shown.
     */
    var paywallType = "gps_default"
    /**
     * An origin containing "splash" makes errors and back presses open the main activity before
     * finishing. The onboarding screen passes "home".
     */
    var from  = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_main_paywal)

        // Checked before the extras are read. The return stops the rest of onCreate, so offline
        // nothing is loaded and the window is not reconfigured.
        if (!isOnline()) {
            Toast.makeText(
                applicationContext,
                getString(R.string.internet_not_connected),
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        intent.run {
            if (hasExtra(Constants.PAYWALL_TYPE))
                // If the extra is present but null, Kotlin's toString on null yields the string
                // "null", which matches neither type loadPaywall checks.
                paywallType = getStringExtra(Constants.PAYWALL_TYPE).toString()
            if (hasExtra("from"))
                // The !! requires the extra, when present, to be a String. Otherwise
                // getStringExtra returns null and this line throws.
                from = getStringExtra("from")!!
        }
        loadPaywall()

        // Makes the window transparent and full size, and lets its layout extend past the screen
        // limits under a translucent status bar, so the paywall fragment covers the whole display.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }

    }

    // Uses the cached paywall when available, otherwise fetches it from Adapty
    private fun loadPaywall() {
        // The cached path tests only the config for null but unwraps the paywall and products with
        // !!. All three must therefore be set together, or this throws.
        if (paywallType == Constants.GPS_ONBOARDING) {
            if (Constants.adapty_config_Onboarding != null) {
                presentPaywall(
                    Constants.adapty_paywall_OnBoarding!!,
                    Constants.adapty_product_Onboarding!!,
                    Constants.adapty_config_Onboarding!!
                )
            } else {
                loadPaywallOnline()
            }
        } else if (paywallType == Constants.GPS_Default) {
            if (Constants.adapty_config_defualt != null) {
                presentPaywall(
                    Constants.adapty_paywall_Default!!,
                    Constants.adapty_product_Defualt!!,
                    Constants.adapty_config_defualt!!
                )
            } else {
                loadPaywallOnline()
            }
        }

    }


    private fun loadPaywallOnline() {
        progressDialog.setCancelable(false)
        // Shown before the first request and dismissed in whichever callback ends the chain.
        progressDialog.show()
        Adapty.getPaywall(paywallType) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val paywall = result.value
                    // Requests products for the paywall that was just returned. Each step starts
                    // only inside the previous step's success branch.
                    Adapty.getPaywallProducts(paywall) { result ->
                        when (result) {
                            is AdaptyResult.Success -> {
                                val products = result.value
                                // Requests the view configuration for the "en" locale.
                                Adapty.getViewConfiguration(
                                    paywall,
                                    "en"
                                ) { result ->
                                    if (progressDialog != null && progressDialog.isShowing) progressDialog.cancel()
                                    when (result) {
                                        is AdaptyResult.Success -> {
                                            presentPaywall(paywall, products, result.value)
                                        }
                                        is AdaptyResult.Error -> {
                                            if (progressDialog != null && progressDialog.isShowing) progressDialog.cancel()
                                            val error = result.error
                                            Log.e("paywallUiError", "config>" + error.message)
                                            // On a configuration failure from a splash origin,
                                            // starts the main activity in a new cleared task.
                                            // Every other origin just finishes. The toast below
                                            // still shows after finish is requested.
                                            if (from.contains("splash")) {
                                                startActivity(
                                                    Intent(
                                                        this,
                                                        AllDataTransferMainActivity::class.java
                                                    )
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                                )
                                                finish()
                                            } else finish()
                                            Toast.makeText(
                                                this,
                                                "something went wrong",
                                                Toast.LENGTH_SHORT
                                            ).show()

                                        }
                                    }
                                }
                            }
                            is AdaptyResult.Error -> {
                                // Product failure is routed the same way as the other failures.
                                // Here the whole error object is logged, not only its message.
                                if (progressDialog != null && progressDialog.isShowing) progressDialog.cancel()
                                val error = result.error
                                Log.e("paywallUiError", "product>" + error)
                                if (from.contains("splash")) {
                                    startActivity(
                                        Intent(
                                            this,
                                            AllDataTransferMainActivity::class.java
                                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                    finish()
                                } else finish()
                                Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT)
                                    .show()

                            }
                        }
                    }
                }
                is AdaptyResult.Error -> {
                    // Failure of the first request. Unlike the other two failure branches, this
                    // toast appends the error message.
                    if (progressDialog != null && progressDialog.isShowing) progressDialog.cancel()
                    val error = result.error
                    Log.e("paywallUiError", "paywall>" + error.message)
                    if (from.contains("splash")) {
                        startActivity(
                            Intent(
                                this,
                                AllDataTransferMainActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        finish()
                    } else finish()
                    Toast.makeText(this, "something went wrong${error.message}", Toast.LENGTH_SHORT)
                        .show()

                }
            }

        }
    }

    private fun presentPaywall(
        paywall: AdaptyPaywall,
        products: List<AdaptyPaywallProduct>,
        viewConfiguration: AdaptyViewConfiguration
    ) {
        // The origin is passed through to the fragment along with the loaded paywall data.
        val paywallFragment =
            PaywallUiFragment.newInstance(paywall, products, viewConfiguration, from)
        // Slides the fragment up on entry and down on exit, for both add and pop. It is placed
        // over the activity's content root and recorded on the back stack. commitAllowingStateLoss
        // does not throw if an Adapty callback arrives after the activity state has been saved.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_up,
            R.anim.slide_down,
            R.anim.slide_up,
            R.anim.slide_down
        ).addToBackStack(null)
            .add(android.R.id.content, paywallFragment)
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // super runs first and may pop the paywall fragment. Both branches below then finish the
        // activity, so one back press closes the whole paywall.
        super.onBackPressed()
        if (from.contains("splash")) {
            // From a splash origin, opens the main activity with NEW_TASK, CLEAR_TOP and
            // CLEAR_TASK, replacing the existing task before this activity finishes.
            startActivity(
                Intent(
                    this,
                    AllDataTransferMainActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        } else finish()
    }
}
