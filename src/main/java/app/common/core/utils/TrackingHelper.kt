package app.common.core.utils

import android.content.Context
import com.android.billingclient.api.AnalyticsLogger

/** Analytics events of the onboarding, logged through the app's event logger. */
object TrackingHelper {
    @JvmStatic
    fun trackOnboardingFinished(context: Context) {
        AnalyticsLogger.logEvent(context, "Onboarding_Finished")
    }
}
