/*
 * Fills the head area of a content screen from ContentDetails. load builds the pager items,
 * collects plain images for the gallery, and then shows either the category and tag line or the
 * page indicators. HeadPagerAdapter turns each HeadItem into an inflated player view, and onClick
 * sends a tapped item to a web page, a fullscreen video or the gallery. The controller and adapter
 * share the HeadItem objects: the adapter sets their player and view fields, and release and
 * destroyItem free and clear them. The constructor needs a root that holds the pager, indicator
 * and category views.
 */
package it.qualebex.qualebex.ui.content.head;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import app.listeners.NavigationClickListener2;

import fullscreen.FullscreenClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class HeadViewController implements HeadItem.ItemClickListener {

    public final TextView        categoryText;
    public final View            categoryTagLayout;
    public final PageIndicatorView indicators;
    public final View            indicatorsContainer;
    public final ViewPager       pager;
    public final View            pagerContainer;
    public final View            rootView;
    public final TextView        tagText;
    /**
     * The images the gallery opens with. It is rebuilt on every load, and onClick reads it to find
     * the index of the tapped image.
     */
    public       ArrayList<ContentImage> galleryImages;
    /**
     * Null until the first load, which release checks for.
     */
    public       HeadPagerAdapter pagerAdapter;

    /**
     * Upper-cases only the first character, using the default locale, and keeps the rest as it is,
     * so "rome" gives "Rome". An empty string comes back unchanged.
     */
    public final String capitalize(@NonNull String category) {
        return category.length() == 0 ? category : String.valueOf(category.charAt(0)).toUpperCase() + category.subSequence(1, category.length());
    }

    /**
     * Shows the first category and one tag title that differs from it, ignoring case. Example:
     * category "Food", zone "food", no person, tags "Food" and "rome" gives the tag "Rome" and the
     * category text "Food / ".
     */
    public final void bindDetails(@NonNull ContentDetails details) {
        String tagTitle = null;
        @Nullable String category = null;
        //If there is a category
        if (details.getCategories().size() != 0) {
            // Only the first category counts; any later ones are ignored.
            category = details.getCategories().get(0).getTitle();
        }
        //Tag required priority: Zone -> Person -> Tag -> City
        if (isTagDifferent(details.getZone(), category)) {
            tagTitle = details.getZone().getTitle();
        } else if (isTagDifferent(details.getPerson(), category)) {
            tagTitle = details.getPerson().getTitle();
        } else {
            if (details.getTags().size() != 0) {
                for (Tag current : details.getTags()) {
                    if (isTagDifferent(current, category)) {
                        tagTitle = current.getTitle();
                        break;
                    }
                }
            }
            // The city is used only when no tag differs from the category, or there are no tags.
            if (tagTitle == null && details.getCity() != null && (category == null || (!details.getCity().equalsIgnoreCase(category) && !details.getCity().isEmpty()))) {
                tagTitle = details.getCity();
            }
        }
        // An empty title hides the tag view, and the category then gets no " / " separator. The
        // empty title can come from a tag, or from an empty city when there is no category.
        if (tagTitle != null && !tagTitle.isEmpty()) {
            tagText.setText(capitalize(tagTitle));
        } else {
            tagText.setVisibility(View.GONE);
        }
        if (category != null) {
            categoryText.setText(capitalize(category + (tagTitle == null || tagTitle.isEmpty() ? "" : " / ")));
            // Content for today turns the category text blue; otherwise the colour set by the
            // layout stays.
            if (details.isToday()){
                categoryText.setTextColor(ContextCompat.getColor(categoryText.getContext(), R.color.todayBlue));
            }
        } else {
            categoryText.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch adds exactly one item. That item is a web link for video content that has only
     * an image, a video when getVideo returns one, and an image otherwise.
     */
    public void load(@NonNull ContentDetails details) {
        List<HeadItem> items = new ArrayList<>();
        //Check if have video
        if (details.getVideo() == null) {
            HeadItem item;
            // Video content without a playable video but with an image opens its web page on tap,
            // through the webUrl set here. It is also kept out of the gallery.
            if(details.isVideo()
                    && details.getImage() != null){
                item = new HeadItem(this);
                item.image = details.getImage();
                item.webUrl = details.getWebPageURl();
            } else {
                ContentImage image;
                if (details.getImage() != null) {
                    image = details.getImage();
                    item = new HeadItem(this, image);
                } else {
                    // With no image at all, an image is built from an empty string so the pager
                    // still has a page to show.
                    image = new ContentImage("");
                    item = new HeadItem(this, image);
                }
            }
            items.add(item);
        } else {
            HeadItem item = new HeadItem(this);
            // Only a ContentVideo keeps the vertical flag. An image returned by getVideo is shown
            // like a plain image.
            boolean isVertical = details.getModel().equals(ContentDetails.Model.VERTICAL_VIDEO);
            ContentMedia media = details.getVideo();
            if (media instanceof ContentImage) {
                item.image = (ContentImage) media;
            } else if (media instanceof ContentVideo) {
                item.video = (ContentVideo) media;
                item.image = item.video.getThumb();
                item.vertical = isVertical;
            }
            items.add(item);
        }
        galleryImages = new ArrayList<>();
        for (HeadItem item : items) {
            // Web and video items are left out, so the gallery holds only the images whose tap
            // opens it.
            if (item.video == null && item.webUrl == null) {
                galleryImages.add(item.image);
            }
        }
        if (items.size() != 0) {
            pagerAdapter = new HeadPagerAdapter(items);
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // With one item, the category and tag line is bound. With more items, the dot
            // indicators replace that line.
            if (items.size() <= 1) {
                bindDetails(details);
            } else {
                indicators.setCount(items.size());
                indicatorsContainer.setVisibility(View.VISIBLE);
                categoryTagLayout.setVisibility(View.GONE);
            }
        } else if (!details.getCategories().isEmpty()
                && details.getModel().name().equalsIgnoreCase("REPORTS")) {
            bindDetails(details);
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Positive values are dp and become pixels, so 56 at density 3 gives 168. Zero and negative
     * values pass through unchanged, so MATCH_PARENT and WRAP_CONTENT keep their meaning.
     */
    public void setHeight(int dp) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = dp > 0
                ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, rootView.getResources().getDisplayMetrics()))
                : dp;
        // Under a LinearLayout, a MATCH_PARENT height also takes weight 1 so the root fills the
        // remaining space.
        if (params instanceof LinearLayout.LayoutParams && dp == ViewGroup.LayoutParams.MATCH_PARENT) {
            ((LinearLayout.LayoutParams) params).weight = 1;
        }
        rootView.setLayoutParams(params);
        // This cast needs the pager container's parent to be a ConstraintLayout. The container is
        // then stretched to fill the root.
        ConstraintLayout.LayoutParams pagerContainerParams = (ConstraintLayout.LayoutParams) pagerContainer.getLayoutParams();
        pagerContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pagerContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pagerContainer.setLayoutParams(pagerContainerParams);
    }

    /**
     * The indicators are tied to the pager before any adapter is set. They stay hidden until load
     * finds more than one item.
     */
    public HeadViewController(@NonNull View rootView) {
        this.rootView = rootView;
        pagerContainer = rootView.findViewById(R.id.head_content_pager_container);
        pager = rootView.findViewById(R.id.pager);
        indicators = rootView.findViewById(R.id.indicators);
        indicators.setViewPager(pager);
        indicatorsContainer = rootView.findViewById(R.id.indicators_container);
        indicatorsContainer.setVisibility(View.GONE);
        categoryTagLayout = rootView.findViewById(R.id.head_category_tag_layout);
        categoryText = rootView.findViewById(R.id.head_category_text);
        tagText = rootView.findViewById(R.id.head_tag_text);
    }

    @Override
    public void onClick(HeadItem headItem, boolean isVertical) {
        if (headItem.webUrl != null) {
            RecommendationsLauncher.openInExternalBrowser(rootView.getContext(), headItem.webUrl);
        } else if (headItem.video != null) {
            // This cast needs the root view's context to be an Activity.
            Activity activity = (Activity) rootView.getContext();
            Intent intent = new Intent(rootView.getContext(), VideoFullscreenActivity.class);
            if (isVertical) {
                intent.putExtra(VideoFullscreenActivity.VIDEO_RESIZE_MODE, FullscreenClickListener.VERTICAL_RESIZE);
            }
            // Fullscreen plays the HD URL, while the pager page plays SD.
            intent.putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, headItem.video.getUrl(ContentVideo.Quality.HD));
            activity.startActivity(intent);
        } else {
            GalleryActivity.start(galleryImages, galleryImages.indexOf(headItem.image), rootView.getContext());
        }
    }

    /**
     * Frees each item's player and drops its view so the items no longer hold the layout. It does
     * nothing before the first load.
     */
    public void release() {
        if (pagerAdapter != null) {
            for (HeadItem item : pagerAdapter.items) {
                if (item.player != null) {
                    item.player.release();
                }
                item.view = null;
            }
        }
    }

    /**
     * A null tag never counts as different, and any tag counts when there is no category.
     * Otherwise the titles are compared ignoring case.
     */
    public final boolean isTagDifferent(@Nullable Tag tag, @Nullable String category) {
        if (tag == null) {
            return false;
        }
        if (category == null) {
            return true;
        }
        return !tag.getTitle().equalsIgnoreCase(category);
    }

    /**
     * Uses each HeadItem itself as the page key: instantiateItem returns the item, and
     * isViewFromObject matches it through the view stored on it.
     */
    public static final class HeadPagerAdapter extends PagerAdapter {

        public List<HeadItem> items;

        public HeadPagerAdapter(List<HeadItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            HeadItem item = items.get(position);
            // Inflated with no parent and then added by hand, so the container alone holds it
            // until destroyItem removes it.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player, null);
            item.view = view;
            container.addView(view);
            String url;
            ContentVideo video = item.video;
            // Only video items get a stream URL, at SD quality. Other items pass null together
            // with their image.
            if(video != null){
                url = video.getUrl(ContentVideo.Quality.SD);
            } else {
                url = null;
            }
            // Video and web items get the player's extra controls, plain images none
            item.player = new AutoVideoPlayer(view, url, item.image, item.video != null || item.webUrl != null ? VideoPlayer.PLAY_BUTTON_X_LARGE : VideoPlayer.PLAY_BUTTON_NONE);
            // Each page starts its player as soon as the page is built.
            item.player.play();
            item.player.setOnPlayClickListener(new NavigationClickListener2(item, 2));
            return item;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return object instanceof HeadItem
                    && ((HeadItem) object).view != null
                    && ((HeadItem) object).view.equals(view);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof HeadItem) {
                HeadItem item = (HeadItem) object;
                if (item.player != null) {
                    item.player.release();
                }
                if (item.view != null) {
                    container.removeView(item.view);
                }
                item.view = null;
            }
        }
    }
}
