package layoutlistener;

import android.view.View;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;

/**
 * Once the view that covers the bottom of a video is laid out, pads the player's play button area
 * by that view's height, so the play button sits in the middle of the part left visible.
 */
public final class BottomPaddingListener implements MeasureView.OnMeasureListener {

    public final VideoPlayer player;
    public final View view;

    public BottomPaddingListener(VideoPlayer player, View view) {
        this.player = player;
        this.view = view;
    }

    @Override
    public void onMeasure(int width, int height) {
        View container = player.playButtonContainer;
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), view.getHeight());
    }
}
