package glide.source;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.google.gson.internal.f_2;

import java.util.List;

/**
 * Holds the resolver, cursor query, byte-array pool and header parsers used to load image content.
 */
public final class ImageContentLoader {
    public final ContentResolver contentResolver;
    public final ArrayPool arrayPool;
    public final CursorQuery resolverQuery;
    public final List<ImageHeaderParser> headerParsers;
    /**
     * A single f_2 instance is shared by every loader and created when the class loads.
     */
    public static final f_2 sharedGson = new f_2();

    public ImageContentLoader(List<ImageHeaderParser> headerParsers, CursorQuery cursorQuery,
                       ArrayPool arrayPool,
                       ContentResolver contentResolver) {
        this.resolverQuery = cursorQuery;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.headerParsers = headerParsers;
    }

}
