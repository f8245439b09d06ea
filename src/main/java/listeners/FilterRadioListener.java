/*
 * Listener for the custom-range radio button: the date fields show while it is checked and are
 * removed from the layout (GONE) when it is unchecked.
 */
package listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.dorvitra.diskdigger.ui.activities.FilterActivity;

/** Shows the custom date fields while the custom range is chosen. */
public class FilterRadioListener implements CompoundButton.OnCheckedChangeListener {
    private final FilterActivity activity;

    public FilterRadioListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.customRangeLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
