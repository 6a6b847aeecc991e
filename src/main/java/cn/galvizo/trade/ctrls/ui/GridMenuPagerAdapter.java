/*
 * Feeds prebuilt views from pages to a ViewPager, one page per list entry. The page key is the
 * view itself, which is why isViewFromObject compares by identity.
 */
package cn.galvizo.trade.ctrls.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class GridMenuPagerAdapter extends PagerAdapter {
	public GridMenuPagerAdapter(EmClassGridMenu emclassgridmenu, List list) {
		super();
		owner = emclassgridmenu;
		pages = list;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		// Android throws when adding a child that already has a parent, so a page still attached
		// is returned without adding it again.
		if (((View) pages.get(i)).getParent() == null)
			((ViewPager) view).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	/**
	 * Removes the view at the same position in pages, so the list must not be reordered while the
	 * pager shows it.
	 */
	@Override
	public final void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) pages.get(i));
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public List pages;
	final EmClassGridMenu owner;
}
