/*
 * Hosts a two-page sign-up screen where the user enters either an email address or a phone number
 * with a selectable prefix. The fragment builds the toolbar, a bottom search sheet filled with
 * prefixes, and a ViewPager whose adapter inflates each page and wires its validation. Text
 * watchers on each page store the input in the fragment's public fields only while it passes
 * validation, and toggle the confirm button's look to match. Choosing an entry in the search sheet
 * comes back through onSearchResult, which writes it into the prefix view that the phone page
 * assigned.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listeners.ContentClickListener;

import com.google.android.material.tabs.TabLayout;

import helpers.TextColorHelper;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.SettingsClickListener;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.listeners.ContentActionClickListener;
import app.ui.listeners.FlowActionClickListener;

/**
 * Acts as its own BottomSearchSheetListener, so the dialog built in onCreateView reports picked
 * prefixes back here.
 */
public class SignUpWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    public SignEventListener eventListener;
    public BottomSearchSheetDialog searchDialog;
    /**
     * Assigned only when the adapter instantiates the phone page; onSearchResult writes into it.
     */
    public QualeBexTextView prefixView;
    /**
     * Holds the last email text that passed validation, or null once the text stops passing.
     */
    public String email;
    /**
     * Holds the last accepted phone number with spaces stripped, or null while the field's text is
     * not accepted.
     */
    public String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_with_email, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null)
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);

        // Passing this as the listener routes the sheet's chosen value to onSearchResult.
        searchDialog = new BottomSearchSheetDialog(getActivity(), rootView.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, rootView.findViewById(R.id.container), this);

        // Prefix data is loaded only when a context is available; on IOException setData is never
        // called, so the sheet is left without this list.
        if (getContext() != null) {
            try {
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                searchDialog.setData(prefixList);
            } catch (IOException ignored) {
            }
        }

        rootView.findViewById(R.id.toolbar_skip_btn)
                .setOnClickListener(new ContentActionClickListener(this, 6));

        // setupWithViewPager reads tab labels from the adapter's getPageTitle, so tabs and pages
        // share the tabTitles order.
        ViewPager viewPager = rootView.findViewById(R.id.signup_with_email_pager);
        viewPager.setAdapter(new SignUpWithEmailAdapter());
        TabLayout tabLayout = rootView.findViewById(R.id.signup_with_email_tabs);
        tabLayout.setupWithViewPager(viewPager, true);

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An activity that does not implement SignEventListener makes the cast throw; the catch
        // leaves eventListener null instead of failing the attach.
        try {
            eventListener = (SignEventListener) context;
        } catch (Exception e) {
            eventListener = null;
        }
    }

    @Override
    public void onSearchResult(String value) {
        prefixView.setText(value);
    }

    public class SignUpWithEmailAdapter extends PagerAdapter {

        /**
         * Exposes the outer fragment to listeners that are handed the adapter rather than the
         * fragment.
         */
        public final SignUpWithEmailFragment fragment = SignUpWithEmailFragment.this;

        /**
         * Index matches page position: page 0, the email page, is titled with sign_up_email_tab_2
         * and page 1 with sign_up_email_tab_1. getString needs the fragment attached, which holds
         * when the adapter is created in onCreateView.
         */
        public final String[] tabTitles = {
                getString(R.string.sign_up_email_tab_2),
                getString(R.string.sign_up_email_tab_1)
        };

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView;

            // Position 0 builds the email page; with getCount returning 2, every other position is
            // the phone page.
            if (position == 0) {
                // Inflated with no parent because the view is added to the container by hand
                // before returning.
                itemView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_sign_up_email, null);

                LinearLayout confirmContainer = itemView.findViewById(R.id.sign_up_email_confirm_btn_container);
                QualeBexTextView confirmButton = itemView.findViewById(R.id.sign_up_email_confirm_btn);
                // The listener receives the adapter, not the fragment.
                confirmButton.setOnClickListener(new ContentClickListener(this, 5));

                AppCompatEditText editText = itemView.findViewById(R.id.sign_up_email);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every edit, so the field is re-checked on each keystroke and
                        // the button state always reflects the current text.
                        if (RegexUtil.isValidEmail(editable.toString())) {
                            email = editable.toString();
                            TextColorHelper.setTextColor(itemView, R.color.buttonActiveTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_active));
                        } else {
                            // Clearing the field on invalid input keeps an earlier valid address
                            // from surviving a later edit.
                            email = null;
                            TextColorHelper.setTextColor(itemView, R.color.buttonDeactivatedTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

            } else {
                itemView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_sign_up_phone_number, null);

                LinearLayout confirmContainer = itemView.findViewById(R.id.sign_up_phone_confirm_btn_container);
                QualeBexTextView confirmButton = itemView.findViewById(R.id.sign_up_phone_confirm_btn);
                // The phone confirm uses a FlowActionClickListener, unlike the email page's
                // ContentClickListener.
                confirmButton.setOnClickListener(new FlowActionClickListener(this, 6));

                prefixView = itemView.findViewById(R.id.sign_up_prefix);
                // Default international prefix
                prefixView.setText("+39");
                // Tapping the prefix is handled by a SettingsClickListener bound to the adapter.
                prefixView.setOnClickListener(new SettingsClickListener(this, 3));

                AppCompatEditText editText = itemView.findViewById(R.id.sign_up_phone_number);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (RegexUtil.isValidPhoneNumber(editable.toString())) {
                            // Spaces are removed only after the raw text passes validation, so
                            // input such as "333 123 4567", if accepted, is stored as
                            // "3331234567".
                            phoneNumber = editable.toString().replace(" ", "");
                            TextColorHelper.setTextColor(itemView, R.color.buttonActiveTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_active));
                        } else {
                            phoneNumber = null;
                            TextColorHelper.setTextColor(itemView, R.color.buttonDeactivatedTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

            }

            // The ternary picks the privacy view id that exists in the layout just inflated for
            // this position.
            PrivacyHelper.setSignPrivacyLink(itemView.findViewById((position == 0) ? R.id.sign_up_email_privacy: R.id.sign_up_phone_privacy));

            // The inflated view is also the key object returned, which isViewFromObject matches by
            // identity and destroyItem casts back to remove.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the title array, so adding a page means adding a title and a
            // branch in instantiateItem.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
