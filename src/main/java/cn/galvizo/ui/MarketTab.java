package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * Row of index tabs on the market-tab home. Each item is a map from a view id (one of the refs
 * given to build) to the text shown under that id; key 1 holds the goods id. A tap on a tab
 * reports its position and item to the listener.
 */
public class MarketTab extends LinearLayout implements View.OnClickListener {
	private int[] refs = new int[0];
	private Vector items = new Vector();
	private MarketTabListener listener;

	public MarketTab(Context context) {
		super(context);
	}

	public MarketTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the view ids and the items; a null items vector stands for no tabs. */
	public final void build(int[] viewIds, Vector tabItems) {
		refs = viewIds == null ? new int[0] : viewIds;
		items = tabItems == null ? new Vector() : tabItems;
	}

	/** Creates one equal-width tab per item, holding one text line per view id. */
	public final void layoutTabs() {
		removeAllViews();
		setOrientation(HORIZONTAL);
		for (int i = 0; i < items.size(); i++) {
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lp.weight = 1f;
			tab.setLayoutParams(lp);
			for (int r = 0; r < refs.length; r++) {
				TextView tv = new TextView(getContext());
				tv.setId(refs[r]);
				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine();
				tab.addView(tv);
			}
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			addView(tab);
		}
	}

	public final void setOnTabClickListener(MarketTabListener l) {
		listener = l;
	}

	/** Writes the items' texts into the tabs; a change up/down is coloured by its sign. */
	public final void refresh() {
		if (getChildCount() != items.size()) {
			layoutTabs();
		}
		for (int i = 0; i < items.size(); i++) {
			HashMap item = (HashMap) items.get(i);
			View tab = getChildAt(i);
			for (int r = 0; r < refs.length; r++) {
				TextView tv = (TextView) tab.findViewById(refs[r]);
				Object text = item.get(Integer.valueOf(refs[r]));
				String s = text == null ? "" : text.toString();
				tv.setText(s);
				tv.setTextColor(r == refs.length - 1 && refs.length > 1
						? (s.startsWith("-") ? StockUtils.downColor : StockUtils.upColor) : StockUtils.whiteColor);
			}
		}
		invalidate();
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		if (listener != null && index < items.size()) {
			listener.onTabClick(index, (HashMap) items.get(index));
		}
	}
}
