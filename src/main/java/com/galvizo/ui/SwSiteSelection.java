/*
 * Site selection page that lists servers, lets the user time each one, and logs in at the chosen
 * one. The list comes from the stock activity's serverList if present, otherwise from cached URL
 * settings, otherwise from a download whose JSON reply hasValidIndex turns into StockQuote
 * records. The speed test opens a plain socket to each site on a background thread, then sends
 * message 1 to uiHandler so the list is redrawn. Downloads report back through
 * onStringRequestSuccess and onStringRequestError. Login cancels any pending site download before
 * handing over to the base class's startNetwork.
 */
package com.galvizo.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.data.StockQuote;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwSiteSelection extends SWGuiBase implements View.OnClickListener
{
	/**
	 * Code of the chosen site; the login button acts only while this is non-empty.
	 */
	String selectedSite = "";
	private Button loginButton;//登录按钮
	private Button siteButton;//站点选择
	private ListView siteList = null;
	private String speed;
	private double delay = 0.0D;
	boolean speedTesting = false;
	/**
	 * StockQuote records, one per site. This may be the same list object as the stock activity's
	 * serverList.
	 */
	List sites = null;
	
	boolean requesting = false;
	/** The pending download of the site list (UrlConfig.serverListUrl), null when none. */
	NetRequest siteRequest;
	TextView statusText;
		
	/**
	 * Receives message 1 after a speed test or timing result and message 2 after a failed
	 * download; both are sent from background threads.
	 */
	Handler uiHandler = new SiteSelectionHandler(this);
	
	public SwSiteSelection(Context context){
		super(context);
	}
	
	public SwSiteSelection(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Parses a server list reply into StockQuote records. CR-LF pairs, ASCII spaces and full-width
	 * spaces are stripped first. The text from the first '[' to the last ']' is then read as a
	 * JSON array whose items each hold a "server" object. Returns null when the array is empty or
	 * when no array can be read; a failure partway through returns the records added so far.
	 */
	public static List hasValidIndex(String paramString)
	{
		String str3;
		ArrayList localArrayList;
		
		String str1 = paramString;
		str1 = str1.replaceAll("\r\n", "");
		str1 = str1.replaceAll(" ", "");
		str1 = str1.replaceAll("　", "");
		
		String str6 = null;
		String str9 = null;
		String str7 = null;
		String str8 = null;
		String str10 = null;
		int i1 = -1;
		int i2 = -1;	
		String tradename = null;
		String tradeip = null;
		
		str3 = "[";
		i1 = str1.indexOf(str3);
		str3 = "]";
		i2 = str1.lastIndexOf(str3);
		
		localArrayList = null;
		try
		{
			str3 = str1.substring(i1, i2 + 1);
			JSONArray localJSONArray = new JSONArray(str3);
			if (localJSONArray.length() > 0){
				localArrayList = new ArrayList();
			}
			
			for(int i = 0; i < localJSONArray.length(); i++) {
				JSONObject local1 = localJSONArray.getJSONObject(i);
				JSONObject localObject = local1.getJSONObject("server");
				if (localObject.has("dsname")) {
					str6 = localObject.getString("dsname");
				}
				if (localObject.has("dsip")) {
					str7 = localObject.getString("dsip");
				}
				if (localObject.has("infoname")) {
					str8 = localObject.getString("infoname");
				}
				if (localObject.has("infoip")) {
					str9 = localObject.getString("infoip");
				}
				if (localObject.has("tradename")) {
					tradename = localObject.getString("tradename");
				}
				if (localObject.has("tradeip")) {
					tradeip = localObject.getString("tradeip");
				}
				if (localObject.has("dsip")) {
					str10 = localObject.getString("dsip");
				}
				
				// Mapping: dsname goes to name, dsip to code and timeAlt, infoname to market,
				// infoip to price, tradename to change, and tradeip to time. The code field is
				// what the speed test and login use.
				StockQuote localDS = new StockQuote();
				localDS.setName(str6);
				localDS.setCode(str7);
				localDS.setMarket(str8);
				localDS.setPrice(str9);
				localDS.setTimeAlt(str10);
				localDS.setChange(tradename);
				localDS.setTime(tradeip);
				
				// Duplicates, as StockQuote.equals judges them, are kept only once.
				if (localArrayList.contains(localDS)) {
					continue;
				}
				localArrayList.add(localDS);
			}
		}catch(JSONException localJSONException){
			localJSONException.printStackTrace();
		}catch(Throwable e){
		}
		return localArrayList;
	}

	/** The JSON object a server-list reply holds (text around it is dropped); null when there is none. */
	public static JSONObject parseJson(String text) {
		int start = text.indexOf('{');
		int end = text.lastIndexOf('}');
		try {
			// For "ok {"a":1} end", the substring {"a":1} is parsed. For "}{", the end comes
			// before the start and null is returned.
			return start < 0 || end < start ? null : new JSONObject(text.substring(start, end + 1));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Clears two StockUtils flags, marks the page as running with a connection pending, and
	 * cancels any unfinished site download. It then connects through the base class, because this
	 * class's own startNetwork is empty.
	 */
	private void loginSelectedSite(){
		StockUtils.isPortrait = false;
		StockUtils.capabilityFlags = 0;
		stopped = false;
		connectPending = true;
		if (siteRequest != null) {
			siteRequest.cancel();
			siteRequest = null;
		}
		super.startNetwork();
	}
	
	/**
	 * Posts LoadSitesRunnable to the page handler; this is called after a site list download.
	 */
	final void buildRegisterUrl(){
		handler.post(new LoadSitesRunnable(this));
	}
	
	@Override
	protected final void initTitleBar(){
		super.initTitleBar();
		if(titleBar != null){
			((TextView)titleBar.findViewById(R.id.title_text)).setText("站点选择");
		}
	}
	
	/**
	 * Kept empty; connections start only through loginSelectedSite, which calls the base version
	 * directly.
	 */
	@Override
	public final void startNetwork(){}

	/** 登录 logs in (117) at the chosen site, as the registration and login pages do. */
	@Override
	public final short getRequestType() {
		return StockUtils.defaultCodeS;
	}
	
	@Override
	public final boolean copyFrom(CBlock act_s){
		// Copies state only from another site selection page.
		return act_s instanceof SwSiteSelection && super.copyFrom(act_s);
	}
	
	@Override
	public final void bindViews(){
		super.bindViews();
		loginButton = (Button) findView(R.id.btn_login);
		loginButton.setOnClickListener(this);
		siteButton = (Button) findView(R.id.btn_site);
		siteButton.setOnClickListener(this);
		if (siteList == null)
		{
			this.siteList = ((ListView)findView(R.id.lv_site));
			this.siteList.setBackgroundColor(0);
			this.siteList.setCacheColorHint(0);
		}
		// Once sites is set, neither branch runs again, so a later bindViews keeps the current
		// list.
		if ((CStock.currentInstance != null) && (CStock.currentInstance.serverList != null) && (sites == null))
		{
			sites = CStock.currentInstance.serverList;
		}
		else if (sites == null) {
			sites = new ArrayList();
			if (CStock.currentInstance != null) {
				CStock.currentInstance.loadUrlCache();
				// nextUrl holds the cached site count as text. For example, "3" builds three
				// records, taking the j-th entry of ipList as name, altHosts as code and timeAlt,
				// and backupUrls as price, and skipping arrays that are too short. A count of -1
				// returns before any adapter is set; non-numeric text throws
				// NumberFormatException.
				if (!StockUtils.nextUrl.equals("")) {
					int i = Integer.parseInt(StockUtils.nextUrl);
					if (i == -1){
						return;
					}
					for (int j = 0; j < i; j++)
					{
						StockQuote localDS2 = new StockQuote();
						if ((StockUtils.ipList != null) && (StockUtils.ipList.length > j))
						{
							localDS2.setName(StockUtils.ipList[j]);
						}
						if ((StockUtils.altHosts != null) && (StockUtils.altHosts.length > j))
						{
							localDS2.setCode(StockUtils.altHosts[j]);
							localDS2.setTimeAlt(StockUtils.altHosts[j]);
						}
						localDS2.setMarket("");
						if ((StockUtils.backupUrls != null) && (StockUtils.backupUrls.length > j))
						{
							localDS2.setPrice(StockUtils.backupUrls[j]);
						}
						localDS2.setChange("");
						localDS2.setTime("");
						sites.add(localDS2);
					}
				}
			}
		}	
		if(sites != null){
			// The site at StockUtils.serverIndex is preselected when that index is in range, so
			// login can go ahead without a tap.
			if ((StockUtils.serverIndex >= 0) && (sites.size() > StockUtils.serverIndex) && (sites.get(StockUtils.serverIndex) != null))
			{
				selectedSite = ((StockQuote)sites.get(StockUtils.serverIndex)).getCode();
			}	
			SiteListAdapter adapter = new SiteListAdapter(this, sites);	
			siteList.setAdapter(adapter);
			siteList.setOnItemClickListener(new SiteItemClickListener(this, adapter));
		}
	}
	
	@Override
	public final void initViews(){		
		super.initViews();
		bindViews();
		// A download starts only when bindViews found no sites.
		if (sites == null || sites.isEmpty()) {
			requestSites();
		}
	}

	/** Downloads the site list; the answer comes to onStringRequestSuccess. */
	private void requestSites() {
		siteRequest = new NetRequest();
		siteRequest.setUrl(UrlConfig.serverListUrl);
		// The callbacks are given by method name, so these strings must match the method names
		// below.
		siteRequest.setSuccessCallback(this, "onStringRequestSuccess");
		siteRequest.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(siteRequest);
		startTimeout();
	}

	/** Shows the current site list, e.g. after a download or a speed test. */
	final void refreshSites() {
		// A new adapter and click listener are made each time, so the rows show the latest
		// remarks.
		if (siteList != null && sites != null) {
			SiteListAdapter adapter = new SiteListAdapter(this, sites);
			siteList.setAdapter(adapter);
			siteList.setOnItemClickListener(new SiteItemClickListener(this, adapter));
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(loginButton)){
			// Login needs a chosen site. The progress dialog is shown and the timeout started only
			// when both loading text and a dialog exist.
			if ((selectedSite != null) && (selectedSite.length() > 0))
			{
				if (progressDialog == null){
					initProgress();
				}
				if (loadingText != null && progressDialog != null)
				{
					progressDialog.setMessage(loadingText);
					progressDialog.show();
					startTimeout();
				}
				loginSelectedSite();
			}
		}else if(v.equals(siteButton)){
			speedTesting = true;  
        	if(sites != null){
        		// the connections are timed on their own thread, so the page does not wait for them
        		new Thread(new Runnable() {
        			public void run() {
        		for (int i = 0; i < sites.size(); i++) 
				{
					StockQuote site = (StockQuote)sites.get(i);
					Socket socket = null;  
					// the time taken to open a connection is shown as the site's speed
					try
					{
						String siteName = ((StockQuote)sites.get(i)).getCode();
						if(siteName.contains("http://")){
							siteName = siteName.substring(7);
						}
						String[] speedTest = siteName.split(":");
						String ip = speedTest[0];
						int port = Integer.valueOf(speedTest[1]);
						long l1 = System.currentTimeMillis();
						socket = new Socket(ip, port);
						if (socket.isConnected()) {
							// The remark holds the connect time in milliseconds, as text.
							site.setRemark(String.valueOf(System.currentTimeMillis() - l1));
						}
					}
					catch (Exception e)
					{
						System.out.println("dbg>>>>测速站点选择失败: " + e.getMessage());
						site.setRemark("连接失败");
					}finally{
						try {
							socket.close();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}	
        		}
				// Message 1 is sent once, after every site has been tried, so the list is redrawn
				// a single time.
				if (uiHandler != null){
					uiHandler.obtainMessage(1).sendToTarget();
				}	
        			}
        		}).start();
        	}
		}
	}
	
	public void onRequestError(NetRequest request){	
		// Any request error is reported as a failed connection through ConnectFailRunnable on the
		// page handler.
		handler.post(new ConnectFailRunnable(this));
	}

	public void onRequestLoginSuccess(NetRequest request){	
		// An empty reply only shows a toast. Otherwise the timeout is cancelled on the handler and
		// login goes ahead.
		if ((request == null) || (request.getResult() == null) ||((String)request.getResult()).length() == 0)
		{
			Toast.makeText(getContext(), "登录站点未取到。", Toast.LENGTH_SHORT).show();
			return;
		}
		if (((String)request.getResult()).length() > 0){	
			handler.post(new CancelTimeoutRunnable(this));
			loginSelectedSite();
		}
	}

	public void onRequestSpeedSuccess(NetRequest request){		
		if ((request == null) || (request.getResult() == null) ||((String)request.getResult()).length() == 0){
			return;
		}
		// A reply is matched to sites by whether its URL contains the site's code, and the
		// request's elapsed time is stored as that site's remark. Every matching site gets the
		// same value.
		long l = request.getElapsedTime();
		String url = request.getUrl();
		String content = (String)request.getResult();
		if (sites != null) {
			for (int j = 0; j < sites.size() ; j++) {
				StockQuote site = (StockQuote)sites.get(j);
				int value = url.contains(site.getCode()) ? 1 : 0;
				if ((value != 0) && (content != null) && (content.length() > 0)){						
					speed = String.valueOf(l);
					site.setRemark(speed);
				}
			}
			if (uiHandler != null){
				uiHandler.obtainMessage(1).sendToTarget();
			}
		}
	}

	public void onStringRequestError(NetRequest request){	
		// While the request allows retries, this waits 500 ms on the calling thread, raises the
		// retry count and queues the request again.
		if ((request != null) && (request.canRetry())) {
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException localInterruptedException)
			{
			}
			request.setRetryCount(request.getRetryCount() + 1);
			RequestQueue.getInstance().add(request);
		}
		else if(sites != null){
			// Once retries run out, every site whose code appears in the URL is marked as failed,
			// message 2 is sent, and the count is reset to 0.
			int i = 0;
			for (i = 0; i < sites.size() ; i++){
				String str = request.getUrl();
				StockQuote ds = (StockQuote)sites.get(i);
				int j = 0;
				j = str.contains(ds.getCode()) ? 1 : 0;
				if (j == 0){
					continue;
				}
				
				ds.setRemark("连接失败");
			}
			if (uiHandler != null){
				uiHandler.obtainMessage(2).sendToTarget();
			}
			request.setRetryCount(0);
		}
	}

	@Override
	public void onStringRequestSuccess(NetRequest request)
	{
		// An empty reply is handed to SiteCancelRunnable on the page handler.
		if ((request == null) || (request.getResult() == null) || ((String)request.getResult()).length() == 0){
			handler.post(new SiteCancelRunnable(this));
			return;
		}
		String strResponse = (String)request.getResult();
		//站点获取
		if (siteRequest != null && siteRequest.getUrl().equals(request.getUrl())){
			if ((strResponse != null) && (strResponse.length() > 0)){
				// The parsed list, which may be null, also becomes the stock's serverList, so a
				// later bindViews reuses it.
				sites = SwSiteSelection.hasValidIndex(strResponse);
				getStock().serverList = sites;
				buildRegisterUrl();
			}
		}else{
			super.onStringRequestSuccess(request);
		}
	}
	
}
