// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served): the members
// the home screen calls. It answers as on a device where no consent is required: the update
// succeeds at once, the status is NOT_REQUIRED, ads may be requested and no form is shown.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var underAge = false
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }
        fun build() = ConsentRequestParameters(underAge)
    }
}

class FormError(val errorCode: Int, val message: String)

interface ConsentInformation {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
                                 success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener)

    fun getConsentStatus(): Int

    fun canRequestAds(): Boolean

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

object UserMessagingPlatform {
    private val information = object : ConsentInformation {
        private var status = ConsentInformation.ConsentStatus.UNKNOWN

        override fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
                                              success: ConsentInformation.OnConsentInfoUpdateSuccessListener,
                                              failure: ConsentInformation.OnConsentInfoUpdateFailureListener) {
            status = ConsentInformation.ConsentStatus.NOT_REQUIRED
            success.onConsentInfoUpdateSuccess()
        }

        override fun getConsentStatus() = status

        override fun canRequestAds() = status == ConsentInformation.ConsentStatus.NOT_REQUIRED ||
            status == ConsentInformation.ConsentStatus.OBTAINED
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    /** No form is required here: the listener hears at once that there was nothing to show. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}
