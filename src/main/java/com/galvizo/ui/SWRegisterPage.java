/*
 * Registration and activation page. onFinishInflate finds the buttons and the phone field. It
 * builds the operator list either from CStock.currentInstance.mobileList or by parsing
 * StockUtils.hostList entries, then labels and shows the radio buttons to match and checks SIM
 * state. Each operator is a map with name, number and msg. showRegisterHelp splices these maps
 * into a help text, and sendRegisterSms uses them to send the selected operator's msg.
 * bindListeners attaches the submit listeners, and startSocket opens a SocketIOThread with this
 * page as its block.
 */
package com.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

public class SWRegisterPage extends SWGuiBase {
	
	//验证码按钮
	private TextView smsButton;
	//激活软件按钮
	private TextView enableButton;
	//手机号码输入框
	EditText phoneEdit;
    private View helpView;
    //有关单选按钮组
    private RadioGroup operatorGroup = null;
    //有关单选按钮
    private RadioButton cmRadio = null;
    private RadioButton cuRadio = null;
    private RadioButton ctRadio = null;
    private RadioButton ct0Radio = null;
    private RadioButton ct1Radio = null;
    private RadioButton ct2Radio = null;
 
    
    
    /**
     * Carried over from another page by copyFrom.
     */
    String selectedOperator = null;
    
    private String registerTitle="示例证券软件注册与激活";
    
    /**
     * Set from the mobileList size or the hostList length. It picks how many radio buttons
     * onFinishInflate labels; a value above 6 matches no branch, so every button keeps its layout
     * text.
     */
    private int operatorCount = 0;
    /**
     * HashMaps with keys name, number and msg, in the order of the radio buttons cm, cu, ct, ct0,
     * ct1, ct2.
     */
    Vector operators = null;

	public SWRegisterPage(Context context) {
		super(context);
	}

