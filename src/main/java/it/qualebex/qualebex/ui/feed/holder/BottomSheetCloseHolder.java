/*
 * Inflates the bottom sheet's closing row and hands clicks on the whole row to an
 * ActionClickListener2, built with this holder and code 2. The caller's OnCloseListener is kept in
 * a public field so that click listener can reach it through the holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener2;

import it.qualebex.qualebex.R;

/**
 * The last entry of the feed's bottom sheet: closes it.
 */
public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

    public interface OnCloseListener {
        void onItemClose();
    }

    public final OnCloseListener listener;

    public BottomSheetCloseHolder(ViewGroup parent, OnCloseListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_close, parent, false));
        this.listener = listener;
        itemView.setOnClickListener(new ActionClickListener2(this, 2));
    }
}
