/*
 * Collects the phone number for a password reset. onCreateView wires three things: a prefix sheet
 * whose choice comes back through onSearchResult, a text watcher that checks every edit, and the
 * confirm container. The watcher keeps the cleaned number in phoneNumber and switches the button's
 * text color and background between active and deactivated. When the arguments carry a username
 * that starts with the default prefix digits, the rest of it is put into the field.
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

import app.listeners.FormClickListener;
import app.listeners.SimpleClickListener;

import helpers.TextColorHelper;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;

/**
 * Password reset step 1 by phone: the prefix (picked from a bottom sheet) and the number the reset
 * code is sent to.
 */
public class PhoneResetPasswordFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Shown on the prefix label until a prefix is picked from the sheet.
     */
    public static final String DEFAULT_PREFIX = "+39";

    /**
     * Set in onAttach by a direct cast, so a host other than ResetPasswordActivity throws a
     * ClassCastException.
     */
    public ResetPasswordActivity listener;
    /**
     * The prefix label.
     */
    public QualeBexTextView prefixView;
    /**
     * The number typed, without spaces, while it is valid; null otherwise.
     */
    public String phoneNumber;
    /**
     * The prefix sheet.
     */
    public BottomSearchSheetDialog prefixSheet;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ResetPasswordActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.reset_password_title, CNToolbar.GRAVITY_CENTER).showBack();

        // The sheet receives both containers and this fragment as its listener, so a choice comes
        // back through onSearchResult.
        prefixSheet = new BottomSearchSheetDialog(getActivity(), view.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, view.findViewById(R.id.container), this);
        try {
            // If the prefix list cannot be read, the IOException is dropped and the sheet is left
            // without that data.
            prefixSheet.setData(CityHelper.getPrefixList(view.getContext()));
        } catch (IOException ignored) {
        }

        prefixView = view.findViewById(R.id.reset_password_prefix);
        prefixView.setText(DEFAULT_PREFIX);
        prefixView.setOnClickListener(new SimpleClickListener(this, 3));

        LinearLayout confirmContainer = view.findViewById(R.id.reset_password_phone_confirm_btn_container);
        QualeBexTextView confirmButton = view.findViewById(R.id.reset_password_phone_confirm_btn);
        // The tap is taken by the container, not by the text view inside it.
        confirmContainer.setOnClickListener(new FormClickListener(this, 2));

        AppCompatEditText numberInput = view.findViewById(R.id.reset_password_phone_number);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit checks the whole current text again, not just the change.
                boolean valid = RegexUtil.isValidPhoneNumber(s.toString());
                // Spaces are removed only when the number is valid, so phoneNumber is null
                // whenever the text fails the check; for example, a valid "333 123 4567" is kept
                // as "3331234567".
                phoneNumber = valid ? s.toString().replace(" ", "") : null;
                // Text color and background change together, so the button looks deactivated
                // exactly when phoneNumber is null.
                TextColorHelper.setTextColor(view, valid ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor, confirmButton);
                confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), valid ? R.drawable.button_active : R.drawable.button_deactivated));
            }
        });
        // The username of the sign-in is prefix digits and number together
        String username = getArguments() != null ? getArguments().getString("data.key") : null;
        // Removes every character that is not a digit or a dot: "+39" becomes "39".
        String prefixDigits = DEFAULT_PREFIX.replaceAll("[^0-9.]", "");
        // For example, the username "393331234567" fills the field with "3331234567". A username
        // equal to just "39", or one that does not start with it, leaves the field empty.
        if (username != null && username.startsWith(prefixDigits) && username.length() > prefixDigits.length()) {
            // setText fires afterTextChanged, so phoneNumber and the button state are set at once,
            // without the user typing.
            numberInput.setText(username.substring(prefixDigits.length()));
        }
        return view;
    }

    @Override
    public void onSearchResult(String value) {
        // Only the label changes here; phoneNumber and the button state are not recomputed.
        prefixView.setText(value);
    }
}
