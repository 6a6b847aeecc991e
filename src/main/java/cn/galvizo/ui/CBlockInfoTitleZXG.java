package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.StockUtils;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.MessageItem;
import cn.galvizo.data.NewsParser;

import java.util.Map;

/**
 * News of the watch list (info list type 2): the column URL (ending in its query key) with the
 * codes of the watch list appended, comma separated (sh/sz + code, hk + 5 digits); the reply's
 * rows are arrays [time, -, title, url, id] (NewsParser.parseNewsRows).
 */
public class CBlockInfoTitleZXG extends CBlockImageInfo
{
	public CBlockInfoTitleZXG(Context context)
	{
		super(context);
	}

	public final void bindInfoItem(InfoItem item)
	{
		StringBuilder sb = new StringBuilder(item.getUrl() == null ? "" : item.getUrl());
		int n = StockUtils.indexNameList == null ? 0 : StockUtils.indexNameList.size();
		for (int i = 0; i < n; i++)
		{
			MessageItem m = (MessageItem) StockUtils.indexNameList.elementAt(i);
			if (m == null)
				continue;
			PriceText code = new PriceText(null);
			code.goodsId = m.id;
			code.value = m.id;
			code.format = -2;
			int market = m.id / 1000000;
			String s = market == 0 ? "sh" + code.getText() : market == 1 ? "sz" + code.getText()
					: market == 3 || market == 5 ? "hk" + StockUtils.zeroPad(m.id % 100000, 5) : null;
			if (s != null)
				sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == '=' ? "" : ",").append(s);
		}
		InfoItem column = new InfoItem(item.getName(), sb.toString());
		column.setType(item.getType());
		setInfoItem(column);
	}

	@Override
	protected Map parsePage(String reply) throws Exception
	{
		return NewsParser.parseNewsRows(reply);
	}
}
