package util

import android.widget.RelativeLayout

/** Layout params of a child of a RelativeLayout. */
object LayoutParamsFactory {
    /** [width] by [height], with the one rule [verb] (e.g. RelativeLayout.ALIGN_PARENT_BOTTOM). */
    @JvmStatic
    fun create(width: Int, height: Int, verb: Int) = RelativeLayout.LayoutParams(width, height).apply { addRule(verb) }
}
