package cn.galvizo.ui;

/**
 * The main indicator drawn over the candles: moving averages of the close, kept in
 * PriceRecord.volumes. Zero means the average is not defined yet for that bar.
 */
public final class RangeHelper extends Indicator {
	RangeHelper(CBlockPicHis pic) {
		super(pic, "MA", new String[] { "MA5", "MA10", "MA20", "MA30" }, new short[] { 5, 10, 20,
				30 }, 0);
	}

	@Override
	public long valueOf(PriceRecord r, int line) {
		return r.volumes[line];
	}

	@Override
	public boolean skipsZero() {
		return true;
	}
}
