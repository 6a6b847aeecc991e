/*
 * Requests the user's award points and referral history from the server with request type 2003,
 * parses the binary reply and shows a tip header, summary rows and a three-column list. readData
 * runs with the socket thread, fills points and awardItems, and calls buildAdapterData to turn
 * them into rowItems and adapterData maps. It then posts a RefreshRunnable so that onRefresh and
 * bindViews rebuild the views through the handler. Once a reply has been parsed, stopped is set
 * and getRequestType returns 0.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zygj.stock.R;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockQueryAward extends CBlock
{
	/**
	 * Total points from the last successful reply; compared with exchangeThreshold to decide the
	 * exchange row and the confirm text.
	 */
	int points= 0;
	/**
	 * Starts at 60 until a reply overrides it, so tipText set in bindParent shows 60 before any
	 * data arrives.
	 */
	protected int exchangeThreshold= 60;
	private Vector awardItems= new Vector(); // points and users. AwardItem Vector.
	/**
	 * AwardRow summary lines shown above the list; addRow only appends, so callers must clear this
	 * before rebuilding.
	 */
	private Vector rowItems= new Vector();

	/**
	 * One HashMap per list line, keyed by the column names plus matching "_color" keys, which
	 * AwardAdapter reads.
	 */
	protected ArrayList adapterData= new ArrayList();
	protected TextView headerView= null;
	protected LinearLayout rowsLayout= null;
	protected ListView listView= null;
	protected ScrollView scrollView= null;

	protected String tipText;

	public CBlockQueryAward(Context context)
	{
		super(context);
		initPopup();
	}

	public CBlockQueryAward(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPopup();
	}

	/**
	 * A null row gives an empty layout; a clickable value gets createFieldText styling and a
	 * RowClickListener instead of the fixed colour and left padding.
	 */
	private LinearLayout buildRow(AwardRow ar, boolean clickable)
	{
		LinearLayout row= new LinearLayout(getContext());

		if (ar != null)
		{
			if( ar.label != null )
			{
				TextView tv0= new TextView(getContext());
				tv0.setText(ar.label);
				tv0.setTextColor(ar.labelColor);
				tv0.setTextSize(StockUtils.defaultTextSize - 3);
				row.addView(tv0);
			}

			if( ar.value != null )
			{
				TextView tv1;
				if (clickable)
				{
					tv1= createFieldText(ar.value);
					tv1.setTextSize(StockUtils.defaultTextSize - 3);
					tv1.setOnClickListener(new RowClickListener(CBlockQueryAward.this));
				}
				else
				{
					tv1= new TextView(getContext());
					tv1.setText(ar.value);
					tv1.setTextColor(ar.valueColor);
					tv1.setTextSize(StockUtils.defaultTextSize - 3);
					tv1.setPadding(30, 0, 0, 2);
				}
				row.addView(tv1);
			}

		}

		return row;
	}

	private void addRow(String label, int labelColor, String value, int valueColor)
	{
		rowItems.addElement(new AwardRow(CBlockQueryAward.this, label, labelColor, value, valueColor));
	}

	/**
	 * The ListView is created once and reused by every bindViews; a cache colour hint of 0 keeps
	 * scrolling from drawing an opaque default over system_bg.
	 */
	private void initPopup()
	{
		if (listView == null)
		{
			listView= new ListView(getContext());
		}

		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		listView.setBackgroundColor(CBlockQueryAward.this.getResources().getColor(R.color.system_bg));
		listView.setCacheColorHint(0);
	}

	/**
	 * Back goes through MainController only if its instance exists; otherwise nothing happens.
	 */
	@Override
	protected final void handleBack()
	{
		if (MainController.instance != null)
		{
			MainController.instance.goBackIfLoggedIn();
		}
	}

	/**
	 * Restyles the logo text as a back button wired to CBlockBackClickListener, then rebuilds all
	 * child views.
	 */
	@Override
	public final void onRefresh()
	{
		if( titleText != null )
		{
			titleText.setText(title);
		}

		if(logoText != null)
		{
			logoText.setTextColor(StockUtils.whiteColor);
			logoText.setTextSize(15);
			logoText.setText("返回");
			logoText.setBackgroundResource(R.drawable.estock_btn_back);
			logoText.setOnClickListener(new CBlockBackClickListener(this));
		}
		bindViews();
	}

	// dialog
	@Override
	public final AlertDialog showDialogOptional(String title, String message, String confirmText, boolean bFinishBlock)
	{
		// The dialog can't be cancelled, so the single button, whose listener gets bFinishBlock,
		// is the only way out.
		AlertDialog.Builder builder= new AlertDialog.Builder(getContext());
		builder.setMessage(message).setTitle(title)
			.setCancelable(false)
			.setPositiveButton(confirmText, new CBlockConfirmClickListener(this, bFinishBlock));
		AlertDialog ad= builder.create();
		ad.show();

		return ad;
	}

	@Override
	protected final void onDrawExtra(Canvas canvas)
	{
	}

	@Override
	public final void writeState(DataOutputStream dos)
	{
		// The request body is the encrypted price text, and getDataLength reports
		// StockUtils.getPriceByteSize() for it; any write exception is swallowed.
		try
		{
			finished= false;
			StockUtils.writeEncryptedString(dos, StockUtils.priceText);
			loggedIn= true;
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public final boolean copyFrom(CBlock orig)
	{
		boolean b= false;

		// Copying succeeds only from another CBlockQueryAward, and tipText is taken only if the
		// base copy succeeded.
		if( orig instanceof CBlockQueryAward)
		{
			if( super.copyFrom(orig) )
			{
				b= true;
				tipText= ((CBlockQueryAward)orig).tipText;
			}
		}

		return b;
	}

	@Override
	public final boolean readData(DataInputStream dis, SocketIOThread th)
	{
		try
		{
			loggedIn= false;
			if (!th.stopped)
			{
				int resultCode;
				String strError;

				// Reply layout: int result code, string error, then on success int points, int
				// item count, that many records of short type, string detail, int points and int
				// date, then a short threshold.
				resultCode= dis.readInt();
				strError= StockUtils.readString(dis);

				if( resultCode == 0 )
				{
					points= dis.readInt();

					// 取得推荐用户列表
					int nItems= dis.readInt();
					// The old lists are cleared before every reload, even when no items arrive.
					// rowItems is cleared too because
					// buildAdapterData appends rows rather than replacing them.
					if (awardItems != null) // clear awardItems and rowItems before reloading
					{
						awardItems.clear();
						if (rowItems != null)
							rowItems.clear();
					}

					for (int u= 0; u < nItems; ++u)
					{
						AwardItem ai= new AwardItem(CBlockQueryAward.this);

						ai.type= dis.readShort();

						ai.detail= StockUtils.readString(dis);
						ai.points= (int)dis.readInt();

						int dateValue= (int)dis.readInt();
						// The int is split into value/10000, the next two digits and the last two,
						// the latter zero-padded; for example 1230507 becomes "123-05-07".
						ai.date= String.valueOf(dateValue / 10000) + '-' + StockUtils.zeroPad((dateValue % 10000) / 100, 2) + '-' + StockUtils.zeroPad(dateValue % 100, 2);

						awardItems.addElement(ai);
					}// for

					// 兑换所需的 “积分数”，在用户提示语中有这个提示的。
					exchangeThreshold= (short) dis.readShort();
					// Only when the points reach the threshold does the dialog button become the
					// exchange label; otherwise confirmText keeps its earlier value.
					if( points >= exchangeThreshold)
					{
						confirmText= "兑换";
					}

					tipText= "如果您的总积分达到"+ exchangeThreshold + "就可以进行积分兑换。";
				}
				else
				{
					// On an error only rowItems is cleared, so awardItems and points keep the
					// previous reply's data, and the error is shown through the handler.
					rowItems.clear();
					handler.post(new ShowErrorRunnable(CBlockQueryAward.this, strError));
				}

				// Runs in both branches, so adapterData always reflects the current awardItems and
				// points.
				buildAdapterData();

				// finished
				stopped= true;
				th.stopped= true;
			}
		}
		catch (Exception ex)
		{
		}

		// Posted even after an exception or when the thread was already stopped, so the views are
		// refreshed either way.
		handler.post(new RefreshRunnable(CBlockQueryAward.this));

		return true;
	}

	@Override
	public final void bindViews()
	{
		// Every call rebuilds the whole layout from rowItems and adapterData.
		removeAllViewsInLayout();
		setOrientation(LinearLayout.VERTICAL);

		// The header is created only once; its text is updated to the current tipText on every build.
		if( headerView == null )
		{
			headerView= new TextView(getContext());
			headerView.setTextColor(StockUtils.whiteColor);
			headerView.setTextSize(StockUtils.defaultTextSize);
		}
		headerView.setText(tipText);
		addView(headerView);

		if( rowsLayout == null )
		{
			rowsLayout= new LinearLayout(getContext());
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rowsLayout.setLayoutParams(lp);
			rowsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		else
			rowsLayout.removeAllViewsInLayout();

		if( rowsLayout != null )
		{
			rowsLayout.removeAllViews();
			rowsLayout.setOrientation(LinearLayout.VERTICAL);
			int rows= rowItems.size();
			int usernum = awardItems.size();

			for (int i = 0; i < rows; ++i)
			{
				LinearLayout row;

				// 注意一下 点击事件放在第二行
				if (usernum > 0 && i == 1 && points >= exchangeThreshold)
				{
					row= buildRow((AwardRow) rowItems.elementAt(i), true);
				}
				else
				{
					row= buildRow((AwardRow) rowItems.elementAt(i), false);
				}

				rowsLayout.addView(row);
			}
		}

		// With no data the ListView keeps whatever adapter it had before.
		if (adapterData != null && adapterData.size() > 0)
		{
			AwardAdapter adapter= new AwardAdapter(CBlockQueryAward.this, getContext(), adapterData, new String[]
			{
				"caward_column1",
				"caward_column2",
				"caward_column3"
			}, new int[]
			{ R.id.caward_column1, R.id.caward_column2, R.id.caward_column3 });
			adapter.notifyDataSetChanged();

			listView.setAdapter(adapter);
		}

		// The ListView was detached by removeAllViews above, so it can be added again here.
		rowsLayout.addView(listView);
		addView(rowsLayout);
	}

	@Override
	public final int getDataLength()
	{
		return StockUtils.getPriceByteSize();
	}

	@Override
	public final short getRequestType()
	{
		if (stopped)
			return 0;

		return (short) 2003;
	}

	public final void buildAdapterData()
	{
		int usernum = awardItems.size();
		adapterData.clear();

		// With no items the list gets only a yellow notice and no summary rows are added.
		if (usernum <= 0)
		{
			HashMap map = new HashMap();
			map.put("caward_column1", "您没有成功推荐用户！");
			map.put("caward_column1_color", StockUtils.yellowColor);
			adapterData.add(map);
		}
		else
		{
			addRow("您目前总积分", StockUtils.whiteColor, Integer.toString(points), StockUtils.upColor);
			if (points >= exchangeThreshold)
			{
				// The months are the integer quotient, so 130 points with threshold 60 gives 2.
				addRow("您可兑换" + String.valueOf(points / exchangeThreshold) + "个月使用期", StockUtils.cyanColor, "兑换", StockUtils.whiteColor);
			}
			addRow("积分明细: ", StockUtils.whiteColor, null, 0);

			String s;
			for (int i = 0; i < usernum; ++i)
			{
				AwardItem ai = (AwardItem) awardItems.elementAt(i);
				HashMap map = new HashMap();

				map.put("caward_column1", ai.date);
				map.put("caward_column1_color", StockUtils.whiteColor);

				map.put("caward_column2", Integer.toString(ai.points));
				// The points colour comes from StockUtils.compareColor against 0.
				map.put("caward_column2_color", StockUtils.compareColor(ai.points, 0));

				// The tens digit picks the category and the units digit the subtype, so type 23 is
				// an award labelled 忠诚用户; an unknown category or subtype leaves column 3 unset,
				// but the line is still added with its date and points.
				if (ai.type / 10 == 1)// 10's 1 is exchange item type.
				{
					s = "兑换";
					map.put("caward_column3", s + ":" + ai.detail);
					map.put("caward_column3_color", StockUtils.whiteColor);
				}
				else if (ai.type / 10 == 2)// 10's 2 is award item type.
				{
					switch (ai.type % 10)
					{
					case 1:
						s = "注册用户";
						map.put("caward_column3", s + ":" + ai.detail);
						map.put("caward_column3_color", StockUtils.whiteColor);
						break;
					case 2:
						s = "有效用户";
						map.put("caward_column3", s + ":" + ai.detail);
						map.put("caward_column3_color", StockUtils.whiteColor);
						break;
					case 3:
						s = "忠诚用户";
						map.put("caward_column3", s + ":" + ai.detail);
						map.put("caward_column3_color", StockUtils.whiteColor);
						break;
					case 4:
						s = "购买用户";
						map.put("caward_column3", s + ":" + ai.detail);
						map.put("caward_column3_color", StockUtils.whiteColor);
						break;
					default:
						break;
					}
				}
				else if (ai.type / 10 == 3)// 10's 3 is used item type.
				{
					s = "自己使用: ";
					map.put("caward_column3", s + ai.detail);
					map.put("caward_column3_color", StockUtils.whiteColor);
				}

				adapterData.add(map);
			}
		}
	}

	/**
	 * The base setup runs first, then onRefresh builds the views.
	 */
	@Override
	public final void initViews()
	{
		super.initViews();
		onRefresh();
	}

	/**
	 * Sets the parent, the default button text, the title and a tip based on the current
	 * threshold, then renders at once before any reply arrives.
	 */
	public final void bindParent(CBlock parent)
	{
		parentBlock= parent;
		confirmText= "确定";
		title= "积分查询";
		tipText= "如果您的总积分达到"+ exchangeThreshold + "就可以进行积分兑换。";

		onRefresh();
	}
}
