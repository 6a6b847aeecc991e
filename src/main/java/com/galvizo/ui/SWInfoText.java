/*
 * Shows one news item from a list in a WebView. requestInfo queues a GET for the current item's
 * id. The success callback cuts the reply to its body and fills title, time and body into
 * htmlTemplate before loading the page. The title arrows call getUrlForType, which moves
 * currentInfo through infoList with wrap-around and requests again. Both setCurrentInfo and
 * setInfoList have to be called first, because startNetwork and the arrows return without a
 * request while either is null.
 */
package com.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.data.NewsParser;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.cache.RequestCache;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.util.List;

public class SWInfoText extends SWGuiBase {
	
	 private WebView webView;//内容显示控件
	 
	 protected String titleText3=null;
	 protected String subtitleText=null;
	 protected TextView subtitleView=null;
     protected TextView summaryView=null;
     protected TextView detailView=null;
     protected int fontSize=0;
     protected TextView leftTitle = null;
     protected TextView rightTitle = null;
    
     /**
      * The item being shown. Its id builds the request URL, and its title and time fill the
      * template. The arrows replace it.
      */
     private InfoItem2 currentInfo;
     /**
      * Items are located with indexOf, so equals decides which entry counts as the current one.
      */
     private List infoList;

     protected ProgressBar progressBar=null;
	  
     protected WebChromeClient chromeClient=null;
     protected WebViewClient viewClient=null;	  
	
	  // 内容页面模板，其中 ymTitle、ymTime、ymContent 会被替换
	  String htmlTemplate="";	  
    /**
     * Used as the right title text by setTitleText and as the header text in buildLayout.
     */
    private String noticeText = "特别提示";

	  
	public SWInfoText(Context context) {
		super(context);
	}
	
	
	public SWInfoText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	/**
	 * Position of currentInfo after the last arrow press; only getUrlForType writes it.
	 */
	private int index;

	/**
	 * The three callbacks are given as method names on this object, so the public handlers below
	 * have to keep these names.
	 */
	private  void requestInfo(InfoItem2 info) {
		
		if(info==null) return;
		NetRequest request = new NetRequest();
		request.setUrl(UrlConfig.infoUrl + info.getId());
		request.useGetMethod();
		request.setSuccessCallback(this, "onStringRequestSuccess");
		
		String command = "info";
		// A CStock context also tells the cache whether external storage is mounted; any other
		// context gets the two-argument cache.
		request.setCache(getContext() instanceof cn.galvizo.level2.CStock 
				? new RequestCache(getContext(),command, cn.galvizo.level2.CStock.isExternalStorageMounted()) 
						: new RequestCache(getContext(),command));
	
		request.setRequestType(252);
		request.setSuccessCallback(this, "onStringRequestSuccess"); 
		request.setStartCallback(this, "onStringRequestStart"); 
		request.setErrorCallback(this, "onStringRequestError"); 
		RequestQueue.getInstance().add(request);
	}

	public void onStringRequestError(NetRequest request) {
		Toast.makeText(getContext(), "请稍候重试",
				Toast.LENGTH_SHORT).show();
		
	}

