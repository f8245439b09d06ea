/*
 * Serves a fixed list of page fragments to a ViewPager. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.galrifen.phoneswitch.app.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The onboarding pages, in list order. */
class OnBoardingAdapter(fm: FragmentManager, private val pages: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = pages.size
    /**
     * Hands back the instance held in the list; position must be below pages.size.
     */
    override fun getItem(position: Int) = pages[position]
}
