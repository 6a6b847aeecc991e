package cn.galvizo.trade.error;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockMenu;

/**
 * J37: an uncaught exception is written as a report to the cache directory and the process ends;
 * the next start uploads the report to the info server the settings name, then deletes it.
 */
public class CrashReportTest extends AppTestBase {
	@Test
	public void crashIsSavedAndUploadedOnNextStart() throws Exception {
		CStock stock = launch();
		assertTrue("home screen", waitFor(() -> showing(CBlockMenu.class), 30000));
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue("crash handler installed", handler instanceof CrashReporter);

		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("J37 test crash"));
		File report = new File(stock.getCacheDir(), "bugErroor.txt");
		assertTrue("report written", report.isFile());
		String xml = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("J37 test crash"));
		assertTrue("process ended", ShadowProcess.wasKilled(Process.myPid()));

		launch();
		assertTrue("report uploaded: " + server.crashLogs(),
				waitFor(() -> server.crashLogs().stream().anyMatch(l -> l.contains("J37 test crash")), 20000));
		assertTrue("report removed", waitFor(() -> !report.exists(), 5000));
	}
}
