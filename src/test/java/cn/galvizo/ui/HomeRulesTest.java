package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.level2.AppTestBase;
import com.zygj.stock.R;

/**
 * Rules the home and the search rest on: the "30" shortcut opens the ChiNext ranking, a keyword
 * without matches says so, and a service for registered users asks an unregistered one to
 * register instead of opening.
 */
public class HomeRulesTest extends AppTestBase {
	@Test
	public void shortcutNoMatchAndRegistrationGate() {
		cn.galvizo.level2.CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));

		search("30");
		assertTrue("ChiNext ranking", waitFor(() -> showing(CBlockGrid.class) && ((CBlockGrid) current()).lineCount > 0, 20000));
		CBlockGrid grid = (CBlockGrid) current();
		assertEquals(-14, grid.groupType);
		for (int i = 0; i < grid.lineCount; i++) {
			assertTrue("ChiNext code", server.market.stocks.get(grid.lines[i].code).code.startsWith("300"));
		}

		search("QQQQ");
		assertTrue("no match: " + texts(current()), waitFor(() -> showing(CBlockSearch.class)
				&& texts(current()).contains("QQQQ匹配不成功，请重新输入。"), 20000));

		HomeTest.chooseStyle(stock, R.id.system_settings_selections);
		assertTrue("icon home", waitFor(() -> showing(CBlockMenu2.class), 10000));
		((GridView) current().findViewById(R.id.e_maingrid)).performItemClick(null, 7, 7);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先注册后才能进入我的定制!", shadowOf(prompt).getMessage().toString());
		assertTrue("still home", showing(CBlockMenu2.class));
	}

	/** Types into the search dialog; four letters or six digits confirm by themselves. */
	private static void search(String text) {
		CBlock block = current();
		block.searchButton.performClick();
		waitFor(() -> block.inputDialog != null, 5000);
		block.dialogInputBox.getEditText().setText(text);
		if (block.inputDialog != null) {
			block.dialogInputBox.clickOk();
		}
	}
}
