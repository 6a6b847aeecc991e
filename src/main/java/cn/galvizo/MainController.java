/*
 * Keeps the screen block currently shown and the menu block, swaps block views in and out of the
 * activity's frame, and walks back from a child block to its parent or to the menu. It also starts
 * the socket threads and the periodic notice and rolling-news requests, fetches the exchange list
 * and the info-title config, and checks for an update. Static fields, above all `instance` (set by
 * the constructor), let static helpers and the request callbacks reach the live controller. Much
 * of the state is shared through statics on `CStock`, `CBlock` and `StockUtils`. Requests name
 * their callbacks by target and method name, so the public `on...` methods here must keep the
 * names passed to `setSuccessCallback`/`setErrorCallback`.
 */
package cn.galvizo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import cn.galvizo.net.cache.RequestCache;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.ExchangeItem;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.ListTypeConfig;
import cn.galvizo.data.NewsParser;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBKDetail;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;

import com.zygj.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainController {
	/**
	 * Together with `pending`, gates `requestPeriodic`: a round runs only while both are true.
	 * `release` clears both; `startBackgroundWork` and `applyStringConfig` set both.
	 */
	protected boolean active;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the
	 * controller; `showLoginPage` uses it to move work off other threads.
	 */
	protected Handler handler;
	/**
	 * The block on screen; `showContent`, `showMainBlock` and `goBack` replace it, and the notice
	 * and update callbacks post their prompts through it.
	 */
	public CBlock currentBlock;
	public ViewGroup contentView;
	public CBlockMenu menuBlock;
	private boolean pending;
	/**
	 * Kept, like `loginRunnable`, so that `removeCallbacks` can cancel the posted task before a
	 * new one is posted or the controller is released.
	 */
	private Runnable scheduledTask;
	/**
	 * Private queues, unlike `RequestQueue.getInstance()`, so `release` can cancel update and
	 * rolling-news requests without touching other callers' requests.
	 */
	private RequestQueue updateQueue;
	private Runnable loginRunnable;
	private String updateKey;
	public static MainController instance;
	private Activity activity;
	private SocketIOThread exchangeThread;
	/**
	 * Records the block layout last inflated or attached; `inflateBlock` sets it to the inflated
	 * layout and `attachBlockView` to the block's menu index.
	 */
	public static int setParamBlock = R.layout.cstock_main;
	public static int frameStyle = 0;
	public static String serverTime = "";
	/** The notice mode the heartbeat reports; CBlock.handleServerPacket updates it. */
	public static int mode = 0;
	public static int sequence = 0;
	/**
	 * Replaced as a whole by each successful rolling-news parse; it is never merged.
	 */
	public TreeMap rollInfoMap;
	private RequestQueue rollQueue;
	private SocketIOThread rollThread;
	public InfoItem dataCache;
	/**
	 * Sent as `id` in the notice URL and compared with each reply's `n_id`, so a notice with the
	 * same id is not shown twice.
	 */
	private int lastNoticeId;
	/**
	 * The last exchanges reply that parsed; `requestExchanges` parses it again to send its `v`.
	 */
	public static String exchangesJson = "";
	
	
	/**
	 * The context must be an Activity, since it is cast without a check. The new controller
	 * becomes `instance`, replacing any earlier one.
	 */
	public MainController(Context context){
		this.currentBlock = null;
		this.contentView = null;
		this.menuBlock = null;
		this.rollInfoMap = new TreeMap();
		this.dataCache = null;
		this.active = true;
		this.handler = new Handler();
		this.pending = true;
		this.updateQueue = new RequestQueue();
		this.rollQueue  = new RequestQueue();
		this.lastNoticeId = 0;
		this.activity = (Activity)context;
        instance = this;
        
		try{
			StockUtils.isRunning = true;
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Builds a block inside the standard frame page; see `inflateBlock`.
	 */
	public static View createFrameBlock(int layout) {
		return inflateBlock(R.layout.cstock_frame, layout);
	}

	/**
	 * Makes `layout` the activity's content and inflates `block` into its `e_blockcontent`
	 * container, returning the `c_block` view found there, or null when there is no activity or no
	 * such view. The layout must hold a `frame` view with a `LinearLayout` `e_blockcontent`, or
	 * the casts and lookups below fail.
	 */
	public static View inflateBlock(int layout, int block) {
		View view_block = null;
		if (CStock.currentInstance == null) {
			return view_block;
		}
		LayoutInflater layoutinflater = CStock.currentInstance
				.getLayoutInflater();
		CStock.currentInstance.setContentView(layout);
		ViewGroup frame = (ViewGroup) CStock.currentInstance
				.findViewById(R.id.frame);
		ViewGroup e_blockcontent = (LinearLayout) frame
				.findViewById(R.id.e_blockcontent);
		// With attachToRoot true, `inflate` returns the container rather than the inflated view,
		// which is why the `c_block` is looked up again below.
		view_block = layoutinflater.inflate(block, e_blockcontent, true);
		MainController.setParamBlock = block;
		CStock.currentInstance.onContentChanged();
		view_block = ((ViewGroup) view_block).findViewById(R.id.c_block);
		// The block remembers its layout as menu index and the page layout as page id;
		// `attachBlockView` later uses the page id to restore the same page around it.
		if (view_block != null) {
			((CBlock) view_block).requestLayout();
			((CBlock) view_block).setMenuIndex(block);
			((CBlock) view_block).setPageId(layout);
		}
		return view_block;
	}
	
	/**
	 * Shows an already built view again: the page layout comes from the block's page id, or
	 * `cstock_frame` when no block is found. The view is then moved into `e_blockcontent`.
	 */
	public final View attachBlockView(View view) {
		if (CStock.currentInstance == null || view == null) {
			return null;
		}
		CBlock block = null;
		if (view instanceof CBlock) {
			block = (CBlock) view;
		} else if (view instanceof ViewGroup) {
			block = (CBlock) ((ViewGroup) view).findViewById(R.id.c_block);
		}
		if (block != null) {
			CStock.currentInstance.setContentView(block.getPageId());
		} else {
			CStock.currentInstance.setContentView(R.layout.cstock_frame);
		}
		ViewGroup frame = (ViewGroup) CStock.currentInstance
				.findViewById(R.id.frame);
		ViewGroup e_blockcontent = (LinearLayout) frame
				.findViewById(R.id.e_blockcontent);
		// A view that still has a parent would make `addView` throw IllegalStateException, so it
		// is detached from its old container first.
		ViewParent viewparent = view.getParent();
		if (viewparent != null && viewparent instanceof ViewGroup)
			((ViewGroup) viewparent).removeView(view);
		e_blockcontent.addView(view);
		// Looked up in the new content, so the block that gets `onShow` and `onLayoutReset` is
		// whichever `c_block` the attached view brought with it.
		block = (CBlock) CStock.currentInstance.findViewById(R.id.c_block);
		if (block != null) {
			block.requestLayout();
			block.onShow();
			block.onLayoutReset();
			MainController.setParamBlock = block.getMenuIndex();
		}
		CStock.currentInstance.onContentChanged();
		return view;
	}
	
    /**
     * A null or empty config is ignored and leaves the previous `StockUtils.dataCache` in place;
     * otherwise the parsed list types replace it.
     */
    public static void applyConfig(String config) {
		if(config == null || config.length() == 0){
			return;
		}
		ListTypeConfig titleSpec = new ListTypeConfig();
		titleSpec.parseListTypes(config);
		StockUtils.dataCache = titleSpec;
	}
	
	/**
	 * Besides replacing the parsed list types, this saves the raw config through the activity and
	 * rebuilds a `CBlockMenu2` menu so that its titles follow. It also switches periodic requests
	 * back on.
	 */
	private void applyStringConfig(String config) {
		ListTypeConfig titleSpec = new ListTypeConfig();
		titleSpec.parseListTypes (config);
		StockUtils.dataCache = titleSpec;
		if (CStock.currentInstance != null) {
			CStock.currentInstance.saveInfoTitle (config);
		}
		if (this.menuBlock != null && this.menuBlock instanceof CBlockMenu2) {
			this.menuBlock.rebuildLayout();
		}
		this.active = true;
		this.pending = true;
	}

	/**
	 * Turns the server time into an HHmmss integer, e.g. 09:30:05 gives "093005" and then 93005,
	 * and shifts the previous value into `CBlock.previousFlag`. On the first call the previous
	 * value is 0, so both flags get the new time. The current block is asked to refresh and
	 * `DataHeader` gets the yyyyMMdd day.
	 */
	private static void updateTimeStamps(Date date) {
		String str_time 
		= "onBengbengInfoError date : " 
				+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(date);
		
		try {
			SimpleDateFormat timeformat = new SimpleDateFormat("HHmmss");
			String formatter = timeformat.format(date);
			int time = Integer.parseInt(formatter);
			int date_target = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date));
			CBlock.previousFlag = CBlock.currentFlag;
			CBlock.currentFlag = time;
			if (CBlock.previousFlag == 0) {
				CBlock.previousFlag = CBlock.currentFlag;
			}
			if (instance != null && instance.currentBlock != null) {
				instance.currentBlock.postRefreshTask();
			}
			DataHeader.setServerDate(date_target);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
    /**
     * Reads `version`, `url`, `forced` and `msg` from the update reply. Null comes back only when
     * the text is not a JSON object; a missing key makes `getString` throw after the holder
     * exists, so a holder with default fields is returned.
     */
    private static StateHolder parseUpdateInfo(String data) {
        StateHolder stateholder = null;
        try {
            JSONObject json = new JSONObject(data);
            stateholder = new StateHolder();
            String total =json.getString("version");
            String url =json.getString("url");
            String forced =json.getString("forced");
            String msg = json.getString("msg");
            Integer integer = Integer.valueOf(Integer.parseInt(total));
            stateholder.total = integer.intValue();
            stateholder.label = url;
            stateholder.text = msg;
            // Only the exact text "true" sets the forced flag; any other value, "TRUE" included,
            // leaves it false.
            if (forced.equals("true")) {
            	stateholder.flag = true;
            } else {
            	stateholder.flag = false;
            }
        } catch(JSONException jsonexception) {
        	
            jsonexception.printStackTrace();
            return stateholder;
        }
        return stateholder;
    }
    
	/**
	 * Returns the "v" value, or "" when it is absent or parsing fails. A reply holding
	 * Exchanges replaces the items in StockUtils.indexItems.
	 */
	private static String parseExchanges(String jsonstring) {
		String s = "";
		try {
			JSONObject jsonobject = new JSONObject(jsonstring);
			if (jsonobject.has("v")) {
				s = jsonobject.getString("v");
			}
			if (jsonobject.has("Exchanges")) {
				JSONArray jsonarray = jsonobject.getJSONArray("Exchanges");
				// The new items are collected first, so an exception inside the array leaves
				// `StockUtils.indexItems` as it was.
				Vector items = new Vector();
				int i = jsonarray.length();
				for (int j = 0; j < i; j++) {
					jsonobject = jsonarray.getJSONObject(j);
					ExchangeItem exchangeitem = new ExchangeItem(
							jsonobject);
					items.add(exchangeitem);
				}
				StockUtils.indexItems.removeAllElements();
				StockUtils.indexItems.addAll(items);
			}
			// Reached only when nothing above threw, so `exchangesJson` keeps the last reply that
			// parsed.
			exchangesJson = jsonstring;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}
	
	/**
	 * When a response is cached, it is parsed first, and its v is sent as a query parameter. A cached response without v sends an empty "?v=".
	 */
	public static void requestExchanges() {
		String s = "";
		if (exchangesJson != null && exchangesJson.length() > 0) {
			String s1 = parseExchanges(exchangesJson);
			// E.g. a cached reply with "v":"7" gives "?v=7", and no cache at all gives no query.
			s = "?v=" + s1;
		}
		NetRequest netrequest = new NetRequest();
		netrequest.setUrl(new StringBuilder(String.valueOf(StockUtils.serverUrl)).append("/swqh/spqh.aspx").append(s).toString());
		netrequest.setSuccessCallback(instance, "onExchangesRequestSuccess");
		netrequest.setErrorCallback(instance, "onExchangesRequestError");
		
		RequestCache request_task;
		// With an activity, the cache is told whether external storage is mounted; without one,
		// the two-argument form gets a null context.
		if(CStock.currentInstance != null){
			request_task = new RequestCache(CStock.currentInstance, "info/", CStock.isExternalStorageMounted());
		}else{
			request_task = new RequestCache(CStock.currentInstance, "info/");
		}
		netrequest.setRequestType(244);
		netrequest.setCache(request_task);
		// The shared queue is used, so `release` does not cancel this request.
		RequestQueue requestqueue = RequestQueue.getInstance();
		requestqueue.add(netrequest);
	}
    
	/**
	 * Stops the periodic work, both private queues and the socket threads, then tears down the
	 * menu and current block views. The flags are cleared together with removing the posted tasks,
	 * so a task that still runs finds `requestPeriodic` returning false.
	 */
	public final void release() {
		if (this.handler != null) {
			this.active = false;
			this.handler.removeCallbacks(this.loginRunnable);
			this.pending = false;
			this.handler.removeCallbacks(this.scheduledTask);
		}
		if (this.updateQueue != null) {
			this.updateQueue.cancelAll();
		}
		if (this.rollQueue != null) {
			this.rollQueue.cancelAll();
		}
		stopThreads();
		stopRollThread();
		if (this.menuBlock != null) {
			this.menuBlock.releaseViews();
			// A menu with its own content frame keeps `menuBlock` and only loses the frame;
			// without a frame the menu view itself is cleared and `menuBlock` is dropped.
			if (this.menuBlock.contentFrame != null) {
				this.menuBlock.contentFrame.clearDisappearingChildren();
				this.menuBlock.contentFrame.removeAllViewsInLayout();
				this.menuBlock.contentFrame.destroyDrawingCache();
				this.menuBlock.contentFrame = null;
			} else if (this.menuBlock != null) {
				this.menuBlock.clearDisappearingChildren();
				this.menuBlock.removeAllViewsInLayout();
				this.menuBlock.destroyDrawingCache();
				this.menuBlock = null;
			}
		}
		// Works through the static `instance`, which is this controller when it was the last one
		// constructed.
		if (MainController.instance.currentBlock != null) {
			MainController.instance.currentBlock.releaseViews();
			if (MainController.instance.currentBlock != null) {
				if (MainController.instance.currentBlock.contentFrame != null) {
					MainController.instance.currentBlock.contentFrame
					.clearDisappearingChildren();
					MainController.instance.currentBlock.contentFrame
					.removeAllViewsInLayout();
					MainController.instance.currentBlock.contentFrame.destroyDrawingCache();
					MainController.instance.currentBlock.contentFrame = null;
				}
				MainController.instance.currentBlock.clearDisappearingChildren();
				MainController.instance.currentBlock.removeAllViewsInLayout();
				MainController.instance.currentBlock.destroyDrawingCache();
				MainController.instance.currentBlock = null;
			}
		}
		if (CBlock.titleItems != null) {
			CBlock.titleItems.removeAllElements();
		}
	}
	
	/**
	 * In portrait the config comes from a bundled string resource whose built-in server base is
	 * replaced by `StockUtils.serverUrl`; otherwise it is fetched from the server. Both paths end
	 * in `applyStringConfig`.
	 */
	public final void requestIndexInfo(Context context) {
		if (StockUtils.isPortrait) {
			Resources resources = context.getResources();
			String config = resources.getString(R.string.sywg_info);
			// `replaceAll` treats its first argument as a regular expression, so the dots in the
			// host match any character.
			String newconfig = config.replaceAll(
					"http://203.0.113.6:8040", StockUtils.serverUrl);
			applyStringConfig(newconfig);
		} else {
			// The session id sent is this fixed number unless `StockUtils.capabilityFlags` is
			// non-zero.
			int id = 820150152;
			if (StockUtils.capabilityFlags != 0) {
				id = StockUtils.capabilityFlags;
			}
			NetRequest request = new NetRequest();
			String data = new StringBuilder(StockUtils.serverUrl + "/returnJson/indexV3.aspx?dwSessionID=")
			.append(id).append("&day=").append(CBlock.userId).toString();
			request.setUrl(data);
			request.setSuccessCallback(instance,
					"onStringRequestSuccess");
			RequestQueue requestqueue = RequestQueue.getInstance();
			requestqueue.add(request);
		}
	}

	/**
	 * Makes `viewgroup` the shown content and starts its network work. A CBlock is placed by one
	 * of four cases; any other group replaces everything in `e_blockcontent`. Null is ignored.
	 */
	public final void showContent(ViewGroup viewgroup) {
		if (viewgroup == null) {
			return;
		}
		CBlock previewBlock;
		if (this.currentBlock != null) {
			this.currentBlock.dismissProgressAndClearBlock();
		}
		this.contentView = viewgroup;
		LinearLayout frame = (LinearLayout) CStock.currentInstance
				.findViewById(R.id.e_blockcontent);
		if (viewgroup instanceof CBlock) {
			CBlock block = (CBlock) CStock.currentInstance
					.findViewById(R.id.c_block);
			if (block != null) {
				block.dismissProgressAndClearBlock();
			}
			CBlock block_next = (CBlock) viewgroup;
			// Different content frames: the whole window switches to the new block's frame.
			if (block != null && block.contentFrame != null
					&& block_next.contentFrame != null
					&& !block.contentFrame.equals(block_next.contentFrame)) {
				CStock.currentInstance.setContentView(block_next.contentFrame);
				block_next.initViews();
			} else if (block_next.contentFrame == null) {
				attachBlockView((View) block_next);
				block_next.initViews();
			} else if (frame != null && block != null
					&& !block.equals(viewgroup)) {
				View currentView = (View) this.currentBlock;
				frame.removeView(currentView);
				
				View pageView = (View) block_next;
				ViewGroup previous = (ViewGroup) pageView.getParent();
				// Added only when it has no parent, since `addView` would otherwise throw.
				if (previous == null) {
					frame.removeView(pageView);
					frame.addView(pageView);
				}
				
				block_next.requestLayout();
				block_next.rebuildLayout();
			} else {
				block_next.requestLayout();
				block_next.initViews();
			}
			block_next.startNetwork();
			// The old block is released only when both blocks share a parent block, so opening a
			// child does not release its parent.
			if (this.currentBlock != null
					&& block_next != null
					&& !this.currentBlock.equals(block_next)
					&& block_next.parentBlock != null
					&& block_next.parentBlock.equals(this.currentBlock.parentBlock)) {
				this.currentBlock.releaseViews();
			}
			this.currentBlock = block_next;
		} else if (frame != null) {
			frame.removeAllViews();
			frame.addView(viewgroup);
			previewBlock = (CBlock) viewgroup.findViewById(R.id.c_block);
			if (previewBlock != null) {
				previewBlock.requestLayout();
				previewBlock.initViews();
				previewBlock.startNetwork();
				if (this.currentBlock != null
						&& previewBlock != null
						&& !this.currentBlock.equals(previewBlock)
						&& previewBlock.parentBlock != null
						&& previewBlock.parentBlock
						.equals(this.currentBlock.parentBlock)) {
					this.currentBlock.releaseViews();
				}
				this.currentBlock = previewBlock;
			}
		}
		System.gc();
	}

	/**
	 * Decides between the login prompt and the menu. The prompt is shown only when `isLoggedOut`
	 * is false and the price text or code text is empty or the zoom level is 0; e.g. with
	 * `isLoggedOut` true the menu is always shown.
	 */
	public final void showMainBlock() {
		boolean flag = false;
		if (StockUtils.isLoggedOut == false) {
			if (StockUtils.priceText.length() == 0
					|| StockUtils.codeText.length() == 0
					|| StockUtils.zoomLevel == 0) {
				flag = true;
			} else {
				flag = false;
			}
		}
		if (flag) {
			BlockUtils.loginOrRegister(instance.currentBlock,
					R.string.login_notice_title_welcome,
					R.string.login_notice_need_login,
					R.layout.cstock_login_frame_a, 2);
		} else {
			if (this.menuBlock != null) {
				// The page that calls this (the welcome) took the window: the menu's frame goes back.
				CStock.currentInstance.setContentView(this.menuBlock.contentFrame);
				this.currentBlock = this.menuBlock;
				this.menuBlock.connectPending = true;
				this.menuBlock.initPopup();
			} else if (this.currentBlock != null) {
				this.currentBlock.returnHome();
				this.currentBlock = this.menuBlock;
			}
			if (this.currentBlock != null) {
				this.currentBlock.requestLayout();
				this.currentBlock.postInvalidate();
			}
		}
	}

	/**
	 * Goes back one level and returns true when nothing could be handled here (no block, the menu
	 * itself, or no parent block), letting the caller leave. It returns false after moving to the
	 * parent or the menu.
	 */
	public final boolean goBack() {
		boolean goback = false;
		if (this.currentBlock == null || this.currentBlock == this.menuBlock) {
			if (this.currentBlock != null) {
				this.currentBlock.dismissProgressAndClearBlock();
				if (this.currentBlock != this.menuBlock) {
					this.currentBlock.onRefresh();
					this.currentBlock.returnHome();
					this.currentBlock = this.menuBlock;
					((CBlockMenu) this.currentBlock).initPopup();
					goback = false;
				} else {
					goback = true;
				}
			} else {
				goback = true;
			}
		} else {
			// get the parent block
			CBlock parentBlock = this.currentBlock.parentBlock;
			// The parent's selected tab is kept so that it can be selected again after the parent
			// is rebuilt; -1 when there is no parent.
			int tab = -1;
			if (parentBlock != null) {
				tab = parentBlock.selectedTab;
			}
			// The link to the parent is cut before release, so releasing the child does not reach
			// the parent.
			this.currentBlock.parentBlock = null;
			this.currentBlock.releaseViews();
			// block exist, parent exist
			if (this.currentBlock.contentFrame != null && parentBlock != null) {
				// currentBlock and parentBlock share the same content frame
				if (this.currentBlock.contentFrame
						.equals(parentBlock.contentFrame)) {
					this.currentBlock.contentFrame
					.removeView((View) this.currentBlock);
					this.currentBlock.contentFrame
					.removeView((View) parentBlock);
					ViewParent viewparent = this.currentBlock.getParent();

					// if current parent view is ViewGroup
					if (viewparent != null && viewparent instanceof ViewGroup) {
						((ViewGroup) viewparent)
						.removeView((View) this.currentBlock);
						((ViewGroup) viewparent).removeView((View) parentBlock);
						((ViewGroup) viewparent).addView((View) parentBlock);
						parentBlock.onLayoutReset();
						attachBlockView((View) ((ViewGroup) viewparent));
					} else { // if parent view is not viewGroup
						attachBlockView((View) parentBlock);
					}

					this.currentBlock.contentFrame.removeAllViews();
					this.currentBlock = parentBlock;
					this.currentBlock.onRefresh();
					showContent(parentBlock);
					goback = false;
					// currentBlock and parentBlock have different content frames
				} else if (parentBlock != null) {
					if (this.currentBlock != null) {
						this.currentBlock.dismissProgressAndClearBlock();
					}
					// if the parent block has a content frame
					if (parentBlock.contentFrame != null) {
						CBlock viewgroup = (CBlock) parentBlock.contentFrame
								.findViewById(R.id.c_block);
						
						// The parent's frame holds a menu: that menu goes home and becomes
						// current; no `showContent` runs.
						if (viewgroup != null && viewgroup instanceof CBlockMenu) {
							viewgroup.dismissProgressAndClearBlock();
							viewgroup.onRefresh();
							viewgroup.returnHome();
							this.currentBlock = this.menuBlock;
							return goback;
						} else if (viewgroup != null
								&& viewgroup instanceof CBlockBKDetail) {
							// A detail block is shown again through `showContent`, which also
							// makes it current.
							viewgroup.copyFrom(viewgroup);
							showContent(viewgroup);
							return goback;
						} else {
							// Any other parent is rebuilt in full: cleared, released, attached
							// again, re-initialised, its socket state reset, refreshed, and its
							// old tab selected.
							parentBlock.dismissProgressAndClearBlock();
							parentBlock.contentFrame.removeAllViews();
							parentBlock.contentFrame
							.removeView((View) parentBlock);
							parentBlock.releaseViews();
							ViewParent viewparent = parentBlock.getParent();
							if (viewparent != null
									&& viewparent instanceof ViewGroup) {
								parentBlock.contentFrame
								.removeView((ViewGroup) viewparent);
								attachBlockView((View) ((ViewGroup) viewparent));
							} else {
								attachBlockView((View) parentBlock);
							}
							parentBlock.initViews();
							parentBlock.stopped = false;
							parentBlock.resetSocketStarted();
							parentBlock.onRefresh();
							showContent(parentBlock);
							parentBlock.selectTabAlt(tab);
							this.currentBlock = parentBlock;
							goback = false;
						}
					} else if (this.currentBlock != null) {
						this.currentBlock.dismissProgressAndClearBlock();
						this.currentBlock.returnHome();
						this.currentBlock = this.menuBlock;
						((CBlockMenu) this.currentBlock).initPopup();
						this.currentBlock.onRefresh();
						goback = false;
					} else {
						goback = true;
					}
				} else {
					goback = true;
				}
			} else if (this.currentBlock != null) {
				this.currentBlock.dismissProgressAndClearBlock();
				this.currentBlock.returnHome();
				if (this.currentBlock instanceof CBlockMenu) {
					this.currentBlock.connectPending = true;
					this.currentBlock.stopped = true;
					((CBlockMenu) this.currentBlock).initPopup();
				}
				this.currentBlock = this.menuBlock;
				this.currentBlock.onRefresh();
				goback = false;
			} else {
				goback = true;
			}
		}
		System.gc();
		return goback;
	}

	/**
	 * Shows the login page (or the register page for a registered device) over the current block.
	 */
	public final void showLoginPage() {
		// Off the main thread the call is posted to `handler` as a task and returns at once; the
		// prompt is then shown when that task runs.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			this.handler.post(new ControllerTask(this, ControllerTask.SHOW_LOGIN));
			return;
		}
		BlockUtils.loginOrRegister(this.currentBlock, R.string.login_notice_title_welcome,
				R.string.login_notice_need_login, R.layout.cstock_login_frame_a, 2);
	}

	/**
	 * Called once the login reply is handled: starts the socket threads and the HTTP requests
	 * that run behind the screens, on the controller's thread.
	 */
	public final void onLoggedIn() {
		// Any start task still waiting is removed first, so repeated login replies leave only one
		// queued.
		this.handler.removeCallbacks(this.loginRunnable);
		this.loginRunnable = new ControllerTask(this, ControllerTask.START);
		this.handler.post(this.loginRunnable);
	}

	/**
	 * Starts the heartbeat (server notice and time), the news-title and the splash advert socket
	 * threads, and schedules the notice and rolling-news requests.
	 */
	final void startBackgroundWork() {
		// A thread is replaced only when missing or dead, so calling this again does not start a
		// second copy while the first still runs. The advert thread, by contrast, is new on every
		// call.
		if (this.exchangeThread == null || !this.exchangeThread.isAlive()) {
			this.exchangeThread = new SocketIOThread((byte) 0);
			this.exchangeThread.isStartRequest = true;
			this.exchangeThread.start();
		}
		if (this.rollThread == null || !this.rollThread.isAlive()) {
			this.rollThread = new SocketIOThread((byte) 0);
			this.rollThread.isLoginRequest = true;
			this.rollThread.start();
		}
		SocketIOThread advertThread = new SocketIOThread((byte) 0);
		advertThread.hasPendingBlock = true;
		advertThread.start();
		this.active = true;
		this.pending = true;
		// The earlier periodic task is removed before the new one is posted, so only the newest
		// task stays queued on the handler.
		this.handler.removeCallbacks(this.scheduledTask);
		this.scheduledTask = new ControllerTask(this, ControllerTask.PERIODIC);
		this.handler.post(this.scheduledTask);
	}

	/**
	 * One round of the periodic requests; returns whether another round is due.
	 */
	final boolean requestPeriodic() {
		// Returns false once `release` has cleared the flags.
		if (!this.active || !this.pending) {
			return false;
		}
		requestNotice();
		requestRollInfo();
		return true;
	}

	public final void requestNotice() {
		NetRequest request = new NetRequest();
		// The last seen notice id goes into the query; it is 0 before any notice has arrived.
		request.setUrl(StockUtils.serverUrl + "/info/notice.ashx?id=" + this.lastNoticeId);
		request.setSuccessCallback(this, "onBengbengInfoSuccess");
		RequestQueue.getInstance().add(request);
	}

	public final void requestRollInfo() {
		NetRequest request = new NetRequest();
		request.setUrl(StockUtils.serverUrl + "/info/rollinfo.ashx");
		request.setSuccessCallback(this, "onRollInfoSuccess");
		request.setErrorCallback(this, "onRollInfoError");
		// Goes to `rollQueue`, which `onRollInfoError` empties before it requeues a retry.
		this.rollQueue.add(request);
	}

	public final void requestUpdateInfo() {
		NetRequest request = new NetRequest();
		request.setUrl(StockUtils.serverUrl + "/info/update.ashx?platform=10&clientversion=v1.1.2");
		request.setSuccessCallback(this, "onUpdateRequestSuccess");
		request.setErrorCallback(this, "onUpdateRequestError");
		this.updateQueue.add(request);
	}

	/**
	 * Restarts the current block's network work only when `goBack` had nothing to go back to and
	 * `isLoggedOut` is true; otherwise it only goes back.
	 */
	public final void goBackIfLoggedIn() {
		if (goBack() == true) {
			if (this.currentBlock != null) {
				if(StockUtils.isLoggedOut){
					this.currentBlock.startNetwork();
				}
			}
		}
	}

	/**
	 * Only stops the threads; queued requests stay.
	 */
	public final void cancelRequests() {
		stopThreads();
	}

	/**
	 * A thread that is still alive is told to stop and dropped; a dead one stays referenced until
	 * `startBackgroundWork` replaces it. The plugin thread is stopped the same way, and the scroll
	 * offset is reset to 0.
	 */
	public final void stopThreads() {
		if (exchangeThread != null) {
			if (exchangeThread.isAlive()) {
				exchangeThread.stopped = true;
				exchangeThread.block = null;
				exchangeThread = null;
			}
		}
		if (CBlock.pluginInstance != null
				&& CBlock.pluginInstance.isAlive()) {
			CBlock.pluginInstance.stopped = true;
			CBlock.pluginInstance = null;
			CBlock.scrollOffset = 0;
		}
	}

	public final void stopRollThread() {
		if (rollThread != null) {
			if (rollThread.isAlive()) {
				rollThread.stopped = true;
				rollThread.block = null;
				rollThread = null;
			}
		}
	}
	
	/**
	 * Works from the cached updateInfo, or asks the update server when there is none. With a current block, the prompt goes through
	 * handleServerMessage. Otherwise an AlertDialog is built.
	 */
	public final void checkUpdate() {
		if (CStock.currentInstance==null){
			return;
		}
		if (CStock.currentInstance.updateInfo == null) {
			// Nothing cached from the start request: the update server is asked, and its reply
			// (or its failure) is reported by onUpdateRequestSuccess / onUpdateRequestError.
			requestUpdateInfo();
		} else {
			StateHolder stateholder = null;
			if (CStock.currentInstance.updateInfo != null) {
				stateholder = CStock.currentInstance.updateInfo;
			}
			if (stateholder != null) {
				
				int total = stateholder.total;
				StockUtils.isSessionOpen = stateholder.flag;
				if (stateholder != null) {
					if (112 < total) { // a newer version is available
						String info = stateholder.text;
						StockUtils.isPaused = true;
						StockUtils.updateUrl = stateholder.label;
						
						if (StockUtils.isSessionOpen) {
							// The prompt is skipped when `timeoutCount` has reached the offered
							// version, e.g. total 120 with `timeoutCount` 120 clears `isPaused`
							// and returns, while `timeoutCount` 115 goes on to the prompt.
							if (StockUtils.timeoutCount >= total) {
								StockUtils.isPaused = false;
								return;
							}
						} else {
							if (StockUtils.timeoutCount >= total) {
								StockUtils.isPaused = false;
								return;
							}
						}
						if (this.currentBlock != null) {
							// Code 102 hands the message text to the current block, which decides
							// how to show it.
							this.currentBlock.handleServerMessage(
									102,
									info, (short) 0, this.updateKey);
						} else {
							
							if (StockUtils.isPaused && CStock.currentInstance != null) {
								AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
										(Context) CStock.currentInstance);
								// A forced update has only the upgrade button and cannot be
								// cancelled; otherwise a second button dismisses the dialog.
								if (StockUtils.isSessionOpen) {
									alertbuilder
											.setTitle("更新提示")
											.setMessage(info)
											.setNegativeButton(
													"升级",
													new RetryConfirmClickListenerB(
															this));
									
									alertbuilder.setCancelable(false);
								} else {
									alertbuilder.setTitle("更新提示")
									.setMessage(info).setPositiveButton("升级",
											new RetryConfirmClickListener(this))
											.setNegativeButton("以后再说",
													new DismissClickListener(this));
								}
								AlertDialog alertdialog = alertbuilder
										.create();
								alertdialog.show();
							}
						}
					} else {
						// A version of 112 or below only brings the up-to-date message, and only
						// when the current block can start.
						if (this.currentBlock != null && this.currentBlock.canStart()) {
							this.currentBlock.showDialog("温馨提示", "您已经是最新版本。", "确定");
						}
					}
				} else {
					if (this.currentBlock != null && this.currentBlock.canStart()) {
						this.currentBlock.showDialog("温馨提示", "未检测到更新信息。", "确定");
					}
				}
			}
		}
	}
	
	/**
	 * The notice's serverTime is kept in serverTime, an empty string when it is absent.
	 */
	public final void onBengbengInfoSuccess(NetRequest request) {
		if (request != null) {
			String data = (String) request.getResult();
			if (data != null && !data.equals("")) {
				String str_title = null;
				String str_content = null;
				String time = null;
				int n_option_type = -3;
				String n_option_content = null;
				int id = -1;
				boolean flag = false;

				try {
					// A reply that is a single object is wrapped, e.g. {"n_id":5} becomes
					// [{"n_id":5}], so that both forms parse as an array whose first element is
					// used.
					if (data.startsWith("[") == false) {
						data = (new StringBuilder("[")).append(data).append("]")
								.toString();
					}
					JSONArray array = new JSONArray(data);
					if (array.length() > 0) {
						JSONObject jsonobject = array.getJSONObject(0);
						if (jsonobject.has("n_title")) {
							str_title = jsonobject.getString("n_title");
						}
						if (jsonobject.has("n_content")) {
							str_content = jsonobject.getString("n_content");
						}
						if (jsonobject.has("updateDate")) {
							// The update date is read but not kept in this variant.
							jsonobject.getString("updateDate");
						}
						if (jsonobject.has("serverTime")) {
							time = jsonobject.getString("serverTime");
						}
						if (jsonobject.has("n_id")) {
							id = jsonobject.getInt("n_id");
						}
						// A reply without `n_id` counts as id -1, so it differs from the stored id
						// only once.
						if (lastNoticeId != id) {
							flag = true;
						}

						// The id is stored before the popup is posted, so the next poll with the
						// same notice is not shown again.
						lastNoticeId = id;
						if (time == null) {
							serverTime = "";
						} else {
							serverTime = time;
						}

						StockUtils.isLoaded = true;
						// Anything that throws from here on, a missing activity included, lands in
						// the empty catch below and ends the handling silently.
						CStock.currentInstance.saveSettings();
						if (time != null) {
							try {
								SimpleDateFormat simpledateformat1 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date date1 = simpledateformat1
										.parse(time);
								
								// Only a time in "yyyy-MM-dd HH:mm:ss" form moves the time flags;
								// a malformed one is printed and the rest of the notice is still
								// handled.
								updateTimeStamps(date1);
							} catch (ParseException parseexception1) {
								parseexception1.printStackTrace();
							}
						}
						if (jsonobject.has("optionType")) {
							n_option_type = jsonobject.getInt("optionType");
						}
						if (jsonobject.has("optionContent")) {
							n_option_content = jsonobject.getString("optionContent");
						}
						// The popup needs a title, content, a new id and a current block, and it
						// is posted to that block's handler rather than run here.
						if (str_title != null && str_content != null && flag
								&& MainController.instance != null
								&& MainController.instance.currentBlock != null) {
							MainController.instance.currentBlock.handler
									.post(new RequestRunnableA(this,
											str_title, str_content,
											n_option_type, n_option_content));
						}
					}
				} catch (Exception exception) {
				}
			}
		}
	}
	
	/**
	 * The same parsing as the NetRequest variant, for a reply given as text.
	 */
	public final void onBengbengInfoSuccess(String data) {
		if (data != null && data != null && !data.equals("")) {
			String str_title = null;
			String str_content = null;
			String time = null;
			int n_option_type = -3;
			String n_option_content = null;
			int id = -1;
			// Starts true and turns false only for a repeated id, which gives the same result as
			// the NetRequest variant.
			boolean flag = true;

			try {
				if (data.startsWith("[") == false) {
					data = (new StringBuilder("[")).append(data).append("]")
							.toString();
				}
				JSONArray jsonarray = new JSONArray(data);
				if (jsonarray.length() > 0) {
					JSONObject jsonobject = jsonarray.getJSONObject(0);
					if (jsonobject.has("n_title")) {
						str_title = jsonobject.getString("n_title");
					}
					if (jsonobject.has("n_content")) {
						str_content = jsonobject.getString("n_content");
					}
					String date = null;
					if (jsonobject.has("updateDate")) {
						date = jsonobject.getString("updateDate");
					}
					if (jsonobject.has("serverTime")) {
						time = jsonobject.getString("serverTime");
					}
					if (jsonobject.has("n_id")) {
						id = jsonobject.getInt("n_id");
					}
					if (lastNoticeId == id) {
						flag = false;
					}
					lastNoticeId = id;
					// This variant takes serverTime from updateDate, not from the serverTime key. A value
					// that is already set is replaced only when updateDate is present.
					if (serverTime == null || serverTime.length() == 0) {
						if (date == null) {
							serverTime = "";
						} else {
							serverTime = date;
						}
					} else if (date != null) {
						serverTime = date;
					}
					StockUtils.isLoaded = true;
					CStock.currentInstance.saveSettings();
					// As in the NetRequest variant, only the `serverTime` key moves the time
					// flags, even though `serverTime` the field came from `updateDate`.
					if (time != null) {
						try {
							SimpleDateFormat simpledateformat1 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date1 = simpledateformat1
									.parse(time);
							updateTimeStamps(date1);
						} catch (ParseException parseexception1) {
							parseexception1.printStackTrace();
						}
					}
					if (jsonobject.has("optionType")) {
						n_option_type = jsonobject.getInt("optionType");
					}
					if (jsonobject.has("optionContent")) {
						n_option_content = jsonobject.getString("optionContent");
					}
					if (str_title != null && str_content != null && flag
							&& MainController.instance != null
							&& MainController.instance.currentBlock != null) {
						MainController.instance.currentBlock.handler
								.post(new RequestRunnableA(this, str_title,
										str_content, n_option_type,
										n_option_content));
					}
				}
			} catch (Exception jsonexception) {
			}
		}
	}
    
	/**
	 * While the request may retry, this waits 500 ms on the calling thread, raises its retry count
	 * by one and puts it back on the shared queue. Once it may not, the count is reset to 0 and
	 * nothing more is done.
	 */
	public final void onExchangesRequestError(NetRequest netrequest) {
		if (netrequest == null || !netrequest.canRetry()) {
			if (netrequest != null)
				netrequest.setRetryCount(0);
		} else {
			try {
				Thread.sleep(500L);
			} catch(InterruptedException interruptedexception) {
			}
			netrequest.setRetryCount(1 + netrequest.getRetryCount());
			RequestQueue requestqueue = RequestQueue.getInstance();
			requestqueue.add(netrequest);
		}
	}

	/**
	 * A non-empty reply updates `StockUtils.indexItems` and `exchangesJson` through
	 * `parseExchanges`, so the next `requestExchanges` sends its `v`.
	 */
	public final void onExchangesRequestSuccess(NetRequest data) {
		if(data != null && data.getResult() != null && ((String) data.getResult()).length() != 0){
				String s = (String) data.getResult();
				if (s != null && s.length() > 0) {
					parseExchanges(s);
				}
		}
	}
	
	/**
	 * Same retry rule as the exchanges error, but the private queue is emptied first, so only this
	 * retried request remains in it.
	 */
	public final void onRollInfoError (NetRequest roll) {
		if (roll == null || !roll.canRetry ()) {
			if (roll != null)
				roll.setRetryCount (0);
			return;
		}
		try {
			Thread.sleep (500);
		} catch (InterruptedException interruptedexception) {
		}
		roll.setRetryCount (1 + roll.getRetryCount ());
		if (this.rollQueue != null) {
			this.rollQueue.cancelAll ();
			this.rollQueue.add (roll);
		}
	}
	
	/**
	 * The request is not checked for null. The retry count is reset and the map replaced only when
	 * the reply parses; a parse failure keeps the old map.
	 */
	public final void onRollInfoSuccess(NetRequest request) {
		String data = (String) request.getResult();
		if (data != null && !data.equals("")) {
			try {
				request.setRetryCount (0);
				NewsParser.getInstance ();
				this.rollInfoMap = NewsParser.parseNewsPage (
						(String) request.getResult ());
			} catch(JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}
	
	/**
	 * Text replies go through the array parser rather than the page parser.
	 */
	public final void onRollInfoSuccess(String data) {
		if (data != null && !data.equals("")) {
			try {
				NewsParser.getInstance ();
				this.rollInfoMap = NewsParser.parseNewsArray (data);
			} catch(JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}
	
	/**
	 * A non-empty reply becomes the info-title config through `applyStringConfig`.
	 */
	public final void onStringRequestSuccess(NetRequest netrequest) {
		if (netrequest != null && netrequest.getResult() != null && ((String) netrequest.getResult()).length() != 0){
			String s = (String) netrequest.getResult();
			if (s != null && s.length() > 0) {
				applyStringConfig(s);
			}
		}
	}
	
	/**
	 * When retries are used up, the "not found" dialog appears only while `isLoginPending` is set,
	 * and the flag is cleared so that it appears once.
	 */
	public final void onUpdateRequestError(NetRequest netrequest) {
		if (netrequest == null || !netrequest.canRetry()) {
			if (netrequest != null) {
				netrequest.setRetryCount(0);
				if (this.currentBlock != null && this.currentBlock.canStart() && StockUtils.isLoginPending) {
					this.currentBlock.showDialog("温馨提示", "未检测到更新信息。", "确定");
					StockUtils.isLoginPending=false;
				}
			}
		} else {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			netrequest.setRetryCount(1 + netrequest.getRetryCount());
			RequestQueue requestqueue = RequestQueue.getInstance();
			requestqueue.add(netrequest);
		}
	}
	
	/**
	 * Stores the raw reply in `StockUtils.pendingUrl` and then applies the same version rule as
	 * `checkUpdate`. Unlike `checkUpdate`, a newer version with no current block shows nothing,
	 * and an empty reply is treated like a failed request.
	 */
	public final void onUpdateRequestSuccess(NetRequest netrequest) {
		if (netrequest != null && netrequest.getResult() != null
				&& ((String) netrequest.getResult()).length() != 0) {
			StateHolder stateholder = null;
			StockUtils.pendingUrl = (String) netrequest.getResult();
			stateholder = parseUpdateInfo(StockUtils.pendingUrl);
			if (stateholder == null) {
				if (this.currentBlock != null && this.currentBlock.canStart()) {
					this.currentBlock.showDialog("温馨提示", "未检测到更新信息。",  "确定");
				}
			} else {
				int total = stateholder.total;
				StockUtils.isSessionOpen = stateholder.flag;
				if (112 < total) { // a newer version is available
					String info = stateholder.text;
					StockUtils.isPaused = true;
					StockUtils.updateUrl = stateholder.label;
					
					if (StockUtils.isSessionOpen) {
						if (StockUtils.timeoutCount >= total) {
							StockUtils.isPaused = false;
							return;
						}
					} else {
						if (StockUtils.timeoutCount >= total) {
							StockUtils.isPaused = false;
							return;
						}
					}
					if (this.currentBlock != null) {
						this.currentBlock.handleServerMessage(
								102,
								info, (short) 0, this.updateKey);
					}
				} else {
					if (this.currentBlock != null && this.currentBlock.canStart()) {
						this.currentBlock.showDialog("温馨提示", "您已经是最新版本。", "确定");
					}
				}
			}
		} else {
			if (this.currentBlock != null && this.currentBlock.canStart()  && StockUtils.isLoginPending) {
				this.currentBlock.showDialog("温馨提示", "未检测到更新信息。", "确定");
				StockUtils.isLoginPending=false;
			}
		}
	}
}
