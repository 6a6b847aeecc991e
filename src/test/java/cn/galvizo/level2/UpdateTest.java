/*
 * Seeds the server with a newer release, opens the "其它" system tab and taps its update entry, then
 * expects a dialog titled "更新提示" carrying the release note. Accepting it must start an activity
 * with the APK MIME type whose data points to SWStock.apk, holding exactly what the server serves
 * for that release.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.galvizo.ui.CBlockMenu;
import com.zygj.stock.R;

/**
 * J35: the server publishes a newer release; the start offers it (更新提示), 升级 downloads the
 * package from the update URL the server gave to the sdcard and hands it to the installer.
 */
public class UpdateTest extends AppTestBase {
	@Test
	public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		// The new row holds the release number, a flag and the note the dialog must show; its file
		// content is checked at the end.
		server.market.rows.get("release").add(new String[] { "113", "false", "修正了若干问题" });
		// With storage reported mounted, the app's download to external storage can proceed in
		// Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		openSystemTab(stock, "其它");
		stock.findViewById(R.id.system_other_otherthis_update).performClick();
		assertTrue("update offered", waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "更新提示".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 10000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(offer).getMessage()), String.valueOf(shadowOf(offer).getMessage()).contains("修正了若干问题"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The one-element array lets the lambda keep the installer intent; each poll takes the
		// next started activity and ignores any whose type is not the package-archive one.
		Intent[] install = new Intent[1];
		assertTrue("installer started", waitFor(() -> {
			Intent i = shadowOf(stock).getNextStartedActivity();
			if (i != null && "application/vnd.android.package-archive".equals(i.getType())) {
				install[0] = i;
			}
			return install[0] != null;
		}, 15000));
		File apk = new File(install[0].getData().getPath());
		assertEquals("SWStock.apk", apk.getName());
		// The downloaded file must hold the server's body for release 113, read as UTF-8.
		assertEquals("release 113\n修正了若干问题", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}
}
