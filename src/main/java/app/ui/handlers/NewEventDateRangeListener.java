/*
 * Takes the date range confirmed in a Material date-range picker and writes it into the calendar
 * row of NewEventUploadFragment's content list. The row is found through its view tag and the
 * dates are formatted as day/month/year. The fragment then re-checks whether the confirm button
 * can be enabled. Any failure along the way is swallowed and leaves the row unchanged.
 */
package app.ui.handlers;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class NewEventDateRangeListener implements MaterialPickerOnPositiveButtonClickListener {

    public final NewEventUploadFragment fragment;

    public NewEventDateRangeListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {

        // The selection is a Pair of start and end milliseconds, and the unchecked cast relies on
        // the picker being a range picker.
        Pair<Long, Long> dates = (Pair<Long, Long>) selection;

        Long start = dates.first;
        Long end = dates.second;

        try {
            // The calendar row is located through the view tagged ContentType.CALENDAR. If no such
            // view is bound, either the holder comes back null or the lookup throws, and the empty
            // catch absorbs the error.
            NewEventAdapter.ContentCalendarHolder holder = (NewEventAdapter.ContentCalendarHolder)
                    fragment.getNewContentRecycler()

                            .findContainingViewHolder(fragment.getNewContentRecycler()
                                    .findViewWithTag(NewContent.ContentType.CALENDAR));

            if(holder !=null){

                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // The picker's millis are UTC midnights, so they are shown in UTC.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Long.equals compares values, so a one-day range prints a single dd/MM/yyyy date,
                // while any other range prints "start - end" with both ends in that pattern.
                holder.setFormEdit(start.equals(end) ?
                        String.format("%s", formatter.format(start)) :
                        String.format("%s - %s", formatter.format(start), formatter.format(end))
                );

                // Any earlier validation error is cleared only after the field is filled, and the
                // confirm button state is recomputed last so that it sees the new value.
                holder.resetInputError();

                fragment.checkEnableConfirmBtn();

            }


        }catch (Exception ignored){}

    }

}
