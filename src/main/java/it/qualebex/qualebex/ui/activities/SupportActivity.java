/*
 * Shows the FAQ address as text and hands the send-mail button to a MultiViewClickListener built
 * with this activity and code 1.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.listeners.MultiViewClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Support: the address of the frequently asked questions and a button that writes an e-mail to
 * the support team.
 */
public class SupportActivity extends CoreActivity {

    public static final String PRIVACY_FAQ_APP_URL = "https://news-portal.example/faq-applicazioni";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // The toolbar shows a back arrow and a centred support title.
        CNToolbar.build(this).showBack().setTitle(R.string.support_title, CNToolbar.GRAVITY_CENTER);
        ((TextView) findViewById(R.id.support_faq_link)).setText(PRIVACY_FAQ_APP_URL);
        // The click is handled by MultiViewClickListener with code 1; this activity builds no mail
        // itself.
        findViewById(R.id.support_send_mail).setOnClickListener(new MultiViewClickListener(this, 1));
    }
}
