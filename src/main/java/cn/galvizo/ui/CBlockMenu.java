/*
 * Home menu block with an embedded CBlockGrid, a strip of channel labels and an add-to-watchlist
 * button area. bindViews finds the grid, builds the channel strip (its look depends on whether
 * StockUtils.maxRetries equals StockUtils.retryCount) and sets up the watchlist area once.
 * getUrlForType takes the drawable id of a chosen menu entry and opens the matching screen. It
 * either calls a helper, or inflates a CBlockInfo, CBlockGrid or other block and passes it to
 * MainController.instance.showContent. Some entries first check login state in StockUtils.
 * Lifecycle calls (onShow, refreshData, onPause, releaseViews) are forwarded to the grid whenever
 * it exists.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.ctrl.ChannelConfig;
import cn.galvizo.data.InfoItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.MainController;

import com.zygj.stock.R;

import java.util.Map;
import java.util.Vector;

public class CBlockMenu extends CBlock {
	/**
	 * Row that buildChannelViews fills with clickable labels; bindViews replaces it before each
	 * fill, and while it is null buildChannelViews adds nothing.
	 */
	protected LinearLayout channelContainer = null;
	protected AdapterView.OnItemClickListener itemClickListener = null;
	/**
	 * Found by id c_grid in bindViews and may stay null when the layout lacks that view, which is
	 * why every forward to it is null-checked.
	 */
	public CBlockGrid blockGrid;
	/**
	 * Looked up only once: bindViews skips the whole watchlist setup while this is non-null, so
	 * later calls keep the first padding, listener and timeout.
	 */
	protected LinearLayout addWatchlistArea;
	private Button addWatchlistButton;
	/**
	 * Label that buildRegisterUrl uses while CBlockReadZXG.zxgLoaded is false; addWatchlistText is
	 * the initial label and the one used once the watchlist is loaded.
	 */
	private String syncWatchlistText;
	private String addWatchlistText;

	public CBlockMenu(Context context) {
		super(context);
		this.blockGrid = null;
		this.addWatchlistArea = null;
		this.addWatchlistButton = null;
		this.syncWatchlistText = "云同步自选";
		this.addWatchlistText = "添加自选股";
	}

	public CBlockMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.blockGrid = null;
		this.addWatchlistArea = null;
		this.addWatchlistButton = null;
		this.syncWatchlistText = "云同步自选";
		this.addWatchlistText = "添加自选股";
	}

	/**
	 * Linear search of the "listType" vector in the cached type map for the first InfoItem whose
	 * name equals title. With names [A, B, C] and title B it returns 1. It returns -1 when the
	 * map, the vector or a match is missing. title must be non-null because equals is called on
	 * it.
	 */
	private static int hasValidIndex(String title) {
		Map map = StockUtils.dataCache.getTypes();
		if (map != null) {
			Vector sortTypes = (Vector) map.get("listType");
			if (sortTypes != null && sortTypes.size() > 0) {
				int count = sortTypes.size();
				int i = 0;
				while (i < count) {
					if (title.equals(((InfoItem) sortTypes.get(i)).getName())) {
						return i;
					}
					i++;
				}
			}
		}
		return -1;
	}

	/**
	 * With a size of 0, 1 or 2 the view is VISIBLE; with size 3 or a null list it is INVISIBLE,
	 * which still keeps its space in the layout.
	 */
	private static void updateVisibilityBySize(View paramView,
			Vector cStocks) {
		if ((cStocks != null) && (cStocks.size() <= 2)) {
			paramView.setVisibility(View.VISIBLE);
		} else {
			paramView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds one TextView per title. In the plain mode it uses plainTitles, a styled text-only view
	 * and weight-1 params, so the labels share the row equally. Otherwise each label draws the
	 * icon at the same index above its text. In that branch, icons must be at least as long as
	 * titles.
	 */
	private void buildChannelViews() {
		if (this.channelContainer != null) {
			if (ChannelConfig.icons.length > 0) {
				String[] channelNames = ChannelConfig.titles;

				if (StockUtils.maxRetries == StockUtils.retryCount) {
					channelNames = ChannelConfig.plainTitles;
				}

				// -2 is LayoutParams.WRAP_CONTENT and -1 below is MATCH_PARENT. A single params
				// object is shared by every label added in the loop.
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
				layout.leftMargin = 0;
				layout.rightMargin = 1;

				if (StockUtils.maxRetries == StockUtils.retryCount) {
					layout = new LinearLayout.LayoutParams(-1, -1);
					layout.weight = 1f;
					layout.gravity = Gravity.CENTER;
					layout.setMargins(1, 2, 0, 0);
				}

				for (int ix = 0; ix < channelNames.length; ix++) {
					TextView textview;
					if (StockUtils.maxRetries == StockUtils.retryCount) {
						textview = new TextView(getContext(), null, R.attr.subtitle_style_one);

						textview.setBackgroundResource(R.drawable.subtitle_one_no_font_background);
						textview.setGravity(Gravity.CENTER);
					} else {
						textview = new TextView(getContext());

						textview.setCompoundDrawablesWithIntrinsicBounds(
								0,
								ChannelConfig.icons[ix].intValue(),
								0, 0);
						textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.zh_subtitle_bg));
						textview.setPadding(0, 10, 0, 0);
					}
					textview.setGravity(Gravity.CENTER);
					textview.setSingleLine();
					textview.setText(channelNames[ix]);
					textview.setTextSize(15);
					textview.setLayoutParams(layout);
					textview.setOnClickListener(new ChannelClickListener(this));
					this.channelContainer.addView(textview);
				}
			}
		}
	}

	@Override
	protected boolean hasRefreshButton() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		if (this.titleBar != null) {
			this.titleBar.setLayout(R.layout.cstock_home_title);
			setTitleBackground(this.titleBar);
		}
	}

	@Override
	protected final void handleBack() {
		// The data is refreshed before the login or register prompt is shown through BlockUtils.
		refreshData();

		BlockUtils.loginOrRegister(this, R.string.login_notice_title_welcome, R.string.login_notice_text, R.layout.cstock_login_frame_a, 2);

	}

	@Override
	public final void onStart() {
		// When a grid exists, its block name is recorded as the current block in AppContext before
		// the network work starts.
		if (this.blockGrid != null) {
			// 设置当前block
			AppContext.getInstance().setCurrentBlock(this.blockGrid.getBlockName());
		}
		startNetwork();
	}

	@Override
	protected final boolean initMenuBar() {
		boolean bi = super.initMenuBar();

		// The home tab is highlighted after the base menu bar exists; the base result is returned
		// unchanged.
		if (this.homeTab != null) {
			selectMenuItem(this.homeTab);
		}
		return bi;
	}

	@Override
	public void startNetwork() {
		// Nothing starts while StockUtils.apnId is non-zero. In landscape, the pending and stopped
		// flags are set before startSocket so they already hold when the socket starts. Portrait
		// goes to initPopup instead.
		if (StockUtils.apnId != 0) {
			return;
		}

		if (!StockUtils.isPortrait) {
			this.connectPending = true;
			this.stopped = false;

			startSocket();
			return;
		} else {
			initPopup();
		}
	}

	/**
	 * Dispatches a menu action keyed by drawable resource id, plus the literal 100001, which opens
	 * the menu popup. An unmatched id opens nothing. After the switch the embedded grid is
	 * refreshed, except where a case returns early.
	 */
	protected final void getUrlForType(int paramInt) {
		switch (paramInt) {

		case R.drawable.nbskt:
			// Opens a CBlockInfo at the position of the named entry in the cached listType vector;
			// when hasValidIndex gives -1 nothing opens. parentBlock and viewIndex must be set
			// before showContent, and the news tab is selected only after the block is shown.
			int ix = hasValidIndex("培训");
			if (ix >= 0) {
				CBlockInfo paramString = (CBlockInfo) inflateLayout(R.layout.cstock_info);
				paramString.parentBlock = this;
				paramString.viewIndex = ix;

				MainController.instance.showContent(paramString);
				paramString.selectMenuItem(paramString.newsTab);
			}
			break;
		case R.drawable.xgrl:
		case R.drawable.zh_xgrl:
			openIpoCalendar();
			break;
		case R.drawable.xtgn:
		case R.drawable.zh_xtgn:
			openSettings();
			break;
		case 100001:
			showMenuPopup();
			break;
		case R.drawable.lczx:
			openFinancialPage();
			break;
		case R.drawable.yxhd:
			openMarketingAlt();
			break;
		case R.drawable.tjhy:
			// Recommendations open only in portrait, parented to whichever block MainController
			// currently shows rather than to this one; in landscape a login notice appears
			// instead.
			if (StockUtils.isPortrait) {
				CBlockRecommend blockRecommend = (CBlockRecommend) inflateLayout(R.layout.cstock_recommend);
				blockRecommend.initWithParent(MainController.instance.currentBlock);
				blockRecommend.bindViews();
				MainController.instance.showContent(blockRecommend);
			} else {
				showDialog("温馨提示", "您还没有登录，请登录后再试", "确定");
			}

			break;
		case R.drawable.tgjy:
			openPremiumPage();

			break;
		case R.drawable.gszb:
			// Same lookup-and-open steps as the first info case, keyed by a different list name.
			int ix2 = hasValidIndex("要闻");
			if (ix2 >= 0) {
				CBlockInfo paramString = (CBlockInfo) inflateLayout(R.layout.cstock_info);
				paramString.parentBlock = this;
				paramString.viewIndex = ix2;

				MainController.instance.showContent(paramString);
				paramString.selectMenuItem(paramString.newsTab);
			}

			break;
		case R.drawable.bkjc:
			openMainForce();
			// Returns instead of breaking, so the trailing grid refresh is skipped for this case.
			return;
		case R.drawable.mjdj:
			// Same lookup-and-open steps again, with a third list name.
			int ix21 = hasValidIndex("名家");
			if (ix21 >= 0) {
				CBlockInfo paramString = (CBlockInfo) inflateLayout(R.layout.cstock_info);
				paramString.parentBlock = this;
				paramString.viewIndex = ix21;

				MainController.instance.showContent(paramString);
				paramString.selectMenuItem(paramString.newsTab);
			}

			break;
		case R.drawable.zh_zx:
		case R.drawable.zx:

			openInfo(3);
			break;
		case R.drawable.wdzx:
		case R.drawable.zh_wdzx:
			String stitle = "我的自选";
			short showCnt = 12;
			byte sType = 0;

			int type = 0;
			// With a non-empty index name list, an unloaded watchlist and positive flags,
			// openWatchList runs and the method returns before any grid opens or refreshes.
			if ((StockUtils.indexNameList != null && StockUtils.indexNameList.size() != 0) && !CBlockReadZXG.zxgLoaded && StockUtils.flags > 0) {
				openWatchList();
				return;
			}

			// Each grid case inflates a fresh CBlockGrid, calls openGroup with this block as
			// parent plus the case's title and values, shows it, and only then selects the tab.
			CBlockGrid cBlockGrid = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid);

			cBlockGrid.isRefreshable();
			cBlockGrid.selectTab(type);

			break;
		case R.drawable.gzqh:
			stitle = "股指期货";
			showCnt = 19;
			sType = 0;

			type = 1;
			CBlockGrid cBlockGrid2 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid2.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid2);

			cBlockGrid2.isRefreshable();
			cBlockGrid2.selectTab(type);

			break;
		case R.drawable.zdpm:
			stitle = "涨跌排名";
			showCnt = 0;
			sType = 42;

			type = 1;
			CBlockGrid cBlockGrid3 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid3.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid3);

			cBlockGrid3.isRefreshable();
			cBlockGrid3.selectTab(type);

			break;

		case R.drawable.dpfx:
			stitle = "大盘分析";
			showCnt = 11;
			sType = 0;

			type = 1;
			CBlockGrid cBlockGrid31 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid31.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid31);

			cBlockGrid31.isRefreshable();
			cBlockGrid31.selectTab(type);

			break;
		case R.drawable.zh_zjll:
		case R.drawable.zjll:

			stitle = "最近浏览";
			showCnt = 13;
			sType = 0;

			type = 0;
			CBlockGrid cBlockGrid4 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid4.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid4);

			cBlockGrid4.isRefreshable();
			cBlockGrid4.selectTab(type);

			break;

		case R.drawable.zlzj:
			stitle = "主力资金";
			showCnt = (short) 18;
			sType = 42;

			type = 2;
			CBlockGrid cBlockGrid5 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			// Only this case passes 1 as the last openGroup argument; every other grid case passes
			// 0.
			cBlockGrid5.openGroup(this, stitle, showCnt, "", sType, 1);
			MainController.instance.showContent(cBlockGrid5);

			cBlockGrid5.isRefreshable();
			cBlockGrid5.selectTab(type);
			break;
		case R.drawable.zh_bkjc:
			stitle = "板块监测";
			showCnt = (short) 18;
			sType = 42;

			type = 2;
			CBlockGrid cBlockGrid6 = (CBlockGrid) inflateLayout(R.layout.cstock_grid);
			cBlockGrid6.openGroup(this, stitle, showCnt, "", sType, 0);
			MainController.instance.showContent(cBlockGrid6);

			cBlockGrid6.isRefreshable();
			cBlockGrid6.selectTab(type);

			break;
		case R.drawable.zh_wddz:
		case R.drawable.wddz:
			// Registration gate shared by the next four cases: flags must equal 1, priceText must
			// be non-empty and the device in portrait. Otherwise a dialog with register and cancel
			// buttons appears.
			if (StockUtils.flags == 1
					&& (StockUtils.priceText != null && StockUtils.priceText
							.length() > 0) && StockUtils.isPortrait) {

				openCustomPage();
			} else {
				String sCustomTitle = "温馨提示";
				String sCustomMsg = "请先注册后才能进入我的定制!";
				showConfirmDialog(sCustomTitle, sCustomMsg, "注册", "取消");
			}

			break;
		case R.drawable.zh_wdkf:
		case R.drawable.wdkf:
			if (StockUtils.flags == 1
					&& (StockUtils.priceText != null && StockUtils.priceText
							.length() > 0) && StockUtils.isPortrait) {
				openCustomerService();
			} else {
				String sCSTitle = "温馨提示";
				String sCSMsg = "请先注册后才能进入我的客服!";
				showConfirmDialog(sCSTitle, sCSMsg, "注册", "取消");
			}
			break;
		case R.drawable.wtjy:
			if (StockUtils.flags == 1
					&& (StockUtils.priceText != null && StockUtils.priceText
							.length() > 0) && StockUtils.isPortrait) {
				// The trade order goes through the current CStock instance with type byte 0 and
				// this block's dataState.
				CStock.currentInstance.sendTradeOrder((byte) 0, dataState);
			} else {
				showConfirmDialog("温馨提示", "请先注册后再进行交易!", "注册", "取消");
			}

			break;
		case R.drawable.xxzx:
			if (StockUtils.flags == 1
					&& (StockUtils.priceText != null && StockUtils.priceText
							.length() > 0) && StockUtils.isPortrait) {
				openMessageCenter(null);
			} else {
				showConfirmDialog("温馨提示", "请先注册后才能查看消息!", "注册",
						"取消");
			}
			break;
		case R.drawable.zh_tbts:
		case R.drawable.tbts:
			openSpecialTip();
			break;
		case R.drawable.znxg:
		case R.drawable.zh_znxg:
			CBlockChooseStock cBlockChooseStock = (CBlockChooseStock) inflateLayout(R.layout.cstock_choose);
			cBlockChooseStock.parentBlock = this;
			MainController.instance.showContent(cBlockChooseStock);
			break;
		case R.drawable.zt:
			openFundPage(this);
			break;
		case R.drawable.zg:
			openDiagnose();
			break;
		}
		if (this.blockGrid != null) {
			this.blockGrid.refreshData();
		}
	}

	@Override
	public final boolean copyFrom(CBlock paramCBlock) {
		boolean bool = false;

		if (!(paramCBlock instanceof CBlockMenu)) {
		} else if (!super.copyFrom(paramCBlock)) {
		} else {
			if ((((CBlockMenu) paramCBlock).blockGrid != null)
					&& (((CBlockMenu) paramCBlock).blockGrid.inputDialog != null)) {
				if ((((CBlockMenu) paramCBlock).blockGrid != null)
						&& (((CBlockMenu) paramCBlock).blockGrid.dialogInputBox != null)) {
					searchMode = ((CBlockMenu) paramCBlock).blockGrid.dialogInputBox
							.getMode();
				}

				((CBlockMenu) paramCBlock).blockGrid.inputDialog.dismiss();

				((CBlockMenu) paramCBlock).blockGrid.inputDialog = null;

				// This block's grid is read from the layout here rather than relying on an earlier
				// bindViews having set it.
				this.blockGrid = (CBlockGrid) findViewById(R.id.c_grid);
				if (this.blockGrid != null) {
					if (((CBlockMenu) paramCBlock).blockGrid.dialogInputBox != null) {
						searchMode = ((CBlockMenu) paramCBlock).blockGrid.dialogInputBox
								.getMode();
					}
					blockGrid.showSearchDialog();
				}
			}
			initPopup();

			bool = true;
		}
		return bool;
	}

	@Override
	public void bindViews() {
		this.blockGrid = ((CBlockGrid) findViewById(R.id.c_grid));

		if (this.blockGrid != null) {
			// The grid is paused and its title hidden before its group is applied. Portrait then
			// refreshes it; landscape only updates its content view.
			this.blockGrid.paused = true;
			this.blockGrid.applyGroup(null, (short) 12, "", (short) 0);
			this.blockGrid.titleVisible = false;

			if (StockUtils.isPortrait) {
				this.blockGrid.refresh(false);
			} else {
				this.blockGrid.updateContentView(true);
			}
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.c_gellryChannelContent);
		if (linearLayout != null) {
			// Cleared first so repeated bindViews calls do not stack channel strips.
			linearLayout.removeAllViews();

			// The strip comes from the cstock_imagebar2 layout unless maxRetries equals
			// retryCount, in which case a black full-width row is built in code. This matches the
			// branch buildChannelViews takes when styling the labels.
			if (StockUtils.maxRetries != StockUtils.retryCount) {
				View localView = CStock.currentInstance.getLayoutInflater()
						.inflate(R.layout.cstock_imagebar2, null);
				linearLayout.addView(localView);
				this.channelContainer = ((LinearLayout) localView
						.findViewById(R.id.c_gellryChannel));
			} else {
				this.channelContainer = new LinearLayout(getContext());
				LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(
						-1, -2);
				layoutParms.gravity = Gravity.CENTER;
				this.channelContainer.setBackgroundColor(Color.BLACK);
				this.channelContainer.setLayoutParams(layoutParms);
				linearLayout.addView(this.channelContainer);
			}
			buildChannelViews();
		}
		// 添加自选|| 去添加自选

		if (this.addWatchlistArea == null) {
			// 设置左右间隔
			int distance = (int) (StockUtils.getScreenWidth() / 3.5);
			this.addWatchlistArea = ((LinearLayout) findViewById(R.id.cstock_area_addZXG));

			if (this.addWatchlistArea != null) {
				// Each side gets screen width / 3.5 of padding: 1080 px gives 308 px per side,
				// leaving about 43 percent for the button. The button height is screen height /
				// 14, so 1920 gives 137.
				this.addWatchlistArea.setPadding(distance, 0, distance, 0);
				// Starts hidden; buildRegisterUrl later sets its visibility from the size of
				// StockUtils.indexNameList.
				this.addWatchlistArea.setVisibility(View.INVISIBLE);

				int buttonHeight = StockUtils.getScreenHeight() / 14;

				this.addWatchlistButton = ((Button) findViewById(R.id.btn_addZXG));

				if (this.addWatchlistButton != null) {
					this.addWatchlistButton.setText(this.addWatchlistText);
					this.addWatchlistButton
							.setTextColor(StockUtils.whiteColor);
					this.addWatchlistButton
							.setTextSize(StockUtils.defaultTextSize);
					this.addWatchlistButton.setHeight(buttonHeight);
					this.addWatchlistButton
							.setOnClickListener(new WatchlistButtonClickListener(this));
				}

				// Only a visible button (0 is View.VISIBLE) gets a WatchlistButtonTimeout, posted
				// to run after 10 seconds. The handler field is reused if it is already set.
				Button currentButton = this.addWatchlistButton;
				if ((currentButton != null)
						&& (currentButton.getVisibility() == 0)) {
					if (handler == null) {
						handler = new Handler();
					}
					handler.postDelayed(new WatchlistButtonTimeout(this, currentButton), 10000L);
				}
			}
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		if (this.blockGrid != null)
			this.blockGrid.onShow();
	}

	@Override
	public void refreshData() {
		// The base refresh runs before the grid's own refresh.
		super.refreshData();

		if (this.blockGrid != null)
			this.blockGrid.refreshData();
	}

	@Override
	public void refresh() {
		// Unlike refreshData, the base class is not called; only the embedded grid is refreshed.
		if (this.blockGrid != null)
			this.blockGrid.refreshData();
	}

	@Override
	public final void releaseViews() {
		// The grid's menu bar is released and nulled before the base class releases this block's
		// views.
		if ((this.blockGrid != null) && (this.blockGrid.menuBar != null)) {
			this.blockGrid.menuBar.release();
			this.blockGrid.menuBar = null;
		}

		super.releaseViews();
	}

	@Override
	public final void onPause() {
		// The grid pauses before the base pause runs.
		if (this.blockGrid != null) {
			this.blockGrid.onPause();
		}
		super.onPause();
	}

	@Override
	public void initViews() {
		// In portrait with flags > 0, the logo shows two full-width spaces and loses its click.
		// Otherwise it becomes a login button. bindViews must run before contentFrame is passed
		// on, because it is what finds blockGrid. currentBlock is set last.
		super.initViews();

		if ((StockUtils.isPortrait) && (StockUtils.flags > 0)) {
			if (logoText != null) {
				logoText.setTextColor(StockUtils.whiteColor);

				logoText.setTextSize(15);
				logoText.setText("　　");
				logoText.setBackgroundDrawable(null);
				logoText.setOnClickListener(null);
			}
		} else if (this.logoText != null) {
			this.logoText.setTextColor(StockUtils.whiteColor);
			this.logoText.setPadding(3, 5, 4, 3);
			this.logoText.setTextSize(15);
			this.logoText.setText(getResources()
					.getString(R.string.txt_login));
			this.logoText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.subtitle_one));
			this.logoText.setOnClickListener(new LogoLoginClickListener(this));

		}
		ImageButton b_ibutton = this.searchButton;

		bindViews();

		if (this.blockGrid != null) {
			this.blockGrid.contentFrame = contentFrame;
		}
		MainController.instance.currentBlock = this;
	}

	/**
	 * Chooses how data loads. The grid refreshes and starts its network when the watchlist is
	 * loaded, flags is not strictly between 0 and 2, or apnId is non-zero. Otherwise the grid
	 * checks for the watchlist. Without a grid, a standalone CBlockReadZXG parented to this block
	 * starts its own network.
	 */
	public final void initPopup() {
		if ((CBlockReadZXG.zxgLoaded)
				|| (StockUtils.flags <= 0)
				|| (StockUtils.flags >= 2)
				|| (StockUtils.apnId != 0)) {
			if (this.blockGrid != null) {
				this.blockGrid.refreshData();
				this.blockGrid.startNetwork();
			}
		} else if (this.blockGrid != null) {
			this.blockGrid.checkReadZxg();
		} else {
			CBlockReadZXG cr = new CBlockReadZXG(
					getContext());
			cr.parentBlock = this;
			cr.startNetwork();
		}
	}

	/**
	 * Sets up the watchlist button. With flags strictly between 0 and 2, a loaded watchlist gives
	 * the add label and AddStockClickListener; an unloaded one gives the sync label and
	 * SyncWatchlistClickListener. In every case visibility follows the size of indexNameList, so a
	 * list of 3 hides the area. Nothing happens before bindViews has found the area.
	 */
	public final void buildRegisterUrl() {
		if (this.addWatchlistArea != null) {
			if ((StockUtils.flags > 0) && (StockUtils.flags < 2)) {
				if (CBlockReadZXG.zxgLoaded) {
					final Button currentButton = this.addWatchlistButton;
					final String currentText = this.addWatchlistText;

					if (currentButton != null) {
						currentButton.setText(currentText);
						currentButton
								.setOnClickListener(new AddStockClickListener(this));
					}

				} else {
					final Button currentButton = this.addWatchlistButton;
					final String currentText = this.syncWatchlistText;
					if (currentButton != null) {
						currentButton.setText(currentText);
						currentButton
								.setOnClickListener(new SyncWatchlistClickListener(this));
					}
				}
				updateVisibilityBySize(this.addWatchlistArea,
						StockUtils.indexNameList);
			} else {
				updateVisibilityBySize(this.addWatchlistArea,
						StockUtils.indexNameList);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared static search text, asks CStock to confirm exit and consumes the
		// key by returning true; every other key returns false.
		boolean b = false;
		switch (keyCode) {
		case android.view.KeyEvent.KEYCODE_BACK:
			CBlock.searchText = "";
			CStock.currentInstance.confirmExit();
			b = true;
			break;
		}
		return b;
	}
}
