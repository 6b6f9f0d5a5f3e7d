/*
 * Groups the content resolver, byte-array pool, cursor query and image header parsers into one
 * holder whose public final fields callers read directly.
 */
package glide.source;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public final class ImageContentLoader {
    public final ContentResolver contentResolver;
    public final ArrayPool arrayPool;
    public final CursorQuery resolverQuery;
    public final List<ImageHeaderParser> headerParsers;
    /**
     * A single instance is shared by every loader and created when the class loads.
     */
    public static final Object sharedService = new Object();

    /**
     * Arguments arrive in a different order than the fields are declared; each is stored
     * unchanged, with cursorQuery kept as resolverQuery.
     */
    public ImageContentLoader(List<ImageHeaderParser> headerParsers, CursorQuery cursorQuery,
                       ArrayPool arrayPool,
                       ContentResolver contentResolver) {
        this.resolverQuery = cursorQuery;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.headerParsers = headerParsers;
    }

}
