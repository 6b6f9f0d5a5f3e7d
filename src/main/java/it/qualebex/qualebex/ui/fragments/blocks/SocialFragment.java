/*
 * Fills a community post block from the block's first item: an author line from the item's
 * category, the title, and a media area. The media area either loads the image through
 * ImageLoadCallback or gives way to the HTML text. Its click depends on whether the item has a
 * video, and the go-to-feed button exists only inside MainActivity. Title clicks and likes are
 * bound through the BlockFragment helpers.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.clicklisteners.SettingsClickListener2;
import app.clicklisteners.SocialClickListener;
import app.ui.listeners.FlowActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.handlers.ImageLoadCallback;

/**
 * Block fragment for a post from the community: its author, title and picture or video (or its
 * text when there is no picture), with a way to the feed on the main screen.
 */
public class SocialFragment extends BlockFragment {

    public static final int FIRST_INDEX = 0;
    public static final int TYPE = 4;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_social;
    }

    @Override
    public void bind(Block data) {
        View view = getView();
        // An empty item list returns early and leaves the layout untouched.
        if (view == null || data.getNewsItems().isEmpty()) return;
        BlockItemNews item = data.getNewsItems().get(FIRST_INDEX);

        if (toolbar != null) toolbar.setTitle(data.getTitle());

        ((TextView) view.findViewById(R.id.social_author)).setText(item.getCategory() != null ? item.getCategory() : "");
        ((TextView) view.findViewById(R.id.social_title)).setText(item.getTitle());

        View media = view.findViewById(R.id.social_media_container);
        QualeBexTextView text = view.findViewById(R.id.social_text);
        ImageView image = view.findViewById(R.id.social_image);
        View play = view.findViewById(R.id.social_play);
        // The callback is also given the media container and the text view, the same two views
        // that this branch and the else branch switch between.
        if (item.getImage() != null) {
            ImageLoader.load(item.getImage().getFormatFromServer(), image, new ImageLoadCallback(media, text, item));
        } else {
            media.setVisibility(View.GONE);
            text.setText(Html.fromHtml(item.getDescription()));
            text.setVisibility(View.VISIBLE);
        }
        // A video plays full screen, a picture opens in the gallery.
        if (item.getVideo() != null) {
            // The play badge appears only on video posts, marking the media as playable.
            play.setVisibility(View.VISIBLE);
            media.setOnClickListener(new SocialClickListener(this, item, 3));
        } else {
            play.setVisibility(View.GONE);
            media.setOnClickListener(new SettingsClickListener2(this, item, TYPE));
        }

        View goToFeed = view.findViewById(R.id.social_go_to_feed);
        // The feed button is offered only when MainActivity is the host; any other host hides it,
        // so it never shows without a listener.
        if (getActivity() instanceof MainActivity) {
            goToFeed.setVisibility(View.VISIBLE);
            goToFeed.setOnClickListener(new FlowActionClickListener(this, 7));
        } else {
            goToFeed.setVisibility(View.GONE);
        }

        bindClick(view.findViewById(R.id.social_title), item);
        bindLike(view, item, false, false);
    }
}
