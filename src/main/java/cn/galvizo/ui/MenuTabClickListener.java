package cn.galvizo.ui;

import android.view.View;

/**
 * One tab of the bottom menu bar: 0 home, 2 watch list, 3 trade, 4 news, 5 more (the popup
 * menu). The market tab has BlockResetClickListener.
 */
final class MenuTabClickListener implements View.OnClickListener {
    final CBlock owner;
    private final int tab;

    MenuTabClickListener(CBlock block, int index) {
        owner = block;
        tab = index;
    }

    public final void onClick(View v) {
        switch (tab) {
            case 0:
                owner.showHome();
                break;
            case 2:
                CBlock.openWatchList();
                break;
            case 3:
                CBlock.openTradePage();
                break;
            case 4:
                CBlock.openInfoPage();
                break;
            default:
                owner.showMenuPopup();
                break;
        }
        v.setPressed(false);
    }
}
