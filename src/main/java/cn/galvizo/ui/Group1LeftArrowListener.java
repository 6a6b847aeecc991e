package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.CHorizontalScrollView;

/** Scrolls the indicator buttons of group 1 one button left; the other arrow is no longer at its end. */
final class Group1LeftArrowListener implements View.OnClickListener {
	final CBlockPicHis pic;
	private final TextView right;
	private final TextView left;
	private final int width;

	Group1LeftArrowListener(CBlockPicHis pic, TextView right, TextView left, int width) {
		this.pic = pic;
		this.right = right;
		this.left = left;
		this.width = width;
	}

	@Override
	public void onClick(View view) {
		View row = pic.group1Layout;
		if (row != null && row.getParent() instanceof CHorizontalScrollView) {
			((CHorizontalScrollView) row.getParent()).smoothScrollBy(-width, 0);
			if (right != null) {
				right.setSelected(false);
			}
		}
	}
}
