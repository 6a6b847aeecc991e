package cn.galvizo.ui;

/** Indicator 4: stochastic K, D and J = 3K−2D. */
final class Indicator4 extends Indicator {
	Indicator4(CBlockPicHis pic) {
		super(pic, "KDJ", new String[] { "K", "D", "J" }, new short[] { 9,3,3 }, 1);
	}
}
