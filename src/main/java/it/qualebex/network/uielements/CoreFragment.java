package it.qualebex.network.uielements;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app: it is the VolleyUi its controllers send requests for.
 */
public class CoreFragment extends Fragment implements VolleyUi {

    // The tag its requests are started with.
    public final String TAG = getClass().getSimpleName();
}
