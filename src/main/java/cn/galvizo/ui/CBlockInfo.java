/*
 * Builds the info page from the info types held in the shared data cache. loadItems copies the
 * cache's listType entries into infoItems when the page is constructed, and buildViews later turns
 * each entry into a subtitle tab and a matching page in the flipper. Item types 0 to 4 choose a
 * web page, image info, own-stock news, weibo or ranking page, and any other type gets neither a
 * tab nor a page. refreshData passes a refresh down to every flipper child that is a CBlock. The
 * title shows the current stock's name and code when a stock is set.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.InfoItem;
import cn.galvizo.ui.system.CBlockSystemGroup;
import cn.galvizo.ui.system.CBlockSystemOthers;

import com.galvizo.ui.SWWebViewPage;
import com.galvizo.ui.SwCBlockSystemGroup;
import com.zygj.stock.R;

import java.util.Map;
import java.util.Vector;

/**
 * 资讯页面
 */
public class CBlockInfo extends CBlockEFlipper
{
	/**
	 * Number of subtitle tabs visible at once, passed to setVisibleCount in buildViews; being
	 * static, it is shared by every instance.
	 */
	protected static int subtitleCount = 6;
	
	/**
	 * Set by buildViews and null until then, so refreshData reaches no children before the views
	 * are built.
	 */
	protected ViewFlipper infoFlipper = null;
	/**
	 * InfoItem entries in cache order, filled during construction and read by both loops in
	 * buildViews.
	 */
	protected Vector infoItems = new Vector();
	/**
	 * 构造函数
	 * @param context
	 */
	public CBlockInfo(Context context) {
		super(context);
		title = "资讯";
		// Items must be loaded here because buildViews only turns existing entries into tabs and
		// pages.
		loadItems();
	}

