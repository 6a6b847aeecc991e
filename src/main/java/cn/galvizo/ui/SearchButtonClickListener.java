package cn.galvizo.ui;

import android.view.View;

/**
 * The search button of the title bar opens the stock search dialog.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    final CBlock owner;

    SearchButtonClickListener(CBlock block) {
        owner = block;
    }

    public final void onClick(View v) {
        owner.showSearchDialog();
    }
}
