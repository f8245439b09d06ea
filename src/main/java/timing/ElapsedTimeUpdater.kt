package timing

import android.app.Activity
import android.widget.TextView
import com.galrifen.phoneswitch.R

/** Writes the elapsed transfer time into the screen's clock (case 1: the send screen, hh:mm:ss). */
class ElapsedTimeUpdater(
    private val activity: Activity,
    private val hr: String,
    private val min: String,
    private val sec: String,
    private val milli: String,
    private val case: Int,
) : Runnable {
    override fun run() {
        if (case == 1) activity.findViewById<TextView>(R.id.tvElapsedTime)?.text = "$hr:$min:$sec"
    }
}
