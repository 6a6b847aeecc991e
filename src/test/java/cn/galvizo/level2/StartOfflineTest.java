/*
 * Launches against a loopback port that was bound and then closed, so nothing listens there; start
 * must be retried until settime reaches 4, stay at 4 after three more seconds, with no home menu
 * and StockUtils.isPortrait false.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.ui.CBlockMenu;

/** J1 without a server: the start page stays, start.ashx is retried four times, nobody logs in. */
public class StartOfflineTest extends AppTestBase {
	@Test
	public void unreachableServerKeepsStartPageAndRetriesFourTimes() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		CStock stock = launch("127.0.0.1:" + port);
		assertTrue("start retried", waitFor(() -> stock.settime >= 4, 30000));
		// The extra wait lets a fifth attempt, if one were made, raise settime before the exact
		// check.
		waitFor(() -> false, 3000);
		assertEquals(4, stock.settime);
		assertFalse("no home without a server", showing(CBlockMenu.class));
		assertFalse(StockUtils.isPortrait);
	}

}
