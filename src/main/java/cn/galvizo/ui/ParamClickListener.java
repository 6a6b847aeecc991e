package cn.galvizo.ui;

import android.view.View;

/** An indicator button: selects its indicator page and fetches the indicator's values. */
final class ParamClickListener implements View.OnClickListener {
	final CBlockPicHis pic;

	ParamClickListener(CBlockPicHis pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View view) {
		byte old = pic.indCode;
		pic.selectParam(view);
		if (pic.indCode != old) {
			pic.reloadAndRequest();
		}
	}
}
