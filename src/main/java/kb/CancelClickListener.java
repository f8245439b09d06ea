package kb;

import android.content.DialogInterface;

/** Cancel button of the duplicate tool's dialogs: closes the dialog. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
