package cn.galvizo.trade.ctrls.event;

import android.graphics.Color;
import android.view.View;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The theme (theme.xml) and the control registry. Each theme class (ids 9000-9007, one per screen
 * size) holds items; an item styles the controls it targets: those whose type is listed in its
 * targets attribute ("page,table"), those whose id is listed in target_ids ("101,102"), those
 * bound to it by a setRules script step, or every control when it names neither. Each i child of
 * an item is one style attribute: id_name is the attribute name (one of the constants below,
 * e.g. "text_color") and value its value (colours AARRGGBB without '#', sizes in pixels or
 * "fill"/"auto", booleans true/false).
 * The constants are also the keys of EmBaseCtrl.getValueByKey / setVisibilityConfig.
 */
public final class ControlKeys {
	public static final String AT_TOP_LEVEL = "at_top_level";
	public static final String BG_COLOR = "bg_color";
	public static final String BG_DRAWABLE = "bg_drawable";
	public static final String BG_IMAGE = "bg_image";
	public static final String CHECKABLE = "checkable";
	public static final String COLUMN_COUNT = "column_count";
	public static final String CONFIRM_HINT = "confirm_hint";
	public static final String CONTENT_TEXT_COLOR = "content_text_color";
	public static final String CONTENT_TEXT_SIZE = "content_text_size";
	public static final String CTRL_KEY = "ctrl_key";
	public static final String DISPLAY_TEXT = "display_text";
	public static final String EXTRA_INFO = "extra_info";
	public static final String FIRST_HEADER = "first_header";
	public static final String FIXED_COLUMNS = "fixed_columns";
	public static final String FLAG = "flag";
	public static final String HEIGHT = "height";
	public static final String HORIZONTAL_GAP = "horizontal_gap";
	public static final String ID = "id";
	public static final String ITEMS = "items";
	public static final String ITEM_GRAVITY = "item_gravity";
	public static final String ITEM_HEIGHT = "item_height";
	public static final String ITEM_ID = "item_id";
	public static final String ITEM_MARGIN_BOTTOM = "item_margin_bottom";
	public static final String ITEM_MARGIN_LEFT = "item_margin_left";
	public static final String ITEM_MARGIN_RIGHT = "item_margin_right";
	public static final String ITEM_MARGIN_TOP = "item_margin_top";
	public static final String ITEM_NAME = "item_name";
	public static final String ITEM_TEXT_COLOR = "item_text_color";
	public static final String ITEM_TEXT_SIZE = "item_text_size";
	public static final String ITEM_WIDTH = "item_width";
	public static final String KEY_COLUMN_COUNT = "key_column_count";
	public static final String KEY_DEFAULT_INDEX = "key_default_index";
	public static final String KEY_DEFAULT_TEXT_COLOR = "key_default_text_color";
	public static final String KEY_HEADER_TEXT_SIZE = "key_header_text_size";
	public static final String KEY_HEADER_TITLE = "key_header_title";
	public static final String KEY_ROW_TEXT_SIZE = "key_row_text_size";
	public static final String KEY_SECONDARY_TEXT_COLOR = "key_secondary_text_color";
	public static final String KEY_SELECT_MODE = "key_select_mode";
	public static final String KEY_TEXT_COLOR = "key_text_color";
	public static final String KEY_VALUE = "key_value";
	public static final String LABEL = "label";
	public static final String LINE_WIDTH = "line_width";
	public static final String MARGIN_BOTTOM = "margin_bottom";
	public static final String MARGIN_LEFT = "margin_left";
	public static final String MARGIN_RIGHT = "margin_right";
	public static final String MARGIN_TOP = "margin_top";
	public static final String PADDING_BOTTOM = "padding_bottom";
	public static final String PADDING_LEFT = "padding_left";
	public static final String PADDING_RIGHT = "padding_right";
	public static final String PADDING_TOP = "padding_top";
	public static final String PARENT_ITEMS = "parent_items";
	public static final String READY = "ready";
	public static final String SELECTED_CODE = "selected_code";
	public static final String SELECTED_INDEX = "selected_index";
	public static final String SELECTED_ITEM = "selected_item";
	public static final String SELECTED_NAME = "selected_name";
	public static final String SELECT_MODE = "select_mode";
	public static final String SET_CODE = "set_code";
	public static final String SET_MARKET = "set_market";
	public static final String SHOW_NAVI_TITLE = "show_navi_title";
	public static final String TAG = "tag";
	public static final String TEXT_COLOR = "text_color";
	public static final String TEXT_GRAVITY = "text_gravity";
	public static final String TEXT_SIZE = "text_size";
	public static final String TITLE = "title";
	public static final String TITLE_BACKGROUND_COLOR = "title_background_color";
	public static final String TITLE_BACKGROUND_IMAGE = "title_background_image";
	public static final String TITLE_COLOR = "title_color";
	public static final String TITLE_TEXT_COLOR = "title_text_color";
	public static final String TITLE_TEXT_SIZE = "title_text_size";
	public static final String VALUE = "value";
	public static final String VERTICAL_GAP = "vertical_gap";
	public static final String VISIBILITY = "visibility";
	public static final String WIDTH = "width";
	public static final String activateKey = "activateKey";
	public static final String bgColor = "bgColor";
	public static final String bgImage = "bgImage";
	public static final String buttonBgColor = "buttonBgColor";
	public static final String buttonBgImage = "buttonBgImage";
	public static final String buttonColor = "buttonColor";
	public static final String buttonDrawableBottom = "buttonDrawableBottom";
	public static final String buttonDrawableLeft = "buttonDrawableLeft";
	public static final String buttonDrawableRight = "buttonDrawableRight";
	public static final String buttonDrawableTop = "buttonDrawableTop";
	public static final String buttonGravity = "buttonGravity";
	public static final String buttonPaddingBottom = "buttonPaddingBottom";
	public static final String buttonPaddingLeft = "buttonPaddingLeft";
	public static final String buttonPaddingRight = "buttonPaddingRight";
	public static final String buttonPaddingTop = "buttonPaddingTop";
	public static final String buttonSize = "buttonSize";
	public static final String enabledKey = "enabledKey";
	public static final String hintColor = "hintColor";
	public static final String hintGravity = "hintGravity";
	public static final String hintSize = "hintSize";
	public static final String hintVisible = "hintVisible";
	public static final String idKey = "idKey";
	public static final String labelColor = "labelColor";
	public static final String labelGravity = "labelGravity";
	public static final String labelSize = "labelSize";
	public static final String labelVisible = "labelVisible";
	public static final String nameKey = "nameKey";
	public static final String nameValueKey = "nameValueKey";
	public static final String promptModeKey = "promptModeKey";
	public static final String valueColor = "valueColor";
	public static final String valueGravity = "valueGravity";
	public static final String valueSize = "valueSize";
	public static final String viewColor = "viewColor";
	public static final String viewSize = "viewSize";

