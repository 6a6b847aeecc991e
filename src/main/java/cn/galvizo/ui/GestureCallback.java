package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a stock block: a horizontal fling steps to the previous (fling right) or next
 * (fling left) stock of the list the page was opened from. doubleTapped is left for chart
 * subclasses that tell a double tap from a single one.
 */
class GestureCallback extends GestureDetector.SimpleOnGestureListener {
	final CBlockGoods goods;
	boolean doubleTapped = false;

	GestureCallback(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		if (down == null || up == null) {
			return false;
		}
		float dx = up.getX() - down.getX();
		float dy = up.getY() - down.getY();
		if (Math.abs(dx) < 100 || Math.abs(dx) < Math.abs(dy) * 2) {
			return false;
		}
		if (dx > 0) {
			goods.openPrevious();
		} else {
			goods.openNext();
		}
		return true;
	}
}
