/*
 * Shows a block of two news items in the first_item and second_item slots of its layout. bind
 * returns early unless the block has at least two news items. It then either shows the block
 * toolbar with its title and an optional action or, for the today block, hides that toolbar. Each
 * slot is filled by the index-based bindSimpleContentItemNews, which hides an empty slot and
 * passes filled ones to the view-based overload that sets image, time, title, description,
 * comments, like state and click.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

import measure.ImageMeasureListener;

public class NewsDoubleFragment extends BlockFragment {

    public static final int FIRST_INDEX = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }

    @Override
    public void bind(Block data) {
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) return;
        List<BlockItemNews> items = data.getNewsItems();

        // With fewer than two news items the block stays unbound, even though one item could fill
        // a slot.
        if (items.size() < 2) return;

        // Outside the today block, the today toolbar is hidden and the regular toolbar shows the
        // block title, plus an action only when the block defines one; the today block hides the
        // regular toolbar instead.
        if (!data.isToday()) {
            if (getView() != null) {
                View todayToolbar = getView().findViewById(R.id.today_toolbar);
                if(todayToolbar != null) {
                    todayToolbar.setVisibility(View.GONE);
                }
            }
            if (data.getAction() != null) {
                setAction(data.getAction(), false);
            }
            this.toolbar.setTitle(data.getTitle());
        } else {
            this.toolbar.hide();
        }

        bindSimpleContentItemNews(R.id.first_item, items, FIRST_INDEX);
        bindSimpleContentItemNews(R.id.second_item, items, 1);

    }

    public void bindSimpleContentItemNews(@IdRes int viewId, List<BlockItemNews> items, int newsPosition) {
        if (getView() != null) {
            View view = getView().findViewById(viewId);
            if (view == null) return;

            // A slot is hidden when its index is out of range or its item is null; a filled slot
            // is made visible and also sets the fragment root background, once for each slot.
            if (items.size() > newsPosition && items.get(newsPosition) != null) {
                BlockItemNews newsItem = items.get(newsPosition);
                view.setVisibility(View.VISIBLE);
                getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.background));
                bindSimpleContentItemNews(view, newsItem);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void bindSimpleContentItemNews(View view, BlockItemNews newsItem) {
        // image
        AppCompatImageView image = view.findViewById(R.id.item_double_image);
        if (newsItem.getImage() != null) {
            // Masked image views load the server-chosen format with a mask and a placeholder;
            // plain views use the default ContentImage loading.
            if (image instanceof ImageViewWithMask) {
                ImageLoader.loadUrlWithMask(newsItem.getImage().getFormatFromServer(),
                        R.drawable.placeholder_mask_80,
                        R.drawable.img_placeholder,
                        (ImageViewWithMask) image);
            } else {
                ImageLoader.load(newsItem.getImage(), image);
            }
        }

        //resize image
        View imageContainer = view.findViewById(R.id.picture_container);
        if (imageContainer != null) {
            // The container is measured and ImageMeasureListener sizes the image to it; this
            // happens even when the item has no image.
            MeasureView.measure(imageContainer, new ImageMeasureListener(image));
        }

        if(view.findViewById(R.id.time) != null) {
            ((QualeBexTextView) view.findViewById(R.id.time)).setText(
                    DateUtils.getRelativeTimeSpanString(newsItem.getDate())
            );
        }

        // title
        TextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(newsItem.getTitle());
        }

        // description
        View description = view.findViewById(R.id.description);
        // The description view is cast to QualeBexTextView, and its HTML is parsed and cropped.
        if (description != null) {
            ((QualeBexTextView) description).setCroppedText(Html.fromHtml(newsItem.getDescription()));
        }

        //time & comments
        if (view.findViewById(R.id.time_news) != null) {
            String time = DateUtils.getRelativeTimeSpanString(newsItem.getDate());
            int comments = newsItem.getCommentsCount();
            String comment = "";
            // Zero comments leave the suffix empty, so the text is the time followed by three
            // spaces; 12 comments give the time, three spaces, then 12 and the lower-cased
            // comments label.
            if (comments != 0) {
                comment = comments +  " " + getString(R.string.comments).toLowerCase();
            }
            ((TextView) view.findViewById(R.id.time_news)).setText(String.format("%s   %s", time, comment));
        }

        // Like state and click are bound through BlockFragment for every item that reaches this
        // overload.
        bindLike(view, newsItem, false, false);

        // click
        bindClick(view, newsItem);
    }


}
