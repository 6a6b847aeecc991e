package cn.galvizo.ui;

/** Indicator 29: 按部就班 trend steps. */
final class Indicator29 extends Indicator {
	Indicator29(CBlockPicHis pic) {
		super(pic, "按部就班", new String[] { "信号", "均线" }, new short[] {  }, 1);
	}
}
