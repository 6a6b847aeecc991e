package cn.galvizo.level2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the widget's clicks: hands the click (action "stockwidget://goodsid=N" and the "params"
 * bundle) to CStock, which opens the page named there, and closes.
 */
public class CDaoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getIntent());
		intent.setClass(this, CStock.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
