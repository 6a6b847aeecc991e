/*
 * Holds the sort, paging, time-range and flag values for one bargain block.
 */
package cn.galvizo.ui;

final class BargainParams {
	int sortType;
	int sortOrder;
	int pageSize;
	long startTime;
	long endTime;
	byte flag;
	final CBlockBargain owner;

	BargainParams(CBlockBargain o) {
		owner = o;
	}
}
