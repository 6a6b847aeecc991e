/*
 * Builds a vertical bar with a row of tabs above a content area, one tab per item of the data
 * source, and keeps exactly one class control in the content area. applyStyle rebuilds both rows
 * and then clicks the first tab. highlightTab recolours the old and new tab through the shared
 * currentTab field. onDataSourceSet replaces the content and needs the content area that
 * applyStyle creates, so it does nothing before applyStyle has run.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import java.util.Vector;

/**
 * Tabs over a content area ("tabbar"): one tab per item (its id_name); a tab shows the class its
 * item names (action_id, else value) below the tabs. The first tab opens on start.
 */
public class EmClassTabbar extends EmClassCtrl {
	/**
	 * tabRow and content stay null until applyStyle; currentTab is null until highlightTab first
	 * marks a tab.
	 */
	private LinearLayout tabRow = null;
	private LinearLayout content = null;
	private TextView currentTab = null;

	public EmClassTabbar(Context context) {
		super(context);
	}

	public EmClassTabbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		setOrientation(VERTICAL);
		// Removing all views first keeps a repeated applyStyle from stacking a second tab row and
		// content area.
		removeAllViews();
		tabRow = new LinearLayout(getContext());
		addView(tabRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		content = new LinearLayout(getContext());
		addView(content, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// With no data source the bar keeps an empty tab row and an empty content area.
		if (dataSource == null)
			return;
		Vector items = dataSource.getItems();
		TextView first = null;
		for (int i = 0; i < items.size(); i++) {
			AccessItem item = (AccessItem) items.get(i);
			TextView tab = new TextView(getContext());
			tab.setText(item.getName());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(8, 12, 8, 12);
			tab.setTextSize(getIntSetting(ControlKeys.ITEM_TEXT_SIZE, 16));
			tab.setOnClickListener(new TabClick(this, item));
			// Width 0 with weight 1 shares the row equally, so with four items each tab gets a
			// quarter of the width.
			tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if (first == null)
				first = tab;
		}
		// performClick runs the first tab's TabClick listener right away; with no items nothing
		// opens.
		if (first != null)
			first.performClick();
	}

	/** Marks tab as the selected one. */
	static void highlightTab(EmClassTabbar bar, TextView tab) {
		// The tab that was selected before goes back to a transparent background and the item text
		// colour.
		if (bar.currentTab != null) {
			bar.currentTab.setBackgroundColor(Color.TRANSPARENT);
			bar.currentTab.setTextColor(bar.getColorConfig(ControlKeys.ITEM_TEXT_COLOR, 0xFFE0E0E0));
		}
		tab.setBackgroundColor(bar.getColorConfig(ControlKeys.TITLE_BACKGROUND_COLOR, 0xFF3060A0));
		tab.setTextColor(bar.getColorConfig(ControlKeys.TITLE_TEXT_COLOR, Color.WHITE));
		bar.currentTab = tab;
	}

	/** Shows the class source in the content area, replacing what was there. */
	@Override
	public final void onDataSourceSet(AccessBase source) {
		// A null source, or a call before applyStyle has built the content area, is ignored.
		if (source == null || content == null)
			return;
		EmBaseCtrl ctrl = CtrlFactory.createCtrlByType(getContext(), source.getType());
		// An unknown type returns here, so the control shown before stays in place.
		if (ctrl == null)
			return;
		// Both the view and the child list are cleared, so the bar never holds more than one class
		// control.
		content.removeAllViews();
		clearChildren();
		ctrl.setData(source);
		ctrl.registerCtrl();
		ctrl.setClassIndex(getCtrlId());
		ctrl.applyLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addChild(ctrl);
		content.addView(ctrl);
		// applyStyle runs after the control is attached, and it runs before onRefresh and onLoad,
		// so those two find its views already built.
		ctrl.applyStyle();
		ctrl.onRefresh();
		ctrl.onLoad();
	}
}
