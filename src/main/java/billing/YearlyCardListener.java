/*
 * Ties the yearly card to PlanCardListener's selection with the plan key "yearly".
 */
package billing;

import engine.app.inapp.BillingListActivity;

/** The yearly plan's card. */
public class YearlyCardListener extends PlanCardListener {
    public YearlyCardListener(BillingListActivity activity) {
        super(activity, "yearly");
    }
}
