package com.galrifen.phoneswitch.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.rtoshiro.view.video.FullscreenVideoLayout
import com.galrifen.phoneswitch.R
import util.LayoutParamsFactory

class CustomFullScreenVideoLayout : FullscreenVideoLayout {
    /**
     * Only assigned in init(), so reading it before init() has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentLayout: RelativeLayout

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    public override fun init() {
        super.init()
        // Inflated with a null root, so the root's own XML layout params are not applied; the
        // params below give full width, wrapped height and bottom alignment instead.
        contentLayout = (this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.quantum_only_video_player,
            null
        ) as RelativeLayout
        val params = LayoutParamsFactory.create(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.ALIGN_PARENT_BOTTOM
        )
        contentLayout.layoutParams = params
        addView(contentLayout)
    }

    // reset() adds the library's surface and control bar again: the screen's own controls stay on top
    override fun initObjects() {
        super.initObjects()
        if (::contentLayout.isInitialized) contentLayout.bringToFront()
    }
}
