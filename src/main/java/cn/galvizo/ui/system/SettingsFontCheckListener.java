package cn.galvizo.ui.system;

import android.widget.RadioGroup;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * Maps the checked radio to text size 19, 17 or 15, and unknown ids keep the size. All three
 * radios are then resynced, and the display settings are saved.
 */
final class SettingsFontCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CBlockSystemSettings owner;
	SettingsFontCheckListener (CBlockSystemSettings block) {
		owner = block;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkId) {
		if(checkId == R.id.e_fontradio_large){
			StockUtils.defaultTextSize = 19;
		}else if(checkId == R.id.e_fontradio_m){
			StockUtils.defaultTextSize = 17;
		}else if(checkId == R.id.e_fontradio_small){
			StockUtils.defaultTextSize = 15;
		}
		owner.largeFontRadio.setChecked(StockUtils.defaultTextSize == 19);
		owner.smallFontRadio.setChecked(StockUtils.defaultTextSize == 15);
		owner.mediumFontRadio.setChecked(StockUtils.defaultTextSize == 17);
		StockUtils.isRefreshing = true;
		owner.getStock().saveKeysAndMySets();
	}
}
