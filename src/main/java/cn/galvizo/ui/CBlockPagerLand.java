package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.CSubTitleBar;

import com.zygj.stock.R;

/**
 * Landscape stock page: the time chart and the K-line charts in one flipper, one tab each. The
 * K-line pages (landLayouts) share the indicator and period chosen on the last one shown.
 */
public class CBlockPagerLand extends CBlockEFlipper
{
	private static final String[] TAB_NAMES = { "分时", "日线", "周线", "月线" };

	protected CBlockPicHis[] landLayouts = null;
	protected CBlockPicHis currentHis = null;
	protected byte indCode = -1;
	protected int periodType = -1;

	public CBlockPagerLand(Context context)
	{
		super(context);
	}

	public CBlockPagerLand(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void buildViews()
	{
		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) findViewById(R.id.e_landsubtitle);
		if (subTitleBar == null)
			return;
		subTitleBar.clearItems();
		int count = Math.min(TAB_NAMES.length, flipper == null ? 1 : flipper.getChildCount());
		subTitleBar.setVisibleCount(count);
		for (int i = 0; i < count; i++)
		{
			TextView tv = createSubTitleText(TAB_NAMES[i], 3, 3, R.attr.subtitle_style_oneCBlockPager_field);
			tv.setOnClickListener(new LandTabClickListener(this, i));
			subTitleBar.addItem(tv);
		}
		subTitleBar.layoutItems();
	}

	@Override
	protected void onPrepare()
	{
		if (flipper == null)
			return;
		int n = 0;
		for (int i = 0; i < flipper.getChildCount(); i++)
			if (flipper.getChildAt(i) instanceof CBlockPicHis)
				n++;
		landLayouts = new CBlockPicHis[n];
		n = 0;
		for (int i = 0; i < flipper.getChildCount(); i++)
		{
			View v = flipper.getChildAt(i);
			if (v instanceof CBlockPicHis)
			{
				landLayouts[n] = (CBlockPicHis) v;
				// Day, week and month lines in tab order.
				landLayouts[n].setPeriodType(n);
				n++;
			}
		}
	}

	/** Reloads the page shown. */
	public final void refreshLayout()
	{
		View v = getCurrentChild();
		if (v instanceof CBlock)
			((CBlock) v).startNetwork();
	}
}
