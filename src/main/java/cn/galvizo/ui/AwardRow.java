package cn.galvizo.ui;

/** A summary row of the points screen: a label and an optional value, each with its colour. */
final class AwardRow {
	final CBlockQueryAward owner;
	final String label;
	final int labelColor;
	final String value;
	final int valueColor;

	AwardRow(CBlockQueryAward o, String label, int labelColor, String value, int valueColor) {
		owner = o;
		this.label = label;
		this.labelColor = labelColor;
		this.value = value;
		this.valueColor = valueColor;
	}
}
