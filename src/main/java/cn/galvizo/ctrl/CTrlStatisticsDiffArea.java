/*
 * Draws rows of strings in two columns, indented by labelWidth plus 2 px, and measures its own
 * height from the row count so a parent can wrap it. setTexts sets both the rows and the sp size,
 * and asks for layout and a redraw because the height depends on both. setColors only redraws and
 * setLabelWidth does neither, so a new label width shows at the next draw. Missing colour entries
 * fall back to white, and null cells are skipped.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The range statistics table of the K-line (区间统计): rows of label:value texts in two columns,
 * indented by the chart's label width.
 */
public class CTrlStatisticsDiffArea extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[][] texts = null;
	private int[][] colors = null;
	private float labelWidth = 0;
	private float textSize = 14;

	public CTrlStatisticsDiffArea(Context context) {
		super(context);
	}

	public CTrlStatisticsDiffArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabelWidth(float width) {
		labelWidth = width;
	}

	/** texts[row][column]; size in sp. */
	public void setTexts(String[][] texts, float size) {
		this.texts = texts;
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void setColors(int[][] colors) {
		this.colors = colors;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
		int rows = texts == null ? 0 : texts.length;
		// Each row takes the text height plus 4 px. Example: ascent -28, descent 7 and 3 rows give
		// 3 × 39 = 117 px plus padding; no texts gives just the padding.
		int h = (int) (rows * (paint.descent() - paint.ascent() + 4)) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				resolveSize(h, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texts == null) {
			return;
		}
		paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.LEFT);
		float lineHeight = paint.descent() - paint.ascent() + 4;
		float left = labelWidth + 2;
		// The width to the right of the indent is halved. Cell c starts at left + colWidth × c, so
		// only two columns fit inside the content.
		float colWidth = (getWidth() - getPaddingRight() - left) / 2;
		for (int r = 0; r < texts.length; r++) {
			// Minus ascent puts the top of the glyphs at the top of row r, and the extra 2 px
			// centres them in the 4 px row gap.
			float y = getPaddingTop() + lineHeight * r - paint.ascent() + 2;
			for (int c = 0; c < texts[r].length; c++) {
				if (texts[r][c] == null) {
					continue;
				}
				paint.setColor(colors != null && r < colors.length && c < colors[r].length ? colors[r][c]
						: 0xFFFFFFFF);
				canvas.drawText(texts[r][c], left + colWidth * c, y, paint);
			}
		}
	}
}
