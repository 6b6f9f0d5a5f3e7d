/*
 * Renders one news block from the block's first news item. It sets the toolbar title and action,
 * the category and title, either the image or the HTML description, and a relative time with the
 * comment count. Like and click bindings come from BlockFragment. A block with no items leaves the
 * view as it is. The image view is kept on the fragment, and the fragment is handed to the layout
 * listener that reloads the image when the view's size changes.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.handlers.ImageLoadCallback;
import ui.handlers.NewsImageLayoutListener;

/**
 * Block fragment for a single news: its image sized to the view (or its text when the image does
 * not load), category, title, time and comments.
 */
public class NewsSingleFragment extends BlockFragment {

    public ImageView imageView;
    public String loadedImageUrl;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single;
    }

    @Override
    public void bind(Block data) {
        View view = getView();
        // Only item 0 is used; an empty list returns before any view is touched.
        if (view == null || data.getNewsItems().isEmpty()) return;
        BlockItemNews item = data.getNewsItems().get(0);

        if (toolbar != null) {
            if (data.getTitle() != null && !data.getTitle().isEmpty()) toolbar.setTitle(data.getTitle());
            // The action is set only inside the toolbar check, so a fragment without a toolbar
            // gets no action.
            if (data.getAction() != null) setAction(data.getAction(), false);
        }

        TextView category = view.findViewById(R.id.item_single_category);
        if (item.getCategory() != null) {
            category.setText(item.getCategory());
            category.setVisibility(View.VISIBLE);
        } else {
            category.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());

        View pictureContainer = view.findViewById(R.id.picture_container);
        QualeBexTextView description = view.findViewById(R.id.description);
        imageView = view.findViewById(R.id.news_single_image);
        if (item.getImage() != null) {
            // The image is first loaded as the server gives it, then again sized to the view
            // whenever its size changes; a failed load shows the text instead.
            ImageLoader.load(item.getImage().getFormatFromServer(), imageView, new ImageLoadCallback(pictureContainer, description, item));
            imageView.addOnLayoutChangeListener(new NewsImageLayoutListener(this, item.getImage()));
        } else {
            pictureContainer.setVisibility(View.GONE);
            // Without an image, the description, parsed as HTML, takes the picture's place.
            description.setText(Html.fromHtml(item.getDescription()));
            description.setVisibility(View.VISIBLE);
        }

        String time = DateUtils.getRelativeTimeSpanString(item.getDate());
        int comments = item.getCommentsCount();
        ((TextView) view.findViewById(R.id.time_news)).setText(comments != 0
                ? String.format("%s   %s %s", time, comments, getString(R.string.comments).toLowerCase())
                : time);

        bindLike(view, item, false, false);
        bindClick(view, item);
    }
}
