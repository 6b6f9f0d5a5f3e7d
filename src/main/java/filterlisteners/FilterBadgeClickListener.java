package filterlisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

/**
 * A tap on a type badge: the badge switches its look at once, and the screen hears of the type
 * right after the tap has been handled.
 */
public final class FilterBadgeClickListener implements View.OnClickListener {

    public final FilterBadgeHolder holder;
    public final FiltersTypeAdapter.OnFilterTypeClickListener listener;
    public final Filter filter;

    public FilterBadgeClickListener(FilterBadgeHolder holder, FiltersTypeAdapter.OnFilterTypeClickListener listener, Filter filter) {
        this.holder = holder;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        holder.active = !holder.active;
        holder.setActiveBadge();
        holder.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFilterTypeClick(filter);
            }
        });
    }
}
