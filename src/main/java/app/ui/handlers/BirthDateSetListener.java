package app.ui.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker callback for the profile birth date. It updates the shared calendar and the shown
 * text, then refreshes the change flags.
 */
public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final UserProfileFragment fragment;
    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;

    public BirthDateSetListener(UserProfileFragment fragment, Calendar calendar, SimpleDateFormat dateFormat) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // The month from the picker is zero-based, which matches Calendar.MONTH, so it is stored
        // without adjustment.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.yearInput.setText(dateFormat.format(calendar.getTime()));
        // Marks the birth date as changed when it differs from the stored profile
        if (fragment.userModel != null) {
            // Slot 5 of changedFlags tracks the birth date. The formatted text is compared with
            // the stored profile's getYear value, ignoring case.
            fragment.changedFlags[5] = !fragment.yearInput.getText().toString().equalsIgnoreCase(fragment.userModel.getYear());
            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }
}
