package cn.galvizo.trade.access;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * One node of the trade configuration XML: a class of res.xml (a screen, menu or table), a
 * business request/response of transbusinessex.xml, or a theme class of theme.xml. The XML
 * attributes are kept by name; children are the item and input nodes in document order, extend
 * children the trailer fields of a business.
 */
public class AccessBase {
	protected int id = -1;
	protected String idName = null;
	protected String type = null;
	protected final HashMap attrs = new HashMap();
	protected final Vector children = new Vector();
	protected final Vector extendChildren = new Vector();
	protected final TreeMap actions = new TreeMap();

	public AccessBase() {
	}

	public AccessBase(int id, String idName, String type) {
		this.id = id;
		this.idName = idName;
		this.type = type;
	}

	protected final void set(String name, Object value) {
		if (value != null)
			attrs.put(name, value);
	}

	protected final String getAttr(String name) {
		Object v = attrs.get(name);
		return v == null ? null : v.toString();
	}

	protected final int getAttrInt(String name, int def) {
		Object v = attrs.get(name);
		return v instanceof Integer ? ((Integer) v).intValue() : def;
	}

	protected final boolean isTrue(String name, boolean def) {
		String v = getAttr(name);
		if (v == null)
			return def;
		return v.equalsIgnoreCase("true") || v.equals("1");
	}

	public final void setId(int v) { id = v; }
	public final void setIdName(String v) { idName = v; }
	public final void setType(String v) { type = v; }
	public final void setTagName(String v) { set("tag", v); }
	public final void setDirect(String v) { set("direct", v); }
	public final void setRow(int v) { set("row", Integer.valueOf(v)); }
	public final void setCol(int v) { set("col", Integer.valueOf(v)); }
	public final void setExitSys(int v) { set("exitsys", Integer.valueOf(v)); }
	public final void setColumn(int v) { set("column", Integer.valueOf(v)); }
	public final void setConfirmString(String v) { set("confirmstring", v); }
	public final void setConfirmColor(String v) { set("confirmcolor", v); }
	public final void setAlign(String v) { set("align", v); }
	public final void setGroup(String v) { set("group", v); }
	public final void setStructType(String v) { set("structtype", v); }
	public final void setFocus(int v) { set("focus", Integer.valueOf(v)); }
	public final void setFixedColorable(String v) { set("fixedcolorable", v); }
	public final void setBorderColor(String v) { set("bordercolor", v); }
	public final void setBorderWidth(int v) { set("borderwidth", Integer.valueOf(v)); }
	public final void setAction(String v) { set("action", v); }
	public final void setShowError(String v) { set("showerror", v); }
	public final void setActionId(int v) { set("action_id", Integer.valueOf(v)); }
	public final void setDataId(int v) { set("data_id", Integer.valueOf(v)); }
	public final void setThemeId(int v) { set("theme_id", Integer.valueOf(v)); }
	public final void setRelative(String v) { set("relative", v); }
	public final void setIsEncrypt(String v) { set("isencrypt", v); }
	public final void setTableType(String v) { set("tabletype", v); }
	public final void setFixedTitle(String v) { set("fixedtitle", v); }
	public final void setColorColumn(int v) { set("colorcolumn", Integer.valueOf(v)); }
	public final void setRangeColumn(int v) { set("rangecolumn", Integer.valueOf(v)); }
	public final void setFillHeight(String v) { set("fillheight", v); }
	public final void setShowType(String v) { set("showtype", v); }
	public final void setMaxSubmitNum(int v) { set("maxsubmitnum", Integer.valueOf(v)); }

