/*
 * Drives an ExoPlayer inside a layout that holds a styled player view, two placeholder images and
 * a play button, all found by id in the constructor. setSource builds the ExoPlayer with an HTTP
 * progressive media source and hides the placeholders once the first frame is rendered. The
 * playback, seek and volume methods then act on that player. playOrPause, seekTo and setVolume use
 * exoPlayer without a null check, so they need setSource to have run first, while the other
 * playback methods do nothing before it.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import layoutlistener.BottomPaddingListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.utils.ImageLoader;

public class VideoPlayer {

	public static final int PLAY_BUTTON_NONE = 0;
	public static final int PLAY_BUTTON_X_LARGE = 44;

	public final Context context;
	public final StyledPlayerView playerView;
	public final AppCompatImageView videoPlaceholder;
	public final AppCompatImageView imagePlaceholder;
	public final View playButton;
	public final View playButtonContainer;

	/**
	 * Null until setSource builds it; once set, a second setSource throws.
	 */
	public ExoPlayer exoPlayer;

	public VideoPlayer(View view) {
		this.context            = view.getContext();
		// findViewById gives null for a missing id; hidePlayerBtn tolerates that, while the other
		// methods assume the views exist.
		this.imagePlaceholder   = view.findViewById(R.id.image_placeholder);
		this.videoPlaceholder   = view.findViewById(R.id.video_placeholder);
		this.playButtonContainer = view.findViewById(R.id.play_button_container);
		this.playButton         = view.findViewById(R.id.play_button);
		this.playerView         = view.findViewById(R.id.exo_player_view);
	}

	public void hidePlayerBtn() {
		if (playButton != null)
			playButton.setVisibility(View.GONE);
	}
	
	public boolean isPlaying() {
		if(exoPlayer != null)
			return exoPlayer.isPlaying();
		
		return false;
	}
	
	public void pause() {
		if(exoPlayer != null) {
			// Only clears playWhenReady, keeping the loaded media and position so that play
			// resumes from there.
			if(exoPlayer.getPlayWhenReady())
				exoPlayer.setPlayWhenReady(false);
		}
	}
	
	public void play() {
		if(exoPlayer != null) {
			if(!exoPlayer.getPlayWhenReady()) {
				// prepare runs each time playback is switched on, so an idle player loads its
				// media before it plays.
				exoPlayer.prepare();
				exoPlayer.setPlayWhenReady(true);
			}
		}
	}

	public void playOrPause() {
		// Taps made while the player is loading are ignored rather than toggling playback.
		if (!exoPlayer.isLoading()) {
			if(exoPlayer.isPlaying())
				pause();
			else
				play();
		}
	}
	
	public void release() {
		if(exoPlayer != null) {
			// After this the player must not be used, and exoPlayer still refers to it.
			exoPlayer.stop();
			exoPlayer.release();
		}
	}
	
	public void seekTo(long positionMs) {
		exoPlayer.seekTo(positionMs);
	}

	public void setAccentColor(@ColorRes int color) {
		final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.play_circle);
		// A drawable that cannot be loaded is skipped.
		if(drawable != null)
			DrawableCompat.setTint(drawable, ContextCompat.getColor(context, color));
	}

	public void setBottomPaddingView(View view) {
		MeasureView.measure(view, new BottomPaddingListener(this, view));
	}

	public void setImagePlaceholder(ContentImage multimedia) {
		imagePlaceholder.setVisibility(View.VISIBLE);
		ImageLoader.load(multimedia, videoPlaceholder);
	}

	public void setOnPlayClickListener(final View.OnClickListener listener) {
		playButtonContainer.setOnClickListener(listener);
	}

	public void setPlayerResizeMode(int resizeMode) {
		playerView.setResizeMode(resizeMode);
	}

	public void setPlayButtonStyle(int sizeInDp) {
		// Converts dp to pixels for the current screen density. Example: 44 dp at density 2.0
		// gives 88 px, and the int cast truncates fractions.
		final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, context.getResources().getDisplayMetrics());
		// The cast requires the play button's parent to be a FrameLayout.
		final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();
		layoutParams.height = size;
		layoutParams.width = size;
		playButton.setLayoutParams(layoutParams);
	}
	
	public void setSource(String sourceUrl, boolean muteAudio) {
		if(exoPlayer == null) {
			exoPlayer = new ExoPlayer.Builder(context).build();
			playerView.setPlayer(exoPlayer);
			
			// The first call builds a user agent from the app name, and that result is then passed
			// as the name to a second call.
			final String appUserAgent     = Util.getUserAgent(context, "QualeBex");
			final String userAgent        = Util.getUserAgent(context, appUserAgent);
			final DefaultHttpDataSource.Factory httpFactory   = new DefaultHttpDataSource.Factory();
			// Uses the library's default connect and read timeouts, and allows redirects between
			// http and https so that such a URL still loads.
			httpFactory.setUserAgent(userAgent).setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS).setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS).setAllowCrossProtocolRedirects(true);
			
			DataSource.Factory sourceFactory = new ProgressiveDataSourceFactory(httpFactory);
			
			ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(sourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(sourceUrl)));
			
			exoPlayer.addListener(new Player.Listener() {

				@Override
				public void onRenderedFirstFrame() {
					// The placeholders stay visible until real video frames appear, so no blank
					// view shows while buffering.
					imagePlaceholder.setVisibility(View.GONE);
					videoPlaceholder.setVisibility(View.GONE);
				}

			});
			
			exoPlayer.setMediaSource(videoSource);

			// Looping is tied to muteAudio; the volume itself is set separately through setVolume.
			if(muteAudio)
				exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
		} else {
			// Stops a second ExoPlayer from being built for the same view.
			throw new IllegalStateException("You have already called the method \"setSource()\"");
		}
	}
	
	public void setVolume(final float volume) {
		exoPlayer.setVolume(volume);
	}

	public void showControl(final boolean show) {
		playerView.setUseController(show);
		// The built-in controller and the custom play button are exclusive: showing controls hides
		// the button container and both placeholders.
		playButtonContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		if(show) {
			imagePlaceholder.setVisibility(View.GONE);
			videoPlaceholder.setVisibility(View.GONE);
		}
	}

	// Supplies the data sources of the progressive media source from the HTTP factory
	static class ProgressiveDataSourceFactory implements DataSource.Factory {

		private final DefaultHttpDataSource.Factory httpFactory;

		ProgressiveDataSourceFactory(DefaultHttpDataSource.Factory httpFactory) {
			this.httpFactory = httpFactory;
		}

		@Override
		public DataSource createDataSource() {
			return httpFactory.createDataSource();
		}
	}
}
