/*
 * Shows a free-registration screen built from a server reply that carries two phone numbers.
 * writeState sends a two-int request, and readData reads the reply and builds regMessage. readData
 * then marks this block and the socket thread stopped and posts RegRefreshTask, which calls
 * bindViews to show the message. Clicking the register text sends an SMS request to phoneNumber,
 * and clicking the call icon dials servicePhone.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemReg extends CBlock implements View.OnClickListener{
	private TextView regButton;
	/**
	 * Starts empty, so a bindViews call made before any reply shows blank text.
	 */
	private String regMessage = "";
	private TextView regTextView;
	/**
	 * Holds the spare number from the last reply and stays null until readData runs; the register
	 * click sends whatever is here.
	 */
	private String phoneNumber;
	private ImageView callIcon;
	private String servicePhone="55501";
	public CBlockSystemReg(Context context) {
		super(context);
	}

	public CBlockSystemReg(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	protected final void initTitleBar() {
		if (titleBar != null)
		{
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground( titleBar );
		}
		
	}
	@Override
	public final void onRefresh() {
		if(titleText!=null)
		{
			titleText.setText(R.string.txt_freereg);
		}
	}
	@Override
	public final void writeState(DataOutputStream out) {
		try {
			out.writeInt(207);
			out.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		loggedIn = true;
	}
	@Override
	public final boolean readData(DataInputStream in,
			SocketIOThread socketIO) {
		try {
			// The first int is read only to move past it to the two strings.
			in.readInt();
			String spare_phone = StockUtils.readString(in);
			String login_phone = StockUtils.readString(in);
			// Takes the spare number even when it is empty, so a later register click sends an
			// empty number.
			phoneNumber = spare_phone;
			// Both empty gives an empty message, and exactly one non-empty gives reg1+that
			// number+reg2. Two equal numbers appear once, and two different ones are joined by
			// "或". For example, spare "" and login "138" give reg1+"138"+reg2.
			if(spare_phone.length() == 0 || login_phone.length() == 0){
				if(spare_phone.length() != 0){
					regMessage = getResources().getString(R.string.system_reg1)+spare_phone+getResources().getString(R.string.system_reg2);
				}else if(login_phone.length() != 0){
					regMessage = getResources().getString(R.string.system_reg1)+login_phone+getResources().getString(R.string.system_reg2);
				}else{
					regMessage = "";
				}
			}else{
				if(spare_phone.equals(login_phone)){
					regMessage = getResources().getString(R.string.system_reg1)+spare_phone+getResources().getString(R.string.system_reg2);
				}else{
					regMessage = getResources().getString(R.string.system_reg1)+spare_phone+"或"+login_phone+getResources().getString(R.string.system_reg2);
				}
			}
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These run even after an IOException, so the screen still refreshes with whatever
		// regMessage holds.
		loggedIn = false;
		stopped = true;
		socketIO.stopped = true;
		handler.post(new RegRefreshTask(this));
		return true;
	}
	@Override
	public final void bindViews()
	{
		// Each view is looked up and wired once; later calls from RegRefreshTask only reset the
		// text.
		if (regButton==null)
		{
			regButton=(TextView) findView(R.id.system_reg_reg);
			regButton.setOnClickListener(this);

		}
		if (callIcon==null)
		{
			callIcon=(ImageView) findView(R.id.cstock_system_reg_phonecall);
			callIcon.setOnClickListener(this);

		}
		if(regTextView==null)
		{
			regTextView=(TextView) findView(R.id.system_reg_text);
			
		}
		// Runs on every call so that a new regMessage replaces the old one.
		regTextView.setText(regMessage);
		
		
	}
	@Override
	public final int getDataLength() {
		return 8;
	}

	@Override
	public final short getRequestType() {
		return 3301;
	}

	@Override
	public final short getSubRequestType() {
		return 2;
	}
	@Override
	public final void initViews()
	{
		// The views are bound before onRefresh sets the title, and connectPending is raised
		// between the two.
		super.initViews();
		bindViews();
		connectPending = true;
		onRefresh();
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		if(v.equals(regButton)){
			sendRegisterSms(phoneNumber);
		}else if(v.equals(callIcon)){
			callPhone(servicePhone);
		}
		
	}

}
