/*
 * Receives the date picked in a date dialog, stores its year, month and day on the
 * ContactFragment, and shows the date, formatted through PreferenceHelper, in that fragment's dob
 * field.
 */
package com.pelvaro.cvmaker.resume;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.pelvaro.cvmaker.util.PreferenceHelper;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ContactFragment fragment;

    DateSetListener(ContactFragment fragment) { this.fragment = fragment; }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.year = year;
        fragment.month = month;
        fragment.day = day;
        // DatePicker months start at 0, so 5 March 2000 arrives as month 2; the stored field keeps
        // 2 while the formatter gets 3.
        fragment.dob.setText(PreferenceHelper.getInstance().formatDate(fragment.getActivity(), day, month + 1, year));
    }
}
