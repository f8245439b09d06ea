/*
 * Handles the restored screen's select-all button as a toggle between selecting every item and
 * leaving selection mode.
 */
package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.RestoredActivity;

/** Selects every restored file, or leaves the selection when all already are. */
public class ToggleSelectionClickListener implements View.OnClickListener {
    private final RestoredActivity activity;

    public ToggleSelectionClickListener(RestoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty grid has nothing to select, so the click is ignored.
        int count = activity.adapter.getItemCount();
        if (count == 0) {
            return;
        }
        // Exiting needs both conditions: the selection bar is shown and every item is selected.
        // For example, 5 of 5 selected exits, while 4 of 5 selects all.
        if (activity.selectionLayout.getVisibility() == View.VISIBLE && activity.adapter.selectedCount == count) {
            activity.exitSelectionMode();
        } else {
            activity.adapter.selectAll();
        }
    }
}