	public SWRegisterPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 读取注册帮助文本，替换其中的运营商短信内容与号码后弹窗显示
	 */
	final void showRegisterHelp() {
		// The whole raw resource is read in one call sized by available() and then decoded as
		// GB2312.
		InputStream stream = getResources().openRawResource(R.raw.zcbz);
		String content;
		try {
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			content = new String(buffer, "GB2312");
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		}
		String helpText = content.replace("\r", "");
		String tail;
		String value;
		// Each marker pair replaces the text from the first opening marker to just past the first
		// closing marker. For "A ye X ey B" with operator 0's msg M the result is "A M B". Without
		// a closing marker, everything after the opening marker is dropped.
		if (helpText.contains("ye")) {
			String head = helpText.substring(0, helpText.indexOf("ye"));
			if (helpText.contains("ey")) {
				tail = helpText.substring(helpText.indexOf("ey") + 2);
			} else {
				tail = "";
			}
			if (operators != null && operators.size() > 0) {
				value = "" + ((HashMap) operators.elementAt(0)).get("msg");
			} else {
				value = "";
			}
			helpText = head + value + tail;
		} else {
			tail = "";
			value = "";
		}
		// From this pair on, a missing closing marker or a missing operator leaves tail or value
		// empty, as in the first pair.
		if (helpText.contains("xr")) {
			String head = helpText.substring(0, helpText.indexOf("xr"));
			tail = ""; value = "";
			if (helpText.contains("rx")) {
				tail = helpText.substring(helpText.indexOf("rx") + 2);
			}
			if (operators != null && operators.size() > 1) {
				value = "" + ((HashMap) operators.elementAt(1)).get("msg");
			}
			helpText = head + value + tail;
		}
		if (helpText.contains("zu")) {
			String head = helpText.substring(0, helpText.indexOf("zu"));
			tail = ""; value = "";
			if (helpText.contains("uz")) {
				tail = helpText.substring(helpText.indexOf("uz") + 2);
			}
			if (operators != null && operators.size() > 2) {
				value = "" + ((HashMap) operators.elementAt(2)).get("msg");
			}
			helpText = head + value + tail;
		}
		// The first three pairs take msg from operators 0, 1 and 2; this pair and the two after it
		// take number from operators 0, 1 and 2.
		if (helpText.contains("*>")) {
			String head = helpText.substring(0, helpText.indexOf("*>"));
			tail = ""; value = "";
			if (helpText.contains("<$")) {
				tail = helpText.substring(helpText.indexOf("<$") + 2);
			}
			if (operators != null && operators.size() > 0) {
				value = "" + ((HashMap) operators.elementAt(0)).get("number");
			}
			helpText = head + value + tail;
		}
		if (helpText.contains("@>")) {
			String head = helpText.substring(0, helpText.indexOf("@>"));
			tail = ""; value = "";
			if (helpText.contains("<%")) {
				tail = helpText.substring(helpText.indexOf("<%") + 2);
			}
			if (operators != null && operators.size() > 1) {
				value = "" + ((HashMap) operators.elementAt(1)).get("number");
			}
			helpText = head + value + tail;
		}
		if (helpText.contains("^>")) {
			String head = helpText.substring(0, helpText.indexOf("^>"));
			tail = ""; value = "";
			if (helpText.contains("<&")) {
				tail = helpText.substring(helpText.indexOf("<&") + 2);
			}
			if (operators != null && operators.size() > 2) {
				value = "" + ((HashMap) operators.elementAt(2)).get("number");
			}
			helpText = head + value + tail;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("注册帮助").setMessage(helpText).setNegativeButton("关闭", new DialogDismissListener(this));
		builder.create().show();
	}
    
	/**
	 * 通过双卡接口检测各SIM卡状态并提示
	 */
	private static boolean checkSimCards(Context c) {
    	// getSimStateGemini is looked up by reflection for slots 0 and 1. Where that lookup or
    	// call throws, the result is false. Both slots reporting 5, or neither reporting 5, gives
    	// true. Exactly one slot reporting 5 gives false with a toast. For example, slot 0 "5" and
    	// slot 1 "1" toasts that SIM 1 is usable and returns false.
    	TelephonyManager m;    	
    	boolean hasSim = true;
    	
    	m = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method method = TelephonyManager.class.getMethod(
					"getSimStateGemini", int.class);
			// 返回值 0:未知状态，1:无SIM卡，5:有SIM卡
			Object obj = method.invoke(m, new Integer(0));
			Object obj1 = method.invoke(m, new Integer(1));
						
			if (obj != null && obj1!=null ) {
				if((obj.toString().equals("5")) && (obj1.toString().equals("5"))) {
					hasSim = true;
					if (CStock.currentInstance != null) {
						Toast.makeText(CStock.currentInstance, "SIM卡1,SIM卡2都可用!",
								Toast.LENGTH_LONG).show();
					}
				} else if  ((obj.toString().equals("5")) && ! (obj1.toString().equals("5"))) { 
					hasSim = false;
					if (CStock.currentInstance != null) {
						Toast.makeText(CStock.currentInstance, "SIM卡1可用!",
								Toast.LENGTH_LONG).show();
					}
				} else if  ( ! (obj.toString().equals("5")) && (obj1.toString().equals("5"))) { 
					hasSim = false;
					if (CStock.currentInstance != null) {
						Toast.makeText(CStock.currentInstance, "SIM卡2可用!",
								Toast.LENGTH_LONG).show();
					}
                } else {
					hasSim = true;
                }
			}
			
			// These null cases run after the block above. A single null slot gives false only when
			// the other slot reports 5, and otherwise hasSim stays true. Two nulls give false.
			if  ( (obj!=null ) && (obj1==null) && obj.toString().equals("5")) {
				hasSim = false;
				if (CStock.currentInstance != null) {
					Toast.makeText(CStock.currentInstance, "SIM卡1可用!",
							Toast.LENGTH_LONG).show();
				}
			}
			if  ( (obj==null ) && (obj1!=null) && obj1.toString().equals("5")) {
				hasSim = false;
				if (CStock.currentInstance != null) {
					Toast.makeText(CStock.currentInstance, "SIM卡2可用!",
							Toast.LENGTH_LONG).show();
				}
            } 
			if ( (obj==null ) && (obj1==null) ) {
				hasSim = false;
				if (CStock.currentInstance != null) {
					Toast.makeText(CStock.currentInstance, "没有可用SIM卡!",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			hasSim = false;
		}
		return hasSim;
    } 
	
	@Override
	protected final void initTitleBar() {
		// Swaps the title bar layout for the register one and then shows registerTitle.
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_register_title);
			setTitleBackground(titleBar);
			titleText=(TextView)titleBar.findViewById(R.id.title_text);
			setTitleText(registerTitle);
		}
	}

	@Override
	public final void startNetwork() {
		// Deliberately empty; initPopup calls the base startNetwork directly.
		return;
	}
	
	@Override
	public final boolean copyFrom(CBlock another) {
		// Copies the other page's selection into this page.
		if((another != null) && (another instanceof SWRegisterPage)) {
			SWRegisterPage ofAnother = (SWRegisterPage)another;
			if(ofAnother != null) {
				this.selectedOperator = ofAnother.selectedOperator;
			}
		}
		// The result comes from the base copy alone, even when the selection was taken.
		return super.copyFrom(another);
	}
	
    /**
     * 按钮等视图绑定响应事件
     */
    @Override
    public final void bindListeners() {
    	// 输入手机号码先清空
		if (phoneEdit != null) {
			// Because the field is cleared first, StockUtils.priceText below receives the empty
			// text whenever the field exists.
			phoneEdit.setText("");
		}
			
		// 保存
		if (phoneEdit != null) {
			Editable editable = phoneEdit.getEditableText();
			StockUtils.priceText = editable == null ? "" : editable.toString(); 
		}
				
		// 点击开始获取验证码
		if (smsButton != null) {
			smsButton.setOnClickListener(new OperatorSubmitListener(this)); 
		}
			
		// 注册激活
		if (enableButton != null) {
			enableButton.setOnClickListener(new PhoneSubmitListener(this));
		}
	}
    
	@Override
	public final short getRequestType() {
		// startSocket opens a connection whenever this value is non-zero, even when connectPending
		// is false.
		return cn.galvizo.StockUtils.defaultCodeS;
	}

	@Override
	public final void startSocket() {
		// A network that is down is reported and marks the page stopped. A stopped page that still
		// has a socket thread returns without reconnecting.
		if (isNetworkDown()) {
			onConnectFailed();
			stopped = true;
		}
		if (stopped) {
			if (socketThread != null)
				return;
		}
		// Any previous socket is stopped first, so the page drives one SocketIOThread at a time.
		stopSocket();
		socketStopped = false;
		if ((connectPending)
				|| (getRequestType() != 0)) {
			// The pending flag is consumed here, so one pending connect opens one thread.
			connectPending = false;
			// 开启socket数据接收线程
			socketThread = new SocketIOThread(
					cn.galvizo.StockUtils.capabilityFlags, false, cn.galvizo.level2.CStock.initialized);
			// Set before start(), so the field is already in place when the thread runs.
			socketThread.block = this;
			socketThread.start();
		}
	}

    @Override
    public final void hideKeyboard() {
		 // The keyboard is hidden through the phone field's window token before the base class
		 // does its own hiding.
		 if (phoneEdit != null) {  
			 // 先隐藏键盘
		     ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phoneEdit.getWindowToken(),	0);
		 }
		 super.hideKeyboard(); 		 
	}
    
