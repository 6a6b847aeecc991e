package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.StockUtils;

/** Widens the K-line bars one step (2, 4, 6, 10 px); the button greys out at the widest. */
final class ZoomInClickListener implements View.OnClickListener {
	final CBlockPicHis pic;
	private final ImageView out;
	private final ImageView in;

	ZoomInClickListener(CBlockPicHis pic, ImageView out, ImageView in) {
		this.pic = pic;
		this.out = out;
		this.in = in;
	}

	@Override
	public void onClick(View view) {
		pic.onKeyDown(StockUtils.keyZoomIn, null);
		if (in != null) {
			in.setEnabled(pic.barWidth < 10);
		}
		if (out != null) {
			out.setEnabled(pic.barWidth > 2);
		}
	}
}
