/*
 * Dispatches a click to one of eight actions chosen by kind, casting the shared target to the type
 * that action needs. Kinds 0 to 6 cover a form map field, a support email, a list reload, a price
 * button relay, a pager home request, a guest token fetch and a back press. Any other kind
 * dismisses a walkthrough dialog. Case 1 builds an email intent whose body ends with the device's
 * SDK level and model.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.View;

import app.ui.handlers.SettingsResponseHandler;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

import java.util.Objects;

public final class MultiViewClickListener implements View.OnClickListener {

    /**
     * Its type must match kind, otherwise the cast in onClick throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        // The cases are out of order and default sits before case 1, but Java still matches case 1
        // by value, so only kinds outside 0 to 6 reach default.
        switch (this.kind) {
            case 0:
                NewProductAdapter.ContentMapHolder mapHolder = (NewProductAdapter.ContentMapHolder) this.target;
                NewProductAdapter.NewProductFormListener formListener = mapHolder.listener;
                // TYPE_NULL stops the soft keyboard from editing the field before the listener is
                // told the content type taken from the row tag.
                mapHolder.input.setInputType(InputType.TYPE_NULL);
                formListener.onItemSelected((NewContent.ContentType) mapHolder.itemView.getTag());
                return;
            case 3:
                FeedPriceHolder priceHolder = (FeedPriceHolder) this.target;
                // Relays the tap to the button's own click listener.
                priceHolder.button.callOnClick();
                return;
            case 4:
                BlockPagerFragment pagerFragment = (BlockPagerFragment) this.target;
                pagerFragment.getHome();
                return;
            case 5:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // The loading view is shown before the guest token request, and
                // SettingsResponseHandler receives the fragment to handle the result.
                settingsFragment.loadingView.setVisibility(View.VISIBLE);
                settingsFragment.tokenProvider.fetchGuestToken(new SettingsResponseHandler(settingsFragment));
                return;
            case 6:
                MapActivity mapActivity = (MapActivity) this.target;
                mapActivity.onBackPressed();
                return;
            case 2:
                RecyclerFragment recyclerFragment = (RecyclerFragment) this.target;
                recyclerFragment.showProgress();
                // Progress is shown first, then the list is requested again from page 0.
                recyclerFragment.getPage(0);
                return;
            default:
                WalkthroughDialog walkthroughDialog = (WalkthroughDialog) this.target;
                // The dialog is dismissed first; then the static eventListener, shared by every
                // walkthrough dialog, is notified if one is set.
                walkthroughDialog.dismiss();
                WalkthroughDialog.WalkthroughDialogEvent dismissListener = WalkthroughDialog.eventListener;
                if (dismissListener != null)
                    dismissListener.onDismiss();
                return;
            case 1:
                SupportActivity supportActivity = (SupportActivity) this.target;
                Objects.requireNonNull(supportActivity);
                // The mailto URI and EXTRA_EMAIL carry the same recipient, and the chooser lets
                // the user pick the sending app.
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(String.format("%s %s", "mailto:", "support@mail.example")));
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // The body starts with blank lines, then a fixed footer tag; the chars ' ' and '/'
                // are appended as text, so SDK level 34 gives "... 34/" followed by Build.MODEL.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n -------- Non Cancellare --------\n[SampleApp/7.0.6.1/211]" + ' ' + Build.VERSION.SDK_INT + '/' + Build.MODEL);
                supportActivity.startActivity(Intent.createChooser(intent, "Invia"));
        }
    }

    public MultiViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
