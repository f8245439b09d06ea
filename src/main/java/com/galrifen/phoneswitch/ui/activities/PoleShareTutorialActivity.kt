/*
 * Shows a tutorial card with two buttons: install opens an app's store listing through a market:
 * URI with ACTION_VIEW and closes this screen, while OK just closes it. Both buttons route through
 * onClick, and views are found through a small id cache.
 */
package com.galrifen.phoneswitch.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galrifen.phoneswitch.R

class PoleShareTutorialActivity : Activity(), View.OnClickListener {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_poleshare_tutorial)

        findCachedView<TextView>(R.id.btnInstall)!!.setOnClickListener(this)
        findCachedView<CardView>(R.id.btnOk)!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btnInstall) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.galrifen.poleshare")
                )
            )
            finish()
        } else {
            if (view != null && view.id == R.id.btnOk) {
                finish()
            }
        }
    }

    private val viewCache = LinkedHashMap<Int, View?>()


    // Looks a view up by id once and keeps it for later calls
    fun <T : View?> findCachedView(id: Int): View? {
        // Only non-null lookups are stored, so a missing id is searched again on each call; the
        // result is a plain View?, so callers get only View methods without a cast.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

}
