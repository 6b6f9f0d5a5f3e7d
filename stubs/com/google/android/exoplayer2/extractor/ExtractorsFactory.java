/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.extractor.ExtractorsFactory): makes the extractors
 * to try on a stream. The form with URI and response headers goes through the app's default
 * (extractors.ExtractorsFactoryDefaults).
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import extractors.ExtractorsFactoryDefaults;

public interface ExtractorsFactory {

    Extractor[] createExtractors();

    default Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
    }
}
