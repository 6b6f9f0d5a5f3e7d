/*
 * Inflates one address row and, on each bind, shows the address as text built by
 * MapActivity.getAddressText and attaches a HolderClickListener that carries this holder, the
 * address and the number 2.
 */
package it.qualebex.qualebex.dataHolder;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.HolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.ui.map.MapActivity;

/**
 * One row of the address-search sheet: an address that is reported to the listener when tapped.
 */
public class BottomSheetMapHolder extends RecyclerView.ViewHolder {

    public final BottomSheetMapAdapter.OnDialogClickListener listener;
    public final TextView addressView;

    public BottomSheetMapHolder(ViewGroup parent, BottomSheetMapAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_map, parent, false));
        this.listener = listener;
        this.addressView = itemView.findViewById(R.id.bottom_sheet_map_address);
    }

    public void bind(Address address) {
        addressView.setText(MapActivity.getAddressText(address));
        // A new click listener is made on every bind, so a recycled row reports the address it now
        // shows and not one from an earlier bind.
        itemView.setOnClickListener(new HolderClickListener(this, address, 2));
    }
}
