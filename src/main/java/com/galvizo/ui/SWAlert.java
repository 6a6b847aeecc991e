package com.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockQuote;

import com.zygj.stock.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Price alert setup for one stock (opened from the stock pager): an upper and a lower price, each
 * ticked as soon as it is typed, and the stock's quote summary. Saving sends the prices to the
 * alert server for the registered account and then registers the device, which starts the alert
 * poller (SWAlertMessageGetor).
 */
public class SWAlert extends CBlock {
	String upperDefault = "";
	String lowerDefault = "";
	CompoundButton riseCheck;
	CompoundButton fallCheck;
	/** Fetches the quote of the stock; AlertCallback shows its summary. */
	CBlockQuote quoteBlock;
	private TextView summaryView;

	public SWAlert(Context context) {
		super(context);
	}

	public SWAlert(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		super.initViews();
		if (summaryView == null) {
			summaryView = (TextView) findView(R.id.alert_summary);
			riseCheck = (CompoundButton) findView(R.id.alert_rise_check);
			fallCheck = (CompoundButton) findView(R.id.alert_fall_check);
			EditText upper = (EditText) findView(R.id.alert_upper);
			upper.setText(upperDefault);
			upper.addTextChangedListener(new AlertTextWatcher(this));
			EditText lower = (EditText) findView(R.id.alert_lower);
			lower.setText(lowerDefault);
			lower.addTextChangedListener(new AlertTextWatcher2(this));
			findView(R.id.alert_submit).setOnClickListener(new AlertClickListener(this));
		}
		if (titleText != null && dataState != null) {
			titleText.setText(dataState.name + " 股价预警");
		}
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
		if (quoteBlock != null && quoteBlock.dataState != null) {
			showSummary(quoteBlock.getSummary());
		}
	}

	/** Takes the stock and asks for its quote. */
	@Override
	public void onDataLoaded(DataHeader state) {
		super.onDataLoaded(state);
		if (state == null) {
			return;
		}
		if (quoteBlock == null) {
			quoteBlock = new CBlockQuote(getContext());
			quoteBlock.setCallback(new AlertCallback(this));
		}
		quoteBlock.onDataLoaded(new DataHeader(state.code, state.name));
		quoteBlock.stopped = false;
		quoteBlock.requestMore();
	}

	final void showSummary(String summary) {
		if (summaryView != null && summary != null) {
			summaryView.setText(summary);
		}
	}

	/** The save button. */
	static void onAlertClick(SWAlert alert) {
		alert.saveAlert();
	}

	private void saveAlert() {
		boolean rise = riseCheck.isChecked() && upperDefault.trim().length() > 0;
		boolean fall = fallCheck.isChecked() && lowerDefault.trim().length() > 0;
		if (!rise && !fall) {
			showDialog("股价预警", "请输入预警价格!", "确定");
			return;
		}
		if (StockUtils.priceText == null || StockUtils.priceText.length() == 0) {
			showDialog("股价预警", "请先注册后再设置预警!", "确定");
			return;
		}
		String url = StockUtils.serverUrl + getResources().getString(R.string.sywg_zxg_alert_setAlertUrl) + "?userid="
				+ URLEncoder.encode(StockUtils.priceText) + "&code=" + dataState.code + "&upper=" + (rise ? upperDefault.trim() : "")
				+ "&lower=" + (fall ? lowerDefault.trim() : "");
		NetRequest request = new NetRequest();
		request.setUrl(url);
		request.setSuccessCallback(this, "onAlertSaved");
		request.setErrorCallback(this, "onAlertSaveError");
		RequestQueue.getInstance().add(request);
	}

	/** Reply {"result":0,"msg":"..."}; 0 means saved, and the alert poller is then started. */
	public void onAlertSaved(NetRequest request) {
		String message = "预警设置失败, 请稍后再试!";
		try {
			JSONObject json = new JSONObject((String) request.getResult());
			if (json.optInt("result", -1) == 0) {
				message = json.optString("msg", "预警设置成功!");
				registerAlert(this);
			} else {
				message = json.optString("msg", message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog("股价预警", message, "确定");
	}

	public void onAlertSaveError(NetRequest request) {
		showDialog("股价预警", "预警设置失败, 请稍后再试!", "确定");
	}
}
