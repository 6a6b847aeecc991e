/*
 * Holds one attribute's string value with the group that AttributeStore checks on lookups.
 */
package cn.galvizo.trade.access;

/**
 * AttributeEntry
 */
public final class AttributeEntry {
	String value = null;
	String group = null;

	/**
	 * AttributeEntry
	 */
	public AttributeEntry(String value, String group) {
		this.value = value;
		this.group = group;
	}
}
