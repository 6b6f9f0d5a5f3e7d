/*
 * Feeds a RecyclerView of comments inside a bottom sheet: row 0 is a header, or a footer when
 * nothing can be written and there are no comments, and each later row shows the presenter entry
 * one index lower. The constructor attaches the adapter and starts in a loading state with an
 * empty presenter. setData later swaps in the loaded presenter, clears the loading flag and can
 * scroll to a comment by id. computeScroll keeps the input view in step with the header view
 * supplied through setCommentsHeaderAndInput, and reports the input's visibility to an optional
 * selection listener.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CommentNotifyRunnable;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;

import java.util.ArrayList;

public class BottomSheetCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * highlightPosition is -1 when no row should animate. commentsCount is the count shown by the
	 * header and is refreshed only in insertComment and setData.
	 */
	public int highlightPosition = -1, commentsCount = 0;
	public final CommentHolder.OnClickListener clickListener;
	public CommentsPresenter presenter;
	public final LinearLayoutManager layoutManager;
	public final RecyclerView recyclerView;
	public OnCommentSelection selectionListener;
	public View headerView, inputView;
	/**
	 * listHeight stays 0 until a LoadingHolder first measures it, and is then reused by every
	 * loading row.
	 */
	public boolean needResizeForDensity, isLoading, canComment;
	public int listHeight;

	public BottomSheetCommentAdapter(final RecyclerView recyclerView,
	                                 final CommentHolder.OnClickListener clickListener,
	                                 final CommentsOptions options) {
		// Writing is allowed only when the options permit both writing and answering; the same
		// flag picks the footer view types and is passed to each CommentHolder.
		this.canComment    = options.canWrite() && options.canAnswer();
		this.clickListener = clickListener;
		this.isLoading     = true;
		presenter          = new CommentsPresenter(new ArrayList<>());
		this.recyclerView  = recyclerView;
		// The cast requires the RecyclerView to already have a LinearLayoutManager before this
		// constructor runs.
		layoutManager      = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.setAdapter(this);
	}

	/**
	 * Requires setCommentsHeaderAndInput to have run, since headerView and inputView are read
	 * directly.
	 */
	public void computeScroll(final float elevation) {
		final Rect scrollBounds = new Rect();
		headerView.getLocalVisibleRect(scrollBounds);
		// The global call overwrites the rectangle filled by the local call, so the header's
		// on-screen bounds are what the offset below uses.
		headerView.getGlobalVisibleRect(scrollBounds);

		// While the header's top is below the screen's top, the input moves up by that distance
		// less the elevation. For example, top 300 and elevation 8 give a translation of -292.
		// Otherwise it rests at 0.
		if (scrollBounds.top > 0) {
			inputView.setTranslationY(-(scrollBounds.top - elevation));
		} else {
			inputView.setTranslationY(0F);
		}

		if (selectionListener != null) {
			selectionListener.onSelect(inputView.getVisibility() == View.VISIBLE);
		}
	}

	public void enableInput(final boolean isEnabled) {
		// Enabling only recomputes placement and does not set the input back to visible; disabling
		// hides it with GONE.
		if (isEnabled) {
			computeScroll(0F);
		} else {
			inputView.setVisibility(View.GONE);
		}
	}

	public void focusComments(@Nullable final Comment comment, final boolean ignoreAnswers) {
		// With ignoreAnswers the target is past the last comment. getItemCount() with 3 comments
		// is 4, so the target becomes 5. Otherwise it is the comment's index, or 0 when there is
		// no comment.
		final int position = ignoreAnswers ? getItemCount() :
		                     comment != null ? presenter.indexOf(comment) : 0;
		// Row 0 stays 0; any other value moves down one row. For example, index 4 scrolls to row
		// 5.
		final int target = position == 0 ? position : position + 1;
		if (ignoreAnswers) {
			RecyclerView.SmoothScroller smoothScroller = new CommentScroller(recyclerView.getContext());
			smoothScroller.setTargetPosition(target);
			layoutManager.startSmoothScroll(smoothScroller);
		} else {
			layoutManager.scrollToPositionWithOffset(target, 0);
		}
	}

	@Override
	public int getItemCount() {
		return presenter.getCount() + 1;
	}

	// View types: 0 comment, 1 header, 2 empty, 3 loading, 4 footer
	@Override
	public int getItemViewType(final int position) {
		// Row 0 is the footer only when writing is off and the list is empty; otherwise it is the
		// header.
		if (position == 0) return !canComment && presenter.getCount() == 0 ? 4 : 1;
		if (!canComment && presenter.getCount() > 0 && position - 1 - commentsCount == 0) return 4;
		// Rows after the header are loading rows while isLoading is set, empty rows when the
		// presenter has no comments, and comment rows otherwise. The super call is reached only
		// for negative positions.
		return position > 0 ?
				(isLoading ? 3 : (presenter.getCount() == 0 ? 2 : 0)) :
				super.getItemViewType(position);
	}

	@SuppressLint("NotifyDataSetChanged")
	public int insertComment(final Comment comment, @Nullable final Comment parent) {
		final int position = presenter.insert(comment, parent);
		commentsCount = presenter.getCount();
		// A full refresh is used because the header count and other rows can change along with the
		// inserted row.
		notifyDataSetChanged();
		// The returned adapter position is the presenter's insert position plus the header row.
		return position + 1;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		if (viewType == 0) {
			return new CommentHolder(parent, clickListener, canComment, needResizeForDensity);
		} else if (viewType == 2) {
			return new EmptyHolder(parent);
		} else if (viewType == 1) {
			return new HeaderHolder(parent);
		} else if (viewType == 3) {
			return new LoadingHolder(parent);
		} else if (viewType == 4) {
			return new FooterHolder(parent);
		}
		// Any view type other than 0 to 4 calls this same method again with the same arguments.
		return onCreateViewHolder(parent, viewType);
	}

	public void onFocusComment(@Nullable final Comment comment) {
		int position = 0;

		if (comment != null) {
			// The comment's row is its index plus one, for the header row.
			position = presenter.indexOf(comment) + 1;
		}

		RecyclerView.SmoothScroller smoothScroller = new FocusScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		// FocusScroller snaps the target row to the top of the list.
		layoutManager.startSmoothScroll(smoothScroller);

		int finalPosition = position;
		// The row is handed to CommentNotifyRunnable on the main thread 1800 ms after the scroll
		// starts.
		new Handler(Looper.getMainLooper()).postDelayed(new CommentNotifyRunnable(this, finalPosition), 1800);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		// The soft bounce plays when the matching row is bound, and highlightPosition is then
		// reset so later rebinds of that row do not animate again.
		if (highlightPosition > -1 && position == highlightPosition) {
			final Animation blink = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce);
			holder.itemView.startAnimation(blink);
			highlightPosition = -1;
		}

		// Comment rows read the presenter entry one index below their adapter position, because
		// row 0 is taken by the header. Footer rows need no binding.
		if (holder instanceof CommentHolder) {
			((CommentHolder) holder).bind(presenter.get(position - 1), position == 0);
		} else if (holder instanceof HeaderHolder) {
			((HeaderHolder) holder).setCount(commentsCount);
		} else if (holder instanceof EmptyHolder) {
			((EmptyHolder) holder).setEmpty();
		} else if (holder instanceof LoadingHolder) {
			((LoadingHolder) holder).setLoading();
		} else if (!(holder instanceof FooterHolder)) {
			// A holder that matches none of the known types binds again with the same arguments.
			onBindViewHolder(holder, position);
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(final CommentsPresenter presenter, final String commentId, final boolean skipFocus) {
		isLoading = false;
		this.presenter = presenter;
		commentsCount = presenter.getCount();

		// Focusing is skipped when asked, or when the id is null or empty.
		if (!skipFocus && commentId != null && !commentId.isEmpty()) {
			// Top-level comments are checked first, ignoring case. The first match is focused,
			// then the list refreshes and the method returns.
			for (Comment comment : presenter.getComments()) {
				if (comment.getId().equalsIgnoreCase(commentId)) {
					onFocusComment(comment);
					notifyDataSetChanged();
					return;
				}
			}

			// Only when no top-level comment matches are indented replies searched. This loop has
			// no break, so every reply with a matching id triggers a focus scroll.
			for (CommentsPresenter.IndentedComment ic : presenter.getIndentedComments()) {
				if (ic.comment.getId().equalsIgnoreCase(commentId)) {
					onFocusComment(ic.comment);
				}
			}
		}

		notifyDataSetChanged();
	}

	public void setCommentSelectionListener(final OnCommentSelection listener) {
		selectionListener = listener;
	}

	public void setCommentsHeaderAndInput(final View headerView, final View inputView) {
		this.headerView = headerView;
		this.inputView  = inputView;
		// Placement is computed right away, so a listener already set is told the input's current
		// visibility.
		computeScroll(0);
	}

	public void setNeedResizeForDensity(final boolean needResizeForDensity) {
		this.needResizeForDensity = needResizeForDensity;
	}

	public void updateComment(final int position) {
		notifyItemChanged(position);
	}

	public interface OnCommentSelection {
		void onSelect(final boolean isVisible);
	}

	public final class HeaderHolder extends RecyclerView.ViewHolder {
		public final TextView commentsCountView;

		public HeaderHolder(final ViewGroup parent) {
			super(ItemInflater.inflate(parent, R.layout.item_bottom_comments_header, parent, false));
			commentsCountView = itemView.findViewById(R.id.comments_count);
		}

		void setCount(final int count) {
			// The null check covers a header layout that lacks the count view.
			if (commentsCountView != null) commentsCountView.setText(String.valueOf(count));
		}
	}

	public static final class EmptyHolder extends RecyclerView.ViewHolder {
		public EmptyHolder(final ViewGroup parent) {
			super(ItemInflater.inflate(parent, R.layout.item_comments_empty, parent, false));
		}

		void setEmpty() {
		}
	}

	public static final class FocusScroller extends LinearSmoothScroller {
		public FocusScroller(final Context context) {super(context);}

		@Override
		public final int getVerticalSnapPreference() {return SNAP_TO_START;}
	}

	public final class LoadingHolder extends RecyclerView.ViewHolder {
		public LoadingHolder(final ViewGroup parent) {
			super(ItemInflater.inflate(parent, R.layout.item_comments_loading, parent, false));
		}

		void setLoading() {
			final int layoutHeight = itemView.getLayoutParams().height;

			if (listHeight == 0) {
				// Measured once as the list height minus the input height and bottom padding. For
				// example, 1200 - 150 - 50 = 1000. A result of 0 is measured again on the next
				// bind.
				listHeight = recyclerView.getHeight() - inputView.getHeight() - recyclerView.getPaddingBottom();
			}

			// The loading row is stretched to fill the visible list area, and its layout params
			// are written only when the height differs.
			if (layoutHeight != listHeight) itemView.getLayoutParams().height = listHeight;
		}
	}

	public static final class FooterHolder extends RecyclerView.ViewHolder {
		public FooterHolder(final ViewGroup parent) {
			super(ItemInflater.inflate(parent, R.layout.item_comments_footer, parent, false));
		}
	}

	public static final class CommentScroller extends LinearSmoothScroller {
		public CommentScroller(final Context context) {super(context);}

		@Override
		public final int getVerticalSnapPreference() {return SNAP_TO_START;}
	}
}
