package clicks;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

/** A screen's click action chosen by number: 2 is ScanActivity's back icon. */
public class ActivityClickListener implements View.OnClickListener {
    private final Object screen;
    private final int action;

    public ActivityClickListener(Object screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            ((ScanActivity) screen).onBackPressed();
        }
    }
}
