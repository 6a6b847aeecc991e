package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.zygj.stock.R;

/**
 * J5: the home screen in its three styles with the server's quotes, the bottom menu bar, its 更多
 * popup (系统 opens the system group) and the menu-item dispatch.
 */
public class HomeTest extends AppTestBase {
	@Test
	public void homeStylesMenuBarAndDispatch() {
		CStock stock = launch();
		// The default style: index tabs filled from the server's index list (group 11).
		assertTrue("market-tab home", waitFor(() -> showing(CBlockMenu3.class), 30000));
		Supplier<List<String>> tabs = () -> texts(stock.findViewById(R.id.market_tab));
		assertTrue("index tabs from the server: " + tabs.get(),
				waitFor(() -> tabs.get().contains("上证指数") && tabs.get().contains("3142.80"), 20000));

		// Menu bar: 市场 opens the ranking grid with the server's stocks.
		current().marketTab.performClick();
		assertTrue("ranking grid", waitFor(HomeTest::serverRowsShown, 20000));

		// List style, chosen from the default home by 更多 → 系统 → 设置: the home shows the watch list's quotes.
		chooseStyle(stock, R.id.system_settings_selections_default);
		assertTrue("list home with watch-list quotes: " + texts(current()), waitFor(() -> current().getClass() == CBlockMenu.class
				&& rowsShown(((CBlockMenu) current()).blockGrid, current()), 30000));

		// Icon-grid style, chosen from the list home: the 涨跌排名 icon dispatches to the ranking grid.
		chooseStyle(stock, R.id.system_settings_selections);
		assertTrue("icon home", waitFor(() -> showing(CBlockMenu2.class), 10000));
		GridView icons = (GridView) current().findViewById(R.id.e_maingrid);
		icons.performItemClick(null, 2, 2);
		assertTrue("dispatched ranking: " + texts(current()), waitFor(HomeTest::serverRowsShown, 20000));
	}

	/** From the home: 更多 → 系统 → 设置 → 首页风格, the style's radio, then 首页. */
	static void chooseStyle(CStock stock, int style) {
		current().homeTab.performClick();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 10000));
		openSystem();
		tapTab(stock, "设置");
		current().findViewById(R.id.system_settings_mainstyle).performClick();
		assertTrue("style page", waitFor(() -> showing(cn.galvizo.ui.system.CBlockSystemSettingSelection.class), 5000));
		current().findViewById(style).performClick();
		current().homeTab.performClick();
	}

	/** Taps the menu bar's 更多, then 系统 in the popup it opens, and waits for the system group. */
	public static void openSystem() {
		CBlock block = current();
		block.moreTab.performClick();
		assertTrue("more popup", waitFor(() -> block.popupWindow != null && block.popupWindow.isShowing(), 5000));
		QuoteGridTest.find(block.popupWindow.getContentView(), "系统").performClick();
		assertTrue("system group", waitFor(() -> showing(com.galvizo.ui.SwCBlockSystemGroup.class), 5000));
	}

	/** A quote grid shows, holding rows of the server's stocks, the first one drawn by name. */
	static boolean serverRowsShown() {
		return showing(CBlockGrid.class) && rowsShown((CBlockGrid) current(), current());
	}

	static boolean rowsShown(CBlockGrid grid, View screen) {
		if (grid == null || grid.lineCount < 2 || grid.lines[0] == null) {
			return false;
		}
		stub.server.Market.Stock top = server.market.stocks.get(grid.lines[0].code);
		return top != null && texts(screen).contains(top.name) && texts(screen).contains(String.format("%.2f", top.price));
	}
}
