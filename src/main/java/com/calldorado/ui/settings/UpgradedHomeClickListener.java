package com.calldorado.ui.settings;

import android.app.Activity;
import android.view.View;

import engine.app.inapp.BillingListActivity;

/** The upgraded dialog's home button (index 1): leaves the subscription screen for the home screen. */
public class UpgradedHomeClickListener implements View.OnClickListener {
    private final BillingListActivity activity;

    public UpgradedHomeClickListener(BillingListActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
