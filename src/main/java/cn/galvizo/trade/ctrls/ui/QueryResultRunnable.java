/*
 * Finishes a request on the owner control. It hides progress, and if the request did not fail it
 * parses the reply frame into a ResponseTextBuffer. It then stores the action code plus "|" in
 * CTrade.lastAction and shows an alert under resultId with the parsed title, message and button
 * texts.
 */
package cn.galvizo.trade.ctrls.ui;

import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.data.response.ResponseTextBuffer;
import cn.galvizo.trade.main.CTrade;

final class QueryResultRunnable implements Runnable {

	QueryResultRunnable(EmClassCtrl ctrl, CommonEntrustPackage request, int i) {
		owner = ctrl;
		this.request = request;
		resultId = i;
	}

	public final void run() {
		if (this == null)
			return;
		owner.hideProgress();
		// On failure only the progress is hidden, and no alert is shown from here.
		if (!request.isFailed()) {
			ResponseTextBuffer buffer = new ResponseTextBuffer();
			buffer.parse(request.reply.frame);
			CTrade.lastAction = (new StringBuilder(String.valueOf(buffer.actionCode))).append("|").toString();
			owner.showAlert(resultId, buffer.title, buffer.message, buffer.confirmText, buffer.cancelText);
		}
	}

	final EmClassCtrl owner;
	private final CommonEntrustPackage request;
	private final int resultId;
}
