/*
 * Button handler that ends the restored list's selection mode by calling back into
 * RestoredActivity.
 */
package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.RestoredActivity;

public class CancelSelectionClickListener implements View.OnClickListener {
    private final RestoredActivity activity;

    public CancelSelectionClickListener(RestoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitSelectionMode();
    }
}
