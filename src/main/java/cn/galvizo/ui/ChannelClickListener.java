package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ChannelConfig;

/**
 * A cell of the home channel strip: the cell's position in the strip picks the channel icon,
 * whose drawable id getUrlForType dispatches on.
 */
final class ChannelClickListener implements View.OnClickListener {
	final CBlockMenu owner;

	ChannelClickListener(CBlockMenu menu) {
		owner = menu;
	}

	@Override
	public final void onClick(View v) {
		int ix = owner.channelContainer == null ? -1 : owner.channelContainer.indexOfChild(v);
		if (ix >= 0 && ix < ChannelConfig.icons.length) {
			owner.getUrlForType(ChannelConfig.icons[ix].intValue());
		}
	}
}
