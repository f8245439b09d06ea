/*
 * Inflates the about page through its view binding. The close tap goes to whichever screen listens
 * on the default EventBus.
 */
package com.galrifen.phoneswitch.app.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galrifen.phoneswitch.app.utils.ClickEvents
import com.galrifen.phoneswitch.databinding.FragmentAboutAppBinding
import org.greenrobot.eventbus.EventBus

/** About the app (navigation_about_app); close goes back to the settings home. */
class AboutAppFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAboutAppBinding.inflate(inflater, container, false)
        // Posts ClickEvents("navigate_back") instead of leaving on its own, so the listening
        // screen decides what back means. With no subscriber registered, the tap navigates
        // nowhere.
        binding.closeBtn.setOnClickListener { EventBus.getDefault().post(ClickEvents("navigate_back")) }
        return binding.root
    }
}
