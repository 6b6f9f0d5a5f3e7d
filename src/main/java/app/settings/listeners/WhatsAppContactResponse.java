/*
 * Handles the contact request for ContactUsActivity. On success it hides the loading views and
 * opens a WhatsApp chat with the number from the returned CityApp. On error, or if the chat cannot
 * be started, it hides them and shows a toast.
 */
package app.settings.listeners;

import android.content.ComponentName;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.network.CoreController;

public final class WhatsAppContactResponse implements CoreController.ParsedResponse {
    public final ContactUsActivity activity;

    public WhatsAppContactResponse(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        CityApp cityApp = (CityApp) result;
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingOverlay.setVisibility(View.GONE);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The WhatsApp Conversation activity is named directly by package and class, not found
            // through intent resolution.
            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            intent.putExtra("jid", PhoneNumberUtils.stripSeparators(cityApp.waNumber) + "@s.whatsapp.net");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity.getContext(), this.activity.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(String description) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingOverlay.setVisibility(View.GONE);
        Toast.makeText(this.activity.getContext(), this.activity.getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
    }
}
