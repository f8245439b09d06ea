package androidx.core.content.res;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

import model.MediaItem;

/** The project's own UI task, chosen by number. 2: ScanActivity adds one found item and its count. */
public final class ScanItemFoundTask implements Runnable {
    private final int action;
    private final Object screen;
    private final Object value;

    public ScanItemFoundTask(int action, Object screen, Object value) {
        this.action = action;
        this.screen = screen;
        this.value = value;
    }

    @Override
    public void run() {
        if (action == 2) {
            ScanActivity activity = (ScanActivity) screen;
            activity.adapter.items.add((MediaItem) value);
            activity.adapter.notifyItemInserted(activity.adapter.items.size() - 1);
            activity.updateCount();
        }
    }
}
