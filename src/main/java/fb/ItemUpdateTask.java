/*
 * Posted from the scan to the UI thread. Appends one document to the adapter, then refreshes the
 * count and processed-size texts.
 */
package fb;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

import model.MediaItem;

/** On the UI thread: adds one found document and updates the count and size texts. */
public class ItemUpdateTask implements Runnable {
    private final ScanDocActivity activity;
    private final MediaItem item;
    private final long processedSize;

    public ItemUpdateTask(ScanDocActivity activity, MediaItem item, long processedSize) {
        this.activity = activity;
        this.item = item;
        this.processedSize = processedSize;
    }

    @Override
    public void run() {
        activity.adapter.items.add(item);
        // After the add, the new item sits at the last index; with 5 items, position 4 is
        // notified.
        activity.adapter.notifyItemInserted(activity.adapter.items.size() - 1);
        activity.updateCount(activity.adapter.getItemCount());
        activity.updateSizeText(processedSize);
    }
}
