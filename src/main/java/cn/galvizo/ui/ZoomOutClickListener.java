package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.StockUtils;

/** Narrows the K-line bars one step, fetching more bars; the button greys out at the narrowest. */
final class ZoomOutClickListener implements View.OnClickListener {
	final CBlockPicHis pic;
	private final ImageView out;
	private final ImageView in;

	ZoomOutClickListener(CBlockPicHis pic, ImageView out, ImageView in) {
		this.pic = pic;
		this.out = out;
		this.in = in;
	}

	@Override
	public void onClick(View view) {
		pic.onKeyDown(StockUtils.keyZoomOut, null);
		if (in != null) {
			in.setEnabled(pic.barWidth < 10);
		}
		if (out != null) {
			out.setEnabled(pic.barWidth > 2);
		}
	}
}
