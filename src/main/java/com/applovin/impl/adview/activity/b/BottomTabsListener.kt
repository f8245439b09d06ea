package com.applovin.impl.adview.activity.b

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener

/** The home's bottom tabs: a tapped tab shows its category page (the app's own class in this package). */
class BottomTabsListener(private val activity: MainActivity) : BubbleNavigationChangeListener {
    override fun onNavigationChanged(view: View, position: Int) {
        activity.findViewById<ViewPager>(R.id.viewPagerFiles).currentItem = position
    }
}
