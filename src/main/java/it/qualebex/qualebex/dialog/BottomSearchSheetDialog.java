/*
 * Builds the sheet inside the given container. It inflates the layout, sets the title, wires a
 * SearchAdapter into the list and refilters the adapter after every edit of the search field.
 * Visibility goes through the container's BottomSheetBehavior, starting hidden. The close button,
 * a tap on root and a chosen word all hide the sheet and close the keyboard. The dialog is the
 * adapter's click listener, so a tapped word reaches the BottomSearchSheetListener before the
 * field is cleared. setData applies the current query to the new words.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet with a title, a search field and a list of words filtered by what is typed; the
 * tapped word goes to the listener and the sheet closes. The sheet view is the given container
 * (a bottom sheet child of a CoordinatorLayout); a tap on the screen content (root) closes it.
 */
public class BottomSearchSheetDialog implements BottomSheetSearchHolder.OnSearchItemClickListener {

    public final BottomSheetBehavior<View> sheetBehavior;
    public final SearchAdapter adapter;
    public final EditText searchInput;
    public final KeyboardUtil keyboardUtil;
    public final BottomSearchSheetListener listener;

    public BottomSearchSheetDialog(Activity activity, LinearLayout container, @StringRes int title, View root, BottomSearchSheetListener listener) {
        this.listener = listener;
        this.keyboardUtil = new KeyboardUtil(activity);

        // With attachToRoot true, the layout goes inside container, which is the view the behavior
        // is taken from below.
        LayoutInflater.from(activity).inflate(R.layout.view_bottom_search_sheet, container, true);
        ((TextView) container.findViewById(R.id.bottom_search_sheet_title)).setText(title);
        container.findViewById(R.id.bottom_search_sheet_close).setOnClickListener(v -> hide());

        adapter = new SearchAdapter(this);
        RecyclerView recyclerView = container.findViewById(R.id.bottom_search_sheet_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        searchInput = container.findViewById(R.id.bottom_search_sheet_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change rebuilds the shown list from all words, so each keystroke refilters
                // from scratch rather than narrowing the previous result.
                adapter.filter(s.toString());
            }
        });

        // BottomSheetBehavior.from throws unless container carries a BottomSheetBehavior inside a
        // CoordinatorLayout.
        sheetBehavior = BottomSheetBehavior.from(container);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // root is optional; when it is given, this replaces any click listener it already had.
        if (root != null) {
            root.setOnClickListener(v -> hide());
        }
    }

    public void setData(ArrayList<String> data) {
        // Passes the text already typed, so the new words arrive filtered by it instead of all
        // being shown.
        adapter.setData(data, searchInput.getText().toString());
    }

    public boolean isShown() {
        // Only the expanded state counts as shown, so showHide expands a collapsed or dragging
        // sheet rather than hiding it.
        return sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void showHide() {
        if (isShown()) {
            hide();
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void hide() {
        // Closes the keyboard that the search field may have opened, whichever way the sheet is
        // closed.
        keyboardUtil.hideKeyboard();
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onItemClick(String word) {
        // The word is a parameter, so clearing the field afterwards does not change what the
        // listener receives.
        listener.onSearchResult(word);
        // setText("") fires afterTextChanged, which filters with an empty query, so the full list
        // is back the next time the sheet opens.
        searchInput.setText("");
        hide();
    }

    /**
     * The words of the sheet; only those containing the typed text (case ignored) are shown.
     */
    public static class SearchAdapter extends RecyclerView.Adapter<BottomSheetSearchHolder> {

        public final BottomSheetSearchHolder.OnSearchItemClickListener listener;
        public final List<String> data = new ArrayList<>();
        public final List<String> shown = new ArrayList<>();

        public SearchAdapter(BottomSheetSearchHolder.OnSearchItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the given words, and a null list gives an empty one before the filter is applied.
         */
        public void setData(List<String> words, String query) {
            data.clear();
            if (words != null) data.addAll(words);
            filter(query);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void filter(String query) {
            // Trims the query and lower-cases it with the Italian locale, the same locale used for
            // each word, and null counts as empty. For example, the query " Pa " with the words
            // "Pasta", "Capo" and "Riso" keeps "Pasta" and "Capo".
            String typed = query == null ? "" : query.trim().toLowerCase(Locale.ITALY);
            shown.clear();
            for (String word : data) {
                // An empty query keeps every word, in its original order.
                if (typed.isEmpty() || word.toLowerCase(Locale.ITALY).contains(typed)) shown.add(word);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BottomSheetSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BottomSheetSearchHolder(parent, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull BottomSheetSearchHolder holder, int position) {
            // The position indexes the filtered list, not data.
            holder.bind(shown.get(position));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
