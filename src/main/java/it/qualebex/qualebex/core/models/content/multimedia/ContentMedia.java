package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcelable;

/**
 * A media item of a content: an image (ContentImage) or a video (ContentVideo).
 */
public abstract class ContentMedia implements Parcelable {
}
