/*
 * Inflates a pad-style menu bar, adds it to this control and sends clicks on its ten image buttons
 * to one shared PadMenuClick listener. The two static helpers are separate from the layout. One
 * opens a stock page in another app by intent action; the other parses a fixed key=value string
 * into a Bundle.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.trade.main.CTrade;

import com.zygj.stock.R;

public class EmClassPadMenu extends EmBaseCtrl {
	LayoutInflater inflater;
	LinearLayout rootLayout;
	
	ImageView homeButton,marketButton,favButton,tradeButton,infoButton,smartButton,systemButton;
	ImageView logoView, exitButton, cxgpButton;
	LinearLayout topFrame,titleContent;
	
	public EmClassPadMenu(Context context) {
		super(context);
		
	}

	public EmClassPadMenu(Context context, AttributeSet attrs){
		super(context, attrs);
		// Only this constructor builds the layout; a control made with the Context-only
		// constructor has no menu until applyStyle is called.
		applyStyle();
	}
	
	/**
	 * Field initializers run right after super returns and before the constructor body, so this
	 * listener is already set when the AttributeSet constructor calls applyStyle.
	 */
	View.OnClickListener clickListener = new PadMenuClick(this);
	
	 public static void buildTestBundle(){
	    	String str = "id=44" + "*" + "key=value";
	    	// split takes a regex, so the asterisk is escaped. Each piece is cut at its first '=':
	    	// "id=44*key=value" gives id→"44" and key→"value". A piece without '=' is skipped, and
	    	// "a=b=c" would give a→"b=c".
	    	String[] pairArray = str.split("\\*");
	    	if(pairArray == null || pairArray.length <= 0){ return; }
	    	Bundle bundle = new Bundle();
	    	String pairString = null;
	    	int tagIndex = -1;
	    	for(int i = 0; i < pairArray.length; i++){
	    		pairString = pairArray[i];
	    		tagIndex = pairString.indexOf("=");
	    		if(tagIndex == -1){ continue; }
	    		bundle.putString(pairString.substring(0, tagIndex), pairString.substring(tagIndex + 1));
	    	}
	    }
	
	 public static void openStockPage(String url) {
		// Any failure to start the activity, including no installed app handling the action, is
		// caught and reported in a blocking dialog with the exception message.
		try {
			Intent intent = new Intent();
			intent.setAction("cn.galvizo.pad.CStock");
			Bundle bundle =new Bundle();
			bundle.putString("id", url);
			intent.putExtras(bundle);
			// If the target activity is already in the task, the activities above it are finished
			// instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CTrade.instance.getContext().startActivity(intent);
			
		} catch (Exception e) {
			String error = "未找到["+"ACTION = " + "cn.galvizo.pad.CStock" +"]的应用，请确认是否已经正确安装！";
			
			CTrade.netManager.showBlockingDialog("系统提示", error+"\n"+e.getMessage(), "确定");
		}
	}
	
	@Override
	public final void applyStyle(){
		// Width matches the parent and height wraps content; the same params are applied to this
		// control and to the inflated root.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
		this.applyLayoutParams(params);
		inflater = LayoutInflater.from(getContext());
		rootLayout = (LinearLayout)inflater.inflate(R.layout.ctrade_pad_menubar, null);
		rootLayout.setLayoutParams(params);

		topFrame = (LinearLayout) rootLayout.findViewById(R.id.frame_up_c1);
		titleContent = (LinearLayout) rootLayout.findViewById(R.id.title_cxgpcontent);
		homeButton = (ImageView) rootLayout.findViewById(R.id.menubar_home);
		favButton = (ImageView) rootLayout.findViewById(R.id.menubar_zxg);
		tradeButton = (ImageView) rootLayout.findViewById(R.id.menubar_trade);
		infoButton = (ImageView) rootLayout.findViewById(R.id.menubar_info);
		smartButton = (ImageView) rootLayout.findViewById(R.id.menubar_znxg);
		systemButton = (ImageView) rootLayout.findViewById(R.id.menubar_system);
		logoView = (ImageView) rootLayout.findViewById(R.id.title_logo);
		exitButton = (ImageView) rootLayout.findViewById(R.id.title_exit);
		cxgpButton = (ImageView) rootLayout.findViewById(R.id.title_cxgp);
		marketButton = (ImageView) rootLayout.findViewById(R.id.menubar_market);

		favButton.setOnClickListener(clickListener);
		tradeButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);
		smartButton.setOnClickListener(clickListener);
		logoView.setOnClickListener(clickListener);
		systemButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		cxgpButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		marketButton.setOnClickListener(clickListener);
		
		// On screens larger than 8 inches, the title area matches its parent and gets layout
		// weight 2.1.
		if (CTrade.screenInches>8)
		{
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			p.weight=2.1f; 
			titleContent.setLayoutParams(p);
		}
		
		this.addView(rootLayout);
	}

}
