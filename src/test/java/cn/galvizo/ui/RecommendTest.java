/*
 * Logs in a registered phone and submits a friend's number on the recommend page. It then checks
 * the app's result dialog and the stub server's recorded recommendations before opening the points
 * page from the same recommend block.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.level2.AppTestBase;
import cn.galvizo.level2.CStock;
import com.zygj.stock.R;

/**
 * J23: a registered user recommends a friend from the feedback tab (1903); the server records it and
 * the points page (2003) shows the points it earned.
 */
public class RecommendTest extends AppTestBase {
	static final String PHONE = "13900000004", FRIEND = "13700000009";

	@Test
	public void recommendFriendThenPoints() {
		server.market.accounts.put(PHONE, "123456");
		CStock stock = launch();
		assertTrue("home", waitFor(() -> showing(CBlockMenu.class), 30000));
		logIn(stock, PHONE, "123456");
		// System → 反馈 → 推荐好友
		openSystemTab(stock, "反馈");
		current().findViewById(R.id.system_feedback_recommand).performClick();
		assertTrue("recommend page", waitFor(() -> showing(CBlockRecommend.class), 5000));
		CBlockRecommend recommend = (CBlockRecommend) current();
		recommend.phoneInput.setText(FRIEND);
		recommend.confirmButton.performClick();
		assertTrue("result shown", waitFor(() -> dialogSays("推荐" + FRIEND + ": 推荐成功"), 10000));
		List<String[]> mine = server.market.recommendations.get(PHONE);
		// Each recorded entry holds the friend's number in element 0, and a match in any of this
		// phone's entries passes.
		assertTrue("server recorded", mine != null && mine.stream().anyMatch(r -> r[0].equals(FRIEND)));

		recommend.findViewById(R.id.recommend_query).performClick();
		assertTrue("points page", waitFor(() -> showing(CBlockQueryAward.class), 5000));
		assertTrue("points from the server", waitFor(() -> {
			List<String> t = texts(current());
			// The total is the text that comes right after the label in depth-first order, and the
			// bounds check keeps get from running past the list.
			int i = t.indexOf("您目前总积分");
			return i >= 0 && i + 1 < t.size() && t.get(i + 1).equals("10");
		}, 10000));
	}

	private static boolean dialogSays(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Matches the message as a substring, so text around the result does not fail the check.
		return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
	}
}
