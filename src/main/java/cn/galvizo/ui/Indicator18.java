/*
 * The title row draws as OBV(30), followed by the OBV and MAOBV values.
 */
package cn.galvizo.ui;

/** Indicator 18: on balance volume. */
final class Indicator18 extends Indicator {
	Indicator18(CBlockPicHis pic) {
		super(pic, "OBV", new String[] { "OBV", "MAOBV" }, new short[] { 30 }, 1);
	}
}
