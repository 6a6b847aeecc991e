package cn.galvizo.ctrl;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Notice text with simple formatting: line breaks ("\n") start new lines and HTML tags such as
 * <b>, <u> or <font color> are applied.
 */
public class FormatTextView extends TextView {
	public FormatTextView(Context context) {
		super(context);
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setFormattedText(String text) {
		setText(Html.fromHtml(text == null ? "" : text.replace("\r\n", "\n").replace("\n", "<br>")));
	}
}
