package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Title bar of a screen. Its content (logo, title text, buttons) is a title layout inflated by
 * setLayout into container, the bar's only child.
 */
public class CTitleBar extends LinearLayout {
	public ViewGroup container;

	public CTitleBar(Context context) {
		super(context);
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A content already given in XML becomes the container.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (container == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup)
			container = (ViewGroup) getChildAt(0);
	}

	/**
	 * Replaces the content with the layout layoutId.
	 */
	public final void setLayout(int layoutId) {
		removeAllViews();
		container = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Lays the content out again after its texts or buttons changed.
	 */
	public final void refresh() {
		if (container != null) {
			container.requestLayout();
			container.invalidate();
		}
		requestLayout();
	}

	public final void show() {
		setVisibility(View.VISIBLE);
		bringToFront();
	}
}
