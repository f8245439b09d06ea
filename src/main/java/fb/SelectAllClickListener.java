package fb;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

/** The scan button of the empty state (scan_button): scans again. */
public class SelectAllClickListener implements View.OnClickListener {
    private final ScanDocActivity activity;

    public SelectAllClickListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startScan();
    }
}
