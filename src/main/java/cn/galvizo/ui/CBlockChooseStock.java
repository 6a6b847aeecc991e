/*
 * Builds a fixed stock-picking menu of two lists, each row a bold title over a smaller
 * description, followed by a divider. initViews fills the upper area from titles and hintTexts and
 * the lower area from listTitles and reasonTexts, pairing entries by index. Each row gets a click
 * listener that carries its index. The query, title and key arrays are public static data, and
 * this block itself does no network work or refreshing.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.ListQuery;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.util.Vector;

public class CBlockChooseStock extends CBlock
{
	/**
	 * Both overrides are empty because the rows come from static arrays and are built once.
	 */
	@Override
	public final void onRefresh(){}
	@Override
	public final void startNetwork(){}
	private static final String xgJsonUrl = StockUtils.serverUrl + "/info/xg/xgjson.aspx";
	private static final String phJsonUrl = StockUtils.serverUrl + "/info/xg/phjson.aspx";
	/**
	 * Five queries against one endpoint, differing only in the integer argument, 4 through 8.
	 */
	public static final ListQuery[] xgQueries = {new ListQuery(xgJsonUrl, 4), new ListQuery(xgJsonUrl, 5), new ListQuery(xgJsonUrl, 6), new ListQuery(xgJsonUrl, 7), new ListQuery(xgJsonUrl, 8)};
	/**
	 * Five queries on a second endpoint keyed by string tags; each tag also appears among the nine
	 * entries of sourceKeys.
	 */
	public static final ListQuery[] phQueries = {new ListQuery(phJsonUrl, "RisenTech"), new ListQuery(phJsonUrl, "RisenTexture"), new ListQuery(phJsonUrl, "MostHot"), new ListQuery(phJsonUrl, "RisenTotal"), new ListQuery(phJsonUrl, "MedicalStar")};
	/**
	 * hintTexts[i] is shown under titles[i]; the arrays must keep equal lengths or initViews adds
	 * no rows to the upper list.
	 */
	public static final String[] hintTexts = {"当日收盘价创阶段新高，表明个股走势强劲", "MACD指标形成金叉状态，此为多头买入信号", "成交较前几日明显放大，表明交易活跃，有资金关注", "股价前期跌幅较大，短期出现反弹", "股价连续几日小幅上扬，有蓄势待发之意"};
	/**
	 * reasonTexts[i] describes listTitles[i], under the same equal-length rule for the lower list.
	 */
	public static final String[] reasonTexts = {"用户评出个股走势分数快速提升的股票", "用户评出个股质地分数快速提升的股票", "用户体检次数最多的股票", "用户评出个股整体综合分数快速提升的股票", "用户体检评分最高的股票",};
	public static final String[] titles = {"股价阶段创新高", "MACD金叉", "能量巨变", "深跌回弹", "小步上扬"};
	public static final String[] listTitles = {"走势评分提高股", "质地快速上升股", "体检最热股", "分数快速上升股", "体检明星股"};
	public static final String[] sourceKeys = {"RisenTech", "RisenTexture", "MostHot", "RisenTotal", "WrongKill", "MedicalStar", "BadNotFall", "CheepGood", "GoodNotRise"};

	public CBlockChooseStock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockChooseStock(Context context)
	{
		super(context);
	}

	public CBlockChooseStock(Context con, CBlock cb)
	{
		super(con, cb);
	}

	/**
	 * Set in initViews from CStock.currentInstance before any row is built; createItemView depends
	 * on it.
	 */
	LayoutInflater inflater = null;
	TextView xtTitleView = null;
	TextView ydTitleView = null;

	/**
	 * 创建带标题和说明的列表项
	 */
	private View createItemView(String title, String description, View.OnClickListener listener)
	{
		// Inflated without a parent, so the row takes its layout parameters when addView attaches
		// it; the paddings below are raw pixels.
		View itemView = inflater.inflate(R.layout.item_choosestock_xt, null);
		TextView titleView = (TextView) itemView.findViewById(R.id.item_title);
		titleView.setText(title);
		titleView.setTextSize(StockUtils.defaultTextSize);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(StockUtils.blackColor);
		titleView.setPadding(10, 14, 10, 0);
		TextView descriptionView = (TextView) itemView.findViewById(R.id.item_description);
		descriptionView.setText(description);
		descriptionView.setTextSize(13.0F);
		descriptionView.setTextColor(StockUtils.descTextColor);
		descriptionView.setPadding(10, 6, 10, 7);
		if (listener != null)
		{
			itemView.setOnClickListener(listener);
		}
		return itemView;
	}

	/**
	 * 创建列表项之间的分隔线
	 */
	private TextView createDivider()
	{
		TextView divider = new TextView(getContext());
		// Width -1 is MATCH_PARENT; the height is the d1 dimension in pixels, truncated to int.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) getResources().getDimension(R.dimen.d1));
		params.setMargins(10, 0, 10, 0);
		divider.setLayoutParams(params);
		divider.setBackgroundResource(R.drawable.item_bottomline_v);
		return divider;
	}

	@Override
	public final void initViews()
	{
		super.initViews();

		if (inflater == null)
		{
			inflater = LayoutInflater.from(CStock.currentInstance);
		}

		// Either title view may be absent from the layout, so each is styled only when found.
		xtTitleView = (TextView) findViewById(R.id.textview_xt);
		ydTitleView = (TextView) findViewById(R.id.textview_yd);
		// 构建标题
		if (xtTitleView != null)
		{
			xtTitleView.setText("形态选股");
			xtTitleView.setTextColor(StockUtils.blackColor);
			xtTitleView.setTextSize(StockUtils.defaultTextSize + 1);
			xtTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (ydTitleView != null)
		{
			ydTitleView.setText("异动选股");
			ydTitleView.setTextColor(StockUtils.blackColor);
			ydTitleView.setTextSize(StockUtils.defaultTextSize + 1);
			ydTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		}
			// Built only while the field is null, so later initViews calls keep the existing rows,
			// and removeAllViews drops any children the layout already placed there. With five
			// titles the area ends with ten children, since a divider follows every row including
			// the last.
			if (xtListArea == null)
			{
				xtListArea = (LinearLayout) findViewById(R.id.xt_list_area);
				if (xtListArea != null)
				{
					xtListArea.removeAllViews();

					xtListArea.setBackgroundColor(getResources().getColor(R.color.item_xtxg_bg));
					if (titles.length == hintTexts.length)
					{
						for (int i = 0; i < titles.length; i++)
						{
							String strTitle = titles[i];
							// The index i lets a click be traced back to the same position in
							// titles and hintTexts.
							View.OnClickListener cl = new XtItemClickListener(this, i, strTitle);
							if (xtListArea != null)
							{
								xtListArea.addView(createItemView(strTitle, hintTexts[i], cl));
								xtListArea.addView(createDivider());
							}
						}
					}
				}
			}

			if (ydListArea == null)
			{
				ydListArea = (LinearLayout) findViewById(R.id.yd_list_area);
				if (ydListArea != null)
				{
					ydListArea.removeAllViews();
					ydListArea.setBackgroundColor(getResources().getColor(R.color.item_xtxg_bg));

					// One column-key set per lower-list row, in listTitles order; rows 2 and 4
					// read Value where the others read Change. Every listener receives the whole
					// vector along with its own index.
					Vector<String[]> parsedTexts = new Vector<String[]>();
					parsedTexts.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
					parsedTexts.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
					parsedTexts.add(new String[]{"SecuName", "SecuCode", "p", "Value"});
					parsedTexts.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
					parsedTexts.add(new String[]{"SecuName", "SecuCode", "p", "Value"});

					if (listTitles.length == reasonTexts.length)
					{
						for (int i = 0; i < listTitles.length; i++)
						{
							String strTitle = listTitles[i];
							View.OnClickListener cl = new YdItemClickListener(this, i, parsedTexts, strTitle);

							if (ydListArea != null)
							{
								ydListArea.addView(createItemView(strTitle, reasonTexts[i], cl));
								ydListArea.addView(createDivider());
							}
						}
					}
				}
			}
	}

	/**
	 * A non-null value marks the area as built and stops initViews from rebuilding it.
	 */
	protected LinearLayout xtListArea = null;
	protected LinearLayout ydListArea = null;
}
