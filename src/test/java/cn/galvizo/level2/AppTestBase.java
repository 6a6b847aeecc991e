package cn.galvizo.level2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import com.galvizo.ui.SwCBlockSystemGroup;
import com.zygj.stock.R;
import stub.server.StubServer;

/**
 * Starts the app the way its users do (CStock, the launcher activity) against the servers'
 * replacement on loopback; the app finds it through its saved server addresses.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected static StubServer server;
	/** The launched activity's lifecycle, as the system drives it. */
	protected static ActivityController<CStock> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Saves the server addresses the app reads at its start, as an earlier start would have. */
	protected static void pointAppAt(String hostPort) {
		Application app = RuntimeEnvironment.getApplication();
		String url = "http://" + hostPort + "\t";
		app.getSharedPreferences("ZYFristFixed", 0).edit().putBoolean("fristFiexed", true).commit();
		app.getSharedPreferences("infourls", 0).edit().putString("urls", url).commit();
		app.getSharedPreferences("urls", 0).edit().putString("urls", "http://" + hostPort.substring(0, hostPort.indexOf(':')) + "\t").commit();
		app.getSharedPreferences("allurls", 0).edit().putString("lburls", url).putString("lbnames", "local\t")
				.putString("infourls", url).putString("tradeurls", url).putString("count", "1").commit();
	}

	protected static CStock launch() {
		return launch(server.hostPort());
	}

	protected static CStock launch(String hostPort) {
		pointAppAt(hostPort);
		controller = Robolectric.buildActivity(CStock.class, new Intent(Intent.ACTION_MAIN));
		controller.setup();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		return controller.get();
	}

	/** Delivers a quote intent (com.zygj.stock.quote, extra id) as the system does to the running activity. */
	protected static void sendQuoteIntent(CStock stock, String id) {
		try {
			java.lang.reflect.Method m = CStock.class.getDeclaredMethod("onNewIntent", Intent.class);
			m.setAccessible(true);
			m.invoke(stock, new Intent("com.zygj.stock.quote").putExtra("id", id));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs a registered phone in as a user does: the quote intent 9904 opens the login page, the
	 * phone and password are typed and 登录 tapped; the login ends on the home screen.
	 */
	protected static void logIn(CStock stock, String phone, String password) {
		sendQuoteIntent(stock, "9904");
		submitLogin(phone, password);
		assertTrue("logged in as " + phone, waitFor(() -> StockUtils.isPortrait && phone.equals(StockUtils.priceText)
				&& showing(CBlockMenu.class), 15000));
	}

	/** On the login page: types the phone and the password and taps 登录. */
	protected static void submitLogin(String phone, String password) {
		assertTrue("login page", waitFor(() -> showing(CBlockLogin.class), 5000));
		CBlock login = current();
		((EditText) login.findViewById(R.id.cstock_login_frame_username)).setText(phone);
		((EditText) login.findViewById(R.id.cstock_login_frame_password)).setText(password);
		login.findViewById(R.id.cstock_login_frame_login).performClick();
	}

	/** The quote intent 9902 opens the system group; the tab named is tapped. */
	protected static void openSystemTab(CStock stock, String tab) {
		sendQuoteIntent(stock, "9902");
		assertTrue("system group", waitFor(() -> showing(SwCBlockSystemGroup.class), 5000));
		tapTab(stock, tab);
	}

	/** Taps the named tab of the screen shown. */
	protected static void tapTab(CStock stock, String tab) {
		View v = tab(stock.findViewById(android.R.id.content), tab);
		assertTrue("tab " + tab, v != null);
		v.performClick();
	}

	/** The text view showing exactly the text, outside the pages of a flipper. */
	private static View tab(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup && v.getId() != R.id.e_flipper) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = tab(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Runs the main looper while background threads work, until the condition holds. */
	protected static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	protected static CBlock current() {
		return MainController.instance == null ? null : MainController.instance.currentBlock;
	}

	protected static boolean showing(Class<?> type) {
		CBlock b = current();
		return b != null && type.isInstance(b) && b.isShown();
	}

	/** The texts of the visible text views under a view. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
