/*
 * Stores the picked date in the shared calendar, formats it with the edit's date pattern and shows
 * it in the edit's date field.
 */
package cn.galvizo.trade.ctrls.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	private final Calendar calendar;
	final DatePickerClickListener clickListener;
	
	DateSetListener(DatePickerClickListener clickListener, Calendar calendar)
	{
		this.clickListener = clickListener;
		this.calendar = calendar;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day)
	{
		// Month is zero-based in both DatePicker and Calendar, so it passes straight through;
		// time-of-day fields keep their previous values.
		calendar.set(year, month, day);
		 SimpleDateFormat sdf = new SimpleDateFormat(clickListener.edit.dateFormat);
		 String dateString = sdf.format(calendar.getTime());
		 clickListener.edit.dateEdit.setText(dateString);
	}
	
}
