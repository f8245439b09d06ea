package pa;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.connection.ClientScanResult;
import com.evdadex.share.views.RandomTextView;

/** A tap on a found device: it becomes the one the sender talks to, then the screen acts on it. */
public final class RippleClickListener implements RandomTextView.OnRippleViewClickListener {
    private final SenderDeviceActivity activity;

    public RippleClickListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleViewClicked(ClientScanResult result) {
        if (activity.transferTask != null) {
            activity.transferTask.select(result);
        }
        activity.onDeviceClicked(result);
    }
}
