package cn.galvizo.ui;

/**
 * Price adjustment asked of the K-line request (the byte after the cursor position).
 */
public enum QueryType {
	/** 除权: prices as traded, without adjustment. */
	TYPE_XIA(0);

	private final int mode;

	QueryType(int mode) {
		this.mode = mode;
	}

	/** The byte written into the request. */
	public byte getValue() {
		return (byte) mode;
	}

	/** The mode compared with StockUtils.sortOrder by the rights menu. */
	public int getMode() {
		return mode;
	}
}
