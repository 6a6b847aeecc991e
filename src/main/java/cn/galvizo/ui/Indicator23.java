package cn.galvizo.ui;

/** Indicator 23: rate of change. */
final class Indicator23 extends Indicator {
	Indicator23(CBlockPicHis pic) {
		super(pic, "ROC", new String[] { "ROC", "MAROC" }, new short[] { 12,6 }, 1);
	}
}
