package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page whose children are shown one at a time ("stackpage"), like the steps of a form:
 * showNext/showPrev move between them (scripts showNext, showPrev, hasNext, hasPrev).
 */
public class EmClassStackPage extends EmClassPage {
	private int current = 0;

	public EmClassStackPage(Context context) {
		super(context);
	}

	public EmClassStackPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		show(Math.min(current, Math.max(children.size() - 1, 0)));
	}

	private void show(int index) {
		current = index;
		for (int i = 0; i < children.size(); i++)
			((EmBaseCtrl) children.get(i)).setVisibility(i == index ? VISIBLE : GONE);
	}

	public final boolean hasNext() {
		return current + 1 < children.size();
	}

	public final boolean hasPrev() {
		return current > 0;
	}

	/** Shows the next child; false when the last one is showing. */
	public final boolean showNext() {
		if (!hasNext())
			return false;
		show(current + 1);
		return true;
	}

	/** Shows the previous child; false when the first one is showing. */
	public final boolean showPrev() {
		if (!hasPrev())
			return false;
		show(current - 1);
		return true;
	}
}
