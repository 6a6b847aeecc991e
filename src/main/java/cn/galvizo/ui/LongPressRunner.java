/*
 * Delayed action posted by a single tap on a chart. If a double tap set the gesture's flag in the
 * meantime, it handles the touch at the stored point and clears the flag; otherwise it treats the
 * tap as a centre tap.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

@SuppressWarnings("all")
final class LongPressRunner implements Runnable {

	final PicGestureListener gesture;
	private final MotionEvent event;

	LongPressRunner(
	final PicGestureListener gesture, final MotionEvent event) {
		this.gesture = gesture;
		this.event = event;
	}

	@Override
	public final void run() {
		if (this.gesture.doubleTapped) {
			if (this.gesture.pic instanceof CBlockPicHis) {
				this.gesture.pic.onTouchEventHandled(this.event.getX(),
						this.event.getY());
			} else {
				this.gesture.pic.onTouchEventHandled(this.event.getX(),
						this.event.getY());
			}

			// Clearing the flag here means the next single tap is judged afresh.
			this.gesture.doubleTapped = false;
		} else {
			this.gesture.pic.onCenterTap(this.event.getX(), this.event.getY());
		}
	}
}
