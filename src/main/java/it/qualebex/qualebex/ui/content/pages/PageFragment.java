package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.network.uielements.CoreFragment;

/**
 * The fragment of one content page: it shows the page's layout and reads its page from the
 * arguments.
 */
public abstract class PageFragment extends CoreFragment {

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public Page getPageArgs() {
        return getArguments() != null ? getArguments().getParcelable(Page.PAGE_KEY) : null;
    }
}
