/*
 * Runs a paged tutorial: a ViewPager fed by TutorialPagerAdapter, a scrolling indicator, and one
 * button whose label follows the page. onPageSelected keeps the label in step with swipes, and
 * onClick reads that label to choose between moving to page 1 and finishing. Finishing stores
 * single_tutorial = true in the default shared preferences and returns RESULT_OK.
 */
package com.galrifen.phoneswitch.singlesharing.ui.activities

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import adapters.TutorialPagerAdapter
import base.BaseActivity
import com.galrifen.phoneswitch.R
import indicator.PagerIndicatorAttacher
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class TutorialSingleActivity : BaseActivity(), View.OnClickListener {

    lateinit var pagerAdapter: TutorialPagerAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_single_tutorial)
        // init() must follow setContentView, since every lookup in it goes to the layout just set.
        init()
    }

    fun init() {
        pagerAdapter = TutorialPagerAdapter(supportFragmentManager)
        findCachedView<ViewPager>(R.id.prViewPager)?.adapter = pagerAdapter
        // The ?. skips attaching when the indicator is missing, while the !! throws if the pager
        // is.
        findCachedView<ScrollingPagerIndicator>(R.id.indicator)?.attachToPager(
            findCachedView<ViewPager>(R.id.prViewPager)!!,
            PagerIndicatorAttacher()
        )
        findCachedView<TextView>(R.id.btnGetStarted)!!.setOnClickListener(
            this
        )
        findCachedView<ViewPager>(R.id.prViewPager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 0 shows txt_next and every other page shows txt_ok; for example, swiping from 0
            // to 2 sets txt_ok, so a single tap then finishes.
            override fun onPageSelected(position: Int) {
                if (position == 0)
                    findCachedView<TextView>(R.id.btnGetStarted)!!.text =
                        resources.getString(R.string.txt_next)
                else
                    findCachedView<TextView>(R.id.btnGetStarted)!!.text =
                        resources.getString(R.string.txt_ok)
            }

        })
    }

    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.btnGetStarted) {
                // The label, not the page index, picks the branch, so this relies on
                // onPageSelected keeping the two in step.
                if (findCachedView<TextView>(R.id.btnGetStarted)!!.text == resources.getString(R.string.txt_next)
                ) {
                    findCachedView<TextView>(R.id.btnGetStarted)!!.text = resources.getString(R.string.txt_ok)
                    // setCurrentItem(1) also fires onPageSelected(1), which sets the same label
                    // again.
                    findCachedView<ViewPager>(R.id.prViewPager)!!.setCurrentItem(1)
                } else {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                    val editor = preferences.edit()
                    editor.putBoolean("single_tutorial", true)
                    // commit() writes synchronously, so the flag is stored before the result is
                    // set and the activity closes.
                    editor.commit()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }


    /**
     * Keyed by view id; entries are only added, never removed, and last as long as the activity.
     */
    private val viewCache = LinkedHashMap<Int, View?>()


    // Looks a view up by id once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T? {
        // Only non-null lookups are stored, so a missing id is searched again on each call; the
        // unchecked cast to T throws ClassCastException at the caller if the id belongs to another
        // view type.
        return (viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }) as T?
    }

}
