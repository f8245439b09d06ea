/*
 * Starts the filter screen for a result, passing the scan screen's current filter under
 * key_filter_data. The answer returns to ScanActivity.onActivityResult with request code 1021.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dorvitra.diskdigger.ui.activities.FilterActivity;
import com.dorvitra.diskdigger.ui.activities.ScanActivity;

/** Opens FilterActivity (request 1021) on the screen's current filter. */
public class FilterOpenClickListener implements View.OnClickListener {
    private final ScanActivity activity;

    public FilterOpenClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, FilterActivity.class)
                .putExtra("key_filter_data", activity.filter), 1021);
    }
}
