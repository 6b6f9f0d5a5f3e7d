/*
 * Drives the comments bottom sheet of a content screen. The constructor binds views from the given
 * container. fetchOptions loads the content's comment options, and only then builds the adapter,
 * sheet callback and input bar and starts the comment fetch. The click handlers react to long
 * press, report, reply, profile and like on single comments. Most handlers return early until
 * options is set, and in MainActivity or ChannelActivity several of them also require a signed-in
 * user. Edit and reply state live in public fields that the listener classes receive with this
 * dialog, and keyboardShown is read by showKeyboard and the sheet callback.
 */
package it.qualebex.qualebex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.listeners.FormClickListener2;
import app.listeners.NotificationClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialoglisteners.CommentMenuListener;
import dialoglisteners.CommentsFetchCallback;
import dialoglisteners.CommentTextWatcher;
import dialoglisteners.DialogKeyboardListener;
import dialoglisteners.LoginLockListener;
import dialoglisteners.ReportMenuListener;
import dialoglisteners.UserImageLoadCallback;

import ui.events.CommentSelectionListener;

import scrollrunnables.ScrollRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.listener.BlockItemCommentListener;
import it.qualebex.qualebex.ui.listener.BottomSheetCommentListener;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONObject;

import app.ui.listeners.ResetRunnable;

public class BottomCommentSheetDialog implements CommentHolder.OnClickListener {
    
    /**
     * Rows of the report dialog, in this order; the adapter built from them goes to
     * ReportMenuListener along with the comment.
     */
    public final String[] reportReasons = {
            "Contenuto inappropriato",
            "Contenuto che incita al razzismo", "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito", "Materiale protetto da copytight",
            "Spam o scam/truffa", "Contenuto non attinente", "Altro motivo"
    };

    /////////////////////////////////
    // FIELDS
    /////////////////////////////////

    public BottomSheetCommentAdapter adapter;
    public final RecyclerView commentsRecycler;
    public final CommentsDialogViewCtrl ctrl;
    public final BottomSheetBehavior<View> sheetBehavior;
    public final AdSnapHelper.VariableScrollSpeedLinearLayoutManager layoutManager;
    public final LinearLayout container;
    public final View commentsContainer;
    public final View replyToolbar;
    public final View sendButton;
    public final TextView replyTitle;
    public final View commentToolbar;
    public final EditText commentEdit;
    public final View loginLockView;

    public BottomSheetCommentListener listener;
    public BlockItemCommentListener blockItemCommentListener;
    /**
     * Soft keyboard state as last recorded. showKeyboard only acts when this differs from the
     * request, and showKeyboard itself never writes it.
     */
    public boolean keyboardShown;
    public boolean isWriting;

    /**
     * Set by fetchOptions before its request; it decides whether the long-press menu offers a
     * report row.
     */
    public boolean canReport;

    public String contentId;

    /**
     * The comment being edited and its adapter position. Null and -1 mean no edit is in progress,
     * and clearEditing restores these values.
     */
    public Comment editingComment = null;
    public int editPosition = -1;

    /**
     * Null until the options request succeeds; the report, reply and like handlers return without
     * acting while it is null.
     */
    public CommentsOptions options;
    /**
     * Target of the reply being written, or null for a top-level comment; showHide clears it when
     * it opens the sheet.
     */
    public Comment replyComment;
    public int pendingCount;
    public int pendingIndex;

    /////////////////////////////////
    // CONSTRUCTOR
    /////////////////////////////////

