package taps;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

import model.FilterOptions;

/** ScanActivity's filter icon (action 1): back to the scan's own filter (all files, any date). */
public class ResetFilterClickListener implements View.OnClickListener {
    private final ScanActivity activity;
    private final int action;

    public ResetFilterClickListener(ScanActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            FilterOptions all = new FilterOptions();
            all.type = 2;
            activity.onFilterChanged(all);
        }
    }
}
