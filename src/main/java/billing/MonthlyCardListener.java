/*
 * Ties the monthly card to PlanCardListener's selection with the plan key "monthly".
 */
package billing;

import engine.app.inapp.BillingListActivity;

/** The monthly plan's card. */
public class MonthlyCardListener extends PlanCardListener {
    public MonthlyCardListener(BillingListActivity activity) {
        super(activity, "monthly");
    }
}
