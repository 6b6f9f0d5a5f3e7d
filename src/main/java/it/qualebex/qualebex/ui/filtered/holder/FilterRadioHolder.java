/*
 * Draws one filter as a radio row. The check listener and the text click listener are attached
 * once in the constructor, and bind only updates the title and the checked state. Tapping the text
 * goes through its own ActionClickListener2 rather than the radio button.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import filterlisteners.FilterRadioCheckListener;

public class FilterRadioHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_POSITION = 0;

    public final AppCompatRadioButton radioButton = itemView.findViewById(R.id.search_filter_radio);
    public final QualeBexTextView text;

    public FilterRadioHolder(ViewGroup parent, @NonNull FiltersAdapter.OnFilterClickListener filterClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_radio, parent, false));

        // The listener is attached before any bind, so the setChecked call in bind also reaches it
        // whenever the state actually changes.
        radioButton.setOnCheckedChangeListener(new FilterRadioCheckListener(this, filterClickListener));
        text = itemView.findViewById(R.id.search_filter_radio_text);
        // Taps on the label are handled by an ActionClickListener2 that receives this holder.
        text.setOnClickListener(new ActionClickListener2(this, 3));
    }

    public void bind(Filter filter, boolean checked) {
        text.setText(filter.getTitle());
        // Binding a row with a different checked state than it last had fires
        // FilterRadioCheckListener.
        radioButton.setChecked(checked);
    }
}
