/*
 * Shows a form for writing a message to a comment author. open passes the author id, name and
 * object id as extras, and onCreate reads them back, or closes at once when the author id is
 * missing. It then fills the header with the author name and wires a counter to the input. Clicks
 * on the input container, cancel, confirm and the result dialog go to separate listener objects,
 * each given this activity and an integer code, so no sending happens in this class itself.
 * showDialogError shows a failure in the dialog container.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.clicklisteners.HeaderClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreActivity;
import app.listeners.ChannelProfileClickListener;
import app.listeners.ContactCommentClickListener;
import app.listeners.DispatchClickListener;

public class ContactUserActivity extends CoreActivity {

  /**
   * Constants
   */
  public static final int MAX_MESSAGE_LENGTH = 512;
  public static final String KEY_AUTHOR_NAME = "author-title";
  /**
   * Used both when building the intent in open and when reading it in onCreate, so the two match
   * as long as both use this constant.
   */
  public static final String KEY_OBJECT_ID = " object_id";

  /**
   * Views/Controllers
   */
  public EditText messageInput;

  public LinearLayout dialogContainer;

  public QualeBexTextView dialogText;

  public ImageView dialogStatusIcon;

  public KeyboardUtil keyboardUtil;

  public FeedCtrl feedCtrl;

  /**
   * Data Global
   */
  public String authorId = "";
  public String authorName;
  public String objectId = "";
  public boolean sent;

  /**
   * Methods
   */

  public static void open(Context context, String authorId, String authorName, String objectId) {
    Intent intent = new Intent(context, ContactUserActivity.class);
    intent.putExtra("comment-author-id", authorId);
    intent.putExtra(KEY_AUTHOR_NAME, authorName);
    intent.putExtra(KEY_OBJECT_ID, objectId);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_user);

    Intent intent = getIntent();
    // Without an author id there is nobody to contact, so the screen closes; the return skips all
    // view wiring below.
    if (intent == null || !intent.hasExtra("comment-author-id")) {
      onBackPressed();
      return;
    }

    authorId = intent.getStringExtra("comment-author-id");
    authorName = intent.getStringExtra(KEY_AUTHOR_NAME);
    objectId = intent.getStringExtra(KEY_OBJECT_ID);

    CNToolbar.build(this)
      .showBack()
      .setTitle(R.string.contact_user_toolbar_title, CNToolbar.GRAVITY_CENTER);

    LinearLayout inputContainer = findViewById(R.id.contact_user_message_container);

    messageInput = findViewById(R.id.contact_user_message);
    QualeBexTextView maxWordsText = findViewById(R.id.contact_user_message_max_words);
    QualeBexTextView cancelButton = findViewById(R.id.contact_user_cancel_btn);
    QualeBexTextView confirmButton = findViewById(R.id.contact_user_confirm_btn);
    QualeBexTextView contactText = findViewById(R.id.contact_user_send_info);
    dialogContainer = findViewById(R.id.contact_user_dialog_container);
    dialogText = findViewById(R.id.contact_user_dialog);
    dialogStatusIcon = findViewById(R.id.contact_user_dialog_status_icon);

    // The header is the contact_user_send string, a space, then the author name; a missing name
    // extra prints "null".
    contactText.setText(String.format("%s %s", getString(R.string.contact_user_send), authorName));

    maxWordsText.setText(String.valueOf(MAX_MESSAGE_LENGTH));
    messageInput.addTextChangedListener(new MaxWordsWatcher(maxWordsText));

    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Roman.otf");
    messageInput.setTypeface(typeface);

    keyboardUtil = new KeyboardUtil(this);

    // Each listener gets this activity plus an integer code; the same codes 1 and 2 appear with
    // different listener classes.
    inputContainer.setOnClickListener(new ContactCommentClickListener(this, 1));
    cancelButton.setOnClickListener(new HeaderClickListener(this, 1));
    confirmButton.setOnClickListener(new ChannelProfileClickListener(this, 2));
    dialogContainer.setOnClickListener(new DispatchClickListener(this, 2));

    feedCtrl = new FeedCtrl(this);
  }

  /**
   * Swaps in the error icon and message, then makes the dialog container visible; its click
   * listener set in onCreate handles taps after that.
   */
  public void showDialogError(String message) {
    Drawable errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.round_error_red);
    dialogStatusIcon.setImageDrawable(errorDrawable);
    dialogText.setText(message);
    dialogContainer.setVisibility(View.VISIBLE);
  }
}