	public final void setTargets(String v) { set("targets", v); }
	public final void setTargetIds(String v) { set("target_ids", v); }
	public final void setAttrs(String v) { set("attrs", v); }
	public final void setSize(String v) { set("size", v); }
	public final void setComparedIds(String v) { set("compared_ids", v); }
	public final void setBaseAttr(String v) { set("base_attr", v); }
	public final void setComparedAttr(String v) { set("compared_attr", v); }
	public final void setValue(String v) { set("value", v); }
	public final void setRule(String v) { set("rule", v); }
	public final void setKeys(String v) { set("keys", v); }
	public final void setAliasName(String v) { set("alias_name", v); }
	public final void setFocusable(String v) { set("focusable", v); }
	public final void setInputType(String v) { set("inputtype", v); }
	public final void setFlag(String v) { set("flag", v); }
	public final void setSuccessInfo(String v) { set("successinfo", v); }
	public final void setOper(String v) { set("oper", v); }
	public final void setText(String v) { set("text", v); }
	public final void setPosition(String v) { set("position", v); }
	public final void setFixed(String v) { set("fixed", v); }
	public final void setVisible(String v) { set("visiable", v); }
	public final void setEditable(String v) { set("editable", v); }
	public final void setLayout(String v) { set("layout", v); }
	public final void setActionExp(String v) { set("action_exp", v); }
	public final void setActionIdText(String v) { set("action_id_text", v); }
	public final void setActionTargetAttr(String v) { set("action_target_attr", v); }
	public final void setBtnLabel(String v) { set("btnlabel", v); }
	public final void setChecked(String v) { set("checked", v); }
	public final void setDisplayAll(String v) { set("displayAll", v); }
	public final void setDateFormat(String v) { set("dateformat", v); }
	public final void setExpress(String v) { set("express", v); }
	public final void setExtAlign(String v) { set("ext_align", v); }
	public final void setExtText(String v) { set("ext_text", v); }
	public final void setFailedAction(String v) { set("failed_action", v); }
	public final void setFailedActionTargets(String v) { set("failed_action_targets", v); }
	public final void setFirstLabel(String v) { set("firstlabel", v); }
	public final void setFocusAttr(String v) { set("focus_attr", v); }
	public final void setLastLabel(String v) { set("lastlabel", v); }
	public final void setLoadSite(String v) { set("loadsite", v); }
	public final void setRequired(String v) { set("required", v); }
	public final void setSingleLine(String v) { set("singleline", v); }
	public final void setSplit(String v) { set("split", v); }
	public final void setSplitExpress(String v) { set("splitexpress", v); }
	public final void setSuccessAction(String v) { set("success_action", v); }
	public final void setSuccessActionTargets(String v) { set("success_action_targets", v); }
	public final void setScopeId(int v) { set("scope_id", Integer.valueOf(v)); }
	public final void setBaseId(int v) { set("base_id", Integer.valueOf(v)); }
	public final void setLen(int v) { set("len", Integer.valueOf(v)); }
	public final void setLenId(int v) { set("len_id", Integer.valueOf(v)); }
	public final void setDecimalLen(int v) { set("decimallen", Integer.valueOf(v)); }
	public final void setMaxLen(int v) { set("maxlen", Integer.valueOf(v)); }
	public final void setBelowId(int v) { set("below_id", Integer.valueOf(v)); }
	public final void setAboveId(int v) { set("above_id", Integer.valueOf(v)); }
	public final void setActionTargetId(int v) { set("action_target_id", Integer.valueOf(v)); }
	public final void setAliasId(int v) { set("alias_id", Integer.valueOf(v)); }
	public final void setDateDiff(int v) { set("datediff", Integer.valueOf(v)); }
	public final void setExtId(int v) { set("ext_id", Integer.valueOf(v)); }
	public final void setFailedFocusId(int v) { set("failed_focus_id", Integer.valueOf(v)); }
	public final void setFrequency(int v) { set("frequency", Integer.valueOf(v)); }
	public final void setLeftId(int v) { set("left_id", Integer.valueOf(v)); }
	public final void setRightId(int v) { set("right_id", Integer.valueOf(v)); }
	public final void setRedirectId(int v) { set("redirect_id", Integer.valueOf(v)); }
	public final void setSuccessFocusId(int v) { set("success_focus_id", Integer.valueOf(v)); }
	public final void setValueId(int v) { set("value_id", Integer.valueOf(v)); }
	public final void setDimensions(String width, String height) { set("width", width); set("height", height); }

	/** Adds an item (column, menu entry, protocol field) or an input (AccessAccount). */
	public final void addChild(AccessBase child) {
		if (child != null)
			children.add(child);
	}

	/** Adds a trailer field (request_extend / response_extend). */
	public final void addExtendChild(AccessItem child) {
		if (child != null)
			extendChildren.add(child);
	}

	/** An action of the class's actionlist, run as one more chain of the class. */
	public final void addAction(int actionId, String action) {
		if (action != null)
			actions.put(Integer.valueOf(actionId), action);
	}

	public final int getId() { return id; }
	public final String getName() { return idName; }
	public final String getTitle() { return idName; }
	public final String getType() { return type; }

