/*
 * Turns a finance lookup result into POST data for a web page. On success, the fund and
 * certificate numbers are Base64-encoded into a fundno/certno query string, the page's popup
 * reference is cleared, and the string is handed to setPostData.
 */
package com.galvizo.ui;

import cn.galvizo.data.Base64Utils;
import cn.galvizo.trade.finance.FinanceListener;

final class FundCertCallback
	implements FinanceListener
{
	final SWWebViewPage page;

	FundCertCallback(SWWebViewPage swwebviewpage)
	{
		page = swwebviewpage;
	}

	@Override
	public final void onFinanceResult(boolean flag, String s, String s1)
	{
		if (!flag)
			return;
		else
		{
			if (s == null)
				s = "";
			// A null number is sent as an empty value, for example "fundno=&certno=...".
			byte abyte0[] = s.getBytes();
			if (s1 == null)
				s1 = "";
			byte abyte1[] = s1.getBytes();
			String s2 = (new StringBuilder("fundno=")).append(Base64Utils.encode(abyte0)).append("&certno=").append(Base64Utils.encode(abyte1)).toString();
			(new StringBuilder("financial : ")).append(s2).toString();
			page.popupWindow = null;
			page.setPostData(s2);
			return;
		}
	}
}
