package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.galvizo.MainController;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.zygj.stock.R;

/**
 * J27: the welcome page, put in place the way CStock does (cstock_welcom in its frame, then
 * initBlock), asks the server (1101); its answer offers 确定.
 */
public class WelcomeTest extends AppTestBase {
	@Test
	public void welcomeAsksServerThenGoesHome() throws Exception {
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		MainController.instance.currentBlock = (CBlock) MainController.inflateBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom);
		((CBlock) stock.findViewById(R.id.c_block)).initBlock();
		assertTrue("welcome page", showing(CBlockWelcome.class));
		assertTrue("confirm offered after the server's answer: " + texts(stock.getWindow().getDecorView()),
				waitFor(() -> texts(stock.getWindow().getDecorView()).contains("确定"), 10000));
	}
}
