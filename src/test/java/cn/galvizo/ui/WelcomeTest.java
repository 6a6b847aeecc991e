package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import cn.galvizo.StockUtils;
import cn.galvizo.data.LocalData;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.trade.main.CTrade;
import com.galvizo.ui.SWStartPage;

/**
 * J27: a channel whose start shows the welcome (conf.db 486, platform A300): with the device online
 * (its connectivity broadcast is sticky) and the server answering after the first screen, as over a
 * real network, CStock puts the welcome page up at its first resume, before any login; the start
 * logs in behind it, the advert (3101) is kept in emstock.db and the home screen follows. At the
 * next start, after 退出, the welcome shows that advert.
 */
@Config(shadows = WelcomeTest.ChannelAssets.class)
public class WelcomeTest extends AppTestBase {
	/** Holds the device's connections until the test lets the network answer. */
	static volatile CountDownLatch network;

	@Test
	public void welcomeAtEachStartShowsTheKeptAdvert() throws Exception {
		System.setProperty("http.keepAlive", "false"); // every request takes its own way through the network
		String address = slowNetwork();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		network = new CountDownLatch(1);
		CStock stock = launch(address);
		assertTrue("welcome at the first resume", welcomeShown());
		network.countDown();
		assertTrue("logged in, home", waitFor(() -> StockUtils.isPortrait && showing(CBlockMenu.class), 30000));
		assertTrue("advert kept in emstock.db", waitFor(() -> {
			LocalData db = LocalData.create(stock, "emstock.db", CBlock.adImageTable);
			try {
				return db.loadRecord("adimgdata") != null;
			} finally {
				db.close();
			}
		}, 20000));
		// the trade block made up front has its pages: its update check is back (a device's 退出 ends the process, not this JVM)
		assertTrue("trade pages loaded", waitFor(() -> CTrade.mainCtrl != null, 20000));

		// 退出; the network is slow again for the next start
		network = new CountDownLatch(1);
		stock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("exit asked", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("left", waitFor(() -> stock.isFinishing() && !StockUtils.isPortrait, 5000));

		CStock again = launch(address);
		assertTrue("welcome at the next start: " + current() + " " + StockUtils.isPortrait, welcomeShown());
		ImageView ad = InfoCentreFind.find(current(), ImageView.class);
		Bitmap shown = ad == null || !(ad.getBackground() instanceof BitmapDrawable) ? null : ((BitmapDrawable) ad.getBackground()).getBitmap();
		assertNotNull("advert image from emstock.db", shown);
		assertEquals("banner a screen wide", StockUtils.getScreenWidth(), shown.getWidth());
		assertEquals("the server's advert", Integer.parseInt(server.market.rows("advert", null).get(0)[0]), CBlock.adVersion);
		network.countDown();
		assertTrue("home again: " + texts(again.getWindow().getDecorView()), waitFor(() -> StockUtils.isPortrait && showing(CBlockMenu.class), 30000));
	}

	private static boolean welcomeShown() {
		return showing(CBlockWelcome.class) && !(current() instanceof SWStartPage) && !StockUtils.isPortrait;
	}

	/** A loopback relay to the server replacement that passes nothing on until network opens. */
	private static String slowNetwork() throws IOException {
		ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		int port = Integer.parseInt(server.hostPort().substring(server.hostPort().indexOf(':') + 1));
		daemon(() -> {
			while (true) {
				Socket device = relay.accept();
				daemon(() -> {
					network.await();
					Socket to = new Socket(InetAddress.getLoopbackAddress(), port);
					daemon(() -> pipe(device.getInputStream(), to.getOutputStream()));
					pipe(to.getInputStream(), device.getOutputStream());
				});
			}
		});
		return "127.0.0.1:" + relay.getLocalPort();
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
			out.flush();
		}
		out.close();
	}

	interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		Thread t = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// a connection the device dropped
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The package's conf.db for the channel 486 on an A300. */
	@Implements(AssetManager.class)
	public static class ChannelAssets extends ShadowArscAssetManager14 {
		@RealObject
		AssetManager real;

		@Implementation
		protected InputStream open(String name) throws IOException {
			return "conf.db".equals(name) ? new ByteArrayInputStream("486=1.1.2=A300".getBytes())
					: reflector(Opener.class, real).open(name);
		}
	}

	@ForType(AssetManager.class)
	interface Opener {
		@Direct
		InputStream open(String name) throws IOException;
	}
}
