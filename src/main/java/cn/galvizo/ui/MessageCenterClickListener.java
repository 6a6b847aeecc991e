package cn.galvizo.ui;

import android.view.View;

/**
 * The message button of the title bar: opens the message centre with the owner as parent.
 */
final class MessageCenterClickListener implements View.OnClickListener {
    final CBlock owner;

    MessageCenterClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.openMessageCenter(owner);
    }
}
