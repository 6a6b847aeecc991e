/*
 * When a ViewPager page is selected, gives that page's indicator image the focused drawable and
 * every other image the plain indicator drawable.
 */
package cn.galvizo.trade.ctrls.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zygj.stock.R;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	public PageIndicatorListener(EmClassGridMenu emclassgridmenu, ImageView aimageview[]) {
		owner = emclassgridmenu;
		mPageImages = null;
		mPageImages = aimageview;
	}

	@Override
	public final void onPageSelected(int i) {
		// Example: with 3 images and page 1 selected, images 0 and 2 get the plain drawable and
		// image 1 the focused one. The page index must be valid for mPageImages.
		for (int j = 0; j < mPageImages.length; j++) {
			mPageImages[i].setBackgroundResource(R.drawable.ctrade_page_indicator_focused);
			if (i != j)
				mPageImages[j].setBackgroundResource(R.drawable.ctrade_page_indicator);
		}
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	private ImageView mPageImages[];
	final EmClassGridMenu owner;
}
