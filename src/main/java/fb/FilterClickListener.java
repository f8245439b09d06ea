/*
 * Opens the filter screen, passing the activity's current filter.
 */
package fb;

import android.content.Intent;
import android.view.View;

import com.dorvitra.diskdigger.ui.activities.FilterActivity;
import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

/** Opens FilterActivity (request 1021) on the current filter (none before the first answer). */
public class FilterClickListener implements View.OnClickListener {
    private final ScanDocActivity activity;

    public FilterClickListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The answer comes back through the activity's result handling under request code 1021.
        // The filter extra may be null.
        activity.startActivityForResult(new Intent(activity, FilterActivity.class)
                .putExtra("key_filter_data", activity.filter), 1021);
    }
}
