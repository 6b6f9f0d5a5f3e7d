package extractors;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

/**
 * Default of {@link ExtractorsFactory#createExtractors(Uri, Map)}: the URI and the response headers
 * change nothing, so the factory's plain extractors are used.
 */
public final class ExtractorsFactoryDefaults {

    private ExtractorsFactoryDefaults() {
    }

    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
