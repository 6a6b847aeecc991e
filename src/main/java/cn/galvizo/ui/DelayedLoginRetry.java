/*
 * Delayed task that retries login for a CBlockTip a limited number of times. It dismisses any
 * progress dialog first. While the shared counter counterHolder[0] is below the limit
 * defaultFlags[0], each run increments the counter and takes one of two routes. When
 * StockUtils.flags is nonzero, it resends server message 101 through the tip with the tip's last
 * code and this task's code and parameter. Otherwise it opens the login-or-register screen on the
 * current block.
 */
package cn.galvizo.ui;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;

import com.zygj.stock.R;

/**
 * 延时登录重试任务类
 * 
 */
final class DelayedLoginRetry implements Runnable {
    final CBlockTip tip;
    private final short code;
    private final String param;

    /**
     * 构造函数
     * 
     * @param blockTip
     *            : input, 提示块
     * @param blockCode
     *            : input, 块码
     * @param blockParam
     *            : input, 依赖对象
     */
    DelayedLoginRetry(CBlockTip blockTip, short blockCode, String blockParam) {
        this.tip = blockTip;
        this.code = blockCode;
        this.param = blockParam;
    }

    @Override
    public final void run() {
        // 结束进度提示
        if (this.tip.progressDialog != null) {
            this.tip.progressDialog.dismiss();
        }

        // 尝试次数小于限定值时尝试
        if (StockUtils.flags != 0) {
            // For example, with a limit of 3 and the counter at 2, one more retry runs and the
            // counter reaches 3; later runs only dismiss the dialog.
            if (CBlockTip.counterHolder[0] < CBlockTip.defaultFlags[0]) {
                CBlockTip.counterHolder[0]++;
                // 重新转入登录跳转位置
                this.tip.handleServerMessage(101,
                        this.tip.lastCode, this.code, this.param);
            }
            return;
        } else if (CBlockTip.counterHolder[0] < CBlockTip.defaultFlags[0]) {
            CBlockTip.counterHolder[0]++;
            BlockUtils.loginOrRegister(MainController.instance.currentBlock,
                    R.string.login_notice_title_features,
                    R.string.login_notice_tomorrow_notice,
                    R.layout.cstock_login_frame_c, 3);
        }
    }
}
