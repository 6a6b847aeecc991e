package cn.galvizo.ui;

import android.graphics.Canvas;
import android.view.View;

import cn.galvizo.ctrl.CTrlPicPopArea;

/**
 * Lets the frame over the K-line areas draw the chart overlay (titles, cursor, info box) above
 * them, in the chart's own coordinates.
 */
public final class PopupAreaCallback {
	final CBlockPicHis pic;
	final CTrlPicPopArea area;

	PopupAreaCallback(CBlockPicHis pic, CTrlPicPopArea area) {
		this.pic = pic;
		this.area = area;
	}

	public void drawOver(Canvas canvas) {
		float dx = 0, dy = 0;
		View v = area;
		while (v != null && v != pic) {
			dx += v.getLeft() - v.getScrollX();
			dy += v.getTop() - v.getScrollY();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			return;
		}
		canvas.save();
		canvas.translate(-dx, -dy);
		pic.drawOverlay(canvas);
		canvas.restore();
	}
}
