/*
 * Handles consent to the data-charge notice: it records consent, saves the "don't show again"
 * choice, closes the notice, loads the settings and makes the welcome page the current block.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

/** "确定" on the data-charge notice: keeps the choice, then opens the welcome page. */
final class IntroduceNavigationListener implements DialogInterface.OnClickListener {
	private final CStock stock;

	IntroduceNavigationListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before dismiss, because IntroduceKillClickListener ends the app on dismissal while
		// introDone is false.
		StockUtils.introDone = true;
		// A missing checkbox counts as unticked.
		stock.saveChargesShown(stock.dontShowAgain != null && stock.dontShowAgain.isChecked());
		dialog.dismiss();
		stock.initSettings();
		MainController.instance.currentBlock = (CBlock) MainController.inflateBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom);
		// When inflateBlock yields null, no views are initialised.
		if (MainController.instance.currentBlock != null) {
			MainController.instance.currentBlock.initViews();
		}
	}
}
