package cn.galvizo.ui;

import android.view.View;

/** A tap on the F10 text hides the topic grid to give the text the room, or shows it again. */
final class InfoTextClickListener implements View.OnClickListener {
	final CBlockGoodsInfoNew info;

	InfoTextClickListener(CBlockGoodsInfoNew infoParam) {
		info = infoParam;
	}

	@Override
	public final void onClick(View view) {
		if (info.gridView == null)
			return;
		if (info.gridView.getVisibility() == View.VISIBLE)
			info.hideGrid();
		else
			info.gridView.setVisibility(View.VISIBLE);
	}
}
