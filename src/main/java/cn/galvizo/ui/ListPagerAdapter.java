/*
 * Pager adapter whose pages are the views in a caller-supplied list, kept by reference rather than
 * copied; each view serves as its own page key.
 */
package cn.galvizo.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表滚动适配器
 * 
 */
public final class ListPagerAdapter extends PagerAdapter {

	/**
	 * 滚动列表视图
	 */
	private List items = new ArrayList();

	public ListPagerAdapter(List views) {
		items = views;
	}	
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public final boolean isViewFromObject(View container, Object object) {
		// Works because instantiateItem returns the view itself, so the key the pager stores is
		// the same object as the page.
		return container == object;
	}
}
