/*
 * Static helpers that reshape a CBlock screen: they hide parts of it, put a back button in its
 * title bar, show it inside a dialog, or open a login block or a registration page. Whether login
 * or registration opens depends on StockUtils.isRegistered; when it is set, the register page
 * replaces the login block. The helpers keep no state of their own and work only through the
 * blocks, the shared controller and the shared flags.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CTitleBar;

import com.galvizo.ui.SWRegisterPage;
import com.zygj.stock.R;

/**
 * 常用代码段
 */
public final class BlockUtils {
	
	/**
	 * A null block or a missing c_menubar view is ignored; GONE also removes the bar's space from
	 * the layout.
	 */
	public static void hideMenuBar(CBlock cBlock) {
		if (cBlock != null) {
			ViewGroup viewGroup = (ViewGroup) cBlock.findView(R.id.c_menubar);
			if (viewGroup != null) {
				viewGroup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expects a CTitleBar at cstock_title whose first child is a ViewGroup; the first child of
	 * that group is swapped for a white, centred TextView showing textId whose clicks go to
	 * AccountClickListener.
	 */
	public static void setBackButton(CBlock cBlock, int textId) {
		CTitleBar titleBar = (CTitleBar) cBlock.findView(R.id.cstock_title);
		ViewGroup viewGroup = (ViewGroup) titleBar.getChildAt(0);
		viewGroup.removeViewAt(0);
		if (viewGroup != null) {
			TextView account = new TextView(cBlock.getContext());
			LinearLayout.LayoutParams accountParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			account.setLayoutParams(accountParam);
			account.setBackgroundResource(R.drawable.estock_btn_back);
			account.setText(textId);
			account.setGravity(Gravity.CENTER);
			account.setTextColor(0xffffffff);
			account.setOnClickListener(new AccountClickListener());
			viewGroup.addView(account, 0);
		}
	}

    /**
     * The single msgId is wrapped in a one-element array for showLogin, which checks isRegistered
     * again.
     */
    public static void loginOrRegister(CBlock cBlock, int bgId, int msgId, int urlKey, int loginMode) {
        if (StockUtils.isRegistered) {
            showRegisterPage(cBlock);
        } else {
            showLogin(cBlock, bgId, new int[] {msgId}, urlKey, loginMode);
        }
    }

    /**
     * The login block is bound to the controller's current block, not to cBlock; cBlock is used
     * only on the register path, where null shows nothing.
     */
    public static void showLogin(CBlock cBlock, int bgId, int[] marketingKeys, int urlKey, int loginMode) {
        if (StockUtils.isRegistered) {
            showRegisterPage(cBlock);
        } else {
            CBlockLogin cBlockLogin = (CBlockLogin) CBlock.inflateLayout(R.layout.cstock_login);
            cBlockLogin.bindParent(MainController.instance.currentBlock);
            cBlockLogin.loadTiledDrawable(bgId);
            cBlockLogin.setNoticeResIds(marketingKeys);
            cBlockLogin.setUrlKey(urlKey);
            cBlockLogin.setLoginMode(loginMode);
            // All setters run before attachView, so the block has its background, notices, URL key
            // and mode before it is displayed.
            CBlock.attachView((ViewGroup) cBlockLogin);
        }
    }

	public static void hideScrollView(CBlock cBlock) {
		if (cBlock != null) {
			View scrollView = cBlock.findView(R.id.c_scroll);
			if (scrollView != null) {
				scrollView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A view that already has a parent cannot be added to another, so the block is first detached
	 * from its old parent before it becomes the dialog's content.
	 */
	public static void showAsDialog(CBlock cBlock) {
		if (cBlock != null) {
			if (cBlock.getParent() != null) {
				((ViewGroup) cBlock.getParent()).removeView(cBlock);
			}
			cBlock.setBackgroundDrawable(cBlock.getResources().getDrawable(R.drawable.ymhq_shape_corners_content));
			AlertDialog alertDialog = new AlertDialog.Builder(cBlock.getContext()).setPositiveButton("关闭",
					new DialogDismissListener()).create();
			alertDialog.setView(cBlock, 0, 0, 0, 0);
			alertDialog.show();
		}
	}

    /**
     * cBlock serves only as a null check; the page is built from two layouts and attached on its
     * own.
     */
    private static void showRegisterPage(CBlock cBlock) {
        if (cBlock != null) {
            SWRegisterPage registerPage = (SWRegisterPage) CBlock.createView(R.layout.cstock_frame_nomenuscroll,
                    R.layout.sywg_register_page);
            CBlock.attachView((ViewGroup) registerPage);
        }
    }
}
