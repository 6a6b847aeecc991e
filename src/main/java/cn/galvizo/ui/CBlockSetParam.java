package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.StockUtils;
import cn.galvizo.data.IntListRecord;
import cn.galvizo.level2.CStock;

/**
 * "设置指标参数": one input per parameter of an indicator. 确定 stores the values in
 * StockUtils.indicatorParams (three per indicator for the first nine, four for the rest), rebuilds
 * the indicator list and saves the settings.
 */
public class CBlockSetParam extends CBlock
{
	private short paramType = 0;
	private EditText[] inputs = new EditText[0];

	public CBlockSetParam(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public final int getParamType()
	{
		return paramType;
	}

	/** Builds the inputs of indicator type and puts 确定/取消 on dialog. */
	public final void bindDialog(short type, final AlertDialog dialog)
	{
		paramType = type;
		removeAllViews();
		if (type < 0 || type >= StockUtils.indicatorList.size())
			return;
		IntListRecord record = (IntListRecord) StockUtils.indicatorList.elementAt(type);
		TextView name = new TextView(getContext());
		name.setText(record.getName());
		addView(name);
		int[] values = record.getValues();
		inputs = new EditText[values.length];
		for (int i = 0; i < values.length; i++)
		{
			LinearLayout row = new LinearLayout(getContext());
			TextView label = new TextView(getContext());
			label.setText("参数" + (i + 1) + ":");
			row.addView(label);
			inputs[i] = new EditText(getContext());
			inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			inputs[i].setText(String.valueOf(values[i]));
			row.addView(inputs[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(row);
		}
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface d, int which)
			{
				saveParams();
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private void saveParams()
	{
		int base = paramType < 9 ? paramType * 3 : 27 + (paramType - 9) * 4;
		for (int i = 0; i < inputs.length && base + i < StockUtils.indicatorParams.length; i++)
		{
			try
			{
				StockUtils.indicatorParams[base + i] = Integer.parseInt(inputs[i].getText().toString().trim());
			}
			catch (NumberFormatException e)
			{
				// An empty or bad entry keeps the old value.
			}
		}
		StockUtils.loadIndicatorList(StockUtils.indicatorParams);
		if (CStock.currentInstance != null)
			CStock.currentInstance.saveSettingsQuietly();
	}
}
