/*
 * Array adapter for the combo's spinner that styles both the closed spinner's view and its
 * dropdown rows with the combo's configured text color and size, plus gravity for the closed view.
 * Dropdown rows come from the base adapter; the closed view uses the simple spinner item layout
 * and is filled from the label array.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.galvizo.trade.ctrls.event.ControlKeys;

final class ComboSpinnerAdapter extends ArrayAdapter
{
	final EmInputCombo combo;
	String[] labels = null;
	Context context = null;
	
	public ComboSpinnerAdapter(EmInputCombo combo, Context context,String[] objects)
	{
		super(context, android.R.layout.simple_spinner_item, objects);
		this.combo = combo;
		this.labels = objects;
		this.context = context;
	}
	
	@Override
	public final View getDropDownView(int position, View view, ViewGroup parent)
	{
		View row = super.getDropDownView(position, view, parent);
		// Only CheckedTextView rows are restyled; other row types pass through unchanged. Defaults
		// are black text at size 16.
		if (row instanceof CheckedTextView)
		{
			CheckedTextView ctv = (CheckedTextView) row;
			ctv.setTextColor(combo.getColorConfig(ControlKeys.TEXT_COLOR, Color.BLACK));
			ctv.setTextSize(combo.getIntSetting(ControlKeys.TEXT_SIZE, 16));
		}
		return row;
	}
	
	//下拉框选中项显示的view
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
		// Reuses a recycled view when given; otherwise inflates a new one without attaching it to
		// the parent.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		}
		
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		//对应下标取得内容
		if(labels.length > position)
	    {
			// A position past the end of the labels leaves whatever text the view already held.
			textView.setText(labels[position]);
	    }
	    // 文本对齐
		textView.setGravity(combo.getIntValue(ControlKeys.TEXT_GRAVITY, Gravity.CENTER_VERTICAL | Gravity.LEFT));
	    // 文本颜色
		textView.setTextColor(combo.getColorConfig(ControlKeys.TEXT_COLOR, Color.BLACK));
	    // 文本大小
		textView.setTextSize(combo.getIntSetting(ControlKeys.TEXT_SIZE, 16));
		
	    return convertView;
    }
	
}
