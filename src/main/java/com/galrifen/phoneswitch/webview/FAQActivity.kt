/*
 * Shows a frequently-asked-questions screen in which each of twelve clickable rows expands or
 * collapses its own answer text and swaps its indicator icon, while a close button records that it
 * was pressed and leaves. onCreate inflates the layout, installs the toolbar, creates the
 * PrefsHelper and registers this activity as the single click listener for the close button and
 * all twelve rows. onClick then dispatches on the clicked view's id. No expand state is held in
 * fields; each toggle reads the answer view's current visibility, so the screen's state lives
 * entirely in its views and resets when the activity is recreated.
 */
package com.galrifen.phoneswitch.webview

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.galrifen.phoneswitch.R
import base.BaseActivity
import common.PrefsHelper

class FAQActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any click listener is attached, so onClick can always reach its
     * editor; reading it earlier would throw because it is lateinit.
     */
    lateinit var preferenceStore: PrefsHelper

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        setContentView(R.layout.activity_faq)
        // The layout's toolbar becomes the support action bar; the title colour and up navigation
        // below are applied only when actionBar is non-null.
        setSupportActionBar(findViewById(R.id.toolbar))
        if (actionBar != null) {
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(resources.getColor(R.color.txt_Color))
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setDisplayShowHomeEnabled(true)
        }

        // Created after the content view is set and before the listeners, which matches the order
        // onClick needs.
        preferenceStore = PrefsHelper(this)

        // The close button shares the same onClick as the rows and is told apart by its id.
        findViewById<TextView>(R.id.btnClose).setOnClickListener(this)
        // The rows rlPO1 and rl2 to rl9 control answers txt_data1 to txt_data9 and icons
        // txt_clickdata1 to txt_clickdata9 in that order.
        findViewById<RelativeLayout>(R.id.rlPO1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl4).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl5).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl6).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl7).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl8).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl9).setOnClickListener(this)
        // The rows rl_1, rl_2 and rl_3 control answers 10, 11 and 12, so their ids do not follow
        // the numbering of the answers.
        findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_3).setOnClickListener(this)
    }

    /**
     * Each row branch follows the same rule: a VISIBLE answer becomes GONE and shows ic_open, and
     * any other state (GONE or INVISIBLE) becomes VISIBLE and shows ic_close. A null view or an
     * unknown id matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        // The close branch is the only one that writes preferences or ends the activity.
        if (view?.id == R.id.btnClose) {
            val editor: SharedPreferences.Editor = preferenceStore.editor
            // Stores true under "FaqQuaryButtonClick"; nothing here ever writes false, so once
            // pressed the flag stays true in this store.
            editor.putBoolean("FaqQuaryButtonClick", true)
            // commit writes synchronously before finish, so the flag is already stored when the
            // activity closes.
            editor.commit()
            finish()
        } else if (view?.id == R.id.rlPO1) {
            // For example, tapping row one while answer 1 is open hides it; tapping again shows
            // it. Each tap flips it once.
            if (findViewById<TextView>(R.id.txt_data1).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data1).visibility = View.GONE
                // ic_open marks a collapsed answer that can be opened.
                findViewById<ImageView>(R.id.txt_clickdata1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                // GONE is used when hiding, so a collapsed answer takes no space and the rows
                // below move up.
                findViewById<TextView>(R.id.txt_data1).visibility = View.VISIBLE
                // ic_close marks an expanded answer that can be closed.
                findViewById<ImageView>(R.id.txt_clickdata1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl2) {
            // Row rl2 toggles answer 2 and icon 2 by the same visibility test.
            if (findViewById<TextView>(R.id.txt_data2).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data2).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl3) {
            // Row rl3 toggles answer 3; opening it leaves any other open answers as they are, so
            // several can be expanded at once.
            if (findViewById<TextView>(R.id.txt_data3).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data3).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data3).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl4) {
            // Row rl4 toggles answer 4 and its icon.
            if (findViewById<TextView>(R.id.txt_data4).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data4).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl5) {
            // Row rl5 toggles answer 5 with the same icon swap.
            if (findViewById<TextView>(R.id.txt_data5).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data5).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata5).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data5).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata5).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl6) {
            // Row rl6 toggles answer 6; its icon is always updated in the same branch as its
            // visibility, so the two never disagree.
            if (findViewById<TextView>(R.id.txt_data6).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data6).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata6).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data6).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata6).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl7) {
            // Row rl7 toggles answer 7 and icon 7.
            if (findViewById<TextView>(R.id.txt_data7).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data7).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata7).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data7).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata7).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl8) {
            // Row rl8 toggles answer 8 and icon 8.
            if (findViewById<TextView>(R.id.txt_data8).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data8).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata8).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data8).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata8).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl9) {
            // Row rl9 toggles answer 9, the last of the rows with a plain number in their id.
            if (findViewById<TextView>(R.id.txt_data9).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data9).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata9).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data9).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata9).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl_1) {
            // Row rl_1 drives answer 10 and icon 10, not answer 1.
            if (findViewById<TextView>(R.id.txt_data10).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data10).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata10).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data10).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata10).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl_2) {
            // Row rl_2 drives answer 11 and icon 11.
            if (findViewById<TextView>(R.id.txt_data11).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data11).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata11).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data11).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata11).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        } else if (view?.id == R.id.rl_3) {
            // Row rl_3 drives answer 12 and icon 12, the last of the rows.
            if (findViewById<TextView>(R.id.txt_data12).visibility === View.VISIBLE) {
                findViewById<TextView>(R.id.txt_data12).visibility = View.GONE
                findViewById<ImageView>(R.id.txt_clickdata12).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_open
                    )
                )
            } else {
                findViewById<TextView>(R.id.txt_data12).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.txt_clickdata12).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FAQActivity,
                        R.drawable.ic_close
                    )
                )
            }
        }
    }
}