	private static ControlKeys instance = null;
	private final TreeMap themes = new TreeMap();
	private AccessBase current = null;
	/** Control id -> theme item ids bound to it by setRules. */
	private final HashMap bindings = new HashMap();

	public static synchronized ControlKeys getInstance() {
		if (instance == null)
			instance = new ControlKeys();
		return instance;
	}

	/** Adds a theme class (one class element of theme.xml). */
	public final void add(AccessBase theme) {
		if (theme != null)
			themes.put(Integer.valueOf(theme.getId()), theme);
	}

	public final void clear() {
		themes.clear();
		bindings.clear();
		current = null;
	}

	/** Selects the theme class of a screen layout id; the first class when there is none of that id. */
	public final void applyScreenLayout(int layoutId) {
		current = (AccessBase) themes.get(Integer.valueOf(layoutId));
		if (current == null && !themes.isEmpty())
			current = (AccessBase) themes.get(themes.firstKey());
	}

	/** Binds theme item itemId to the control with id ctrlId. */
	public final void bind(int itemId, int ctrlId) {
		Vector v = (Vector) bindings.get(Integer.valueOf(ctrlId));
		if (v == null)
			bindings.put(Integer.valueOf(ctrlId), v = new Vector());
		if (!v.contains(Integer.valueOf(itemId)))
			v.add(Integer.valueOf(itemId));
	}

	/** Registers a control: its action chains (ctrlKey) and the theme attributes that apply to it. */
	public final void register(String ctrlKey, EmBaseCtrl ctrl) {
		if (ctrl == null)
			return;
		ctrl.addKey(ctrlKey);
		register(ctrl);
	}

	/** Pushes the theme attributes that apply to ctrl into it. */
	public final void register(EmBaseCtrl ctrl) {
		if (ctrl == null || current == null)
			return;
		Vector items = current.getItems();
		Vector bound = (Vector) bindings.get(Integer.valueOf(ctrl.getCtrlId()));
		for (int i = 0; i < items.size(); i++) {
			AccessItem item = (AccessItem) items.get(i);
			if (!appliesTo(item, ctrl, bound))
				continue;
			Vector attrs = item.getItems();
			for (int j = 0; j < attrs.size(); j++) {
				AccessItem a = (AccessItem) attrs.get(j);
				ctrl.setConfigValue(a.getName(), a.getValue(), ctrl.getAccessKey());
			}
		}
	}

	private static boolean appliesTo(AccessItem item, EmBaseCtrl ctrl, Vector bound) {
		if (bound != null && bound.contains(Integer.valueOf(item.getId())))
			return true;
		String targets = item.getTargets();
		String ids = item.getTargetIds();
		if (targets == null && ids == null)
			return true;
		return listed(targets, ctrl.getCtrlType()) || listed(ids, String.valueOf(ctrl.getCtrlId()));
	}

	private static boolean listed(String list, String value) {
		if (list == null || value == null)
			return false;
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++)
			if (parts[i].trim().equals(value))
				return true;
		return false;
	}

	/** A colour given as AARRGGBB (or #AARRGGBB / #RRGGBB); def when it is not one. */
	public static int parseColor(String value, int def) {
		if (!isNotBlank(value))
			return def;
		try {
			return Color.parseColor(value.startsWith("#") ? value : "#" + value.trim());
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/** "false"/"0" hide the view (GONE), anything else shows it. */
	public static int parseVisibility(String value) {
		return "false".equalsIgnoreCase(value) || "0".equals(value) ? View.GONE : View.VISIBLE;
	}

	public static boolean isNotBlank(String value) {
		return value != null && value.trim().length() > 0;
	}
}
