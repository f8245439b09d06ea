package pa;

import android.view.View;

import com.evdadex.share.activity.SenderDeviceActivity;

/** The sender screen's stop button: asks to leave, or to cancel a running transfer. */
public final class StopClickListener implements View.OnClickListener {
    private final SenderDeviceActivity activity;

    public StopClickListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmExit();
    }
}
