/*
 * Lays out a content scroll in one adapter. Positions [0, items.size()) are content rows,
 * items.size() is the comments header, the next presenter.getCount() rows are comments, and the
 * last row is the footer. With 5 items and 3 comments that is 10 rows: the header at 5, comments
 * at 6 to 8, the footer at 9. The owning CommentsFragment pushes data in through setItems,
 * setOptions, setComments and addComments. The footer's actions call back into the fragment after
 * switching the footer to LOADING.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CommentFeedClickListener;
import app.listeners.ContentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the content scroll: the content's own rows, then the comments (a header with the
 * count, the comments with their replies) and a footer that loads more comments, retries a
 * failed load, or says there are none or that comments are closed.
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the rows this adapter adds itself; getItemViewType returns them for positions
     * past the content rows.
     */
    public static final int COMMENTS_HEADER_TYPE = ItemHolder.newType();
    public static final int COMMENT_TYPE = ItemHolder.newType();
    public static final int FOOTER_TYPE = ItemHolder.newType();

    /**
     * What the footer shows.
     */
    public enum Footer { LOADING, MORE, DONE, ERROR }

    /**
     * Receives reload and load-more requests and is handed to every comment holder.
     */
    public final CommentsFragment fragment;
    /**
     * The empty defaults keep the counts valid before data arrives: with nothing set there are 2
     * rows, the header and a loading footer.
     */
    public ScrollPresenter.ScrollItems items = new ScrollPresenter.ScrollItems();
    public CommentsPresenter presenter = new CommentsPresenter(new ArrayList<>());
    /**
     * Null until setOptions. Null counts as replies disabled and never shows the closed text.
     */
    public CommentsOptions options;
    public Footer footer = Footer.LOADING;
    public int commentsCount;
    /**
     * -1 means none. The row at this position bounces once on its next bind, then the value
     * resets.
     */
    public int highlightPosition = -1;
    @Nullable
    public TagsAdapter tagsAdapter;
    @Nullable
    public ImpressionsViewCtrl impressionsCtrl;

    public ContentAdapter(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the comments again after a failure.
     */
    public void reload() {
        // The footer switches to the spinner before the fragment starts loading, so the state is
        // visible at once.
        setFooter(Footer.LOADING);
        fragment.reload();
    }

    /**
     * The footer's action: the next page of comments.
     */
    public void onActionClick() {
        setFooter(Footer.LOADING);
        fragment.loadMoreComments();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ScrollPresenter.ScrollItems items) {
        // Any earlier scroll items are replaced, which moves every comment position by the change
        // in items.size().
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setOptions(CommentsOptions options, int commentsCount) {
        // A full refresh is needed because the header count, the footer text and the reply buttons
        // all depend on these values.
        this.options = options;
        this.commentsCount = commentsCount;
        notifyDataSetChanged();
    }

    /**
     * The footer is always the last row, so only that one row is rebound.
     */
    public void setFooter(Footer footer) {
        this.footer = footer;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The first page of comments (or all of them).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setComments(List<Comment> comments, boolean more) {
        // The list is copied into a new presenter, replacing any earlier comments; more picks
        // MORE, otherwise DONE.
        presenter = new CommentsPresenter(new ArrayList<>(comments));
        footer = more ? Footer.MORE : Footer.DONE;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addComments(List<Comment> comments, boolean more) {
        // Appends to the current presenter instead of replacing it, unlike setComments.
        presenter.addAll(comments);
        footer = more ? Footer.MORE : Footer.DONE;
        notifyDataSetChanged();
    }

    /**
     * Adds a posted comment (under parent when it answers one) and gives its row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public int insertComment(Comment comment, @Nullable Comment parent) {
        // presenter.insert gives the index among the comment rows. The count grows by one and
        // everything refreshes, since rows below may shift. The return value is an adapter
        // position: with 5 items, row 0 gives 6.
        int row = presenter.insert(comment, parent);
        commentsCount++;
        notifyDataSetChanged();
        return getCommentPosition(row);
    }

    /**
     * position must be the comment's adapter position; only that row rebinds.
     */
    public void replaceComment(Comment old, Comment edited, int position) {
        presenter.replace(old, edited);
        notifyItemChanged(position);
    }

    public void updateComment(int position) {
        notifyItemChanged(position);
    }

    /**
     * Turns a comment index into an adapter position by skipping the content rows and the header.
     */
    public int getCommentPosition(int row) {
        return items.size() + 1 + row;
    }

    /**
     * The row of the comment with the id (ignoring case), or -1.
     */
    public int findComment(String commentId) {
        // A linear scan; the result is an adapter position through getCommentPosition.
        for (int i = 0; i < presenter.getCount(); i++) {
            if (presenter.get(i).comment.getId().equalsIgnoreCase(commentId)) return getCommentPosition(i);
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Content rows, header, comments and footer.
        return items.size() + 1 + presenter.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so with zero comments position items.size() + 1 is the footer.
        if (position < items.size()) return ScrollPresenter.getType(items.get(position));
        if (position == items.size()) return COMMENTS_HEADER_TYPE;
        if (position == getItemCount() - 1) return FOOTER_TYPE;
        return COMMENT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replies are enabled only once options are known and allow both writing and answering.
        // The flag is fixed when the holder is created.
        if (viewType == COMMENT_TYPE) {
            boolean replyEnabled = options != null && options.canWrite() && options.canAnswer();
            return new CommentHolder(parent, fragment, replyEnabled, true);
        }
        if (viewType == COMMENTS_HEADER_TYPE) return new CommentsHeaderHolder(parent);
        if (viewType == FOOTER_TYPE) return new FooterHolder(parent);
        // Plain text and headings share one holder type.
        if (viewType == ScrollPresenter.TEXT_TYPE || viewType == ScrollPresenter.HEADING_TYPE) return new TextHolder(parent);
        if (viewType == ScrollPresenter.WEB_TYPE) return new WebHolder(parent);
        if (viewType == ScrollPresenter.GALLERY_TYPE) return new GalleryHolder(parent);
        if (viewType == ScrollPresenter.TAGS_TYPE) return new TagsHolder(parent);
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(parent);
        if (viewType == VideoHolder.VIDEO_TYPE) return new VideoHolder(parent);
        if (viewType == AdvHolder.ADV_TYPE) return new AdvHolder(parent);
        // Links in the event info open in the external browser.
        if (viewType == EventInfoHolder.EVENT_INFO_TYPE) return new EventInfoHolder(parent, url -> RecommendationsLauncher.openInExternalBrowser(parent.getContext(), url));
        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) return new FilmCoverHolder(parent);
        // Any type not matched above gets a film trailer holder.
        return new FilmTrailerHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A one-shot highlight: the reset means a later rebind of the same row does not animate
        // again.
        if (highlightPosition > -1 && position == highlightPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce));
            highlightPosition = -1;
        }
        if (holder instanceof CommentHolder) {
            // Turns the adapter position back into a comment index; level 0 marks a top-level
            // comment.
            int row = position - items.size() - 1;
            ((CommentHolder) holder).bind(presenter.get(row), presenter.get(row).level == 0);
        } else if (holder instanceof CommentsHeaderHolder) {
            ((CommentsHeaderHolder) holder).bind();
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindItem(items.get(position));
            // An advert's impression is sent when its row is shown.
            if (impressionsCtrl != null && holder instanceof AdvHolder) impressionsCtrl.loadImpression(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Advert rows gain focus while attached to the window and lose it on detach.
        if (holder instanceof AdvHolder) ((AdvHolder) holder).adCtrl.onFocus();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof AdvHolder) ((AdvHolder) holder).adCtrl.onBlur();
    }

    public static class TextHolder extends ItemHolder {
        public final TextView textView;

        public TextHolder(ViewGroup parent) {
            super(parent, R.layout.item_scroll_text);
            textView = itemView.findViewById(R.id.scroll_text);
            // Needed so links inside the styled text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItem(ScrollPresenter.ScrollItem item) {
            textView.setText(((ScrollPresenter.TextItem) item).text);
        }
    }

    public static class WebHolder extends ItemHolder {
        public final WebView webView;

        public WebHolder(ViewGroup parent) {
            super(parent, R.layout.item_scroll_web);
            webView = itemView.findViewById(R.id.scroll_web);
            // JavaScript is enabled for the embedded HTML.
            webView.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void bindItem(ScrollPresenter.ScrollItem item) {
            // Loading with AdWebViewCtrl.baseUrl as the base lets relative URLs in the HTML
            // resolve against it.
            webView.loadDataWithBaseURL(AdWebViewCtrl.baseUrl, ((ScrollPresenter.WebItem) item).content.getHtml(), "text/html", "UTF-8", null);
        }
    }

    public static class GalleryHolder extends ItemHolder {
        public final GalleryViewController galleryViewController;

        public GalleryHolder(ViewGroup parent) {
            super(parent, R.layout.item_scroll_gallery);
            galleryViewController = new GalleryViewController(itemView);
        }

        @Override
        public void bindItem(ScrollPresenter.ScrollItem item) {
            galleryViewController.bind(((ScrollPresenter.GalleryItem) item).images);
        }
    }

    /**
     * Not static, so it can read the adapter's shared tagsAdapter.
     */
    public class TagsHolder extends ItemHolder {
        public final RecyclerView recyclerView;

        public TagsHolder(ViewGroup parent) {
            super(parent, R.layout.item_scroll_tags);
            recyclerView = itemView.findViewById(R.id.tags_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        }

        @Override
        public void bindItem(ScrollPresenter.ScrollItem item) {
            // The item itself is ignored; every tags row shows the same adapter.
            recyclerView.setAdapter(tagsAdapter);
        }
    }

    /**
     * Not static, so it can read commentsCount.
     */
    public class CommentsHeaderHolder extends ItemHolder {
        public final TextView titleView;

        public CommentsHeaderHolder(ViewGroup parent) {
            super(parent, R.layout.item_content_comments_header);
            titleView = itemView.findViewById(R.id.comments_header_title);
        }

        public void bind() {
            // The count is formatted into a string resource, and it includes comments added
            // through insertComment.
            titleView.setText(itemView.getContext().getString(R.string.content_comments_title, commentsCount));
        }
    }

    /**
     * Not static, so it can read footer, options and presenter.
     */
    public class FooterHolder extends ItemHolder {
        public final View progressView;
        public final TextView textView;
        public final TextView actionView;

        public FooterHolder(ViewGroup parent) {
            super(parent, R.layout.item_content_comments_footer);
            progressView = itemView.findViewById(R.id.comments_footer_progress);
            textView = itemView.findViewById(R.id.comments_footer_text);
            actionView = itemView.findViewById(R.id.comments_footer_action);
        }

        /**
         * The spinner shows only for LOADING.
         */
        public void bind() {
            progressView.setVisibility(footer == Footer.LOADING ? View.VISIBLE : View.GONE);
            String text = null;
            // Text has a priority order: ERROR first, then DONE with comments closed, then DONE
            // with no comments. DONE with closed comments and 0 comments shows the closed text,
            // not the empty one.
            if (footer == Footer.ERROR) {
                text = itemView.getContext().getString(R.string.error_loading);
            } else if (footer == Footer.DONE && options != null && !options.canWrite()) {
                text = itemView.getContext().getString(R.string.comments_closed);
            } else if (footer == Footer.DONE && presenter.getCount() == 0) {
                text = itemView.getContext().getString(R.string.comments_empty);
            }
            textView.setText(text);
            textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
            // MORE and ERROR each get an action button with its own listener. LOADING and DONE
            // hide it and clear the listener.
            if (footer == Footer.MORE) {
                actionView.setText(R.string.comments_load_more);
                actionView.setOnClickListener(new ContentClickListener(ContentAdapter.this, 1));
                actionView.setVisibility(View.VISIBLE);
            } else if (footer == Footer.ERROR) {
                actionView.setText(R.string.retry);
                actionView.setOnClickListener(new CommentFeedClickListener(ContentAdapter.this, 2));
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setOnClickListener(null);
                actionView.setVisibility(View.GONE);
            }
        }
    }
}
