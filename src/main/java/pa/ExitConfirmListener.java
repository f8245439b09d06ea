/*
 * Connects a confirmation dialog's confirm callback to the sender screen, which closes itself
 * through closeActivity once the user agrees.
 */
package pa;

import com.evdadex.share.activity.SenderDeviceActivity;

import ta.DialogListener;

/** "Leave?" on the sender screen: yes closes it. */
public final class ExitConfirmListener implements DialogListener {
    private final SenderDeviceActivity activity;

    public ExitConfirmListener(SenderDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.closeActivity();
    }
}
