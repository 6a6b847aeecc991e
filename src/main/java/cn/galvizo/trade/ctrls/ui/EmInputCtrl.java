/*
 * Base for the input controls: it binds one AccessAccount through setData and derives the
 * control's id, key, type and readiness from it, falling back to null, -1 or defaults while none
 * is bound. applyStyle reads the prompt mode that showMessage later uses to report errors as a
 * toast or a dialog. One static error popup is shared by every instance: createErrorPopup fills
 * it, and hideErrorPopup and resetValidity dismiss it. The remaining helpers build labels, edits,
 * buttons and radio widgets styled from config entries looked up under this control's access key.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zygj.stock.R;

import cn.galvizo.trade.access.AccessAccount;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.event.ControlKeys;

public class EmInputCtrl extends EmBaseCtrl {

	/**
	 * Null until setData receives an AccessAccount or AccessItem; the id, key and type getters
	 * return null or -1 while it is null.
	 */
	protected AccessAccount account = null;
	protected String errorTip = null;
	/**
	 * Read from config in applyStyle: "hint" makes showMessage use a toast, "dropdown" lets
	 * isErrorHandled intercept, and any other value shows a dialog.
	 */
	protected String promptMode = "dialog";
	/**
	 * Set by markConfirmed and cleared by resetValidity; nothing in this class reads it.
	 */
	public boolean confirmed = false;

	public EmInputCtrl(Context context) {
		super(context);
	}

	public EmInputCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Subclasses override this together with getErrorMessage, which showMessage falls back to when
	 * it is given a null message.
	 */
	public boolean isValid() {
		return true;
	}

	public String getErrorMessage() {
		return "参数不合法！";
	}

	public final AccessAccount getAccount() {
		return this.account;
	}

	@Override
	public final String getCtrlType() {
		if (this.account != null) {
			return account.getType();
		}
		return null;
	}

	@Override
	public final void clearChildren() {
		// Data is cleared before the child views are detached.
		clearData();
		removeAllViews();
		removeAllViewsInLayout();
	}

	public String getValueText() {
		return null;
	}

	public String getDisplayText() {
		return null;
	}

	/**
	 * 输入控件过滤器
	 * @param bAdd
	 */
	public final void applyFilter(EditText edit, boolean bAdd) {
		if (bAdd) {
			edit.setFilters(new InputFilter[] { new EditInputFilter(this) });
		} else {
			edit.setFilters(new InputFilter[] { new RejectAllInputFilter(this) });
		}
	}

	/**
	 * 批量输入控件的样式
	 */
	@Override
	public void applyStyle() {
		// The superclass style is applied first, then the orientation, gravity and prompt mode are
		// set on top of it.
		super.applyStyle();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.promptMode = getStringConfig(ControlKeys.promptModeKey, "dialog");
	}

	/**
	 * Shared by all instances and created lazily by createErrorPopup, so only one error popup can
	 * exist at a time.
	 */
	public static PopupWindow popupWindow2 = null;

	/**
	 * Returns true only when a popup existed, was showing and has now been dismissed.
	 */
	public static boolean hideErrorPopup() {
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Hook for the "dropdown" prompt mode: returning true stops showMessage from opening a dialog,
	 * and the base returns false so the dialog still appears.
	 */
	public boolean isErrorHandled(String msg) {
		return false;
	}

	/**
	 * Builds the shared popup on the first call only; every later call swaps in a new TextView
	 * holding msg. The popup is returned without being shown, so the caller must show it.
	 */
	public final PopupWindow createErrorPopup(String msg) {
		if (popupWindow2 == null) {
			popupWindow2 = new PopupWindow(this);

			popupWindow2.setFocusable(false);
			popupWindow2.setOutsideTouchable(true);

			popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		}
		TextView view = new TextView(this.getContext());
		LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp0);

		view.setText(msg);
		view.setTextColor(Color.BLACK);
		view.setTextSize(getIntSetting(ControlKeys.valueSize, 16));
		view.setBackgroundResource(R.drawable.ctrade_popup_error);
		view.setGravity(Gravity.CENTER);

		TextPaint paint = view.getPaint();
		// Width is the measured message plus three extra characters as margin; a message measuring
		// 100 px with a 45 px margin text gives a width of 145.
		int w = (int) paint.measureText(msg + "啦啦啦");
		Paint.FontMetrics fm = paint.getFontMetrics();
		// One line height comes from the font metrics plus 2 px, and the popup is three such lines
		// tall; for example, descent minus top of 18.4 rounds up to 19, plus 2 gives 21, so the
		// height is 63.
		int h = (int) (Math.ceil(fm.descent - fm.top) + 2);

		popupWindow2.setWidth(w);
		popupWindow2.setHeight(h * 3);
		popupWindow2.setContentView(view);
		return popupWindow2;
	}

	public final void showMessage(String msg) {
		// A null message falls back to getErrorMessage.
		if (msg == null) {
			msg = getErrorMessage();
		}
		if ("hint".equals(promptMode)) {
			Toast toast = Toast.makeText(this.getContext(), msg,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("dropdown".equals(promptMode)) {
			if (!isErrorHandled(msg)) {
				// A dialog opens only when the control has a class parent; without one, nothing is
				// shown in this mode.
				if (this.getClassParent() != null) {
					EmClassCtrl.createDialog("温馨提示", msg, "确定");
				}
			}
		} else {
			if (this.getClassParent() != null) {
				EmClassCtrl.createDialog("温馨提示", msg, "确定");
			}
		}
	}

	/**
	 * 获取控件数据访问类
	 */
	@Override
	public final AccessBase getAccessData() {
		return account;
	}

	/**
	 * 获取控件的编号
	 */
	@Override
	public final int getCtrlId() {
		// -1 is also the value setData treats as "no id assigned yet".
		if (this.account != null) {
			return this.account.getId();
		}
		return -1;
	}

	@Override
	public final String getCtrlKey() {
		if (this.account != null) {
			return this.account.getKey();
		}
		return null;
	}

	/**
	 * 获取控件对应基础凭证数据字段建
	 */
	@Override
	public final String getAccessKey() {
		if (this.account != null) {
			return this.account.getKeyName();
		}
		return null;
	}

	/**
	 * 动态设置凭证数据
	 */
	@Override
	public final void setData(Object data) {
		// An AccessAccount whose id is -1 gets the next id from CtrlFactory. An AccessItem's
		// account is used as it is, with no id assigned. Any other type is ignored and the
		// previous account stays bound.
		if (data instanceof AccessAccount) {
			this.account = (AccessAccount) data;
			if (this.account.getId() == -1) {
				int id = CtrlFactory.getInstance().nextId();
				account.setId(id);
			}
		} else if (data instanceof AccessItem) {
			this.account = ((AccessItem) data).getAccount();
		}

	}

	/**
	 * 动态刷新参数值
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public final void onInit() {
		// Refreshes ctrlInfo, then hides the dropdown popup when no entries remain.
		if (ctrlInfo != null) {
			ctrlInfo.notifyDataSetChanged();
			if (ctrlInfo.getCount() == 0) {
				this.hidePopup();
			}
		}
	}

	/**
	 * 是否可点击
	 */
	public boolean isSelectable(int pos) {
		return false;
	}

	@Override
	public Object getValueByKey(String key) {
		if (key == null) {
			return null;
		}
		// Both nameValueKey and "id_name" return the account title, and idKey returns the boxed
		// id; any other key goes to the superclass.
		if (ControlKeys.nameValueKey.equals(key)) {
			return account.getTitle();
		} else if (ControlKeys.idKey.equals(key)) {
			return Integer.valueOf(account.getId());
		} else if ("id_name".equals(key)) {
			return account.getTitle();
		}
		return super.getValueByKey(key);
	}

	@Override
	public final boolean showCtrl(boolean bDown, boolean bShow,
			String extraKey, EmBaseCtrl extraCtrl) {
		// Without a bound account nothing is shown and false is returned. The account's display
		// type "dropdown" selects showDropDown, which ignores bDown and extraKey; any other type
		// goes to showDialogCtrl.
		if (this.account == null) {
			return false;
		}
		if ("dropdown".equals(account.getDisplayType())) {
			return showDropDown(bShow, extraCtrl);
		} else {
			return showDialogCtrl(bDown, bShow, extraKey, extraCtrl);
		}
	}

	public final boolean hidePopup() {
		// Returns true only if the dropdown popup was showing and has now been dismissed.
		if (dropDownPopup != null && dropDownPopup.isShowing()) {
			dropDownPopup.dismiss();
			return true;
		}
		return false;
	}

	public final void markConfirmed() {
		this.confirmed = true;
	}

	/** The value changed: its error popup goes and it must be confirmed again. */
	public final void resetValidity() {
		hideErrorPopup();
		confirmed = false;
	}

	public final TextView createLabel(LayoutParams lp) {
		TextView view = new TextView(this.getContext());
		view.setLayoutParams(lp);

		view.setTextColor(getColorConfig(ControlKeys.labelColor,
				Color.BLACK));
		view.setTextSize(getIntSetting(ControlKeys.labelSize, 16));
		view.setGravity(getIntValue(ControlKeys.labelGravity,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		// Visibility comes from the labelVisible attribute, so config can hide the label without
		// removing it.
		view.setVisibility(getIntAttr(ControlKeys.labelVisible));

		return view;
	}

	public final TextView createNameView(LayoutParams lp) {
		TextView view = new TextView(this.getContext());
		view.setLayoutParams(lp);

		view.setTextColor(getColorConfig(ControlKeys.valueColor,
				0xFFE0E0E0));
		view.setTextSize(getIntSetting(ControlKeys.valueSize, 13));
		view.setGravity(getIntValue(ControlKeys.valueGravity,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		return view;
	}

	public final TextView createHintView(LayoutParams lp) {
		TextView view = new TextView(this.getContext());
		view.setLayoutParams(lp);

		view.setTextColor(getColorConfig(ControlKeys.hintColor,
				0xFFE0E0E0));
		view.setTextSize(getIntSetting(ControlKeys.hintSize, 16));
		view.setGravity(getIntValue(ControlKeys.hintGravity,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		view.setVisibility(getIntAttr(ControlKeys.hintVisible));

		return view;
	}

	/**
	 * No LayoutParams are set, so the caller must add them. Calling applyInputType with a null
	 * type and length -1 changes nothing, so the edit keeps its default keyboard and filters.
	 */
	public final EditText createValueEdit() {
		EditText view = new EditText(this.getContext());

		view.setTextColor(getColorConfig(ControlKeys.valueColor,
				Color.BLACK));
		view.setTextSize(getIntSetting(ControlKeys.valueSize, 13));
		view.setGravity(getIntValue(ControlKeys.valueGravity,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT));

		applyInputType(view, null, -1);
		return view;
	}

	public final TextView createValueView() {
		TextView view = new TextView(this.getContext());
		view.setTextSize(getIntSetting(ControlKeys.viewSize, 13));
		view.setTextColor(getColorConfig(ControlKeys.viewColor,
				0xFF00AAFF));

		// A bgColor entry takes precedence over bgImage; with no config at all, no background is
		// set.
		if (this.config != null) {
			if (this.config.hasEntry(ControlKeys.bgColor)) {
				int color = this.config.getColor(ControlKeys.bgColor,
						getAccessKey(), 0xFF808080);
				view.setBackgroundColor(color);
			} else if (this.config.hasEntry(ControlKeys.bgImage)) {
				String bgImage = this.config.getString(ControlKeys.bgImage,
						getAccessKey(), null);
				if (bgImage != null) {
					int id = ActionExecutor.getDrawableId(this.getContext(),
							bgImage);
					view.setBackgroundResource(id);
				}
			}
		}
		return view;
	}

	public final Button createButton(LayoutParams lp) {
		Button button = new Button(this.getContext(), null,
				android.R.attr.buttonStyleSmall);
		button.setLayoutParams(lp);

		button.setTextColor(getColorConfig(ControlKeys.buttonColor,
				Color.BLACK));
		button.setTextSize(getIntSetting(ControlKeys.buttonSize, 16));
		button.setGravity(getIntValue(ControlKeys.buttonGravity,
				Gravity.CENTER));

		// Each side's drawable name is resolved to a resource id, and the four ids are passed to
		// the button in left, top, right, bottom order.
		int left = ActionExecutor.getDrawableId(this.getContext(),
				this.config.getString(ControlKeys.buttonDrawableLeft, getAccessKey(), null));
		int right = ActionExecutor.getDrawableId(this.getContext(),
				this.config.getString(ControlKeys.buttonDrawableRight, getAccessKey(), null));
		int top = ActionExecutor.getDrawableId(this.getContext(),
				this.config.getString(ControlKeys.buttonDrawableTop, getAccessKey(), null));
		int bottom = ActionExecutor.getDrawableId(this.getContext(),
				this.config.getString(ControlKeys.buttonDrawableBottom, getAccessKey(), null));
		button.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

		// A background colour takes precedence over a background image, matching createValueView.
		if (this.config != null) {
			if (this.config.hasEntry(ControlKeys.buttonBgColor)) {
				int color = this.config.getColor(ControlKeys.buttonBgColor,
						getAccessKey(), Color.WHITE);
				button.setBackgroundColor(color);
			} else if (this.config.hasEntry(ControlKeys.buttonBgImage)) {
				String bgImage = this.config.getString(
						ControlKeys.buttonBgImage, getAccessKey(), null);
				if (bgImage != null) {
					int id = ActionExecutor.getDrawableId(this.getContext(),
							bgImage);
					button.setBackgroundResource(id);
				}
			}
		}
		// 设置间距
		int left_pad = this.config.getInt(ControlKeys.buttonPaddingLeft,
				getAccessKey(), 0);
		int top_pad = this.config.getInt(ControlKeys.buttonPaddingTop,
				getAccessKey(), 0);
		int right_pad = this.config.getInt(ControlKeys.buttonPaddingRight,
				getAccessKey(), 0);
		int bottom_pad = this.config.getInt(ControlKeys.buttonPaddingBottom,
				getAccessKey(), 0);
		button.setPadding(left_pad, top_pad, right_pad, bottom_pad);
		return button;
	}

	public final LinearLayout createRowLayout() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		return layout;
	}

	public final RadioGroup createRadioGroup(LayoutParams lp, int style) {
		RadioGroup radioGroup = new RadioGroup(this.getContext());
		radioGroup.setLayoutParams(lp);
		radioGroup.setGravity(Gravity.LEFT);
		// style is used directly as the orientation, so it takes LinearLayout.HORIZONTAL or
		// VERTICAL.
		radioGroup.setOrientation(style);
		return radioGroup;
	}

	public final RadioButton createRadioButton(LayoutParams lp, String text) {
		RadioButton rbutton = new RadioButton(this.getContext());
		rbutton.setLayoutParams(lp);
		// A null text leaves the radio button without a label.
		if (text != null) {
			rbutton.setText(text);
		}
		return rbutton;
	}

	@Override
	public boolean setVisibilityConfig(String key, String value, String value1) {
		// activateKey is always reported as handled, but onActivated runs only for a non-blank
		// value; all other keys go to the superclass.
		if (ControlKeys.activateKey.equals(key)) {
			if (ControlKeys.isNotBlank(value)) {
				this.onActivated();
			}
			return true;
		}
		return super.setVisibilityConfig(key, value, value1);
	}

	@Override
	public final boolean isReady() {
		// The enabledKey config entry for this access key wins, and the account's enable flag is
		// only the default.
		return this.config.getBoolean(ControlKeys.enabledKey,
				this.getAccessKey(), this.account.isEnable());
	}

	public final void applyInputType(final EditText edit, String inputType,
			int length) {
		// A null edit is a no-op, and a null or unrecognised type leaves the keyboard unchanged.
		// The four *_decimal and *_integer types map to DigitsKeyListener(sign allowed, decimal
		// allowed). "password" masks the text and uses the number keyboard, "password_text" only
		// masks, and "number" clears any masking.
		if (edit == null) {
			return;
		}
		if (inputType != null) {
			if (inputType.equals("signed_decimal")) {
				DigitsKeyListener keyListener = new DigitsKeyListener(true,
						true);
				edit.setKeyListener(keyListener);
			} else if (inputType.equals("unsigned_decimal")) {
				DigitsKeyListener keyListener = new DigitsKeyListener(false,
						true);
				edit.setKeyListener(keyListener);

			} else if (inputType.equals("signed_integer")) {
				DigitsKeyListener keyListener = new DigitsKeyListener(true,
						false);
				edit.setKeyListener(keyListener);
			} else if (inputType.equals("unsigned_integer")) {
				DigitsKeyListener keyListener = new DigitsKeyListener(false,
						false);
				edit.setKeyListener(keyListener);
			} else if (inputType.equals("number")) {
				edit.setTransformationMethod(null);
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (inputType.equals("phone")) {
				edit.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (inputType.equals("moblie_phone")) {
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (inputType.equals("text")) {
				edit.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if (inputType.equals("password")) {
				edit.setTransformationMethod(new PasswordTransformationMethod());
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (inputType.equals("password_text")) { // 输入密码
				edit.setTransformationMethod(new PasswordTransformationMethod());
			} else if (inputType.equals("email")) {
				EmailKeyListener keyListener = new EmailKeyListener(this);
				edit.setKeyListener(keyListener);
			} else if (inputType.equals("number_letter")) {
				LetterDigitKeyListener keyListener = new LetterDigitKeyListener(
						this);
				edit.setKeyListener(keyListener);
			}
		}
		// 设置输入长度
		if (length > 0) {
			// 设定长度
			InputFilter[] filters = { new InputFilter.LengthFilter(length) };
			// A positive length replaces all filters with a single LengthFilter, dropping any
			// filter set by applyFilter, so the order of these two calls decides which filter
			// survives.
			edit.setFilters(filters);
		}
	}

}
