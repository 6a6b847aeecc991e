package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The help link of the about dialog: closes the dialog and opens the about page with the
 * software description.
 */
final class AboutHelpClickListener implements View.OnClickListener {
    final CBlock owner;
    private final AlertDialog dialog;

    AboutHelpClickListener(CBlock block, AlertDialog alert) {
        owner = block;
        dialog = alert;
    }

    public final void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CBlock.openAbout();
    }
}
