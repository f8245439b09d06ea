/*
 * Shows the history layout with its toolbar set as the action bar, with an up arrow when an action
 * bar exists; pressing up behaves like Back.
 */
package com.galrifen.phoneswitch.shareDataUtility

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galrifen.phoneswitch.R

class HistoryActivity : AppCompatActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_veecal_history)
        findViewById<Toolbar?>(R.id.toolbar).also { setSupportActionBar(it) }
        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Up runs onBackPressed, and returning true reports the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
