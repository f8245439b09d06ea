package pa;

import android.content.Intent;
import android.view.View;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.galrifen.phoneswitch.ui.activities.ShareLinkPromptActivity;

/** The sender screen's share button: invites the other phone to install the app. */
public final class ShareClickListener implements View.OnClickListener {
    private final SenderDeviceActivity activity;

    public ShareClickListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ShareLinkPromptActivity.class));
    }
}
