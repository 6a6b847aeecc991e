/*
 * Runs a startup screen that shows an ad image or a message while the app connects. initViews
 * decodes a cached image from the local database and shows it, or the message text, in a scroll
 * view. When settings are configured and a network is up, it starts a WelcomeProgressThread and
 * the socket; when settings are missing, it goes straight to the main block. In the ad flow,
 * onADRequestSuccess parses JSON for an image URL, and hasValidIndex saves it and queues an
 * ImageRequest. Both of that request's callbacks end in scheduleFinish, which delays
 * WelcomeInitTask until adTimeout after startTime. The timer's progress field is shared state: 999
 * is written on stop and release, 97 on confirm.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.core.http.ImageRequest;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.LocalData;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockWelcome extends CBlock {
	ProgressBar progressBar;
	protected String welcomeMessage = "欢迎使用远航财富";
	protected String hotlineText = "手机远航财富行情版，行情永不离线，功能丰富，操作体验一流，欢迎大家使用。客服热线：400-000-0000。";

	private TextView textView = null;

	private ImageView imageView = null;

	private WelcomeProgressThread adTimer = null;
	private int defaultPage = StockUtils.proxyMode;
	/**
	 * Set by confirm, once the skip menu item has been replaced by the confirm button.
	 */
	boolean confirmed = false;
	private long startTime ;
	private long minShowTime = 2000;
	/**
	 * Milliseconds that must pass after startTime before scheduleFinish runs WelcomeInitTask.
	 */
	private long adTimeout = 2000;
	
	public CBlockWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockWelcome(Context context) {
		super(context);
	}

	/**
	 * A URL longer than four characters is saved as "lastADUrl" in the "zy_settings" preferences
	 * and then requested. Anything shorter, including null and "", goes to buildRegisterUrl
	 * instead.
	 */
	private void hasValidIndex(String adImageUrl) {
		if(adImageUrl != null && adImageUrl.length() > 4){
			SharedPreferences share = getContext().getSharedPreferences("zy_settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("lastADUrl", adImageUrl);
			editor.commit();
			ImageRequest request = new ImageRequest();
			request.setUrl(adImageUrl);
			// callbacks are looked up by method name
			request.setSuccessCallback(this,"onADImgRequestSuccess");
			request.setErrorCallback(this,"onADImgRequestError");
			RequestQueue.getInstance().add(request);
		}else{
			buildRegisterUrl();
		}
	}
	
	public void buildRegisterUrl(){

		
	}
	
	private void scheduleFinish() {
		// Waits out the rest of adTimeout. For example, 500 ms elapsed gives a 1500 ms delay, and
		// 2500 ms elapsed gives no delay.
		long spanTime = System.currentTimeMillis() - startTime;
		long delay;
		if(spanTime > adTimeout)
			delay = 0;
		else
			delay = adTimeout - spanTime;
		
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		Handler h = new Handler();
		h.postDelayed(new WelcomeInitTask(this), delay);			
	}
	private void onADRequestError() {
		// "" fails the length check in hasValidIndex, which sends the flow to buildRegisterUrl.
		hasValidIndex("");
	}

	private void onADRequestSuccess(NetRequest request) {
		boolean ret = false;
		if(request != null){	
			String strResult = (String) request.getResult();
			if (strResult != null &&  strResult.length() > 4) {
				try {
					JSONObject json = new JSONObject(strResult);
					String updateTime = null;
					if (json.has("updateTime"))
						updateTime = json.getString("updateTime");
					// When updateTime is present, updateAdDate decides the value of adShown.
					if(updateTime != null)
						adShown = updateAdDate(updateTime);
					
					String adImageUrl = null;
	                JSONArray area = json.getJSONArray("area");
	                if (area != null && area.length() > 0) {
	                	JSONObject areaObj = (JSONObject) area.get(0);
	                	JSONArray data = (areaObj != null && areaObj.has("data")) ? (JSONArray) areaObj.get("data") :null;
	                	
	                	if(data!=null && data.length() > 0) {
		                    // Only the first entry of the first area is examined, so at most one
		                    // image URL is used.
		                    for (int k = 0; k < 1; k++) {
		                        JSONObject obj = (JSONObject) data.get(k);
		                        if (obj.has("imageUrl")) {
		                        	adImageUrl = obj.getString("imageUrl");
		                        	ret = true;
		                        }
		                    }
		                }
	                }
	                // A missing or short URL falls back to readLastAdUrl. Setting ret here means
	                // the fallback at the end runs only for an empty or short body, or when the
	                // JSON fails to parse.
	                hasValidIndex(adImageUrl == null || adImageUrl.length() < 5 ? readLastAdUrl() : adImageUrl);
	                ret = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}		
		if(ret == false)
			hasValidIndex((String) null);
	}
	protected final void initTitleBar() {
		// Clears the title bar so the welcome screen shows no title controls.
		if (titleBar != null) {
			titleBar.removeAllViews();
		}
	}
	protected final void onDestroyBlock(){
		
		// Writing 999 to progress is the same signal used in onStop and releaseViews. The
		// reference is then dropped so the timer is not touched again.
		if(adTimer != null){
			adTimer.progress = 999;
			adTimer = null;
		}
		scrollText = null;
		textView = null;
		hotlineText = null;
		imageView = null;
		
		super.onDestroyBlock();
	}
	protected final void initProgress() {
		progressBar = (ProgressBar) findView(R.id.e_progress);
	}

	protected final boolean initMenuBar() {
		if (menuBar == null)
			return false;

		// The skip item is added only once, while homeTab is still unset.
		if (homeTab == null) {
			homeTab = addMenuItem(R.drawable.caidan, "取消"); 
			homeTab.setOnClickListener(new WelcomeSkipClickListener(this));
		}
		return true;
	}

	public final void startNetwork() {
		boolean exist = isConfigured();
		// Without the settings that isConfigured checks, no request is sent and the main block is
		// shown instead.
		if (!exist) {
			MainController.instance.showMainBlock();
		} else
			super.startNetwork();
	}

	public final void writeState(DataOutputStream os) {
		try {
			// Writes a fixed request body that does not depend on the block's state.
			os.writeInt(203);
			os.writeInt(0);
		} catch (Exception ex) {
		}
	}

	public final boolean readData(DataInputStream is, SocketIOThread sender) {
		try {
			// The reply content is not read. The socket thread is stopped, the load task is
			// posted, and true is returned even on failure.
			sender.stopped = true;
	        if (handler != null) {
	                handler.post(new WelcomeLoadTask(this));
	        }
        } catch (Exception ex) {
        }
        return true;
	}



	public final void onStop() {
		if (adTimer != null) {
			adTimer.progress = 999;
		}
		
		// Only the block currently on screen posts the button task, so a welcome block that has
		// already been replaced does not touch the UI.
		if(MainController.instance.currentBlock == this){
			if(handler != null) {
				handler.post(new WelcomeButtonTask(this));
			}
		}
	}
	
	public final void buildViews() {
		ScrollView tv = (ScrollView) findView(R.id.e_scrolltextview);
		if (tv != null) {
			tv.setVerticalFadingEdgeEnabled(false);
			tv.removeAllViews();
			// The image takes priority, and the message text is used only when there is no
			// imageView. initViews creates the image view just before it calls buildViews.
			if (imageView == null) {
				if (textView != null && hotlineText != null) {
					textView.setTextSize(19.0f);
					textView.setText(hotlineText);
					tv.addView(textView);
				}
			} else {
				tv.addView(imageView);
			}
		}
	}

	public final int getDataLength() {
		// Portrait uses request type 0 with length 4, and other orientations use 1101 with length
		// 8.
		return StockUtils.isPortrait ? 4 : 8;
	}

	public final short getRequestType() {
		return StockUtils.isPortrait ? (short) 0 : (short) 1101;
	}

	public final short getSubRequestType() {
		return 2;
	}

	public boolean isConfigured() {
		// True when the user text or the price text is set and, if the price text is set, the code
		// text is set too. For example, user "a" with an empty price gives true, while price "x"
		// with an empty code gives false.
		boolean res = ((StockUtils.userText != null && StockUtils.userText.length() != 0) || (StockUtils.priceText != null && StockUtils.priceText
				.length() != 0))
				&& (StockUtils.priceText == null
						|| StockUtils.priceText.length() <= 0
						|| (StockUtils.codeText != null && StockUtils.codeText.length() != 0));

		return res;
	}

	public final boolean isNetworkConnected() {
		boolean res = false;
		ConnectivityManager manger = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manger != null) {
			NetworkInfo[] infos = manger.getAllNetworkInfo();
			if (infos != null) {
				for (int k = 0; k < infos.length; k++) {
					// True as soon as any network reports CONNECTED.
					if (infos[k].getState() == NetworkInfo.State.CONNECTED) {
						res = true;
						break;
					}
				}
			}
		}
		return res;
	}

	public void releaseViews() {
		super.releaseViews();

		if (adTimer != null) {
			adTimer.progress = 999;
			adTimer = null;
		}

		if (StockUtils.isPortrait) {
			// In portrait the decoded ad bitmap is dropped along with the views.
			cachedBitmap = null;
		}
	}

	public final void initViews() {
		super.initViews();
		connectPending = true;
		defaultTitle = "远航财富";
		if (LocalData.databaseExists(getContext(), "emstock.db")) {
			LocalData dbHolder = null;
			try {
				dbHolder = LocalData.create(getContext(), "emstock.db", adImageTable);
				byte[] bytes = dbHolder.loadRecord("adimgdata");
				if (bytes != null) {
					// record layout (CBlock.readAdImage): key, version, image length, image offset, then
					// the image bytes
					ByteReader miniMemoryPool = new ByteReader("", bytes);
					miniMemoryPool.open();
					miniMemoryPool.readString();
					adVersion = miniMemoryPool.readInt();
					int imgstamp = miniMemoryPool.readInt();
					int imgoffset = miniMemoryPool.readInt();
					if (imgstamp > 0 && imgstamp == (bytes.length - imgoffset)) {
						cachedBitmap = BitmapFactory.decodeByteArray(bytes, imgoffset,
								imgstamp);
					}
					miniMemoryPool.close();
				}	
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}finally{
				// Closed in finally so the database is released even when parsing throws.
				if(dbHolder != null)
					dbHolder.close();
			}
		}
		
		imageView = new ImageView(getContext());
		try {
			// cachedBitmap may still be null here, and any failure is only logged.
			imageView.setBackgroundDrawable(new BitmapDrawable(cachedBitmap));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		((LinearLayout.LayoutParams) params).gravity = 17;
		imageView.setLayoutParams(params);
		imageView.setFocusable(false);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		initPopup();
		buildViews();
		
		setFocusable(true);
		// After a frame switch, no connection is started. The dialog is dismissed, the parent menu
		// grid is refreshed, and WelcomeNavigateTask runs after 3000 ms.
		if(CStock.frameSwitched){
			if(progressDialog != null)
				progressDialog.dismiss();
			if(parentBlock instanceof CBlockMenu)
				if(((CBlockMenu) parentBlock).blockGrid!= null)
					((CBlockMenu) parentBlock).blockGrid.refresh();
			handler.postDelayed(new WelcomeNavigateTask(this), 3000);
		}else{
			StockUtils.startTime = new Date().getTime();
			boolean networkConnected = true;
			if (isConfigured()) {
				// With no connected network, the socket thread is disabled and the failure is
				// reported, so neither the timer nor the socket is started.
				if (!isNetworkConnected()) {
					SocketIOThread.enabled = false;
					onConnectFailed();
					networkConnected = false;
				}
	
				if (networkConnected) {
					adTimer = new WelcomeProgressThread(this);
	
					adTimer.start();
					startSocket();
				}
	
				// The progress bar is looked up on demand and shown only while the block has not
				// stopped.
				if (!stopped) {
					if (progressBar == null)
						initProgress();
	
					if (progressBar != null) {
						progressBar.setVisibility(ProgressBar.VISIBLE);
					}
				}
			} else {
				MainController.instance.showMainBlock();
			}
		}
	}

	public final void readAuxResponse(DataInputStream is, SocketIOThread sender) {
		super.readAuxResponse(is, sender);

		// A side response only triggers hiding the progress, posted to run on the handler's
		// thread.
		WelcomeHideProgressTask showHidePopupTask = new WelcomeHideProgressTask(this);
		
		handler.post(showHidePopupTask);
	}
	
	protected void initPopup() {
		// The text view is created only once, so later calls keep the existing view.
		if (textView == null) {
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView = new TextView(getContext());
			textView.setLayoutParams(params);
			textView.setTextSize(StockUtils.defaultTextSize);
		}
	}
	
	protected final void confirm(){
		// Sets the timer's progress to 97 and swaps the menu for a single confirm button, whose
		// listener continues the startup.
		if(adTimer != null)
			adTimer.progress = 97;
		
		confirmed = true;
		if(menuBar != null){
			menuBar.clearItems();
			addMenuItem(R.drawable.caidan, "确定").setOnClickListener(new WelcomeStartClickListener(this));
		}
	}
	/** Called every 20 ticks by the welcome timer thread: the progress bar shows the ticks so far. */
	final void onProgressTick() {
		// Reads adTimer once into a local, so a concurrent release cannot null it between the
		// check and the use.
		WelcomeProgressThread timer = adTimer;
		if (progressBar != null && timer != null) {
			progressBar.setProgress(timer.progress);
		}
	}

	protected final void stopAd() {
		// Leaves for the main block only when this block is the one on screen.
		if (MainController.instance.currentBlock == this) {
			MainController.instance.showMainBlock();
		}
	}	
	
	public void onADImgRequestError(ImageRequest request) {
		scheduleFinish();
	}

	public void onADImgRequestSuccess(ImageRequest request) {
		// On success the downloaded bitmap replaces the cached one. Both outcomes then finish
		// through scheduleFinish.
		if(request != null)
			cachedBitmap = (Bitmap) request.getResult();
		
		scheduleFinish();
	}

}
