/*
 * Flips the panel beside the intraday chart between shown and gone on each click and turns the
 * handle's arrow to match; the panel and handle are fixed when the listener is built.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zygj.stock.R;

/** Shows or hides the quote panel beside the intraday chart and flips the handle's arrow. */
final class QuoteToggleListener implements View.OnClickListener {
	final CBlockCurSets sets;
	private final ViewGroup content;
	private final TextView handle;

	QuoteToggleListener(CBlockCurSets sets, ViewGroup content, TextView handle) {
		this.sets = sets;
		this.content = content;
		this.handle = handle;
	}

	@Override
	public void onClick(View view) {
		if (content == null) {
			return;
		}
		// INVISIBLE counts as hidden too, so such a panel opens on the click.
		boolean show = content.getVisibility() != View.VISIBLE;
		content.setVisibility(show ? View.VISIBLE : View.GONE);
		if (handle != null) {
			handle.setBackgroundDrawable(sets.getResources().getDrawable(
					show ? R.drawable.v_tixing_right : R.drawable.v_tixing_left));
		}
		// Switching to or from GONE changes the layout, so the parent must measure again.
		sets.requestLayout();
	}
}
