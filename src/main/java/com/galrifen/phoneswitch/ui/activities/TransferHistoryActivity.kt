/*
 * Hosts TransferHistoryFragment under a toolbar, asks for an interstitial with true on start, and
 * closes on the up arrow.
 */
package com.galrifen.phoneswitch.ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.galrifen.phoneswitch.R
import base.BaseActivity
import fragments.TransferHistoryFragment
import ads.AdBannerLoader
import ads.InterstitialAdCallback

class TransferHistoryActivity : BaseActivity() {


    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Caches views by id for this activity; lookups that return null are not stored.
     */
    private fun findCachedView(viewId: Int): View? =
        viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_history)

        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)

        // A fragment is added on the first onCreate only: a re-creation gets back the one the
        // fragment manager restores.
        val fragment = TransferHistoryFragment()
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The fragment built above is used only when there is no saved state; otherwise it is
        // dropped.
        if (savedInstanceState == null) transaction.add(
            R.id.history_fragment_content,
            fragment,
            TransferHistoryFragment::class.java.simpleName
        )
        // commitAllowingStateLoss commits without throwing even if state was already saved. On
        // re-creation the transaction is empty.
        transaction.commitAllowingStateLoss()
        AdBannerLoader.showInterstitial(this, true, object : InterstitialAdCallback {
            override fun onAdResult(success: Boolean) {}

            override fun onAdShowed() {}
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes on the up arrow and still passes the item to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
