/*
 * Lists sales branches for a chosen city. It fetches a city list, shows it in a spinner built into
 * the title bar, and shows branches in a ListView. Requests go through hasValidIndex, which queues
 * a NetRequest whose callbacks are named by string. onStringRequestSuccess parses the reply
 * according to listRequest and loadBranches, then posts view updates to the handler, which end in
 * bindViews. City data lives in static fields shared by every instance, so later visits with the
 * default URL build the spinner without a request.
 */
package com.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.MainController;
import cn.galvizo.data.BranchInfo;
import cn.galvizo.data.CityEntry;
import cn.galvizo.net.http.NetRequest;
import cn.galvizo.net.http.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SwCBlockSalesNetwork extends CBlock implements View.OnClickListener {
	/**
	 * startNetwork compares branchUrl with this constant to decide whether the cached cities can
	 * be reused.
	 */
	public static final String BRANCH_URL = StockUtils.serverUrl
			+ "/info/branch.ashx?flag=1";
	/**
	 * Filled by parseCities and shared by all instances. It is only cleared on a parse failure.
	 */
	static List cityCache = new ArrayList();
	static String[] cityNames = null;
	protected Spinner citySpinner;
	protected TextView backText;
	protected TextView titleLabel;
	ListView listView = null;
	/**
	 * When empty, initPopup sets it to StockUtils.title before picking the spinner row.
	 */
	protected String selectedCity = "";
	public List branches;
	/**
	 * When true, a reply without listRequest is parsed as a bare branch array instead of a city
	 * list.
	 */
	public boolean loadBranches = false;
	String branchUrl = StockUtils.serverUrl + "/info/branch.ashx?flag=1";
	/**
	 * A value of 1 makes bindViews show the connection error text instead of the no-branches text.
	 */
	private int loadError = 0;
	/**
	 * When true, the reply is read as an object whose "list" array holds branches.
	 */
	boolean listRequest = false;

	/**
	 * The callbacks are looked up by method name, so renaming onStringRequestSuccess or
	 * onStringRequestError would break delivery.
	 */
	private void hasValidIndex(String url) {
		NetRequest request = new NetRequest();
		request.setUrl(url);
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(request);
	}

	public void onStringRequestError(NetRequest r) {
		// A request that can still retry is queued again after a 500 ms pause with its retry count
		// raised. Otherwise the error flag is set and the view refreshed.
		if (r != null && r.canRetry()) {
			// Retry the same request after a short pause
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
			r.setRetryCount(r.getRetryCount() + 1);
			RequestQueue.getInstance().add(r);
		} else {
			loadError = 1;
			updateView();
			r.setRetryCount(0);
		}
	}

	@Override
	public void onStringRequestSuccess(NetRequest r) {
		// A null or empty reply counts as a load error, just like a failed request.
		if (r == null || (r.getResult() == null)
				|| (((String) r.getResult()).length() == 0)) {
			loadError = 1;
			updateView();
			return;
		}
		String result = (String) r.getResult();
		if (result != null && result.length() > 0) {
			if (listRequest) {
				JSONTokener parser = new JSONTokener(result);
				try {
					JSONObject jso = new JSONObject(parser);
					// getString throws on any missing key, which ends the loop. Branches parsed
					// before that point are kept, and updateView still runs.
					JSONArray ja = jso.getJSONArray("list");
					if (branches != null) {
						branches.clear();
					}
					for (int i = 0; i < ja.length(); i++) {
						JSONObject json_data = ja.getJSONObject(i);
						String branchName = json_data.getString("branch_name");
						String address = json_data.getString("address");
						String zPhone = json_data.getString("zphone");
						String wPhone = json_data.getString("wphone");
						String distance = json_data.getString("distance");
						String contactor = json_data.getString("contactor");
						String seatNum = json_data.getString("seat_num");
						BranchInfo bi = new BranchInfo();
						bi.setBranchName(branchName);
						bi.setAddress(address);
						bi.setZPhone(zPhone);
						bi.setWPhone(wPhone);
						bi.setDistance(distance);
						bi.setContactor(contactor);
						bi.setSeatNum(seatNum);
						// Duplicates are judged by BranchInfo equality and are skipped.
						if (!branches.contains(bi)) {
							branches.add(bi);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateView();
			} else {
				listRequest = false;
				if (loadBranches) {
					openMarketingPage(result);
					updateView();
				} else {
					loadBranches = false;
					parseCities(result);
					// After a parse failure cityNames is null, so the error text is shown.
					if (cityNames == null) {
						loadError = 1;
						updateView();
					}
					if (handler != null)
						handler.post(new ReloadNetworkRunnable(this));
				}
			}
		}
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
	}

	public SwCBlockSalesNetwork(Context context) {
		super(context);
		this.branches = new ArrayList();
	}

	public SwCBlockSalesNetwork(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.branches = new ArrayList();
	}

	@Override
	public final void startNetwork() {
		// Earlier branches are cleared before the progress dialog is shown and the retry is
		// scheduled.
		if (this.branches.size() > 0) {
			branches.clear();
		}
		if (this.progressDialog == null) {
			initProgress();
		}
		if ((loadingText != null) && (this.progressDialog != null)) {
			this.progressDialog.setMessage(loadingText);
			this.progressDialog.show();
			this.scheduleRetry();
		}
		if (branchUrl.equals(BRANCH_URL)) {
			// With the default URL and cities already cached, the spinner is built from the cache
			// and no request is sent.
			if (cityCache != null && cityCache.size() > 0
					|| cityNames != null && cityNames.length > 0) {
				initPopup();
			} else {
				hasValidIndex(branchUrl);
			}
		} else {
			hasValidIndex(branchUrl);
		}
	}

	@Override
	public final boolean copyFrom(CBlock other) {
		if (!(other instanceof SwCBlockSalesNetwork)) {
			return false;
		}
		if (!super.copyFrom(other)) {
			return false;
		}
		// Copying the network state is posted to the handler rather than done inline.
		handler.post(new NetworkStateCopyRunnable(this, other));
		return true;
	}

	private void updateView() {
		// Posting moves the rebind onto the handler's thread. With no handler, nothing is updated.
		if (handler != null) {
			handler.post(new RefreshNetworkRunnable(this));
		}
	}

	@Override
	public final void bindViews() {
		TextView loginHint = (TextView) findView(R.id.tv_tag);
		// The list is looked up and styled once. Later binds reuse it and only swap the adapter.
		if (this.listView == null) {
			this.listView = (ListView) findView(R.id.lv_info);
			this.listView.setCacheColorHint(0);
			this.listView.setDividerHeight(1);
		}
		int len = this.branches.size();
		if ((len > 0) && (this.listView != null)) {
			if (loginHint.getVisibility() == TextView.VISIBLE) {
				loginHint.setVisibility(TextView.GONE);
				loginHint.invalidate();
			}
			NetworkAdapter adapter = new NetworkAdapter(this, this.branches);
			adapter.notifyDataSetChanged();
			this.listView.setAdapter(adapter);
			this.listView.invalidate();
			if (adapter.getCount() > 0) {
				this.listView
						.setOnItemClickListener(new SalesNetworkItemClickListener(
								this));
				this.listView
						.setOnItemLongClickListener(new SalesNetworkItemLongClickListener(
								this));
			}
		} else {
			// With no branches, the hint explains why: a load error gives the connection message,
			// otherwise the empty message.
			loginHint.setVisibility(TextView.VISIBLE);
			if (loadError == 1) {
				loginHint.setText("无法连接服务器!");
			} else {
				loginHint.setText("没有营业厅");
			}
			loginHint.invalidate();
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		super.initTitleBar();
		this.initPopup();
	}

	/**
	 * Each call clears the title content and adds a 1 px separator and a new spinner, so repeated
	 * refreshes do not stack views. Without city names the spinner is left empty and gets no
	 * selection listener.
	 */
	protected final void initPopup() {
		if (titleBar != null) {
			RelativeLayout titleMsgView = ((RelativeLayout) this.titleBar
					.findViewById(R.id.title_msg));
			titleMsgView.setVisibility(View.INVISIBLE);
			this.titleLabel = (TextView) this.titleBar
					.findViewById(R.id.title_text);
			this.titleLabel.setText("营业网点");
			LinearLayout head_layout = (LinearLayout) this.titleBar
					.findViewById(R.id.title_cxgpcontent);
			head_layout.removeAllViews();
			head_layout.requestLayout();
			TextView way = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
					LinearLayout.LayoutParams.FILL_PARENT);
			way.setLayoutParams(params);
			way.setBackgroundColor(Color.rgb(194, 194, 194));
			head_layout.addView(way);
			this.citySpinner = new Spinner(getContext());
			this.citySpinner.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			citySpinner.setBackgroundResource(R.drawable.spnnier_bg);
			this.citySpinner.setPadding(0, 0, 0, 0);
			head_layout.addView(citySpinner);
			this.citySpinner.setPrompt("请选择城市：");
			if (cityNames != null) {
				ArrayAdapter adapter = new ArrayAdapter(getContext(),
						R.layout.simple_spinner, cityNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner.setAdapter(adapter);
			} else {
				return;
			}

			if (!StockUtils.title.equals("") && selectedCity.equals("")) {
				this.selectedCity = StockUtils.title;
			}
			// The first row whose name equals selectedCity is selected. If none matches, the
			// spinner keeps its default row.
			for (int i = 0; i < cityNames.length; i++) {
				if (cityNames[i] != null && cityNames[i].equals(selectedCity)) {
					citySpinner.setSelection(i);
					break;
				}
			}
			this.citySpinner
					.setOnItemSelectedListener(new SalesNetworkSelectListener(
							this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.backText)) {
			MainController.instance.goBackIfLoggedIn();
		}
	}

	/**
	 * Skipped entries are packed out. For example, entries with Values "A", "" and "C" fill names
	 * ["A","C"] with n=2, and the array of 3 is trimmed to 2.
	 */
	private static void parseCities(String cities) {
		JSONTokener parser = new JSONTokener(cities);
		try {
			JSONArray ja = new JSONArray(parser);
			cityNames = new String[ja.length()];
			int n = 0;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject json_data = ja.getJSONObject(i);
				String key = json_data.getString("Key");
				String value = json_data.getString("Value");
				CityEntry bi = new CityEntry();
				bi.setKey(key);
				bi.setValue(value);
				// Entries with an empty key or name are left out of both lists, which the
				// spinner selection reads by the same index.
				if (key.equals("") || value.equals("")) {
					continue;
				}
				cityNames[n++] = value;
				if (!cityCache.contains(bi)) {
					cityCache.add(bi);
				}
			}
			if (n < cityNames.length) {
				String[] names = new String[n];
				System.arraycopy(cityNames, 0, names, 0, n);
				cityNames = names;
			}
		} catch (JSONException e) {
			// On malformed JSON, both the names and the cache are dropped, so the next start
			// requests the cities again.
			e.printStackTrace();
			cityNames = null;
			cityCache.clear();
		}
	}

	private void openMarketingPage(String branch) {
		// Replaces the branch list with the entries of a bare JSON array. On a parse error, the
		// entries read before the failure are kept.
		if (this.branches != null) {
			this.branches.clear();
		}
		JSONTokener parser = new JSONTokener(branch);
		try {
			JSONArray ja = new JSONArray(parser);
			for (int i = 0; i < ja.length(); i++) {
				BranchInfo bi = new BranchInfo();
				JSONObject json_data = ja.getJSONObject(i);
				String branchName = json_data.getString("branch_name");
				String address = json_data.getString("address");
				String zPhone = json_data.getString("zphone");
				String wPhone = json_data.getString("wphone");
				String contactUser = json_data.getString("contactor");
				String contactNum = json_data.getString("seat_num");
				String distance = json_data.getString("distance");
				bi.setBranchName(branchName);
				bi.setAddress(address);
				bi.setZPhone(zPhone);
				bi.setWPhone(wPhone);
				bi.setContactor(contactUser);
				bi.setSeatNum(contactNum);
				bi.setDistance(distance);
				if (!this.branches.contains(bi)) {
					this.branches.add(bi);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
