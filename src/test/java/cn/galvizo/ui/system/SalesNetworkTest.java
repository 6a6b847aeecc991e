/*
 * Starts the app, enables the network location provider on the LocationManager shadow, opens the
 * sales-network entry of System → Others, and then feeds one position. The city the server
 * resolves lands in StockUtils.title. The branch list is checked for two rows, with the nearest
 * first. Tapping a row only records an intent, from which the map activity is then built.
 */
package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.galvizo.map.SWmapView;
import com.galvizo.ui.SwCBlockSalesNetwork;
import com.zygj.stock.R;

/**
 * J32: System → Others → sales network: the phone's position finds the nearest branch's city on
 * the server (branch.ashx flag 4), the page lists that city's branches, and a branch opens on the
 * map.
 */
public class SalesNetworkTest extends AppTestBase {
	@Test
	public void nearestBranchesAndMap() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		LocationManager lm = (LocationManager) stock.getSystemService(Context.LOCATION_SERVICE);
		// Enabled before the tap, so the page finds a usable provider when it asks for updates.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		openSystemTab(stock, "其它");
		current().findViewById(R.id.cstock_system_group_others).findViewById(R.id.layout_sn).performClick();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2310);
		here.setLongitude(121.5160);
		here.setTime(System.currentTimeMillis());
		// Sent after the tap, once the page has had the chance to ask for updates.
		shadowOf(lm).simulateLocation(here);
		assertTrue("sales network page", waitFor(() -> showing(SwCBlockSalesNetwork.class), 10000));
		assertEquals("上海", StockUtils.title);
		ListView list = (ListView) current().findViewById(R.id.lv_info);
		assertTrue("branches", waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertTrue("nearest first: " + texts(list), waitFor(() -> texts(list).get(0).contains("上海浦东营业部"), 5000));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric only records the started intent and does not run the activity, so the map is
		// built by hand below.
		Intent map = shadowOf(stock).getNextStartedActivity();
		assertNotNull(map);
		assertEquals(SWmapView.class.getName(), map.getComponent().getClassName());
		// setup() runs create, start and resume, so the title is filled in before it is read.
		SWmapView view = Robolectric.buildActivity(SWmapView.class, map).setup().get();
		assertTrue(((TextView) view.findViewById(R.id.title_text)).getText().toString().contains("上海浦东营业部"));
	}
}
