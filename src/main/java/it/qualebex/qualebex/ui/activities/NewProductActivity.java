/*
 * Runs a two-step flow for listing a product or deal in one container. A type picker opened with
 * the PRODUCT type comes first, and choosing a type swaps in the product upload form. The flow
 * matches the content activity, with different fragment and adapter types. Fragment callbacks for
 * position, media, progress and form errors are passed through currentFragment. Each callback acts
 * only when that field holds the product form, and it finds the target row in the form's
 * RecyclerView by its view tag. Back from the form returns to the picker, and the layout is shared
 * with the content flow.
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
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewProductActivity extends PermissionsActivity implements UploadListener, NewTypeUploadEventListener {
    /**
     * Set in onCreate and used only by setPosition to look up the province shown in the position
     * label.
     */
    public CityHelper     cityHelper;
    /**
     * Shared state for all callbacks. It is replaced whenever a fragment transaction puts a new
     * fragment in the container, and each callback tests its type before casting.
     */
    public CoreFragment currentFragment;

    /**
     * Fills the product form's position row from a geocoded address. Street, then street number,
     * then locality are checked in that order. On the first missing part the row gets an error and
     * a partial label, the confirm button is re-evaluated and the method returns. setCoordinates
     * is reached only when all three parts are present. Exceptions, such as a null address or an
     * unexpected holder type, are swallowed.
     */
    @Override public void setPosition(Address address) {
        if (currentFragment instanceof NewProductUploadFragment) {
            try {
                NewProductAdapter.ContentMapHolder positionHolder;
                RecyclerView newsContentRecyclerView = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                // The holder is looked up through the view tagged POSITION. It is null when that
                // row is not laid out, and then the address is ignored.
                positionHolder = (NewProductAdapter.ContentMapHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.POSITION));

                String city = address.getLocality();
                String street = address.getThoroughfare();
                String streetNumber = address.getSubThoroughfare();
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                if (positionHolder != null) {
                    if (street == null || street.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_missing));
                        if (city != null && !city.isEmpty()) {
                            // Example: no street and locality "Torino" give "Torino - (P)", where
                            // P is the province cityHelper returns.
                            String cityString = String.format("%s - (%s)", city, cityHelper.getProvinceForCity(city));
                            positionHolder.setFormEdit(cityString, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }
                    if (streetNumber == null || streetNumber.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_street_code_missing));
                        // Blanks the label first, so it stays empty when the locality is also
                        // missing.
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        if (city != null && !city.isEmpty()) {
                            String streetString = String.format("%s - %s - (%s)", street, city, cityHelper.getProvinceForCity(city));
                            positionHolder.setFormEdit(streetString, MapUtil.getAddress(getContext(), address), latLng);
                        }
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }
                    // Only the locality can be missing here, because street and number passed the
                    // earlier checks.
                    if (city == null || city.isEmpty()) {
                        positionHolder.setInputError(getString(R.string.new_content_location_missing));
                        positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                        ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                        return;
                    }

                    // Unlike the content form, the province is wrapped in parentheses. Example:
                    // "Via Po", "3", "Torino" give "Via Po - 3, - Torino - (P)".
                    String streetString = String.format("%s - %s, - %s - (%s)", street, streetNumber, city, cityHelper.getProvinceForCity(city));
                    positionHolder.setFormEdit(streetString, MapUtil.getAddress(getContext(), address), latLng);
                    // Only a complete address clears the error and passes coordinates to the
                    // fragment.
                    positionHolder.resetInputError();
                    ((NewProductUploadFragment) currentFragment).setCoordinates(latLng);
                    ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Progress is shown only by the product form and is ignored while the picker is visible.
     */
    @Override
    public void showProgress(boolean show) {
        if (currentFragment instanceof NewProductUploadFragment) {
            ((NewProductUploadFragment) currentFragment).showProgress(show);
        }
    }

    /**
     * Passes the edit action to the media row found by the MEDIA tag. The confirm button is not
     * re-checked here.
     */
    @Override
    public void onEditMediaType(boolean show) {
        if (currentFragment instanceof NewProductUploadFragment) {
            try {
                RecyclerView newsContentRecyclerView = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                NewProductAdapter.ContentMediaHolder contentMediaHolder = (NewProductAdapter.ContentMediaHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentMediaHolder != null) {
                    contentMediaHolder.onEditBtnAction(show);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Toggles the media row's edit button and then has the form re-evaluate its confirm button. A
     * missing row or a failed cast is ignored.
     */
    @Override
    public void onShowEditMedia(boolean show) {
        if (currentFragment instanceof NewProductUploadFragment) {
            try {
                RecyclerView newsContentRecyclerView = ((NewProductUploadFragment) currentFragment).getNewContentRecycler();
                NewProductAdapter.ContentMediaHolder contentMediaHolder = (NewProductAdapter.ContentMediaHolder) newsContentRecyclerView.findContainingViewHolder(newsContentRecyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
                if (contentMediaHolder != null) {
                    contentMediaHolder.onShowEditBtn(show);
                    ((NewProductUploadFragment) currentFragment).checkEnableConfirmBtn();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Forwarded only when the product form is current. Otherwise the error is dropped.
     */
    @Override
    public void checkIsFormError(NewContentError newContentError) {
        if (currentFragment instanceof NewProductUploadFragment) {
            ((NewProductUploadFragment) currentFragment).checkIsFormError(newContentError);
        }
    }

    /**
     * The picker calls this after a selection. It hides the action bar, loads the product form
     * with "TITLE" and "ID_KEY" arguments, and logs an analytics event named from category.
     * Example: category "Casa e Giardino" gives "casa_e_giardino_ads_and_deals_start". category
     * must not be null.
     */
    @Override public void uploadNewContent(String newsType, String category) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        currentFragment = new NewProductUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", newsType);
        bundle.putString("ID_KEY", category);
        currentFragment.setArguments(bundle);
        // replace() swaps the picker out, so the container holds only the form.
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.activity_content_container,
                                            currentFragment,
                                            "NewProductUploadFragment")
                                   .commit();
        ((MainAppLauncher) getApplicationContext()).getAnalytics()
                                                   .trackEvent(11,
                                                               27,
                                                               String.format("%s_ads_and_deals_start",
                                                                             category.toLowerCase(Locale.ROOT)
                                                                                     .replaceAll(" ",
                                                                                                 "_")));

    }

    /**
     * Shows a new picker instance with TYPE_KEY set to PRODUCT. It is used at startup and when
     * leaving the form with back.
     */
    public final void showNewTypeFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        currentFragment = new NewTypeUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_KEY", UploadFragment.UploadType.PRODUCT.name());
        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.activity_content_container,
                                            currentFragment,
                                            "NewTypeUploadFragment")
                                   .commit();
    }

    /**
     * Back on the form reopens the picker instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof NewProductUploadFragment) {
            showNewTypeFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Explicit intent with no extras. Callers pass any context that can start an activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NewProductActivity.class);
        context.startActivity(starter);
    }

    /**
     * cityHelper is created before the picker appears, so position callbacks can use it. A
     * recreated activity keeps the fragment the system restored, picker or form.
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
