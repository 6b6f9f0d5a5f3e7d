/*
 * Fills the headline block of a home list from a Block. The first news item drives the hero image,
 * title, category badge and click target. The block's JSON decides whether a row of two channel
 * shortcuts is shown. bind is the only entry point and reaches every view through getView(), so
 * each view step is skipped when the fragment has no view yet. Click binding and
 * showFeatureDiscover, both inherited from BlockFragment, run last, after every branch.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.clicklisteners.EventsChannelClickListener;
import app.clicklisteners.FilmsChannelClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineFragment extends BlockFragment {

    public static final int FIRST_INDEX = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_headline;
    }

    @Override
    public void bind(Block data) throws JSONException {
        // Only the first news item is used, and the list must hold at least one, since get is
        // called before any check on the list.
        BlockItemNews news = data.getNewsItems().get(FIRST_INDEX);
        JSONObject block = data.getData();

        if (getView() != null) {
            ImageView logo = getView().findViewById(R.id.headline_logo);
            // The logo comes from APICtrl rather than from the block data.
            ImageLoader.load(APICtrl.getDomainLogo(), logo);

            ImageView image = getView().findViewById(R.id.headline_image);
            ImageLoader.load(news.getImage(), image);
            AnimUtils.zoom(image);

            TextView title = getView().findViewById(R.id.title);
            title.setText(news.getTitle());
            AnimUtils.bottomToTop(title);

            final QualeBexTextView featuredText = getView().findViewById(R.id.featured_text);
            // This reads the block's "featured" key, or an empty string when it is absent; it is
            // only a default, because a non-null news category replaces this text below.
            featuredText.setText(block.optString("featured", ""));

            // With a category, the badge background is tinted by premium status (the dossier
            // colour for premium items, the primary colour otherwise) and its text becomes the
            // category; without one, tint and text stay as set above.
            if(news.getCategory() != null) {
                if(news.isPremium()) {
                    DrawableCompat.setTint(featuredText.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
                } else {
                    DrawableCompat.setTint(featuredText.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
                }
                featuredText.setText(news.getCategory());
            }
        }

        // The shortcut row appears only when the block JSON has a "shortcuts" key; otherwise the
        // else branch hides the handle and both strokes around it.
        if(block.has("shortcuts")) {
            JSONArray shortcuts = block.getJSONArray("shortcuts");

            String baseUrl = news.getBaseUrl();
            if (getView() != null) {
                View channelOne = getView().findViewById(R.id.one_argument);
                // Only the first shortcut object is read; an empty array hides the left slot,
                // while the right slot below is still filled.
                if (shortcuts.length() > 0) {
                    Channel entity = new Channel(baseUrl, shortcuts.getJSONObject(FIRST_INDEX), false);
                    ((TextView) channelOne.findViewById(R.id.text)).setText(entity.getTitle());

                    channelOne.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);
                    ImageView icon = channelOne.findViewById(R.id.img_icon);

                    // Events and latest channels get the events icon; other channel types keep the
                    // icon the layout defines.
                    switch (entity.getChannelType()) {
                        case EVENTS_CHANNEL:
                        case LATEST_CHANNEL:
                            if (getContext() != null) {
                                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.events));
                            }
                            break;
                        default:
                            break;
                    }

                    // The left slot is wired to FilmsChannelClickListener for every channel type,
                    // events and latest included.
                    channelOne.setOnClickListener(new FilmsChannelClickListener(
                            HeadlineFragment.this,
                            entity,
                            1
                    ));
                } else {
                    channelOne.setVisibility(View.GONE);
                }
            }

            String domain = news.getBaseUrl();
            if (getView() != null) {
                View channelTwo = getView().findViewById(R.id.two_argument);
                // The right slot does not depend on the shortcuts array: it is always a
                // latest-news channel built from the news base URL, with its title taken from the
                // Channel model.
                Channel entityChannel = new Channel(domain, Channel.ChannelTypes.LATEST_CHANNEL, getActivity());
                ((TextView) channelTwo.findViewById(R.id.text)).setText(entityChannel.getTitle());

                channelTwo.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);
                ImageView img = channelTwo.findViewById(R.id.img_icon);
                if (getContext() != null) {
                    // The static icon is a white oval stroke tinted red, and a second animated
                    // copy on top of it fades in and out in a loop.
                    img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oval_stroke_white));
                }

                if (getActivity() != null) {
                    img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                }

                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_infinite);

                ImageView animImage = channelTwo.findViewById(R.id.img_icon_animated);
                animImage.setVisibility(View.VISIBLE);
                animImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                animImage.startAnimation(anim);

                // The right slot opens through EventsChannelClickListener, unlike the left one.
                channelTwo.setOnClickListener(new EventsChannelClickListener(
                        HeadlineFragment.this,
                        entityChannel,
                        1
                ));
            }
        } else {
            if(getView() != null) {
                getView().findViewById(R.id.top_stroke).setVisibility(View.GONE);
                getView().findViewById(R.id.linear_handle).setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_stroke).setVisibility(View.GONE);
            }
        }

        // This runs whether or not shortcuts exist and passes getView() as it is, which may be
        // null.
        bindClick(getView(), news);
        showFeatureDiscover();
    }
}
