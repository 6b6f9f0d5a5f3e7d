package it.qualebex.qualebex.ui.listener;

import android.location.Address;

/**
 * Hears the address-search sheet (BottomMapSheetDialog): the text typed to search, the sheet's
 * movement and the address picked from the results.
 */
public interface BottomSheetMapListener {

    void onTypeSearch(String value);

    /**
     * top is the sheet's top edge in pixels, within its parent.
     */
    void onSlide(int top);

    void onSearchResult(Address address);
}
