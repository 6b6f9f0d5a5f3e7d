/*
 * Wraps VideoPlayer for muted, looping previews and decides once, at construction, whether
 * playback is allowed. Playback is off when there is no source URL, or when the "VIDEO_ONLY_WIFI"
 * preference is set and no Wi-Fi connection is active. In that case setSource is never called and
 * the playback methods do nothing, while the style, listener and placeholder methods still pass
 * through.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

public class AutoVideoPlayer {

	/**
	 * When true the inner player never gets an ExoPlayer, which is why every call that would reach
	 * it is guarded.
	 */
	public final boolean playbackDisabled;
	public final VideoPlayer player;
	
	public AutoVideoPlayer(View view, @Nullable String sourceUrl, ContentImage imagePlaceholder, int playButtonSize) {
		player = new VideoPlayer(view);
		
		final boolean allowOnlyWifi = new PreferencesCtrl(view.getContext()).getSharedPreferences().getBoolean("VIDEO_ONLY_WIFI", false);
	    // Example: with the preference off, playback is enabled on any network; with it on and
	    // only mobile data active, it is disabled.
	    final boolean enablePlayback = !allowOnlyWifi || isWifiConnected(view.getContext());
	    playbackDisabled = !enablePlayback || sourceUrl == null;
	    
	    if(!playbackDisabled) {
	    	// setSource may run only once per VideoPlayer, and this constructor is its single
	    	// caller here.
	    	player.setSource(sourceUrl, true);
		    player.setVolume(0);
	        player.seekTo(0);
	    }
	    
	    player.setPlayButtonStyle(playButtonSize);
	    player.showControl(false);
	    player.setImagePlaceholder(imagePlaceholder);
	}
	
	public void hidePlayerBtn() {
		player.hidePlayerBtn();
	}
	
	public boolean isPlaying() {
		return player.isPlaying();
	}
	
	public void pause() {
		if(!playbackDisabled)
			player.pause();
	}
	
	public void play() {
		if(!playbackDisabled)
			player.play();
	}
	
	public void playOrPause() {
		if(!playbackDisabled)
			player.playOrPause();
	}

	public void setOnPlayClickListener(final View.OnClickListener listener) {
		player.setOnPlayClickListener(listener);
	}

	public void setBottomPaddingView(View view) {
		player.setBottomPaddingView(view);
	}

	public void setAccentColor(@ColorRes int color) {
			player.setAccentColor(color);
	}
	
	public void setPlayerResizeMode(int resizeMode) {
		if(!playbackDisabled)
			player.setPlayerResizeMode(resizeMode);
	}
	
	/*
	 * Exo Player Interface
	 */
	
	public void release() {
		if(!playbackDisabled)
			player.release();
	}
		
	/**
	 * Pauses and rewinds rather than stopping the ExoPlayer, so a later play resumes from the
	 * start without a new source.
	 */
	public void stop() {
		if(!playbackDisabled) {
			player.pause();
			player.seekTo(0);
		}
	}
	
	public void setVolume(final float volume) {
		if(!playbackDisabled)
			player.setVolume(volume);
	}
	
	private boolean isWifiConnected(Context context) {
		final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connManager.getActiveNetworkInfo();
		
		// No active network counts as not Wi-Fi.
		if(info != null)
			return info.isConnectedOrConnecting() && info.getType() == ConnectivityManager.TYPE_WIFI;
		
		return false;
	}
}
