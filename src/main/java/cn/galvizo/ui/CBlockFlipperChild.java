package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.data.DataHeader;

/**
 * A page of a flipper group (CBlockEFlipper) that holds blocks of its own: it passes new data
 * and page changes on to them.
 */
public class CBlockFlipperChild extends CBlockGoods {
	public CBlockFlipperChild(Context context) {
		super(context);
	}

	public CBlockFlipperChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Binds the child blocks of the page. */
	protected void bindViews() {
		notifyBlocks(this);
	}

	/** Refreshes every block inside the view. */
	protected void notifyBlocks(ViewGroup v) {
		for (int i = 0, n = v.getChildCount(); i < n; i++) {
			View child = v.getChildAt(i);
			if (child instanceof CBlock) {
				((CBlock) child).refresh();
			} else if (child instanceof ViewGroup) {
				notifyBlocks((ViewGroup) child);
			}
		}
	}

	/** Rebinds the page after its group set its parent block. */
	public final void refreshSets() {
		bindViews();
	}

	/** The goods of the page is the goods of every block in it. */
	@Override
	public void onDataLoaded(DataHeader value) {
		super.onDataLoaded(value);
		passToBlocks(this, true);
	}

	@Override
	public void setDataType(int code) {
		super.setDataType(code);
		passToBlocks(this, true);
	}

	/** Starts the page, then the blocks in it. */
	@Override
	public void startNetwork() {
		super.startNetwork();
		passToBlocks(this, false);
	}

	/** Gives every block inside the view the goods of the page (data) or starts it (!data). */
	private void passToBlocks(ViewGroup v, boolean data) {
		for (int i = 0, n = v.getChildCount(); i < n; i++) {
			View child = v.getChildAt(i);
			if (child instanceof CBlock) {
				CBlock block = (CBlock) child;
				if (!data) {
					block.startNetwork();
				} else if (dataState != null && (block.dataState == null || block.dataState.code != dataState.code)) {
					block.onDataLoaded(new DataHeader(dataState.code, dataState.name));
				}
			} else if (child instanceof ViewGroup) {
				passToBlocks((ViewGroup) child, data);
			}
		}
	}

	public void onDataChanged(DataHeader value) {
		onDataLoaded(value);
		notifyBlocks(this);
	}

	public void onPageSelected(int position) {
		stopped = false;
		notifyBlocks(this);
	}

	/** Stops the charts of the page. */
	public void stopPicCur() {
		stopped = true;
	}

	public final void stopUpdate() {
		stopPicCur();
		stopped = true;
	}
}
