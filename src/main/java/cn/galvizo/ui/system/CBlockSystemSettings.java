/*
 * Builds the system settings screen: a refresh-rate seek bar, a font-size radio group, and three
 * entries that open the style selection screen. initViews inflates the layout only when the block
 * has no children, then calls bindViews, which fills the controls from StockUtils and attaches
 * listeners. RefreshRateSeekListener and SettingsFontCheckListener write changes back to
 * StockUtils and save them. startNetwork does nothing, so this screen sends no request.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

public class CBlockSystemSettings extends CBlock implements View.OnClickListener {

	TextView refreshRateText;
	
	private TextView mainStyleText;
	private TextView piccurStyleText;
	private TextView stockStyleText;
	
	private SeekBar refreshRateBar;
	/**
	 * The seek bar covers 0 to rateMax-rateMin, so progress p means p+rateMin seconds.
	 * RefreshRateSeekListener adds a literal 3, so it must match rateMin.
	 */
	private final int rateMin = 3;
	private final int rateMax = 30;
	
	private RadioGroup fontGroup = null;
	RadioButton  largeFontRadio = null;
	RadioButton  mediumFontRadio = null;
	RadioButton  smallFontRadio = null;

	public CBlockSystemSettings(Context context) {
		super(context);
	}

	public CBlockSystemSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static void getUrlForType(int mode)
	{
		// style is set before the block is handed to showContent, and the current block becomes
		// its parent for back navigation.
		CBlockSystemSettingSelection cb = (CBlockSystemSettingSelection)inflateLayout(R.layout.cstock_system_settings_selection);
		cb.parentBlock = MainController.instance.currentBlock;
		cb.getUrlForType(mode);
		MainController.instance.showContent( cb );
	}
	
	@Override
	protected final void initTitleBar() {
		if (titleBar != null)
		{
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground( titleBar );
		}
	}

	@Override
	public final void startNetwork() {
	}

	@Override
	public final void bindViews() {
		refreshRateText = (TextView)findView(R.id.system_settings_refreshratetxt);
		refreshRateText.setText(StockUtils.maxColumns + getResources().getString(R.string.word_miao));
		
		mainStyleText = (TextView)findView(R.id.system_settings_mainstyle);
		mainStyleText.setOnClickListener(this);
		
		piccurStyleText = (TextView) findView(R.id.system_settings_piccurstyle);
		piccurStyleText.setOnClickListener(this);
		
		stockStyleText = (TextView) findView(R.id.system_settings_stockstyle);
		stockStyleText.setOnClickListener(this);
		
		refreshRateBar = (SeekBar)findView(R.id.system_settings_refreshrate);
		// For example, with maxColumns 10, the bar gets max 27 and progress 7.
		refreshRateBar.setMax( rateMax - rateMin );
		// The listener is attached before setProgress, so that call can trigger onProgressChanged
		// and refresh the label.
		refreshRateBar.setOnSeekBarChangeListener( new RefreshRateSeekListener(this) );
		refreshRateBar.setProgress( StockUtils.maxColumns - rateMin );
		
		fontGroup = (RadioGroup)findView(R.id.e_fontradio_group);
		largeFontRadio = (RadioButton)findView(R.id.e_fontradio_large);
		mediumFontRadio = (RadioButton)findView(R.id.e_fontradio_m);
		smallFontRadio = (RadioButton)findView(R.id.e_fontradio_small);
		// The listener is attached before the saved size is checked, so the setChecked below goes
		// through SettingsFontCheckListener and saves again.
		fontGroup.setOnCheckedChangeListener(new SettingsFontCheckListener(this));

		// Only sizes 17, 19 and 15 map to a radio; any other size leaves none checked.
		if(StockUtils.defaultTextSize == 17){
			mediumFontRadio.setChecked(true);
		}else if(StockUtils.defaultTextSize == 19){
			largeFontRadio.setChecked(true);
		}else if(StockUtils.defaultTextSize == 15){
			smallFontRadio.setChecked(true);
		}
	}
	@Override
	public final void initViews()
	{
		super.initViews();
		// The child-count check makes repeated initViews calls add no second layout and bind
		// nothing twice.
		if (getChildCount() == 0)
		{
			LinearLayout windowLayout = (LinearLayout)((Activity)getContext()).getLayoutInflater().inflate(R.layout.cstock_system_settings, null);
			int w, h;
			w = LinearLayout.LayoutParams.FILL_PARENT;
			h = LinearLayout.LayoutParams.FILL_PARENT;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			windowLayout.setLayoutParams(lp);
			this.addView(windowLayout);
			stopped = true;
			bindViews();
		}
	}

	@Override
	public void onClick(View arg0) {
		// The style codes match CBlockSystemSettingSelection: 1 main page, 3 stock page, 2 minute
		// chart.
		if (arg0.equals(mainStyleText))
		{
			getUrlForType(1);
		}
		else if (arg0.equals(stockStyleText))
		{
			getUrlForType(3);
		}
		else if (arg0.equals(piccurStyleText))
		{
			getUrlForType(2);
		}
	}

}
