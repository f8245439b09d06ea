package rc;

import android.content.DialogInterface;

import engine.app.exitapp.ExitAdsType2Activity;

/** Closing the exit sheet without exiting closes its screen and goes back to the app. */
public class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ExitAdsType2Activity activity;

    public ExitDialogDismissListener(ExitAdsType2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) activity.finish();
    }
}
