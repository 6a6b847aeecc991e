package cn.galvizo.ui;

/** Indicator 14: different of moving averages. */
final class Indicator14 extends Indicator {
	Indicator14(CBlockPicHis pic) {
		super(pic, "DMA", new String[] { "DDD", "AMA" }, new short[] { 10,50,10 }, 1);
	}
}
