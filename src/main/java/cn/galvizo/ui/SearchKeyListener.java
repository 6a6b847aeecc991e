package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Enter in the search field runs the typed command (a code or a shortcut) and closes the dialog.
 */
final class SearchKeyListener implements View.OnKeyListener {
    final CBlock owner;

    SearchKeyListener(CBlock block) {
        owner = block;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String command = ((EditText) v).getText().toString().trim();
        if (owner.inputDialog != null) {
            owner.inputDialog.dismiss();
            owner.inputDialog = null;
        }
        if (command.length() > 0) {
            owner.handleCommand(command);
        }
        return true;
    }
}
