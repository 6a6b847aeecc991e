/*
 * Holds one name and its string value as a simple pair; either may be null.
 */
package cn.galvizo.trade.access;

/**
 * NameValuePair
 */
public final class NameValuePair {
	protected String value = null;
	protected String name = null;

	/**
	 * NameValuePair
	 */
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
