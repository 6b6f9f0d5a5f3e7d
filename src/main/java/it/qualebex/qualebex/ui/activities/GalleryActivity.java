/*
 * Shows a list of images as full-screen pages that are swiped one at a time, with a "current /
 * total" counter and a close button. The static start methods pack the images and the start
 * position into the launching Intent. onCreate reads them back and hands the list to
 * ImagesAdapter, which makes one page per image. A page-change callback keeps the counter in step
 * with the page being shown.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen, swiped one by one, with their count ("2 / 5").
 */
public class GalleryActivity extends CoreActivity {

    /**
     * Intent extra keys: start writes them and onCreate reads them back.
     */
    public static final String IMAGES_KEY = "gallery_images";
    public static final String POSITION_KEY = "gallery_position";

    public ArrayList<ContentImage> images;
    public ViewPager2 pager;
    public TextView counterView;

    /**
     * A null image gives an empty list, so the gallery opens with no pages and the counter reads 0
     * of 0.
     */
    public static void start(ContentImage image, Context context) {
        List<ContentImage> images = new ArrayList<>();
        if (image != null) images.add(image);
        start(images, 0, context);
    }

    public static void start(List<ContentImage> images, int position, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // putParcelableArrayListExtra takes an ArrayList, so any List is copied into one here.
        intent.putParcelableArrayListExtra(IMAGES_KEY, new ArrayList<>(images));
        // Only negative positions are fixed here (-3 becomes 0). A position past the end is
        // clamped in onCreate, once the list size is known.
        intent.putExtra(POSITION_KEY, Math.max(0, position));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // A missing extra becomes an empty list, so the adapter and the counter never see null.
        images = getIntent().getParcelableArrayListExtra(IMAGES_KEY);
        if (images == null) images = new ArrayList<>();
        pager = findViewById(R.id.gallery_pager);
        counterView = findViewById(R.id.gallery_counter);
        findViewById(R.id.gallery_close).setOnClickListener(v -> finish());
        pager.setAdapter(new ImagesAdapter(images));
        // The counter shows position + 1 because pager positions are zero-based: page 0 of 5 reads
        // as 1 of 5.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                counterView.setText(getString(R.string.gallery_counter, position + 1, images.size()));
            }
        });
        // The requested position is clamped to the last index. With 5 images and a request for 7,
        // min(7, 4) gives 4, shown as 5 of 5. An empty list gives min(p, 0) = 0.
        int position = Math.min(getIntent().getIntExtra(POSITION_KEY, 0), Math.max(0, images.size() - 1));
        pager.setCurrentItem(position, false);
        // The counter is also set here directly, so it is filled even when no page selection is
        // reported, as with an empty list, where it shows 0 rather than 1.
        counterView.setText(getString(R.string.gallery_counter, images.isEmpty() ? 0 : position + 1, images.size()));
    }

    /**
     * Holds the same list object the activity keeps, and binds one page per image.
     */
    public static class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageHolder> {

        public final List<ContentImage> images;

        public ImagesAdapter(List<ContentImage> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Each bind loads the image at that position into the recycled page's ImageView.
            ImageLoader.load(images.get(position), holder.imageView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public static class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_page_image);
            }
        }
    }
}
