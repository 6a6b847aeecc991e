/*
 * Click handler gating the info page. The page opens only when the shared price text is non-empty
 * and isPortrait is set; otherwise a "please register first" prompt appears.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockUtils;

final class CBlockLoginCheckClickListener implements View.OnClickListener {
    final CBlock owner;

    CBlockLoginCheckClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        if (StockUtils.priceText == null || StockUtils.priceText.length() <= 0 || !StockUtils.isPortrait) {
            owner.showConfirmDialog("温馨提示", "请先注册后才能查看信息!", "注册", "取消");
        } else {
            CBlock.openInfoPage();
        }
    }
}
