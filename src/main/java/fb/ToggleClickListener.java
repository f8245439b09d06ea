package fb;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

/** Selects every listed document, or none when all already are (menu_button). */
public class ToggleClickListener implements View.OnClickListener {
    private final ScanDocActivity activity;

    public ToggleClickListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.toggleAll();
    }
}
