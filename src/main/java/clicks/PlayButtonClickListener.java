package clicks;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

import fragments.DeleteConfirmDialog;

/** A screen's click action chosen by number: 2 asks ScanActivity's delete of the selected files. */
public class PlayButtonClickListener implements View.OnClickListener {
    private final Object screen;
    private final int action;

    public PlayButtonClickListener(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            ScanActivity activity = (ScanActivity) screen;
            int count = activity.adapter.getSelectedCount();
            if (count > 0) {
                DeleteConfirmDialog.show(activity, activity, count);
            }
        }
    }
}
