/*
 * Draws one filter as a toggle badge. bind sets the title, stores active as the inverse of
 * checked, applies the matching style through setActiveBadge and installs a
 * FilterBadgeClickListener holding this holder, the adapter's listener and the filter. When active
 * is true the badge takes the inverted card and the default text color; when false it takes the
 * selected look.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import filterlisteners.FilterBadgeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FilterBadgeHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_POSITION = 0;

    public final LinearLayout container = itemView.findViewById(R.id.search_filter_badge_container);
    public final QualeBexTextView badge  = itemView.findViewById(R.id.search_filter_badge);

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    public final Handler handler;

    /**
     * Holds the inverse of checked: true draws the unselected style and false the selected one.
     */
    public boolean active;

    public FilterBadgeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_badge, parent, false));

        // The constructor applies the same style as active being true, so an unbound badge looks
        // unselected.
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.onboarding_category_text_color));

        handler = new Handler(Looper.getMainLooper());
    }

    public void bind(final Filter filter,
                     boolean checked,
                     final FiltersTypeAdapter.OnFilterTypeClickListener filterClickListener) {
        badge.setText(filter.getTitle());
        // For example, checked true gives active false, and setActiveBadge then picks
        // card_category and the selected text color.
        active = !checked;
        setActiveBadge();
        // A new listener is set on each bind so the click refers to the filter currently shown,
        // not one from a recycled row.
        itemView.setOnClickListener(new FilterBadgeClickListener(this, filterClickListener, filter));
    }

    public void setActiveBadge() {
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), active ? R.drawable.card_category_inverted : R.drawable.card_category));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), active ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
    }
}
