/*
 * Opens a date picker dialog as soon as it is constructed, starting at a given Calendar date or at
 * today. The chosen date is sent to the DialogCallback as day, month and year joined by the
 * separator. The month is shifted up from Calendar's zero-based value and padded to two digits,
 * while the day is not padded.
 */
package com.veldabex.corelibs.generic.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.veldabex.corelibs.generic.utils.volley.DialogCallback;

import java.util.Calendar;

public class IbrDatePicker
{
  private int year, month, day;
  DialogCallback callback;
  String separator;
  private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
  {

    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
    {
      year = selectedYear;
      month = selectedMonth;
      day = selectedDay;

      // For example, day 5 and month index 2 with separator "-" give "5-03-" followed by the year.
      StringBuilder date = new StringBuilder()
              .append(day).append(separator).append((month + 1 < 10) ? "0"+(month + 1) : (month + 1)).append(separator)
              .append(year);

      callback.onOk(date.toString());
    }
  };

  public IbrDatePicker(Calendar date, Context context, String separator, DialogCallback callback)
  {

    year = date.get(Calendar.YEAR);
    month = date.get(Calendar.MONTH);
    day = date.get(Calendar.DAY_OF_MONTH);

    this.callback = callback;
    this.separator = separator;

    // The dialog is shown straight from the constructor and needs no later call; the listener
    // holds this instance through the inner class.
    new DatePickerDialog(context, pickerListener, year, month, day).show();
  }


  public IbrDatePicker(Context context, String separator, DialogCallback callback)
  {

    final Calendar c = Calendar.getInstance();
    year = c.get(Calendar.YEAR);
    month = c.get(Calendar.MONTH);
    day = c.get(Calendar.DAY_OF_MONTH);
    this.callback = callback;
    this.separator = separator;
    new DatePickerDialog(context, pickerListener, year, month, day).show();
  }
}
