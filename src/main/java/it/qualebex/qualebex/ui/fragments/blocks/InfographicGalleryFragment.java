/*
 * Shows an infographic block as a swipeable pager of attachment images, with a page indicator, a
 * toolbar title, a category badge and a description. bind reads the first news item, builds
 * ContentData from its JSON and hands the attachments to loadGallery, which installs an
 * ImagePagerAdapter. When the content has a related id, the adapter adds one empty end page. A
 * page listener sets atLastPage while that end page is selected and opens the related content
 * through bindClick once scrolling stops there; onResume then returns the pager to the first page.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import ui.handlers.InfographicPageTransformer;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Fragment used in infographic gallery.
 */

public class InfographicGalleryFragment extends BlockFragment {
    /**
     * Set in bind and read by bindClick, which does nothing while it is null.
     */
    public BlockItemNews news;
    public View rootView;
    /**
     * This is true only while the extra end page is selected, because only that page's position
     * equals the attachment count.
     */
    public boolean atLastPage;
    public ViewPager pager;

    public static final int FIRST_INDEX = 0;


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_info_gallery;
    }

    @Override
    public void bind(Block block) {
        rootView = getView();

        // Without a view or any news item, nothing is bound and the pager keeps no adapter.
        if (rootView == null ||
            block == null ||
            block.getNewsItems() == null ||
            block.getNewsItems().isEmpty()) return;

        pager = rootView.findViewById(R.id.block_gallery_pager);

        PageIndicatorView indicators = rootView.findViewById(R.id.block_gallery_indicators);
        indicators.setViewPager(pager);

        news = block.getNewsItems().get(0);
        if (news == null) return;

        String title = news.getTitle();
        // An empty or missing news title falls back to the generic infographic toolbar title.
        if (title == null || title.isEmpty()) {
            title = getString(R.string.info_toolbar_title);
        }
        if (getActivity() != null) {
            CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
            if(toolbar != null) toolbar.setTitle(title, CNToolbar.GRAVITY_LEFT);
        }

        QualeBexTextView categories = rootView.findViewById(R.id.item_single_category);
        if(news.getCategory() != null){
            if(news.isPremium()) {
                DrawableCompat.setTint(categories.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
            } else {
                DrawableCompat.setTint(categories.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
            }
            categories.setText(news.getCategory());
        }

        QualeBexTextView description = rootView.findViewById(R.id.block_single_body);
        if (news.getDescription() != null) {
            if (!news.getDescription().isEmpty()) {
                description.setCroppedTextAndWrapToContent(Html.fromHtml(news.getDescription()));
            }
        }

        // Any exception while building or reading the content data ends setup quietly; the title,
        // badge and description already set stay as they are.
        try {
            JSONObject data = news.getData();
            ContentData contentData = new ContentData(data);

            // attachments
            final List<Attachment> attachments = contentData.getAttachments();

            // related
            JSONObject related = contentData.getRelated();
            // optString gives an empty string when there is no id, and both an empty string and
            // the literal text "null" count as no related content.
            String relatedId = related.optString("id");

            // When there are no attachments, no adapter is set and the indicator count and info
            // text are left untouched.
            if (attachments != null) {
                loadGallery(attachments, relatedId != null && !relatedId.equalsIgnoreCase("null") && !relatedId.isEmpty());
                indicators.setCount(attachments.size());

                QualeBexTextView info = rootView.findViewById(R.id.block_single_info);
                // Only attachments are counted, never the end page: for example, three attachments
                // show "3 immagini".
                info.setText(String.format("%s %s", attachments.size(), "immagini"));

                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // EMPTY
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // With three attachments the pages are 0 to 2 plus the end page at 3, so
                        // only position 3 sets this; without an end page it never becomes true.
                        atLastPage = attachments.size() == position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // if article has url, go to the article
                        final boolean hasRelatedSection = relatedId != null
                                && !relatedId.equalsIgnoreCase("null")
                                && !relatedId.isEmpty();
                        if (hasRelatedSection && atLastPage) {
                            // Opening waits for SCROLL_STATE_IDLE, so the related content opens
                            // once the swipe has settled on the end page, not while it is still
                            // moving.
                            if (ViewPager.SCROLL_STATE_IDLE == state) {
                                bindClick(relatedId);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public void bindClick(final String url) {
        if (rootView == null || news == null || url == null) return;
        // The flag is 1 when the model is "video" (in any letter case) or the item has a video,
        // else 0; it goes to openUrl with the URL built from the base URL and the related id.
        int isVideo = news.getModel().equalsIgnoreCase("video") || news.getVideo() != null ? 1 : 0;
        ContentActivity.openUrl(ContentCtrl.getContentUrl(news.getBaseUrl(), url), 0, isVideo, rootView.getContext());
    }

    public void loadGallery(final List<Attachment> attachments, boolean hasEndPage) {
        if (pager == null) return;

        // Up to five pages on each side stay alive, and turning off clipping lets neighbouring
        // pages draw outside their bounds while the transformer moves them.
        this.pager.setOffscreenPageLimit(5);
        this.pager.setClipToPadding(false);
        this.pager.setClipChildren(false);

        this.pager.setPageTransformer(false, new InfographicPageTransformer(this));

        ImagePagerAdapter adapter = new ImagePagerAdapter(attachments, hasEndPage);
        pager.setAdapter(adapter);
        pager.setCurrentItem(FIRST_INDEX);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning after the end page opened the related content, the pager jumps to the first
        // page without animation, so the empty page is not left showing.
        if (atLastPage) {
            if (pager != null) {
                pager.setCurrentItem(FIRST_INDEX, false);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it owns only the attachment list and the
     * end-page flag.
     */
    public static final class ImagePagerAdapter extends PagerAdapter {
        public final List<Attachment> attachments;
        public final boolean hasEndPage;

        public ImagePagerAdapter(List<Attachment> attachments, boolean hasEndPage) {
            this.attachments = attachments;
            this.hasEndPage = hasEndPage;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            // The count is zero when attachments is null, otherwise the attachment count plus one
            // for the end page: three attachments with an end page give 4.
            int count = 0;
            if (attachments != null) {
                count = attachments.size();
                if (hasEndPage) ++count;
            }
            return count;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            View viewItem;

            // add a not valid view as last page
            if (hasEndPage && position > attachments.size() - 1) {
                // Each page is inflated without a parent and added by hand; the view itself is the
                // page object that isViewFromObject compares and destroyItem removes.
                viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_info_empty_item, null);
                container.addView(viewItem);
                return viewItem;
            }

            viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_info_item, null);
            container.addView(viewItem);
            final View progress = viewItem.findViewById(R.id.progress);
            // The spinner shows first, and ProgressImageListener hides it only after a successful
            // load; when the attachment or its URI is missing it stays visible.
            progress.setVisibility(View.VISIBLE);

            if (attachments == null || attachments.isEmpty() || attachments.get(position) == null) return viewItem;
            Attachment attachment = attachments.get(position);

            if(attachment == null || attachment.getUri() == null) return  viewItem;
            String url = attachment.getUri();

            ImageView imageView = viewItem.findViewById(R.id.image_gallery);
            final ProgressImageListener progressImageListener = new ProgressImageListener(progress);
            // The attachment URI is wrapped in a ContentImage and requested as a high-quality
            // square format.
            ImageLoader.load(new ContentImage(url).getSquare(ContentImage.Quality.HIGH), imageView, progressImageListener);
            return viewItem;

        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
