package app.common.core.utils

import android.content.Context
import com.android.billingclient.api.w_2

/** Analytics events of the onboarding, logged through the app's event logger. */
object TrackingHelper {
    @JvmStatic
    fun trackOnboardingFinished(context: Context) {
        w_2.o(context, "Onboarding_Finished")
    }
}
