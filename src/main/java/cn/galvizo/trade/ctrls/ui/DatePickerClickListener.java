/*
 * On click, opens a date picker dialog seeded from the shared calendar's year, month and day; the
 * picked date is written back through a DateSetListener.
 */
package cn.galvizo.trade.ctrls.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener
{
	private final Calendar calendar;
	final EmInputDateEdit edit;
	
	DatePickerClickListener(EmInputDateEdit edit,final Calendar calendar)
	{
		this.edit = edit;
		this.calendar = calendar;
	}
	
	@Override
	public final void onClick(View v)
	{
		 // A new set-listener is made per click but shares the same calendar, so the last picked
		 // date seeds the next dialog.
		 DateSetListener dateListener = 
		      new DateSetListener(this, calendar);
		 DatePickerDialog dateDialog = new DatePickerDialog(edit.getContext(), 
		    dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
		    calendar.get(Calendar.DAY_OF_MONTH));
		   dateDialog.show();
	} 
}
