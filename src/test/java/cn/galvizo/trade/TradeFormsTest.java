package cn.galvizo.trade;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * J43: the other XML-defined pages: a bank-to-securities transfer raises the funds the trade
 * replacement reports, and a password change is accepted by it.
 */
public class TradeFormsTest extends TradeTestBase {
	@Test
	public void bankTransferAndPasswordChange() {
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
	}
}
