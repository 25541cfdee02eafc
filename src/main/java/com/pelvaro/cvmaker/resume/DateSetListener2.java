package com.pelvaro.cvmaker.resume;

import android.widget.DatePicker;
import android.widget.EditText;

import com.pelvaro.cvmaker.util.PreferenceHelper;

/**
 * Writes the picked date into the given field, formatted by PreferenceHelper.
 */
class DateSetListener2 implements android.app.DatePickerDialog.OnDateSetListener {
    final ExperienceFragment owner;
    final EditText text;
    DateSetListener2(ExperienceFragment owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    /**
     * @param view The view associated with this listener.
     * @param year The year that was set.
     * @param monthOfYear The month that was set (0-11) for compatibility
     *  with {@link Calendar}.
     * @param dayOfMonth The day of the month that was set.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based. December arrives as 11 and is formatted as 12.
        text.setText(PreferenceHelper.getInstance().formatDate(owner.getActivity(), dayOfMonth, monthOfYear+1, year));
    }
}
