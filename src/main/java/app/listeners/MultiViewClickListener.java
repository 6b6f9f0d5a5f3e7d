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

/**
 * Runs one of eight click actions chosen by kind. Every case ends the switch, so case order does
 * not matter. Kinds 0 to 6 are listed, and any other value treats the target as a
 * WalkthroughDialog.
 */
public final class MultiViewClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.ContentMapHolder c = (NewProductAdapter.ContentMapHolder) this.target;
                NewProductAdapter.NewProductFormListener d = c.listener;
                // TYPE_NULL keeps the soft keyboard from opening for this field before the
                // selection is reported.
                c.input.setInputType(InputType.TYPE_NULL);
                d.onItemSelected((NewContent.ContentType) c.itemView.getTag());
                return;
            case 3:
                FeedPriceHolder f = (FeedPriceHolder) this.target;
                // callOnClick runs only the button's listener, without the press feedback of a
                // real click.
                f.button.callOnClick();
                return;
            case 4:
                BlockPagerFragment b = (BlockPagerFragment) this.target;
                b.getHome();
                return;
            case 5:
                SettingsFragment s = (SettingsFragment) this.target;
                // Progress is shown before the asynchronous guest-token fetch.
                // SettingsResponseHandler receives the fragment for the result.
                s.loadingView.setVisibility(View.VISIBLE);
                s.tokenProvider.fetchGuestToken(new SettingsResponseHandler(s));
                return;
            case 6:
                MapActivity m2 = (MapActivity) this.target;
                m2.onBackPressed();
                return;
            case 2:
                RecyclerFragment r = (RecyclerFragment) this.target;
                // Reloads from page 0 after the progress indicator is shown.
                r.showProgress();
                r.getPage(0);
                return;
            default:
                WalkthroughDialog w = (WalkthroughDialog) this.target;
                // The dialog is dismissed first. The static listener is then notified only if one
                // is set.
                w.dismiss(); WalkthroughDialog.WalkthroughDialogEvent w3 = WalkthroughDialog.eventListener;
                if (w3 != null)
                    w3.onDismiss();
                return;
            case 1:
                SupportActivity s3 = (SupportActivity) this.target;
                Objects.requireNonNull(s3);
                // The format puts a space between "mailto:" and the address.
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(String.format("%s %s", "mailto:", "support@mail.example")));
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // Blank lines push the footer below the message body. The result ends like "...
                // 33/<model>", where the number is the SDK level.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n -------- Non Cancellare --------\n[SampleApp/7.0.6.1/211]" + ' ' + Build.VERSION.SDK_INT + '/' + Build.MODEL);
                // The chooser titled "Invia" makes the user pick the app each time.
                s3.startActivity(Intent.createChooser(intent, "Invia"));
        }
    }

    public MultiViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