	public void onStringRequestStart(NetRequest request) {
		showProgressFor(this);
		
	 
	}

	
	@Override
	public void onStringRequestSuccess(NetRequest request) {
		try{
			// Progress is cleared before the null check, so it also goes away when the reply is
			// empty.
			dismissProgressAndClear();
	        
	    	// 显示获取到的内容
	    	String webString = (String)request.getResult();
	    	if(webString == null)
	    	{
	    		return;
	    	}
	    	NewsParser.getInstance();
	    	// The reply is cut to the news body, Html.fromHtml turns it into plain text, and that
	    	// text is HTML-encoded again before it replaces ymContent, so the body shows as text
	    	// rather than as tags.
	    	webString = NewsParser.extractNewsContent(webString);
	    	
	    	String strHtml = Html.fromHtml(webString).toString();
	    	
	    	// String.replace swaps every occurrence of each placeholder, not just the first.
	    	strHtml = htmlTemplate.replace("ymTitle", TextUtils.htmlEncode(currentInfo.getTitle()))
	    			.replace("ymTime", TextUtils.htmlEncode(currentInfo.getTime()))
	    			.replace("ymContent", TextUtils.htmlEncode(strHtml));
	    	
	    	//指定使用utf-8类型编码   
	    	webView.getSettings().setDefaultTextEncodingName( "utf-8") ;  
	    
	    	 // 对 loadData 中的特殊字符进行转义
	    	 strHtml = strHtml.replaceAll("%" , "%25");  
             // The percent sign is escaped first: escaped later, it would also hit the %23, %5C
             // and %3f made here and turn them into %2523 and the like.
             strHtml = strHtml.replaceAll("#" , "%23");  
             // replaceAll takes regular expressions, so the backslash and the question mark are
             // escaped in the pattern.
             strHtml = strHtml.replaceAll("\\\\" , "%5C");  
             strHtml = strHtml.replaceAll("\\?" , "%3f");  
	    	
         
	    	//设置webView内容    	
	    	webView.loadData(strHtml, "text/html", "utf-8");
	       }catch(Exception ex){
	    	   // A failure anywhere in parsing or loading shows the same toast as a request error.
	    	   Toast.makeText(getContext(), "请稍候重试", Toast.LENGTH_SHORT).show();
	       }
	
	}


	// 在资讯列表中前后切换并重新请求
	private void getUrlForType(int i){
		
		// With 5 items and the current one at 0, i=-1 gives -1, which wraps to 4; from 4, i=1
		// gives 5, which wraps to 0. An item missing from the list gives indexOf -1, so i=1 lands
		// on 0 and i=-1 on -2, which wraps to the last item.
		if(currentInfo == null) return;
		if(infoList == null) return;
		index = infoList.indexOf(currentInfo) + i;
		if(index < 0) index = infoList.size() - 1;
		if(index >= infoList.size()) index = 0;
		currentInfo = (InfoItem2) infoList.get(index);
		// The new item is requested before the listeners are bound again.
		startNetwork();
		bindListeners();
	   
	}

	
	/** Left arrow: the previous item of the list. */
	static void onInfoClick(SWInfoText text) {
		text.getUrlForType(-1);
	}

	/** Right arrow: the next item of the list. */
	static void onInfoAction(SWInfoText text) {
		text.getUrlForType(1);
	}

	public final void setCurrentInfo(InfoItem2 info) {
		this.currentInfo = info;
	}

	
	public final void setInfoList(List list) {
		this.infoList = list;
	}

	
	/**
	 * Copies only from another SWInfoText whose base copy succeeds. The list reference is shared
	 * between the two blocks, not duplicated.
	 */
	@Override
	public final boolean copyFrom(CBlock block) {  
		
		if (block instanceof SWInfoText) {			
				if (super.copyFrom(block)) {
					  SWInfoText s = (SWInfoText) block;
					  title=s.title;
					  currentInfo=s.currentInfo;
					  infoList=s.infoList;
				
					return true;
				}
			} 
	
		return false;
	}


	@Override
	public final void showNotice() {
		setTitleText(noticeText);
	}
	
	
	@Override
	public final void setTitleText(String text) {
		// Whenever rightText exists it shows noticeText in cyan, whatever is passed in; only the
		// main title takes the argument, and null leaves it unchanged.
		if (rightText != null && noticeText != null) {
			rightText.setTextColor(StockUtils.cyanColor);
			rightText.setText(noticeText);
		}

		if (titleText != null && text != null) {
			titleText.setText(text);
		}
	}
	
	@Override
	public final void startNetwork() {
		
		if(currentInfo != null)
		   requestInfo(currentInfo);
	}
	
	
	/**
	 * Same as startNetwork: it requests the current item again and does nothing when none is set.
	 */
	@Override
	public final void refreshInfo() {
		if(currentInfo != null)
			  requestInfo(currentInfo);
	}


