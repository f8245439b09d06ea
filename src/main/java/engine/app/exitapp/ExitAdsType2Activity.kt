/*
 * Shows an exit prompt as an expanded bottom sheet over this activity. Tapping the cancel text
 * dismisses the sheet and finishes the app's activities in this task. Any dismissal of the sheet
 * is reported to ExitDialogDismissListener, which is built with this activity.
 */
package engine.app.exitapp

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import rc.ExitDialogDismissListener

class ExitAdsType2Activity : AppCompatActivity() {
    var bottomSheetDialog: BottomSheetDialog? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (intent != null) {
            intent.getStringExtra("ExitPageType")
        }
        bottomSheetDialog = BottomSheetDialog(this, R.style.ExitSheetTheme)
        bottomSheetDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog!!.setContentView(R.layout.exit_bottom_sheet)
        bottomSheetDialog!!.setCancelable(true)
        bottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // show is skipped while the activity is finishing, and a BadTokenException from an invalid
        // window is printed instead of crashing.
        if (!isFinishing) {
            try {
                bottomSheetDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
        bottomSheetDialog!!.findViewById<LinearLayout>(R.id.laydrop)
        var cancelText: TextView? = null
        if (bottomSheetDialog != null) {
            cancelText = bottomSheetDialog!!.findViewById(R.id.text_no)
        }
        // appExitExit dismisses the sheet, then finishAffinity closes this activity and those
        // below it in the task that share its affinity.
        cancelText?.setOnClickListener { appExitExit(it) }
        // This listener also fires when appExitExit dismisses the sheet, since every dismissal
        // notifies it.
        bottomSheetDialog!!.setOnDismissListener(ExitDialogDismissListener(this))
    }

    fun appExitExit(view: View?) {
        bottomSheetDialog?.dismiss()
        finishAffinity()
    }
}
