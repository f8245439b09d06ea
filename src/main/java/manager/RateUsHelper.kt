package manager

import android.app.Activity
import com.galrifen.phoneswitch.app.utils.rateApp

/** Rate the app: its store page (the web page where no store app is). The home's `pc.RateUsHelper`. */
object RateUsHelper {
    @JvmStatic
    fun show(activity: Activity, fromUser: Boolean) = rateApp(activity)
}