	/** The action chains of this node: its action attribute and its actionlist, joined by "|". */
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		if (getAttr("action") != null)
			sb.append(getAttr("action"));
		for (Iterator it = actions.values().iterator(); it.hasNext();) {
			if (sb.length() > 0)
				sb.append('|');
			sb.append(it.next());
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	/** The style group the theme attributes of this node are stored under. */
	public final String getAccessKey() { return getAttr("group"); }

	/** Protocol fields (business request/response or common header), in order. */
	public final Vector getFields() { return children; }

	public final Vector getTrailerFields() { return extendChildren; }

	/** Every child node (items and inputs), in document order. */
	public final Vector getChildConfigs() { return children; }

	/** The item children only (menu entries, table columns). */
	public final Vector getItems() {
		Vector v = new Vector();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) instanceof AccessItem)
				v.add(children.get(i));
		return v;
	}

	/** The child item with this id, or null. */
	public final AccessItem getItem(int itemId) {
		Vector items = getItems();
		for (int i = 0; i < items.size(); i++)
			if (((AccessItem) items.get(i)).getId() == itemId)
				return (AccessItem) items.get(i);
		return null;
	}

	/** The child node (item or input) with this id, or null (always for a negative id). */
	public final AccessBase getItemData(int childId) {
		for (int i = 0; childId >= 0 && i < children.size(); i++)
			if (((AccessBase) children.get(i)).getId() == childId)
				return (AccessBase) children.get(i);
		return null;
	}

	/** Captions of the items (their id_name). */
	public final String[] getItemCaptions() {
		Vector items = getItems();
		if (items.size() == 0)
			return null;
		String[] s = new String[items.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = ((AccessItem) items.get(i)).getName();
		return s;
	}

	/** Values of the items (their value attribute). */
	public final String[] getItemValues() {
		Vector items = getItems();
		if (items.size() == 0)
			return null;
		String[] s = new String[items.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = ((AccessItem) items.get(i)).getValue();
		return s;
	}

	/** Table column keys: the id of each item, as text (the field code of the column). */
	public final String[] getKeys() {
		Vector items = getItems();
		String[] s = new String[items.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = String.valueOf(((AccessItem) items.get(i)).getId());
		return s;
	}

	/** Table column titles (item id_name), or null without items. */
	public final String[] getColumns() { return getItemCaptions(); }

	/** Columns per row: the column attribute, else col (grid menus). */
	public final int getColumnCount() {
		int c = getAttrInt("column", -1);
		return c > 0 ? c : getAttrInt("col", 1);
	}

	public final int getRows() { return getAttrInt("row", 1); }
	public final int getActiveIndex() { return getAttrInt("focus", -1); }
	public final int getDefaultIndex() { return getAttrInt("focus", -1); }
	public final int getExitId() { return getAttrInt("exitsys", -1); }
	/** The child whose data a table shows as its value (value_id), or -1. */
	public final int getValueKey() { return getAttrInt("value_id", -1); }
	/** 1 when the first column (fixedtitle) stays in place while the others scroll, else 0. */
	public final int getFixedColumns() { return getFirstHeader() != null ? 1 : 0; }
	public final int getSourceId() { return getAttrInt("data_id", -1); }
	public final int getMaxSubmitCount() { return getAttrInt("maxsubmitnum", -1); }
	/** Text of the placeholder entry shown before a choice (firstlabel). */
	public final String getDefaultText() { return getAttr("firstlabel"); }
	public final String getConfirmHint() { return getAttr("confirmstring"); }
	/** Text colour of the confirmation (confirmcolor, AARRGGBB), black by default. */
	public final int getTextColor() { return cn.galvizo.trade.ctrls.event.ControlKeys.parseColor(getAttr("confirmcolor"), 0xFF000000); }
	public final String getShowMode() { return getAttr("showtype"); }
	public final String getFirstHeader() { return getAttr("fixedtitle"); }
	/** A list that fetches more rows when scrolled to its end (fillheight="true"). */
	public final boolean isAutoLoad() { return isTrue("fillheight", false); }
	/** The class has something to show or do: children or action chains. */
	public final boolean isReady() { return children.size() > 0 || getKey() != null; }
	/** Row selection of a table: "multi", "single" or "all" (tabletype). */
	public final String getSelectMode() { return getAttr("tabletype"); }
	/** Look of a table (structtype): "grid" draws cell lines. */
	public final String getTableStyle() { return getAttr("structtype"); }

	@Override
	public String toString() {
		return idName != null ? idName : String.valueOf(id);
	}
}
