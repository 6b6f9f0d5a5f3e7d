/*
 * Shows a gallery block with up to four image slots, a title, an image count and an optional
 * action button. bind collects the non-null images of the block's news items into the images
 * field. It loads them into slots chosen by the remainder of four divided by the image count,
 * hides unused containers, and gives each slot a GalleryClickListener holding the image position.
 * rootView is set at the start of bind and is read by hideContainer, so hideContainer only works
 * during or after bind.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import ui.handlers.GalleryClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import app.listeners.BlockGalleryClickListener;

import java.util.ArrayList;

import org.json.JSONException;

public class ImageGalleryFragment extends BlockFragment {

    public View rootView;

    /**
     * These are the slot ids in display order; an index into this array is the slot number used by
     * the layout choice below.
     */
    public int[] imageIds = new int[]{R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public ArrayList<ContentImage> images;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_images;
    }

    @Override
    public void bind(Block data) throws JSONException {
        // Cached here for hideContainer; bind expects the fragment to have a view already.
        rootView = getView();

        BlockItemNews blockStandard = data.getNewsItems().get(0);

        // title
        ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_title)).setText(data.getData().getString("title"));

        // size counter
        String size = data.getNewsItems().size() + " " + getString(R.string.images);
        ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_images_count)).setText(size);

        // toolbar
        this.toolbar.setTitle(data.getTitle());
        this.toolbar.setTitleColor(R.color.light_white);
        // images binding

        ArrayList<BlockItemNews> items = data.getNewsItems();
        ArrayList<ContentImage> images = new ArrayList<>();
        // Items without an image are dropped, so the positions given to the click listeners index
        // this filtered list, while the count shown above includes every news item.
        for(BlockItemNews item: items){
            ContentImage image = item.getImage();
            if(image != null) images.add(image);
        }
        this.images = images;


        try{
            // The remainder of four by the image count picks the layout. With 1 image it is 0,
            // with 2 it is 0, with 3 it is 1, and with 4 or more it is 4 % n. When there are no
            // images, % on ints throws ArithmeticException, which the catch below also takes.
            float rest = imageIds.length % images.size();

            // the slots take the filtered images, the list the gallery opens with
            ImageLoader.load(images.get(0), (ImageView) rootView.findViewById(imageIds[0]));
            bindImageClick(rootView.findViewById(imageIds[0]), 0);

            // This runs only for three images (remainder 1): container two is hidden and the
            // second image goes into slot two, then the rest == 1 branch below also fills slots
            // three and four.
            if(rest >= 1 && rest < 1.5){
                hideContainer(R.id.image_two_container);

                ImageLoader.load(images.get(1), (ImageView) rootView.findViewById(imageIds[1]));
                bindImageClick(rootView.findViewById(imageIds[1]), 1);
            }

            // With two images, the remainder is 0 and there are fewer images than slots, so
            // containers two and four are hidden and the second image fills slot three; with one
            // image this branch also runs, and get(1) throws after the first slot is bound.
            if(rest == 0 && imageIds.length > images.size()){
                hideContainer(R.id.image_two_container);
                hideContainer(R.id.image_four_container);

                ImageLoader.load(images.get(1), (ImageView) rootView.findViewById(imageIds[2]));
                bindImageClick(rootView.findViewById(imageIds[2]), 1);
            }else if(rest == 1){
                ImageLoader.load(images.get(1), (ImageView) rootView.findViewById(imageIds[2]));
                bindImageClick(rootView.findViewById(imageIds[2]), 1);
                ImageLoader.load(images.get(2), (ImageView) rootView.findViewById(imageIds[3]));
                bindImageClick(rootView.findViewById(imageIds[3]), 2);
            }else{
                // binding the remaining images
                for (int i = 1; i < imageIds.length; i++) {
                    ImageLoader.load(images.get(i), (ImageView) rootView.findViewById(imageIds[i]));
                    bindImageClick(rootView.findViewById(imageIds[i]), i);
                }
            }

        }catch (IndexOutOfBoundsException | ArithmeticException e){
                // An out-of-range index or an empty list is only logged: slots bound before the
                // error keep their image, and the action button below is still set up.
                Log.e("GalleryException", e.getMessage());

        }

        // The button stays as the layout defines it unless the block has an action; then it shows
        // the action title and opens the block gallery.
        if(data.getAction() != null) {
            rootView.findViewById(R.id.gallery_block_images_button).setVisibility(View.VISIBLE);
            ((QualeBexTextView) rootView.findViewById(R.id.gallery_block_images_button)).setText(data.getAction().getTitle());

            rootView.findViewById(R.id.gallery_block_images_button).setOnClickListener(new BlockGalleryClickListener(
                    ImageGalleryFragment.this,
                    data,
                    2
            ));
        }
    }

    /**
     * This relies on rootView, which bind assigns.
     */
    public final void hideContainer(@IdRes int viewId) {
        rootView.findViewById(viewId).setVisibility(View.GONE);
    }

    /**
     * The position is an index into the filtered images list, not into the news items.
     */
    public final void bindImageClick(final View imageView, final int position) {
        imageView.setOnClickListener(new GalleryClickListener(this, position));
    }
}
