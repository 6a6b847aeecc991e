/*
 * Posted task that opens the online charge screen. It acts only when the controller has a block
 * and that block's checkLoginForPay passes. It then inflates the charge layout as a
 * CBlockOnlineCharge, sets the current block as its parent and attaches it.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;

import cn.galvizo.MainController;
import cn.galvizo.ui.system.CBlockOnlineCharge;

import com.zygj.stock.R;

/**
 * 在线充值任务类
 * 
 */
final class OnlineChargeTask implements Runnable {
    final OnlineChargeController controller;

    /**
     * 构造函数
     */
    OnlineChargeTask(OnlineChargeController taskController) {
        this.controller = taskController;
    }

    /**
     * 执行区
     */
    @Override
    public final void run() {
        if (controller.block != null && controller.block.checkLoginForPay()) {

            CBlockOnlineCharge block = (CBlockOnlineCharge) CBlock
                    .inflateLayout(R.layout.cstock_online_charge);

            block.parentBlock = MainController.instance.currentBlock;

            CBlock.attachView((ViewGroup) block);
        }
    }
}
