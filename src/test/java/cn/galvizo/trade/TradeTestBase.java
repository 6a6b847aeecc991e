package cn.galvizo.trade;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.ui.CBlockMenu;
import stub.server.trade.TradeServer;

/**
 * AppTestBase with the trade server's replacement: the info server hands the trade module's
 * update.xml to it, so the site list the app shows points at it.
 */
public abstract class TradeTestBase extends AppTestBase {
	protected static TradeServer trade;

	@BeforeClass
	public static void startTradeServer() throws Exception {
		trade = new TradeServer(0).start();
		server.trade = trade;
	}

	@AfterClass
	public static void stopTradeServer() {
		trade.stop();
	}

	/** Starts the app, taps the trade tab of the menu bar and waits for the trade login page. */
	protected static CStock openTrade() {
		CStock stock = launch();
		if (!waitFor(() -> showing(CBlockMenu.class), 30000))
			throw new AssertionError("home screen");
		View tab = withText(stock.getWindow().getDecorView(), "交易");
		if (tab == null)
			throw new AssertionError("trade tab");
		((View) tab.getParent()).performClick();
		if (!waitFor(() -> CTrade.mainCtrl != null && CTrade.mainCtrl.isShown(), 20000))
			throw new AssertionError("trade page: " + texts(stock.getWindow().getDecorView()));
		return stock;
	}

	/** Types value into the input of the trade page labelled label. */
	protected static void type(String label, String value) {
		View row = (View) withText(CTrade.mainCtrl, label).getParent();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
			if (((ViewGroup) row).getChildAt(i) instanceof android.widget.EditText)
				((TextView) ((ViewGroup) row).getChildAt(i)).setText(value);
	}

	/** Taps the button (else the menu entry) of the trade page that shows text. */
	protected static void tap(String text) {
		waitFor(() -> withText(CTrade.mainCtrl, text) != null, 5000);
		TextView b = withText(CTrade.mainCtrl, text, android.widget.Button.class);
		if (b == null)
			b = withText(CTrade.mainCtrl, text);
		if (b == null)
			throw new AssertionError("no " + text + " in " + texts(CTrade.mainCtrl));
		b.performClick();
		waitFor(() -> true, 100);
	}

	/** Opens the trade block and logs in to the counter; waits for the trading menu. */
	protected static CStock login(String account, String password) {
		CStock stock = openTrade();
		type("资金账号", account);
		type("交易密码", password);
		tap("登录");
		if (!waitFor(() -> TradeSession.userInfo != null && texts(CTrade.mainCtrl).contains("查询"), 20000))
			throw new AssertionError("trading menu: " + texts(CTrade.mainCtrl) + " / " + texts(stock.getWindow().getDecorView()));
		return stock;
	}

	/** The texts of the dialog shown last. */
	protected static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return texts(d == null ? null : d.getWindow().getDecorView());
	}

	/** The first visible text view under root showing exactly text. */
	protected static TextView withText(View root, String text) {
		return withText(root, text, TextView.class);
	}

	protected static TextView withText(View root, String text, Class<? extends TextView> type) {
		if (root == null || root.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(root) && text.equals(((TextView) root).getText().toString().replace("\n", "")))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = withText(((ViewGroup) root).getChildAt(i), text, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
