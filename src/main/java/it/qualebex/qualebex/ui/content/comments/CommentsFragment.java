/*
 * Drives a content's comment list and its input bar from the fragment arguments. onViewCreated
 * reads the base URL, content id and optional comment id, wires the views, then calls updateInput
 * and reload. reload fetches the options, and only then does loadFirstPage run, because page
 * requests and the input state both need those options; loadMoreComments continues from the shared
 * page counter. The CommentHolder callbacks and sendComment share the reply and edit fields, which
 * clearInput resets. Network callbacks that touch the list first check that the view still exists.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CommentFeedClickListener;
import app.listeners.ScreenClickListener;
import app.ui.listeners.FlowActionClickListener;
import app.ui.listeners.SettingsActionClickListener;
import app.util.tasks.FrameRenderRunnable;

import dialoglisteners.LoginLockListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import org.json.JSONObject;

/**
 * The comments of a content in a list, with the input bar to write one: loaded page by page (all
 * at once when one comment is to be shown), posted, answered, edited (own comments), reported,
 * liked. Guests see a lock that leads to sign-in; closed comments have no input.
 */
public abstract class CommentsFragment extends CoreFragment implements CommentHolder.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    public static final int REQUEST_CODE = 1240;
    /**
     * A page with fewer comments than this is treated as the last one, so the adapter shows no
     * load-more footer after it.
     */
    public static final int PAGE_SIZE = 10;

    public static final String BASE_URL_KEY = "comments_base_url";
    public static final String CONTENT_ID_KEY = "comments_content_id";
    public static final String COMMENT_ID_KEY = "comments_comment_id";

    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public AdSnapHelper.VariableScrollSpeedLinearLayoutManager layoutManager;
    public CommentsCtrl commentCtrl;
    public CommentsOptions options;
    public QualeBexSession session;
    @Nullable
    public ContentActivity contentActivity;

    public String baseUrl;
    public String itemId;
    @Nullable
    public String focusCommentId;
    /**
     * The last requested page: 0 when one comment is to be focused, 1 for normal paging.
     * loadMoreComments raises it before each request and lowers it again on failure.
     */
    public int page;

    public View inputBar;
    public EditText commentInput;
    public View sendButton;
    public View loginLockView;
    public View replyToolbar;
    public TextView replyTitle;

    public boolean isEditing;
    public Comment editedComment;
    /**
     * -1 while no comment is being edited; clearInput puts it back to -1.
     */
    public int editedPosition = -1;
    /**
     * The comment being answered, or null for a top-level comment; sendComment reads it at the
     * moment of sending.
     */
    public Comment replyComment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_scroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments an empty bundle is used, so the base URL, content id and focus id all
        // read as null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        baseUrl = args.getString(BASE_URL_KEY);
        itemId = args.getString(CONTENT_ID_KEY);
        focusCommentId = args.getString(COMMENT_ID_KEY);
        // Null under any other host; several actions then fall back to the session or are not
        // offered.
        contentActivity = getActivity() instanceof ContentActivity ? (ContentActivity) getActivity() : null;
        session = QualeBexSession.getInstance(requireContext());
        commentCtrl = new CommentsCtrl(this);

        recyclerView = view.findViewById(R.id.content_list);
        layoutManager = new AdSnapHelper(recyclerView).getLayoutManager();
        adapter = new ContentAdapter(this);
        recyclerView.setAdapter(adapter);

        inputBar = view.findViewById(R.id.comment_input_bar);
        commentInput = view.findViewById(R.id.comment_input);
        sendButton = view.findViewById(R.id.comment_send);
        loginLockView = view.findViewById(R.id.comment_login_lock);
        replyToolbar = view.findViewById(R.id.comment_reply_toolbar);
        replyTitle = view.findViewById(R.id.comment_reply_title);

        sendButton.setOnClickListener(new CommentFeedClickListener(this, 3));
        // Outside a content screen the lock gets the shared LoginLockListener instance rather than
        // a listener bound to this fragment.
        loginLockView.setOnClickListener(contentActivity != null ? new SettingsActionClickListener(this, 3) : LoginLockListener.INSTANCE);
        replyToolbar.setOnClickListener(new ScreenClickListener(this, 1));
        view.findViewById(R.id.comment_reply_close).setOnClickListener(new FlowActionClickListener(this, 1));
        // This runs before any options exist, so the input bar starts hidden until reload delivers
        // them.
        updateInput();
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guest may come back signed in.
        if (inputBar != null) updateInput();
    }

    /**
     * Asks the comment options again, then the first comments.
     */
    public void reload() {
        // Options must arrive before any page, because loadFirstPage passes them to getPage and
        // updateInput needs their canWrite.
        commentCtrl.getOptions(baseUrl, itemId, new CoreController.ParsedResponse<CommentsOptions>() {
            @Override
            public void onSuccess(CommentsOptions result) {
                // A response that arrives after the view is destroyed is dropped, since the list
                // and input views belong to that view.
                if (getView() == null) return;
                options = result;
                // The count known so far is kept, so a reload does not reset it before the first
                // page arrives.
                adapter.setOptions(result, adapter.commentsCount);
                updateInput();
                loadFirstPage();
            }

            @Override
            public void onError(String description) {
                if (getView() == null) return;
                // On failure the list shows the error footer and no page is requested.
                adapter.setFooter(ContentAdapter.Footer.ERROR);
            }
        });
    }

    public void loadFirstPage() {
        // With a comment to focus, page 0 is asked for, which the class treats as all comments at
        // once; otherwise paging starts at 1.
        page = focusCommentId != null ? 0 : 1;
        commentCtrl.getPage(options, page, new CoreController.ParsedResponse<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> result) {
                if (getView() == null) return;
                // More pages are expected only in normal paging and only after a full page. For
                // example, page 1 with 10 comments keeps the load-more footer, while 7 comments
                // remove it.
                adapter.setComments(result, page > 0 && result.size() >= PAGE_SIZE);
                // Once everything is loaded, the count becomes the presenter's row count, which
                // includes replies at every depth.
                if (page == 0 || result.size() < PAGE_SIZE) adapter.commentsCount = adapter.presenter.getCount();
                // Focusing happens only after the rows are in the adapter, because the comment is
                // looked up there by id.
                if (focusCommentId != null) focusComment(focusCommentId);
            }

            @Override
            public void onError(String description) {
                if (getView() == null) return;
                adapter.setFooter(ContentAdapter.Footer.ERROR);
            }
        });
    }

    public void loadMoreComments() {
        // Nothing is paged before the options have loaded.
        if (options == null) return;
        // The counter moves before the request, and the error branch moves it back, so the next
        // try asks for the same page.
        page++;
        commentCtrl.getPage(options, page, new CoreController.ParsedResponse<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> result) {
                if (getView() == null) return;
                // The comments are appended, and the footer is kept only if the page was full.
                adapter.addComments(result, result.size() >= PAGE_SIZE);
            }

            @Override
            public void onError(String description) {
                if (getView() == null) return;
                page--;
                // The load-more footer comes back so the user can try again.
                adapter.setFooter(ContentAdapter.Footer.MORE);
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scrolls to the comment with the id and makes it bounce once.
     */
    public void focusComment(String commentId) {
        int position = adapter.findComment(commentId);
        // An id not among the loaded rows gives -1 and leaves the list as it is.
        if (position < 0) return;
        layoutManager.scrollToPositionWithOffset(position, 0);
        // The adapter reads the highlight position when it rebinds that row, and notifyItemChanged
        // forces the rebind.
        adapter.highlightPosition = position;
        adapter.notifyItemChanged(position);
    }

    /**
     * Shows the input bar when comments are open, with a lock for a guest.
     */
    public void updateInput() {
        // Comments count as open only once options are loaded and allow writing; until then the
        // bar and the reply toolbar stay hidden.
        boolean open = options != null && options.canWrite();
        inputBar.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) replyToolbar.setVisibility(View.GONE);
        boolean signedIn = session.isLoggedIn();
        // The lock and the disabled input depend only on the session, so onResume can lift them
        // after a sign-in.
        loginLockView.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        commentInput.setEnabled(signedIn);
        sendButton.setEnabled(signedIn);
    }

    /**
     * True for a signed-in user; a guest is sent to sign in.
     */
    public boolean isSignedIn() {
        // On the content screen the activity decides, and any sign-in prompt is left to it.
        if (contentActivity != null) return contentActivity.isSign();
        if (session.isLoggedIn()) return true;
        // A guest is sent to the sign-in screen and the caller gets false, so it drops the action.
        SignActivity.openSign(requireContext(), false, true);
        return false;
    }

    public void showProgress(boolean show) {
        // Progress is shown by whichever of the two host activities is present; with any other
        // host nothing is shown.
        if (contentActivity != null) {
            contentActivity.showProgress(show);
        } else if (getActivity() instanceof ContentNotificationActivity) {
            ((ContentNotificationActivity) getActivity()).showProgress(show);
        }
    }

    /**
     * Posts the text as a comment, or as an answer to the comment being answered.
     */
    public void sendComment(String text) {
        // Nothing is sent without options, for blank text, or for a guest. The text is trimmed, so
        // "  hi " is sent as "hi".
        if (options == null || text.trim().isEmpty() || !isSignedIn()) return;
        // The reply target is captured now, so closing or changing reply mode while the request
        // runs does not move where the new comment is inserted.
        final Comment parent = replyComment;
        showProgress(true);
        commentCtrl.create(itemId, parent, text.trim(), new CoreController.ParsedResponse<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                // Progress is hidden before the view check, so it never stays on after the view is
                // gone.
                showProgress(false);
                if (getView() == null) return;
                // A null result gets the moderation message, and nothing is inserted.
                if (comment != null) {
                    int position = adapter.insertComment(comment, parent);
                    // The list scrolls so that the inserted row, at the end or under its parent,
                    // is at the top.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    Toast.makeText(getContext(), R.string.comment_moderated, Toast.LENGTH_LONG).show();
                }
                // Input, reply and edit state are reset only on success; on error the typed text
                // stays for another try.
                clearInput();
            }

            @Override
            public void onError(String description) {
                showProgress(false);
                if (getContext() != null) Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empties the input, leaves edit and reply mode and closes the keyboard shortly after.
     */
    public void clearInput() {
        isEditing = false;
        editedComment = null;
        editedPosition = -1;
        replyComment = null;
        replyToolbar.setVisibility(View.GONE);
        commentInput.setText("");
        // The follow-up step runs 700 ms later on the list's message queue.
        recyclerView.postDelayed(new FrameRenderRunnable(this, 3), 700L);
    }

    public void showKeyboard(boolean show) {
        // Does nothing once the fragment is detached or before the input exists.
        if (commentInput == null || getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus comes first, because the soft keyboard is shown for the focused view.
            commentInput.requestFocus();
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onReplyClick(Comment comment) {
        // Only starting a reply needs a signed-in user; a null comment closes reply mode and is
        // allowed whenever options exist.
        if (comment != null && !isSignedIn()) return;
        if (options == null) return;
        replyComment = comment;
        if (comment != null) replyTitle.setText(comment.getAuthor().getName());
        // The reply toolbar appears only for a real comment while comments are open. The keyboard
        // then follows the toolbar, opening with it and closing otherwise.
        replyToolbar.setVisibility(comment != null && options.canWrite() ? View.VISIBLE : View.GONE);
        showKeyboard(replyToolbar.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onLongClick(Comment comment, int position) {
        Context context = requireContext();
        final ArrayAdapter<String> menu = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        menu.add(context.getString(R.string.comment_copy));
        // Editing is sent from the content screen (it shows the progress).
        if (contentActivity != null && session.isMe(comment.getAuthor().getId()) && comment.getSubComments().isEmpty()) {
            menu.add(context.getString(R.string.comment_edit));
        }
        menu.add(context.getString(R.string.report));
        // The chosen row is matched by its text, so the copy, edit and report labels must stay
        // distinct; any row that is neither copy nor edit is treated as report.
        new AlertDialog.Builder(context).setAdapter(menu, (dialog, which) -> {
            String item = menu.getItem(which);
            if (context.getString(R.string.comment_copy).equals(item)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.comments), comment.getContent()));
                Toast.makeText(context, R.string.comment_copied, Toast.LENGTH_SHORT).show();
            } else if (context.getString(R.string.comment_edit).equals(item)) {
                // Edit mode keeps the comment and its row for the send step, and the cursor is
                // moved to the end of the prefilled text.
                isEditing = true;
                editedComment = comment;
                editedPosition = position;
                commentInput.setText(comment.getContent());
                commentInput.setSelection(commentInput.getText().length());
                showKeyboard(true);
            } else {
                onReportClick(comment);
            }
        }).create().show();
    }

    @Override
    public void onReportClick(Comment comment) {
        // Reporting needs a signed-in user.
        if (!isSignedIn()) return;
        Context context = requireContext();
        TextView title = new TextView(context);
        title.setText(R.string.report_title);
        // The padding is in pixels and the text size in scaled pixels.
        title.setPadding(15, 15, 15, 10);
        title.setGravity(Gravity.START);
        title.setTextSize(18);
        final String[] reasons = getResources().getStringArray(R.array.report_reasons);
        // Tapping a reason sends its text with an empty extra note; the result or error message is
        // toasted with the captured context.
        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_selectable_list_item, reasons), (dialog, which) ->
                        commentCtrl.report(comment, reasons[which], "", new CoreController.ParsedResponse<String>() {
                            @Override
                            public void onSuccess(String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String description) {
                                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                            }
                        }))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onLikeClick(Comment comment, ImageView likeButton, int position) {
        // Without the button nothing happens, and a guest is stopped before any change is made.
        if (likeButton == null || !isSignedIn()) return;
        // The heart is animated and the count changed before the server answers, so the screen
        // reacts at once.
        AnimUtils.fillLike(likeButton.getContext(), likeButton, !comment.getLiked(), true);
        // Both arguments are read before setLiked runs, so a liked comment gives setLiked(false,
        // -1) and an unliked one gives setLiked(true, 1).
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        adapter.updateComment(position);
        // The comment's own domain is used when present; otherwise the host of the base URL is
        // used.
        String domain = comment.getDomain() != null && !comment.getDomain().isEmpty() ? comment.getDomain() : Uri.parse(baseUrl).getHost();
        commentCtrl.setReaction(domain, comment.getLiked(), itemId, comment.getId(), new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(String description) {
                // On failure the same expression flips the state back, for example setLiked(true,
                // 1) after an unlike. The row is then redrawn and the error is shown.
                comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
                adapter.updateComment(position);
                if (getContext() != null) Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // The profile opens only while the fragment is attached.
        if (getContext() != null) PublicProfileActivity.startActivity(getContext(), author.getId());
    }
}
