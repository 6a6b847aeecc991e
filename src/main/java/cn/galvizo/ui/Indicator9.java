package cn.galvizo.ui;

/** Indicator 9: level-2 money game by order size. */
final class Indicator9 extends Indicator {
	Indicator9(CBlockPicHis pic) {
		super(pic, "资金博弈", new String[] { "超大单", "大单", "中单", "小单" }, new short[] {  }, 1);
	}
}
