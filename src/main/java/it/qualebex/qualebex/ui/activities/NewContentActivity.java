/*
 * Runs a two-step flow for submitting a report inside one container. A type picker fragment is
 * shown first, and choosing a type swaps in an upload form fragment. The activity receives
 * callbacks from those fragments and passes each one to the form row that should react, finding
 * the position or media row in the form's RecyclerView by its view tag. currentFragment is the
 * state every callback checks, so callbacks that arrive while the picker is shown do nothing.
 * Pressing back on the form returns to the picker instead of closing the activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewContentActivity extends PermissionsActivity implements UploadListener, NewTypeUploadEventListener {
    /**
     * Created in onCreate before the first fragment is shown. setPosition uses it to look up the
     * province that goes into the position label.
     */
    public CityHelper     cityHelper;
    /**
     * Reassigned every time a fragment is swapped into the container. Each callback tests its
     * runtime type before casting, so it must change together with the fragment transaction.
     */
    public CoreFragment currentFragment;

    /**
     * Checks a geocoded address against the form's position row and fills that row in. The checks
     * run in a fixed order: missing street, then missing street number, then missing locality. The
     * first failure sets an error, writes whatever partial label can be built, refreshes the
     * confirm button and returns. Coordinates are therefore passed to the fragment only when all
     * three parts are present. Any exception, including a null address or a failed cast, is
     * swallowed.
     */
    @Override public void setPosition(Address address) {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                NewContentAdapter.ContentMapHolder positionHolder;
                RecyclerView newsContentRecyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                // The row is the view holder containing the view tagged POSITION. If that row is
                // not currently laid out, the holder is null and nothing is written.
                positionHolder = (NewContentAdapter.ContentMapHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.POSITION));

                String city = address.getLocality();
                String street = address.getThoroughfare();
                String streetNumber = address.getSubThoroughfare();
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                if (positionHolder != null) {
                    if (street == null || street.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_missing));
                        if (city != null && !city.isEmpty()) {
                            // Example: locality "Roma" with no street gives "Roma - (P)", where P
                            // is whatever cityHelper returns for "Roma".
                            String cityString = String.format("%s - (%s)", city, cityHelper.getProvinceForCity(city));
                            positionHolder.setFormEdit(cityString, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }
                    if (streetNumber == null || streetNumber.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_code_missing));
                        // The label is blanked first, so if the locality is also missing the row
                        // is left with an empty label.
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        if (city != null && !city.isEmpty()) {
                            String streetString = String.format("%s - %s - (%s)", street, city, cityHelper.getProvinceForCity(city));
                            positionHolder.setFormEdit(streetString, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }
                    // Reached only when street and number are both present, so here the locality
                    // alone is missing.
                    if (city == null || city.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_location_missing));
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }
                    // Example: street "Via Roma", number "10" and locality "Milano" give "Via Roma
                    // - 10, - Milano - P", with P the province for "Milano".
                    String streetString = String.format("%s - %s, - %s - %s", street, streetNumber, city, cityHelper.getProvinceForCity(city));
                    positionHolder.setFormEdit(streetString, MapUtil.getAddress(getContext(), address), latLng);
                    // The error is cleared only on this complete path, which is also the only path
                    // that sets coordinates.
                    positionHolder.resetInputError();
                    ((NewContentUploadFragment) currentFragment).setCoordinates(latLng);
                    ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only the upload form shows progress; while the picker is shown the call is ignored.
     */
    @Override
    public void showProgress(boolean show) {
        if (currentFragment instanceof NewContentUploadFragment) {
            ((NewContentUploadFragment) currentFragment).showProgress(show);
        }
    }

    /**
     * Toggles the media row's edit button and then has the fragment re-evaluate the confirm
     * button.
     */
    @Override
    public void onShowEditMedia(boolean show) {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                RecyclerView newsContentRecyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                // Uses the same tag lookup as setPosition, with the MEDIA tag. A missing row or a
                // failed cast is silently ignored.
                NewContentAdapter.ContentMediaHolder contentMediaHolder = (NewContentAdapter.ContentMediaHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentMediaHolder != null) {
                    contentMediaHolder.onShowEditBtn(show);
                    ((NewContentUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Unlike onShowEditMedia, this passes the action to the media row without re-checking the
     * confirm button.
     */
    @Override
    public void onEditMediaType(boolean show) {
        if (currentFragment instanceof NewContentUploadFragment) {
            try {
                RecyclerView newsContentRecyclerView = ((NewContentUploadFragment) currentFragment).getNewContentRecycler();
                NewContentAdapter.ContentMediaHolder contentMediaHolder = (NewContentAdapter.ContentMediaHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentMediaHolder != null) {
                    contentMediaHolder.onEditBtnAction(show);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Error checks are forwarded only while the upload form is the current fragment.
     */
    @Override
    public void checkIsFormError(it.qualebex.qualebex.dataModels.NewContentError newContentError) {
        if (currentFragment instanceof NewContentUploadFragment) {
            ((NewContentUploadFragment) currentFragment).checkIsFormError(newContentError);
        }
    }

    /**
     * Called by the picker once a type and category are chosen. It hides the action bar, shows the
     * form with newsType stored under "TITLE" and category under "ID_KEY", and logs an analytics
     * event. category must not be null because it is lower-cased to build the event name. Example:
     * "Cronaca Nera" gives "cronaca_nera_reports_start". Only spaces are replaced.
     */
    @Override public void uploadNewContent(String newsType, String category) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        currentFragment = UploadFragment.newContentForm(category);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", newsType);
        bundle.putString("ID_KEY", category);
        currentFragment.setArguments(bundle);
        // replace() removes the picker from the container, so only one fragment is shown at a
        // time.
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.activity_content_container, currentFragment, "NewContentUploadFragment")
                                   .commit();
        ((MainAppLauncher) getApplicationContext()).getAnalytics()
                                                   .trackEvent(11,
                                                               27,
                                                               String.format("%s_reports_start", category.toLowerCase(Locale.ROOT)
                                                                                                         .replaceAll(" ",
                                                                                                                     "_")));

    }

    /**
     * Shows the picker with TYPE_KEY set to CONTENT. It runs both at startup and when backing out
     * of the form, and each call creates a new fragment instance.
     */
    public final void showNewTypeFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        currentFragment = new NewTypeUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_KEY", UploadFragment.UploadType.CONTENT.name());
        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.activity_content_container,
                                            currentFragment,
                                            "NewTypeUploadFragment")
                                   .commit();
    }

    /**
     * From the form, back reopens the picker. From the picker, the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof UploadFragment) {
            showNewTypeFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the activity with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NewContentActivity.class);
        context.startActivity(starter);
    }

    /**
     * cityHelper is set before the picker is shown, so it already exists when a position callback
     * arrives. A recreated activity keeps the fragment the system restored, picker or form.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content);
        cityHelper = CityHelper.newInstance(this);
        if (savedInstanceState == null) {
            showNewTypeFragment();
        } else {
            currentFragment = (CoreFragment) getSupportFragmentManager().findFragmentById(R.id.activity_content_container);
        }
    }

}
