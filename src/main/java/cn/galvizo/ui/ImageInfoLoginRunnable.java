/*
 * Runs after a progress step on the image-info block. It closes the dialog and redraws the block.
 * Then, only the first time loadRequested is seen false, it either forwards message 101 with the
 * block's last code and the stored code and label, or shows a login prompt.
 */
package cn.galvizo.ui;

import cn.galvizo.MainController;

import com.zygj.stock.R;

final class ImageInfoLoginRunnable implements Runnable {
	final CBlockImageInfo imageInfo;
	private final String label;
	private final short code;

	ImageInfoLoginRunnable(CBlockImageInfo imageInfoParam, short codeParam, String labelParam) {
		imageInfo = imageInfoParam;
		code = codeParam;
		label = labelParam;
	}

	@Override
	public final void run() {
		if (imageInfo.progressDialog != null) {
			imageInfo.progressDialog.dismiss();
		}
		imageInfo.refreshViews();
		// loadRequested is set before acting, so a later run skips both the forward and the prompt
		// while the flag stays true.
		if (!imageInfo.loadRequested) {
			imageInfo.loadRequested = true;
			// A nonzero StockUtils.flags sends the message. Zero opens the login-or-register frame
			// over the main controller's current block.
			if (cn.galvizo.StockUtils.flags != 0) {
				CBlockImageInfo target = imageInfo;
				CBlock parent = imageInfo.parentBlock;
				target.handleServerMessage(101, imageInfo.lastCode, code, label);
			} else {
				BlockUtils.loginOrRegister(MainController.instance.currentBlock, R.string.login_notice_title_features, R.string.login_notice_famous_comments, R.layout.cstock_login_frame_c, 3);
			}
		}
	}
}
