/*
 * Shows one stock or sector in a ViewPager: with the menu bar in mode 1 it inflates four portrait
 * pages (time-share, K-line, info, research), and in any other mode a single landscape page.
 * onPageSwitched builds the pages, adapter, indicator and quote block on first use, then calls
 * showPage to return to the stored page. showPage stops the old page, hides chart cursors and
 * keeps the menu bar index in step. New data from onDataLoaded or setDataType goes to the direct
 * child blocks, to every page and to the shared quote block. Touch, key, network and lifecycle
 * calls go to the page currently shown, and buildMenuItems rebuilds the "more" popup from the item
 * type and the current page.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.MainController;
import cn.galvizo.NetworkConfig;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;

import com.galvizo.ui.SWAlert;
import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 支持ViewPager的面板

public class CBlockPager extends CBlockGoods {
	// 竖屏四页：分时、K线、信息、研究
	// 横屏一页
	protected static final int[] pageLayouts = { R.layout.cstock_goods_group_piccursets, R.layout.cstock_goods_group_pichis, R.layout.cstock_goods_group_info, R.layout.cstock_goods_group_analyse };
	protected static final int[] landLayouts = { R.layout.cstock_goods_group_land };
	/**
	 * Page views in pager order, so index i is pager item i; currentView and the page loops read
	 * it by that index. onPageSwitched fills it while it is empty, and in mode 1 it first clears a
	 * list that holds only the single landscape page.
	 */
	List pages = new ArrayList();
	private ListPagerAdapter pagerAdapter;
	/**
	 * Index last passed to showPage, -1 until the first call; showPage stops the page at this
	 * index before it switches.
	 */
	protected int currentPage = -1;
	private LayoutInflater inflater;
	FrameLayout popupContainer;
	private View lastView;
	/**
	 * Popup that holds lenovoBlock. showLenovo creates it once, sized from the display; the back
	 * key dismisses it and sets it to null, so the next showLenovo creates it again.
	 */
	protected PopupWindow lenovoPopup;
	protected ViewPager pager;
	// 顶部全局行情
	protected CBlockQuote quoteBlock;
	protected CBlockLenovo lenovoBlock;
	/**
	 * Indicator-parameter dialog. When copyFrom takes over another pager whose dialog is showing,
	 * it builds a new one here with the same parameter type.
	 */
	protected AlertDialog settingsDialog;
	protected CBlockSetParam setParamBlock;

	public CBlockPager(Context context) {
		super(context);
	}

	public CBlockPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Picks a chart that should take a touch event directly instead of the pager. This happens
	 * only for ACTION_MOVE, and only while that chart shows its cursor, so a drag moves the cursor
	 * rather than swiping pages. The current page is checked as the K-line chart, as the
	 * time-share group (its shown child a cursor set or a chart) and as the landscape group; a
	 * later match overrides an earlier one. Any other action returns null.
	 */
	private CBlock findTouchBlock(MotionEvent ev) {
		CBlock block = null;
		View current = null;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			current = currentView();
			if (current instanceof CBlockPicHis) {
				CBlockPicHis his = (CBlockPicHis) current;
				if (his.cursorVisible)
					block = his;
			}

			// 分时组的触屏响应
			if (current instanceof CBlockPiccurGroup) {
				CBlockPiccurGroup group = (CBlockPiccurGroup) current;
				CBlock sub = (CBlock) group.getCurrentChild();
				if (sub instanceof CBlockCurSets) {
					CBlockPicCur cur = (CBlockPicCur) sub.findView(R.id.c_flipperpiccur);
					// Group charts also need selectedIndex > 0; a cursor at index 0 leaves block
					// null, so the event goes on to the pager.
					if (cur != null && cur.cursorVisible && cur.selectedIndex > 0) {
						block = cur;
					}
				} else if (sub instanceof CBlockPicCur) {
					CBlockPicCur cur = (CBlockPicCur) sub;
					if (cur != null && cur.cursorVisible && cur.selectedIndex > 0) {
						block = cur;
					}
				}
			}

			// 横屏分时、K线的触屏响应
			if (current instanceof CBlockPagerLand) {
				CBlockPagerLand group = (CBlockPagerLand) current;
				CBlock sub = (CBlock) group.getCurrentChild();
				if (sub instanceof CBlockPicCur) {
					CBlockPicCur cur = (CBlockPicCur) sub;
					if (cur != null && cur.cursorVisible && cur.selectedIndex > 0) {
						block = cur;
					}
				} else if (sub instanceof CBlockPicHis) {
					CBlockPicHis his = (CBlockPicHis) sub;
					if (his != null && his.cursorVisible && his.selectedIndex > 0) {
						block = his;
					}
				}
			}
			break;
		}

		return block;
	}

	/**
	 * Adds the sector-detail entry only for a sector. loadStockName first fills marketType and
	 * marketName, which showBlockDetail later hands to the grid.
	 */
	private void addBlockDetailItem(ArrayList list) {
		if (dataState.isBlock()) {
			HashMap item = new HashMap();
			loadStockName();
			item.put("item_name", "板块细节");
			item.put("item_id", R.drawable.block_detail);
			item.put("item_listener", new BlockDetailListener(this));
			list.add(item);
		}
	}

	/**
	 * Counterpart of addBlockDetailItem: sector association is offered only when the item is not a
	 * sector.
	 */
	private void addBlockRelateItem(ArrayList list) {
		if (!dataState.isBlock()) {
			HashMap item = new HashMap();
			item.put("item_name", "板块联想");
			item.put("item_id", R.drawable.bknx);
			item.put("item_listener", new BlockRelatedListener(this));
			list.add(item);
		}
	}

	private void addFastTradeItems(ArrayList list) {
		// Quick buy and quick sell are added together or not at all. Both need trading enabled and
		// an item that is not a sector, an index, a fund or suspended, and that does not have
		// decimals equal to 4.
		if (NetworkConfig.enabled && !dataState.isBlock() && !DataHeader.isIndex(dataState.code) && !dataState.isFund() && dataState.decimals != 4 && !dataState.isSuspended()) {
			BuyClickListener2 buyListener = new BuyClickListener2(this);
			HashMap item = new HashMap();
			item.put("item_name", "快速买入");
			item.put("item_id", R.drawable.fastbuy);
			item.put("item_listener", buyListener);
			list.add(item);

			SellClickListener sellListener = new SellClickListener(this);
			item = new HashMap();
			item.put("item_name", "快速卖出");
			item.put("item_id", R.drawable.fastsell);
			item.put("item_listener", sellListener);
			list.add(item);
		}
	}

	private void addSettingItem(ArrayList list) {
		int currentMode = currentPage % 1000;
		currentMode += 1;
		// currentPage is reduced modulo 1000 and shifted to 1-based, so 0, 4, 1000 and 1004
		// all give a match (1 or 5). The item also shows whenever the pager sits on page 1.
		if (currentMode == 1 || currentMode == 5 || pager.getCurrentItem() == 1) {
			HashMap subItem = new HashMap();
			subItem.put("item_name", "设置指标");
			subItem.put("item_id", R.drawable.setting);
			subItem.put("item_listener", new ChartModeClick(this));
			list.add(subItem);
		}
	}

	// 设置K线页的显示模式
	static void setPicHisMode(CBlockPager pager, int mode) {
		// Looks up the K-line chart among the attached views first. If that fails, it uses page 1
		// when that page is itself the chart, so this path needs at least two pages.
		CBlockPicHis his = (CBlockPicHis) pager.findView(R.id.c_blockpichis);
		if (his == null && pager.pages.get(1) instanceof CBlockPicHis) {
			his = (CBlockPicHis) pager.pages.get(1);
		}
		if (his != null) {
			his.mode = mode;
		}
	}

	static void refreshCurrentPage(CBlockPager pager) {
		// Reloads the shown page only if it is a CBlockGoods; any other page is left as it is.
		View view = pager.currentView();
		if (view instanceof CBlockGoods) {
			((CBlockGoods) view).onReload();
		}
	}

	static void showGoodAlert(CBlockPager pager) {
		// The alert panel is inflated inside the frame layout, gets this pager as its parent block
		// and the current code and name, and is then shown as the main content.
		SWAlert alert = (SWAlert) createView(R.layout.cstock_frame, R.layout.sywg_good_alert);
		if (alert != null) {
			alert.parentBlock = pager;
			alert.onDataLoaded(new DataHeader(pager.dataState.code, pager.dataState.name));
			MainController.instance.showContent(alert);
		}
	}

	static void showBlockDetail(CBlockPager pager) {
		CBlockGrid grid = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
		int defaultMode = CBlockGrid.MODE_MARKET;
		// The grid takes its mode from the parent when the pager was opened from a grid, and the
		// market mode otherwise. marketType and marketName come from loadStockName.
		int mode = pager.parentBlock instanceof CBlockGrid ? ((CBlockGrid) pager.parentBlock).mode : defaultMode;
		grid.openGroup(pager.parentBlock, "板块细节", pager.marketType, pager.marketName, (short) 42, mode);
		MainController.instance.showContent(grid);
	}

	// 以弹出窗显示板块联想
	static void showLenovo(CBlockPager pager) {
		// The association block is kept across calls; on later calls reset runs before it is
		// loaded again.
		if (pager.lenovoBlock == null) {
			pager.lenovoBlock = new CBlockLenovo(pager.getContext());
		} else {
			pager.lenovoBlock.reset();
		}
		CBlockLenovo lenovo = pager.lenovoBlock;
		if (lenovo != null) {
			lenovo.setBackgroundColor(StockUtils.greenColor);
			// Popup and container are made once. Integer division comes first, so the size is
			// width/10*9 by height/10*7; a 1080x1920 display gives 108*9=972 by 192*7=1344.
			if (pager.lenovoPopup == null) {
				pager.popupContainer = new FrameLayout(pager.getContext());
				pager.popupContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				Display display = ((Activity) pager.getContext()).getWindowManager().getDefaultDisplay();
				int width = display.getWidth() / 10 * 9;
				int height = display.getHeight() / 10 * 7;
				pager.lenovoPopup = new PopupWindow(pager.popupContainer, width, height);
				pager.lenovoPopup.setOutsideTouchable(true);
				pager.lenovoPopup.setBackgroundDrawable(pager.getResources().getDrawable(R.drawable.shape8));
			}
			// Works as a toggle. A hidden popup is refilled and shown centred (17 is
			// Gravity.CENTER); a visible one is dismissed.
			if (!pager.lenovoPopup.isShowing()) {
				pager.popupContainer.removeAllViews();
				if (lenovo != null) {
					// The block is detached from any earlier parent before addView, because
					// Android throws when a view that already has a parent is added again.
					ViewGroup parent = (ViewGroup) lenovo.getParent();
					if (parent != null) {
						parent.removeView(lenovo);
					}
				}
				pager.popupContainer.addView(lenovo);
				pager.lenovoPopup.setContentView(pager.popupContainer);
				pager.lenovoPopup.showAtLocation(pager, 17, 0, 0);
			} else {
				pager.lenovoPopup.dismiss();
			}
		}
		// These steps run on both branches of the toggle, so dismissing the popup still reloads
		// the block and starts its network request.
		pager.lenovoBlock.setPopupWindow(pager.lenovoPopup);
		pager.lenovoBlock.onDataLoaded(new DataHeader(pager.dataState.code, pager.dataState.name));
		pager.lenovoBlock.inPopup = true;
		pager.lenovoBlock.requestLayout();
		pager.lenovoBlock.initViews();
		pager.lenovoBlock.startNetwork();
	}

	/**
	 * onPageSwitched calls this after super.initViews and again at its end, so the title listener
	 * is set again once the views are rebuilt.
	 */
	private void bindTitleClick() {
		ViewGroup group = (ViewGroup) findView(R.id.title_textcontent);
		if (group != null) {
			group.setOnClickListener(new TitleClickListener(this));
		}
	}

	@Override
	protected final boolean needsMenuBar() {
		// Java groups the && chain before ||, so on a test server this is always true. Otherwise
		// it needs a controller that is not on the welcome block, no bound bar and a non-zero
		// code.
		return MainController.instance != null && !(MainController.instance.currentBlock instanceof CBlockWelcome) && menuBar == null && dataState != null
				&& dataState.code != 0 || StockUtils.isTestServer;
	}

	@Override
	public final void onStart() {

		// Starts only the time-share chart inside the shown page; the other pages and the quote
		// block are not started here.
		if (pages != null && pager != null) {
			View current = (View) pages.get(pager.getCurrentItem());
			if (current != null) {
				CBlockPicCur piccur = (CBlockPicCur) current.findViewById(R.id.c_flipperpiccur);
				if (piccur != null) {
					piccur.onStart();
				}
			}

		}
	}

	@Override
	public final boolean initMenuBar() {
		// Each tab is added only while its field is null. Whenever a bar exists, bindMenuItems has
		// just nulled all of them, so every tab is added again in the order home, time-share,
		// K-line, info, research, more. Orientation 1 picks the portrait icons, and any other
		// value the ...17 set.
		if (menuBar == null) {
			bindMenuBar();
		}
		// The bar is the frame's: the tabs of the page shown before go with it.
		if (menuBar != null) {
			bindMenuItems();
		}

		if (homeTab == null) {
			homeTab = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_home : R.drawable.menubar_home17, "首页");
			homeTab.setOnClickListener(new HomeClickListener(this));

		}

		if (viewButton == null) {
			viewButton = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_xfxby : R.drawable.menubar_xfxby17, "分时");
			viewButton.setOnClickListener(new TimeClickListener(this));
		}
		// Here the time-share tab's selection follows isTrendMode, not the pager position;
		// startNetwork selects tabs by page index.
		if (isTrendMode(true)) {
			viewButton.setSelected(true);
		}

		if (klineButton == null) {
			// The label, 操盘线 or k线, is chosen from checkDataReadyAlt only when the button is
			// created.
			String name = checkDataReadyAlt() ? "操盘线" : "k线";
			klineButton = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_xzjby : R.drawable.menubar_xzjby17, name);
			// 防止空指针,有时klineButton为null
			if (klineButton != null)
				klineButton.setOnClickListener(new KlineClickListener(this));
		}
		if (isOptionChecked(0, StockUtils.recvLevel)) {
			klineButton.setSelected(true);
		}

		if (newsTab == null) {
			newsTab = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_xxinxi : R.drawable.menubar_xxinxi17, "信息");
			newsTab.setOnClickListener(new InfoClickListener(this));
		}

		if (noteButton == null) {
			noteButton = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_analyse : R.drawable.menubar_analyse17, "研究");
			noteButton.setOnClickListener(new AnalyseClickListener(this));
		}

		if (moreButton == null) {
			moreButton = addMenuItem(CStock.currentInstance.getOrientation() == 1 ? R.drawable.menubar_more : R.drawable.menubar_more17, "更多");
			if (moreButton != null)
				moreButton.setOnClickListener(new MoreClickListener(this));
		}
		return true;
	}

	@Override
	public final void startNetwork() {
		// Starts the base block, then only the page that is shown.
		super.startNetwork();
		View view = (View) pages.get(pager.getCurrentItem());
		if (view instanceof CBlock)
			((CBlock) view).startNetwork();

		if (quoteBlock != null) {
			// The quote block is reloaded when it has no state, its code differs, its stop flag is
			// set or it is not stopped. It requests data only on pages 0 and 1, the two chart
			// pages.
			if (quoteBlock.dataState == null || (dataState.code != quoteBlock.dataState.code || quoteBlock.stopFlag || !quoteBlock.stopped)) {
				quoteBlock.stopped = false;
				quoteBlock.onDataLoaded(new DataHeader(dataState.code, dataState.name));
				if (pager.getCurrentItem() < 2) {
					quoteBlock.requestData();
				}
			}
		}

		// Highlights the tab for the page: 0 time-share, 1 K-line, 2 info, 3 research. The
		// landscape layout has only item 0.
		switch (pager.getCurrentItem()) {
		case 0:
			if (viewButton != null)
				menuBar.selectMenuItem(viewButton);
			break;
		case 1:
			if (klineButton != null)
				menuBar.selectMenuItem(klineButton);
			break;
		case 2:
			if (newsTab != null)
				menuBar.selectMenuItem(newsTab);
			break;
		case 3:
			if (noteButton != null)
				menuBar.selectMenuItem(noteButton);
			break;
		}
	}

	/**
	 * The old page is stopped and all three chart cursors hidden before the switch, so a page that
	 * comes back later shows no stale cursor. The switch scrolls smoothly, and currentPage changes
	 * only after startNetwork. The menu index is 1-based, so page 2 gives index 3.
	 */
	public final void showPage(int currentItem, boolean request) {
		View page = null;
		// The range check keeps the initial -1, or an index past the end, from being read from
		// pages.
		if (currentPage >= 0 && currentPage < pages.size())
			page = (View) pages.get(currentPage);
		if (page instanceof CBlock)
			((CBlock) page).onStop();

		CBlockPicCur block = (CBlockPicCur) findView(R.id.c_flipperpiccurmoney);
		if (block != null)
			block.cursorVisible = false;
		// The time-share chart is found through findInPages, while the other two charts use
		// findView.
		CBlockPicCur cur = (CBlockPicCur) findInPages(R.id.c_flipperpiccur);
		if (cur != null)
			cur.cursorVisible = false;
		CBlockPicHis picHis = (CBlockPicHis) findView(R.id.c_blockpichis);
		if (picHis != null) {
			picHis.cursorVisible = false;
		}
		onRefresh();
		pager.setCurrentItem(currentItem, true);

		if (request) {
			startNetwork();
		}
		currentPage = currentItem;
		if (menuBar != null)
			menuBar.setMenuIndex(currentItem + 1);
		// Page 0 takes its price line from quoteBlock.dataState, so quoteBlock must already exist;
		// onPageSwitched creates it when it builds the pages.
		if (currentItem == 0) {
			updatePriceInfo(quoteBlock.dataState);
		}
	}

	@Override
	public final boolean copyFrom(CBlock paramBlock) {
		boolean res = false;
		if (paramBlock instanceof CBlockPager && paramBlock != null) {
			if (paramBlock instanceof CBlockPager)
				fromMenu = ((CBlockPager) paramBlock).fromMenu;

			res = super.copyFrom(paramBlock);
			if (res) {
				// A single page that is the landscape group maps by its flipper's child index,
				// capped at 1 so that only the time-share or K-line page is picked; flipper index
				// 2 gives page 1.
				if (((CBlockPager) paramBlock).pages != null && ((CBlockPager) paramBlock).pages.size() == 1) {
					View view = (View) ((CBlockPager) paramBlock).pages.get(0);
					if (view instanceof CBlockPagerLand) {
						ViewFlipper blockFlipper = ((CBlockPagerLand) view).flipper;
						if (blockFlipper != null) {
							int paramPageIdx = blockFlipper.indexOfChild(blockFlipper.getCurrentView());
							if (paramPageIdx > 1)
								paramPageIdx = 1;
							showPage(paramPageIdx, false);
							// The state is copied into currentView after showPage has moved the
							// pager, so the page now shown receives the old chart's state.
							if (blockFlipper.getCurrentView() instanceof CBlock)
								((CBlock) currentView()).copyFrom((CBlock) blockFlipper.getCurrentView());
						}
					}
				} else {
					// A multi-page source maps one to one: the same pager item is shown and its
					// page state is copied.
					showPage(((CBlockPager) paramBlock).pager.getCurrentItem(), false);
					if (((CBlockPager) paramBlock).currentView() instanceof CBlock) {
						((CBlock) currentView()).copyFrom((CBlock) ((CBlockPager) paramBlock).currentView());
					}
				}

				// The source dialog is dismissed and its fields cleared, and a new dialog with the
				// same parameter type is built and shown on this pager.
				if (((CBlockPager) paramBlock).settingsDialog != null && ((CBlockPager) paramBlock).settingsDialog.isShowing()) {
					int type = ((CBlockPager) paramBlock).setParamBlock.getParamType();
					((CBlockPager) paramBlock).settingsDialog.dismiss();
					((CBlockPager) paramBlock).settingsDialog = null;
					((CBlockPager) paramBlock).setParamBlock = null;
					setParamBlock = new CBlockSetParam(getContext());
					setParamBlock.setBackgroundColor(StockUtils.greenColor);
					settingsDialog = new AlertDialog.Builder(CStock.currentInstance).setTitle("设置指标参数　　").setView(setParamBlock).create();
					if (setParamBlock != null)
						setParamBlock.bindDialog((short) type, settingsDialog);
					settingsDialog.setCancelable(true);
					settingsDialog.show();
				}

				// Scroll text is visible only in portrait (orientation 1).
				if (CStock.currentInstance != null && CStock.currentInstance.getOrientation() == 1) {
					if (scrollText != null)
						scrollText.setVisibility(View.VISIBLE);
				} else {
					if (scrollText != null)
						scrollText.setVisibility(View.GONE);
				}
			}
		}
		return res;
	}

	@Override
	public final void onResumeState() {
		// In menu bar mode 2 the second title bar is rebuilt and the view refreshed in place of
		// the base resume.
		if (getMenuBar().getMode() == 2) {
			initTitleBar2();
			onRefresh();
		} else
			super.onResumeState();
	}

	@Override
	public final void onPause() {
		// Pauses only the shown page and the quote block, while onStop stops every page.
		View view = currentView();
		if (view instanceof CBlock) {
			((CBlock) view).onPause();
		}

		if (quoteBlock != null)
			quoteBlock.onPause();
	}

	@Override
	public final void onReload() {
		// Cached K-line data is cleared before onDataLoaded pushes the same state down again, so
		// the chart holds no old bars.
		super.onReload();

		CBlockPicHis block = (CBlockPicHis) findView(R.id.c_blockpichis);
		if (block != null) {
			block.clearData();
		}

		onDataLoaded(dataState);
	}

	@Override
	public final void onStop() {
		// Every page is stopped, not only the one shown, and then the quote block.
		super.onStop();
		if (pages != null) {
			int i = 0;
			for (int count = pages.size(); i < count; i++) {
				View view = (View) pages.get(i);
				if (view instanceof CBlock)
					((CBlock) view).onStop();
			}
		}

		if (quoteBlock != null)
			quoteBlock.onStop();
	}

	/** The frame's menu bar, also before initMenuBar binds it; its mode 1 is the four-page layout. */
	public final CMenuBar getMenuBar() {
		return menuBar != null ? menuBar : (CMenuBar) findView(R.id.c_menubar);
	}

	/** initMenuBar drops the bar's items and the pager's tabs with them, so they are all added again. */
	private void bindMenuItems() {
		homeTab = null;
		viewButton = null;
		klineButton = null;
		newsTab = null;
		noteButton = null;
		moreButton = null;
		menuBar.clearItems();
	}

	/** Closes the sector popup and the indicator settings dialog when they are open. */
	final void dismissPanels() {
		if (lenovoPopup != null && lenovoPopup.isShowing())
			lenovoPopup.dismiss();
		if (settingsDialog != null && settingsDialog.isShowing())
			settingsDialog.dismiss();
	}

	// 模拟tab选中
	public final void selectPage(int tabPoint) {
		// Passes request=false, so switching tabs here starts no network request.
		showPage(tabPoint, false);
	}

	@Override
	public final void onDataLoaded(DataHeader header) {
		super.onDataLoaded(header);
		copyStateTo(this);
		int i = 0;
		for (int count = getChildCount(); i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof CBlock) {
				((CBlock) view).stopped = false;
				DataHeader dataHeader = new DataHeader(header.code, header.name);
				dataHeader.extraData = header.extraData;
				((CBlock) view).onDataLoaded(dataHeader);
			}

			if (view instanceof ViewPager) {
				int j = 0;
				for (int pageCount = pages.size(); j < pageCount; j++) {
					DataHeader dataHeader = new DataHeader(header.code, header.name);
					dataHeader.extraData = header.extraData;
					((CBlock) pages.get(j)).onDataLoaded(dataHeader);
				}
			}
			if (view instanceof CBlockGoods) {
				((CBlockGoods) view).copyStateTo((CBlockGoods) view);
			}
		}

		// 切换股票，同步刷新行情
		if (quoteBlock != null && quoteBlock.dataState != null && quoteBlock.dataState.code != header.code) {
			// Only a change of code reloads the quote block, so reloading the same item leaves it
			// running.
			DataHeader dataHeader = new DataHeader(header.code, header.name);
			dataHeader.extraData = header.extraData;
			quoteBlock.onDataLoaded(dataHeader);
		}

		onRefresh();

		// The menu bar is built the first time data arrives and needsMenuBar agrees.
		if (menuBar == null && needsMenuBar()) {
			initMenuBar();
		}
	}

	@Override
	public final void onPageSwitched(boolean visible) {
		View current;
		if (visible) {
			if (getMenuBar().getMode() != 1) {
				TextView leftTitle = (TextView) findView(R.id.leftTitle);
				TextView rightTitle = (TextView) findView(R.id.rightTitle);

				// The arrows are hidden when the code is in none of the goods, index or symbol
				// lists, or when the right title is disabled. The null checks sit outside those
				// parentheses, so they apply to both cases.
				if ((StockUtils.indexOfItemById(StockUtils.goodsList, MainController.instance.currentBlock.dataState.code) < 0 && StockUtils.indexOfItemById(StockUtils.indexNameList, MainController.instance.currentBlock.dataState.code) < 0
						&& StockUtils.symbolMap.get(MainController.instance.currentBlock.dataState.code) == null || !isTitleRightEnabled())
						&& leftTitle != null && rightTitle != null) {
					leftTitle.setVisibility(View.INVISIBLE);
					rightTitle.setVisibility(View.INVISIBLE);
				}

				// 左右键
				if (pages.size() > 0) {
					current = (View) pages.get(0);
				} else {
					current = null;
				}
				if (current != null) {
					findView(R.id.titleGoodName);
					findView(R.id.titleGoodID);
					TextView leftTitleView = (TextView) current.findViewById(R.id.leftTitle);
					if (leftTitleView != null) {
						leftTitleView.setOnClickListener(new LeftTitleClickListener(this));
					}
					TextView rightTitleView = (TextView) current.findViewById(R.id.rightTitle);
					if (rightTitleView != null) {
						rightTitleView.setOnClickListener(new RightTitleClickListener(this));
					}
				}
			}

			super.initViews();

			bindTitleClick();
		}

		boolean reload = false;
		if (pages != null && pages.size() > 0) {
			// 宽窄模式互转
			if (getMenuBar().getMode() == 1) {
				if (pages.size() == 1)
					pages.clear();
				else
					reload = false;
			}

		}
		// Pages, adapter and indicator are built only while the list is empty. Mode 1 inflates the
		// four portrait layouts, and any other mode the single landscape layout.
		if (pages == null || pages.size() <= 0 || reload) {
			inflater = ((Activity) getContext()).getLayoutInflater();
			if (getMenuBar().getMode() == 1) {
				int i = 0;
				for (int count = pageLayouts.length; i < count; i++) {
					pages.add(inflater.inflate(pageLayouts[i], null));
				}
			} else {
				int i = 0;
				for (int count = landLayouts.length; i < count; i++) {
					pages.add(inflater.inflate(landLayouts[i], null));
				}
			}

			pagerAdapter = new ListPagerAdapter(pages);
			// The pager view is looked up only here, so pager stays null and currentView returns
			// null until the first build.
			pager = (ViewPager) findView(R.id.pager);
			pager.setAdapter(pagerAdapter);
			pager.requestLayout();
			CBlockPageIndicator indicator = (CBlockPageIndicator) findView(R.id.indicator);
			if (indicator != null) {
				indicator.setPager(pager);
				indicator.setListener(new IndicatorListener(this));
			}
			// reload marks a fresh build, so the groups, quote block and K-line setup below run
			// once per build.
			reload = true;
		}

		if (reload) {
			// Each group gets this pager as parentBlock before its load call.
			CBlockPiccurGroup tPiccurGroup = (CBlockPiccurGroup) findView(R.id.c_blockpiccurgroup);
			if (tPiccurGroup != null) {
				tPiccurGroup.parentBlock = this;
				tPiccurGroup.load();
			}
			// Each build makes a new quote block that replaces the earlier one, with
			// PicQuoteRefresher as its callback.
			quoteBlock = new CBlockQuote(getContext());
			quoteBlock.setCallback(new PicQuoteRefresher(this));
			CBlockInfoGroup infoGroup = (CBlockInfoGroup) findInPages(R.id.c_blockinfogroup);
			if (infoGroup != null) {
				infoGroup.parentBlock = this;
				infoGroup.load();
			}
			CBlockAnalyseGroup analyseGroup = (CBlockAnalyseGroup) findInPages(R.id.c_blockAnalysegroup);
			if (analyseGroup != null) {
				analyseGroup.parentBlock = this;
				analyseGroup.load();
			}

			// The K-line chart starts without auto focus and in mode 1; isDataReady decides only
			// whether it is bound to recvLevel or sendLevel.
			CBlockPicHis block2 = (CBlockPicHis) findView(R.id.c_blockpichis);
			if (block2 != null) {
				block2.autoFocus = false;
				if (isDataReady()) {
					block2.setBlockAndType(this, StockUtils.recvLevel);
					block2.mode = 1;
				} else {
					block2.setBlockAndType(this, StockUtils.sendLevel);
					block2.mode = 1;
				}

				block2.refreshData();
			}

			int i = 0;

			// Every newly built page starts in its hidden state.
			for (int count = pages.size(); i < count; i++) {
				current = (View) pages.get(i);
				if (current instanceof CBlock)
					((CBlock) current).onPageSwitched(false);
			}
		}

		// Any stored page other than 0 is shown again, the initial -1 included; ViewPager clamps
		// -1 to item 0.
		if (currentPage != 0) {
			showPage(currentPage, false);
			current = currentView();
			// 沿用上一视图的页索引
			if (current != null && lastView != null) {
				if (current instanceof CBlockEFlipper && lastView instanceof CBlockEFlipper) {
					((CBlockEFlipper) current).viewIndex = ((CBlockEFlipper) lastView).viewIndex;
				}
			}
		}

		onRefresh();
		if (menuBar != null)
			menuBar.setMenuIndex(pager.getCurrentItem() + 1);

		bindTitleClick();

		// Portrait shows scroll text, menu bar and title bar and lets the screen turn off. Other
		// orientations hide all three and keep the screen on.
		if (CStock.currentInstance != null && CStock.currentInstance.getOrientation() == 1) {
			if (scrollText != null)
				scrollText.setVisibility(View.VISIBLE);
			if (menuBar != null)
				menuBar.setVisibility(View.VISIBLE);
			if (titleBar != null)
				titleBar.setVisibility(View.VISIBLE);
			CStock.currentInstance.allowScreenOff();

		} else {

			if (scrollText != null)
				scrollText.setVisibility(View.GONE);
			if (menuBar != null)
				menuBar.setVisibility(View.GONE);
			if (titleBar != null)
				titleBar.setVisibility(View.GONE);
			if (CStock.currentInstance != null)
				CStock.currentInstance.keepScreenOn();
		}

		// The fixed size is applied last, after the page to show has been settled.
		updateFixedSize();
	}

	@Override
	public final void refresh() {
		// Only the K-line page reacts to refresh.
		View view = currentView();
		if (view instanceof CBlockPicHis)
			((CBlockPicHis) view).refresh();
	}

	@Override
	public final void releaseViews() {
		// A popup that is showing is dismissed and dropped; a hidden one is kept for reuse.
		if (lenovoPopup != null && lenovoPopup.isShowing()) {
			lenovoPopup.dismiss();
			lenovoPopup = null;
		}
		super.releaseViews();
	}

	@Override
	public final void stopSocket() {
		super.stopSocket();
	}

	@Override
	public final boolean isDataReady() {
		// Readiness comes from the shown page when that page is a CBlock; the base check is used
		// otherwise, and while pager is still null.
		View currentPage = currentView();
		if (currentPage != null && currentPage instanceof CBlock) {
			return ((CBlock) currentPage).isDataReady();
		}
		return super.isDataReady();
	}

	@Override
	public final void onResumeHook() {
		// Closes the base popup menu when the block resumes.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	final protected void buildMenuItems() {
		if (StockUtils.extendedMenu) {
			menuItems.clear();
			HashMap item = new HashMap();
			item.put("item_name", "优秀投顾");
			item.put("item_id", R.drawable.sywg_more_tgjy);
			item.put("item_listener", new TradeResetClick(this));
			menuItems.add(item);
			item = new HashMap();
			item.put("item_name", "营销活动");
			item.put("item_id", R.drawable.sywg_more_yxhd);
			item.put("item_listener", new ClearAndCloseClick(this));
			menuItems.add(item);
			HashMap subItem = new HashMap();
			//我的自选
			subItem.put("item_name", "我的自选");
			subItem.put("item_id", R.drawable.sywg_more_zixuan);
			subItem.put("item_listener", new StaticResetClick(this));
			menuItems.add(subItem);
			addBlockDetailItem(menuItems);
			addBlockRelateItem(menuItems);
			// canOpenPanel is true only in extended mode on the K-line page; the warning entry
			// also appears on the time-share group.
			boolean picHis = canOpenPanel();
			if (picHis || (StockUtils.extendedMenu ? currentView() instanceof CBlockPiccurGroup : false)) {
				subItem = new HashMap();
				subItem.put("item_name", "行情预警");
				subItem.put("item_id", R.drawable.sywg_more_yujing);
				subItem.put("item_listener", new WarningListener(this));
				menuItems.add(subItem);
			}

			addFastTradeItems(menuItems);

			if (picHis) {
				// The cast holds because picHis means the current page is a CBlockPicHis.
				CBlockPicHis currentPic = (CBlockPicHis) currentView();
				subItem = new HashMap();
				subItem.put("item_name", "区间统计");
				subItem.put("item_id", R.drawable.sywg_more_tongji);
				subItem.put("item_listener", new PeriodStatListener(this, currentPic));
				menuItems.add(subItem);

				subItem = new HashMap();
				// loadCfq is called before sortOrder is read below.
				if (CStock.currentInstance != null)
					CStock.currentInstance.loadCfq();
				// Traced through all the branches, the label is 除权 only when sortOrder and the
				// chart mode are both 0. sortOrder 0 with mode 1, or any non-zero sortOrder, gives
				// 复权.
				if (currentPic.pricePeriodType.getMode() == StockUtils.sortOrder) {
					if (StockUtils.sortOrder == 0) {
						subItem.put("item_name", "除权");
						subItem.put("item_id", R.drawable.chuquan);
					} else {
						subItem.put("item_name", "复权");
						subItem.put("item_id", R.drawable.fuquan);
					}
				} else if (StockUtils.sortOrder != 0) {
					subItem.put("item_name", "复权");
					subItem.put("item_id", R.drawable.fuquan);
				} else if (currentPic.pricePeriodType.getMode() == 0) {
					subItem.put("item_name", "除权");
					subItem.put("item_id", R.drawable.chuquan);
				} else {
					subItem.put("item_name", "复权");
					subItem.put("item_id", R.drawable.fuquan);
				}

				subItem.put("item_listener", new RightsListener(this, currentPic));
				menuItems.add(subItem);
			}

			if (picHis)
				addSettingItem(menuItems);

			subItem = new HashMap();
			subItem.put("item_name", "刷新");
			subItem.put("item_id", R.drawable.menu_refresh);
			subItem.put("item_listener", new RefreshDataClick(this));
			menuItems.add(subItem);

			subItem = new HashMap();
			subItem.put("item_name", "系统");
			subItem.put("item_id", R.drawable.sywg_more_shezhi);
			subItem.put("item_listener", new CBlockPopupSettingsClickListener(this));
			menuItems.add(subItem);
			if (popupGrid != null)
				popupGrid.setAdapter(new CBlockPopupMenuAdapter(this, getContext(), menuItems));
		} else {
			// In the basic set, the custom-style entry appears only on pages 0 and 1, the chart
			// pages.
			menuItems.clear();
			HashMap item = new HashMap();
			item.put("item_name", "掌厅");
			item.put("item_id", R.drawable.sywg_more_zhangting);
			item.put("item_listener", new WatchlistListener(this));
			menuItems.add(item);

			// 自选股
			item = new HashMap();
			item.put("item_name", "自选股");
			item.put("item_id", R.drawable.sywg_more_zixuan);
			item.put("item_listener", new StaticResetClick(this));
			menuItems.add(item);

			// 快速买入快速卖出
			addFastTradeItems(menuItems);

			// 板块细节
			addBlockDetailItem(menuItems);
			addBlockRelateItem(menuItems);
			addSettingItem(menuItems);

			// 扩展
			if (pager.getCurrentItem() == 0 || pager.getCurrentItem() == 1) {
				item = new HashMap();
				item.put("item_name", "自定义");
				item.put("item_id", R.drawable.setstockstyle);
				item.put("item_listener", new SetParamClick(this));
				menuItems.add(item);
			}

			item = new HashMap();
			item.put("item_name", "刷新");
			item.put("item_id", R.drawable.popmenu_refresh);
			item.put("item_listener", new CBlockPopupStartClickListener(this));
			menuItems.add(item);
			if (popupGrid != null)
				popupGrid.setAdapter(new CBlockPopupMenuAdapter(this, getContext(), menuItems));
		}

	}

	/** A view of the pages: the view pager attaches only the pages near the one shown. */
	private View findInPages(int id) {
		for (int i = 0; i < pages.size(); i++) {
			View v = ((View) pages.get(i)).findViewById(id);
			if (v != null)
				return v;
		}
		return findView(id);
	}

	@Override
	public final void initViews() {
		onPageSwitched(true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = 2;
		TextView stockView_icon = new TextView(getContext());
		stockView_icon.setBackgroundResource(R.drawable.logo);
		stockView_icon.setVisibility(View.INVISIBLE);
		stockView_icon.setLayoutParams(params);
		LinearLayout contentView = (LinearLayout) findView(R.id.cstock_title_content);
		if (contentView != null && contentView.getChildCount() == 4)
			contentView.addView(stockView_icon, 1);
	}

	@Override
	public final void updatePriceInfo(DataHeader dataHeader) {
		// Forwards the price line to the shown page if it is a CBlockGoods; pager must already be
		// set.
		View view = (View) pages.get(pager.getCurrentItem());
		if (view instanceof CBlockGoods)
			((CBlockGoods) view).updatePriceInfo(dataHeader);
	}

	@Override
	final protected void openStockInMain(DataHeader dataHeader) {
		// After the base opens the stock, the shown page's price line is refreshed from the quote
		// block.
		super.openStockInMain(dataHeader);
		refreshQuote();
	}

	/**
	 * Returns the page at the pager's current item, or null before onPageSwitched has looked up
	 * the pager.
	 */
	public final View currentView() {
		if (pager != null) {
			return (View) pages.get(pager.getCurrentItem());
		}
		return null;
	}

	// 绑定和调整面板固定尺寸
	public final void updateFixedSize() {
		// Only a ymViewPager takes a fixed size, copied from the shown page's fixed width and
		// height; onPageSwitched and onLayout call this.
		if (pager instanceof ymViewPager) {
			CBlockGoods goods = null;
			View view = currentView();
			if (view instanceof CBlockGoods)
				goods = (CBlockGoods) view;
			if (goods != null)
				((ymViewPager) pager).setFixedSize(goods.getFixedWidth(), goods.getFixedHeight());
		}
	}

	public final void refreshQuote() {
		if (quoteBlock != null)
			updatePriceInfo(quoteBlock.dataState);
	}

	protected final void loadStockName() {
		// For a sector the market type is the negated sector type, so blockType 7 gives -7. A null
		// or empty name is looked up by code in zjNameList.
		if (dataState.isBlock()) {
			marketType = (short) -dataState.blockType;
			marketName = dataState.name;
			if (marketName == null || marketName.equals("")) {
				int index = StockUtils.indexOfItemById(StockUtils.zjNameList, dataState.code);
				if (index >= 0) {
					marketName = ((MessageItem) StockUtils.zjNameList.elementAt(index)).text;
				}
			}
		}
	}

	@Override
	public final void setDataType(int paramInt) {
		super.setDataType(paramInt);
		buildMenuItems();

		copyStateTo(this);
		int i = 0;
		for (int count = getChildCount(); i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof CBlock) {
				((CBlock) view).stopped = false;
				DataHeader dataHeader = new DataHeader(dataState.code, dataState.name);
				dataHeader.extraData = dataState.extraData;
				((CBlock) view).onDataLoaded(dataHeader);
			}

			if (view instanceof ViewPager) {
				int j = 0;
				for (int pageCount = pages.size(); j < pageCount; j++) {
					DataHeader dataHeader = new DataHeader(dataState.code, dataState.name);
					dataHeader.extraData = dataState.extraData;
					((CBlock) pages.get(j)).onDataLoaded(dataHeader);
				}
			}
			if (view instanceof CBlockGoods) {
				((CBlockGoods) view).copyStateTo((CBlockGoods) view);
			}
		}
		if (quoteBlock != null && quoteBlock.dataState != null && quoteBlock.dataState.code != paramInt) {
			quoteBlock.setDataType(paramInt);
			quoteBlock.dataState.extraData = dataState.extraData;
		}
		onRefresh();

		if (menuBar == null && needsMenuBar()) {
			initMenuBar();
		}
	}

	public final void setParentBlock(CBlock block) {
		parentBlock = block;
	}

	@Override
	final protected boolean canOpenPanel() {
		return (StockUtils.extendedMenu ? currentView() instanceof CBlockPicHis : false);
	}

	@Override
	final protected void onAfterSwitch() {
		// On page 1 the K-line chart's period is set to TYPE_XIA; the cast assumes that page 1 is
		// that chart, as in the portrait layout.
		if (pager.getCurrentItem() == 1) {
			((CBlockPicHis) currentView()).setPricePeriodType(QueryType.TYPE_XIA);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		CBlock touchView = findTouchBlock(ev);
		if (touchView != null) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the association popup and drops it, which consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lenovoPopup != null) {
				lenovoPopup.dismiss();
				lenovoPopup = null;
				return true;
			}
		}

		// Every key that gets past the popup check clears the session token before it is offered
		// to the page.
		StockUtils.sessionToken = "";
		View currentPage = currentView();
		// The info group, then chart pages and the time-share group, may handle the key first;
		// unhandled keys fall to the base.
		if (currentPage instanceof CBlockInfoGroup) {
			if (((CBlockInfoGroup) currentPage).onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (currentPage instanceof CBlockPic || (currentPage instanceof CBlockPiccurGroup)) {
			if (currentPage.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The fixed size is recomputed only when the bounds change and the height is positive.
		if (changed && getHeight() > 0) {
			updateFixedSize();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The chosen chart receives the event directly, and the event is consumed.
		CBlock touchView = findTouchBlock(ev);
		if (touchView != null) {
			touchView.onTouchEvent(ev);
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

}
