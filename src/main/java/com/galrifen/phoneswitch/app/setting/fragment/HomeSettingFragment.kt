/*
 * Wires the rows of the settings home. Back, language and about are posted over the default
 * EventBus as ClickEvents names for the host screen to act on. Rate and contact call helpers
 * directly with the activity.
 */
package com.galrifen.phoneswitch.app.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.app.utils.ClickEvents
import com.galrifen.phoneswitch.app.utils.openGmail
import com.galrifen.phoneswitch.app.utils.rateApp
import org.greenrobot.eventbus.EventBus

/** Settings home (navigation_home_setting): language, about, rate and contact rows. */
class HomeSettingFragment : Fragment(R.layout.fragment_home_setting) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Local helper: each row posts a new ClickEvents that carries only its name. These names
        // must match the strings the subscriber compares against.
        fun post(event: String) = EventBus.getDefault().post(ClickEvents(event))
        view.findViewById<View>(R.id.closeBtn).setOnClickListener { post("navigate_back") }
        view.findViewById<View>(R.id.setting_language).setOnClickListener { post("navigate_language_change") }
        view.findViewById<View>(R.id.setting_about).setOnClickListener { post("navigate_about_app") }
        // The activity is read when the row is tapped, so these rows work only while the fragment
        // is attached.
        view.findViewById<View>(R.id.setting_rate).setOnClickListener { rateApp(requireActivity()) }
        view.findViewById<View>(R.id.setting_contact).setOnClickListener { openGmail(requireActivity()) }
    }
}
