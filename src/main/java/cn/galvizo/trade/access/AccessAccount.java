package cn.galvizo.trade.access;

/**
 * An input node of res.xml: one input control of a class (edit, combo, button, label ...).
 */
public class AccessAccount extends AccessBase {

	public AccessAccount(int id, String idName, String type) {
		super(id, idName, type);
	}

	public final String getKeyName() { return getAttr("group"); }
	public final String getLabel() { return idName; }
	public final String getCaption() { return idName; }
	public final String getLabelText() { return getAttr("btnlabel"); }
	public final String getValue() { return getAttr("text"); }
	public final String getUnit() { return getAttr("lastlabel"); }
	public final String getDisplayType() { return getAttr("showtype"); }
	public final String getWidthMode() { return getAttr("width"); }
	public final String getDateFormat() { return getAttr("dateformat"); }
	public final String getComparePattern() { return getAttr("express"); }
	public final int getDayOffset() { return getAttrInt("datediff", 0); }
	public final int getLength() { return getAttrInt("len", -1); }
	public final int getMaxLength() { return getAttrInt("maxlen", -1); }
	/** The field code the value is stored under: the input id. */
	public final int getFieldId() { return id; }
	/** The input type of the value (inputtype: number, password, email, moblie_phone ...), "" when unset. */
	public final String getInputMask() { return getAttr("inputtype") == null ? "" : getAttr("inputtype"); }
	/** The function the input sends once its value is complete (action_id), or -1. */
	public final int getServiceId() { return getAttrInt("action_id", -1); }
	public final int getValueField() { return getAttrInt("value_id", -1); }
	public final int getSourceField() { return getAttrInt("alias_id", -1); }
	/** The class whose items fill this input (data_id). */
	public final int getRefId() { return getAttrInt("data_id", -1); }
	/** 1 for a single-line input (singleline, default true), else 0. */
	public final int getSingleLine() { return isTrue("singleline", true) ? 1 : 0; }
	public final boolean checkLength() { return getLength() > 0; }
	public final boolean isEnable() { return isTrue("focusable", true); }
	public final boolean isVisible() { return isTrue("visiable", true); }
	public final boolean isRequired() { return isTrue("required", false); }
	/** True when the items come from the site list or records, not from XML items (loadsite). */
	public final boolean isDataBound() { return isTrue("loadsite", false); }
	/** True when equal display texts are shown once (split="true"). */
	public final boolean isDistinct() { return isTrue("split", false); }
}
