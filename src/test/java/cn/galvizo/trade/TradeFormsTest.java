package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * J43: the other XML-defined pages: a bank-to-securities transfer raises the funds the trade
 * replacement reports, and a password change is accepted by it; a new-share subscription takes
 * the issue price and lot from the quote (523) and checks the lot before it goes out.
 */
public class TradeFormsTest extends TradeTestBase {
	@Test
	public void bankTransferPasswordChangeAndSubscription() {
		login("10005678", "654321");
		tap("转账");
		tap("银证转账");
		type("转账金额", "1000");
		type("银行密码", "666666");
		EntrustTest.confirm("转账", "1000 元");
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("转账已受理"), 10000));
		tap("查询");
		tap("资金");
		assertTrue(texts(CTrade.mainCtrl).toString(), waitFor(() -> texts(CTrade.mainCtrl).contains("21000.00"), 10000));

		tap("服务");
		tap("修改密码");
		type("原密码", "654321");
		type("新密码", "111111");
		type("确认新密码", "111111");
		tap("修改");
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("密码修改成功"), 10000));

		tap("新股申购");
		type("申购代码", "301588");
		assertTrue("issue price and lot (523): " + texts(CTrade.mainCtrl), waitFor(() -> texts(CTrade.mainCtrl).containsAll(List.of("18.600", "500")), 10000));
		type("申购数量", "600");
		tap("申购");
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("买入数量不是500的整数倍"), 5000));
		type("申购数量", "500");
		EntrustTest.confirm("申购", "500 股");
		assertTrue(dialogTexts().toString(), waitFor(() -> dialogTexts().contains("申购已提交，合同号1002"), 10000));
		assertEquals(List.of("10005678 1002 B 301588 500 18.60 已报"), trade.orders());
	}
}
