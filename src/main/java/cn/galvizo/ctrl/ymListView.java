package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place: a press on the right quarter of a row (the
 * drag handle) picks the row up, its image follows the finger, and on release the
 * ItemMoveListener gets the old and the new position.
 */
public class ymListView extends ListView {
	private ItemMoveListener itemMoveListener;
	private int dragFrom = INVALID_POSITION;
	private Bitmap dragImage;
	private float dragY, grabOffset;
	private final Paint dragPaint = new Paint();

	public ymListView(Context context) {
		this(context, null);
	}

	public ymListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(160);
	}

	public final void setItemMoveListener(ItemMoveListener listener) {
		itemMoveListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && itemMoveListener != null && ev.getX() > getWidth() * 3 / 4) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				dragImage = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
				row.draw(new Canvas(dragImage));
				dragFrom = pos;
				dragY = ev.getY();
				grabOffset = ev.getY() - row.getTop();
				invalidate();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = ev.getY();
			// Near the top or bottom edge the list scrolls along.
			int edge = getHeight() / 6;
			if (dragY < edge)
				smoothScrollBy(-edge / 2, 50);
			else if (dragY > getHeight() - edge)
				smoothScrollBy(edge / 2, 50);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int to = pointToPosition(getWidth() / 2, (int) ev.getY());
			if (to == INVALID_POSITION)
				to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
			int from = dragFrom;
			endDrag();
			if (to != INVALID_POSITION && to != from)
				itemMoveListener.move(from, to);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void endDrag() {
		dragFrom = INVALID_POSITION;
		if (dragImage != null)
			dragImage.recycle();
		dragImage = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragImage != null)
			canvas.drawBitmap(dragImage, 0, dragY - grabOffset, dragPaint);
	}
}
