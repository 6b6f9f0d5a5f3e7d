package it.qualebex.qualebex.ui.listener;

/**
 * Receives the value picked in a BottomSearchSheetDialog.
 */
public interface BottomSearchSheetListener {

    void onSearchResult(String value);
}
