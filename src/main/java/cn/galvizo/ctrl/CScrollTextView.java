package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galvizo.ui.CBlock;

/**
 * News ticker: the text runs from the right edge to the left until it has left the view, then
 * starts again; a rolling ticker takes the next news title (CBlock.nextTitle) for each run.
 */
public class CScrollTextView extends TextView {
	private static final int STEP = 2, DELAY = 30;

	/** Each run shows the next title of the news list. */
	public boolean rolling = true;
	/** A click on the ticker may open the news it shows. */
	public boolean clickEnabled = true;
	private int screenWidth = 0;
	private float offset = Float.NaN;
	private boolean scrolling = false;
	private final Runnable stepper = new Runnable() {
		public void run() {
			step();
		}
	};

	public CScrollTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public CScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	/**
	 * The display width is where each run starts when the view has not been laid out yet.
	 */
	public final void setWindowManager(WindowManager wm) {
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	public final void startScroll() {
		if (!scrolling) {
			scrolling = true;
			postDelayed(stepper, DELAY);
		}
	}

	public final void stopScroll() {
		scrolling = false;
		removeCallbacks(stepper);
	}

	private int startX() {
		return getWidth() > 0 ? getWidth() : screenWidth;
	}

	private void step() {
		if (!scrolling)
			return;
		if (Float.isNaN(offset))
			offset = startX();
		offset -= STEP;
		if (offset + getPaint().measureText(getText().toString()) < 0) {
			offset = startX();
			if (rolling)
				setText(CBlock.nextTitle());
		}
		invalidate();
		postDelayed(stepper, DELAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = getPaint();
		p.setColor(getCurrentTextColor());
		Paint.FontMetrics fm = p.getFontMetrics();
		float y = (getHeight() - fm.bottom - fm.top) / 2;
		float x = Float.isNaN(offset) ? getPaddingLeft() : offset;
		canvas.drawText(getText().toString(), x, y, p);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(stepper);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrolling)
			postDelayed(stepper, DELAY);
	}
}
