/*
 * Shows each Filter as a radio row and checks the row whose position equals selectedIndex. Clicks
 * are reported by position through the listener handed to every holder. The selection changes only
 * through setSelected, which redraws nothing on its own.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.ArrayList;

/**
 * The single-choice filters as radio rows; only the row at the selected position is checked.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder> {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public final ArrayList<Filter> filters;
    public final OnFilterClickListener listener;
    /**
     * Compared with each bound position. A value outside 0..size-1, such as -1, leaves every row
     * unchecked.
     */
    public int selectedIndex;

    public FiltersAdapter(ArrayList<Filter> filters, int selectedIndex, OnFilterClickListener listener) {
        this.filters = filters;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * The caller refreshes the rows afterwards.
     */
    public void setSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterRadioHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterRadioHolder holder, int position) {
        holder.bind(filters.get(position), position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
