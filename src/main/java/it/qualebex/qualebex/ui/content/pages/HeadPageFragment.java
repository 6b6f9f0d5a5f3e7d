/*
 * Shows the first content page: a head area, the author and a title, all built from the page's
 * ContentDetails. onCreate reads the HeadPage from the fragment arguments. onCreateView, which
 * Android runs after onCreate, uses that page to fill the views. The head is set to a fixed 56 dp
 * height.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.content.head.HeadViewController;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import pages.CroppedTextListener;

public class HeadPageFragment extends PageFragment {

    public HeadViewController headController;
    public HeadPage           page;
    public QualeBexTextView   textView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            root.setAlpha(0);
            headController = new HeadViewController(root.findViewById(R.id.head_content));
            // 56 is taken as dp, and setHeight turns it into pixels for the current screen.
            headController.setHeight(56);
            textView = root.findViewById(R.id.text_content);
            new AuthorViewController(root).bind(page.details);
            textView.setCroppedText(new TextPresenter(this).buildTitle(page.details), new CroppedTextListener(this, root));
        }
        return root;
    }

    @Override
    public @LayoutRes
    int getLayoutId() {
        return R.layout.view_content_page_head;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView reads page.details; the fragment lifecycle keeps that
        // order.
        page = (HeadPage) getPageArgs();
    }

    /**
     * A page that carries the ContentDetails through fragment arguments. It reports no text and
     * has an empty caption.
     */
    public static class HeadPage extends Page {

        public static final Parcelable.Creator<HeadPage> CREATOR = new Parcelable.Creator<HeadPage>() {
            @Override
            public HeadPage createFromParcel(Parcel in) {
                return new HeadPage(in);
            }

            @Override
            public HeadPage[] newArray(int size) {

                return new HeadPage[size];
            }
        };

        public final ContentDetails details;

        /**
         * Reads the base fields first and then details, in the same order writeToParcel writes
         * them.
         */
        public HeadPage(Parcel in) {
            super(in);
            details = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public HeadPage(ContentActivity contentActivity, @NonNull ContentDetails details) {
            super(contentActivity, "");
            this.details = details;
        }

        @Override
        public boolean haveText() {
            return false;
        }

        @Override
        public PageFragment getFragment() {
            // The new fragment gets this page as its arguments, and its onCreate reads them back.
            PageFragment fragment = new HeadPageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(details, flags);
        }
    }
}
