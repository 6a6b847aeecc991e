/*
 * Custom on-screen keyboard, laid out as a vertical LinearLayout, that edits the EditText held in
 * editText. Clicking the 123 or abc key removes the current keyboard view, inflates the numeric or
 * letter layout in its place and rebinds every key found there, so the listeners always sit on the
 * views now shown. Other key clicks splice the key's label into the text at the caret, the delete
 * key removes the character before the caret, and a long press on delete clears the text. After
 * each edit the caret moves to the end of the text.
 */
package cn.galvizo.trade.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zygj.stock.R;

public class ymEditBox  extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Target of every edit; while it is null, onClick ignores all keys and onLongClick only
	 * consumes the delete press.
	 */
	protected EditText editText;
	
	/**
	 * The keyboard layout currently attached; it is replaced as a whole on every mode switch.
	 */
	protected ViewGroup keyboardView;
	//Digit
	protected TextView	digitKey0,  // 数字键盘 0
						digitKey1,	// 数字键盘 1
						digitKey2,	// 数字键盘 2 
						digitKey3,	// 数字键盘 3
						digitKey4,	// 数字键盘 4
						digitKey5,	// 数字键盘 5
						digitKey6,	// 数字键盘 6
						digitKey7,	// 数字键盘 7
						digitKey8,	// 数字键盘 8
						digitKey9;	// 数字键盘 9
	//股票代码编辑框
	protected TextView  prefixKey600,		// 数字键盘 6 0 0
						prefixKey000,		// 数字键盘 0 0 0
						prefixKey300;		// 数字键盘 3 0 0
	//Letter
	protected TextView	letterKeyA,			// 英文键盘 A
						letterKeyB,			// 英文键盘 B
						letterKeyC,			// 英文键盘 C
						letterKeyD,			// 英文键盘 D
						letterKeyE,			// 英文键盘 E
						letterKeyF,			// 英文键盘 F
						letterKeyG,			// 英文键盘 G
						letterKeyH,			// 英文键盘 H
						letterKeyI,			// 英文键盘 I
						letterKeyJ,			// 英文键盘 J
						letterKeyK,			// 英文键盘 K
						letterKeyL,			// 英文键盘 L
						letterKeyM,			// 英文键盘 M
						letterKeyN,			// 英文键盘 N
						letterKeyO,			// 英文键盘 O
						letterKeyP,			// 英文键盘 P
						letterKeyQ,			// 英文键盘 Q
						letterKeyR,			// 英文键盘 R
						letterKeyS,			// 英文键盘 S
						letterKeyT,			// 英文键盘 T
						letterKeyU,			// 英文键盘 U
						letterKeyV,			// 英文键盘 V
						letterKeyW,			// 英文键盘 W
						letterKeyX,			// 英文键盘 X
						letterKeyY,			// 英文键盘 Y
						letterKeyZ;			// 英文键盘 Z
	
	/***************** 特殊按钮定义 ********************/
	protected TextView 	deleteKey,			// 退格键
						okKey;				// 确定键
	
	/***************** 区分123键盘和abc键盘的按钮 ********************/
	protected TextView 	numberModeKey = null,
						letterModeKey = null;
	/**
	 * 当前键盘，0.数字键盘 2.字母键盘
	 */
	private int keyboardMode = 0;
	
	/**
	 * 完成
	 */
	protected View.OnClickListener okClickListener = null;
	
	/**
	 * 键盘类型
	 */
	protected int keyboardType = 0;
	
	/**
	 * 编辑框最大长度
	 */
	protected int maxLength = 12;
	
	/**
	 * Inflation constructor; it only forces vertical orientation, so children added later stack in
	 * a column.
	 */
	public ymEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void onClick(View v) {
		// With no target EditText, every click is ignored before any cast or lookup.
		if(editText == null)
			return;
		// The cast runs before any branch, so every view that reports to this listener must be a
		// TextView or a ClassCastException is thrown.
		TextView keyView = (TextView)v;
		if(v.equals(numberModeKey) || v.equals(letterModeKey)) 
		{
			if(v == null) return;
				// The context must be an Activity because its LayoutInflater builds the new
				// keyboard; any other Context throws ClassCastException.
				Activity parent = (Activity)this.getContext();
				//将原来的键盘删除 
				removeView(keyboardView);
				
				// 用于布局
				LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
				
				// Only one keyboard is attached at a time because removeView ran on the old
				// keyboardView before it is reassigned below.
				if(v.equals(numberModeKey)){
					// 创建数字键盘
					keyboardMode = 0;
					keyboardView = (ViewGroup)parent.getLayoutInflater().
					inflate(R.layout.ctrade_edt_stock, null);
					
					//设置布局
					keyboardView.setLayoutParams(rlp);
					// 添加数字键盘
					addView(keyboardView);
					
					// 关联abc数字键盘切换
					letterModeKey = (TextView) keyboardView.findViewById(R.id.edt_abc);
				}else if(v.equals(letterModeKey)){
					// 创建英文键盘
					keyboardMode = 2;
					keyboardView = (ViewGroup)parent.getLayoutInflater().
					inflate(R.layout.ctrade_edt_letter, null);
					
					// 设置布局
					keyboardView.setLayoutParams(rlp);
					// 添加英文键盘
					addView(keyboardView);
					
					// 关联数字键盘切换
					numberModeKey = (TextView) keyboardView.findViewById(R.id.edt_123);
				}

				// 出现新的digit键盘或Letter键盘后， 对digit键盘的 0-9 绑定，
				// 包括交易行键盘的 abc键，delete 键和 ok 键响应
				
				// Digit 0
				digitKey0 = (TextView) keyboardView.findViewById(R.id.letter_0);
				// Every lookup is null-checked because the two layouts hold different key sets; a
				// key missing from the current layout leaves its field null with no listener.
				if(digitKey0 != null){
					digitKey0.setOnClickListener(this);
				}
				
				// Digit 1
				digitKey1 = (TextView) keyboardView.findViewById(R.id.letter_1);
				if(digitKey1 != null){
					digitKey1.setOnClickListener(this);
				}
				
				// Digit 2
				digitKey2 = (TextView) keyboardView.findViewById(R.id.letter_2);
				if(digitKey2 != null){
					digitKey2.setOnClickListener(this);
				}
				
				// Digit 3
				digitKey3 = (TextView) keyboardView.findViewById(R.id.letter_3);
				if(digitKey3 != null){
					digitKey3.setOnClickListener(this);
				}
				
				// Digit 4
				digitKey4 = (TextView) keyboardView.findViewById(R.id.letter_4);
				if(digitKey4 != null){
					digitKey4.setOnClickListener(this);
				}
				
				// Digit 5
				digitKey5 = (TextView) keyboardView.findViewById(R.id.letter_5);
				if(digitKey5 != null){
					digitKey5.setOnClickListener(this);
				}
				
				// Digit 6
				digitKey6 = (TextView) keyboardView.findViewById(R.id.letter_6);
				if(digitKey6 != null){
					digitKey6.setOnClickListener(this);
				}
				
				// Digit 7
				digitKey7 = (TextView) keyboardView.findViewById(R.id.letter_7);
				if(digitKey7 != null){
					digitKey7.setOnClickListener(this);
				}
				
				// Digit 8
				digitKey8 = (TextView) keyboardView.findViewById(R.id.letter_8);
				if(digitKey8 != null){
					digitKey8.setOnClickListener(this);
				}
				
				// Digit 9
				digitKey9 = (TextView) keyboardView.findViewById(R.id.letter_9);
				if(digitKey9 != null){
					digitKey9.setOnClickListener(this);
				}
				
				// 股票编辑框 600
				prefixKey600 = (TextView) keyboardView.findViewById(R.id.letter_600);
				if(prefixKey600 != null){
					prefixKey600.setOnClickListener(this);
				}
				
				// 股票编辑框 000
				prefixKey000 = (TextView) keyboardView.findViewById(R.id.letter_000);
				if(prefixKey000 != null){
					prefixKey000.setOnClickListener(this);
				}
				
				// 股票编辑框 300
				prefixKey300 = (TextView) keyboardView.findViewById(R.id.letter_300);
				if(prefixKey300 != null){
					prefixKey300.setOnClickListener(this);
				}
				
				// Letter a
				letterKeyA = (TextView) keyboardView.findViewById(R.id.letter_a);
				if(letterKeyA != null){
					letterKeyA.setOnClickListener(this);
				}
				
				// Letter b
				letterKeyB = (TextView) keyboardView.findViewById(R.id.letter_b);
				if(letterKeyB != null){
					letterKeyB.setOnClickListener(this);
				}
				
				// Letter c
				letterKeyC = (TextView) keyboardView.findViewById(R.id.letter_c);
				if(letterKeyC != null){
					letterKeyC.setOnClickListener(this);
				}
				
				// Letter d
				letterKeyD = (TextView) keyboardView.findViewById(R.id.letter_d);
				if(letterKeyD != null){
					letterKeyD.setOnClickListener(this);
				}
				
				// Letter e
				letterKeyE = (TextView) keyboardView.findViewById(R.id.letter_e);
				if(letterKeyE != null){
					letterKeyE.setOnClickListener(this);
				}
				
				// Letter f
				letterKeyF = (TextView) keyboardView.findViewById(R.id.letter_f);
				if(letterKeyF != null){
					letterKeyF.setOnClickListener(this);
				}
				
				// Letter g
				letterKeyG = (TextView) keyboardView.findViewById(R.id.letter_g);
				if(letterKeyG != null){
					letterKeyG.setOnClickListener(this);
				}
				
				// Letter h
				letterKeyH = (TextView) keyboardView.findViewById(R.id.letter_h);
				if(letterKeyH != null){
					letterKeyH.setOnClickListener(this);
				}
				
				// Letter i
				letterKeyI = (TextView) keyboardView.findViewById(R.id.letter_i);
				if(letterKeyI != null){
					letterKeyI.setOnClickListener(this);
				}
				
				// Letter j
				letterKeyJ = (TextView) keyboardView.findViewById(R.id.letter_j);
				if(letterKeyJ != null){
					letterKeyJ.setOnClickListener(this);
				}
				
				// Letter k
				letterKeyK = (TextView) keyboardView.findViewById(R.id.letter_k);
				if(letterKeyK != null){
					letterKeyK.setOnClickListener(this);
				}
				
				// Letter l
				letterKeyL = (TextView) keyboardView.findViewById(R.id.letter_l);
				if(letterKeyL != null){
					letterKeyL.setOnClickListener(this);
				}
				
				// Letter m
				letterKeyM = (TextView) keyboardView.findViewById(R.id.letter_m);
				if(letterKeyM != null){
					letterKeyM.setOnClickListener(this);
				}
				
				// Letter n
				letterKeyN = (TextView) keyboardView.findViewById(R.id.letter_n);
				if(letterKeyN != null){
					letterKeyN.setOnClickListener(this);
				}
				
				// Letter o
				letterKeyO = (TextView) keyboardView.findViewById(R.id.letter_o);
				if(letterKeyO != null){
					letterKeyO.setOnClickListener(this);
				}
				
				// Letter p
				letterKeyP = (TextView) keyboardView.findViewById(R.id.letter_p);
				if(letterKeyP != null){
					letterKeyP.setOnClickListener(this);
				}
				
				// Letter q
				letterKeyQ = (TextView) keyboardView.findViewById(R.id.letter_q);
				if(letterKeyQ != null){
					letterKeyQ.setOnClickListener(this);
				}
				
				// Letter r
				letterKeyR = (TextView) keyboardView.findViewById(R.id.letter_r);
				if(letterKeyR != null){
					letterKeyR.setOnClickListener(this);
				}
				
				// Letter s
				letterKeyS = (TextView) keyboardView.findViewById(R.id.letter_s);
				if(letterKeyS != null){
					letterKeyS.setOnClickListener(this);
				}
				
				// Letter t
				letterKeyT = (TextView) keyboardView.findViewById(R.id.letter_t);
				if(letterKeyT != null){
					letterKeyT.setOnClickListener(this);
				}
				
				// Letter u
				letterKeyU = (TextView) keyboardView.findViewById(R.id.letter_u);
				if(letterKeyU != null){
					letterKeyU.setOnClickListener(this);
				}
				
				// Letter v
				letterKeyV = (TextView) keyboardView.findViewById(R.id.letter_v);
				if(letterKeyV != null){
					letterKeyV.setOnClickListener(this);
				}
				
				// Letter w
				letterKeyW = (TextView) keyboardView.findViewById(R.id.letter_w);
				if(letterKeyW != null){
					letterKeyW.setOnClickListener(this);
				}
				
				// Letter x
				letterKeyX = (TextView) keyboardView.findViewById(R.id.letter_x);
				if(letterKeyX != null){
					letterKeyX.setOnClickListener(this);
				}
				
				// Letter y
				letterKeyY = (TextView) keyboardView.findViewById(R.id.letter_y);
				if(letterKeyY != null){
					letterKeyY.setOnClickListener(this);
				}
				
				// Letter z
				letterKeyZ = (TextView) keyboardView.findViewById(R.id.letter_z);
				if(letterKeyZ != null){
					letterKeyZ.setOnClickListener(this);
				}
				
				// 切换到数字键盘
				numberModeKey = (TextView) keyboardView.findViewById(R.id.edt_123);
				if(numberModeKey != null){
					numberModeKey.setOnClickListener(this);
				}
				
				// 切换到英文键盘
				letterModeKey = (TextView) keyboardView.findViewById(R.id.edt_abc);
				if(letterModeKey != null){
					letterModeKey.setOnClickListener(this);
				}
	
				// delete
				deleteKey = (TextView) keyboardView.findViewById(R.id.edt_delete);
				// Delete gets both listeners: a tap removes one character and a long press clears
				// the field.
				if(deleteKey != null){
					deleteKey.setOnClickListener(this);
					deleteKey.setOnLongClickListener(this);
				}
				
				// ok
				okKey = (TextView) keyboardView.findViewById(R.id.edt_ok);
				// okClickListener is bound only here, so setting it after a switch takes effect
				// from the next switch; without it the ok key gets no listener at all.
				if(okKey != null && okClickListener != null){
					okKey.setOnClickListener(okClickListener);
				}
			}
		else if(v.equals(deleteKey)){
			// Rebuilds the text without the character just before the caret.
			if(editText != null){
				String afterText = editText.getText().toString();
				String beforeText = "";
				String beforeAtferText = "";
	
				int cursorPosition = editText.getSelectionEnd();
				if (editText != null) {
					if(cursorPosition -1 >=0)
					beforeAtferText = afterText.substring(0, cursorPosition -1);
					if (beforeAtferText == null) {
						beforeAtferText = "";
					}
					beforeText = afterText.substring(cursorPosition, afterText.length());
					if (beforeText == null) {
						beforeText = "";
					}
				}
				// The caret ends at the end of the text.
				String res = beforeAtferText + beforeText;
				
	
				// The caret goes to the end (5 in the example above), not to where the character
				// was removed.
				if (res != null) {
					// 加入
					editText.setText(res);

					// 放置光标适当的地方
					editText.setSelection(res.length());
				}
			}
		}
		else if(!v.equals(okKey)){
			// The ok key is excluded from insertion; any other key inserts its visible label, so a
			// multi-character key inserts the whole label.
			String keyName = keyView.getText().toString();
			
			/*
			 * 规则：根据光标的位置，将输入键插入适当地方；并在插入后将光标放到末尾
			 */
			if (editText != null) {
				String beforeText = "";
				String afterText = "";
				// 获取光标的位置
				int curTmp = editText.getSelectionEnd();
				// 将此按钮的字符插入到适当的地方
				if (editText != null && editText.getText() != null) {
					String strValue = editText.getText().toString();						
					beforeText = strValue.substring(0,curTmp);
					afterText = strValue.substring(curTmp, strValue.length());
				}
				// Split at the caret: "600|51" with key "7" gives "600" + "7" + "51" = "600751".
				// The length check runs on this combined string, so with maxLength 12 an
				// 11-character text accepts one digit but rejects a three-character label (14 >
				// 12), leaving text and caret unchanged.
				String res = beforeText + keyName + afterText;
	
				// 先判断总长度是否超过规定长度
				if (keyName != null && !keyName.equals("") && res.length() <= maxLength) {
					// 加入
					editText.setText(res);
					
					// The length is read back from the editable after setText and used to put the
					// caret at the end.
					Editable texte = editText.getEditableText();
					String str = "";
					if (texte != null) {
						str = texte.toString();
					}
					int len = str.length();
					
					// 放置光标适当的地方
					editText.setSelection(len);
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true only for delete, so its long press is consumed; other views fall back to
		// default handling.
		if (v.equals(deleteKey)) {
			if (editText != null) {
				editText.setText("");
			}
			return true;
		}
		return false;
	}

}
