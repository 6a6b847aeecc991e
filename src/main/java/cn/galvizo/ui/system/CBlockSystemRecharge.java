/*
 * Runs a card recharge page as screens in a ScrollLayout: an optional choice screen when
 * StockUtils.isSimplified, the card entry form, and a result screen. Entry fields have keyboard
 * input disabled and get custom touch listeners, and showInputBox binds a ymEditBox to a field.
 * submitRecharge checks the card fields, clears stopped and calls startNetwork. While stopped is
 * false, getRequestType reports 1205, getDataLength sizes the body and writeState writes it.
 * readData reads a return code and a message and posts tasks to show the outcome. copyFrom carries
 * typed texts into a new instance, and buildRegisterUrl puts them back.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.ScrollLayout;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockSystemRecharge extends CBlock {
	private TextView rechargeButton;
	/**
	 * Holds the screens in order; showResult moves to the next one.
	 */
	ScrollLayout scrollLayout;
	EditText cardNumEdit;
	EditText cardPwdEdit;
	private TextView errorView;
	private TextView rechargeMemoView;
	private TextView phoneText;
	LinearLayout cardFillerLayout;
	private EditText emrxtNumEdit;
	private EditText emrxtPwdEdit;
	/**
	 * Chooses which buyer rows updateBuyerVisibility and showResult hide. It is set false directly
	 * when the choice screen is skipped.
	 */
	boolean isPhoneVersion;
	/**
	 * These texts are copied from a previous instance by copyFrom and put back by
	 * buildRegisterUrl; they stay null until copyFrom succeeds.
	 */
	private String cardNumText;
	private String cardPwdText;
	private String emrxtNumText;
	private String emrxtPwdText;
	private String errorText;


	public CBlockSystemRecharge(Context paramContext)
	{
		super(paramContext);
	}

	public CBlockSystemRecharge(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Inflates a layout with no parent and makes it fill, ready to be added to scrollLayout.
	 */
	private View createPanel(int paramInt)
	{
		LayoutInflater localLayoutInflater = ((Activity)getContext()).getLayoutInflater();

		ViewGroup localViewGroup = (ViewGroup)localLayoutInflater.inflate(paramInt, null);
		localViewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return localViewGroup;
	}

	private Runnable createResultRunnable(boolean paramBoolean)
	{
		return new RechargeRefreshTask(this, paramBoolean);
	}

	/**
	 * The id must be in the current view tree, or setOnClickListener fails on null.
	 */
	private void bindClickListener(int paramInt, View.OnClickListener paramOnClickListener){
		View localView = findView(paramInt);
		localView.setOnClickListener(paramOnClickListener);
	}

	// 显示充值结果页，并按版本隐藏无关内容
	void showResult(String message) {
		// In simplified mode with isPhoneVersion false and a card number under 7 characters, the
		// main-version content and phone navigator are hidden. Otherwise one navigator is hidden
		// by mode and both decision-version rows go. Example: simplified, isPhoneVersion false and
		// card 12345 take the first case; card 1234567 takes the second and hides the phone
		// navigator.
		if (StockUtils.isSimplified() && !isPhoneVersion && cardNumEdit.getText().length() < 7) {
			findView(R.id.system_recharge_result_mianversioncontent).setVisibility(View.GONE);
			findView(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
		} else {
			if (StockUtils.isSimplified()) {
				findView(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.GONE);
			} else {
				findView(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.GONE);
			}
			findView(R.id.system_recharge_result_decisionversion_text).setVisibility(View.GONE);
			findView(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.GONE);
		}
		((TextView) findView(R.id.system_recharge_result_resulttxt)).setText(message);
		scrollLayout.showNextScreen();
	}

	static void attachPage(ViewGroup group) {
		MainController.instance.showContent(group);
	}

	private View.OnClickListener createSelectListener(boolean paramBoolean)
	{
		return new RechargeToggleClickListener(this, paramBoolean);
	}

	private View.OnTouchListener createFieldTouchListener(EditText paramEditText)
	{
		return new RechargeAmountTouchListener(this, paramEditText);
	}

	/**
	 * Appends the result screen and wires its continue button and both go-to-main buttons.
	 */
	void addResultPanel() {
		scrollLayout.addView(createPanel(R.layout.cstock_system_recharge_result));
		bindClickListener(R.id.system_recharge_result_continue, new RechargeConfirmListener(this));
		bindClickListener(R.id.system_recharge_result_gotomain_1, createGotoMainListener());
		bindClickListener(R.id.system_recharge_result_gotomain_2, createGotoMainListener());
	}

	private View.OnTouchListener createPasswordTouchListener(EditText paramEditText)
	{
		return new RechargeAmountTouchListenerAlt(this, paramEditText);
	}

	static View inflateMemo() {
		return inflateLayout(R.layout.cstock_memo);
	}

	/**
	 * Builds the form screen and appends it to scrollLayout. The edit fields stay null until this
	 * runs, so it must come before updateBuyerVisibility, submitRecharge, writeState and
	 * getDataLength.
	 */
	final void buildRegisterUrl(){
		View panelView = createPanel(R.layout.cstock_system_recharging);
		scrollLayout.addView(panelView);

		rechargeMemoView = (TextView)findView(R.id.system_recharge_rechargeinsturctions);
		if (rechargeMemoView != null)
		{
			rechargeMemoView.setText(Html.fromHtml("<u>年卡充值说明</u>"));
			rechargeMemoView.setOnClickListener(new RechargeMemoListener(this));
		}
		phoneText=(TextView)findView(R.id.system_recharge_phone);
		if (phoneText!=null)
		{
			String priceText= "您的充值账号为:" + (StockUtils.priceText);
			phoneText.setText(priceText);
		}
		cardNumEdit=(EditText)findView(R.id.system_recharge_cardnum);
		if ( cardNumEdit != null){
			// The card fields use the alternate touch listener, while the emrxt fields below use
			// RechargeAmountTouchListener.
			disableInput(cardNumEdit);
			cardNumEdit.setOnTouchListener(createPasswordTouchListener(cardNumEdit));
		}
		// Texts saved by copyFrom are put back into the fresh fields. A null or empty saved
		// text leaves the field as inflated.
		if(cardNumText !=null &&cardNumText.length()>0){
			cardNumEdit.setText(cardNumText);
		}
		cardPwdEdit=(EditText)findView(R.id.system_recharge_cardpwd);
		if ( cardPwdEdit != null)
		{
			disableInput(cardPwdEdit);
			cardPwdEdit.setOnTouchListener(createPasswordTouchListener(cardPwdEdit));
		}
		if(cardPwdText !=null &&cardPwdText.length()>0){
			cardPwdEdit.setText(cardPwdText);
		}
		emrxtNumEdit = (EditText)this.findView(R.id.system_recharge_emrxtnum);
		if (this.emrxtNumEdit != null)
		{
			disableInput(emrxtNumEdit);
			emrxtNumEdit.setOnTouchListener(createFieldTouchListener(emrxtNumEdit));
		}
		if(emrxtNumText !=null &&emrxtNumText.length()>0){
			emrxtNumEdit.setText(emrxtNumText);
		}
		emrxtPwdEdit = ((EditText)this.findView(R.id.system_recharge_emrxtpwd));
		if (this.emrxtPwdEdit != null)
		{
			disableInput(this.emrxtPwdEdit);
			emrxtPwdEdit.setOnTouchListener(createFieldTouchListener(emrxtPwdEdit));
		}
		if(emrxtPwdText !=null &&emrxtPwdText.length()>0){
			emrxtPwdEdit.setText(emrxtPwdText);
		}
		if(errorView == null){
			errorView = (TextView)findView(R.id.system_recharge_error);
		}
		if(errorText !=null &&errorText.length()>0){
			errorView.setText(errorText);
		}
		cardFillerLayout = ((LinearLayout)findView(R.id.system_recharge_cardfiller));
		rechargeButton = (TextView)findView(R.id.system_recharge_rechargebtn);
		rechargeButton.setOnClickListener( new RechargeRetryClickListener(this));
	}

	final View.OnClickListener createGotoMainListener()
	{
		return new RechargeRefreshListener(this);
	}

	// 校验卡号和密码后发起充值请求
	void submitRecharge() {
		// Only a non-null, empty text is rejected. On success, stopped is cleared so getRequestType
		// reports 1205 until readData sets it back.
		if (cardNumEdit.getText() != null && cardNumEdit.getText().toString().length() <= 0) {
			showDialog("软件缴费", "卡号输入错误, 请重新输入!", "确定");
		} else if (cardPwdEdit.getText() != null && cardPwdEdit.getText().toString().length() <= 0) {
			showDialog("软件缴费", "密码输入错误, 请重新输入!", "确定");
		} else {
			stopped = false;
			startNetwork();
		}
	}

	final void updateBuyerVisibility() {
		// Each branch hides a different set of buyer rows; resetVisibility shows them again.
		if (isPhoneVersion) {
			findView(R.id.system_recharge_separator).setVisibility(View.GONE);
			findView(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.GONE);
		} else {
			findView(R.id.system_recharge_pcbuyercontent).setVisibility(View.GONE);
			if (StockUtils.isSimplified())
				findView(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.GONE);
			else
				findView(R.id.system_recharge_pcbuyercontent_navigator).setVisibility(View.GONE);
		}
	}

	void resetVisibility() {
		// Shows all nine rows that updateBuyerVisibility or showResult can hide. The ids come from
		// both the form and the result panel, so both must already be in scrollLayout.
		findView(R.id.system_recharge_separator).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_pcbuyercontent).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_phonebuyercontent_navigator).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_pcbuyercontent_navigator).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_result_mianversioncontent).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_result_phonebuyernavigator).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_rseult_pcbuyernavigator).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_result_decisionversion_text).setVisibility(View.VISIBLE);
		findView(R.id.system_recharge_result_decisionversioncontent).setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initTitleBar() {
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_title);
			bindMsgButton(titleBar);
		}
	}

	@Override
	public final void showInputBox(EditText paramEditText, int paramInt1, int paramInt2)
	{
		// onLayoutReset collapses the card filler to height 0 before the box is shown.
		onLayoutReset();
		// The box is created once; later calls only rebind it to the touched field with paramInt2.
		if (inputBox == null)
		{
			inputBox = ymEditBox.create(getContext(),paramInt1, false);
			// Width fills the parent and height wraps (-1 and -2). Rule 12 pins the box to the
			// bottom, and when orientation is not 1, rule 0 also keeps it left of the menu bar.
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
			if (CStock.currentInstance.getOrientation() == 1)
				localLayoutParams.addRule(12, R.id.frame);
			else {
				localLayoutParams.addRule(12, R.id.frame);
				localLayoutParams.addRule(0, R.id.c_menubar);
			}
			inputBox.setLayoutParams(localLayoutParams);
			inputBox.setOnKeyListener(new RechargeKeyListener(this));
			inputBox.setConfirmListener(new RechargeResetClickListener(this));
		}
		if ( inputBox != null){
			inputBox.bindEditText(paramEditText,paramInt2);
		}
		contentFrame = ((ViewGroup)findView(R.id.frame));
		contentFrame.addView(inputBox);
	}

	@Override
	public final void writeState(DataOutputStream paramDataOutputStream) {
		try {
			// The field order is fixed: encrypted priceText, card number, card password, the int
			// 1, emrxt number, emrxt password. getDataLength must add the same items in the same
			// order. A null text is written as "".
			StockUtils.writeEncryptedString(paramDataOutputStream, StockUtils.priceText);	
			if(cardNumEdit.getText() !=null){
				StockUtils.writeString(paramDataOutputStream, cardNumEdit.getText().toString());
			}else{
				StockUtils.writeString(paramDataOutputStream, "");
			}
			if(cardPwdEdit.getText() !=null){
				StockUtils.writeString(paramDataOutputStream, cardPwdEdit.getText().toString());
			}else{
				StockUtils.writeString(paramDataOutputStream, "");
			}
			paramDataOutputStream.writeInt(1);
			if(emrxtNumEdit.getText() !=null){
				StockUtils.writeString(paramDataOutputStream, emrxtNumEdit.getText().toString());
			}else{
				StockUtils.writeString(paramDataOutputStream, "");
			}
			if(emrxtPwdEdit.getText() !=null){
				StockUtils.writeString(paramDataOutputStream, emrxtPwdEdit.getText().toString());
			}else{
				StockUtils.writeString(paramDataOutputStream, "");
			}
			
			// loggedIn is set only after every item was written; an exception returns before it.
			loggedIn = true;
		} catch (Exception e) {
			return;
		}
		return;
	}

	@Override
	public final boolean copyFrom(CBlock paramCBlock) {
		boolean success = false;
		// Only another recharge page whose base copy succeeds is copied. Its texts are read from
		// its views, so that page's form must have been built.
		if ((paramCBlock instanceof CBlockSystemRecharge) && (super.copyFrom(paramCBlock))) {
			success = true;
			CBlockSystemRecharge lastPage = (CBlockSystemRecharge)paramCBlock;
			this.cardNumText = lastPage.cardNumEdit.getText().toString();
			this.cardPwdText = lastPage.cardPwdEdit.getText().toString();
			this.emrxtNumText = lastPage.emrxtNumEdit.getText().toString();
			this.emrxtPwdText = lastPage.emrxtPwdEdit.getText().toString();
			this.errorText = lastPage.errorView.getText().toString();
		}
		return success;
	}

	@Override
	public final boolean readData(DataInputStream stream, SocketIOThread socket1) {
		
			try {
			
				// loggedIn is cleared on each read. Nothing is read once the socket has stopped;
				// otherwise a return code of 0 counts as success, and the message goes with it.
				loggedIn = false;
				
				if(!socket1.stopped){
				   int retCode = stream.readInt();
				   String  errorMsg = StockUtils.readString(stream);
				   
					handler.post( new RechargeErrorTask(this, (retCode == 0),errorMsg));
					// Setting stopped brings getRequestType back to 0.
					stopped = true;
					socket1.stopped = true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The dismiss task is posted on every call, even after an exception or on a stopped
			// socket.
			handler.post(new RechargeDismissTask(this));
		return true;
	}


	@Override
	public final void onLayoutReset(){
		super.onLayoutReset();
		if (cardFillerLayout != null) {
			cardFillerLayout.getLayoutParams().height = 0;
			cardFillerLayout.requestLayout();
		}
	}

	@Override
	public final void bindViews(){
		// The screen stack is built only once. Simplified mode starts on the choice screen; other
		// modes go straight to the form with isPhoneVersion false.
		if (scrollLayout == null) {
			scrollLayout = new ScrollLayout(getContext());
			scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			addView(scrollLayout);
			if (StockUtils.isSimplified()) {
				View panelView = createPanel(R.layout.cstock_system_recharge_select);
				scrollLayout.addView(panelView);
				bindClickListener(R.id.system_recharge_select_phone, createSelectListener(false));
				bindClickListener(R.id.system_recharge_select_pc, createSelectListener(true));
				// The posted runnable gets true in simplified mode and false otherwise, and runs
				// after this bind finishes.
				handler.post(createResultRunnable(true));
			} else {
				isPhoneVersion = false;
				buildRegisterUrl();
				handler.post(createResultRunnable(false));
				updateBuyerVisibility();
			}
		}
		// Each bind leaves no request pending and redraws the current screen.
		stopped = true;
		scrollLayout.refreshScreen();
	}


	@Override
	public final int getDataLength(){
		// Adds the same items as writeState, in the same order; the 4 is the int written between
		// the card and emrxt fields. Any change to writeState must be matched here.
		int intRet =0;
		intRet +=StockUtils.encodedByteSize(StockUtils.priceText);
		if(cardNumEdit.getText() !=null){
			intRet +=StockUtils.stringByteSize(cardNumEdit.getText().toString());
		}else{
			intRet +=StockUtils.stringByteSize("");
		}
		if(cardPwdEdit.getText() !=null){
			intRet +=StockUtils.stringByteSize(cardPwdEdit.getText().toString());
		}else{
			intRet +=StockUtils.stringByteSize("");
		}
		intRet +=4;
		if(emrxtNumEdit.getText() !=null){
			intRet +=StockUtils.stringByteSize(emrxtNumEdit.getText().toString());
		}else{
			intRet +=StockUtils.stringByteSize("");
		}
		if(emrxtPwdEdit.getText() !=null){
			intRet +=StockUtils.stringByteSize(emrxtPwdEdit.getText().toString());
		}else{
			intRet +=StockUtils.stringByteSize("");
		}
		return  intRet;
	}

	@Override
	public final short getRequestType() {
		// Reports 1205 only while a submit is pending: submitRecharge clears stopped, and readData
		// and bindViews set it again.
		return stopped ? (short) 0 : (short) 1205;
	}

	@Override
	public final short getSubRequestType() {
		return 0;
	}

	@Override
	public final void initViews() {
		super.initViews();
		bindViews();
	}
}
