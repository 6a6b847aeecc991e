/*
 * Click handler for a block. For a CBlockAddZXG block it first hands processUpdate a deferred task
 * that later re-clicks the share button. In every other case, including when processUpdate returns
 * false, the click shares the screen directly.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 块点击监听类
 * 
 */
final class BlockClickListener implements View.OnClickListener {
    final CBlock block;

    /**
     * 构造函数
     */
    BlockClickListener(CBlock blockContainer) {
        this.block = blockContainer;
    }

    @Override
    public final void onClick(View v) {
        if (block instanceof CBlockAddZXG
                && block.processUpdate(new BlockDelayedClickTask(this))) {
            return;
        } else {
            // 调用分享屏幕
            block.shareScreen();
        }
    }
}
