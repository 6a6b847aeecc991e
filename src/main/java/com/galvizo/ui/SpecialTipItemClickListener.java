/*
 * Opens the shared info-text screen on the tapped tip. It passes that screen the whole list and
 * sets this block as its parent.
 */
package com.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.InfoItem2;

import java.util.List;

final class SpecialTipItemClickListener implements AdapterView.OnItemClickListener {
	final SWSpecialTip tip;
	private final List list;

	SpecialTipItemClickListener(SWSpecialTip tip, List list) {
		this.tip = tip;
		this.list = list;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int index;
		// the list has a header row, so shift the position back by one
		if ((index = position - 1) < 0) {
			// Position 0, the header, falls back to the first item; e.g. position 3 opens list
			// item 2.
			index = 0;
		}

		InfoItem2 item = (InfoItem2) this.list.get(index);
		SWInfoText infoText;
		(infoText = (SWInfoText) SWSpecialTip.getInfoText()).setCurrentInfo(item);
		infoText.setInfoList(this.list);
		infoText.parentBlock = this.tip;
		SWSpecialTip.openInfoText(infoText);

	}
}
