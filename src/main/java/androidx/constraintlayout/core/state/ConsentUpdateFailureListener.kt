package androidx.constraintlayout.core.state

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** The home screen's answer to a failed consent update: logged (the app's own class in this package). */
class ConsentUpdateFailureListener : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.w("Consent", "consent update failed: ${error.message}")
    }
}
