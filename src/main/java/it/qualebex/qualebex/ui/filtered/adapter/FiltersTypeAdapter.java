/*
 * Shows each Filter as a badge, checked when the selected list contains it, and passes the click
 * listener to every badge on bind. setSelected and clearSelected swap or rebuild the selected list
 * without redrawing, so callers must notify the adapter before the change becomes visible.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

import java.util.ArrayList;

/**
 * The multi-choice (type) filters as badges; the badges of the selected types are drawn checked.
 */
public class FiltersTypeAdapter extends RecyclerView.Adapter<FilterBadgeHolder> {

    public interface OnFilterTypeClickListener {
        void onFilterTypeClick(Filter filter);
    }

    public final ArrayList<Filter> filters;
    /**
     * Membership is tested with contains, so matching relies on Filter's equals. The list handed
     * in is stored as is, so later changes the caller makes to it show up on the next bind.
     */
    public ArrayList<Filter> selected;
    public final OnFilterTypeClickListener listener;

    public FiltersTypeAdapter(ArrayList<Filter> filters, ArrayList<Filter> selected, OnFilterTypeClickListener listener) {
        this.filters = filters;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * The caller refreshes the badges afterwards.
     */
    public void setSelected(ArrayList<Filter> selected) {
        this.selected = selected;
    }

    /**
     * Only `filter` stays selected; the caller refreshes the badges afterwards.
     */
    public void clearSelected(Filter filter) {
        // A fresh list, so the list passed earlier to the constructor or setSelected is left
        // untouched. For example, after clearSelected(f) only f is drawn checked.
        selected = new ArrayList<>();
        selected.add(filter);
    }

    @NonNull
    @Override
    public FilterBadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterBadgeHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBadgeHolder holder, int position) {
        Filter filter = filters.get(position);
        holder.bind(filter, selected.contains(filter), listener);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
