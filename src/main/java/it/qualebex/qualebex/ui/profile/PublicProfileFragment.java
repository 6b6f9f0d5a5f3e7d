/*
 * Runs the profile tab and switches between two states whenever it is created or shown again.
 * showUser reads the session's user. With no user, only the sign-in prompt is visible. With a
 * user, it shows the name, the initials, a button to the public profile, and a child LikesFragment
 * placed in the likes container. That child fragment is added once and kept across later calls.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The signed-in user's profile tab of the main screen: name and initials, the way to the public
 * profile as others see it, and the contents the user liked. A guest is asked to sign in.
 */
public class PublicProfileFragment extends CoreFragment {

    public TextView nameText;
    public TextView placeholderText;
    public View profileButton;
    public View signInContainer;
    public View likesContainer;

    public static PublicProfileFragment getInstance() {
        return new PublicProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = view.findViewById(R.id.profile_tab_name);
        placeholderText = view.findViewById(R.id.profile_tab_placeholder);
        profileButton = view.findViewById(R.id.profile_tab_public);
        signInContainer = view.findViewById(R.id.profile_tab_sign_in);
        likesContainer = view.findViewById(R.id.profile_tab_likes);
        // The two false flags are passed to SignActivity as they stand.
        view.findViewById(R.id.profile_tab_sign_in_btn).setOnClickListener(v -> SignActivity.openSign(getContext(), false, false));
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is hidden and shown rather than recreated, so the session is read again to catch
        // a sign-in or sign-out that happened elsewhere.
        if (!hidden && getView() != null) showUser();
    }

    /**
     * The signed-in user, or the sign-in prompt.
     */
    public void showUser() {
        final UserModel user = QualeBexSession.getInstance(requireContext()).getUser();
        boolean signedIn = user != null;
        // Every visibility is set before the early return, so a guest sees only the sign-in
        // container.
        signInContainer.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        likesContainer.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        nameText.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        placeholderText.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        profileButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (!signedIn) return;
        nameText.setText(user.getDisplayName());
        // Initials come from the display name, for example "Anna Bianchi" gives "AB".
        placeholderText.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
        // The listener captures the user read in this call. A later showUser replaces it.
        profileButton.setOnClickListener(v -> PublicProfileActivity.startActivity(requireContext(), user.getId()));
        // The likes list is added only when the container is empty. Later calls keep the existing
        // fragment and its loaded rows, and signing out only hides it.
        if (getChildFragmentManager().findFragmentById(R.id.profile_tab_likes) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.profile_tab_likes, new LikesFragment()).commit();
        }
    }
}