    @Override
    public final void initViews() {
    	
    	// Listeners are bound after the base setup, which also clears the phone field.
    	super.initViews();
    	
    	// 以下绑定有关事件响应
    	bindListeners();
    }
    
    public final void initPopup() {
		// Clears stopped so that startSocket no longer returns early, then calls the base
		// startNetwork, which this class overrides with an empty body.
		stopped=false;
		
		super.startNetwork();
	}

    /**
     * 按选中运营商的短信内容发送
     */
	@Override
	public final void sendRegisterSms(String s) {
		
		// Sends only when an operator is selected, its index is inside the list and its msg is not
		// empty. With sel_operator 1 and two operators, operator 1's msg is sent, and s goes to
		// sendSms as the second argument.
		if (sel_operator != -1 && operators != null && operators.size() > sel_operator) {
			String msg = "" + ((HashMap) operators.elementAt(sel_operator)).get("msg");
			if (!msg.equals("")) {
				sendSms(msg, s);
			}
		}
	}
		
	@Override
    protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		smsButton = (TextView) findViewById(R.id.sywg_start_smsbtn);
		
		enableButton = (TextView) findViewById(R.id.sywg_register_enable);
		
		phoneEdit = (EditText) findViewById(R.id.sywg_register_phonenumedit);
		if (phoneEdit != null) { 
			// The phone number is limited to 30 characters.
			phoneEdit.setFilters(new InputFilter[] { 
					new InputFilter.LengthFilter(30) }); 
		} 
		
