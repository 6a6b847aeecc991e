package cn.galvizo.ui;

import android.view.ViewGroup;

final class ShowGoodsPagerTask implements Runnable {
    final OnlineChargeController controller;

    ShowGoodsPagerTask(OnlineChargeController taskController) {
        this.controller = taskController;
    }

    @Override
    public void run() {
        // A goods id of zero or less, or no block, opens nothing; the goods is set before refresh.
        if (controller.goodsCount > 0 && controller.block != null) {
            CBlockPager pager = controller.block.createGoodsPager(controller.block);
            pager.setDataType(controller.goodsCount);
            pager.onRefresh();
            CBlock.attachView((ViewGroup) pager);
        }
    }
}
