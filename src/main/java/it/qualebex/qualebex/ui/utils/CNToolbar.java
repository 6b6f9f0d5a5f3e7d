/*
 * Wraps the views of a layout's toolbar container and offers chained setters for the back button,
 * title, action and search. build finds the container. The constructor then looks up its child
 * views, attaches the back, search and clear click listeners, and hooks the search field. Typing
 * calls onType and the keyboard search action calls onSubmit, both only once the trimmed text
 * reaches minSearchLength. startSearch, endSearch and showSearchField swap the title for the
 * search field; with stickySearch the field stays shown after endSearch.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.listeners.NavigationClickListener;
import app.listeners.NavigationClickListener2;
import it.qualebex.qualebex.R;
import ui.listeners.DispatchClickListener;

/**
 * The app's top bar, built into a layout's "toolbar" container: a back button, a title, an
 * optional action text and an optional search field.
 */
public class CNToolbar {

    /**
     * START follows the layout direction; both constants serve as text gravity and, inside a
     * FrameLayout, as layout gravity.
     */
    public static final int GRAVITY_LEFT = Gravity.START | Gravity.CENTER_VERTICAL;
    public static final int GRAVITY_CENTER = Gravity.CENTER;

    public interface OnSearchListener {

        void onSubmit(String text);

        /**
         * Default no-op, so listeners that only handle submitted searches need not implement it.
         */
        default void onType(String text) {
        }
    }

    public final Activity activity;
    public final View toolbarView;
    public final View backButton;
    public final TextView titleView;
    public final TextView actionView;
    public final View topLine;
    public final View searchIcon;
    public final EditText searchInput;
    public final View searchClear;

    /**
     * Compared with the trimmed text: with 3, "ab " is ignored and "abc" is passed on.
     */
    public int minSearchLength = 3;
    public boolean stickySearch;
    @Nullable
    public OnSearchListener searchListener;

    /**
     * The toolbar of the activity's layout, or null when it has none.
     */
    @Nullable
    public static CNToolbar build(Activity activity) {
        if (activity == null) return null;
        // Searches the activity's whole content view, so the toolbar may sit anywhere in the
        // layout.
        return build(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * The toolbar in view: view itself when it is the "toolbar" container, else the container found
     * inside it; null when there is none.
     */
    @Nullable
    public static CNToolbar build(Activity activity, View view) {
        if (activity == null || view == null) return null;
        // view itself is accepted when it carries the toolbar id, so a toolbar view can be passed
        // directly.
        View toolbar = view.getId() == R.id.toolbar ? view : view.findViewById(R.id.toolbar);
        // Also returns null when nothing is found, since findViewById then gives null and null is
        // no ViewGroup.
        if (!(toolbar instanceof ViewGroup)) return null;
        return new CNToolbar(activity, (ViewGroup) toolbar);
    }

    public CNToolbar(Activity activity, ViewGroup toolbar) {
        this.activity = activity;
        this.toolbarView = toolbar;
        // The back button, search button and search input are used without a null check, so the
        // layout must contain them. The clear button, top line and action text may be absent.
        backButton = toolbar.findViewById(R.id.toolbar_back_btn);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        actionView = toolbar.findViewById(R.id.toolbar_action);
        topLine = toolbar.findViewById(R.id.toolbar_top_line);
        searchIcon = toolbar.findViewById(R.id.toolbar_search_btn);
        searchInput = toolbar.findViewById(R.id.toolbar_search_input);
        searchClear = toolbar.findViewById(R.id.toolbar_search_clear);

        // Each listener gets this toolbar and a code number; what a tap does is up to those
        // listener classes.
        backButton.setOnClickListener(new NavigationClickListener(this, 7));
        searchIcon.setOnClickListener(new NavigationClickListener2(this, 5));
        if (searchClear != null) searchClear.setOnClickListener(new DispatchClickListener(this, 4));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // onType gets the untrimmed text on every change once the trimmed length is long
                // enough, so it can fire on each keystroke.
                if (searchListener != null && text.trim().length() >= minSearchLength) searchListener.onType(text);
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            String text = searchInput.getText().toString();
            // Handles the keyboard's search action, or any key event such as a hardware enter;
            // other actions with no event are left to the system.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && event == null) return false;
            // The text is trimmed before onSubmit, and the action is consumed even when the text
            // is too short.
            if (searchListener != null && text.trim().length() >= minSearchLength) searchListener.onSubmit(text.trim());
            return true;
        });
    }

    public CNToolbar showBack() {
        backButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CNToolbar setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CNToolbar setTitle(String title, int gravity) {
        titleView.setGravity(gravity);
        // Layout gravity applies only to a FrameLayout child; requestLayout makes the new position
        // take effect.
        if (titleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) titleView.getLayoutParams()).gravity = gravity;
            titleView.requestLayout();
        }
        return setTitle(title);
    }

    public CNToolbar setTitle(@StringRes int title, int gravity) {
        return setTitle(activity.getString(title), gravity);
    }

    public CNToolbar setTitleColor(@ColorRes int color) {
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), color));
        return this;
    }

    public CNToolbar setTopLineColor(@ColorRes int color) {
        // Setters for optional views return this unchanged when the view is absent, so chains keep
        // working.
        if (topLine == null) return this;
        topLine.setBackgroundColor(ContextCompat.getColor(topLine.getContext(), color));
        topLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A text button at the end of the bar.
     */
    public CNToolbar setAction(String title, View.OnClickListener listener) {
        if (actionView == null) return this;
        actionView.setText(title);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    public void hide() {
        toolbarView.setVisibility(View.GONE);
    }

    public void show() {
        toolbarView.setVisibility(View.VISIBLE);
    }

    public void setMinSearchLength(int minSearchLength) {
        this.minSearchLength = minSearchLength;
    }

    /**
     * A search field that stays in the bar in place of the title, with the given hint.
     */
    public CNToolbar enableStickySearch(@StringRes int hint) {
        // Set before showSearchField, so a later endSearch keeps both the field and its text.
        stickySearch = true;
        searchInput.setHint(hint);
        showSearchField(true);
        return this;
    }

    public CNToolbar setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
        // In sticky mode the field is already shown, so the search icon stays hidden.
        if (!stickySearch) searchIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public void setSearchValue(String value) {
        searchInput.setText(value);
    }

    public void startSearch() {
        showSearchField(true);
        searchInput.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void endSearch() {
        searchInput.clearFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // Sticky search keeps the typed text and the field; otherwise the text is cleared and the
        // title comes back.
        if (!stickySearch) {
            searchInput.setText("");
            showSearchField(false);
        }
    }

    public void showSearchField(boolean show) {
        searchInput.setVisibility(show ? View.VISIBLE : View.GONE);
        if (searchClear != null) searchClear.setVisibility(show ? View.VISIBLE : View.GONE);
        titleView.setVisibility(show ? View.GONE : View.VISIBLE);
        // The search icon shows only while the field is hidden and a listener is set.
        searchIcon.setVisibility(!show && searchListener != null ? View.VISIBLE : View.GONE);
    }
}
