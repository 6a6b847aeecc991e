package cn.galvizo.ui;

import android.view.View;

/** A long press on the K-line without a cursor puts the cursor on the newest bar. */
final class LongClickListener implements View.OnLongClickListener {
	final CBlockPicHis pic;

	LongClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public boolean onLongClick(View view) {
		int count = pic.getItemCount();
		if (count > 0 && pic.selectedIndex < 0) {
			pic.selectedIndex = count - 1;
			pic.onSelectionChanged();
			pic.invalidate();
		}
		return true;
	}
}
