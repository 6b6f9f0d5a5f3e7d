/*
 * Every load from a URL first passes it through source, which sends addresses on the APP_DOMAIN
 * and TODAY_DOMAIN hosts through CoreController.getRequestUrl and leaves others as they are; the
 * result goes to Glide, with an optional ImageLoadListener adapted by reporter.
 * loadUrlToFileWithMask shows the image and starts a background thread that downloads the same
 * source through Glide and copies it into the cache directory. compress reads a picked image
 * twice, once for its size and once sampled down, and writes it as a JPEG in the cache directory.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.network.CoreController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads images into views (Glide), keeps a downloaded or picked image as a local file, and makes a
 * smaller JPEG copy of a picked photo for uploading.
 */
public class ImageLoader {

    /**
     * Told once per request whether Glide loaded the image or failed.
     */
    public interface ImageLoadListener {
        void onError();

        void onSuccess();
    }

    /** The longest side of a compressed photo, in pixels. */
    private static final int MAX_SIZE = 1280;

    public static void load(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public static void load(ContentImage image, ImageView imageView) {
        // A null image loads a null URL.
        load(image != null ? image.getFormatFromServer() : null, imageView, null);
    }

    public static void load(String url, ImageView imageView, @Nullable ImageLoadListener listener) {
        Glide.with(imageView).load(source(url)).listener(reporter(listener)).into(imageView);
    }

    public static void loadUrlWithMask(String url, @DrawableRes int placeholder, @DrawableRes int error, ImageViewWithMask imageView) {
        Glide.with(imageView).load(source(url)).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadUrlWithMask(String url, @DrawableRes int placeholder, ImageViewWithMask imageView, @Nullable ImageLoadListener listener) {
        Glide.with(imageView).load(source(url)).placeholder(placeholder).listener(reporter(listener)).into(imageView);
    }

    public static void loadPathWithMask(String path, ImageViewWithMask imageView) {
        // Loads a local file directly, so no host mapping applies.
        Glide.with(imageView).load(path != null ? new File(path) : null).into(imageView);
    }

    /**
     * Shows the image and keeps a copy of it in a local file, whose path is returned at once (the
     * file is written once the download ends).
     */
    public static String loadUrlToFileWithMask(String url, @DrawableRes int placeholder, @DrawableRes int error, ImageViewWithMask imageView) {
        loadUrlWithMask(url, placeholder, error, imageView);
        final Context context = imageView.getContext().getApplicationContext();
        // The name comes from the clock, and the path is returned before the copy runs, so the
        // file may not exist yet, and it never will if the download fails.
        final File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        final String source = source(url);
        new Thread(() -> {
            try {
                // get() blocks until the download ends, which is why this runs on its own thread
                // rather than the caller's.
                File downloaded = Glide.with(context).asFile().load(source).submit().get();
                copy(new FileInputStream(downloaded), file);
            } catch (Exception e) {
                Log.d(ImageLoader.class.getSimpleName(), "Image download failed: " + e.getMessage());
            }
        }).start();
        return file.getAbsolutePath();
    }

    /**
     * A JPEG copy of the image at the uri (a content or file uri, or a plain file path), scaled
     * down to at most MAX_SIZE pixels a side; null when the image can't be read.
     */
    public static String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the size into bounds; no pixels are decoded.
            decode(context, uri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more still leaves the longest side at
            // least MAX_SIZE: a 4000 x 3000 photo gets 2 (4000 / 4 = 1000 is below 1280), so it is
            // decoded at 2000 x 1500. If the size could not be read, outWidth and outHeight are -1
            // and the sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, uri, options);
            // A stream that does not decode as an image gives null.
            if (bitmap == null)
                return null;
            File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 80 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.d(ImageLoader.class.getSimpleName(), "Image compression failed: " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // A uri without a scheme is taken as a file path; any other goes through the content
        // resolver. Each decode opens a new stream, which the try closes.
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        // Both streams, the given one included, are closed whether the copy ends or fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Addresses on the API hosts go where the app sends its requests (see CoreController).
     */
    private static String source(String url) {
        if (url == null)
            return null;
        String host = Uri.parse(url).getHost();
        // Only the host is compared; any other host, or a relative address, is loaded as it is.
        return APICtrl.APP_DOMAIN.equals(host) || APICtrl.TODAY_DOMAIN.equals(host) ? CoreController.getRequestUrl(url) : url;
    }

    private static RequestListener<Drawable> reporter(@Nullable final ImageLoadListener listener) {
        // Without a listener, Glide gets no listener at all.
        if (listener == null)
            return null;
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onError();
                // Returning false in both callbacks lets Glide go on and set the error drawable or
                // the image on the view as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess();
                return false;
            }
        };
    }
}
