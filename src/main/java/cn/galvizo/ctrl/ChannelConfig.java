package cn.galvizo.ctrl;

import com.zygj.stock.R;

/**
 * Channels of the home strip. icons[i] is the drawable shown on channel i and also the key the
 * home menu opens it by; titles go with the icons, plainTitles are the short labels of the
 * text-only strip.
 */
public final class ChannelConfig {
	public static final Integer[] icons = { Integer.valueOf(R.drawable.zh_wdzx), Integer.valueOf(R.drawable.zh_zjll),
			Integer.valueOf(R.drawable.zh_bkjc), Integer.valueOf(R.drawable.zh_znxg), Integer.valueOf(R.drawable.zh_xgrl) };
	public static final String[] titles = { "我的自选", "最近浏览", "板块监测", "智能选股", "新股日历" };
	public static final String[] plainTitles = { "自选", "浏览", "板块", "选股", "新股" };
}
