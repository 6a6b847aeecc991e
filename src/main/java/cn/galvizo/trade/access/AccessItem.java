package cn.galvizo.trade.access;

import android.widget.RelativeLayout;
import java.util.Vector;

/**
 * An item node: a protocol field of transbusinessex.xml (datatype, dataid, datalen, declen,
 * len_id), a menu entry or table column of res.xml, a theme item, or an i child of any of these.
 */
public class AccessItem extends AccessBase {
	/** -1 leaves a String field out of the packet; no XML attribute sets it. */
	private int stringMode = 0;
	private AccessAccount account = null;

	public final String getDataType() { return type; }
	public final int getDataId() { return getAttrInt("data_id", -1); }
	public final int getDigits() { return Math.max(getAttrInt("decimallen", 0), 0); }
	public final int getByteLength() { return getAttrInt("len", -1); }
	public final int getLengthFieldId() { return getAttrInt("len_id", -1); }
	public final int getStringMode() { return stringMode; }

	public final String getValue() { return getAttr("value"); }
	/** An item's key is its id as text: the field code of a column or sub-item. */
	@Override
	public final String getKey() { return String.valueOf(id); }
	public final String getCaption() { return idName; }
	public final String getAlias() { return getAttr("alias_name"); }
	public final String getTypeName() { return type; }
	public final String getButtonText() { return getAttr("text"); }
	/** The market an entry belongs to ("sh", "sz"), from the flag attribute. */
	public final String getExtraInfo() { return getAttr("flag"); }
	public final String getTag() { return getAttr("oper"); }
	/** The function id the entry runs, from the value attribute. */
	public final String getFuncId() { return getAttr("value"); }
	/** The class id the entry opens: action_id, else the value. */
	public final int getPageAction() {
		int a = getAttrInt("action_id", -1);
		if (a != -1 || getValue() == null)
			return a;
		try {
			return Integer.parseInt(getValue().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/** Control types a theme item styles ("page,table"). */
	public final String getTargets() { return getAttr("targets"); }
	/** Control ids a theme item styles ("101,102"). */
	public final String getTargetIds() { return getAttr("target_ids"); }
	public final boolean isButton() { return "button".equals(type); }
	public final boolean isHidden() { return "false".equals(getAttr("visiable")) || "0".equals(getAttr("visiable")); }
	/** 1 when the column text wraps (layout="wrap"), else 0. */
	public final int getWrapMode() { return "wrap".equals(getAttr("layout")) ? 1 : 0; }
	public final int getLeftOfId() { return getAttrInt("below_id", -1); }
	public final int getRightOfId() { return getAttrInt("above_id", -1); }

	/** The RelativeLayout rule for the align attribute (left, right, center), or -1. */
	public final int getAlignRule() {
		String a = getAttr("align");
		if ("left".equals(a))
			return RelativeLayout.ALIGN_PARENT_LEFT;
		if ("right".equals(a))
			return RelativeLayout.ALIGN_PARENT_RIGHT;
		if ("center".equals(a))
			return RelativeLayout.CENTER_IN_PARENT;
		return -1;
	}

	public final Vector getChildren() { return getItems(); }
	public final boolean hasChildren() { return getItems().size() > 0; }

	/** The item as an input node, for input controls placed by an item; made once. */
	public final AccessAccount getAccount() {
		if (account == null) {
			account = new AccessAccount(id, idName, type);
			account.attrs.putAll(attrs);
			account.children.addAll(children);
		}
		return account;
	}
}
