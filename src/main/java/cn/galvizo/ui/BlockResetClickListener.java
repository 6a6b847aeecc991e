/*
 * Click handler for a block. For a CBlockAddZXG block it first defers to processUpdate with a task
 * that re-clicks the market tab. Otherwise it opens the gain ranking and clears the clicked view's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockResetClickListener implements View.OnClickListener {
    final CBlock block;

    BlockResetClickListener(CBlock blockContainer) {
        this.block = blockContainer;
    }

    @Override
    public final void onClick(View v) {
        if (block instanceof CBlockAddZXG
                && block.processUpdate(new BlockResetClickTask(this))) {
            return;
        }

        CBlock.openGainRanking();
        v.setPressed(false);
    }
}
