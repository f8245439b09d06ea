package com.calldorado.ui.settings;

import android.view.View;
import android.widget.Toast;

import billingdata.BillingData;
import engine.app.inapp.BillingListActivity;
import engine.app.inapp.R;

/**
 * The subscription screen's subscribe button (index 2): starts the store's purchase of the
 * selected plan. Without the store (no product details came) it says so and nothing changes.
 */
public class SubscribeClickListener implements View.OnClickListener {
    private final BillingListActivity activity;

    public SubscribeClickListener(BillingListActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String productId = BillingData.instance.productId(activity.selectedPlan);
        if (productId != null && activity.billingManager.purchase(productId)) {
            activity.upgradedPlan = activity.selectedPlan;
        } else {
            Toast.makeText(activity, R.string.billing_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
