package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

/** A swipe of the indicator pager switches the sub indicator and fetches its values. */
final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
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
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
