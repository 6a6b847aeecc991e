/*
 * Dialog button handler that resets the app to a fresh login state before starting login. The
 * reset runs only on an SWStartPage, with a nonzero apnId and StockUtils.flags below 2. It clears
 * the price text, orientation and capability settings, sets flags to 2 and saves the settings. It
 * then empties and saves the ZXG and ZJ goods lists with their name lists, deletes the stored
 * trade login record and releases any trade instance. The dialog is dismissed first on every path.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockUtils;
import cn.galvizo.data.LocalData;
import cn.galvizo.level2.CStock;
import cn.galvizo.trade.main.CTrade;

import com.galvizo.ui.SWStartPage;

/**
 * 启动页确认监听器
 * 
 */
final class StartPageConfirmListener implements
        DialogInterface.OnClickListener {
    final CBlock block;

    /**
     * 构造函数
     */
    StartPageConfirmListener(CBlock blockContainer) {
        this.block = blockContainer;
    }

    /**
     * 点击执行区
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (StockUtils.apnId == 0) {
            return;
        }
        if (!(block instanceof SWStartPage)) {
            return;
        }

        // Setting flags to 2 here means a repeated confirm skips the reset, because this guard
        // only passes below 2.
        if (StockUtils.flags < 2) {
            StockUtils.priceText = "";
            StockUtils.isPortrait = false;
            StockUtils.capabilityFlags = 0;
            StockUtils.flags = 2;
            StockUtils.isLoaded = true;
            CStock.currentInstance.saveSettings();
            if (StockUtils.indexNameList != null) {
                StockUtils.indexNameList.removeAllElements();
            }
            if (CStock.currentInstance != null) {
                // The same emptied list is saved under both the code key and the name key, so both
                // stored lists end up empty.
                CStock.currentInstance.saveGoodsList("ZXG",
                        StockUtils.indexNameList);
                CStock.currentInstance.saveGoodsList("ZXGNAME",
                        StockUtils.indexNameList);
                if (StockUtils.zjNameList != null) {
                    StockUtils.zjNameList.removeAllElements();
                }
                CStock.currentInstance.saveGoodsList("ZJ",
                        StockUtils.zjNameList);
                CStock.currentInstance.saveGoodsList("ZJNAME",
                        StockUtils.zjNameList);
            }
            // With a live trade instance, the record is deleted through its context and the
            // instance is reset and released; otherwise CStock's current instance serves as the
            // context.
            if (CTrade.instance != null) {
                if (CTrade.mainCtrl != null) {
                    CTrade.mainCtrl = null;
                }
                try {
                    LocalData
                            .create(CTrade.instance.getContext(), "trade_info",
                                    "trade_custom_info").deleteRecord("login");
                } catch (Exception e) {
                    System.out
                            .println("dbg>>>>00实名出现登录报-205时删去交易中的存储信息出错!");
                }
                CTrade.instance.resetState();
                CTrade.instance = null;
            } else {
                try {
                    if (CStock.currentInstance != null) {
                        LocalData
                                .create(CStock.currentInstance, "trade_info",
                                        "trade_custom_info").deleteRecord(
                                        "login");
                    }
                } catch (Exception e) {
                    System.out
                            .println("dbg>>>>11实名出现登录报-205时转去匿名登录删去交易中的存储信息出错!");
                }
            }
            if (block instanceof SWStartPage) {
                ((SWStartPage) block).startLogin();
            }
        }
    }
}
