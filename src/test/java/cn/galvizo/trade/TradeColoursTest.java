/*
 * Logs in, then checks five menu labels and, after opening "三板交易" under "服务", the page's radio
 * labels, requiring each label's text colour to reach a contrast ratio of at least 4.5 against its
 * background.
 */
package cn.galvizo.trade;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.galvizo.trade.main.CTrade;

/**
 * The trade theme (theme.xml) keeps the trading menu's labels and the 三板 page's radio
 * labels readable on the backgrounds it gives them (contrast ratio 4.5 or more).
 */
public class TradeColoursTest extends TradeTestBase {
	@Test
	public void menuAndRadioLabelsRead() {
		login("10005678", "654321");
		for (String label : new String[] { "交易", "查询", "转账", "服务", "理财" })
			assertReads(withText(CTrade.mainCtrl, label));
		tap("服务");
		tap("三板交易");
		for (String label : new String[] { "买卖方向", "买入", "卖出" })
			assertReads(withText(CTrade.mainCtrl, label));
	}

	private static void assertReads(TextView v) {
		// Black is assumed when no ancestor has a plain colour background.
		int bg = Color.BLACK;
		// Climbs from the label through its parents and takes the nearest ColorDrawable
		// background; image or shape backgrounds are passed over.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p.getBackground() instanceof ColorDrawable) {
				bg = ((ColorDrawable) p.getBackground()).getColor();
				break;
			}
		double a = luminance(v.getCurrentTextColor()), b = luminance(bg);
		// Contrast ratio in the WCAG form: white text on black gives (1 + 0.05) / (0 + 0.05) = 21,
		// well above 4.5.
		double ratio = (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
		assertTrue(v.getText() + String.format(": text %08X on %08X, contrast %.1f", v.getCurrentTextColor(), bg, ratio), ratio >= 4.5);
	}

	/**
	 * Relative luminance of an sRGB colour; alpha is ignored and each channel is weighted after
	 * linearising.
	 */
	private static double luminance(int c) {
		double l = 0, w[] = { 0.2126, 0.7152, 0.0722 };
		int[] rgb = { Color.red(c), Color.green(c), Color.blue(c) };
		for (int i = 0; i < 3; i++) {
			double s = rgb[i] / 255.0;
			// Channels at or below 0.03928 scale linearly, the rest follow the 2.4 power curve;
			// pure white gives 1.0 in each channel, so l sums to 1.0.
			l += w[i] * (s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4));
		}
		return l;
	}
}
