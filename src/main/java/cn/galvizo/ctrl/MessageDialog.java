package cn.galvizo.ctrl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zygj.stock.R;

/**
 * Dialog on a caller-inflated R.layout.calertdialogl: a message line and a positive and a negative
 * button, which report to the listeners given with BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	private final TextView messageText;
	private final View positiveButton, negativeButton;
	private DialogInterface.OnClickListener positiveListener, negativeListener;

	public MessageDialog(Context context, ViewGroup content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content);
		messageText = (TextView) content.findViewById(R.id.alert_message);
		positiveButton = content.findViewById(R.id.alert_positive);
		negativeButton = content.findViewById(R.id.alert_negative);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	public final void setMessage(String message) {
		messageText.setText(message);
	}

	public final void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	public final void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	/**
	 * A button without a listener just closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener l = v == positiveButton ? positiveListener : negativeListener;
		if (l != null)
			l.onClick(this, v == positiveButton ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
		else
			dismiss();
	}
}
