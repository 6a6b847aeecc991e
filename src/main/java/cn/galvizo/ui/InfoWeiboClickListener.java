/*
 * Handles a tap on an info tab. An item whose type is not 3 selects that tab in the current info
 * block, then marks the tapped view and the news tab. A type 3 item opens a separate weibo block
 * instead.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.data.InfoItem;

import com.zygj.stock.R;

final class InfoWeiboClickListener implements View.OnClickListener {
	final CBlockInfo block;
	private final int position;
	private final InfoItem info;

	InfoWeiboClickListener(CBlockInfo blockParam, InfoItem infoParam, int positionParam) {
		block = blockParam;
		info = infoParam;
		position = positionParam;
	}

	@Override
	public final void onClick(View view) {
		if (info.getType() != 3) {
			block.refreshTitle();
			// The tab is chosen by the position stored at construction.
			block.selectTab(position, true);
			if (block.subTitleBar != null) {
				block.subTitleBar.selectItem(view);
			}
			if (block.newsTab != null) {
				block.newsTab.setSelected(true);
			}
		} else {
			CBlockInfo current = block;
			// The weibo block is inflated, parented to this block and attached as the new view.
			// Only after that is its news tab selected.
			CTencentBlockWeibo weiboBlock = (CTencentBlockWeibo) CBlockInfo.inflateLayout(R.layout.cstock_weibo);
			weiboBlock.parentBlock = block;
			CBlockInfo current2 = block;
			CBlockInfo.attachView((ViewGroup) weiboBlock);
			weiboBlock.selectMenuItem((View) weiboBlock.newsTab);
		}
	}
}
