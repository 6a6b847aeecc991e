package cn.galvizo.trade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.galvizo.trade.access.TradeSession;

/**
 * J39: the login page logs in through the gateway (1503), fetches the public key (1605) and sends
 * the counter login (3001) under the RSA-wrapped session key; the trading menu opens and the
 * account is remembered.
 */
public class TradeLoginTest extends TradeTestBase {
	@Test
	public void counterLoginOpensTradingMenu() {
		login("10001234", "123456");
		// the 3002 reply carries trade.txt's customer id and holder accounts of the fund account
		assertEquals("C10001234", TradeSession.userInfo.customerId);
		assertEquals("A123456789", TradeSession.userInfo.findByMarket((byte) '1').getString(8102));
		assertEquals("10001234", RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("Account", null));
	}
}
