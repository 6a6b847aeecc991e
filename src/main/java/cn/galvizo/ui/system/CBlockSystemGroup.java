package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlockEFlipper;

import com.zygj.stock.R;

/**
 * 设置模块
 */
public class CBlockSystemGroup extends CBlockEFlipper {

	
	/** 当前页号(分别定义几个Tab模块。) */
	public static int currentPage = 0;

	/** Told of each tab tap after the page has changed; none by default. */
	public View.OnClickListener itemListener;

	/**
	 * 子block：我的帐户Tab
	 */
	private CBlockSystemAccount accountPage = null;

	/** 系统设置Tab */
	protected CBlockSystemSettings settingsPage = null;

	/** 意见反馈。 */
	private CBlockSystemFeedback feedbackPage =null;
	
	/** 充值Tab */
	private CBlockSystemRecharge rechargePage=null;
	/** 其它 */
	protected CBlockSystemOthers othersPage = null;

	/**
	 * 创建对象
	 * 
	 * @param context
	 */
	public CBlockSystemGroup(Context context) {
		super(context);
		 // Field initializers run after super returns, so a title array assigned during the
		 // superclass constructor is overwritten. This assignment comes after them and sticks.
		 if(StockUtils.isBlacklistedDevice())
		 {
			 tabTitles = liteTabTitles;
		 }
	}

	/**
	 * 带属性，XML默认创建对象
	 * 
	 * @param context
	 * @param attrs
	 */
	public CBlockSystemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 标题名称，会根据产品特性，动态调整tab显示信息. */
	protected String tabTitles[] = { "账户", "充值", "设置", "反馈", "其它" };
    private String liteTabTitles[] = { "账户", "设置", "反馈","其它" };
	@Override
	protected void initTitleBar() {
		if (null != titleBar) {
			if(StockUtils.isBlacklistedDevice())
			{
				tabTitles = liteTabTitles;
			}
			//初始化顶部Title的配置
			titleBar.setLayout(R.layout.cstock_title);

			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void onRefresh() {
		if (null != this.titleText) {
			titleText.setText(R.string.txt_system);
		}
	}

	@Override
	protected void buildViews() {

		// The group's own bar: the frame's bar cached by initViews belongs to the frame the group
		// was first shown in, which a page opened from it (and Back) replaces.
		this.subTitleBar = (CSubTitleBar) this
				.findView(R.id.cstock_system_group_subtitle);

		if (null == this.subTitleBar)
			return;

		subTitleBar.clearItems();
		subTitleBar.setVisibleCount(5);

		// Tab indexes follow tabTitles, so in the short list index 1 is 设置, not 充值.
		for (int i = 0; i < tabTitles.length; i++) {
			TextView view = this.createSubTitleText(tabTitles[i], 7, 7,
					R.attr.subtitle_style_oneZDPM_field);
			view.setTextColor(-1);
			// Each listener keeps its tab index i for the later flip.
			view.setOnClickListener(new SystemGroupClickListener(this, i));
			subTitleBar.addItem(view);

		}

		subTitleBar.layoutItems();
		this.onRefresh();
	}

	@Override
	protected void onPrepare() {
		// The five pages in the order of the full tab list (账户, 充值, 设置, 反馈, 其它).
		accountPage = (CBlockSystemAccount) findView(R.id.cstock_system_group_account);
		accountPage.initViews();
		rechargePage = (CBlockSystemRecharge) findView(R.id.cstock_system_group_recharge);
		rechargePage.initViews();
		settingsPage = (CBlockSystemSettings) findView(R.id.cstock_system_group_settings);
		settingsPage.initViews();
		feedbackPage = (CBlockSystemFeedback) findView(R.id.cstock_system_group_feedback);
		feedbackPage.initViews();
		othersPage = (CBlockSystemOthers) findView(R.id.cstock_system_group_others);
		othersPage.initViews();
		
		
		if (null != menuBar) {
			menuBar.setColumns(5);
		}

		BlockUtils.hideScrollView(this);
	}


}
