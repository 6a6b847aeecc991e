package cn.galvizo.trade.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling bar of menu entries (text, a drawable resource or a bitmap), each
 * with its own click listener; one entry is shown selected.
 */
public class CGalleryMenuBar extends HorizontalScrollView {
	private LinearLayout row = null;
	private int itemWidth = 90;
	private int itemHeight = 100;

	public CGalleryMenuBar(Context context) {
		super(context);
	}

	public CGalleryMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Empties the bar. */
	public final void init() {
		removeAllViews();
		row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	}

	/** The size of each entry, in pixels; entries already added are resized. */
	public final void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
		for (int i = 0; row != null && i < row.getChildCount(); i++)
			row.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	private void add(int id, View view, View.OnClickListener listener) {
		if (row == null)
			init();
		view.setId(id);
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		view.setOnClickListener(listener);
		row.addView(view);
	}

	public final void addTextItem(int id, String text, View.OnClickListener listener) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		add(id, view, listener);
	}

	public final void addResourceItem(int id, int resId, View.OnClickListener listener) {
		ImageView view = new ImageView(getContext());
		view.setImageResource(resId);
		add(id, view, listener);
	}

	public final void addDrawableItem(int id, Bitmap bitmap, View.OnClickListener listener) {
		ImageView view = new ImageView(getContext());
		view.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		add(id, view, listener);
	}

	/** Shows entry index as the selected one. */
	public final void selectIndex(int index) {
		for (int i = 0; row != null && i < row.getChildCount(); i++)
			row.getChildAt(i).setBackgroundColor(i == index ? 0xFF3060A0 : Color.TRANSPARENT);
	}

	/** Selects entry index as if it were tapped. */
	public final void selectItem(int index) {
		if (row != null && index >= 0 && index < row.getChildCount())
			row.getChildAt(index).performClick();
	}
}
