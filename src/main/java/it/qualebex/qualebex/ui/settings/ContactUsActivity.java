/*
 * Shows the contact screen and turns a tap on the WhatsApp row into a request. The tap makes both
 * loading views visible, then asks CitiesCtrl for the WhatsApp contact. The answer goes to a
 * WhatsAppContactResponse built on this activity, which can reach the loading views through the
 * public fields.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.settings.listeners.WhatsAppContactResponse;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Contact the newsroom: the WhatsApp row asks the server for the newsroom's number and opens the
 * chat with it.
 */
public class ContactUsActivity extends CoreActivity {

    /**
     * Created once in onCreate and reused by the click listener for every request.
     */
    public CitiesCtrl citiesCtrl;
    public View loadingView;
    public View loadingOverlay;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        CNToolbar.build(this).showBack().setTitle(R.string.contact_us_title, CNToolbar.GRAVITY_CENTER);
        citiesCtrl = new CitiesCtrl(this);
        loadingOverlay = findViewById(R.id.progress_container);
        loadingView = findViewById(R.id.progress);
        // Each tap makes both loading views visible before it starts a new request.
        findViewById(R.id.contact_us_whatsapp).setOnClickListener(v -> {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            citiesCtrl.getWhatsAppContact(new WhatsAppContactResponse(this));
        });
    }
}
