package pa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdadex.share.activity.SenderDeviceActivity;

/** "Sharing-Interupt": the other device ended the transfer; the sender screen closes. */
public final class InterruptReceiver extends BroadcastReceiver {
    private final SenderDeviceActivity activity;

    public InterruptReceiver(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.closeActivity();
    }
}
