/*
 * Lists the texts of the alerts passed under "params" and opens a tapped alert in
 * ShowAlertMessgeAty. The alerts Vector and the adapter are filled in step, so row i of the list
 * is alert i. That is how a tap's position maps back to its AlertInfo.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvizo.aty.ShowAlertMessgeAty;
import com.galvizo.model.AlertInfo;
import com.galvizo.service.SWAlertMessageGetor;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Opened from the price-alert notification with Bundle key "params" (the Vector of AlertInfo,
 * newest first). Lists the alerts; a tap shows that alert in ShowAlertMessgeAty.
 */
public class YMNotifyInfoList extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Parallel to the adapter rows; onItemClick indexes it by the tapped position.
	 */
	private final Vector<AlertInfo> alerts = new Vector<AlertInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("预警信息");
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		showAlerts(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see the newest alerts.
		setIntent(intent);
		showAlerts(intent);
	}

	private void showAlerts(Intent intent) {
		// Both are cleared first, so nothing from an earlier intent stays in the list.
		alerts.clear();
		adapter.clear();
		Serializable params = intent.getExtras() == null ? null : intent.getExtras().getSerializable("params");
		// Missing extras or a value that is not a List leave the list empty. Elements that are not
		// AlertInfo are skipped in both collections, which keeps the positions aligned.
		if (params instanceof List) {
			for (Object o : (List<?>) params) {
				if (o instanceof AlertInfo) {
					alerts.add((AlertInfo) o);
					adapter.add(((AlertInfo) o).text);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShowAlertMessgeAty.class);
		// The chosen alert is sent with result code 0.
		intent.putExtra(SWAlertMessageGetor.KEY_RESULT_CODE, 0);
		intent.putExtra(SWAlertMessageGetor.KEY_ALERT_DATA, alerts.get(position));
		startActivity(intent);
	}
}
