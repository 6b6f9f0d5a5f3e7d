/*
 * Hosts one vertical video from a feed block. bind() reads only the first news item and builds an
 * AutoVideoPlayer for its SD stream. It sets the title, category, comment count and like state,
 * and reads the autoplay, mute and show-title flags from the item's ContentData. The lifecycle
 * hooks (onShow, onHide, onPause, onResume, onDestroy) then start, stop, pause or release that
 * player and keep the play and pause overlay icons in step. The comment sheet comes from the host
 * activity in onCreate. It is refreshed for the current item on resume.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ActivityClickListener;
import app.listeners.ScreenClickListener;

import app.clicklisteners.FeedToggleClickListener;
import app.clicklisteners.FeedItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;

import fullscreen.FullscreenClickListener;

import ui.handlers.VerticalVideoCommentListener;

public class VerticalVideoFragment extends BlockFragment {

    public AutoVideoPlayer player;
    public KeyboardUtil keyboardUtil;
    public BottomCommentSheetDialog commentSheet;
    public TextView infoView;
    /**
     * Starts true and is overwritten from contentData in bind and onShow. onPause forces it to
     * false, so icon state after a resume follows the paused case until onShow reads the data
     * again.
     */
    public boolean autoplay;
    public DisplayUtil displayUtil;
    public ContentData contentData;
    public boolean hideScheduled;
    /**
     * Set only when onPause actually interrupted playback, and cleared by the next onResume, which
     * restarts the player just once.
     */
    public boolean resumePlayback;
    public AppCompatImageView playIcon, pauseIcon;

    public BlockItemNews currentNews;
    public Handler handler;
    /**
     * Reset on every onShow and set true only when onShow itself started the player.
     */
    public boolean autoPlayStarted;
    //audio
    public float volume = 0;
    public VerticalVideoFragment() {
        autoplay = true;//default via contentData
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_vertical_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            keyboardUtil = new KeyboardUtil(activity);
        }

        if (activity instanceof MainActivity) {
            commentSheet = ((MainActivity) activity).getCommentSheetDialog();
        } else if (activity instanceof ChannelActivity) {
            commentSheet = ((ChannelActivity) activity).getCommentSheetDialog();
        }

        if (commentSheet != null) {
            commentSheet.addOnKeyboardListener(keyboardUtil);
            commentSheet.setVerticalVideoCommentListener(new VerticalVideoCommentListener(this));
        }
        handler = new Handler(Looper.getMainLooper());
        displayUtil = new DisplayUtil(getResources(), getContext());
    }

    @Override
    public void bind(Block block) {
        View view = getView();

        if (view == null)
            return;

        ArrayList<BlockItemNews> list = block.getNewsItems();

        if (list == null || list.isEmpty()) {
            return;
        }

        currentNews = list.get(0);
        if (currentNews == null)
            return;

        ContentVideo contentVideo = currentNews.getVideo();

        // A parse failure is swallowed. contentData then keeps its previous value, which is null
        // on a first bind, and every later check falls back to its default.
        try {
            contentData = new ContentData(currentNews.getData());
        } catch (Exception e) {
        }

        if (contentData != null) {
            autoplay = contentData.isAutoplay();
        }

        // Without a video the player still gets created, with a null URL and the item image.
        String videoUrl = contentVideo != null ? contentVideo.getUrl(ContentVideo.Quality.SD) : null;
        player = new AutoVideoPlayer(view.findViewById(R.id.player_view), videoUrl, currentNews.getImage(), VideoPlayer.PLAY_BUTTON_X_LARGE);
        player.hidePlayerBtn();
        player.setAccentColor(block.isToday() ? R.color.todayBlue : R.color.colorAccent);
        player.setPlayerResizeMode(2);

        playIcon = view.findViewById(R.id.over_play_icon);
        // The icons mirror autoplay. With autoplay true the pause icon shows and the play icon and
        // overlay play button are hidden; with false it is the reverse.
        playIcon.setVisibility(autoplay ? View.GONE : View.VISIBLE);
        pauseIcon = view.findViewById(R.id.over_pause_icon);
        pauseIcon.setVisibility(autoplay ? View.VISIBLE : View.GONE);

        View playButton = view.findViewById(R.id.over_play_button);
        playButton.setVisibility(autoplay ? View.GONE : View.VISIBLE);
        playButton.setOnClickListener(new ScreenClickListener(this, 3));

        player.setOnPlayClickListener(new FeedToggleClickListener(this, playButton, 3));

        // audio
        final AppCompatImageView volumeButton = view.findViewById(R.id.volume_button);
        volumeButton.setOnClickListener(new FeedItemClickListener(this, volumeButton, 3));

        // Without contentData the volume button alpha and the player volume are left untouched.
        if (contentData != null) {
            float volumeAlpha = 1.0f;
            // Muted content gets volume 0 and a button dimmed to alpha 0.5. Other content gets
            // volume 1 at full alpha.
            if (contentData.isMute()) {
                volume = 0.f;
                volumeAlpha = 0.5f;
            } else {
                volume = 1.f;
            }
            volumeButton.setAlpha(volumeAlpha);
            player.setVolume(volume);
        }

        AppCompatImageView fullscreenButton = view.findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this, contentVideo, 2));

        //TITOLO
        QualeBexTextView title = view.findViewById(R.id.item_single_title);
        // The title appears only when content data exists, requests the title and the item has
        // one. Otherwise it is GONE.
        if (contentData != null && contentData.isShowTitle() && currentNews.getTitle() != null ) {
            title.setText(currentNews.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        TextView description = view.findViewById(R.id.item_single_category);
        // A null category leaves whatever text the layout already holds.
        if (currentNews.getCategory() != null) {
            description.setText(currentNews.getCategory());
        }

        View commentButton = view.findViewById(R.id.comment_btn);
        if (commentSheet != null) {
            commentButton.setOnClickListener(new ActivityClickListener(this, 6));
        }
        int commentsCount = currentNews.getCommentsCount();
        String text = String.format("%s %s", commentsCount, getString(R.string.comments).toLowerCase());

        infoView = view.findViewById(R.id.block_single_info);
        if (commentsCount != 0) {
            infoView.setText(String.format(" %s", text));
        }

        bindLike(view, currentNews, false, false);
    }

    @Override
    public void onShow() {
        super.onShow();
        autoPlayStarted = false;
        if (contentData != null) {
            autoplay = contentData.isAutoplay();
        }

        if (player != null && autoplay) {
            player.play();
            autoPlayStarted = true;
            if (pauseIcon != null && playIcon != null) {
                pauseIcon.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
            resumePlayback = true;
        }
        autoplay = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both paths go on to the comment sheet refresh below.
        if (resumePlayback && player != null) {
            player.play();
            resumePlayback = false;
            if (playIcon != null && pauseIcon != null) {
                playIcon.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.VISIBLE);
            }
        } else if (player != null && !player.isPlaying()) {
            if (playIcon != null && pauseIcon != null) {
                playIcon.setVisibility(autoplay ? View.GONE : View.VISIBLE);
                pauseIcon.setVisibility(autoplay ? View.VISIBLE : View.GONE);
            }
        }

        // Reloads the comment sheet options for this item from its base URL and id, passing the
        // display density check.
        if (commentSheet != null && currentNews != null && displayUtil != null) {
            String baseUrl = currentNews.getBaseUrl();
            String newsId = currentNews.getId();
            commentSheet.fetchOptions(baseUrl, newsId, displayUtil.isNeedResizeForDensity());
        }
    }
}
