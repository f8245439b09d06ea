/*
 * Ties the quarterly card to PlanCardListener's selection with the plan key "quarterly".
 */
package billing;

import engine.app.inapp.BillingListActivity;

/** The quarterly plan's card. */
public class QuarterlyCardListener extends PlanCardListener {
    public QuarterlyCardListener(BillingListActivity activity) {
        super(activity, "quarterly");
    }
}
