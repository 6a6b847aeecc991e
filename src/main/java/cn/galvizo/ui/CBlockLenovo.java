package cn.galvizo.ui;

import android.content.Context;
import android.widget.PopupWindow;

import cn.galvizo.data.DataHeader;

/**
 * 板块联想: the sectors a stock belongs to, as a grid shown in a popup over the stock page. It asks
 * for the named group -18 with the stock's code as the group name.
 */
public class CBlockLenovo extends CBlockGrid
{
	/** Set while shown in the pager's popup. */
	public boolean inPopup = false;
	private PopupWindow popupWindowRef = null;

	public CBlockLenovo(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public final void setPopupWindow(PopupWindow popup)
	{
		popupWindowRef = popup;
	}

	/** Stops the request of the previous stock before another is shown. */
	public final void reset()
	{
		stopSocket();
		stopped = false;
	}

	@Override
	public void onDataLoaded(DataHeader header)
	{
		super.onDataLoaded(header);
		if (header != null)
			openGroup(null, "板块联想", (short) -18, String.valueOf(header.code), (short) 42, MODE_MARKET);
	}

	@Override
	public void onStop()
	{
		if (inPopup && popupWindowRef != null && popupWindowRef.isShowing())
			popupWindowRef.dismiss();
		super.onStop();
	}
}
