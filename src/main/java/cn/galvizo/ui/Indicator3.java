package cn.galvizo.ui;

/** Indicator 3: moving average convergence/divergence; the third line is 2×(DIF−DEA). */
final class Indicator3 extends Indicator {
	Indicator3(CBlockPicHis pic) {
		super(pic, "MACD", new String[] { "DIF", "DEA", "MACD" }, new short[] { 12,26,9 }, 1);
	}

	@Override
	public boolean isBar(int line) {
		return line == 2;
	}
}
