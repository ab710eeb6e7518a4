package obmevio.author_jsc.com.common.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.common.util.DateUtils;

/**
 * Opens on today's date and reports the picked date under code 100013.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        Log.d("OnDateSet", "select year:" + year + ";month:" + month + ";day:" + day);
        // DatePicker months run from 0 to 11, so this yields 1..12. A value of 12 or more rolls
        // over to January of the next year.
        if(month < 12)
        {
            month = month + 1;
        }
        else
        {
            month = 1;
            year = year + 1;
        }
        Date date = DateUtils.buildDate(year,month,day);
        Logger.logDebugTagged("test_date",date.toString());
        ErrorReporter.report(100013,date);
    }
}
