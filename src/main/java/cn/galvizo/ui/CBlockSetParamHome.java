/*
 * Lets the user choose whether a stock opens on the K-line or the time page, stored as a value in
 * StockUtils.requestId, and saves the settings on each change. Back returns to parentBlock when
 * there is one.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

/**
 * 自定义: chooses the page a stock opens on (分时 or K线), kept with the settings. Back returns to
 * the stock page.
 */
public class CBlockSetParamHome extends CBlock
{
	public CBlockSetParamHome(Context context)
	{
		super(context);
	}

	public CBlockSetParamHome(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setTitleText(title + " 自定义");
		RadioGroup group = (RadioGroup) findViewById(R.id.setparamhome_group);
		// A layout without the group still gets the title, but no buttons are bound.
		if (group == null)
			return;
		((RadioButton) findViewById(StockUtils.requestId == StockUtils.lastError ? R.id.setparamhome_kline
				: R.id.setparamhome_time)).setChecked(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup g, int checkedId)
			{
				// K line stores StockUtils.lastError and time stores StockUtils.loginStep;
				// initViews checks the K-line button only when requestId equals lastError.
				StockUtils.requestId = checkedId == R.id.setparamhome_kline ? StockUtils.lastError : StockUtils.loginStep;
				StockUtils.isLoaded = true;
				if (CStock.currentInstance != null)
					CStock.currentInstance.saveSettingsQuietly();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && parentBlock != null)
		{
			MainController.instance.showContent(parentBlock);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
