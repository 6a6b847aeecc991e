/*
 * Collects a feedback message, an optional phone number and a feedback type, and posts them to the
 * server's feedback page through a PostRequestTask instead of the block's own network channel,
 * which is why startNetwork does nothing. initViews looks each view up once and then calls
 * bindViews to set the title, the back button and the hidden bars. onClick checks the text and
 * starts the upload, and SuggestSubmitCallback receives the result. copyFrom carries the typed
 * text, phone number and spinner choice over from another instance when the block is replaced.
 */
package cn.galvizo.ui.system;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.net.PostRequestTask;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

/**
 * 意见建议的Block，直接发布
 * 
 */
public class CBlockSuggest extends CBlock implements View.OnClickListener{

	private  final String submitUrl = StockUtils.serverUrl + "/mobile/feedback/insertfeedback.aspx";
	
	private final String submitFailMessage = "提交失败，请稍后再试！";
	private final String submitSuccessMessage = "提交成功！感谢您的建议，我们会尽快处理！";
	protected EditText contentInput = null;// 内容
	private EditText phoneInput;
	private Spinner feedbackTypeSpinner;
	/**
	 * Spinner position that copyFrom takes from the other block and reapplies to this block's
	 * spinner.
	 */
	protected int feedbackTypeIndex;// 意见种类

	/**
	 * Text taken over from another instance; initViews writes it into the content field when that
	 * field is first bound.
	 */
	protected String savedContent = null;

	protected TextView submitButton = null;
	protected TextView spareTextView = null;
	protected String contentText = "";
	protected View.OnClickListener firstClickListener = null;
	protected View.OnClickListener secondClickListener = null;
	protected AlertDialog alertDialog3 = null;
	/**
	 * 创建对象
	 * 
	 * @param context
	 */
	public CBlockSuggest(Context context) {
		super(context);
	}

	/**
	 * 带属性，XML默认创建对象
	 * 
	 * @param context
	 * @param attrs
	 */
	public CBlockSuggest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initTitleBar() {
		if (null != titleBar) {
			titleBar.setLayout(R.layout.cstock_title);

			setTitleBackground(titleBar);
		}

	}

	@Override
	public final void onRefresh() {
		if (null != this.titleText) {
			this.titleText.setText(R.string.txt_feedback);
		}
	}

	@Override
	public final void startNetwork() {
	}

	@Override
	public final boolean copyFrom(CBlock other) {

		// Only another feedback block can be copied; anything else returns false and changes no
		// state.
		if (!(other instanceof CBlockSuggest)) {

			return false;
		}
		CBlockSuggest p = (CBlockSuggest) other;
		// The parent is taken before super.copyFrom, so it is kept even when the base copy returns
		// false.
		parentBlock = other.parentBlock;

		if (super.copyFrom(other)) {
			// Reads the other block's fields and writes this block's content field and spinner
			// directly, so both blocks need those views bound.
			savedContent = ((CBlockSuggest) other).contentInput.getText()
					.toString();
			this.contentInput.setText(savedContent);
			this.feedbackTypeIndex=p.feedbackTypeSpinner.getSelectedItemPosition();
			this.feedbackTypeSpinner.setSelection(feedbackTypeIndex);
			// contentText carries the phone number here; it is written into phoneInput now if that
			// field is bound, otherwise initViews writes it when the field is first bound.
			this.contentText= p.phoneInput.getText().toString() ;
			if (null != this.phoneInput) {
				this.phoneInput.setText(contentText);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void bindViews() {
		onRefresh();
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
	}

	@Override
	protected final void resetState() {
		// Clears both flags so the block can run again after an earlier run finished or stopped.
		finished = false;
		stopped = false;
	}

	@Override
	public final void releaseViews() {
		super.releaseViews();

	}

	@Override
	public final void initViews() {
		super.initViews();

		// Each view is looked up only on the first call; later calls keep the existing text and
		// listeners and only rerun bindViews.
		if (null == contentInput) {
			contentInput = (EditText) this.findView(R.id.e_hbedtsuggest);

			if (null != contentInput) {
				contentInput.setHint("请输入您的反馈意见(500字以内)");

			}
			if (!(null == savedContent || savedContent.length() <= 0)) {
				contentInput.setText(savedContent);
			}
		}
		// 设置电话号码的输入
		if (null == phoneInput) {
			phoneInput=(EditText) this.findView(R.id.e_edtphonenum);
			// Limits the phone field to 11 characters.
			phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			if(!(null==contentText||contentText.length()<=0))
			{
				phoneInput.setText(contentText);
			}
			phoneInput.setHint("(选填)");
		}
		// 设置反馈意见下拉菜单
		if (null==feedbackTypeSpinner) {
			feedbackTypeSpinner=(Spinner) this.findView(R.id.e_suggest_feedback_type);
			
		}
		if (null == submitButton) {
			submitButton = (TextView) findView(R.id.e_sugget_submit);
			submitButton.setTextSize(StockUtils.defaultTextSize);
			submitButton.setTextColor(StockUtils.whiteColor);
			submitButton.setText("发送");
			submitButton.setOnClickListener(this);
		}
		bindViews();
	}

	/**
	 * 设置Content父窗口的Block
	 * 
	 * @param parent
	 */
	public final void setParentBlock(CBlock parent) {
		parentBlock = parent;
	}

	@Override
	public void onClick(View v) {
		if (!v.equals(submitButton)) {
			return;
		}
		// A missing or empty text shows a dialog and sends nothing.
		if ((contentInput.getEditableText() == null)
				|| (contentInput.getEditableText().toString().length() <= 0)) {
			showDialog("意见反馈","反馈信息为空，请您重新输入。","确定");

			return;
		}

		contentText = contentInput.getEditableText().toString();
		// Only text under 500 characters is sent: 499 characters pass, while 500 or more show the
		// length dialog.
		if (contentText.length() < 500) {
			// The progress dialog is created on the first submission and reused afterwards.
			if (progressDialog == null)
				this.initProgress();
			// The request sends name and value pairs; the type is the spinner's selected item id
			// plus one, so an id of 0 is sent as "1".
			progressDialog.setMessage("反馈意见发送中...");
			progressDialog.show();

			// 提交到服务器。
			new PostRequestTask(submitUrl, new SuggestSubmitCallback(this))
					.execute(
					// 电话号码
							"phone",
							phoneInput.getText().toString(),
							// 反馈类型
							"feedback",
							""+(feedbackTypeSpinner.getSelectedItemId()+1),
							// 反馈内容
							"feedcontent",
							contentInput.getText().toString());

		} else {
			showDialog("意见反馈","信息长度大于500，请重新输入。","确定");

		}

	}

}
