package cn.galvizo.ui;

import android.widget.CheckBox;
import android.widget.TextView;

// View holder caching the row widgets so ListView's recycling path
// avoids repeated findViewById calls.
final class ZxgViewHolder {
	final ZxgAdapter adapter;
	TextView nameView;
	TextView codeView;
	CheckBox checkBox;

	/**
	 * getView fills in the widgets after inflating the row.
	 */
	ZxgViewHolder(ZxgAdapter a) {
		adapter = a;
		nameView = null;
		codeView = null;
		checkBox = null;
	}
}
