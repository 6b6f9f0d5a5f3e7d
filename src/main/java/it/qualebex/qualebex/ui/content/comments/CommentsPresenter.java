package it.qualebex.qualebex.ui.content.comments;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.comment.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a content as the rows of a list: each top-level comment followed by its replies,
 * depth first, each with its indentation level.
 */
public class CommentsPresenter {

    /**
     * Replies deeper than this are shown at this level.
     */
    public static final int MAX_LEVEL = 2;

    /**
     * One row: a comment and how deep it sits among the replies.
     */
    public static class IndentedComment {
        public final Comment comment;
        public final int level;
        public final boolean isLastLevel;

        public IndentedComment(Comment comment, int level) {
            this.comment = comment;
            this.level = level;
            this.isLastLevel = level >= MAX_LEVEL;
        }
    }

    public final List<Comment> comments;
    public final List<IndentedComment> indentedComments = new ArrayList<>();

    public CommentsPresenter(List<Comment> comments) {
        this.comments = comments;
        build();
    }

    public final void build() {
        indentedComments.clear();
        for (Comment comment : comments) add(comment, 0);
    }

    private void add(Comment comment, int level) {
        indentedComments.add(new IndentedComment(comment, level));
        for (Comment reply : comment.getSubComments()) add(reply, Math.min(level + 1, MAX_LEVEL));
    }

    public int getCount() {
        return indentedComments.size();
    }

    public IndentedComment get(int position) {
        return indentedComments.get(position);
    }

    /**
     * The top-level comments.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public List<IndentedComment> getIndentedComments() {
        return indentedComments;
    }

    /**
     * The row of the comment, or -1.
     */
    public int indexOf(Comment comment) {
        for (int i = 0; i < indentedComments.size(); i++) {
            if (indentedComments.get(i).comment == comment) return i;
        }
        return -1;
    }

    /**
     * Adds a new comment: at the end of the top level, or as the last reply of parent. Gives its
     * row.
     */
    public int insert(Comment comment, @Nullable Comment parent) {
        if (parent == null) {
            comments.add(comment);
        } else {
            parent.getSubComments().add(comment);
        }
        build();
        return indexOf(comment);
    }

    /**
     * Adds the comments of a further page at the end.
     */
    public void addAll(List<Comment> more) {
        comments.addAll(more);
        build();
    }

    /**
     * Puts an edited comment in the place of the old one, keeping its replies and likes.
     */
    public void replace(Comment old, Comment edited) {
        edited.getSubComments().addAll(old.getSubComments());
        edited.likesCount = old.likesCount;
        edited.liked = old.liked;
        if (!replaceIn(comments, old, edited)) return;
        build();
    }

    private static boolean replaceIn(List<Comment> list, Comment old, Comment edited) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == old) {
                list.set(i, edited);
                return true;
            }
            if (replaceIn(list.get(i).getSubComments(), old, edited)) return true;
        }
        return false;
    }
}
