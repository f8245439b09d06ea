/*
 * Dispatches a back-icon tap on the screen passed in, using the action number to choose which
 * screen class to cast it to.
 */
package clicks;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;
import com.galrifen.phoneswitch.ui.activities.preview.AudioPreview;

/** A screen's click action chosen by number: 0 is AudioPreview's back icon, 2 ScanActivity's. */
public class ActivityClickListener implements View.OnClickListener {
    private final Object screen;
    private final int action;

    public ActivityClickListener(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The number must match the screen's class or the cast fails; any other number does
        // nothing.
        if (action == 0) {
            ((AudioPreview) screen).onBackPressed();
        } else if (action == 2) {
            ((ScanActivity) screen).onBackPressed();
        }
    }
}
