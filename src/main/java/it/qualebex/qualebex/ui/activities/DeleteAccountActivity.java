/*
 * Shows the account deletion screen. It reads the logged-in user from QualeBexSession and shows
 * the password field only for accounts that have a password. The confirm button is styled as
 * enabled once the needed input is there. Confirm clicks go to MultiClickListener, and touches on
 * the progress overlay go to DeleteAccountTouchListener.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;
import app.listeners.MultiClickListener;

public class DeleteAccountActivity extends CoreActivity {

  /**
   * Global Views/Controllers
   */
  public UserController userController;

  public EditText passwordInput;

  public LinearLayout confirmContainer;

  public QualeBexTextView confirmButton;

  public View progressContainer;

  public QualeBexSession session;

  /**
   * Global Data
   */
  public String userName;

  public boolean hasPassword;

  /**
   * Starts true so a password account keeps a disabled-looking button until something is typed.
   */
  public boolean passwordEmpty = true;

  public String loginType;

  /**
   * Methods
   */
  public final void setConfirmEnabled(boolean isEnabled) {
    if (isEnabled) {
      confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonActiveTextColor));
      confirmContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_active));
    }
    else {
      confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));
      confirmContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_deactivated));
    }
  }

  public void hideKeyboard() {
    // With no focused view there is no window token to hide the keyboard from.
    if (getCurrentFocus() == null) return;

    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null)
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delete_account);

    CNToolbar.build(this)
      .showBack();

    passwordInput = findViewById(R.id.account_delete_password);
    confirmContainer = findViewById(R.id.account_delete_confirm_btn_container);
    confirmButton = findViewById(R.id.account_delete_confirm_btn);
    confirmButton.setOnClickListener(new MultiClickListener(this, 2));
    progressContainer = findViewById(R.id.progress_container);
    progressContainer.setOnTouchListener(new DeleteAccountTouchListener(this));
    passwordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        // Checked after every edit: the button looks enabled only when both the user name and the
        // typed password are non-empty; clearing the field disables it again.
        String input = s.toString();
        passwordEmpty = input.isEmpty();

        setConfirmEnabled(!userName.isEmpty() && !passwordEmpty);
      }
    });
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Oblique.otf");
    passwordInput.setTypeface(typeface);

    userController = new UserController(this);

    session = QualeBexSession.getInstance(getContext());

    UserModel user = session.getUser();

    // getUser must return a user, and its user name and type must be non-null, because isEmpty is
    // called on both.
    userName = user.getUserName();
    hasPassword = user.isHasPassword();
    loginType = user.getType();

    // An account with no login type and no password is given the "oauth_facebook" type.
    if (loginType.isEmpty() && !hasPassword)
      loginType = "oauth_facebook";

    // Accounts without a password hide the field and get an enabled button at once, since nothing
    // has to be typed.
    passwordInput.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
    setConfirmEnabled(!hasPassword);
  }
}
