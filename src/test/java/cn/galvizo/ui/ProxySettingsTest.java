package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import com.zygj.stock.R;

/**
 * J25: the proxy settings dialog (代理服务器设置) offers the four connections with the direct one
 * (cmnet) checked when no operator is known; picking a WAP proxy sets it, 取消 goes back to the
 * direct connection, and 确定 with cmnet keeps it and reloads the screen from the server.
 */
public class ProxySettingsTest extends AppTestBase {
	@Test
	public void chooseConnection() {
		launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		CBlock home = current();
		AlertDialog dialog = openDialog(home);
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_network);
		assertEquals(R.id.radio_network_cmnet, group.getCheckedRadioButtonId());
		((RadioButton) dialog.findViewById(R.id.radio_network_cmwap)).performClick();
		assertEquals(0, StockUtils.proxyMode);
		assertEquals("http://10.0.0.172:80", StockUtils.proxyUrl);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue("direct again", waitFor(() -> StockUtils.proxyMode == 1, 2000));
		assertEquals("", StockUtils.proxyUrl);

		dialog = openDialog(home);
		((RadioButton) dialog.findViewById(R.id.radio_network_cmnet)).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("cmnet kept", waitFor(() -> CBlock.lastPage == 2 && StockUtils.proxyMode == 1, 2000));
		assertTrue("still served", waitFor(() -> StockUtils.isPortrait && showing(CBlockMenu.class), 10000));
	}

	private static AlertDialog openDialog(CBlock block) {
		block.postProxyDialog();
		assertTrue("dialog", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
