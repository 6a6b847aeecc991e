package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.galvizo.ui.PopupAreaCallback;

/**
 * Frame over the K-line areas: after its children are drawn, its callback draws the chart's
 * overlay (indicator titles, cursor lines and the info box) on top of them.
 */
public class CTrlPicPopArea extends FrameLayout {
	private PopupAreaCallback callback = null;

	public CTrlPicPopArea(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public CTrlPicPopArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setCallback(PopupAreaCallback callback) {
		this.callback = callback;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (callback != null) {
			callback.drawOver(canvas);
		}
	}
}
