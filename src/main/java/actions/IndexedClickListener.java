package actions;

import android.app.Dialog;
import android.view.View;

import engine.app.inapp.BillingListActivity;

/** The upgraded dialog's close button (index 1, the only one used): closes the dialog. */
public class IndexedClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public IndexedClickListener(int index, BillingListActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
