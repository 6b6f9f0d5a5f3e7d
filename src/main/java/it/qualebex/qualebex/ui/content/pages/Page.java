package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IdRes;

import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * One page of the content screen's pager, with the caption shown under it. A page is handed to
 * its fragment as an argument.
 */
public abstract class Page implements Parcelable {

    public static final String PAGE_KEY = "page";

    public final String caption;

    public Page(ContentActivity contentActivity, CharSequence caption) {
        this.caption = caption != null ? caption.toString() : "";
    }

    public Page(Parcel in) {
        caption = in.readString();
    }

    /**
     * Whether the page shows a caption.
     */
    public boolean haveText() {
        return !caption.isEmpty();
    }

    /**
     * The id of the view that holds the page's picture, 0 when it has none.
     */
    @IdRes
    public int getTryLayoutId() {
        return 0;
    }

    public abstract PageFragment getFragment();

    public static Bundle getArguments(Page page) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAGE_KEY, page);
        return bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
    }
}
