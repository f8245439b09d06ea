/*
 * Onboarding pages share one layout, fragment_ob. Each subclass only fixes which title and body
 * strings ObPageFragment writes into it once its view exists.
 */
package com.galrifen.phoneswitch.app.onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galrifen.phoneswitch.R

/** One onboarding page: a picture, a title and a line of text. */
open class ObPageFragment(private val title: Int, private val body: Int) : Fragment(R.layout.fragment_ob) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The texts are resource ids and are resolved when the view is created, so they follow the
        // current locale.
        view.findViewById<TextView>(R.id.ob_title).setText(title)
        view.findViewById<TextView>(R.id.ob_body).setText(body)
    }
}

/**
 * The subclasses have no-argument constructors, which the fragment manager needs to recreate a
 * page.
 */
class ObFragment1 : ObPageFragment(R.string.ob_scrn_1_title, R.string.ob_scrn_1_body)
class ObFragment2 : ObPageFragment(R.string.ob_scrn_2_title, R.string.ob_scrn_2_body)
class ObFragment3 : ObPageFragment(R.string.ob_scrn_3_title, R.string.ob_scrn_3_body)
