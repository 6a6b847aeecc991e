/*
 * Sets up the VR sub indicator: lines VR and MAVR, parameters 26 and 6.
 */
package cn.galvizo.ui;

/** Indicator 7: volume ratio. */
final class Indicator7 extends Indicator {
	Indicator7(CBlockPicHis pic) {
		super(pic, "VR", new String[] { "VR", "MAVR" }, new short[] { 26,6 }, 1);
	}
}
