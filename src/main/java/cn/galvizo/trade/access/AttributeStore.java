/*
 * Keeps named string attributes, each tagged with a group, in one map and converts them on read
 * into booleans, ints, ARGB colors, view visibility, size codes and Gravity flags. Every getter
 * follows the same path and returns the caller's default in these cases: a null or unknown name, a
 * group mismatch, or a value it cannot interpret. Values must therefore be stored with putEntry
 * before they are read. A null group in a lookup matches any stored group, while a non-null group
 * must equal the stored one exactly.
 */
package cn.galvizo.trade.access;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.HashMap;

/**
 * AttributeStore
 */
public final class AttributeStore {
	/**
	 * entries
	 */
	protected HashMap entries = new HashMap();

	/**
	 * put entry
	 */
	public final void putEntry(String name, String value, String group) {
		// Entries are keyed by name alone, so putting a name again replaces the earlier entry even
		// when its group differs; a null name or value is ignored and leaves any existing entry in
		// place.
		if (name != null && value != null) {
			entries.put(name, new AttributeEntry(value, group));
		}
	}

	/**
	 * getBoolean
	 */
	public final boolean getBoolean(String name, String group, boolean defaultValue) {
		boolean ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			// A stored entry with a null group only matches lookups that also pass a null group,
			// because group.equals(null) is false.
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					// Only true or false in any letter case, and 1 or 0, are understood; a value
					// such as yes keeps the default.
					if (entry.value.equalsIgnoreCase("true") || entry.value.equals("1")) {
						ret = true;
					} else if (entry.value.equalsIgnoreCase("false") || entry.value.equals("0")) {
						ret = false;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * getColor
	 */
	public final int getColor(String name, String group, int defaultValue) {
		int ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					// A value that is not exactly eight characters long, such as the six-character
					// 336699, keeps the default.
					if(entry.value.length()==8){
					// The eight characters are read as AARRGGBB pairs: 80FF0000 gives alpha 80,
					// red FF, green 00 and blue 00, each passed through FieldCodes.parseHex into
					// Color.argb.
					String a = entry.value.substring(0,2);
					String r = entry.value.substring(2,4);
					String g = entry.value.substring(4, 6);
					String b = entry.value.substring(6);
					ret = Color.argb(FieldCodes.parseHex(a), FieldCodes.parseHex(r), FieldCodes.parseHex(g),
							FieldCodes.parseHex(b));
					}
				}
			}
		}
		return ret;
	}

	/**
	 * getInt
	 */
	public final int getInt(String name, String group, int defaultValue) {
		int ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					// A value that Integer.parseInt rejects, such as 12px or an empty string, is
					// swallowed and the default is returned.
					try {
						ret = Integer.parseInt(entry.value);
					} catch (Exception e) {
					}
				}
			}
		}
		return ret;
	}

	/**
	 * getString
	 */
	public final String getString(String name, String group, String defaultValue) {
		String ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					ret = entry.value;
				}
			}
		}
		return ret;
	}

	/**
	 * getVisibility
	 */
	public final int getVisibility(String name, String group) {
		// This method takes no default, so a missing, mismatched or unrecognised entry leaves the
		// view visible; false or 0 yields View.GONE, never View.INVISIBLE.
		int ret = View.VISIBLE;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					if (entry.value.equalsIgnoreCase("true") || entry.value.equals("1")) {
						ret = View.VISIBLE;
					} else if (entry.value.equalsIgnoreCase("false") || entry.value.equals("0")) {
						ret = View.GONE;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * getSize
	 * 
	 * @return 1 for "fill", 0 for "auto", the parsed value for the width and height keys, otherwise the default
	 */
	public final int getSize(String name, String group, int defaultValue) {
		int ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					// fill and auto are checked before the name, so they apply to any attribute;
					// numeric parsing happens only for the width and height keys, compared
					// ignoring case.
					if (entry.value.equalsIgnoreCase("fill")) {
						ret = 1;
					} else if (entry.value.equalsIgnoreCase("auto")) {
						ret = 0;
					} else if (name.equalsIgnoreCase(ControlKeys.WIDTH) || name.equalsIgnoreCase(ControlKeys.HEIGHT)) {
						try {
							// A non-numeric width or height keeps the default.
							ret = Integer.parseInt(entry.value);
						} catch (NumberFormatException e) {
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * hasEntry
	 */
	public final boolean hasEntry(String name) {
		// Group is not considered here, so this can be true while a getter given a specific group
		// still returns its default; a null name gives false because putEntry never stores one.
		return entries.containsKey(name);
	}

	/**
	 * getGravity
	 */
	public final int getGravity(String name, String group, int defaultValue) {
		int ret = defaultValue;
		if (name != null && entries.containsKey(name)) {
			AttributeEntry entry = (AttributeEntry) entries.get(name);
			if (entry != null && (group == null || group.equals(entry.group))) {
				if (entry.value != null) {
					// Matching is exact and case-sensitive, so Left or an unknown word keeps the
					// default; each _center form adds centring on the other axis, e.g. left_center
					// gives LEFT | CENTER_VERTICAL.
					if (entry.value.equals("left")) {
						ret = Gravity.LEFT;
					} else if (entry.value.equals("left_center")) {
						ret = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					} else if (entry.value.equals("right")) {
						ret = Gravity.RIGHT;
					} else if (entry.value.equals("right_center")) {
						ret = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					} else if (entry.value.equals("center")) {
						ret = Gravity.CENTER;
					} else if (entry.value.equals("top")) {
						ret = Gravity.TOP;
					} else if (entry.value.equals("top_center")) {
						ret = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					} else if (entry.value.equals("bottom")) {
						ret = Gravity.BOTTOM;
					} else if (entry.value.equals("bottom_center")) {
						ret = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					}
				}
			}
		}
		return ret;
	}
}
