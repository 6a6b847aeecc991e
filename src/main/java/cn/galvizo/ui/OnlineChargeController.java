/*
 * Entry point for online charging and goods display on a block. onlinepay posts an
 * OnlineChargeTask to the handler. showgoods stores the count and starts a thread that posts the
 * shared showGoodsTask to the same handler.
 */
package cn.galvizo.ui;

import android.os.Handler;

public class OnlineChargeController {
    protected CBlock block = null;

    final Handler handler = new Handler();

    final Runnable showGoodsTask = new ShowGoodsPagerTask(this);
    int goodsCount;

    public OnlineChargeController(CBlock cb) {
        block = cb;
    }

    public void onlinepay() {
        if (handler != null) {
            handler.post(new OnlineChargeTask(this));
        }
    }

    public void showgoods(int count) {
        goodsCount = count;
        new ShowGoodsThread(this).start();
    }
}
