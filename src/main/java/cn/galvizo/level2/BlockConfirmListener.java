/*
 * Handles a button of a server notice. The dialog is always closed first. Content made of digits
 * is dialled as a tel: number, any other content is opened as a URI, and null or empty content
 * does nothing further.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlock;

/** Button of a server notice: a numeric option is dialled, any other option content is opened. */
final class BlockConfirmListener implements DialogInterface.OnClickListener {
	private final CStock stock;
	final int optionType;
	private final String optionContent;
	final CBlock block;

	BlockConfirmListener(CStock stock, int optionType, String optionContent, CBlock block) {
		this.stock = stock;
		this.optionType = optionType;
		this.optionContent = optionContent;
		this.block = block;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (optionContent == null || optionContent.length() == 0) {
			return;
		}
		if (StockUtils.isNumeric(optionContent)) {
			StockUtils.dialNumber("tel:" + optionContent);
		} else {
			// ACTION_VIEW lets the system choose the app that handles this URI.
			stock.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(optionContent)));
		}
	}
}
