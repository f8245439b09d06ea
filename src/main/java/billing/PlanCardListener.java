/*
 * Handles a tap on any of the three plan cards: each subclass fixes the plan key, and onClick
 * writes it into the activity's selectedPlan, redraws all three cards and then refreshes the
 * cancellation note for that plan.
 */
package billing;

import android.view.View;

import engine.app.inapp.BillingListActivity;

/** A plan card on the subscription screen: tapping it selects that plan. */
abstract class PlanCardListener implements View.OnClickListener {
    private final BillingListActivity activity;
    private final String plan;

    PlanCardListener(BillingListActivity activity, String plan) {
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        activity.selectedPlan = plan;
        mark(activity.monthlyCheck, activity.monthlyRow, "monthly");
        mark(activity.yearlyCheck, activity.yearlyRow, "yearly");
        mark(activity.quarterlyCheck, activity.quarterlyRow, "quarterly");
        activity.updateCancelNote(plan);
    }

    private void mark(View check, View row, String cardPlan) {
        // A card counts as selected only when its key equals this listener's plan; tapping yearly
        // shows only yearly's check, while INVISIBLE keeps the other checks' space.
        boolean selected = cardPlan.equals(plan);
        check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        row.setSelected(selected);
    }
}
