/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.StyledPlayerControlView), with the members
 * the app's code uses: settingsWindow is the settings popup (settingsWindowMargin its margin,
 * updateSettingsWindowSize() fits its size, displaySettingsWindow(adapter) shows a list in it), settingsAdapter the
 * settings list (subTexts: 0 speed, 1 audio track), playbackSpeedAdapter the playback speed list,
 * audioTrackSelectionAdapter the audio track list. setPlaybackSpeed(view, speed) sets the playback speed and
 * onFullScreenButtonClicked(view) switches full screen mode. The one control drawn is the settings button (bottom
 * right), which opens the settings list; its rows, the speeds and the automatic audio track act through the app's
 * listeners. No other media controls are drawn.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.ui.listeners.ControlLayoutChangeListener;
import app.ui.listeners.FlowActionClickListener;
import app.ui.listeners.ListActionClickListener;
import app.ui.listeners.TrackOptionClickListener;

/**
 * The only control drawn is a settings button at the bottom right, and its click shows the
 * settings list in the popup. Clicks on rows of the settings, speed and audio lists go to app
 * listeners. setPlaybackSpeed sets the player's speed, then moves the selected speed row and the
 * speed sub-text to the closest listed speed. Unlike ExoPlayer's StyledPlayerControlView, this
 * stub draws no play, seek, time bar or full screen buttons and reads no XML attributes.
 */
public class StyledPlayerControlView extends FrameLayout {

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    /** Told when the full screen mode is switched. */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

    @Nullable public Player player;
    public final RecyclerView settingsView;
    public final PopupWindow settingsWindow;
    public final int settingsWindowMargin;
    public final SettingsAdapter settingsAdapter;
    public final PlaybackSpeedAdapter playbackSpeedAdapter;
    public final AudioTrackSelectionAdapter audioTrackSelectionAdapter;
    public boolean isFullScreen;
    @Nullable private OnFullScreenModeChangedListener onFullScreenModeChangedListener;

    public StyledPlayerControlView(Context context) {
        this(context, null);
    }

    public StyledPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        settingsView = new RecyclerView(context);
        settingsView.setLayoutManager(new LinearLayoutManager(context));
        settingsWindow = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingsWindowMargin = Math.round(2 * context.getResources().getDisplayMetrics().density);
        settingsAdapter = new SettingsAdapter(this,
                new String[] {context.getString(R.string.exo_controls_playback_speed), context.getString(R.string.exo_track_selection_title_audio)},
                new String[] {context.getString(R.string.exo_controls_playback_speed_normal), context.getString(R.string.exo_track_selection_auto)});
        playbackSpeedAdapter = new PlaybackSpeedAdapter(this, new float[] {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f});
        audioTrackSelectionAdapter = new AudioTrackSelectionAdapter(this);
        addOnLayoutChangeListener(new ControlLayoutChangeListener(this));
        ImageButton settingsButton = new ImageButton(context);
        settingsButton.setImageResource(R.drawable.exo_ic_settings);
        settingsButton.setContentDescription(context.getString(R.string.exo_controls_settings_description));
        settingsButton.setOnClickListener(v -> displaySettingsWindow(settingsAdapter));
        addView(settingsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
        // The player's speed is read only once here. ExoPlayer registers a listener on the player,
        // but this stub does not, so it misses later speed changes made on the player itself and
        // the shown speed changes only through setPlaybackSpeed.
        if (player != null) {
            playbackSpeedAdapter.updateSelectedIndex(player.getPlaybackSpeed());
            settingsAdapter.subTexts[0] = playbackSpeedAdapter.playbackSpeedTexts[playbackSpeedAdapter.selectedIndex];
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setOnFullScreenModeChangedListener(@Nullable OnFullScreenModeChangedListener listener) {
        onFullScreenModeChangedListener = listener;
    }

    /** Switches full screen mode and tells the listener. */
    public static void onFullScreenButtonClicked(StyledPlayerControlView view) {
        view.isFullScreen = !view.isFullScreen;
        if (view.onFullScreenModeChangedListener != null) {
            view.onFullScreenModeChangedListener.onFullScreenModeChanged(view.isFullScreen);
        }
    }

    /** Sets the player's playback speed and shows it as the selected speed. */
    public static void setPlaybackSpeed(StyledPlayerControlView view, float speed) {
        if (view.player == null) {
            return;
        }
        view.player.setPlaybackSpeed(speed);
        view.playbackSpeedAdapter.updateSelectedIndex(speed);
        view.settingsAdapter.subTexts[0] = view.playbackSpeedAdapter.playbackSpeedTexts[view.playbackSpeedAdapter.selectedIndex];
        view.settingsAdapter.notifyDataSetChanged();
    }

    /** Shows the list in the settings popup, above the controls' right edge. */
    public void displaySettingsWindow(RecyclerView.Adapter<?> adapter) {
        settingsView.setAdapter(adapter);
        updateSettingsWindowSize();
        settingsWindow.dismiss();
        settingsWindow.showAsDropDown(this, getWidth() - settingsWindow.getWidth() - settingsWindowMargin, -settingsWindow.getHeight() - settingsWindowMargin);
    }

    /** Fits the settings popup to its list, within the controls less the margins. */
    public void updateSettingsWindowSize() {
        settingsView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int maxWidth = Math.max(0, getWidth() - settingsWindowMargin * 2);
        int maxHeight = Math.max(0, getHeight() - settingsWindowMargin * 2);
        settingsWindow.setWidth(Math.min(settingsView.getMeasuredWidth(), maxWidth));
        settingsWindow.setHeight(Math.min(settingsView.getMeasuredHeight(), maxHeight));
    }

    private static TextView rowText(ViewGroup parent) {
        TextView textView = new CheckedTextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /** A row of the settings list. */
    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public final StyledPlayerControlView controlView;
        public final TextView mainTextView;
        public final TextView subTextView;

        SettingViewHolder(StyledPlayerControlView controlView, LinearLayout row, TextView mainTextView, TextView subTextView) {
            super(row);
            this.controlView = controlView;
            this.mainTextView = mainTextView;
            this.subTextView = subTextView;
            row.setOnClickListener(new ListActionClickListener(this, 0));
        }
    }

    /** The settings list: one row per setting, with its current value (subTexts). */
    public static final class SettingsAdapter extends RecyclerView.Adapter<SettingViewHolder> {
        private final StyledPlayerControlView controlView;
        public final String[] mainTexts;
        public final String[] subTexts;

        SettingsAdapter(StyledPlayerControlView controlView, String[] mainTexts, String[] subTexts) {
            this.controlView = controlView;
            this.mainTexts = mainTexts;
            this.subTexts = subTexts;
        }

        @NonNull
        @Override
        public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView mainText = rowText(parent);
            TextView subText = rowText(parent);
            row.addView(mainText);
            row.addView(subText);
            return new SettingViewHolder(controlView, row, mainText, subText);
        }

        @Override
        public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
            holder.mainTextView.setText(mainTexts[position]);
            holder.subTextView.setText(subTexts[position]);
        }

        @Override
        public int getItemCount() {
            return mainTexts.length;
        }
    }