    public BottomCommentSheetDialog(VolleyUi screen, LinearLayout container) {
        this.container = container;
        this.ctrl = new CommentsDialogViewCtrl(screen);
        this.sheetBehavior = BottomSheetBehavior.from(container);
        this.commentsRecycler = container.findViewById(R.id.comments_recycler);
        this.commentsContainer = container.findViewById(R.id.comments_main_container);
        this.commentToolbar = container.findViewById(R.id.comment_toolbar);
        this.commentEdit = container.findViewById(R.id.comment_edit);
        this.sendButton = container.findViewById(R.id.comment_send_button);
        this.replyToolbar = container.findViewById(R.id.reply_toolbar);
        this.replyTitle = container.findViewById(R.id.reply_title);
        this.loginLockView = container.findViewById(R.id.login_lock_view);

        // Change animations are turned off so that refreshing one row, as a like does through
        // updateComment, redraws it without a change animation.
        if(commentsRecycler.getItemAnimator() != null) {
            ((SimpleItemAnimator) commentsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The layout manager is taken from the snap helper built on the recycler rather than
        // created here.
        layoutManager = new AdSnapHelper(commentsRecycler).getLayoutManager();
    }

    // Leaves edit mode, clears the input and schedules a delayed follow-up
    public static void clearEditing(BottomCommentSheetDialog dialog) {
        dialog.isWriting = false;
        dialog.editPosition = -1;
        dialog.editingComment = null;
        dialog.commentEdit.setText("");

        View container = dialog.container;
        if(container != null) {
            // The follow-up is posted on the container's queue to run 700 ms later, after the edit
            // fields and text have already been cleared; without a container it is skipped.
            container.postDelayed(new ResetRunnable(dialog, 1), 700L);
        }
    }

    /////////////////////////////////
    // HELPER METHODS
    /////////////////////////////////

    public final void offsetContainer(final int[] locationOnScreen) {
        // With a location, the comments container is pulled up by the given y value: for example,
        // a y of 240 px gives a top margin of -240. With null, the margin is left as it is.
        if(locationOnScreen != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
            layoutParams.topMargin = -locationOnScreen[1];
            commentsContainer.setLayoutParams(layoutParams);
        }

        // The scroll step runs 10 ms later, after setLayoutParams has requested a new layout, and
        // it is posted even when the location is null.
        commentsContainer.postDelayed(new ScrollRunnable(this, locationOnScreen, 2), 10);
    }

    /////////////////////////////////
    // INTERFACE METHODS
    /////////////////////////////////

    @Override
    public void onLongClick(Comment comment, int position) {
        if(container == null) return;

        Context context = container.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(context != null) {
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            // Copy is always the first row, while edit and report are appended only when they
            // apply. Row positions therefore vary between comments, and the menu listener gets the
            // adapter along with the comment and its position.
            arrayAdapter.add(context.getString(R.string.comment_copy));

            // Edit is offered only for the signed-in user's own comment, and only while it has no
            // sub-comments.
            if(QualeBexSession.getInstance(context).isMe(comment.getAuthor().getId()) && comment.getSubComments().size() == 0) {
                arrayAdapter.add(context.getString(R.string.comment_edit));
            }

            if(canReport) {
                arrayAdapter.add(context.getString(R.string.report));
            }

            builder.setAdapter(arrayAdapter, new CommentMenuListener(
                    this, arrayAdapter, context, comment, position
            ));
        }

        builder.create().show();
    }

    @Override
    public void onReportClick(Comment comment) {
        if(container == null) return;

        // Outside these two activities no sign-in check is made; inside either one, an unsigned
        // user gets no report dialog.
        if(container.getContext() instanceof MainActivity) {
            if(!((MainActivity) container.getContext()).isSign()) {
                return;
            }
        }

        if(container.getContext() instanceof ChannelActivity) {
            if(!((ChannelActivity) container.getContext()).isSign()) {
                return;
            }
        }

        if(options == null) return;

        Context context = container.getContext();

        // A plain TextView replaces the default dialog title; its padding is in pixels, and
        // setTextSize(float) reads 18 as sp.
        TextView title = new TextView(context);
        title.setText(R.string.report_title);
        title.setPadding(15, 15, 15, 10);
        title.setGravity(Gravity.START);
        title.setTextSize(18);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(title);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_selectable_list_item, reportReasons);

        builder.setAdapter(arrayAdapter, new ReportMenuListener(
                this, arrayAdapter, comment, context
        ));

        // Cancel has no listener, so it only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onReplyClick(Comment comment) {
        // This is the same sign-in gate as in onReportClick: in MainActivity or ChannelActivity an
        // unsigned user cannot start a reply.
        if(container.getContext() instanceof MainActivity) {
            if(!((MainActivity) container.getContext()).isSign()) {
                return;
            }
        }

        if(container.getContext() instanceof ChannelActivity) {
            if(!((ChannelActivity) container.getContext()).isSign()) {
                return;
            }
        }

        if(options == null) return;

        // Stored even when null, so passing null cancels a pending reply and hides the reply
        // toolbar.
        this.replyComment = comment;

        if(comment != null) {
            replyTitle.setText(comment.getAuthor().getName());
        }

        // The toolbar shows only for a real comment on content that accepts writing, and the
        // keyboard follows that visibility. A null comment or read-only options therefore also ask
        // for the keyboard to close.
        replyToolbar.setVisibility( comment != null && options.canWrite() ? View.VISIBLE : View.GONE);
        showKeyboard(replyToolbar.getVisibility() == View.VISIBLE && comment != null);
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // Only the author id goes to the listener; with no listener set, the click is ignored.
        if(listener != null) {
            listener.onProfileClick(author.getId());
        }
    }

    @Override
    public void onLikeClick(Comment comment, final ImageView likeBtn, final int position) {
        if(likeBtn == null) return;

        // The sign-in check here uses the like button's context instead of the container's.
        if(likeBtn.getContext() instanceof MainActivity) {
            if(!((MainActivity) likeBtn.getContext()).isSign()) {
                return;
            }
        }

        if(likeBtn.getContext() instanceof ChannelActivity) {
            if(!((ChannelActivity) likeBtn.getContext()).isSign()) {
                return;
            }
        }

        // The like is applied optimistically: icon, model and row change first, and onError
        // reverts them. Both setLiked arguments read the old state, since they are evaluated
        // before the call, so a liked comment becomes unliked with -1 and an unliked one becomes
        // liked with +1.
        if(adapter == null || options == null) return;

        // Start icon animation
        AnimUtils.fillLike(likeBtn.getContext(), likeBtn, !comment.getLiked(), true);

        // Invert like status
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);

        // Update adapter
        adapter.updateComment(position);

        // The request carries the new liked value; a success only logs the JSON reply.
        ctrl.setReaction(comment.getDomain(), comment.getLiked(), comment.getContentId(), comment.getId(), new CoreController.ParsedResponse() {

            @Override
            public void onSuccess(Object response) {
                Log.d("commentReaction", ((JSONObject) response).toString());
            }

            @Override
            public void onError(String text) {
                // The state is flipped back by the same rule, now read from the flipped value: a
                // like that was set with +1 is undone to unliked with -1. The row is then
                // refreshed and the error text is shown.
                comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);

                adapter.updateComment(position);
                Toast.makeText(likeBtn.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public BottomSheetCommentAdapter getAdapter() {
        return adapter;
    }

    public void addOnKeyboardListener(KeyboardUtil keyboardUtil) {
        // A new DialogKeyboardListener wrapping this dialog is added on every call.
        keyboardUtil.addOnKeyboardActionListener(new DialogKeyboardListener(this));
    }

    /////////////////////////////////
    // PUBLIC METHODS
    /////////////////////////////////

    public void fetchOptions(String baseUrl, final String contentId, boolean canReport) {
        // Stored before the request, so the long-press menu uses it even if the options never
        // arrive.
        this.canReport = canReport;

        // Everything that depends on the options is set up in onSuccess. Inside it, this is the
        // CommentsResponse, so CommentSelectionListener and the reply toolbar listener receive the
        // response object, which holds the dialog.
        ctrl.fetchOptions(baseUrl, contentId, new CommentsResponse(this) {

            @Override
            public void onSuccess(Object response) {
                final CommentsOptions options = (CommentsOptions) response;
                BottomCommentSheetDialog.this.options = options;

                // Init adapter
                adapter = new BottomSheetCommentAdapter(commentsRecycler, BottomCommentSheetDialog.this, options);
                adapter.setCommentsHeaderAndInput(commentsContainer, commentToolbar);
                adapter.setNeedResizeForDensity(canReport);

                adapter.setCommentSelectionListener(new CommentSelectionListener(this, 2));

                // A further sheet callback is added on each successful fetch.
                sheetBehavior.addBottomSheetCallback(new BottomCommentSheetCallback(BottomCommentSheetDialog.this));

                // contentId is stored before the comment fetch starts.
                BottomCommentSheetDialog.this.contentId = contentId;

                ctrl.fetchComments(new CommentsFetchCallback(BottomCommentSheetDialog.this));

                // Read-only content gets a disabled input; otherwise the input bar is filled
                // according to the login state.
                if(container != null && options != null) {
                    if(!options.canWrite()) {
                        adapter.enableInput(false);
                    } else {
                        adapter.enableInput(true);

                        ImageView placeholder = container.findViewById(R.id.new_comment_profile_picture_placeholder);
                        AppCompatImageView placeholderEmpty = container.findViewById(R.id.new_comment_profile_picture_placeholder_empty);
                        AppCompatImageView profilePicture = container.findViewById(R.id.new_comment_profile_picture);
                        QualeBexTextView placeholderName = container.findViewById(R.id.new_comment_placeholder_name);

                        // Signed in: the lock view is hidden and typing is watched. The avatar
                        // comes from the user's image, or without one from a text placeholder
                        // built from the display name.
                        if(ctrl.getSession().isLoggedIn()) {
                            loginLockView.setVisibility(View.GONE);
                            commentEdit.addTextChangedListener(new CommentTextWatcher(BottomCommentSheetDialog.this));

                            UserModel user = ctrl.getSession().getUser();
                            // The send button is wired only when the session has a user object.
                            if(user != null) {
                                if(user.isHasImage()) {
                                    ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_40,
                                            (ImageViewWithMask) profilePicture,
                                            new UserImageLoadCallback(profilePicture, placeholderEmpty, placeholder, placeholderName, user));
                                } else {
                                    placeholderName.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
                                    placeholderName.setVisibility(View.VISIBLE);
                                    profilePicture.setVisibility(View.VISIBLE);
                                    placeholderEmpty.setVisibility(View.GONE);
                                    placeholder.setVisibility(View.GONE);
                                }

                                sendButton.setOnClickListener(new FormClickListener2(BottomCommentSheetDialog.this, 1));
                                commentEdit.setText("");
                            }
                        } else {
                            // Signed out: only the generic placeholder and the login lock view
                            // show, and taps on the lock go to LoginLockListener.
                            placeholder.setVisibility(View.VISIBLE);
                            profilePicture.setVisibility(View.GONE);
                            placeholderName.setVisibility(View.GONE);
                            loginLockView.setOnClickListener(LoginLockListener.INSTANCE);
                            loginLockView.setVisibility(View.VISIBLE);
                            commentEdit.setText("");
                        }
                    }
                }

                replyToolbar.setOnClickListener(new NotificationClickListener(this, 2));
            }

            @Override
            public void onError(String reason) {
                // A failed options request only shows the reason. No adapter is built, and options
                // keeps its previous value.
                Toast.makeText(container.getContext(), reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a collapsed sheet half way, and collapses an open one.
     */
    public void showHide() {
        // Opening clears any draft, reply target and reply toolbar before moving to half expanded;
        // any state other than the three checked here is left alone.
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            commentEdit.setText("");
            replyComment = null;
            replyTitle.setText("");
            replyToolbar.setVisibility(View.GONE);

            sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        } else if(sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void hide() {
        // The keyboard is asked to close first, even when the sheet is already collapsed.
        showKeyboard(false);

        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public boolean onBackPressed() {
        // Returns false when it consumed the back press by collapsing an open sheet, and true when
        // the caller should handle it.
        if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return false;
        }
        return true;
    }

    public void setBottomCommentSheetListener(BottomSheetCommentListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        // Half expanded counts as open here, the same as fully expanded.
        return sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED ||
               sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /////////////////////////////////
    // CUSTOM METHODS
    /////////////////////////////////

    public void showKeyboard(boolean show) {
        // Acts only when the request differs from keyboardShown, because toggleSoftInput flips the
        // keyboard rather than setting a state. Any exception from the system service is
        // swallowed, and when showing, the input still gets focus.
        if(container != null && keyboardShown != show) {
            try {
                InputMethodManager imm = (InputMethodManager) container.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            } catch (Exception ignored) { }

            if(show) {
                commentEdit.requestFocus();
            }
        }
    }

    public void setVerticalVideoCommentListener(BlockItemCommentListener listener) {
        this.blockItemCommentListener = listener;
    }

    /**
     * Held by the reply toolbar's listener: the sheet it belongs to.
     */
    public abstract static class ReplyHolder {
        public final BottomCommentSheetDialog outer;

        public ReplyHolder(BottomCommentSheetDialog outer) {
            this.outer = outer;
        }
    }

    /**
     * The answer to the options request, also held by the listeners it sets up.
     */
    public abstract static class CommentsResponse extends ReplyHolder implements CoreController.ParsedResponse {
        public final BottomCommentSheetDialog sheetDialog;

        public CommentsResponse(BottomCommentSheetDialog sheetDialog) {
            // This field and outer both end up referencing the same dialog.
            super(sheetDialog);
            this.sheetDialog = sheetDialog;
        }
    }

}
