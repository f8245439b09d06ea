package com.calldorado.ui.settings;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog (the app's own class in this package; the number is the case of the original
 * build's lambda class: 1, the dashboard's guide dialog).
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int which;

    public DialogDismissClickListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
