/*
 * Runs the address-search bottom sheet of a map screen. The constructor wires a sticky search
 * toolbar, a recycler of Address results and the sheet behavior. Typed text goes out to the
 * BottomSheetMapListener, and results come back through setData. A tapped result is reported
 * through the same listener, as is the sheet's top edge while it slides. searchActive is set on
 * submit and cleared when the sheet collapses, and the keyboard is hidden in both cases.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Address;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialoglisteners.MapKeyboardListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.List;

public class BottomMapSheetDialog implements BottomSheetMapAdapter.OnDialogClickListener {
    public final BottomSheetBehavior<View> sheetBehavior;
    public final BottomSheetMapAdapter adapter;
    public final KeyboardUtil keyboardUtil;

    public boolean searchActive;

    public final BottomSheetMapListener listener;

    public BottomMapSheetDialog(Activity activity, LinearLayout bottomSheetView, final BottomSheetMapListener listener) {

        // Toolbar
        CNToolbar toolbar = CNToolbar.build(activity, bottomSheetView.findViewById(R.id.toolbar));
        // If the toolbar cannot be built, the sheet works without search.
        if(toolbar != null) {

            // Enable sticky address search on the toolbar
            toolbar.setMinSearchLength(1);
            // These callbacks read keyboardUtil when they fire, which is after the constructor has
            // assigned it at its end.
            toolbar.enableStickySearch(R.string.search_address).setOnSearchListener(new CNToolbar.OnSearchListener() {
                @Override
                public void onSubmit(String query) {
                    // Submit does not forward the query; it marks the search active and closes the
                    // keyboard and the search field.
                    searchActive = true;
                    keyboardUtil.hideKeyboard();
                    toolbar.endSearch();
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onType(String value) {
                    // Only text longer than three characters is forwarded: a four-letter value
                    // triggers a search, a three-letter one does not, although the toolbar accepts
                    // searches from one character.
                    if(value.length() > 3) {
                        listener.onTypeSearch(value);
                    }
                }
            });

        }

        // Customize listener
        this.listener = listener;

        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.bottom_sheet_map_recycler);

        this.adapter = new BottomSheetMapAdapter();
        this.adapter.setOnAddressClickListener(this);
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // Bottom sheet behaviour
        this.sheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        this.sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    keyboardUtil.hideKeyboard();
                    searchActive = false;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The listener gets the sheet's top position in pixels within its parent rather
                // than the slide offset.
                listener.onSlide(bottomSheet.getTop());
            }
        });

        // Keyboard event listener
        this.keyboardUtil = new KeyboardUtil(activity);
        // MapKeyboardListener receives this dialog so it can react to keyboard events.
        this.keyboardUtil.addOnKeyboardActionListener(new MapKeyboardListener(this));
    }

    @Override
    public void onItemClick(@NonNull Address address) {
        // Inform new search result
        listener.onSearchResult(address);
    }

    public int getPeekHeight() {
        return sheetBehavior.getPeekHeight();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Address> addresses) {
        // The whole list is replaced and then redrawn as a full data-set change.
        adapter.setData(addresses);

        // Inform adapter
        adapter.notifyDataSetChanged();
    }

    /**
     * Expands a collapsed sheet, and collapses an expanded one.
     */
    public void showHide() {
        // Only the collapsed and fully expanded states toggle; any other state is left as it is.
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void show() {
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void hide() {
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Returns false when the back press collapsed the sheet, and true to leave it to the caller.
     */
    public boolean onBackPressed() {
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Collapse the bottom sheet map
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            return false;
        }
        return true;
    }
}
