package ba

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The home's category pages, in the order they are added. */
class MainPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = ArrayList<Pair<Fragment, String>>()

    fun addFragment(fragment: Fragment, title: String) {
        pages.add(fragment to title)
        notifyDataSetChanged()
    }

    override fun getCount() = pages.size

    override fun getItem(position: Int) = pages[position].first

    override fun getPageTitle(position: Int): CharSequence = pages[position].second
}
