/*
 * Shows a three-page tutorial pager with a dots indicator and hands off to PermissionActivity when
 * the user finishes or skips. Next moves the pager forward one page at a time. On the last page it
 * records the tutorial as finished through PreferencesHelper, opens PermissionActivity and closes
 * this screen; Skip does the same from any page. The tutorialFinished flag lets that hand-off run
 * only once per instance.
 */
package com.galrifen.phoneswitch.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galrifen.phoneswitch.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.android.billingclient.api.AnalyticsLogger
import adapters.TutorialPagerAdapter
import app.common.core.utils.PreferencesHelper

class TutorialActivity : AppCompatActivity(), View.OnClickListener {

    private var adapter: TutorialPagerAdapter? = null
    /**
     * Guards against repeated taps before finish() takes effect, which would otherwise start
     * PermissionActivity more than once.
     */
    private var tutorialFinished: Boolean = false

    override fun onClick(view: View?) {

        if (view?.id == R.id.btn_next) {

            // Index 2 is the last of the three pages the adapter is built with; any other index
            // does nothing.
            when (findViewById<ViewPager>(R.id.pager).currentItem) {
                0 -> findViewById<ViewPager>(R.id.pager).currentItem = 1
                1 -> findViewById<ViewPager>(R.id.pager).currentItem = 2
                2 -> if (!tutorialFinished) {
                    tutorialFinished = true
                    PreferencesHelper.setTutorialFinished(true)

                    startActivity(Intent(this, PermissionActivity::class.java))
                    finish()
                }
                else -> {
                }
            }

        } else if (view?.id == R.id.btn_skip) {
            if (!tutorialFinished) {
                tutorialFinished = true
                PreferencesHelper.setTutorialFinished(true)
                startActivity(Intent(this, PermissionActivity::class.java))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the status bar to white before the layout is inflated.
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        setContentView(R.layout.activity_tutorial)

        // The page count of 3 must match the indices 0 to 2 that onClick handles.
        adapter = TutorialPagerAdapter(supportFragmentManager, 3)
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<DotsIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.pager))

        findViewById<RelativeLayout>(R.id.btn_next).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_skip).setOnClickListener(this)

        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only compares the label; the button text is left unchanged
                when (position) {
                    1 -> if (findViewById<TextView>(R.id.txt_next).text == resources
                            .getString(R.string.next)) {
                    }
                    else -> if (findViewById<TextView>(R.id.txt_next).text == resources
                            .getString(R.string.finish)) {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Logged on every onCreate, so a recreation such as a rotation logs the event again.
        AnalyticsLogger.logEvent(this, "Tutorial_Open")

    }
}
