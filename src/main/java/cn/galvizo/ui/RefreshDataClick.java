/*
 * Menu click that closes the pager's popup if it is showing, shows a refresh progress dialog and
 * restarts the pager's network loading.
 */
package cn.galvizo.ui;

import android.view.View;

@SuppressWarnings("all")
final class RefreshDataClick implements View.OnClickListener {

	final CBlockPager pager;

	RefreshDataClick(
	final CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		if (this.pager.popupWindow != null
				&& this.pager.popupWindow.isShowing()) {
			this.pager.showMenuPopupAlt();
		}

		// The progress dialog is created on first use and reused after that.
		if (this.pager.progressDialog == null) {
			this.pager.initProgress();
		}

		this.pager.progressDialog.setMessage("正在刷新数据...");
		this.pager.progressDialog.show();
		// The progress post is scheduled 200 ms ahead, before the network start.
		this.pager.postDelayedProgress(200L);
		this.pager.startNetwork();
	}
}
