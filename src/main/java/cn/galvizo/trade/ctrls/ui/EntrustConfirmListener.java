package cn.galvizo.trade.ctrls.ui;

import android.content.DialogInterface;
import cn.galvizo.LogFileWriter;
import cn.galvizo.trade.access.RequestDispatcher;

/**
 * The OK button of the entrust confirmation: the dialog closes, the confirmed order (its fields
 * and values as shown) goes to the trade log, and request cid is sent with the owner's records.
 */
final class EntrustConfirmListener implements DialogInterface.OnClickListener {
	final EmClassCtrl owner;
	private final int cid;
	private final String caption;
	private final String message;
	private final String[] names;
	private final String[] values;

	EntrustConfirmListener(EmClassCtrl owner, int cid, String caption, String message, String[] names, String[] values) {
		this.owner = owner;
		this.cid = cid;
		this.caption = caption;
		this.message = message;
		this.names = names;
		this.values = values;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.listDialog = null;
		StringBuilder sb = new StringBuilder(caption);
		for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++)
			sb.append(' ').append(names[i]).append(values[i]);
		if (message != null)
			sb.append(' ').append(message);
		LogFileWriter.appendLog(sb.toString(), cid);
		RequestDispatcher.getInstance().sendAndNotify(cid, owner, owner.getAccessHandlers());
	}
}
