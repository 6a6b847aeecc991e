package cn.galvizo.level2;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;
import stub.server.Market;

/**
 * J1, and the start command of the README: CStock starts against the servers' replacement, fetches
 * start.ashx, logs in (117) and shows the home screen, whose news ticker runs the server's titles;
 * the screen's texts are printed and a screenshot is written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
	@Test
	public void startShowsHomeScreenWithServerNews() throws Exception {
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		assertTrue("logged in", StockUtils.isPortrait);
		assertTrue("server list from start.ashx", StockUtils.proxyList.contains(server.hostPort()));
		boolean news = waitFor(() -> isNews(((TextView) stock.findViewById(R.id.c_scroll)).getText().toString()), 20000);
		assertTrue("news from the server: '" + ((TextView) stock.findViewById(R.id.c_scroll)).getText() + "' " + cn.galvizo.MainController.instance.rollInfoMap, news);
		View root = stock.getWindow().getDecorView();
		List<String> texts = texts(root);
		System.out.println("Screen texts: " + texts);
		screenshot(root, new File("target/start.png"));
	}

	private static boolean isNews(String text) {
		for (Market.News n : server.market.news) {
			if (n.title.equals(text)) {
				return true;
			}
		}
		return false;
	}

	static void screenshot(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
