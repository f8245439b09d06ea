/*
 * Package-private View click handler whose onClick reads the default action type from
 * QuickActionView.
 */
package com.calldorado.ui.views.quick_action;

import android.view.View;

class ActionClickListener1 implements View.OnClickListener {
    ActionClickListener1() {
    }

    @Override
    public final void onClick(View view) {
        int actionType = QuickActionView.DEFAULT_ACTION_TYPE;
        throw null;
    }
}
