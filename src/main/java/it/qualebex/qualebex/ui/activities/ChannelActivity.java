/*
 * Shows a channel as a swipeable list of blocks in a ViewPager2, fetching them page by page
 * through ChannelCtrl and appending each result to a load-more adapter. onCreate reads the Channel
 * from the intent and wires the toolbar, the comment sheet and the adapter. It then either loads
 * the first page or, for a login-required channel with no logged-in user, opens SignActivity with
 * request code SIGN_REQUEST_CODE. onActivityResult reloads from the first page once the user is logged in. The
 * adapter's loadPages callback and blocksCallback share the page counter, which advances only
 * after a successful fetch.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomSheetCommentListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends CoreActivity implements LikesViewCtrl.LikesContainer, BlockFragment.ToolbarActivity, BottomSheetCommentListener {

  /**
   * Constants
   */
  private static final int DEFAULT_PAGE = 1;
  
  /**
   * Views/Controllers
   */
  public ViewPager2 pager;

  public LoadMoreBlockAdapter blocksAdapter;

  public ChannelCtrl channelCtrl;

  public ImpressionsViewCtrl impressionsCtrl;
  /**
   * Data Global
   */
  public int page = DEFAULT_PAGE;

  public Channel channel;

  public QualeBexSession session;

  public QualeBexAnalytics analytics;

  public LikesViewCtrl likesViewCtrl;

  /**
   * Set by isSign when it opens the sign-in screen, so the next onActivityResult without a login
   * clears it and keeps the activity open instead of closing it.
   */
  public boolean pendingSignIn;

  public BottomCommentSheetDialog commentSheetDialog;

  /**
   * Callback blocksAdapter
   */
  public final CoreController.ParsedResponse<List<Block>> blocksCallback = new CoreController.ParsedResponse<List<Block>>() {
    // Hands the payload and the adapter's current item count to impressionsCtrl and appends what
    // it returns, so the adapter gets that list rather than the raw payload.
    @Override
    public void onSuccess(List<Block> payload) {
      List<Block> blocks = impressionsCtrl.readAndCleanBlocksImpressions(payload, blocksAdapter.getBlocks().size());
      blocksAdapter.addBlocks(blocks);

      // The page advances only after the blocks are added; load-more is then switched back on so
      // the adapter can ask for the next page through loadPages.
      page ++;
      blocksAdapter.hasToLoadMore(true);
    }

    // Any failed fetch, first page or later, shows a toast and closes the activity.
    @Override
    public void onError(String errorMessage) {
      Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
      finish();
    }
  };

  /**
   * The delayed page fetch loadBlocks posts, kept so onDestroy can remove it.
   */
  public final Runnable loadRunnable = () -> channelCtrl.getBlocks(channel, page, blocksCallback);

  /**
   * Methods
   */
  public static void start(Channel channel, Context context) {
    // onCreate reads the Channel back with getParcelableExtra under the same "channel" key.
    Intent intent = new Intent(context, ChannelActivity.class);
    intent.putExtra("channel", channel);
    context.startActivity(intent);
  }

  /**
   * With reset the counter goes back to DEFAULT_PAGE and the adapter is emptied first, so a reload
   * after sign-in starts at page 1 with no stale blocks.
   */
  public final void loadBlocks(boolean reset) {
    if (reset) {
      page = DEFAULT_PAGE;
      blocksAdapter.setBlocks(new ArrayList<>());
    }

    // The request runs 600 ms later on the pager's message queue, and its result arrives in
    // blocksCallback.
    pager.postDelayed(loadRunnable, 600);
  }

  public Channel getChannel() {
    return channel;
  }

  public BottomCommentSheetDialog getCommentSheetDialog() {
    return commentSheetDialog;
  }

  /**
   * Returns whether the user is logged in. When not, it also opens SignActivity with both flags
   * false and sets pendingSignIn, so the caller gets false while sign-in is shown. With no session
   * it returns false and opens nothing.
   */
  public boolean isSign() {
    if(session == null) return false;
    boolean isLoggedIn = session.isLoggedIn();
    if (!isLoggedIn) {
      pendingSignIn = true;

      Activity source = (Activity) getContext();
      Intent target = new Intent(getContext(), SignActivity.class);
      target.putExtra("navigation_key", false);
      target.putExtra("login_key", false);

      ActivityCompat.startActivityForResult(source, target, ContentActivity.SIGN_REQUEST_CODE, new Bundle());
    }

    return isLoggedIn;
  }

  @Override
  public LikesViewCtrl getLikesViewCtrl() {
    return likesViewCtrl;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code SIGN_REQUEST_CODE, used by both sign-in launches, is handled here; other codes go to
    // the superclass.
    if (requestCode == ContentActivity.SIGN_REQUEST_CODE) {
      if (blocksAdapter == null) return;

      // Logged in reloads from page 1; not logged in after an isSign prompt only clears the flag;
      // not logged in after the onCreate prompt closes the activity, since that channel cannot be
      // shown.
      if (session.isLoggedIn()) {
        loadBlocks(true);
      }
      else if (pendingSignIn) {
        pendingSignIn = false;
      }
      else {
        finish();
      }
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // The comment sheet sees the back press first; normal back navigation runs only when its
    // onBackPressed returns true.
    if(!commentSheetDialog.onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  public void onCommentDialogClose() {
    if (commentSheetDialog == null) return;
    commentSheetDialog.hide();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_channel);

    session = QualeBexSession.getInstance(this);
    likesViewCtrl = new LikesViewCtrl(this);

    // Later lines call methods on channel without a null check, so the activity needs the
    // "channel" extra that start puts in.
    channel = getIntent().getParcelableExtra("channel");

    analytics = QualeBexAnalytics.getInstance(this);
    channelCtrl = new ChannelCtrl(this);
    impressionsCtrl = new ImpressionsViewCtrl((FrameLayout) findViewById(R.id.block_impression));

    pager = findViewById(R.id.pager);

    CNToolbar toolbar = CNToolbar.build(this)
      .showBack()
      .setTitle(channel.getTitle(), CNToolbar.GRAVITY_CENTER);
    commentSheetDialog = new BottomCommentSheetDialog(this, (LinearLayout) findViewById(R.id.bottom_sheet_comment_container));
    commentSheetDialog.setBottomCommentSheetListener(this);
    if(channel != null && channel.isToday()) {
      toolbar.setTopLineColor(R.color.todayBlue);
    }
    if(channel!= null && channel.getName().equals("video")){
      getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
    // Scrolling to a position loads that position's impression. loadPages ignores its argument
    // because the activity's own page field already holds the next page.
    blocksAdapter = new LoadMoreBlockAdapter(this, pager, true) {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        impressionsCtrl.loadImpression(position);
      }

      @Override
      public void loadPages(int page) {
        loadBlocks(false);
      }
    };

    // pendingSignIn stays false on this path, so returning without a login makes onActivityResult
    // finish the activity.
    if (channel.isLoginRequired() && !session.isLoggedIn()) {
      //if is a login_required channel and user isn't logged show sign
      ActivityCompat.startActivityForResult((Activity) getContext(), new Intent(this, SignActivity.class), ContentActivity.SIGN_REQUEST_CODE, new Bundle());
    }
    else {
      loadBlocks(true);
    }

    // QualeBex Analytics

    QualeBexWebAnalytics webAnalytics;
    // A non-empty type other than "category" names the screen; otherwise the name is used, with
    // the title as a last fallback when there is no type. E.g. type "category" and name "sport"
    // give "Channel sport". The early returns skip nothing, because tracking is the last step of
    // onCreate.
    if(channel.getType()!= null && !channel.getType().isEmpty()){
      if(!channel.getType().equalsIgnoreCase("category")){
        webAnalytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
        webAnalytics.trackScreen(String.format("Channel %s", channel.getType()));
      }else{
        if(channel.getName()!= null && !channel.getName().isEmpty()){
          webAnalytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
          webAnalytics.trackScreen(String.format("Channel %s", channel.getName()));
        }else{
          return;
        }
      }
    }else{
      if(channel.getName()!= null && !channel.getName().isEmpty()){
        webAnalytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
        webAnalytics.trackScreen(String.format("Channel %s", channel.getName()));
      }else{
        if(channel.getTitle()!= null && !channel.getTitle().isEmpty()){
          webAnalytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
          webAnalytics.trackScreen(String.format("Channel %s", channel.getTitle()));
        }else{
          return;
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    pager.removeCallbacks(loadRunnable);
  }

  @Override
  public void onProfileClick(String id) {
    Intent intent = new Intent(this, PublicProfileActivity.class);
    intent.putExtra("comment-author-id", id);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Sent on every resume, so it fires again after coming back from sign-in or a profile.
    Bundle params = new Bundle();
    params.putString("title", channel.getName());
    analytics.sendEvent("Screen List", params);
  }
  /**
   * Locks or unlocks swiping; it does nothing before onCreate has set the pager.
   */
  public void setScrollEnabled(boolean scrollEnabled){
            if(pager != null){
               pager.setUserInputEnabled(scrollEnabled);
            }
  }

  @Override
  public void setToolbarVisibility(boolean visible) {
  // GONE also frees the bar's space in the layout rather than only hiding it.
  findViewById(R.id.bottom_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
