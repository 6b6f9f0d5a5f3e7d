package app.settings.listeners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.network.CoreController;

public final class WhatsAppContactResponse implements CoreController.ParsedResponse {
    public final ContactUsActivity activity;

    public WhatsAppContactResponse(ContactUsActivity contactUsActivity) {
        this.activity = contactUsActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        CityApp cityApp = (CityApp) obj;
        // The loading views are hidden before the chat is opened, so they clear even when opening
        // it fails.
        this.activity.loadingView.setVisibility(8);
        this.activity.loadingOverlay.setVisibility(8);
        try {
            String str = cityApp.waNumber;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            intent.putExtra("jid", PhoneNumberUtils.stripSeparators(str) + "@s.whatsapp.net");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Context context = this.activity.getContext();
            ContactUsActivity contactUsActivity = this.activity;
            Toast.makeText(context, contactUsActivity.getString(R.string.whatsapp_not_installed), 0).show();
        }
    }

    @Override
    public final void onError(String str) {
        this.activity.loadingView.setVisibility(8);
        this.activity.loadingOverlay.setVisibility(8);
        ContactUsActivity contactUsActivity = this.activity;
        Toast.makeText(contactUsActivity.getContext(), contactUsActivity.getString(R.string.error_loading), 0).show();
    }
}
