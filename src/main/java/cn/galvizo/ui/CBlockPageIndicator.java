/*
 * Draws one dot per page of the pager's adapter, centred in a row, with the current page in white
 * and the others in the dash colour. A tap picks the nearest dot, stores its index as this view's
 * tag and tells the listener. The view does not follow page changes by itself: it redraws only
 * when setPager, a tap or another caller invalidates it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.StockUtils;

/**
 * A row of dots under a ViewPager, the current page highlighted; a tap on a dot shows that page.
 */
public class CBlockPageIndicator extends View
{
	private ViewPager pager = null;
	private View.OnClickListener listener = null;
	private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

	public CBlockPageIndicator(Context context)
	{
		super(context);
	}

	public CBlockPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setPager(ViewPager pager)
	{
		this.pager = pager;
		invalidate();
	}

	/** Told of a tap; getTag() of this view holds the page index tapped. */
	public final void setListener(View.OnClickListener listener)
	{
		this.listener = listener;
	}

	private int count()
	{
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int n = count();
		if (n == 0)
			return;
		// The radius is a quarter of the height and the dots are four radii apart, so the first
		// centre at (width − step·(n−1))/2 centres the row; for example, with height 40, width 200
		// and 3 pages, r = 10, step = 40, and the dots sit at x = 60, 100 and 140.
		float r = getHeight() / 4f;
		float step = r * 4;
		float x = (getWidth() - step * (n - 1)) / 2;
		for (int i = 0; i < n; i++, x += step)
		{
			paint.setColor(i == pager.getCurrentItem() ? StockUtils.whiteColor : StockUtils.dashColor);
			canvas.drawCircle(x, getHeight() / 2f, r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int n = count();
		if (event.getAction() == MotionEvent.ACTION_UP && n > 0)
		{
			float step = getHeight() / 4f * 4;
			// This uses the same layout as onDraw: in that example, a tap at x = 115 gives (115 −
			// 60)/40 = 1.375, which rounds to page 1, and the result is clamped to 0..n−1.
			int index = Math.round((event.getX() - (getWidth() - step * (n - 1)) / 2) / Math.max(1f, step));
			setTag(Integer.valueOf(Math.min(n - 1, Math.max(0, index))));
			if (listener != null)
				listener.onClick(this);
			invalidate();
		}
		// Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
		// ACTION_UP to this view.
		return true;
	}
}
