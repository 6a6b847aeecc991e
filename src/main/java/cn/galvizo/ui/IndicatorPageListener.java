package cn.galvizo.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zygj.stock.R;

/**
 * A swipe of the indicator pager, or a tap on a dot of its page indicator, switches the sub
 * indicator and fetches its values.
 */
final class IndicatorPageListener implements ViewPager.OnPageChangeListener, View.OnClickListener {
	final CBlockPicHis pic;

	IndicatorPageListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onPageSelected(int position) {
		if (pic.indCodes != null && position >= 0 && position < pic.indCodes.length
				&& pic.indCodes[position] != pic.indCode) {
			pic.setIndicator(pic.indCodes[position]);
			pic.reloadAndRequest();
		}
		View dots = pic.findView(R.id.e_pichis_indicator);
		if (dots != null) {
			dots.invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** The indicator's tag holds the page tapped. */
	@Override
	public void onClick(View v) {
		if (pic.indPager != null && v.getTag() instanceof Integer) {
			pic.indPager.setCurrentItem(((Integer) v.getTag()).intValue());
		}
	}
}
