package androidx.room;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

/** The project's own UI task, chosen by number. 1: ScanDocActivity after its scan ended. */
public final class DocScanFinishedTask implements Runnable {
    private final Object screen;
    private final int action;

    public DocScanFinishedTask(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            ScanDocActivity activity = (ScanDocActivity) screen;
            activity.scanProgressLayout.setVisibility(View.GONE);
            activity.updateCount(activity.adapter.getItemCount());
            activity.updateSizeText(activity.scanner.totalSize);
        }
    }
}
