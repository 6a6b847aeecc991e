/*
 * Close button handler that stops the socket of the controller's current block, when both exist,
 * and then returns the pager to its previous screen.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

@SuppressWarnings("all")
final class QuoteCloseClick implements View.OnClickListener {

	final CBlockPager pager;

	QuoteCloseClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (MainController.instance != null
				&& MainController.instance.currentBlock != null) {
			MainController.instance.currentBlock.stopSocket();
		}

		this.pager.openPrevious();
	}
}