    /** The playback speed list: the shown texts, the speeds and the selected row. */
    public static final class PlaybackSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final StyledPlayerControlView controlView;
        public final String[] playbackSpeedTexts;
        public final float[] playbackSpeeds;
        public int selectedIndex;

        PlaybackSpeedAdapter(StyledPlayerControlView controlView, float[] speeds) {
            this.controlView = controlView;
            this.playbackSpeeds = speeds;
            this.playbackSpeedTexts = new String[speeds.length];
            // Speeds are formatted with Italian symbols whatever the device locale, so 0.25 shows
            // as 0,25x, and 1 shows as the normal-speed string. ExoPlayer takes these texts from
            // its localized resources instead.
            DecimalFormat speedFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ITALY));
            for (int i = 0; i < speeds.length; i++) {
                playbackSpeedTexts[i] = speeds[i] == 1f ? controlView.getContext().getString(R.string.exo_controls_playback_speed_normal)
                        : speedFormat.format(speeds[i]) + "x";
            }
            updateSelectedIndex(1f);
        }

        /** Selects the row of the speed closest to the given one. */
        void updateSelectedIndex(float speed) {
            int closest = 0;
            for (int i = 1; i < playbackSpeeds.length; i++) {
                if (Math.abs(playbackSpeeds[i] - speed) < Math.abs(playbackSpeeds[closest] - speed)) {
                    closest = i;
                }
            }
            selectedIndex = closest;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(rowText(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckedTextView textView = (CheckedTextView) holder.itemView;
            textView.setText(playbackSpeedTexts[position]);
            textView.setChecked(position == selectedIndex);
            holder.itemView.setOnClickListener(new TrackOptionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return playbackSpeeds.length;
        }
    }

    /** The audio track list: its first row is the automatic choice. */
    public static final class AudioTrackSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final StyledPlayerControlView controlView;

        AudioTrackSelectionAdapter(StyledPlayerControlView controlView) {
            this.controlView = controlView;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(rowText(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(R.string.exo_track_selection_auto);
            holder.itemView.setOnClickListener(new FlowActionClickListener(this, 0));
        }

        @Override
        public int getItemCount() {
            // Always one row, the automatic choice. ExoPlayer's adapter adds a row after it for
            // each audio track of the current media.
            return 1;
        }
    }
}
