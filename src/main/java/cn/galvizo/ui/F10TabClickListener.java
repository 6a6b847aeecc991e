package cn.galvizo.ui;

import android.view.View;

/** A topic of the F10 grid: loads the topic's text (codes[index]) into the page. */
final class F10TabClickListener implements View.OnClickListener {
	final CBlockGoodsInfoNew info;
	private final String[] codes;
	private final int index;

	F10TabClickListener(CBlockGoodsInfoNew infoParam, String[] codesParam, int indexParam) {
		info = infoParam;
		codes = codesParam;
		index = indexParam;
	}

	/** Whether this topic is the one shown. */
	final boolean isCurrent() {
		return codes[index].equals(info.tabCode);
	}

	@Override
	public final void onClick(View view) {
		info.tabCode = codes[index];
		info.stopped = false;
		info.startNetwork();
		if (info.gridView != null && info.gridView.getAdapter() instanceof GridItemAdapter) {
			((GridItemAdapter) info.gridView.getAdapter()).notifyDataSetChanged();
		}
	}
}
