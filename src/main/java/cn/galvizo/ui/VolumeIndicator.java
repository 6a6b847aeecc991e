package cn.galvizo.ui;

/**
 * The volume band: the bar volume and its moving averages, kept in PriceRecord.amounts.
 */
final class VolumeIndicator extends Indicator {
	VolumeIndicator(CBlockPicHis pic) {
		super(pic, "VOL", new String[] { "VOL", "MA5", "MA10" }, new short[] { 5, 10 }, 2);
	}

	@Override
	public long valueOf(PriceRecord r, int line) {
		return r.amounts[line];
	}

	@Override
	public boolean isBar(int line) {
		return line == 0;
	}
}
