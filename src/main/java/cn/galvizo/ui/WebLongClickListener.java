package cn.galvizo.ui;

import android.view.View;

/** Long presses on the training page's WebView are consumed, so no copy/link menu opens. */
final class WebLongClickListener implements View.OnLongClickListener {
	final CBlockNbs nbs;

	WebLongClickListener(CBlockNbs nbs) {
		this.nbs = nbs;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
