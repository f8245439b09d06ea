package fb;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

/** The close button of the result bar (select_button): acts as Back. */
public class BackClickListener implements View.OnClickListener {
    private final ScanDocActivity activity;

    public BackClickListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
