/*
 * Builds and fills one row of a comment list inside a RecyclerView. The constructor inflates the
 * row layout, looks up its views and scales their text once by the user's chosen text size. bind()
 * then runs each time the row is reused for a comment. It sets the author, date, like count and
 * content, indents the row by nesting level, and switches between normal and ignored-author
 * styling. It also shows either a loaded avatar or a text placeholder, and attaches or clears
 * click listeners. The nested OnClickListener is the callback set the host supplies, and the
 * holder passes itself to the listener objects it creates.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ChannelCommentClickListener;
import app.clicklisteners.EventsClickListener;
import app.clicklisteners.HeaderClickListener;

import app.listeners.ChannelProfileClickListener;
import app.listeners.ContactCommentClickListener;
import app.listeners.ActionClickListener3;
import app.listeners.DispatchClickListener;

import imageloading.ProfilePictureLoadCallback;

import clickhandlers.ReplyClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class CommentHolder extends RecyclerView.ViewHolder {
    public final View commentLayout;
    public final View container;
    /**
     * May be null; bind() then attaches no click handlers at all, so the row is display-only.
     */
    public final OnClickListener clickListener;
    /**
     * Fixed for the holder's lifetime and re-applied on every bind, so a recycled row never keeps
     * another comment's report visibility.
     */
    public final boolean reportEnabled;
    public final boolean replyEnabled;
    /**
     * Two dp converted to pixels for the current display. This is the left padding used for
     * comments at the last nesting level.
     */
    public final int smallPadding;
    /**
     * Loaded once per holder and used only for the parent-author name span in replies.
     */
    public final Typeface textTypeface;
    public final TextView replyButton;
    public final TextView reportButton;
    public final AppCompatImageView likeButton;
    public final TextView authorText;
    public final TextView parentAuthorText;
    public final TextView contentText;
    public final TextView dateText;
    public final TextView likeCountText;
    public final QualeBexTextView placeholderName;
    public final ImageView newPicturePlaceholder;
    public final View profilePictureContainer;
    public final AppCompatImageView rootProfilePicture;
    public final View firstDivider;
    public final View secondDivider;
    public final View rootProfilePictureContainer;

    /**
     * The parent's context must be a CoreActivity, because the text-size controller below casts to
     * it; any other context throws ClassCastException.
     */
    public CommentHolder(
            ViewGroup parent, OnClickListener clickListener, boolean replyEnabled, boolean reportEnabled) {
        // attachToRoot is false because RecyclerView adds and removes item views itself; attaching
        // here would add the row to the parent twice.
        super(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_content_comment, parent, false));

        this.clickListener = clickListener;
        this.replyEnabled = replyEnabled;
        this.reportEnabled = reportEnabled;
        this.textTypeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/PublicoText-Roman.otf");

        ImageView newProfilePicture = itemView.findViewById(R.id.comment_profile_picture);
        placeholderName = itemView.findViewById(R.id.profile_placeholder_name);
        newPicturePlaceholder = itemView.findViewById(R.id.new_comment_profile_picture_placeholder);
        profilePictureContainer = itemView.findViewById(R.id.comment_profile_picture_container);
        rootProfilePicture = itemView.findViewById(R.id.comment_root_profile_picture);
        rootProfilePictureContainer = itemView.findViewById(R.id.comment_root_profile_picture_container);
        authorText = itemView.findViewById(R.id.comment_author);
        parentAuthorText = itemView.findViewById(R.id.comment_parentAuthor);
        contentText = itemView.findViewById(R.id.comment_text);
        dateText = itemView.findViewById(R.id.comment_date);
        commentLayout = itemView.findViewById(R.id.comment_layout);
        container = itemView.findViewById(R.id.container);
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28, itemView.getResources().getDisplayMetrics());
        // applyDimension multiplies by display density before the cast truncates. For example, 2
        // dp at density 3.0 gives 6 px.
        smallPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, itemView.getResources().getDisplayMetrics());

        replyButton = itemView.findViewById(R.id.comment_reply_btn);
        reportButton = itemView.findViewById(R.id.comment_report_btn);
        secondDivider = itemView.findViewById(R.id.comment_divider_2);
        firstDivider = itemView.findViewById(R.id.comment_divider_1);
        likeButton = itemView.findViewById(R.id.comment_like_btn);
        likeCountText = itemView.findViewById(R.id.comment_like_count);

        // The factor multiplies the current pixel sizes; for example, a 14 px text with factor 1.2
        // becomes 16.8 px.
        float resizeFactor = new TextSizeCtrl((CoreActivity) itemView.getContext()).getSelectedSize().value;

        // Scaling runs only here, once per holder, because each call multiplies the current size;
        // repeating it in bind() would grow the text on every reuse.
        scaleTextSize(authorText, resizeFactor);
        scaleTextSize(contentText, resizeFactor);
        scaleTextSize(parentAuthorText, resizeFactor);
        scaleTextSize(likeCountText, resizeFactor);
        scaleTextSize(replyButton, resizeFactor);
        scaleTextSize(reportButton, resizeFactor);
    }

    /**
     * Every view property this method touches is set on both branches of each condition, since the
     * holder may still carry state from a previous comment.
     */
    public void bind(final CommentsPresenter.IndentedComment indentedComment, boolean isRootComment) {
        final CommentAuthor author = indentedComment.comment.getAuthor();
        authorText.setText(author.getName());
        dateText.setText(DateUtils.getCommentDate(indentedComment.comment.getCreated()));
        likeCountText.setText(String.valueOf(indentedComment.comment.getLikesCount()));

        // The like icon's filled state follows the comment's current liked flag.
        AnimUtils.fillLike(commentLayout.getContext(), likeButton,
                indentedComment.comment.getLiked(), false);

        if (!reportEnabled) {
            reportButton.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
        }

        // Level 0 is a top-level comment: no "replying to" line and no left margin, and its avatar
        // container gets a different listener from replies.
        if (indentedComment.level == 0) {
            parentAuthorText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dpToPx(0, commentLayout.getContext()), 0, 0, 0);
            commentLayout.setLayoutParams(layoutParams);
            // The other container's listener is cleared so a handler from an earlier bind cannot
            // fire on this row.
            profilePictureContainer.setOnClickListener(null);
            rootProfilePictureContainer.setOnClickListener(new EventsClickListener(this, author, 1));
            rootProfilePictureContainer.setVisibility(View.VISIBLE);
        } else {
            rootProfilePictureContainer.setOnClickListener(new ChannelCommentClickListener(this, author, 1));
            // The name gets its own leading space and another space is appended after the label,
            // so two spaces separate label and name.
            String parentTitle = new StringBuilder(" ")
                    .append(indentedComment.comment.getParentAuthorName()).toString();
            SpannableStringBuilder spanTitle = new SpannableStringBuilder(parentTitle);
            CustomTypefaceSpan customFontSpan = new CustomTypefaceSpan(textTypeface);
            // Both spans cover the whole name, leading space included. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps them from growing over text added at either edge later.
            spanTitle.setSpan(customFontSpan,
                    0, spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.darker_gray));
            spanTitle.setSpan(color, 0, spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The label and the name are joined as spans, so the name keeps its typeface and color.
            parentAuthorText.setText(new SpannableStringBuilder(
                    itemView.getContext().getString(R.string.replying_to)).append(" ").append(spanTitle));
            parentAuthorText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Replies are shifted right by 50 dp relative to root comments; dpToPx converts this
            // with the display's horizontal dpi.
            layoutParams.setMargins(dpToPx(50, commentLayout.getContext()), 0, 0, 0);
            commentLayout.setLayoutParams(layoutParams);
        }

        // INVISIBLE rather than GONE keeps this container's space in the layout while it stays
        // hidden.
        profilePictureContainer.setVisibility(View.INVISIBLE);
        // Ignored comments replace the avatar with a fixed placeholder image and draw author,
        // parent author and content in a redacted font and gray.
        if (indentedComment.comment.isIgnored()) {
            newPicturePlaceholder.setVisibility(View.VISIBLE);
            placeholderName.setVisibility(View.GONE);
            rootProfilePicture.setVisibility(View.GONE);
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Redacted-Regular.otf");
            authorText.setTypeface(typeface);
            authorText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
            parentAuthorText.setTypeface(typeface);
            parentAuthorText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
            contentText.setTypeface(typeface);
            contentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
        } else {
            newPicturePlaceholder.setVisibility(View.GONE);
            String avatarUrl = author.getPictureUrl();
            // The avatar is loaded only when the author has a picture and a URL is present.
            // Otherwise a text placeholder derived from the author's name is shown instead.
            if (author.isHasPicture() && avatarUrl != null) {
                ImageLoader.loadUrlWithMask(avatarUrl, R.drawable.placeholder_mask_40, (ImageViewWithMask) rootProfilePicture, new ProfilePictureLoadCallback(this, rootProfilePicture, author));
                rootProfilePicture.setVisibility(View.VISIBLE);
                placeholderName.setVisibility(View.GONE);
            } else {
                placeholderName.setText(UserUtils.getAuthorPlaceholder(author.getName()));
                placeholderName.setVisibility(View.VISIBLE);
                rootProfilePicture.setVisibility(View.GONE);
            }
            // These typefaces and colors overwrite whatever the ignored branch set during an
            // earlier bind of this holder.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskDSPro-65Md.otf");
            Typeface typefaceContent = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            authorText.setTypeface(typeface);
            authorText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blackTextColor));
            Typeface parentAuthor = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Medium.otf");
            parentAuthorText.setTypeface(parentAuthor);
            parentAuthorText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grayTextColor));
            contentText.setTypeface(typefaceContent);
            contentText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.commentText));
        }

        contentText.setText(indentedComment.comment.getContent());
        // Last-level comments get 2 dp of left padding, others 24 dp. At a density of 2.0 that is
        // 4 px versus 48 px.
        commentLayout.setPadding(
                indentedComment.isLastLevel ? smallPadding : dpToPx(24, commentLayout.getContext()),
                0, 0, 0);

        // Stores the bound comment on the row view, so code holding only the view can reach the
        // comment.
        itemView.setTag(indentedComment.comment);
        // Listeners are attached only when a callback exists and the comment is not ignored;
        // otherwise those set by an earlier bind of this recycled holder are cleared.
        if (clickListener != null && !indentedComment.comment.isIgnored()) {
            replyButton.setOnClickListener(new ReplyClickListener(this, 2));
            reportButton.setOnClickListener(new ContactCommentClickListener(this, 2));
            likeButton.setOnClickListener(new HeaderClickListener(this, 3));
            itemView.findViewById(R.id.comment_like_container).setOnClickListener(new ChannelProfileClickListener(this, 4));
            authorText.setOnClickListener(new DispatchClickListener(this, 4));
            container.setOnClickListener(new ActionClickListener3(this, 1));
        } else {
            replyButton.setOnClickListener(null);
            reportButton.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            itemView.findViewById(R.id.comment_like_container).setOnClickListener(null);
            authorText.setOnClickListener(null);
            container.setOnClickListener(null);
        }
        // Reply visibility depends only on the constructor flag, not on whether the comment is
        // ignored. The first divider always copies it, so it is hidden whenever the reply button
        // is.
        replyButton.setVisibility(replyEnabled ? View.VISIBLE : View.GONE);
        firstDivider.setVisibility(replyButton.getVisibility());
    }

    /**
     * Scales by horizontal physical dpi over the 160 dpi baseline and rounds to the nearest pixel.
     * For example, an xdpi of 320 gives a scale of 2.0, so 50 dp becomes 100 px and 24 dp becomes
     * 48 px.
     */
    public int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().xdpi / 160.0f;
        return Math.round(dp * density);
    }

    /**
     * getTextSize() returns pixels, so the new size is set in COMPLEX_UNIT_PX to avoid a second
     * density conversion.
     */
    public final void scaleTextSize(TextView textView, float factor) {
        float oldDimension = textView.getTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldDimension * factor);
    }

    /**
     * The host implements this to receive row events. Comment and author objects are passed as
     * bound, and position identifies the row in the adapter.
     */
    public interface OnClickListener {
        void onReportClick(Comment comment);

        void onLongClick(Comment comment, int position);

        void onLikeClick(Comment comment, ImageView view, int position);

        void onReplyClick(Comment comment);

        void onProfileClick(CommentAuthor author);
    }

}
