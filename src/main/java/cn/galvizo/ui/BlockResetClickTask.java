/*
 * Deferred action from BlockResetClickListener; when run, it replays a click on the block's market
 * tab if that tab exists.
 */
package cn.galvizo.ui;

final class BlockResetClickTask implements Runnable {
    final BlockResetClickListener listener;

    BlockResetClickTask(BlockResetClickListener blockListener) {
        this.listener = blockListener;
    }

    @Override
    public final void run() {
        // 触发点击复原事件
        if (listener.block.marketTab != null) {
            listener.block.marketTab.performClick();
        }
    }
}
