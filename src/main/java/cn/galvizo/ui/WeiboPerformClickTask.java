package cn.galvizo.ui;

final class WeiboPerformClickTask implements
        Runnable {
    final MenuTabClickListener parent;

    WeiboPerformClickTask(MenuTabClickListener adapter) {
        this.parent = adapter;
    }

    @Override
    public final void run() {
        // Simulates a tap on the more tab; does nothing when that tab is null.
        if (parent.owner.moreTab != null) {
            parent.owner.moreTab.performClick();
        }
    }
}
