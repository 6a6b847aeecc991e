package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.Test;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J28: System → settings: the user moves the refresh-rate slider, picks the large font and a home
 * style (Back from the style page shows the group with its tabs again); all three are saved and
 * come back when the app loads its settings again.
 */
public class SettingsTest extends AppTestBase {
	@Test
	public void settingsAreSavedAndLoadedAgain() {
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		openSystemTab(stock, "设置");
		CBlockSystemSettings settings = (CBlockSystemSettings) current().findViewById(R.id.cstock_system_group_settings);

		SeekBar rate = (SeekBar) settings.findViewById(R.id.system_settings_refreshrate);
		rate.setProgress(12);
		SeekBar.OnSeekBarChangeListener l = shadowOf(rate).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(rate);
		l.onStopTrackingTouch(rate);
		assertEquals("15秒", settings.refreshRateText.getText().toString());
		settings.findViewById(R.id.e_fontradio_large).performClick();

		settings.findViewById(R.id.system_settings_mainstyle).performClick();
		assertTrue("style page", waitFor(() -> showing(CBlockSystemSettingSelection.class), 5000));
		current().findViewById(R.id.system_settings_selections_default).performClick();
		assertEquals(StockUtils.netStatus, StockUtils.maxRetries);
		stock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("system group with its tabs again", waitFor(() -> showing(CBlockSystemGroup.class)
				&& texts(stock.getWindow().getDecorView()).containsAll(java.util.List.of("设置", "其它")), 5000));

		StockUtils.maxColumns = 6;
		StockUtils.defaultTextSize = 13;
		StockUtils.maxRetries = StockUtils.sessionState;
		CStock.initialized = false;
		stock.initSettings();
		assertEquals("refresh rate", 15, StockUtils.maxColumns);
		assertEquals("font size", 19f, StockUtils.defaultTextSize, 0f);
		assertEquals("home style", StockUtils.netStatus, StockUtils.maxRetries);
	}
}
