/*
 * Dialog button handler that calls the owner's openRecommend for any button, without dismissing
 * the dialog itself.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CBlockRecommendClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;

    CBlockRecommendClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        owner.openRecommend();
    }
}
