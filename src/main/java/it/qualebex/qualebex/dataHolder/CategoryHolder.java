/*
 * Only holds a topic card's views, its listener and a selected flag; the caller finds the views
 * and passes them in, and nothing here attaches the listener or changes selected.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;

/**
 * A topic card that can be picked (selected) or left; a tap tells the listener.
 */
public class CategoryHolder extends RecyclerView.ViewHolder {

    public interface OnCategoryClickListener {

        void onCategoryClick(Dislike category);
    }

    public final View card;
    public final TextView label;
    public final OnCategoryClickListener listener;
    /**
     * Starts false and is changed only from outside this class.
     */
    public boolean selected;

    public CategoryHolder(@NonNull View itemView, View card, TextView label, OnCategoryClickListener listener) {
        super(itemView);
        this.card = card;
        this.label = label;
        this.listener = listener;
    }
}
