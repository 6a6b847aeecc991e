/*
 * Click handler that hands every click to the shared controller's goBackIfLoggedIn, ignoring which
 * view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.MainController;

@SuppressWarnings("all")
final class AccountClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		MainController.instance.goBackIfLoggedIn();
	}
}
