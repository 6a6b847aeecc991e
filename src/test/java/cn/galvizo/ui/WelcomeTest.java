package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.zygj.stock.R;

/**
 * J27: the welcome page, put in place the way CStock does (cstock_welcom in its frame, then
 * initViews), shows the advert image the start kept (3101 → emstock.db) and asks the server (1101);
 * its answer ends the welcome, which goes back to the home screen.
 */
public class WelcomeTest extends AppTestBase {
	static final String PHONE = "13900000027";

	@Test
	public void welcomeAsksServerThenGoesHome() throws Exception {
		// A registered user who keeps the password: an anonymous one is sent to the login page instead
		// (MainController.showMainBlock).
		server.market.accounts.put(PHONE, "123456");
		StockUtils.priceText = PHONE;
		StockUtils.codeText = "123456";
		StockUtils.flags = 1;
		StockUtils.savePassword = true;
		CBlockReadZXG.zxgLoaded = true; // its watch list synced before (its 2901 reply would show the grid)
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		MainController.instance.currentBlock = (CBlock) MainController.inflateBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom);
		((CBlock) stock.findViewById(R.id.c_block)).initViews();
		assertTrue("welcome page", showing(CBlockWelcome.class));
		// The advert the server sent at the start (3101) was kept in emstock.db and is shown.
		ImageView ad = InfoCentreFind.find(current(), ImageView.class);
		Bitmap shown = ad == null || !(ad.getBackground() instanceof BitmapDrawable) ? null : ((BitmapDrawable) ad.getBackground()).getBitmap();
		assertNotNull("advert image from emstock.db", shown);
		assertEquals("banner a screen wide", StockUtils.getScreenWidth(), shown.getWidth());
		assertEquals("advert version kept", Integer.parseInt(server.market.rows("advert", null).get(0)[0]), CBlock.adVersion);
		// Its frame (cstock_frame_nomenuscroll) has no menu bar for 取消/确定: the server's answer ends
		// the welcome's timer, which then goes home.
		assertTrue("home screen again: " + current() + texts(stock.getWindow().getDecorView()), waitFor(() -> showing(CBlockMenu.class), 10000));
	}
}
