package cn.galvizo.level2.whatsnew;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zygj.stock.R;

/**
 * First-run introduction started by CStock with extra IS_NEW_USER (true when the default watch list
 * was just created). The button closes it and returns to CStock.
 */
public class WhatsNew extends Activity implements View.OnClickListener {
	public static final String IS_NEW_USER = "IS_NEW_USER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean newUser = getIntent().getBooleanExtra(IS_NEW_USER, false);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		text.setText(getString(R.string.app_name) + "\n\n行情、自选股、资讯、预警与交易\n"
				+ (newUser ? "已为您添加默认自选股" : "欢迎回来"));
		root.addView(text);
		Button start = new Button(this);
		start.setText("开始使用");
		start.setOnClickListener(this);
		root.addView(start);
		setContentView(root);
	}

	public void onClick(View v) {
		finish();
	}
}
