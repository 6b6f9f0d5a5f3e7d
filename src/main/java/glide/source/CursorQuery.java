/*
 * Abstracts running a query for a content Uri and returning the resulting Cursor.
 */
package glide.source;

import android.database.Cursor;
import android.net.Uri;

public interface CursorQuery {
  Cursor query(Uri uri);
}
