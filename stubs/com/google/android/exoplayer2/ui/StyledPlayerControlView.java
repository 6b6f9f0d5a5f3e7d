/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.StyledPlayerControlView), under the member names
 * the app's compiled pieces use: O is the player, m0 the settings popup (o0 its margin, o() fits its size,
 * e(adapter) shows a list in it), k0 the settings list (e its sub texts: 0 speed, 1 audio track), l0 the playback
 * speed list (type c), q0 the audio track list (type a_2). b(view, speed) sets the playback speed and a(view)
 * switches full screen mode. The one control drawn is the settings button (bottom right), which opens the settings
 * list; its rows, the speeds and the automatic audio track act through the app's compiled listeners. No other media
 * controls are drawn.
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

public class StyledPlayerControlView extends FrameLayout {

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    /** Told when the full screen mode is switched. */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

    @Nullable public Player O;
    public final RecyclerView settingsView;
    public final PopupWindow m0;
    public final int o0;
    public final SettingsAdapter k0;
    public final c l0;
    public final a_2 q0;
    public boolean isFullScreen;
    @Nullable private OnFullScreenModeChangedListener onFullScreenModeChangedListener;

    public StyledPlayerControlView(Context context) {
        this(context, null);
    }

    public StyledPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        settingsView = new RecyclerView(context);
        settingsView.setLayoutManager(new LinearLayoutManager(context));
        m0 = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        o0 = Math.round(2 * context.getResources().getDisplayMetrics().density);
        k0 = new SettingsAdapter(this,
                new String[] {context.getString(R.string.exo_controls_playback_speed), context.getString(R.string.exo_track_selection_title_audio)},
                new String[] {context.getString(R.string.exo_controls_playback_speed_normal), context.getString(R.string.exo_track_selection_auto)});
        l0 = new c(this, new float[] {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f});
        q0 = new a_2(this);
        addOnLayoutChangeListener(new ControlLayoutChangeListener(this));
        ImageButton settingsButton = new ImageButton(context);
        settingsButton.setImageResource(R.drawable.exo_ic_settings);
        settingsButton.setContentDescription(context.getString(R.string.exo_controls_settings_description));
        settingsButton.setOnClickListener(v -> e(k0));
        addView(settingsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setPlayer(@Nullable Player player) {
        O = player;
        if (player != null) {
            l0.select(player.getPlaybackSpeed());
            k0.e[0] = l0.d[l0.f];
            k0.notifyDataSetChanged();
        }
    }

    @Nullable
    public Player getPlayer() {
        return O;
    }

    public void setOnFullScreenModeChangedListener(@Nullable OnFullScreenModeChangedListener listener) {
        onFullScreenModeChangedListener = listener;
    }

    /** Switches full screen mode and tells the listener. */
    public static void a(StyledPlayerControlView view) {
        view.isFullScreen = !view.isFullScreen;
        if (view.onFullScreenModeChangedListener != null) {
            view.onFullScreenModeChangedListener.onFullScreenModeChanged(view.isFullScreen);
        }
    }

    /** Sets the player's playback speed and shows it as the selected speed. */
    public static void b(StyledPlayerControlView view, float speed) {
        if (view.O == null) {
            return;
        }
        view.O.setPlaybackSpeed(speed);
        view.l0.select(speed);
        view.k0.e[0] = view.l0.d[view.l0.f];
        view.k0.notifyDataSetChanged();
    }

    /** Shows the list in the settings popup, above the controls' right edge. */
    public void e(RecyclerView.Adapter<?> adapter) {
        settingsView.setAdapter(adapter);
        o();
        m0.dismiss();
        m0.showAsDropDown(this, getWidth() - m0.getWidth() - o0, -m0.getHeight() - o0);
    }

    /** Fits the settings popup to its list, within the controls less the margins. */
    public void o() {
        settingsView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int maxWidth = Math.max(0, getWidth() - o0 * 2);
        int maxHeight = Math.max(0, getHeight() - o0 * 2);
        m0.setWidth(Math.min(settingsView.getMeasuredWidth(), maxWidth));
        m0.setHeight(Math.min(settingsView.getMeasuredHeight(), maxHeight));
    }

    private static TextView rowText(ViewGroup parent) {
        TextView textView = new CheckedTextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /** A row of the settings list; this$0 is its control view. */
    public static final class d_2 extends RecyclerView.ViewHolder {
        public final StyledPlayerControlView this$0;
        public final TextView mainTextView;
        public final TextView subTextView;

        d_2(StyledPlayerControlView controlView, LinearLayout row, TextView mainTextView, TextView subTextView) {
            super(row);
            this.this$0 = controlView;
            this.mainTextView = mainTextView;
            this.subTextView = subTextView;
            row.setOnClickListener(new ListActionClickListener(this, 0));
        }
    }

    /** The settings list: one row per setting, with its current value (e). */
    public static final class SettingsAdapter extends RecyclerView.Adapter<d_2> {
        private final StyledPlayerControlView controlView;
        public final String[] mainTexts;
        public final String[] e;

        SettingsAdapter(StyledPlayerControlView controlView, String[] mainTexts, String[] subTexts) {
            this.controlView = controlView;
            this.mainTexts = mainTexts;
            this.e = subTexts;
        }

        @NonNull
        @Override
        public d_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView mainText = rowText(parent);
            TextView subText = rowText(parent);
            row.addView(mainText);
            row.addView(subText);
            return new d_2(controlView, row, mainText, subText);
        }

        @Override
        public void onBindViewHolder(@NonNull d_2 holder, int position) {
            holder.mainTextView.setText(mainTexts[position]);
            holder.subTextView.setText(e[position]);
        }

        @Override
        public int getItemCount() {
            return mainTexts.length;
        }
    }

    /** The playback speed list: d the shown texts, e the speeds, f the selected row; this$0 is its control view. */
    public static final class c extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final StyledPlayerControlView this$0;
        public final String[] d;
        public final float[] e;
        public int f;

        c(StyledPlayerControlView controlView, float[] speeds) {
            this.this$0 = controlView;
            this.e = speeds;
            this.d = new String[speeds.length];
            DecimalFormat speedFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ITALY));
            for (int i = 0; i < speeds.length; i++) {
                d[i] = speeds[i] == 1f ? controlView.getContext().getString(R.string.exo_controls_playback_speed_normal)
                        : speedFormat.format(speeds[i]) + "x";
            }
            select(1f);
        }

        /** Selects the row of the speed closest to the given one. */
        void select(float speed) {
            int closest = 0;
            for (int i = 1; i < e.length; i++) {
                if (Math.abs(e[i] - speed) < Math.abs(e[closest] - speed)) {
                    closest = i;
                }
            }
            f = closest;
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
            textView.setText(d[position]);
            textView.setChecked(position == f);
            holder.itemView.setOnClickListener(new TrackOptionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return e.length;
        }
    }

    /** The audio track list: its first row is the automatic choice; this$0$ is its control view. */
    public static final class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final StyledPlayerControlView this$0$;

        a_2(StyledPlayerControlView controlView) {
            this.this$0$ = controlView;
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
            return 1;
        }
    }
}
