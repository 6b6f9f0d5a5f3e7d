/*
 * Builds a sign-in screen with two swipeable pages, one for email and password and one for a phone
 * number, plus a toolbar, a skip button and a bottom sheet for picking a dialling prefix.
 * onCreateView inflates the layout, wires the pager and its tabs, and creates the controller,
 * session, analytics and keyboard helpers that the pages and the static signInWithEmail later
 * read. Text watchers on each page restyle that page's confirm button from the current input, and
 * the phone page also records the cleaned number in phoneNumber. A prefix chosen in the bottom
 * sheet comes back through onSearchResult and replaces the prefix label on the phone page.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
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

import app.listeners.ContactCommentClickListener;

import com.google.android.material.tabs.TabLayout;

import app.clicklisteners.HeaderClickListener;

import helpers.TextColorHelper;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.SettingsClickListener;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.ui.listeners.FlowActionClickListener;

import app.ui.handlers.SignInResponseHandler;
import app.ui.handlers.SignInWithEmailClickListener;
import app.ui.handlers.SignInEditorActionListener;

public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {
    // -- attributes
    public SignEventListener signEventListener;
    /**
     * Assigned in onCreateView, so it and the fields below stay null until that has run, except
     * where noted.
     */
    public UserController userController;
    public View progressContainer;
    public QualeBexSession session;
    public QualeBexAnalytics analytics;
    public KeyboardUtil keyboardUtil;
    public BottomSearchSheetDialog bottomSheetDialog;
    /**
     * Holds the number without spaces while the phone field's text is valid, and null otherwise.
     */
    public String phoneNumber;
    /**
     * Set only when the pager builds the phone page; onSearchResult writes to it.
     */
    public QualeBexTextView prefixView;

    public SignInWithEmailFragment() {
        // -- default constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the host context does not implement SignEventListener the cast throws and the
        // listener is left null, so any use of it must allow for null.
        try {
            signEventListener = (SignEventListener) context;
        } catch (Exception ignored) {
            signEventListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.fragment_sign_in_with_email, container, false);

        // -- toolbar
        CNToolbar toolbar = CNToolbar.build(getActivity(), contentView);

        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        progressContainer = contentView.findViewById(R.id.progress_container);

        // The fragment passes itself as the listener, so a prefix chosen in the sheet arrives in
        // onSearchResult.
        bottomSheetDialog = new BottomSearchSheetDialog(getActivity(), contentView.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, contentView.findViewById(R.id.container), this);
        if (getContext() != null) {
            try {
                // If reading the prefix list throws IOException, setData is skipped and the error
                // is dropped, leaving the sheet without this list.
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());

                bottomSheetDialog.setData(prefixList);
            } catch (IOException ignored) {
            }
        }

        // -- skip button
        LinearLayout skipButton = contentView.findViewById(R.id.toolbar_skip_btn);
        skipButton.setOnClickListener(new FlowActionClickListener(this, 5));

        // -- tab layout
        ViewPager viewPager = contentView.findViewById(R.id.signup_with_email_pager);
        // The adapter builds position 0 as the email form and any other position as the phone
        // form; getCount limits the pager to two pages.
        PagerAdapter pagerAdapter = new SignInWithEmailAdapter();

        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = contentView.findViewById(R.id.signup_with_email_tabs);
        // Tab labels come from the adapter's getPageTitle; passing true lets the tabs rebuild when
        // the adapter reports a data change.
        tabLayout.setupWithViewPager(viewPager, true);

        // -- user controller
        userController = new UserController(this);

        // The pages read session and analytics as they are built, so both must be set before the
        // pager instantiates its items.
        session = QualeBexSession.getInstance(getContext());
        analytics = QualeBexAnalytics.getInstance(getContext());

        if (getActivity() != null) {
            // Stays null when there is no activity, and signInWithEmail relies on it being set.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        return contentView;
    }

    /**
     * Shows the progress view, hides the keyboard and starts an email sign-in through the
     * fragment's controller, with a SignInResponseHandler for this fragment receiving the result.
     * It needs onCreateView to have run, since it reads progressContainer, keyboardUtil and
     * userController from the fragment.
     */
    public static void signInWithEmail(SignInWithEmailFragment fragment, String email, String password) {
        fragment.progressContainer.setVisibility(View.VISIBLE);
        fragment.keyboardUtil.hideKeyboard();
        UserController userController = fragment.userController;
        userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.EMAIL),
                email, password, new SignInResponseHandler(fragment));
    }

    @Override
    public void onSearchResult(String prefix) {
        // Replaces the "+39" default that was set when the phone page was built.
        prefixView.setText(prefix);
    }

    /*
        INNER CLASSES
    */
    public class SignInWithEmailAdapter extends PagerAdapter {
        // -- attributes
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;
        /**
         * Entry i labels page i: the first entry titles the email page and the second the phone
         * page.
         */
        public final String[] titles;

        public SignInWithEmailAdapter() {
            titles = new String[]{getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough to match a view to its page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pagerItem;

            if (position == 0) {
                // Inflated without a parent, so it only joins the pager through container.addView
                // at the end of this method.
                pagerItem = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_email, null);

                LinearLayout confirmButtonContainer = pagerItem.findViewById(R.id.sign_in_email_confirm_btn_container);
                QualeBexTextView confirmButton = pagerItem.findViewById(R.id.sign_in_email_confirm_btn);
                QualeBexTextView forgotPasswordButton = pagerItem.findViewById(R.id.sign_in_forgot_password_btn);
                forgotPasswordButton.setOnClickListener(new SettingsClickListener(this, 2));

                AppCompatEditText emailField = pagerItem.findViewById(R.id.sign_in_email);
                AppCompatEditText passwordField = pagerItem.findViewById(R.id.sign_in_password);

                // Each field gets a watcher that also reads the other field, so whichever field
                // changes, the button is active only while both are non-empty.
                emailField.addTextChangedListener(new EmailWatcher(passwordField, confirmButton, pagerItem, confirmButtonContainer));
                passwordField.addTextChangedListener(new PasswordFieldWatcher(emailField, confirmButton, pagerItem, confirmButtonContainer));
                // The password field's editor action is handed both fields, giving a keyboard
                // route to sign-in besides the confirm button.
                passwordField.setOnEditorActionListener(new SignInEditorActionListener(this, emailField, passwordField));

                if (getContext() != null) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                            "fonts/Avenir-Medium.otf");
                    emailField.setTypeface(typeface);
                    emailField.setTypeface(typeface);
                    passwordField.setTypeface(typeface);
                }

                if (getActivity() != null) {
                    analytics.trackScreen(getActivity(), "Login - UserPass");
                }

                // Prefills the email only when the session's last sign-in type is "e_mail",
                // ignoring case. The watchers are already attached, so this setText restyles the
                // button; with the password still empty it stays deactivated.
                if (session.getLastType(emailField.getContext()).equalsIgnoreCase("e_mail")) {
                    emailField.setText(session.getLastUser(getContext()));
                }

                confirmButton.setOnClickListener(new SignInWithEmailClickListener(this, emailField, passwordField));
            } else {
                pagerItem = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_phone_number, null);

                QualeBexTextView confirmButton = pagerItem.findViewById(R.id.sign_in_phone_confirm_btn);
                confirmButton.setOnClickListener(new ContactCommentClickListener(this, 3));

                prefixView = pagerItem.findViewById(R.id.sign_in_prefix);

                AppCompatEditText phoneNumberField = pagerItem.findViewById(R.id.sign_in_phone_number);
                // Prefills the number when the last sign-in type was "msisdn". This runs before
                // the watcher below is attached, so the prefilled text neither sets phoneNumber
                // nor restyles the button until the user edits it.
                if (session.getLastType(phoneNumberField.getContext()).equalsIgnoreCase("msisdn")) {
                    phoneNumberField.setText(session.getLastUser(phoneNumberField.getContext()));
                }
                LinearLayout confirmContainer = pagerItem.findViewById(R.id.sign_in_phone_confirm_btn_container);

                // Default prefix shown until the user picks another in the bottom sheet.
                prefixView.setText("+39");

                prefixView.setOnClickListener(new HeaderClickListener(this, 5));

                phoneNumberField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // -- empty method
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // -- empty method
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // When RegexUtil accepts the text, spaces are removed before storing, so
                        // an accepted "333 123 4567" is kept as "3331234567"; any rejected text
                        // resets phoneNumber to null so an earlier valid number is not kept.
                        if (RegexUtil.isValidPhoneNumber(s.toString())) {
                            phoneNumber = s.toString().replace(" ", "");

                            TextColorHelper.setTextColor(pagerItem, R.color.buttonActiveTextColor, confirmButton);

                            confirmContainer.setBackground(ContextCompat.getDrawable(pagerItem.getContext(), R.drawable.button_active));
                        } else {
                            phoneNumber = null;

                            TextColorHelper.setTextColor(pagerItem, R.color.buttonDeactivatedTextColor, confirmButton);

                            confirmContainer.setBackground(ContextCompat.getDrawable(pagerItem.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });
            }

            // Adds the parentless page to the pager; destroyItem later removes this same view,
            // which is also the key returned below.
            container.addView(pagerItem);

            return pagerItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * This {@link TextWatcher} changes the style of the confirm button when the email edittext is changed
         */
        private final class EmailWatcher implements TextWatcher {
            // -- private attributes
            private final AppCompatEditText passwordField;
            private final QualeBexTextView confirmButton;
            /**
             * View whose context resolves the colours and drawables.
             */
            private final View rootView;
            private final LinearLayout confirmContainer;

            /*
                CONSTRUCTORS
            */
            EmailWatcher(AppCompatEditText passwordField, QualeBexTextView confirmButton, View rootView,
                         LinearLayout confirmContainer) {
                this.passwordField = passwordField;
                this.confirmButton = confirmButton;
                this.rootView = rootView;
                this.confirmContainer = confirmContainer;
            }

            /*
                PUBLIC METHODS
            */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // -- empty method
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // -- empty method
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && passwordField.getText() != null &&
                        !passwordField.getText().toString().isEmpty()) {
                    TextColorHelper.setTextColor(rootView, R.color.buttonActiveTextColor, confirmButton);

                    confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                } else {
                    TextColorHelper.setTextColor(rootView, R.color.buttonDeactivatedTextColor, confirmButton);

                    confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                }
            }
        }

        /**
         * This {@link TextWatcher} changes the style of the confirm button when the password edittext is changed
         */
        private final class PasswordFieldWatcher implements TextWatcher {
            // -- private attributes
            private final AppCompatEditText emailField;
            private final QualeBexTextView confirmButton;
            private final View rootView;
            private final LinearLayout confirmContainer;

            /*
                CONSTRUCTORS
            */
            PasswordFieldWatcher(AppCompatEditText emailField, QualeBexTextView confirmButton, View rootView,
                                 LinearLayout confirmContainer) {
                this.emailField = emailField;
                this.confirmButton = confirmButton;
                this.rootView = rootView;
                this.confirmContainer = confirmContainer;
            }

            /*
                PUBLIC METHODS
            */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // -- empty method
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // -- empty method
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as EmailWatcher seen from the other side: the password text and the
                // email field's current text must both be non-empty.
                if (!s.toString().isEmpty() && emailField.getText() != null &&
                        !emailField.getText().toString().isEmpty()) {
                    TextColorHelper.setTextColor(rootView, R.color.buttonActiveTextColor, confirmButton);

                    confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                } else {
                    TextColorHelper.setTextColor(rootView, R.color.buttonDeactivatedTextColor, confirmButton);

                    confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                }
            }
        }
    }
}
