package cn.galvizo.trade.stock.code;

/**
 * One security of the code table (raw/stkmarket): its code, name, market, security type, lot and
 * whether an exchange choice is shown for it.
 */
public final class CodeEntry {
	/** Market of the holder account (field 8101): '1' Shanghai, '2' Shenzhen, '9' third board. */
	public static final byte SHANGHAI = '1';
	public static final byte SHENZHEN = '2';

	public String code = null;
	public String name = null;
	public byte marketCode = '0';
	/** Security type as a character code: '0' A share, '1' fund, '2' B share (HKD), '3' B share (USD), '5' bond ... */
	public int typeCode = '0';
	/** Shares per lot (subscription unit): 1000 or 500. */
	public int lot = 1000;
	private boolean enabled = false;

	CodeEntry(String code, String name, byte marketCode, int typeCode, int lot, boolean enabled) {
		this.code = code;
		this.name = name;
		this.marketCode = marketCode;
		this.typeCode = typeCode;
		this.lot = lot;
		this.enabled = enabled;
	}

	/** The lot is 500 shares (subscriptions are rounded to it). */
	public final boolean isSpecialLot() {
		return lot == 500;
	}

	public final boolean isShenzhen() {
		return marketCode == SHENZHEN;
	}

	/** Shanghai codes travel in field 8467 as 1000000 + code. */
	public final boolean needsOffset() {
		return marketCode == SHANGHAI;
	}

	/** An exchange-type choice is shown for this code. */
	public final boolean isEnabled() {
		return enabled;
	}
}
