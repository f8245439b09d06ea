/*
 * Shows the name, size and path passed in the starting intent's string extras in three text views,
 * and closes when the OK view is tapped. findCachedViewById looks each view up once and keeps
 * non-null results in viewCache. onCreate sets the content view before any lookup, because a
 * lookup before that returns null and the TextView casts would then throw.
 */
package com.galrifen.phoneswitch.ui.activities.detailprompt

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.galrifen.phoneswitch.R

class DetailsPromptActivity : Activity(), View.OnClickListener {
    private var name: String? = null
    private var size: String? = null
    private var path: String? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A view is looked up once and kept in viewCache. A null result is not stored, so a missing id
     * is searched again on every call.
     */
    public fun findCachedViewById(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            val view = findViewById<View>(id)
            return if (view != null) {
                viewCache[id] = view
                view
            } else {
                null
            }
        }
        return viewCache[id]
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.okTxtVw -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        (findCachedViewById(R.id.okTxtVw) as TextView).setOnClickListener(this)
        // A missing extra gives null, which the text view shows as empty text.
        name = intent?.getStringExtra("name")
        size = intent?.getStringExtra("size")
        path = intent?.getStringExtra("path")

        (findCachedViewById(R.id.nameTxtVw) as TextView).text = name
        (findCachedViewById(R.id.TxtVwSize) as TextView).text = size
        (findCachedViewById(R.id.pathTxtVw) as TextView).text = path
    }
}
