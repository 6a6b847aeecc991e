/*
 * Dialog button handler that, for a positive level, clears the shared stock cache and opens the
 * owner's pager at that level; a zero or negative level does nothing.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;

final class CBlockLevelClickListener implements DialogInterface.OnClickListener {
    final CBlock owner;
    private final int level;

    CBlockLevelClickListener(CBlock block, int value) {
        owner = block;
        level = value;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (level > 0) {
            StockUtils.clearCache();
            owner.openPagerAt(level);
        }
    }
}
