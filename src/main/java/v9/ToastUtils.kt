/*
 * Shows a short toast with the given message in the given context.
 */
package v9

import android.content.Context
import android.widget.Toast

/** A short toast. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
