/*
 * Shows the category list for one upload type. onViewCreated reads the type from the arguments and
 * titles the toolbar by it. It then attaches a NewTypeUploadAdapter that reports taps to the host
 * activity, shows the progress view and asks UploadCtrl for the categories of that type.
 * NewTypeListCallback receives this fragment, and with it the public adapter and progressView
 * fields.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.NewTypeListCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UploadCtrl;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The first step of an upload: the categories of the type given as "TYPE_KEY" (an
 * UploadFragment.UploadType name), loaded from the server. A tap on one tells the screen (a
 * NewTypeUploadEventListener), which shows its form.
 */
public class NewTypeUploadFragment extends CoreFragment {

    /**
     * Both fields are assigned in onViewCreated and are null before the view exists.
     */
    public NewTypeUploadAdapter adapter;
    public View progressView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to CONTENT when there are no arguments or no TYPE_KEY. For example, TYPE_KEY
        // "PRODUCT" gives the product title, and any other value gives the content title.
        String type = getArguments() != null ? getArguments().getString("TYPE_KEY", UploadFragment.UploadType.CONTENT.name()) : UploadFragment.UploadType.CONTENT.name();
        CNToolbar toolbar = CNToolbar.build(requireActivity(), view);
        // CNToolbar.build may return null, and in that case the title is simply not set.
        if (toolbar != null) {
            toolbar.showBack().setTitle(getString(UploadFragment.UploadType.PRODUCT.name().equals(type) ? R.string.upload_type_title_product : R.string.upload_type_title_content));
        }
        progressView = view.findViewById(R.id.progress_container);
        RecyclerView recyclerView = view.findViewById(R.id.upload_type_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host activity is cast directly, so a host that is not a NewTypeUploadEventListener
        // throws a ClassCastException here.
        adapter = new NewTypeUploadAdapter((NewTypeUploadEventListener) requireActivity());
        recyclerView.setAdapter(adapter);
        // Made visible before the request is sent, so it is already showing while the categories
        // are loading.
        progressView.setVisibility(View.VISIBLE);
        // A new controller is made each time the view is created, and the type string is passed on
        // exactly as read.
        new UploadCtrl(this).getCategories(type, new NewTypeListCallback(this));
    }
}
