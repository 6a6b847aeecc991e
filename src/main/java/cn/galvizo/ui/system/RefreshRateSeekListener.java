/*
 * Shows progress+3 seconds on the label while dragging. On release it parses the number before "秒"
 * back from the label, stores it in maxColumns and saves. For example, progress 7 shows "10秒" and
 * saves 10.
 */
package cn.galvizo.ui.system;

import android.widget.SeekBar;

import cn.galvizo.StockUtils;

final class RefreshRateSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CBlockSystemSettings owner;
	RefreshRateSeekListener (CBlockSystemSettings block) {
		owner = block;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (owner.refreshRateText != null)
		{ owner.refreshRateText.setText((progress + 3) + "秒");
		}}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) { }
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (owner.refreshRateText != null)
		{
			String s = owner.refreshRateText.getText().toString();
			// The label written by onProgressChanged is the only source of the saved value.
			s = s.substring(0, s.indexOf("秒"));
			if (s.length() > 0)
			{
				StockUtils.maxColumns = Integer.parseInt(s);
				StockUtils.isRefreshing = true;
				owner.getStock().saveKeysAndMySets();
			}
		}
	}
}
