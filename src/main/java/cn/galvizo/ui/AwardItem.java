package cn.galvizo.ui;

/**
 * One points history entry: type (tens digit the category: 1 exchange, 2 award, 3 used; ones
 * digit the subtype), detail text, points and date ("yy-mm-dd").
 */
final class AwardItem {
	final CBlockQueryAward owner;
	short type;
	String detail;
	int points;
	String date;

	AwardItem(CBlockQueryAward o) {
		owner = o;
	}
}
