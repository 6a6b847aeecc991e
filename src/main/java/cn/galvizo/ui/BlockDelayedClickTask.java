/*
 * Deferred action handed to processUpdate; when run, it replays a click on the owning block's
 * share button if that button exists.
 */
package cn.galvizo.ui;

final class BlockDelayedClickTask implements Runnable {
    final BlockClickListener listener;

    BlockDelayedClickTask(BlockClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final void run() {
        // 触发点击复原事件
        if (listener.block.shareButton != null) {
            listener.block.shareButton.performClick();
        }
    }
}
