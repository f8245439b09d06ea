package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fragments.TransferHistoryFragment

/** The paused imports screen's pages: pending call-log imports, then pending message imports. */
class NotificationPagerAdapter(manager: FragmentManager, private val tabCount: Int) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = tabCount

    override fun getItem(position: Int): Fragment = TransferHistoryFragment.pending(if (position == 0) "CallLogs" else "Messages")
}
