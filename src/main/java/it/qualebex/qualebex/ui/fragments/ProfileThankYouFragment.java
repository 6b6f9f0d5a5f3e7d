/*
 * Shows the closing screen of sign-up with a profile button and a skip button, whose listeners are
 * given this fragment. profileData keeps the opening arguments, or an empty Bundle when there are
 * none.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.ActionClickListener2;
import app.listeners.MultiClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Last sign-up step: thanks the new user, who may go on to complete the profile or skip.
 */
public class ProfileThankYouFragment extends CoreFragment {

    /**
     * Set in onAttach by a direct cast, so a host other than ProfileActivity throws a
     * ClassCastException.
     */
    public ProfileActivity listener;
    /**
     * The arguments the profile screen opens with.
     */
    public Bundle profileData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ProfileActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_thank_you, container, false);
        // Never null after onCreateView, because an empty Bundle is used when there are no
        // arguments.
        profileData = getArguments() != null ? getArguments() : new Bundle();

        // The profile button's container takes the tap, while the skip button takes it on its own
        // view.
        view.findViewById(R.id.thank_you_profile_btn_container).setOnClickListener(new MultiClickListener(this, 5));
        view.findViewById(R.id.thank_you_skip_btn).setOnClickListener(new ActionClickListener2(this, 4));
        return view;
    }
}
