/*
 * A LinearLayout subclass that holds the default action type, set to 0, which the sibling click
 * listeners read. It also exposes an SVG font view accessor, a spam flag setter and a listener
 * interface.
 */
package com.calldorado.ui.views.quick_action;

import android.widget.LinearLayout;

import com.calldorado.ui.views.SvgFontView;

public class QuickActionView extends LinearLayout {
    public static final int DEFAULT_ACTION_TYPE;

    static {
        DEFAULT_ACTION_TYPE = 0;
    }

    public SvgFontView getSvgFontView() {
        return null;
    }

    public void setIsSpam(boolean isSpam) {
    }

    protected QuickActionView() {
        super(null);
    }

    public interface QuickActionListener {
    }
}
