/*
 * Lets the user pick one of two or three layout options for one of three screens, chosen by style
 * before the views are built. The style comes from getUrlForType (1 main page, 2 minute chart, 3
 * stock page), or from copyFrom. bindViews sets images, labels and checked state from the current
 * StockUtils values. A click on an option's radio or image checks it and calls loadTiledDrawable.
 * That method copies the matching StockUtils constant into the setting for the current style and
 * saves the settings through applySelection when the level changes.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

public class CBlockSystemSettingSelection extends CBlock implements View.OnClickListener{

	// 1: main page style, 2: minute chart style, 3: stock page style
	private int style=-1;  
	private RadioButton mainRadio;
	private ImageView mainImg;
	private RadioButton defaultRadio;
	private ImageView defaultImg;
	private RadioButton threeRadio;
	private ImageView threeImg;
	private LinearLayout threeContent;
	private TextView titleText2;
	private final int modeMain = 1;
	private final int modeDefault = 2;
	private final int modeThree = 3;
	private final int modeLast=3;
	/**
	 * Starts at -1, so the first pick of any level always saves.
	 */
	private int lastStyle=-1;
	public CBlockSystemSettingSelection(Context context) {
		super(context);
	}
	public CBlockSystemSettingSelection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void loadTiledDrawable(int level)
	{
		// Style 1 assigns maxRetries for levels 1 to 3. Style 2 assigns protocolVersion, and style
		// 3 assigns requestId, only for levels 1 and 2. For example, with style 2 and level 2,
		// protocolVersion becomes serverType and the settings are saved unless lastStyle is
		// already 2.
		switch(style)
		{
		case 1:
			if (level == 1)
			{
				StockUtils.maxRetries = StockUtils.sessionState;
			}
			else if(level==2)
			{
				StockUtils.maxRetries = StockUtils.netStatus;
			}
			else if(level==3){
				StockUtils.maxRetries = StockUtils.retryCount;
			}
			// Picking the same level again changes the value but skips the save.
			if(level!=lastStyle){
				applySelection(level);	
			}
			
			break;
		case 2:
			if (level == 1)
			{
				StockUtils.protocolVersion = StockUtils.responseCode;
			}
			else if(level==2)
			{
				StockUtils.protocolVersion = StockUtils.serverType;
			}
			if(level!=lastStyle){
				applySelection(level);
			}
			break;
		case 3:
			if (level == 1)
			{
				StockUtils.requestId = StockUtils.loginStep;
			}
			else if(level==2)
			{
				StockUtils.requestId = StockUtils.lastError;
			}
			if(level!=lastStyle){
				applySelection(level);
			}
			break;
			
		}
	}
	/**
	 * Remembers the level, raises StockUtils.isLoaded and saves the settings.
	 */
	private void applySelection(int level)
	{
		// lastStyle is updated before saving, so a repeat click on the same option is treated as
		// no change.
		lastStyle=level;
		StockUtils.isLoaded = true;
		getStock().saveSettings();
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
	public final void onRefresh() {
		if (titleText != null)
		{
			int titleId;
			// Any style other than 1 to 3, such as the initial -1, falls back to the system title.
			switch (style)
			{
			case 2:
				titleId = R.string.txt_piccur_style;
				break;
			case 3:
				titleId = R.string.txt_stock_style;
				break;
			case 1:
				titleId = R.string.txt_main_style;
				break;
			default:
				titleId = R.string.txt_system;
				break;
			}
			titleText.setText(titleId);
		}
	}
	/**
	 * Must be called before initViews, because bindViews and onRefresh read style to pick images,
	 * labels and the title.
	 */
	public final void getUrlForType(int mode) {
		style = mode;
	}
	@Override
	public final boolean copyFrom(CBlock copy) {
		// Returns false when the source is another block type or the superclass copy fails, and
		// only then leaves style untouched.
		if (!(copy instanceof CBlockSystemSettingSelection)
				|| !super.copyFrom(copy))
			return false;
		CBlockSystemSettingSelection ct = (CBlockSystemSettingSelection)copy;
		this.style = ct.style;
		return true;
	}
	@Override
	public final void bindViews()
	{
		// Each view is looked up and wired once, so repeated bindViews calls only refresh its
		// state.
		if (mainRadio==null)
		{
			mainRadio=(RadioButton) findView(R.id.system_settings_selections);
			mainRadio.setOnClickListener(this);
		}
		if(mainImg==null){
			mainImg=(ImageView) findView(R.id.system_settings_selections_img);
			mainImg.setOnClickListener(this);
		}
		if (defaultImg == null)
		{
			defaultImg = (ImageView) findView(R.id.system_settings_selections_img_default);
			defaultImg.setOnClickListener(this);
		}
		if (defaultRadio==null)
		{
			defaultRadio=(RadioButton) findView(R.id.system_settings_selections_default);
			defaultRadio.setOnClickListener(this);
		}
		if(threeImg==null){
			threeImg=(ImageView) findView(R.id.system_settings_selections_img_three);
			threeImg.setOnClickListener(this);
		}
		if(threeRadio==null){
			threeRadio=(RadioButton) findView(R.id.system_settings_selections_three);
			threeRadio.setOnClickListener(this);
		}
		if(titleText2==null){
			titleText2=(TextView) findView(R.id.system_settings_selections_text);
			titleText2.setOnClickListener(this);
		}
				
		// Only style 1 gives threeImg a picture; for styles 2 and 3 the third option keeps its
		// layout defaults.
		switch (style)
		{
		case 3:
			mainImg.setBackgroundResource(R.drawable.estock_img_piccur_simple);
			defaultImg.setBackgroundResource(R.drawable.estock_img_pichis);
			break;
		case 2:
			mainImg.setBackgroundResource(R.drawable.estock_img_piccur_simple);
			defaultImg.setBackgroundResource(R.drawable.estock_img_piccur_default);
			break;
		case 1:
			mainImg.setBackgroundResource(R.drawable.estock_img_main_page_9);
			defaultImg.setBackgroundResource(R.drawable.estock_img_main_page_default);
			threeImg.setBackgroundResource(R.drawable.estock_img_main_page_three);
			break;
		}
				
		
		// A radio is checked when its setting equals the constant that loadTiledDrawable would
		// store for it. A value that matches none leaves every radio unchecked.
		switch(style)
		{
		case 1:
			mainRadio.setChecked(StockUtils.maxRetries == StockUtils.sessionState);
			defaultRadio.setChecked(StockUtils.maxRetries == StockUtils.netStatus);
			threeRadio.setChecked(StockUtils.maxRetries == StockUtils.retryCount);
			break;
		case 2:
			mainRadio.setChecked(StockUtils.protocolVersion == StockUtils.responseCode);
			defaultRadio.setChecked(StockUtils.protocolVersion == StockUtils.serverType);
			break;
		case 3:
			mainRadio.setChecked(StockUtils.requestId == StockUtils.loginStep);
			defaultRadio.setChecked(StockUtils.requestId == StockUtils.lastError);
			break;
		}
		switch (style)
		{
		case 3:
			titleText2.setText(R.string.txt_stock_style);
			mainRadio.setText("首看分时");
			defaultRadio.setText("首看K线");
			break;
		case 2:
			titleText2.setText(R.string.txt_piccur_style);
			mainRadio.setText("简单分时");
			defaultRadio.setText("盘口+分时");
			break;
		case 1:
			titleText2.setText(R.string.txt_main_style);
			mainRadio.setText("九宫格");
			defaultRadio.setText("综合首页");
			threeRadio.setText("大盘分时和自选");
			break;
		}
		// The third option's container is shown only for style 1, the only style with a third
		// value in loadTiledDrawable.
		if(style == 1){
			threeContent =(LinearLayout) findView(R.id.system_settings_selections_content_three);
			threeContent.setVisibility(View.VISIBLE);
		}
				
		
	}
	@Override
	public final void initViews()
	{
		super.initViews();
		// stopped is set before binding, as this screen only edits local settings.
		stopped = true;
		bindViews();
		onRefresh();
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
	}
	@Override
	public void onClick(View v) {
		// Each option has a radio and an image that do the same thing. The checks are set by hand,
		// so exactly one of the three is left checked before the level is applied.
		if(v.equals(mainRadio)){
			mainRadio.setChecked(true);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(false);
			loadTiledDrawable(1);
		}else if(v.equals(mainImg)){
			mainRadio.setChecked(true);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(false);
			loadTiledDrawable(1);
		}else if(v.equals(defaultRadio)){
			mainRadio.setChecked(false);
			defaultRadio.setChecked(true);
			threeRadio.setChecked(false);
			loadTiledDrawable(2);
		}else if(v.equals(defaultImg)){
			mainRadio.setChecked(false);
			defaultRadio.setChecked(true);
			threeRadio.setChecked(false);
			loadTiledDrawable(2);
		}else if(v.equals(threeRadio)){
			mainRadio.setChecked(false);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(true);
			loadTiledDrawable(3);
		}else if(v.equals(threeImg)){
			mainRadio.setChecked(false);
			defaultRadio.setChecked(false);
			threeRadio.setChecked(true);
			loadTiledDrawable(3);
		}
		
	}

}