		helpView = (View)findViewById(R.id.sywg_register_help);
		if (helpView != null) {
			helpView.setOnClickListener(new RegisterSubmitListener(this));
		}
		
		operatorGroup = (RadioGroup)findView(R.id.sywg_register_operator_group);
		// 获取运营商名称,号码,短信信息
		if( ((CStock.currentInstance != null) && 
		   (CStock.currentInstance.mobileList != null) && 
		   (CStock.currentInstance.mobileList.size() > 0)) && (operators==null) ) {
			operators = CStock.currentInstance.mobileList;
			operatorCount = CStock.currentInstance.mobileList.size();
		} else {
			if(CStock.currentInstance != null) {
				CStock.currentInstance.loadMobiles();
			}
			if(StockUtils.hostList != null && StockUtils.hostList.length > 0) {
				operatorCount = StockUtils.hostList.length;
				
				if(operators == null) {
					operators = new Vector();
				}
				
				String operatorName = "";
				String telNumber = "";
				String smsText = "";
				String[] systemVal = StockUtils.hostList;
				
				// 每项格式为 名称:号码*短信内容
				if(systemVal != null && systemVal.length > 0) {
					for(int idx= 0; idx < systemVal.length; idx++) {
						HashMap map = new HashMap();
						int put = systemVal[idx].indexOf(":");
						// The three strings live outside the loop. An entry without ":" therefore
						// repeats the previous entry, and one without "*" gets an empty
						// message.
						if (put != -1) {
							operatorName = systemVal[idx].substring(0, put);
							
							// "A:123*hi" gives name A, number 123 and msg hi; "A:123" gives name
							// A, number 123 and an empty msg.
							int reg = systemVal[idx].indexOf("*");
							if(reg != -1) {
								telNumber = systemVal[idx].substring(put + 1, reg);
								
								smsText = systemVal[idx].substring(reg + 1);
							} else {
								telNumber = systemVal[idx].substring(put + 1);
								smsText = "";
							}
						}
						map.put("name", operatorName);
						map.put("number", telNumber);
						map.put("msg", smsText);
						
						operators.add(map);
					}
				}
			}
		}
		
		
		// With 0 operators the three first buttons keep their layout labels. 1 hides cu and ct, 2
		// hides ct, 3 labels all three, and 4 to 6 also make ct0, ct1 and ct2 visible as needed.
		if (operatorCount == 0) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
		} else if (operatorCount == 1) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null){
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			cuRadio.setVisibility(View.GONE);
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			ctRadio.setVisibility(View.GONE);
		} else if (operatorCount == 2) {	
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null) {
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			if((operators!=null) && (operators.size()>1)) {
		    	cuRadio.setText(((HashMap) operators.elementAt(1)).get("name")+ "");
		    }
			
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			ctRadio.setVisibility(View.GONE);
		} else if (operatorCount == 3) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null) {
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			if((operators!=null) && (operators.size()>1)) {
		    	cuRadio.setText(((HashMap) operators.elementAt(1)).get("name")+ "");
		    }
			
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			if((operators!=null) && (operators.size()>2)) {
		    	ctRadio.setText(((HashMap) operators.elementAt(2)).get("name")+ "");
		    }
		} else if (operatorCount == 4) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null) {
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			if((operators!=null) && (operators.size()>1)) {
		    	cuRadio.setText(((HashMap) operators.elementAt(1)).get("name")+ "");
		    }
			
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			if((operators!=null) && (operators.size()>2)) {
		    	ctRadio.setText(((HashMap) operators.elementAt(2)).get("name")+ "");
		    }
			
			ct0Radio = (RadioButton) findView(R.id.sywg_register_operator_ct0);
			ct0Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>3)) {
				ct0Radio.setText(((HashMap) operators.elementAt(3)).get("name")+ "");
		    }
		} else if (operatorCount == 5) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null) {
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			if((operators!=null) && (operators.size()>1)) {
		    	cuRadio.setText(((HashMap) operators.elementAt(1)).get("name")+ "");
		    }
			
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			if((operators!=null) && (operators.size()>2)) {
		    	ctRadio.setText(((HashMap) operators.elementAt(2)).get("name")+ "");
		    }
			
			ct0Radio = (RadioButton) findView(R.id.sywg_register_operator_ct0);
			ct0Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>3)) {
				ct0Radio.setText(((HashMap) operators.elementAt(3)).get("name")+ "");
		    }
			
			ct1Radio = (RadioButton) findView(R.id.sywg_register_operator_ct1);
			ct1Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>4)) {
				ct1Radio.setText(((HashMap) operators.elementAt(4)).get("name")+ "");
		    }
		} else if (operatorCount == 6) {
			cmRadio = (RadioButton) findView(R.id.sywg_register_operator_cm);
		    if(operators!=null) {
		    	cmRadio.setText(((HashMap) operators.elementAt(0)).get("name")+ "");
		    }
		    
			cuRadio = (RadioButton) findView(R.id.sywg_register_operator_cu);
			if((operators!=null) && (operators.size()>1)) {
		    	cuRadio.setText(((HashMap) operators.elementAt(1)).get("name")+ "");
		    }
			
			ctRadio = (RadioButton) findView(R.id.sywg_register_operator_ct);
			if((operators!=null) && (operators.size()>2)) {
		    	ctRadio.setText(((HashMap) operators.elementAt(2)).get("name")+ "");
		    }
			
			ct0Radio = (RadioButton) findView(R.id.sywg_register_operator_ct0);
			ct0Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>3)) {
				ct0Radio.setText(((HashMap) operators.elementAt(3)).get("name")+ "");
		    }
			
			ct1Radio = (RadioButton) findView(R.id.sywg_register_operator_ct1);
			ct1Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>4)) {
				ct1Radio.setText(((HashMap) operators.elementAt(4)).get("name")+ "");
		    }
			
			ct2Radio = (RadioButton) findView(R.id.sywg_register_operator_ct2);
			ct2Radio.setVisibility(View.VISIBLE);
			if((operators!=null) && (operators.size()>5)) {
				ct2Radio.setText(((HashMap) operators.elementAt(5)).get("name")+ "");
		    }
		}

		// 运营商选择变化监听
		operatorGroup.setOnCheckedChangeListener(new OperatorCheckedListener(this));
		
		// 初始化时检测SIM卡
		if(CStock.currentInstance != null) {
			// Without a current CStock instance the SIM check is skipped and simAvailable keeps
			// its default.
			simAvailable = checkSimCards(CStock.currentInstance);
		}
    }
    
    /**
     * True only when checkSimCards found both slots with cards or neither slot with one.
     */
    public boolean simAvailable = false;
    // 运营商选中的索引值
    int sel_operator = -1;
	
} // end of SWRegisterPage
