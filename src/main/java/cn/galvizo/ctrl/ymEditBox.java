/*
 * On-screen keyboard widget: a vertical layout holding an optional edit field above an inflated
 * key layout, where each key press edits the bound field's text. create picks a subclass by style;
 * the subclass inflates its key layout into keyboardView, and then the base initKeyboard binds all
 * the keys it can find, so keys missing from a layout stay null. Digit and letter keys go through
 * onClick to insertText, the delete key to deleteChar, and the 123 and abc keys swap the key
 * layout in place and rebind. The OK and close keys go to the confirm and close listeners, which
 * are reapplied on every rebind.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

public class ymEditBox extends LinearLayout implements View.OnClickListener {
	protected ViewGroup keyboardView;
	protected EditText editText;
	protected View deleteButton, closeButton;
	protected TextView okButton, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, key600, key601, key603, key000, key300, key002;
	/**
	 * Keyboard kind: 0 stock, 1 number, 2 letter, as onClick sets it. create stores the style as
	 * given, so a style of 5 builds a letter keyboard yet reports 5.
	 */
	private int mode = 0;
	/**
	 * Kept so bindKeys can attach it to the OK key, and to the close key when closeListener is
	 * null, each time the layout is rebuilt.
	 */
	protected View.OnClickListener confirmListener = null;
	/**
	 * Listener of the close key when it should not confirm; set by setCloseClickListener.
	 */
	protected View.OnClickListener closeListener = null;
	protected int unusedFlag = 0;
	/**
	 * Longest text insertText will produce; bindEditText and setShortMaxLength change it.
	 */
	protected int maxLength = 20;

	// letter keyboard
	protected TextView key123 = null, keyAbc = null, keyA = null,keyB = null,keyC = null, // a~z
					   keyD = null,keyE = null,keyF = null,keyG = null,
					   keyH = null,keyI = null,keyJ = null,keyK = null,
					   keyL = null,keyM = null,keyN = null,keyO = null,
					   keyP = null,keyQ = null,keyR = null,keyS = null,
					   keyT = null,keyU = null,keyV = null,keyW = null,
					   keyX = null,keyY = null,keyZ = null;
	
	public ymEditBox(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public ymEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * initKeyboard runs before mode is set, so the keyboard is built while mode is still 0. Both
	 * listeners are still null at this point, so setConfirmListener must be called afterwards to
	 * wire the OK key.
	 */
	public static ymEditBox create(Context context, int style, boolean withEditText) {
		ymEditBox eb = null;
		if (style == 0) {		// stock
			eb = new ymEditBoxStock(context);
		} else if (style == 1) {// number
			eb = new ymEditBoxNumber(context);
		} else {				// letter
			eb = new ymEditBoxLetter(context);
		}
		eb.initKeyboard(withEditText);
		eb.mode = style;
		
		return eb;
	}

	
	/**
	 * Looks up every known key id in the current keyboardView and makes this widget the click
	 * handler of each one found. Ids absent from the layout leave their field null, which is why
	 * each use below checks for null.
	 */
	private void bindKeys() {
		key0 = (TextView)keyboardView.findViewById(R.id.letter_0);
		if (key0 != null)
			key0.setOnClickListener(this);
		
		key1 = (TextView)keyboardView.findViewById(R.id.letter_1);
		if (key1 != null)
			key1.setOnClickListener(this);
		key2 = (TextView)keyboardView.findViewById(R.id.letter_2);
		if (key2 != null)
			key2.setOnClickListener(this);
		key3 = (TextView)keyboardView.findViewById(R.id.letter_3);
		if (key3 != null)
			key3.setOnClickListener(this);
		key4 = (TextView)keyboardView.findViewById(R.id.letter_4);
		if (key4 != null)
			key4.setOnClickListener(this);
		key5 = (TextView)keyboardView.findViewById(R.id.letter_5);
		if (key5 != null)
			key5.setOnClickListener(this);
		key6 = (TextView)keyboardView.findViewById(R.id.letter_6);
		if (key6 != null)
			key6.setOnClickListener(this);
		key7 = (TextView)keyboardView.findViewById(R.id.letter_7);
		if (key7 != null)
			key7.setOnClickListener(this);
		key8 = (TextView)keyboardView.findViewById(R.id.letter_8);
		if (key8 != null)
			key8.setOnClickListener(this);
		key9 = (TextView)keyboardView.findViewById(R.id.letter_9);
		if (key9 != null)
			key9.setOnClickListener(this);
		key600 = (TextView)keyboardView.findViewById(R.id.letter_600);
		if (key600 != null)
			key600.setOnClickListener(this);
		key000 = (TextView)keyboardView.findViewById(R.id.letter_000);
		if (key000 != null)
			key000.setOnClickListener(this);
		key300 = (TextView)keyboardView.findViewById(R.id.letter_300);
		if (key300 != null)
			key300.setOnClickListener(this);
		
		// letter keyboard
		keyA = (TextView)keyboardView.findViewById(R.id.letter_a);
		if (keyA != null)
			keyA.setOnClickListener(this);
		keyB = (TextView)keyboardView.findViewById(R.id.letter_b);
		if (keyB != null)
			keyB.setOnClickListener(this);
		keyC = (TextView)keyboardView.findViewById(R.id.letter_c);
		if (keyC != null)
			keyC.setOnClickListener(this);
		keyD = (TextView)keyboardView.findViewById(R.id.letter_d);
		if (keyD != null)
			keyD.setOnClickListener(this);
		keyE = (TextView)keyboardView.findViewById(R.id.letter_e);
		if (keyE != null)
			keyE.setOnClickListener(this);
		keyF = (TextView)keyboardView.findViewById(R.id.letter_f);
		if (keyF != null)
			keyF.setOnClickListener(this);
		keyG = (TextView)keyboardView.findViewById(R.id.letter_g);
		if (keyG != null)
			keyG.setOnClickListener(this);
		keyH = (TextView)keyboardView.findViewById(R.id.letter_h);
		if (keyH != null)
			keyH.setOnClickListener(this);
		keyI = (TextView)keyboardView.findViewById(R.id.letter_i);
		if (keyI != null)
			keyI.setOnClickListener(this);
		keyJ = (TextView)keyboardView.findViewById(R.id.letter_j);
		if (keyJ != null)
			keyJ.setOnClickListener(this);
		keyK = (TextView)keyboardView.findViewById(R.id.letter_k);
		if (keyK != null)
			keyK.setOnClickListener(this);
		keyL = (TextView)keyboardView.findViewById(R.id.letter_l);
		if (keyL != null)
			keyL.setOnClickListener(this);
		keyM = (TextView)keyboardView.findViewById(R.id.letter_m);
		if (keyM != null)
			keyM.setOnClickListener(this);
		keyN = (TextView)keyboardView.findViewById(R.id.letter_n);
		if (keyN != null)
			keyN.setOnClickListener(this);
		keyO = (TextView)keyboardView.findViewById(R.id.letter_o);
		if (keyO != null)
			keyO.setOnClickListener(this);
		keyP = (TextView)keyboardView.findViewById(R.id.letter_p);
		if (keyP != null)
			keyP.setOnClickListener(this);
		keyQ = (TextView)keyboardView.findViewById(R.id.letter_q);
		if (keyQ != null)
			keyQ.setOnClickListener(this);
		keyR = (TextView)keyboardView.findViewById(R.id.letter_r);
		if (keyR != null)
			keyR.setOnClickListener(this);
		keyS = (TextView)keyboardView.findViewById(R.id.letter_s);
		if (keyS != null)
			keyS.setOnClickListener(this);
		keyT = (TextView)keyboardView.findViewById(R.id.letter_t);
		if (keyT != null)
			keyT.setOnClickListener(this);
		keyU = (TextView)keyboardView.findViewById(R.id.letter_u);
		if (keyU != null)
			keyU.setOnClickListener(this);
		keyV = (TextView)keyboardView.findViewById(R.id.letter_v);
		if (keyV != null)
			keyV.setOnClickListener(this);
		keyW = (TextView)keyboardView.findViewById(R.id.letter_w);
		if (keyW != null)
			keyW.setOnClickListener(this);
		keyX = (TextView)keyboardView.findViewById(R.id.letter_x);
		if (keyX != null)
			keyX.setOnClickListener(this);
		keyY = (TextView)keyboardView.findViewById(R.id.letter_y);
		if (keyY != null)
			keyY.setOnClickListener(this);
		keyZ = (TextView)keyboardView.findViewById(R.id.letter_z);
		if (keyZ != null)
			keyZ.setOnClickListener(this);
		
		key123 = (TextView)keyboardView.findViewById(R.id.edt_123);
		if (key123 != null)
			key123.setOnClickListener(this);
		keyAbc = (TextView)keyboardView.findViewById(R.id.edt_abc);
		if (keyAbc != null)
			keyAbc.setOnClickListener(this);
		
		deleteButton = (View)keyboardView.findViewById(R.id.edt_delete);
		if(deleteButton != null) {
			deleteButton.setOnClickListener(this);
			
			View deleteText = (View)deleteButton.findViewById(R.id.edt_delete_text);
			if(deleteText != null) {
				// On screens at least 800 wide, the delete label gets 15 px of side padding.
				if(StockUtils.getScreenWidth() >= 800) {
					deleteText.setPadding(15, 0, 15, 0);
				}
			}
		}
		
		okButton = (TextView)keyboardView.findViewById(R.id.edt_ok);
		if (okButton != null) {
			if (confirmListener != null)
				okButton.setOnClickListener(confirmListener);
		}
		
		closeButton = (View)keyboardView.findViewById(R.id.edt_close);
		// closeListener takes precedence over confirmListener; with neither set, the close key
		// gets no listener here.
		if (closeButton != null) {
			if (closeListener != null)
				closeButton.setOnClickListener(closeListener);
			else if (confirmListener != null)
				closeButton.setOnClickListener(confirmListener);
		}
		
		View closeText = (View)keyboardView.findViewById(R.id.edt_close_Text);
		if(closeText != null){
			if(StockUtils.getScreenWidth() >= 800){
				closeText.setPadding(15, 0, 15, 0);
			}
		}
		
		key002 = (TextView)keyboardView.findViewById(R.id.letter_002);
		if (key002 != null)
			key002.setOnClickListener(this);
		
		key601 = (TextView)keyboardView.findViewById(R.id.letter_601);
		if (key601 != null)
			key601.setOnClickListener(this);
		
		key603 = (TextView)keyboardView.findViewById(R.id.letter_603);
		if (key603 != null)
			key603.setOnClickListener(this);
	}

	public final int getMode() {
		return mode;
	}
	
	public final void setConfirmListener(View.OnClickListener listener) {
		// A null listener is ignored and the previous one stays. The close key takes the new
		// listener only when no close listener was set.
		if (listener != null) {
			if (okButton != null)
				okButton.setOnClickListener(listener);
			if (closeButton != null && closeListener == null)
				closeButton.setOnClickListener(listener);
			confirmListener = listener;
		}
	}

	/**
	 * The close key then goes to listener instead of the confirm listener, also after a keyboard
	 * switch.
	 */
	public final void setCloseClickListener(View.OnClickListener listener) {
		// A null listener clears the close key's handler, and the next rebind then falls back to
		// the confirm listener.
		closeListener = listener;
		if (closeButton != null)
			closeButton.setOnClickListener(listener);
	}

	/**
	 * Replaces any edit field made by initKeyboard as the text target; max_length caps insertText
	 * but not the inflated field's own 20-character filter.
	 */
	public final void bindEditText(EditText edt, int max_length) {
		editText = edt;
		maxLength = max_length;
	}

	/**
	 * Splices key in at the cursor, writes the whole text back and moves the cursor to the end.
	 * Example: text 12, cursor 1, key 3 gives 132 when maxLength is at least 3; after
	 * setShortMaxLength, inserting into 123 is dropped because 4 > 3. A null or empty key changes
	 * nothing.
	 */
	public final void insertText(String key) {
		if (editText != null) {
			String prefix, origin, suffix;
			prefix = origin = suffix = "";
			int cursorPos = editText.getSelectionEnd();

			if (editText != null && editText.getText() != null) {
				origin = editText.getText().toString();
				prefix = origin.substring(0, cursorPos);
				suffix = origin.substring(cursorPos, origin.length());
			}

			String s = prefix + key + suffix;

			if (key != null && !key.equals("") && s.length() <= maxLength) {
				editText.setText(s);
				Editable etext = editText.getEditableText();
				String newsel ="";
				if (etext != null)
					newsel = etext.toString();
				editText.setSelection(newsel.length());
			}
		}
	}

	/**
	 * Does nothing until a subclass has set keyboardView. bindKeys runs first so the key fields
	 * point into the new layout; then any old children are cleared, and the edit field, if wanted,
	 * is added above the keys.
	 */
	protected void initKeyboard(boolean withEditText) {
		if(keyboardView!=null){
			bindKeys();
			removeAllViews();
	
			// The context must be an Activity, because the layout inflater is taken from it; any
			// other context throws ClassCastException here.
			Activity activity = (Activity)getContext();
			if ( (editText==null) && withEditText) {
				editText = (EditText)activity.getLayoutInflater().inflate(R.layout.edt_input, null);
				// The limit of 20 matches the default maxLength.
				editText.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(20)
					});
				editText.setMaxLines(1);
				// Returning true consumes every touch before the field's own handling, so taps
				// neither focus it nor move its cursor, and text changes come only through this
				// keyboard.
				editText.setOnTouchListener(new OnTouchListener()
				{
	
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				addView(editText);
			}
			// add keyboard to below the edit box.
			if (keyboardView != null)
				addView(keyboardView);
		}
	}

	public final void clickOk() {
		if (okButton != null)
			okButton.performClick();
	}

	/**
	 * Removes the character just before the cursor and moves the cursor to the end. Example: 123
	 * with the cursor at 2 becomes 13. With the cursor at 0 nothing is removed, but the text is
	 * rewritten and the cursor jumps to the end.
	 */
	public final void deleteChar() {
		if (editText != null) {
			String origin = editText.getText().toString();
			String prefix = "";
			String suffix = "";

			int cursorPos = editText.getSelectionEnd();
			if (editText != null) {
				if (cursorPos - 1 >= 0) {
					prefix = origin.substring(0, cursorPos - 1);
					if(prefix == null){
						prefix = "";
					}
				}
				suffix = origin.substring(cursorPos, origin.length());
				if(suffix == null){
					suffix = "";
				}
			}

			String s = prefix + suffix;

			if (s != null) {
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
	}

	public final void setShortMaxLength() {
		maxLength = 3;
	}

	public final EditText getEditText() {
		return editText;
	}
	
	/**
	 * Ignores every click until an edit field has been created or bound.
	 */
	@Override
	public void onClick(View v) {
		if(editText==null)
			return;

		if (v.equals(key123) || v.equals(keyAbc)) {
			if (v == null)
				return;
			
			// Switching replaces only the key layout. The new one is appended after the edit
			// field, and mode follows the layout chosen.
			Activity activity = (Activity)getContext();
			removeView(keyboardView);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			if (v.equals(key123)) {
				mode = 0;
				keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
				keyboardView.setLayoutParams(param);
				addView(keyboardView);
				keyAbc = (TextView)keyboardView.findViewById(R.id.edt_abc);
			} else if (v.equals(keyAbc)) {
				mode = 2;
				keyboardView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.edt_letter, null);
				keyboardView.setLayoutParams(param);
				addView(keyboardView);
				key123 = (TextView)keyboardView.findViewById(R.id.edt_123);
			}
	
			// Rebinding points all key fields at the new layout and reattaches the OK and close
			// listeners.
			bindKeys();
			
			return;
		}
		
		if (v.equals(deleteButton)) {
			deleteChar();
			return;
		}
		
		// These two keys insert nothing when they reach this handler.
		if (v.equals(okButton) || v.equals(closeButton))
			//do nothing.
			return;
		
		// Any other bound key inserts its visible label, so a key's text is exactly what it types.
		insertText(((TextView)v).getText().toString());
		return;
	}
}
