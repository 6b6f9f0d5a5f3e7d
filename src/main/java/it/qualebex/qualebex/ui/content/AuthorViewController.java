/*
 * Binds the author line of a content screen. The constructor looks each view up once under
 * rootView. bind fills the views from a ContentDetails and can be called again, because each call
 * sets the texts, the picture-or-initials choice and the click listener afresh.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.PairClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The author line of a content: picture (or initials), name and date. A tap on an author who is a
 * user of the app opens the author's profile.
 */
public class AuthorViewController {

    public final View rootView;
    public final View authorView;
    public final ImageView pictureView;
    public final TextView initialsView;
    public final TextView nameView;
    public final TextView dateView;

    public AuthorViewController(View rootView) {
        this.rootView = rootView;
        authorView = rootView.findViewById(R.id.content_author);
        pictureView = rootView.findViewById(R.id.content_author_picture);
        initialsView = rootView.findViewById(R.id.content_author_initials);
        nameView = rootView.findViewById(R.id.content_author_name);
        dateView = rootView.findViewById(R.id.content_author_date);
    }

    public void bind(ContentDetails details) {
        // A layout without the author view gets no author line, and bind then leaves every view
        // untouched.
        if (authorView == null) return;
        Author author = details.getAuthor();
        // A missing author or a missing name both become an empty string, which is also the text
        // the initials are built from.
        String name = author != null && author.getName() != null ? author.getName() : "";
        nameView.setText(name);
        // With no creation date the date text is set empty, so text from an earlier bind is not
        // left behind.
        dateView.setText(details.getCreated() != null ? DateUtils.getRelativeTimeSpanString(details.getCreated()) : "");
        // Exactly one of picture and initials ends up visible: the picture only for a non-null,
        // non-empty URL, otherwise initials made from the name.
        if (author != null && author.getPictureUrl() != null && !author.getPictureUrl().isEmpty()) {
            ImageLoader.load(author.getPictureUrl(), pictureView);
            pictureView.setVisibility(View.VISIBLE);
            initialsView.setVisibility(View.GONE);
        } else {
            initialsView.setText(UserUtils.getAuthorPlaceholder(name));
            initialsView.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.GONE);
        }
        boolean isUser = author != null && author.getId() != null && !author.getId().isEmpty();
        // The listener is set only for an author with a non-empty id. Otherwise it is set to null,
        // so a rebind for another content drops the earlier listener.
        authorView.setOnClickListener(isUser ? new PairClickListener(this, author, 1) : null);
    }
}
