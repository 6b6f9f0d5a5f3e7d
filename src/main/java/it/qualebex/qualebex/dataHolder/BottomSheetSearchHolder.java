/*
 * Inflates one word row and, on each bind, shows the word and attaches a HolderClickListener that
 * carries this holder, the word and the number 0; the listener given to the constructor is kept in
 * a public field.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.HolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * One row of a BottomSearchSheetDialog list: a word that is reported to the listener when tapped.
 */
public class BottomSheetSearchHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the word of the row that was tapped.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(String word);
    }

    public final OnSearchItemClickListener listener;
    public final QualeBexTextView wordView;

    public BottomSheetSearchHolder(ViewGroup parent, @NonNull OnSearchItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_search, parent, false));
        this.listener = listener;
        this.wordView = itemView.findViewById(R.id.bottom_sheet_search_word);
    }

    public void bind(String word) {
        wordView.setText(word);
        // The click listener is rebuilt on every bind so a recycled row always carries the word it
        // currently shows.
        itemView.setOnClickListener(new HolderClickListener(this, word, 0));
    }
}
