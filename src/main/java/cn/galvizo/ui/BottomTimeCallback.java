package cn.galvizo.ui;

/**
 * Gives the K-line time axis the bars on the chart page, their x positions and time labels.
 */
public final class BottomTimeCallback {
	final CBlockPicHis pic;

	BottomTimeCallback(CBlockPicHis pic) {
		this.pic = pic;
	}

	public int getFirstIndex() {
		return Math.min(pic.pageOffset, pic.records.size() - 1);
	}

	/** -1 without bars. */
	public int getLastIndex() {
		return pic.records.size() - 1;
	}

	public int getSelectedIndex() {
		return pic.selectedIndex;
	}

	public float getChartLeft() {
		return pic.minPrice;
	}

	public float indexToX(int index) {
		return pic.indexToX(index - pic.pageOffset);
	}

	public String getTimeLabel(int index) {
		return pic.formatTimeLabel(((PriceRecord) pic.records.elementAt(index)).key % 10000);
	}
}