	@Override
	public final void initViews() {
		 super.initViews();
		 buildLayout(false);
	}



	@Override
	public final void buildLayout(boolean rotation) {
		
		// A Handler made here posts to this thread's looper, so TemplateLoader runs after
		// buildLayout returns, not inline.
		Handler handler = new Handler();
		handler.post(new TemplateLoader(this));
		
		// Old children are removed so that a rebuild does not stack a second copy of the layout.
		removeAllViews();
		
		 LayoutInflater inflater = LayoutInflater.from(getContext());
	     inflater.inflate(R.layout.cstock_info_zxg , this);
	  
	     webView = (WebView) findViewById(R.id.infoZXGContent);
	      
	     
	     if (webView != null) {
	    	 webView.getSettings().setJavaScriptEnabled(true);
	    	 webView.setOnLongClickListener(new InfoTextLongClickListener(this));
	    	 webView.getSettings().setCacheMode(StockUtils.loginLevel);
	     }
		
	
		int titleTextSize = (int) StockUtils.defaultTextSize;
		// Header text size: 19 in portrait, 17 in any other orientation.
		int titleBarHeight = CStock.currentInstance.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? 19 : 17;
		
		
		int menuIconW = (int) StockUtils.defaultTextSize;
		int menuTextSize = (int) StockUtils.defaultTextSize;
		
		LinearLayout titleContent = (LinearLayout) findView(R.id.title_content);
		
		
		//标题左	
		 LinearLayout leftLayout = (LinearLayout) CStock.currentInstance.getLayoutInflater()
		 		.inflate(R.layout.title_left,null);
	        // The left title goes in at index 0 and the right one at the end. Both have weight
	        // 1.5, so they share the spare width equally around the middle.
	        titleContent.addView(leftLayout,0);
	        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        leftParams.weight=(float)1.5;
	        leftLayout.setLayoutParams(leftParams);	       
	        leftTitle=(TextView) leftLayout.findViewById(R.id.title_left);
	        leftTitle.setTextSize(menuIconW);
	        
	     	//标题右
	        LinearLayout rightLayout = (LinearLayout) CStock.currentInstance.getLayoutInflater()
	             		.inflate(R.layout.title_right,null);
	        titleContent.addView(rightLayout);
	        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        rightParams.weight=(float)1.5;
	        rightLayout.setLayoutParams(rightParams);
	        rightTitle=(TextView) rightLayout.findViewById(R.id.title_right);
	        rightTitle.setTextSize(menuTextSize);
	      
	       //左右箭头添加事件
	        if(leftTitle!=null){
	          leftTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
	      				this.getResources().getDrawable(R.drawable.left_move), null);
	      	  leftTitle.setOnClickListener(new InfoTextClickListener(this));
	        }
	        if(rightTitle!=null){
	      	  rightTitle.setCompoundDrawablesWithIntrinsicBounds(
	      			  this.getResources().getDrawable(R.drawable.right_move),  null,null, null);
	      	  rightTitle.setOnClickListener(new InfoTextActionListener(this));
	        }
	      	  
	      	
	      	//中间标题
	        LinearLayout titleContent1 = (LinearLayout) findView(R.id.title_textcontent);
	        headerText = (TextView)titleContent1.findViewById(R.id.title_text);
	        if (headerText != null) {
	        	// 文字是水平居中，垂直居中显示
	        	headerText.setTextSize(titleBarHeight);
	        	headerText.setGravity(Gravity.CENTER);
	        	// With both an item and a list the header shows noticeText, and with no item it
	        	// shows title. An item without a list leaves the header text as inflated.
	        	if(currentInfo != null) {
	        		if(infoList != null)
	        			headerText.setText(noticeText);
	        	}
	        	else
	        		headerText.setText(title);
	        }
			
   }
	
	


}
