/*
 * Builds and restores a login screen block. bindViews inflates the layout named by layoutResId,
 * wires the username and password fields, buttons, notices and input panel, and fills the fields
 * from saved, typed or StockUtils values. copyFrom carries typed text, saved credentials and
 * settings from an earlier instance into fields that the next bindViews reads, so it has to run
 * before binding. initViews binds the views, then picks a tip message from the username length and
 * StockUtils state. onRefresh sets the title and back button from loginMode, and onKeyDown lets
 * Back close an open input panel before normal key handling.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import com.zygj.stock.R;

public class CBlockLogin extends CBlock {
   protected TextView tipView = null;
   protected EditText usernameEdit = null;
   protected EditText passwordEdit = null;
   protected TextView loginButton = null;
   protected TextView freeRegButton = null;
   /**
    * Chosen in initViews; only the last branch there also posts a TipRunnable to the handler.
    */
   protected String tipText = null;
   /**
    * Text typed into the fields, captured by copyFrom and written back by bindViews; empty by
    * default.
    */
   protected String usernameText = "";
   protected String passwordText = "";
   protected boolean usernameFocused = false;
   protected boolean passwordFocused = false;
   /**
    * Credentials carried over by copyFrom; when non-null they take the place of the StockUtils
    * defaults in bindViews.
    */
   String savedUsername = null;
   String savedPassword = null;
   protected String hotlineNumber;
   private LinearLayout frameLayout;
   private TextView notice1View;
   private TextView notice2View;
   /**
    * -1 means no resource id, so bindViews leaves that notice alone or, for the first notice,
    * falls back to notice1Text.
    */
   private int notice1ResId = -1;
   private int notice2ResId = -1;
   private int layoutResId = R.layout.cstock_login_frame_a;
   private String notice1Text;
   private int titleResId = R.string.login_notice_title_welcome;
   /**
    * Value 1 selects the system back label and 3 the return label in onRefresh; any other value
    * leaves the back button untouched.
    */
   private int loginMode;
   CheckBox rememberPwdBox;
   private ImageView hotlineView;
   private TextView forgetPwdView;

   public CBlockLogin(Context context) {
      super(context);
   }

   public CBlockLogin(Context context, AttributeSet attributeset) {
      super(context, attributeset);
   }

   // Both values are applied in turn, so a non-empty second value wins.
   private static void fillEditText(EditText edittext, String s, String username) {
      if (edittext != null) {
         if (s != null && s.length() > 0) {
            edittext.setText(s);
         }
         if (username != null && username.length() > 0) {
            edittext.setText(username);
         }
      }
   }

   @Override
   protected final void initTitleBar() {
      if (this.titleBar != null) {
         this.titleBar.setLayout(R.layout.cstock_title);
         setTitleBackground(this.titleBar);
      }
   }

   @Override
   public final void onRefresh() {
      if (this.titleText != null) {
         this.titleText.setText(this.titleResId);
      }
      if (this.loginMode == 1) {
         BlockUtils.setBackButton(this, R.string.txt_system);
      } else if (this.loginMode == 3) {
         BlockUtils.setBackButton(this, R.string.txt_return);
      } else {
         int i = this.loginMode;
      }
      // The title bar is refreshed and shown on every call, whatever the mode.
      this.titleBar.refresh();
      this.titleBar.show();
   }

   @Override
   public final void startNetwork() {
   }

   /**
    * This stores the layout resource that bindViews inflates next.
    */
   public final void setUrlKey(int i) {
      this.layoutResId = i;
   }

   /**
    * One id sets only the first notice and two ids set both; null or any other length changes
    * nothing.
    */
   public final void setNoticeResIds(int[] resIds) {
      if (resIds != null) {
         if (resIds.length==2) {
            this.notice1ResId = resIds[0];
            this.notice2ResId = resIds[1];
         } else if (resIds.length==1) {
            this.notice1ResId = resIds[0];
         }
      }
   }

   @Override
   public final boolean copyFrom(CBlock cblock) {
      boolean flag = false;
      // Copies nothing and returns false unless the source is also a login block and the base copy
      // succeeds.
      if (cblock instanceof CBlockLogin && super.copyFrom(cblock)) {
         this.title = ((CBlockLogin) cblock).title;
         // Typed text and focus are read only when the source has bound views; otherwise this
         // block keeps its own defaults.
         if (((CBlockLogin) cblock).usernameEdit != null) {
            this.savedUsername = ((CBlockLogin) cblock).savedUsername;
            Editable editable = ((CBlockLogin) cblock).usernameEdit.getEditableText();
            if (editable != null) {
               this.usernameText = editable.toString();
            }
            this.usernameFocused = ((CBlockLogin) cblock).usernameEdit.isFocused();
         }
         if (((CBlockLogin) cblock).passwordEdit != null) {
            this.savedPassword = ((CBlockLogin) cblock).savedPassword;
            Editable editable1 = ((CBlockLogin) cblock).passwordEdit.getEditableText();
            if (editable1 != null) {
               this.passwordText = editable1.toString();
            }
            this.passwordFocused = ((CBlockLogin) cblock).passwordEdit.isFocused();
         }
         this.layoutResId = ((CBlockLogin) cblock).layoutResId;
         this.notice1ResId = ((CBlockLogin) cblock).notice1ResId;
         this.notice2ResId = ((CBlockLogin) cblock).notice2ResId;
         this.notice1Text = ((CBlockLogin) cblock).notice1Text;
         this.titleResId = ((CBlockLogin) cblock).titleResId;
         this.loginMode = ((CBlockLogin) cblock).loginMode;
         flag = true;
      }
      return flag;
   }

   @Override
   public final void bindViews() {
      // Clearing first keeps repeated binds from stacking one frame on another.
      this.removeAllViews();
      // The cast requires the block's context to be an Activity.
      this.frameLayout = (LinearLayout) ((Activity) this.getContext()).getLayoutInflater().inflate(this.layoutResId, null);
      this.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
      this.addView(this.frameLayout);
      this.usernameEdit = (EditText) findView(R.id.cstock_login_frame_username);
      // The field accepts at most 11 characters, and bindInputWithTouch is given the same limit so
      // the on-screen panel matches it.
      this.usernameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
      this.usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
      // A saved username overrides typed text because fillEditText applies it last: typed abc and
      // saved xyz shows xyz. With no saved value, StockUtils.priceText plays that role.
      if (this.savedUsername != null) {
         fillEditText(this.usernameEdit, this.usernameText, this.savedUsername);
      } else {
         fillEditText(this.usernameEdit, this.usernameText, StockUtils.priceText);
      }
      this.bindInputWithTouch(this.usernameEdit, 11);
      this.usernameEdit.addTextChangedListener(new UsernameWatcher(this));
      this.passwordEdit = (EditText) findView(R.id.cstock_login_frame_password);
      // The password is capped at 6 characters, a limit repeated for its input panel and in the
      // later showInputPanel call.
      this.passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
      this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
      if (this.savedPassword != null) {
         fillEditText(this.passwordEdit, this.passwordText, this.savedPassword);
      } else {
         fillEditText(this.passwordEdit, this.passwordText, StockUtils.codeText);
      }
      this.bindInputWithTouch(this.passwordEdit, 6);
      this.passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
      this.passwordEdit.addTextChangedListener(new PasswordWatcher(this));
      this.loginButton = (TextView) findView(R.id.cstock_login_frame_login);
      this.loginButton.setOnClickListener(new LoginClickListener(this));
      this.freeRegButton = (TextView) findView(R.id.cstock_login_frame_freereg);
      this.freeRegButton.setOnClickListener(new FreeRegClickListener(this));
      this.rememberPwdBox = (CheckBox) findView(R.id.cstock_login_frame_remember_pwd);
      this.rememberPwdBox.setOnClickListener(new RememberClickListener(this));
      // This reads the checkbox state the inflated layout starts with, because setChecked(true)
      // only comes afterwards.
      if(this.rememberPwdBox.isChecked()){
    	  StockUtils.isFirstLaunch = true;
      }
      this.rememberPwdBox.setChecked(true);
      this.notice1View = (TextView) findView(R.id.cstock_login_frame_notice_1);
      if (this.notice1ResId != -1 && this.notice1View != null) {
         this.notice1View.setText(this.notice1ResId);
      } else if (this.notice1Text != null) {
         this.notice1View.setText(this.notice1Text);
      }
      this.notice2View = (TextView) findView(R.id.cstock_login_frame_notice_2);
      if (this.notice2ResId != -1) {
         this.notice2View.setText(this.notice2ResId);
      }
      // showInputPanel and onKeyDown use this container to host and remove the input panel.
      this.inputContainer = (LinearLayout) findView(R.id.cstock_login_frame_keyboard);
      this.hotlineView = (ImageView) findView(R.id.cstock_login_frame_hotline);
      this.hotlineNumber = "55500";
      this.hotlineView.setOnClickListener(new HotlineClickListener(this));
      this.forgetPwdView = (TextView) findView(R.id.cstock_login_frame_forget_pwd);
      // The label is wrapped in u tags so that Html.fromHtml renders it underlined.
      this.forgetPwdView.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.txt_forget_pwd) + "</u>"));
      this.forgetPwdView.setOnClickListener(new ForgetPwdClickListener(this));
      BlockUtils.hideMenuBar(this);
      BlockUtils.hideScrollView(this);
      // onRefresh runs after the views exist, so the title and back button apply to the newly
      // inflated layout.
      this.onRefresh();
      // The input panel opens on the first empty field: the username field first, and the password
      // field only when the username is already filled.
      if (this.usernameEdit != null && this.usernameEdit.getText().length() == 0) {
         this.showInputPanel(this.usernameEdit, 11);
      } else if (this.passwordEdit != null && this.passwordEdit.getText().length() == 0) {
         this.showInputPanel(this.passwordEdit, 6);
      }
   }

   @Override
   public final short getRequestType() {
      return StockUtils.defaultCodeS;
   }

   /**
    * Stores a title string resource that onRefresh shows in the title bar.
    */
   public final void loadTiledDrawable(int resid) {
      this.titleResId = resid;
   }

   @Override
   public final void onShow() {
      super.onShow();
   }

   @Override
   public final void initViews() {
      super.initViews();
      // bindViews must run first, because the tip checks below read the username it fills in.
      this.bindViews();
      // A username of 1 to 10 characters gets a tip asking for a correct 11-digit phone number.
      // With an empty or full username, the longer notice is chosen only when StockUtils.flags is
      // non-zero or isOnline is set.
      if ((this.usernameEdit.getText().length() < 11) && this.usernameEdit.getText().length() > 0) {
         this.tipText = "请输入正确的11位手机号码";
      } else if ((this.usernameEdit.getText().length() < 6) && this.usernameEdit.getText().length() > 0) {
         this.tipText = "请输入正确的11位手机号码";
      } else if ((StockUtils.flags != 0) || StockUtils.isOnline) {
         this.tipText = "历史版本用户如果您已获取手机示例券商的密码，请填写手机号及密码登陆，现有版本无需填写，请点击登录直接使用软件。";
         // The longer notice is posted through the handler, so nothing is posted while the handler
         // is null.
         if (this.handler != null) {
            this.handler.post(new TipRunnable(this));
         }
      }
   }

   public final void setLoginMode(int i) {
      this.loginMode = i;
   }

   /**
    * Records the parent block and sets the cancel and confirm labels that the block draws.
    */
   public final void bindParent(CBlock cblock) {
      this.parentBlock = cblock;
      this.cancelText = "取消";
      // The confirm label reads login when priceText holds exactly 11 characters or when userText
      // is set, and exit otherwise. invalidate then redraws with the new labels.
      if (StockUtils.priceText != null && StockUtils.priceText.length() == 11) {
         this.confirmText = "登录";
      } else if (StockUtils.userText != null) {
         this.confirmText = "登录";
      } else {
         this.confirmText = "退出";
      }
      this.invalidate();
   }

   @Override
   public boolean onKeyDown(int i, KeyEvent keyevent) {
      boolean flag = false;

      switch (i) {
         // Back with an open input panel empties the container, drops the panel and consumes the
         // key. With no panel, the case falls through to the base handling.
         case KeyEvent.KEYCODE_BACK:
            if (this.inputBox != null) {
               this.inputContainer.removeAllViewsInLayout();
               this.inputBox = null;
               this.inputContainer.requestLayout();
               flag = true;
               break;
            }
         default:
            flag = super.onKeyDown(i, keyevent);
      }
      return flag;
   }

}
