/*
 * Feedback menu page with two entries: one opens a CBlockSuggest form as the current content, and
 * the other calls openRecommend. initViews inflates the layout once and marks the block stopped
 * because the page makes no request. bindViews wires both entries to onClick.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

/**
 * 反馈模块
 */
public class CBlockSystemFeedback extends CBlock implements View.OnClickListener {

	/**
	 * 创建对象
	 * @param context
	 */
	public CBlockSystemFeedback(Context context) {
		super(context);
	}

	/**
	 * 带属性，XML默认创建对象
	 * @param context
	 * @param attrs
	 */
	public CBlockSystemFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView recommendView;
	
	private TextView feedbackView;

	@Override
	protected final void initTitleBar() {
		if (null != titleBar) {
			titleBar.setLayout(R.layout.cstock_title);
		
			this.setTitleBackground(titleBar);
		}
	}
	

	@Override
	public final void bindViews() {
		feedbackView = (TextView) findView(R.id.system_feedback_feedback);
		feedbackView.setOnClickListener(this);

		recommendView = (TextView) findView(R.id.system_feedback_recommand);
		recommendView.setOnClickListener(this);
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		
		// Inflation and binding run only while the block has no children, so repeated initViews
		// calls never add a second layout.
		if (this.getChildCount() == 0) {
			Activity activity = (Activity)this.getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();	
			LinearLayout scroll = (LinearLayout)layoutInflater.inflate(R.layout.cstock_system_feedback, null);
			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			scroll.setLayoutParams(llp);
			this.addView(scroll);		
			// The page has no data to load, so it is marked stopped before any request is made.
			stopped = true;
			bindViews();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(feedbackView)) {
			CBlockSuggest suggest = (CBlockSuggest) inflateLayout(R.layout.cstock_suggest);
			// The block shown at click time becomes the form's parent.
			suggest.setParentBlock(MainController.instance.currentBlock);
			MainController.instance.showContent(suggest);
			

		} else if (v.equals(recommendView)) {
			this.openRecommend();
		}
	}
}
