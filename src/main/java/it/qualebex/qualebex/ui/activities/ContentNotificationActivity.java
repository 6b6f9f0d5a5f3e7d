/*
 * Shows the thread screen for a content notification. The title comes from the extras, and a
 * link-styled "read" text opens the content through ContentClickListener2. onCreate then asks
 * CommentsCtrl for the content's options and hands the answer to OptionsResponseCallback.
 * showProgress toggles the loading overlay.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;
import app.listeners.ContentClickListener2;

public class ContentNotificationActivity extends CoreActivity {

  /**
   * Constants
   */
  public static final int NO_TITLE = 0;

  /**
   * Views/Controllers
   */
  public CommentsCtrl commentsCtrl;

  public View progressContainer;

  public ProgressBar progressBar;
  /**
   * Data Global
   */
  public Intent intent;

  public QualeBexAnalytics analytics;

  /**
   * Methods
   */
  public static void start(Context context, String title, ContentId contentId, String commentId, @StringRes int titleId, String articleLink) {
    // All values go into extras under fixed "KEY_" names; titleId is a string resource used for
    // the toolbar title.
    Intent intent = new Intent(context, ContentNotificationActivity.class);
    intent.putExtra("KEY_CONTENT_TITLE", title);
    intent.putExtra("KEY_CONTENT_ID", contentId);
    intent.putExtra("KEY_COMMENT_ID", commentId);
    intent.putExtra("KEY_TITLE", titleId);
    intent.putExtra("KEY_ARTICLE_LINK", articleLink);

    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_content_notification);

    commentsCtrl = new CommentsCtrl(this);

    CNToolbar toolbar = CNToolbar.build(this);
    analytics = QualeBexAnalytics.getInstance(this);
    intent = getIntent();
    // Falls back to R.string.response when no KEY_TITLE extra was passed.
    if (toolbar != null)
      toolbar.showBack().setTitle(intent.getIntExtra("KEY_TITLE", R.string.response), CNToolbar.GRAVITY_CENTER);

    TextView title = findViewById(R.id.title);
    title.setText(intent.getStringExtra("KEY_CONTENT_TITLE"));

    TextView read = findViewById(R.id.read);
    String text = "<a href='http://www.google.com'>(leggi articolo)</<a>";
    // The styled text alone is not clickable here; taps are handled by the listener set on this
    // view below.
    read.setText( Html.fromHtml(text));

    progressContainer = findViewById(R.id.progress_container);
    progressBar = findViewById(R.id.progress);

    ContentId contentId = intent.getParcelableExtra("KEY_CONTENT_ID");
    read.setOnClickListener(new ContentClickListener2(this, contentId, 2));

    // The request URL is the base URL derived from the content URL, sent together with the content
    // id. The KEY_CONTENT_ID extra must be present, since getUrl is called on it directly.
    String url = ContentCtrl.getContentBaseUrl(contentId.getUrl());
    String id = contentId.getId();

    commentsCtrl.getOptions(url, id, new OptionsResponseCallback(this));
  }

  @Override
  public void onResume() {
    super.onResume();

    analytics.trackScreen(this, "Notification thread");
  }

  public void showProgress(boolean show) {
    // The container and the bar are always switched together.
    progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
