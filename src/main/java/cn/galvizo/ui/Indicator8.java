package cn.galvizo.ui;

/** Indicator 8: level-2 money flow change. */
final class Indicator8 extends Indicator {
	Indicator8(CBlockPicHis pic) {
		super(pic, "资金流变", new String[] { "净流入", "累计" }, new short[] {  }, 1);
	}
}
