package com.calldorado.ui.settings;

import android.app.Activity;
import android.view.View;

/** The project's click handler for the duplicate tool's result screen; case 1 is the close button. */
public final class ResultCloseClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int action;

    public ResultCloseClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
