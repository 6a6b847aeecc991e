/*
 * Draws a page indicator. With both dot drawables present as bitmaps, it draws a centred row of
 * one bitmap per page and marks currentPage with the other bitmap. Otherwise it fills a rounded
 * bar and draws a rounded highlight one page wide at scrollOffset.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.galvizo.attr.AttrIds;

public class PagerControl extends View implements PagerTabAware {

	// / 当前页码
	private int currentPage;

	// / 总页码
	private int pageCount;

	// / 偏移
	private int scrollOffset;

	// / 背景色
	private Paint normalPaint;

	// / 前
	private Paint highlightPaint;

	// / 圆角
	private float radius;
	
	// / dot drawn for the other pages
	private Drawable activeDot = null;

	// / dot drawn for the current page
	private Drawable inactiveDot = null;
	
	/**
	 * 渐隐Animation
	 */
	private Animation fadeAnimation;

	private int intervalMs;

	/**
	 * 渐隐时间 MS
	 */
	private int fadeDurationMs;

	public PagerControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attributes are read by index 0 to 6 of AttrIds.attrGroup21. Missing ones fall back to
		// half-transparent grey colours, 2000 and 500 ms, radius 0 and null drawables.
		TypedArray data = context.obtainStyledAttributes(attrs, AttrIds.attrGroup21);

		int backgroundColor = data.getColor(0, 0xaa777777);
		
		int highlightColor = data.getColor(1, 0xaa999999);

		intervalMs = data.getInteger(2, 2000);

		fadeDurationMs = data.getInteger(3, 500);

		radius = data.getDimension(4, 0f);
		
		activeDot = data.getDrawable(5);
		inactiveDot = data.getDrawable(6);

		// Recycled only after every value is read; the array must not be used after this.
		data.recycle();

		normalPaint = new Paint();
		normalPaint.setColor(backgroundColor);

		highlightPaint = new Paint();
		highlightPaint.setColor(highlightColor);

		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(fadeDurationMs);
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		fadeAnimation.setFillEnabled(true);
		fadeAnimation.setFillAfter(true);
	}

	@Override
	public final void onPageSelected(int position) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// With zero pages nothing is drawn, which also keeps the divisions by pageCount below from
		// dividing by zero.
		if (pageCount > 0) {
			
			if(activeDot == null || inactiveDot == null || !(activeDot instanceof BitmapDrawable) || !(inactiveDot instanceof BitmapDrawable)){

				canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
						radius, radius, normalPaint);

				// The highlight width is one page's share; for example, a 300 px view with 3 pages
				// gives a 100 px segment starting at scrollOffset.
				canvas.drawRoundRect(new RectF(scrollOffset, 0, scrollOffset
						+ (getWidth() / pageCount), getHeight()), radius, radius,
						highlightPaint);
			}
			else{
				Bitmap activeBitmap = ((BitmapDrawable)activeDot).getBitmap();
				Bitmap inactiveBitmap = ((BitmapDrawable)inactiveDot).getBitmap();
				
				int w1 = activeBitmap.getWidth();
				int w2 = inactiveBitmap.getWidth();
				// Each page gets a slot as wide as both bitmaps together. With 4 pages and 10 px
				// bitmaps, wi is 80, so in a 200 px view initX is 60 and the dots sit at 60, 80,
				// 100 and 120.
				int wi = pageCount * (w1 + w2);
				// dots are centred horizontally
				float initX = (getWidth() - wi) / 2;
				float X= wi / pageCount;
				for(int i = 0; i < pageCount; i++){
					if(i != currentPage) {
						canvas.drawBitmap(activeBitmap, initX + i * X,(getHeight() - w1) / 2, normalPaint );
					}
					else {
						canvas.drawBitmap(inactiveBitmap, initX + i * X,(getHeight() - w1) / 2, normalPaint );
					}
				}
				
			}
		}
	}

	/**
	 * Returning true consumes every touch, so none is passed back up as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
