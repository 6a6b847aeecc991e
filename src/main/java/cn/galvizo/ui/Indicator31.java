package cn.galvizo.ui;

/** Indicator 31: 趋势顶底 with its 10/20/80/90 levels. */
final class Indicator31 extends Indicator {
	Indicator31(CBlockPicHis pic) {
		super(pic, "趋势顶底", new String[] { "趋势", "10", "20", "80", "90" }, new short[] {  }, 1);
	}

	/** The trend line is slot 0; the reply decode puts the levels 10/20/80/90 in slots 3..6. */
	@Override
	public long valueOf(PriceRecord r, int line) {
		return r.subValues[line == 0 ? 0 : line + 2];
	}
}
