/*
 * Background thread whose only job is to post the controller's showGoodsTask onto the controller's
 * handler.
 */
package cn.galvizo.ui;

final class ShowGoodsThread extends Thread {
    final OnlineChargeController controller;

    ShowGoodsThread(OnlineChargeController hc) {
        super();
        controller = hc;
    }

    /**
     * 执行区
     */
    @Override
    public void run() {
        controller.handler.post(controller.showGoodsTask);
    }
}
