package cn.galvizo.trade.stock.code;

/** Formats a stock code for field 8112: six digits, zero-padded on the left ("1" gives "000001"). */
public final class CodeFormatter {

	public static String format(String code) {
		if (code == null)
			return "";
		code = code.trim();
		StringBuilder sb = new StringBuilder();
		for (int i = code.length(); i < 6; i++)
			sb.append('0');
		return sb.append(code).toString();
	}
}
