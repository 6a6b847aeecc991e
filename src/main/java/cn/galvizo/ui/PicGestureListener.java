/*
 * Gesture callbacks for a chart view that work together through the doubleTapped flag. A double
 * tap only sets the flag; a single tap may post a LongPressRunner 500 ms later, which reads and
 * clears it. Long presses pass the point to the chart, and scrolls drag an existing selection.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

@SuppressWarnings("all")
final class PicGestureListener extends GestureCallback {

	final CBlockPic pic;

	PicGestureListener(
	final CBlockPic pic) {
		super(pic);
		this.pic = pic;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		// Returning true consumes the double tap; the touch itself is handled later by
		// LongPressRunner.
		this.doubleTapped = true;
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if (this.pic instanceof CBlockPicHis) {
			this.pic.onTouchEventHandled(event.getX(), event.getY());
		} else {
			this.pic.onTouchEventHandled(event.getX(), event.getY());
		}
	}

	@Override
	public final boolean onScroll(MotionEvent down, MotionEvent move,
			float distanceX, float distanceY) {
		// Dragging acts only while an item is selected, and uses the current position of move, not
		// the scroll distances.
		if (this.pic.selectedIndex >= 0) {
			return this.pic.handleTouch(move.getX(), move.getY(), true);
		}

		// Returning false leaves the scroll unconsumed when nothing is selected.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Any selection (index 0 or above) is cleared, and only outside multi-select.
		if (!(this.pic instanceof CBlockPicHis)
				&& !(this.pic instanceof CBlockPicCur)) {
			// For charts other than the history and current types, a handled touch only repaints;
			// a cleared selection also hides the cursor.
			if (this.pic.isTouchHandled(event.getX(), event.getY())) {
				this.pic.invalidate();
			} else if (this.pic.selectedIndex >= 0 && !this.pic.isMultiSelect()) {
				this.pic.selectedIndex = -1;
				this.pic.cursorVisible = false;
				this.pic.invalidate();
			} else if (this.pic.handler != null) {
				// The 500 ms delay gives a double tap time to set its flag before LongPressRunner
				// reads it; without a handler nothing is posted.
				this.pic.handler.postDelayed(new LongPressRunner(this, event),
						500L);
			}
		} else if (this.pic.selectedIndex >= 0 && !this.pic.isMultiSelect()) {
			this.pic.selectedIndex = -1;
			this.pic.cursorVisible = false;
			this.pic.invalidate();
		}

		return true;
	}
}
