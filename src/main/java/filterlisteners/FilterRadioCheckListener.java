/*
 * Reports a radio row's adapter position to the filter listener when the row's button becomes
 * checked. Unchecking does nothing.
 */
package filterlisteners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

/**
 * A radio row that becomes checked selects its filter.
 */
public final class FilterRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterRadioHolder holder;
    public final FiltersAdapter.OnFilterClickListener listener;

    public FilterRadioCheckListener(FilterRadioHolder holder, FiltersAdapter.OnFilterClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the change to checked counts, so a row selects its filter once per check and never
        // when it is cleared.
        if (isChecked) {
            // The position is read from the binding adapter when the event fires, so it follows
            // the row if items have moved. It is RecyclerView.NO_POSITION (-1) when the holder is
            // not bound.
            listener.onFilterClick(holder.getBindingAdapterPosition());
        }
    }
}
