/*
 * Shows a text that may carry HTML markup. applyStyle builds it once an account is bound, and
 * onRefresh fills it from the account's value, or from its name when the value is null. Callers
 * read and replace it through getAccessInfo, getValueByKey and setVisibilityConfig under
 * ControlKeys.VALUE. Reads return the rendered text with the markup stripped.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.ctrls.event.ControlKeys;

/** A block of formatted text ("richlabel", simple HTML such as &lt;br&gt; and &lt;font&gt;); a tap fires "click". */
public class EmInputRichLabel extends EmInputCtrl {
	protected TextView textView = null;

	public EmInputRichLabel(Context context) {
		super(context);
	}

	public EmInputRichLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();
		if (account == null)
			return;
		// Without an account nothing is built, so textView stays null and onRefresh, getText and
		// setVisibilityConfig do nothing, return "" or pass to the parent.
		textView = createLabel(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addView(textView);
		textView.setOnClickListener(new RichLabelClickListener(this));
		if (!account.isVisible())
			setVisibility(View.GONE);
	}

	@Override
	public final void onRefresh() {
		if (account != null && textView != null)
			setRichText(account.getValue() != null ? account.getValue() : account.getName());
	}

	private void setRichText(String html) {
		// Html.fromHtml turns tags into spans, so "a<br>b" shows on two lines; null shows as
		// empty.
		textView.setText(html == null ? "" : Html.fromHtml(html));
	}

	/** The text shown, without its formatting. */
	public final String getText() {
		return textView == null ? "" : textView.getText().toString();
	}

	@Override
	public final KeyValue getAccessInfo() {
		if (account == null)
			return null;
		KeyValue kv = new KeyValue();
		kv.key = account.getId();
		kv.value = getText();
		return kv;
	}

	@Override
	public final boolean setVisibilityConfig(String key, String value, String accessKey) {
		if (ControlKeys.VALUE.equals(key) && textView != null) {
			setRichText(value);
			return true;
		}
		return super.setVisibilityConfig(key, value, accessKey);
	}

	@Override
	public final Object getValueByKey(String key) {
		if (ControlKeys.VALUE.equals(key))
			return getText();
		return super.getValueByKey(key);
	}
}
