/*
 * Takes over the system group's title bar: it swaps in the cstock_title layout, sets the system
 * title, wires the search button, hides the share button and adds a message icon view. refresh
 * rebuilds that title bar, reloads the group and shows the scroll text. The click handler routes
 * back, search and share by matching the clicked view against the stored references.
 */
package com.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.ui.system.CBlockSystemGroup;

import com.zygj.stock.R;

public class SwCBlockSystemGroup extends CBlockSystemGroup implements
		View.OnClickListener {
	protected TextView titleText;
	protected LinearLayout titleTextContent;
	protected LinearLayout titleLogoContent;
	protected TextView backText;
	protected TextView msgView;
	protected ImageButton cxgpButton;
	protected ImageButton shareButton;

	@Override
	protected final void initTitleBar() {
		if (titleBar != null) {
			// Clearing the old children before setLayout keeps repeated refresh calls from
			// stacking title views.
			titleBar.removeAllViews();
			titleBar.invalidate();
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground(titleBar);
			titleTextContent = (LinearLayout) titleBar
					.findViewById(R.id.title_textcontent);
			titleLogoContent = (LinearLayout) titleBar
					.findViewById(R.id.title_logo_content);
			cxgpButton = (ImageButton) titleBar.findViewById(R.id.title_cxgp);
			cxgpButton.setOnClickListener(this);
			shareButton = (ImageButton) titleBar.findViewById(R.id.title_share);
			shareButton.setOnClickListener(this);
			if (shareButton != null) {
				// The share button is hidden right after its listener is set.
				shareButton.setVisibility(View.GONE);
			}
			titleText = (TextView) titleTextContent
					.findViewById(R.id.title_text);
			titleText.setText(R.string.txt_system);
			// A new message view is created on every call. It goes into the logo container of the
			// freshly set layout, so only one is present at a time.
			msgView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			msgView.setLayoutParams(params);
			msgView.setGravity(Gravity.BOTTOM);
			msgView.setBackgroundResource(R.drawable.sywg_msg);
			if (titleLogoContent != null)
				titleLogoContent.addView(msgView);
			setTitleBackground(titleBar);
		}
	}

	public SwCBlockSystemGroup(Context context) {
		super(context);
	}

	@Override
	public final boolean isDataCache() {
		// Always reports true to callers of isDataCache.
		return true;
	}

	public SwCBlockSystemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public final void refresh() {
		super.refresh();
		initTitleBar();
		// The group is loaded only after the title bar has been rebuilt.
		this.load();
		if (scrollText != null) {
			scrollText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void initViews() {
		super.initViews();

	}

	@Override
	public void onClick(View v) {
		// Each branch matches only when its field was set by initTitleBar. backText is not
		// assigned in this class.
		if (v.equals(this.backText)) {
			MainController.instance.goBackIfLoggedIn();
		} else if (v.equals(this.cxgpButton)) {
			showSearchDialog();
		} else if (v.equals(this.shareButton)) {
			shareScreen();
		}
	}
}
