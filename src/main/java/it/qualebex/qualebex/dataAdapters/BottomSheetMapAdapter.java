/*
 * Shows a list of Address results, one BottomSheetMapHolder per entry; since each holder receives
 * the listener when it is created, setOnAddressClickListener must be called before rows are
 * created for taps to reach it.
 */
package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses found by the address-search sheet; a tapped one goes to the click listener.
 */
public class BottomSheetMapAdapter extends RecyclerView.Adapter<BottomSheetMapHolder> {

    public interface OnDialogClickListener {
        void onItemClick(@NonNull Address address);
    }

    public final List<Address> addresses = new ArrayList<>();
    public OnDialogClickListener listener;

    public void setOnAddressClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the results; the caller tells the adapter of the change.
     */
    public void setData(List<Address> addresses) {
        // A null list leaves the results empty; the entries are copied, so later changes to the
        // caller's list do not show here.
        this.addresses.clear();
        if (addresses != null) this.addresses.addAll(addresses);
    }

    @NonNull
    @Override
    public BottomSheetMapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is read now, when the holder is made, not at each bind.
        return new BottomSheetMapHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetMapHolder holder, int position) {
        holder.bind(addresses.get(position));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