	/**
	 * xml布局导入是构造函数
	 * @param context
	 * @param attrs
	 */
	public CBlockInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = "资讯";
		loadItems();
	}

	/**
	 * Appends each element of the cache's "listType" vector without clearing first. With no cache,
	 * no types map or an empty list, infoItems stays empty and the page builds no tabs.
	 */
	private void loadItems()
	{
		if(infoItems == null)return;
		if(StockUtils.dataCache != null)
		{
			Map map = StockUtils.dataCache.getTypes();
			if(map != null)
			{
				Vector listItems = (Vector) map.get("listType");
				if(listItems != null && listItems.size() > 0)
				{
					int howMany = listItems.size();
					for(int i=0; i<howMany; i++)
					{
						infoItems.addElement(listItems.elementAt(i));
					}
				}
			}
		}
	}
	
	@Override
	public final void refreshTitle() {
		// Without a current stock state the title is left unchanged.
		if(dataState == null)return;
		boolean flag = false;
		// The numeric code is turned into display text by PriceText with format -2; a custom code
		// replaces that text.
		PriceText bqp = new PriceText(paint);
		bqp.mode = 0;
		bqp.goodsId = dataState.code;
		bqp.decimals = dataState.decimals;
		bqp.format = -2;
		bqp.value = dataState.code;
		String name = bqp.getText();
		if (dataState.hasCustomCode()) {
			name = dataState.goodsCode;
		}
		if ((dataState.name != null && dataState.name.length() > 0)
				|| (dataState.goodsCode != null && dataState.goodsCode.length() > 0)) {
			flag = true;
		}
		// The stock title is used only when name is non-null, code is positive and name or
		// goodsCode is non-empty. For example, name "X" with a positive code gives "X-" followed
		// by the code text, while code 0 falls back to the plain title.
		if (dataState.name == null || dataState.code <= 0 || !flag) {
			setTitleText(title);
		} else {
			setTitleText(dataState.name + "-" + name);
		}
	}

	@Override
	public final boolean copyFrom(CBlock fromBlock)
	{
		boolean bRet = false;
		// Refuses other block types or a failed base copy; on success only the title is reset.
		if ((!(fromBlock instanceof CBlockInfo)) || (!super.copyFrom(fromBlock)))
			return bRet;
		title = "资讯";
		bRet = true;
		return bRet;
	}

	/**
	 * 刷新所有子页面
	 */
	@Override
	public final void refreshData()
	{
		// The base refresh runs first, then each flipper child that is a CBlock refreshes;
		// children that are not CBlock are skipped.
		super.refreshData();

		if(infoFlipper != null)
		{
			int count = infoFlipper.getChildCount();
			for(int i=0; i<count; i++)
			{
				View v = infoFlipper.getChildAt(i);
				if(v instanceof CBlock)
				{
					CBlock cv = (CBlock) v;
					cv.refreshData();
				}
			}
		}
	}

	@Override
	public final void showMenuPopupAlt()
	{
		// The info page shows the common menu popup.
		showMenuPopup();
	}

	/** The stock page's title rule (CBlockGoods) would name the absent stock "000000-000000": the
	 *  info page keeps its own. */
	@Override
	public final void onRefresh()
	{
		refreshTitle();
	}

	//刷新数据
	@Override
	public final void refresh()
	{
		super.refresh();
		// The title is recomputed after the base refresh.
		refreshTitle();
	}

	@Override
	protected final void buildViews()
	{
		// The subtitle bar is looked up once and cached. Each build clears and refills it, so
		// repeated builds do not duplicate tabs.
		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) findView(R.id.e_infobtnsubtitle);
		if (subTitleBar != null)
		{
			subTitleBar.clearItems();
			subTitleBar.setVisibleCount(subtitleCount);
			
			int howMany = infoItems == null ? 0 : infoItems.size();
			for(int c=0; c<howMany; c++)
			{
				InfoItem info = (InfoItem) infoItems.elementAt(c);
				// Only types 0 to 4 get a tab, the same types that get a page below.
				if(info.getType() < 0 || info.getType() > 4)continue;
				String s = info.getName();
				int nSize = (int) StockUtils.defaultTextSize;
				int nNormalColor = StockUtils.whiteColor;
				TextView textView =  createTextView(s, 1, 7, 1, 7, R.attr.subtitle_style_oneCBlockPager_field);
				// The listener receives c, the item's position in infoItems, not the tab's
				// position among the tabs actually added.
				textView.setOnClickListener(new InfoWeiboClickListener(this, info, c));
				subTitleBar.addItem(textView);
			}
			
			subTitleBar.layoutItems();
			infoFlipper = (ViewFlipper) findViewById(R.id.e_flipper);
			if(infoFlipper != null)
			{
				// Old pages are removed first so that a rebuild replaces pages instead of
				// appending to them.
				infoFlipper.removeAllViews();
				howMany = infoItems == null ? 0 : infoItems.size();
				for(int c=0; c<howMany; c++)
				{
					InfoItem info = (InfoItem) infoItems.elementAt(c);
					if(info == null)continue;
					if(info.getType() == 1)//图片资讯
					{
						CBlockImageInfo blockInfo = new CBlockImageInfo(this.getContext());
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						blockInfo.canGoBack = false;
						blockInfo.stopped = false;
						blockInfo.setOrientation(VERTICAL);
						blockInfo.setBackgroundColor(StockUtils.whiteColor);
						blockInfo.setLayoutParams(lParam);
						blockInfo.setInfoItem(info);
						infoFlipper.addView(blockInfo);
					}
					else if(info.getType() == 2)//自选新闻
					{
						CBlockInfoTitleZXG blockInfoTitleZXG = new CBlockInfoTitleZXG(this.getContext());
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						blockInfoTitleZXG.setOrientation(VERTICAL);
						blockInfoTitleZXG.canGoBack = false;
						blockInfoTitleZXG.stopped = false;
						blockInfoTitleZXG.setBackgroundColor(StockUtils.whiteColor);
						blockInfoTitleZXG.setLayoutParams(lParam);
						blockInfoTitleZXG.bindInfoItem(info);
						infoFlipper.addView(blockInfoTitleZXG);
					}
					else if(info.getType() == 3)//微博
					{
						CTencentBlockWeibo weiboInfo = new CTencentBlockWeibo(this.getContext());
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						weiboInfo.setOrientation(VERTICAL);
						weiboInfo.setLayoutParams(lParam);
						weiboInfo.setBackgroundColor(StockUtils.whiteColor);
						infoFlipper.addView(weiboInfo);
					}
					else if(info.getType() == 4)//牛人榜
					{
						// The ranking page is inflated from a layout rather than constructed,
						// given the item's URL, and switched with onPageSwitched(false) only after
						// it has been added to the flipper.
						LayoutInflater lInflater = getStock().getLayoutInflater();
						CBlockNbs nbsInfo = (CBlockNbs) lInflater.inflate(R.layout.cstock_nbsweb, null);
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						nbsInfo.setOrientation(VERTICAL);
						nbsInfo.setLayoutParams(lParam);
						nbsInfo.setBackgroundColor(StockUtils.whiteColor);
						nbsInfo.setUrl(info.getUrl());
						infoFlipper.addView(nbsInfo);
						nbsInfo.onPageSwitched(false);
					}
					else if(info.getType() == 0)//网页
					{
						// Type 0 follows the same order as type 4: inflate, set the URL, add the
						// page, then call onPageSwitched(false).
						String url = info.getUrl();
						LayoutInflater lInflater = getStock().getLayoutInflater();
						SWWebViewPage webViewPage = (SWWebViewPage)lInflater.inflate(R.layout.sywg_webview_page, null);
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						webViewPage.setOrientation(VERTICAL);
						webViewPage.setLayoutParams(lParam);
						webViewPage.setBackgroundColor(StockUtils.whiteColor);
						webViewPage.setUrl(url);
						infoFlipper.addView(webViewPage);
						webViewPage.onPageSwitched(false);
					}
				}
			}
		}
	}

	@Override
	protected final void onPrepare()
	{

	}

	@Override
	protected final void onAttachPages()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When the parent is CBlockSystemOthers, a system group is inflated, shown on
		// CBlockSystemGroup.currentPage and made the parent, and goBackIfLoggedIn consumes the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			if(parentBlock instanceof CBlockSystemOthers)
			{
				SwCBlockSystemGroup systemGroup = (SwCBlockSystemGroup) this
						.inflateLayout(com.zygj.stock.R.layout.sw_cstock_system_group);
				systemGroup.showTab(CBlockSystemGroup.currentPage);
				this.parentBlock = systemGroup;
				if(parentBlock instanceof SwCBlockSystemGroup)
				{
					MainController.instance.goBackIfLoggedIn();
					return true;
				}
			}
			
			// Otherwise the current child gets the back key first, and the base class handles it
			// only if the child does not.
			if(getCurrentChild() != null)
			{
				if(getCurrentChild().onKeyDown(keyCode, event))return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
