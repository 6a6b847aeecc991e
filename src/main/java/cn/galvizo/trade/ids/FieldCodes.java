package cn.galvizo.trade.ids;

/**
 * Number parsing for the trade configuration and scripts: field codes, control ids, versions,
 * colour parts and amounts, all given as text.
 */
public final class FieldCodes {

	/** The integer a text holds ("8105", " 12 ", "10.9" gives 10); -1 for null or no number. */
	public static int toInt(String s) {
		if (s == null)
			return -1;
		s = s.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return -1;
			}
		}
	}

	/** The amount a text holds; 0 for null or no number. */
	public static Double toDouble(String s) {
		return Double.valueOf(convert(s));
	}

	/** The amount a text holds, as a primitive; 0 for null or no number. */
	public static double convert(String s) {
		if (s == null)
			return 0;
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A hexadecimal number ("FF" gives 255); 0 when it is not one. */
	public static int parseHex(String s) {
		try {
			return Integer.parseInt(s.trim(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The digits of a dotted version or id as one number ("1.0.3" gives 103); -1 without digits. */
	public static int parseVersion(String s) {
		if (s == null)
			return -1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			if (Character.isDigit(s.charAt(i)))
				sb.append(s.charAt(i));
		return sb.length() == 0 ? -1 : toInt(sb.toString());
	}
}
