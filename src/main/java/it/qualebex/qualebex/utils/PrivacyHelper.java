package it.qualebex.qualebex.utils;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;

/**
 * The privacy notice of the sign-up pages: its text is a link to the privacy policy.
 */
public class PrivacyHelper {

    public static void setSignPrivacyLink(TextView view) {
        String text = TextUtils.htmlEncode(view.getContext().getString(R.string.sign_privacy));
        view.setText(Html.fromHtml("<a href=\"" + CookiesPrivacyActivity.PRIVACY_APP_URL + "\">" + text + "</a>"));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
