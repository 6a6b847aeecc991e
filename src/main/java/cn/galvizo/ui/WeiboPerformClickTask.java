package cn.galvizo.ui;

final class WeiboPerformClickTask implements
        Runnable {
    final MoreTabHandler parent;

    WeiboPerformClickTask(MoreTabHandler adapter) {
        this.parent = adapter;
    }

    @Override
    public final void run() {
        // Simulates a tap on the more tab; does nothing when that tab is null.
        if (parent.block.moreTab != null) {
            parent.block.moreTab.performClick();
        }
    }
}
