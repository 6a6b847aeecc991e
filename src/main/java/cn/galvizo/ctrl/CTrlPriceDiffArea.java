/*
 * Draws a grid of texts over the whole view. The height is split evenly into one band per row, and
 * in each row the width after the left padding is split into equal columns, so rows may have
 * different column counts. Each cell takes its colour from the matching colors entry, or opaque
 * white when that array, row or column is missing, and null cells are skipped. setTexts, setColors
 * and setFontSize redraw, while setFontTypeface only shows at the next redraw.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid of quote details beside the price line (rows × columns of text, each with its colour).
 * getTexts and getColors give null until the first setTexts/setColors.
 */
public class CTrlPriceDiffArea extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence[][] texts = null;
	private int[][] colors = null;
	private float fontSize = 15;

	public CTrlPriceDiffArea(Context context) {
		super(context);
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharSequence[][] getTexts() {
		return texts;
	}

	public int[][] getColors() {
		return colors;
	}

	public void setTexts(CharSequence[][] texts) {
		this.texts = texts;
		invalidate();
	}

	public void setColors(int[][] colors) {
		this.colors = colors;
		invalidate();
	}

	public void setFontTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/** Size in sp. */
	public void setFontSize(float size) {
		fontSize = size;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texts == null || texts.length == 0) {
			return;
		}
		// fontSize is in sp, so it follows the user's font scale: 15 sp at a scaledDensity of 2
		// gives 30 px.
		paint.setTextSize(fontSize * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.LEFT);
		float rowHeight = (float) getHeight() / texts.length;
		for (int r = 0; r < texts.length; r++) {
			int cols = texts[r].length;
			// Math.max keeps an empty row from dividing by zero. Example: width 330 and left
			// padding 30 with 3 columns gives 100 px per column.
			float colWidth = (float) (getWidth() - getPaddingLeft()) / Math.max(cols, 1);
			// Centres each baseline in its own band, as in the single-line price view: the band
			// top plus half of what is left after the glyph height.
			float y = rowHeight * r + (rowHeight - paint.ascent() - paint.descent()) / 2;
			for (int c = 0; c < cols; c++) {
				if (texts[r][c] == null) {
					continue;
				}
				paint.setColor(colors != null && r < colors.length && c < colors[r].length ? colors[r][c]
						: 0xFFFFFFFF);
				String s = texts[r][c].toString();
				canvas.drawText(s, getPaddingLeft() + colWidth * c, y, paint);
			}
		}
	}
}
