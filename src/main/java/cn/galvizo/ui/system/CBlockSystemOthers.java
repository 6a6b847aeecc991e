/*
 * Builds the system "others" settings page and routes each row's click to a web page, an update
 * check or another page. The sales network row first needs a position. It asks the amap "lbs"
 * provider for updates, or the platform network provider when that fails. It keeps the best fix
 * through isBetterLocation, stores it in StockUtils and queries the branch service with the
 * coordinates. The branch reply sets StockUtils.title. A task on the handler then stops location
 * updates, closes the spinner and opens the sales network page. The listeners are shared fields,
 * cleared by stopLocationUpdates from the release, dismiss and update paths.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.StockUtils;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.galvizo.ui.SWRegisterPage;
import com.galvizo.ui.SwCBlockCustomerServicePhone;
import com.galvizo.ui.SwCBlockRegisterInfo;
import com.galvizo.ui.SwCBlockSalesNetwork;
import com.galvizo.ui.SwSiteSelection;
import com.zygj.stock.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CBlockSystemOthers extends CBlock implements View.OnClickListener{
	private TextView aboutButton, softDescriptionButton, userAgreementButton, updateView;
	private View customerServiceLayout, salesNetworkLayout, explanationButton, phoneSiteView, otherPayView;
	/**
	 * Both document URLs are built from StockUtils.serverUrl as it stands when the instance is
	 * constructed. onClick opens them in a web page with a fixed title.
	 */
	protected String userAgreementUrl = StockUtils.serverUrl + "/info/doc/useragreement.htm";
	protected String explanationUrl = StockUtils.serverUrl + "/info/doc/explanation.htm";
	private TextView siteSelectionView, siteSelectionLabel;
	private TextView registerInfoView;
	private TextView registerLoginView;
	public CBlockSystemOthers(Context paramContext) {
		super(paramContext);
	}
	
	public CBlockSystemOthers(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	

	/**
	 * Created in initViews only on SDK 7 or later while StockUtils.title is a non-null empty
	 * string; otherwise it stays null.
	 */
	private com.amap.mapapi.location.LocationManagerProxy locationProxy = null;
	LocationManager locationManager;
	/**
	 * Last branch lookup URL built by onLocationUpdated; it stays empty until a fix triggers a
	 * lookup.
	 */
	public String branchUrl = "";
	
	/**
	 * Best fix accepted so far; OthersLocationListener compares each new fix against it.
	 */
	Location lastLocation;
	/**
	 * One listener per provider. A null field means that provider is not registered, and onClick
	 * creates a fresh listener when needed.
	 */
	private LocationListener networkListener = null;
	private LocationListener lbsListener = null;
	// 判断新位置是否优于上次位置（更新或更精确）
	protected static boolean isBetterLocation(Location paramLocation1,Location paramLocation2) {
		// A null previous fix always accepts the new one. A fix more than 30 s newer wins and one
		// more than 30 s older loses. Inside that window the accuracy difference, truncated to int
		// metres, decides: the new fix wins if it is more accurate, or if it is newer and at most
		// 200 worse from the same provider. Example: 10 s newer with accuracy 150 against 100
		// gives 50 from the same provider, so it is accepted; 250 against 20 gives 230, so it is
		// rejected.
		boolean flag = true;
		if (paramLocation2 != null) {
			long l = paramLocation1.getTime() - paramLocation2.getTime();
			boolean flag1 = l > 30000L;
			boolean flag2 = l < -30000L;
			boolean isNewer = l > 0L;
			if (!flag1) {
				if (flag2) {
					flag = false;
				} else {
					int i = (int)(paramLocation1.getAccuracy() - paramLocation2.getAccuracy());
					boolean flag3 = i > 0;
					boolean flag4 = i < 0;
					boolean flag5 = i > 200;
					String s = paramLocation1.getProvider();
					String s1 = paramLocation2.getProvider();
					boolean flag6 = s == null ? s1 == null : s.equals(s1);
					if (!flag4 && (!isNewer || flag3) && (!isNewer || flag5 || !flag6))
						flag = false;
				}
			}
		}
		return flag;
	}
	
	// 记录定位结果，并按经纬度查询所属分站
	void onLocationUpdated(Location location) {
		String latitudeText = "纬度 Latitude:" + location.getLatitude();
		String longitudeText = "经度 Longitude:" + location.getLongitude();
		String accuracyText = "精确度 Accuracy:" + location.getAccuracy();
		if (location != null) {
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			// Coordinates are kept in StockUtils.fontSize and lineSpacing as degrees times 1E06,
			// truncated to int, so latitude 30.5 becomes 30500000. onClick treats both being 0 as
			// no position yet. The lookup runs only when relocation is forced or title is a
			// non-null empty string, so a known branch is not asked for again.
			StockUtils.fontSize = (int) (latitude * 1E06);
			StockUtils.lineSpacing = (int) (longitude * 1E06);
			if ((StockUtils.forceRelocate || StockUtils.title != null && StockUtils.title.length() == 0) && latitude != null && longitude != null) {
				// Latitude goes in as id and longitude as id2. The callback strings match the
				// names of the two handler methods below.
				branchUrl = StockUtils.serverUrl + "/info/branch.ashx?flag=4&id=" + latitude + "&id2=" + longitude;
				String url = branchUrl;
				NetRequest request = new NetRequest();
				request.setUrl(url);
				request.setSuccessCallback(this, "onStringRequestSuccess");
				request.setErrorCallback(this, "onStringRequestError");
				RequestQueue.getInstance().add(request);
			}
			// Any accepted fix ends updates on both providers, whether or not a lookup was sent.
			stopLocationUpdates();
		}
	}
	
	/**
	 * Opens the site selection page, with MainController's current block recorded as its parent.
	 */
	private static void buildRegisterUrl(){
		
        SwSiteSelection localSwSiteSelection = (SwSiteSelection) CBlock.inflateLayout(R.layout.sw_system_site_page);
        localSwSiteSelection.parentBlock = MainController.instance.currentBlock;
        MainController.instance.showContent(localSwSiteSelection);
    }

	/**
	 * Reached from onClick once a branch title is known, or from OthersDismissTask after the
	 * branch reply.
	 */
	static void openSalesNetworkPage() {
        SwCBlockSalesNetwork localSWSalesNetworkPage = (SwCBlockSalesNetwork) CBlock.inflateLayout(R.layout.sw_cstock_system_sn);
        localSWSalesNetworkPage.parentBlock = MainController.instance.currentBlock;
        MainController.instance.showContent(localSWSalesNetworkPage);
    }
	
	/**
	 * Each listener is removed and then nulled, so repeated calls do nothing more and the next
	 * locate click registers fresh listeners. The amap listener also needs a non-null
	 * locationProxy.
	 */
	final void stopLocationUpdates(){
		
		if (networkListener != null) {
			locationManager.removeUpdates(networkListener);
			networkListener = null;
		}
		if (locationProxy != null && lbsListener != null) {
			locationProxy.removeUpdates(lbsListener);
			lbsListener = null;
		}

	}
	@Override
	protected final void initTitleBar(){
		if(titleBar !=null){
			titleBar.setLayout(R.layout.cstock_title);
			bindMsgButton(titleBar);
		}
	}
	
	@Override
	protected final void initProgress(){
		// The dialog is built once and cannot be cancelled by the user. Closing it runs
		// OthersDismissListener, which stops location updates and calls removePostedTask.
		if(progressDialog ==null){
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new OthersDismissListener(this));
		}
	}
	
	private class OthersLocationListener implements LocationListener{
		
		/**
		 * Shared by both providers: a better fix replaces lastLocation and is passed to
		 * onLocationUpdated. Exceptions are printed and swallowed.
		 */
		@Override
		public void onLocationChanged(Location paramLocation) {
			try{
				if (isBetterLocation(paramLocation,lastLocation) ){
					lastLocation = paramLocation;
					if(paramLocation == null) return;
					onLocationUpdated(paramLocation);
				}
			}catch (Exception localException){
				localException.printStackTrace();
			}
		}

		@Override
		public void onProviderDisabled(String arg0) {
			
		}
		
		@Override
		public void onProviderEnabled(String arg0) {
			
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			
		}	
	}
	/**
	 * 关闭指定的进度条
	 *
	 */
	class OthersDismissTask implements Runnable{
		@Override
		public void run() {
			// Posted to the handler after a branch reply is parsed. It stops updates, calls
			// removePostedTask and closes the spinner. It opens the sales network page only when a
			// non-empty title was stored.
			stopLocationUpdates();
			removePostedTask();
			
			if(progressDialog !=null){
				progressDialog.dismiss();
			}
			
			if(StockUtils.title !=null &&StockUtils.title.length()!=0){
				openSalesNetworkPage();
			}
			
		}
	}


	private class OthersDismissListener implements DialogInterface.OnDismissListener{
		CBlockSystemOthers localPayPage ;
		public OthersDismissListener(CBlockSystemOthers paramFundPayPage ){
			localPayPage = paramFundPayPage;
		}
		@Override
		public void onDismiss(DialogInterface paramDialogInterface){	
			// Runs whenever the dialog closes, including when OthersDismissTask dismisses it, so
			// location updates are stopped on every close.
			paramDialogInterface.dismiss();
			localPayPage.stopLocationUpdates();
			if (localPayPage != null)
				localPayPage.removePostedTask();
		}
	}
	
	/**
	 * Sends nothing on start; the branch lookup goes through RequestQueue from onLocationUpdated.
	 */
	@Override
	public final void startNetwork(){
		
	}
	
	@Override
	public final void bindViews(){
		// Every row gets this page as its click listener. findView must return each of these ids,
		// or the setOnClickListener call fails.
		aboutButton = (TextView) findView(R.id.system_other_about);
		aboutButton.setOnClickListener(this);
		
		softDescriptionButton = (TextView) findView(R.id.system_other_softdescrption);
		softDescriptionButton.setOnClickListener(this);
		
		userAgreementButton = (TextView) findView(R.id.system_other_useragreement);
		userAgreementButton.setOnClickListener(this);
		
		updateView = (TextView) findView(R.id.system_other_otherthis_update);
		updateView.setOnClickListener(this);
		
		phoneSiteView = findView(R.id.tv_phonesite);
		phoneSiteView.setOnClickListener(this);
		
		siteSelectionView = (TextView) findView(R.id.tv_site_selection);
		siteSelectionView.setOnClickListener(this);
		
		customerServiceLayout = findView(R.id.layout_csp);
        customerServiceLayout.setOnClickListener(this);
        
        salesNetworkLayout = findView(R.id.layout_sn);
        salesNetworkLayout.setOnClickListener(this);

        otherPayView = findView(R.id.other_pay);
        otherPayView.setOnClickListener(this);
        
        // Uses the same id as siteSelectionView, so both fields hold one view and both click
        // branches open site selection.
        siteSelectionLabel = (TextView) findView(R.id.tv_site_selection);
        siteSelectionLabel.setOnClickListener(this);
        
        registerInfoView = (TextView) findView(R.id.tv_register_info);
        registerInfoView.setOnClickListener(this);
        registerLoginView = (TextView) findView(R.id.tv_register_login);
        registerLoginView.setOnClickListener(this);
       
        //黑名单手机隐藏更新等入口
        if(StockUtils.isBlacklistedDevice()){
			// Rows missing from the layout are skipped; only rows that are present are hidden.
			LinearLayout system_update = (LinearLayout)findView(R.id.system_update);
			if(system_update != null ){
				system_update.setVisibility(View.GONE);
			}
			LinearLayout other_htzx = (LinearLayout)findView(R.id.other_htzx);
			if(other_htzx != null ){
				other_htzx.setVisibility(View.GONE);
			}
			LinearLayout other_pay = (LinearLayout)findView(R.id.other_pay);
			if(other_pay != null ){
				other_pay.setVisibility(View.GONE);
			}
		}
        //部分机型隐藏更新等入口
        List<Integer> models = Arrays.asList(370,830);
		// Boxing the model id lets contains compare by value against 370 and 830. A match hides
		// the same two rows as the blacklist, but not other_pay.
		Integer deviceModelId = new Integer(StockUtils.deviceModelId);
        if(models.contains(deviceModelId)){
			LinearLayout system_update_2 = (LinearLayout)findView(R.id.other_htzx);
			if(system_update_2 != null ){
				system_update_2.setVisibility(View.GONE);
			}
			LinearLayout system_update = (LinearLayout)findView(R.id.system_update);
			if(system_update != null ){
				system_update.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final void releaseViews(){
		// Location listeners are removed before the base release, so no fix is delivered to a
		// released page.
		stopLocationUpdates();
		super.releaseViews();
	}

	@Override
	public final void initViews(){
		
		// The amap proxy is set up only while no branch title is known. SDK is parsed from the
		// string Build field.
		if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 7  &&(StockUtils.title !=null &&StockUtils.title.length() == 0)){
			locationProxy = com.amap.mapapi.location.LocationManagerProxy.getInstance(getContext());
		}
		
		locationManager = (LocationManager) getStock().getSystemService(Context.LOCATION_SERVICE);
		
		super.initViews();
		// The layout is inflated and bound only on the first call, when the block has no children.
		if (getChildCount() == 0) {
			android.widget.ScrollView localScrollView = (android.widget.ScrollView)((Activity)getContext()).getLayoutInflater().inflate( R.layout.sw_cstock_system_others, null);
			localScrollView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
			addView(localScrollView);
			stopped = true;
			bindViews();
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v.equals(userAgreementButton)) {
			openWebPage(this, userAgreementUrl, "软件协议");
		}else if(v.equals(softDescriptionButton)){
			openWebPage(this, explanationUrl, "软件说明");
		}
		else if(v.equals(aboutButton)){
			openAbout();
		}
		else if(v.equals(updateView)){
			if(MainController.instance != null){
				StockUtils.isLoginPending = true;
				MainController controller = MainController.instance;
				getStock();
				controller.checkUpdate();
			}
		}
		else if(v.equals(customerServiceLayout)){
			SwCBlockCustomerServicePhone swCBlockCustomerServicePhone = (SwCBlockCustomerServicePhone) CBlock.inflateLayout(R.layout.sw_cstock_system_csp);
			swCBlockCustomerServicePhone.parentBlock = MainController.instance.currentBlock;
			MainController.instance.showContent(swCBlockCustomerServicePhone);
		}
		else if(v.equals(otherPayView)){
			CBlockSystemOtherPayment otherPayment = (CBlockSystemOtherPayment) CBlock.inflateLayout(R.layout.cstock_system_otherpayment);
			otherPayment.parentBlock = MainController.instance.currentBlock;
			MainController.instance.showContent(otherPayment);
		}
		else if(v.equals(salesNetworkLayout)){
			// Both coordinates at 0 means no fix has been stored, so a locate pass starts.
			// Otherwise the page opens only once a branch title exists, so a click while the
			// lookup is still pending does nothing.
			if(StockUtils.fontSize ==0 && StockUtils.lineSpacing ==0){

				initProgress();
				if(progressDialog !=null&&!progressDialog.isShowing()){
					progressDialog.setMessage("正在定位...");
					progressDialog.show();
				}
				
				ProgressDialog localProgressDialog = progressDialog;
				// Posts a progress task delayed by 20000 ms while a fix is awaited.
				postDelayedProgress(20000L);
				
				
				if(lbsListener == null){
					lbsListener = new OthersLocationListener();
				}
				try {
					// Only the "lbs" provider is registered. Any exception here, including a null
					// locationProxy or no enabled "lbs" provider, falls back to the platform network
					// provider with the same 1000 ms and 0 m settings.
					boolean lbsRequested = false;
					for (String provider : (List<String>) locationProxy.getProviders(true)) {
						if ("lbs".equals(provider)) {
							locationProxy.requestLocationUpdates(provider, 1000L, 0.0F, lbsListener);
							lbsRequested = true;
						}
					}
					if (!lbsRequested) {
						throw new IllegalStateException();
					}

				} catch (Exception e) {
					// A listener left non-null is still registered, so it is reused rather than
					// duplicated.
					if (networkListener == null) {
						networkListener = new OthersLocationListener();
					}
					// 1000L minTimeBetweenUpdates最短更新时间, 0.0F minDistanceMeters
					// 最小影响距离, networkListener 位置回调
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F,networkListener);

				}
				
			}else {
				if(StockUtils.title ==null ||StockUtils.title.length() == 0){
					return;
				}
				
				openSalesNetworkPage();
				}
		}
		else if(v.equals(siteSelectionLabel)){
			buildRegisterUrl();
		} 
		else if(v.equals(registerInfoView)){
			// Register info opens only when priceText is non-empty and isPortrait is set;
			// otherwise a confirm dialog asks the user to register first.
			if(StockUtils.priceText !=null && StockUtils.priceText.length() >0 && StockUtils.isPortrait){
				SwCBlockRegisterInfo swCBlockRegisterInfo = (SwCBlockRegisterInfo) CBlock.inflateLayout(R.layout.sw_cstock_system_reg_info);
				swCBlockRegisterInfo.parentBlock = MainController.instance.currentBlock;
				MainController.instance.showContent(swCBlockRegisterInfo);
			}else{
				showConfirmDialog("温馨提示","请先注册后才能清理注册信息!", "注册","取消");
			}
		}else if(v.equals(registerLoginView)){
			// The registered case needs priceText of exactly 11 characters and isPortrait set; any
			// other length opens the register page.
			if(StockUtils.priceText !=null && StockUtils.priceText.length() == 11&& StockUtils.isPortrait){
				//已登录，则给出提示
				showDialog("温馨提示","您已经实名注册登录了!", "确定");
			}else{
				//未登录，则打开注册页
				SWRegisterPage swRegisterPage = (SWRegisterPage) createView(R.layout.cstock_frame_nomenuscroll,R.layout.sywg_register_page);
				// This page itself becomes the parent here, unlike the other pages, which take
				// MainController's current block.
				swRegisterPage.parentBlock=this;
				MainController.instance.showContent(swRegisterPage);
			}
		}
		else if(v.equals(siteSelectionView)){
			buildRegisterUrl();
		}
		else if(v.equals(explanationButton)){
			openRecommend();
		}else if(v.equals(phoneSiteView)){
			openMobileSite();
		}
	}

	public void onStringRequestError(NetRequest paramRequest) {
		// A retryable failure sleeps 500 ms on the calling thread, raises the retry count and
		// queues the same request again. Once canRetry is false the count goes back to 0, and no
		// further lookup is sent until the next fix.
		if(paramRequest !=null && paramRequest.canRetry()){
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			paramRequest.setRetryCount(paramRequest.getRetryCount()+1);
			RequestQueue.getInstance().add(paramRequest);
		}else{
			paramRequest.setRetryCount(0);
		}
	}
	/**
	 * 分站查询请求返回
	 */
	@Override
	public void onStringRequestSuccess(NetRequest paramRequest) {
		// A null or empty reply is ignored and leaves any spinner open. The JSON must hold
		// province_name; a missing key or bad JSON throws JSONException, which is printed. In that
		// case title keeps its value and no dismiss task is posted.
		if(paramRequest == null ||paramRequest.getResult()==null ||((String)paramRequest.getResult()).length() ==0){
			return;
		}
		String branchMsg = (String) paramRequest.getResult();
		
		if(branchMsg ==null ||branchMsg.length() ==0){
			return;
		}
		
		JSONTokener jsonParser = new JSONTokener(branchMsg);
		try {
			
			JSONObject json = new JSONObject(jsonParser);
			StockUtils.title = json.getString("province_name");
			handler.post(new OthersDismissTask());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
