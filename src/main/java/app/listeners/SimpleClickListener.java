/*
 * Turns clicks on discussion and product forms, the privacy screen, the phone-prefix sheet and
 * sign-up into single calls on the target, chosen by kind. Kinds 0 to 3 each have a branch; any
 * other value starts email sign-up. Only kind 0 reads data from the clicked view itself.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;

public final class SimpleClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SimpleClickListener(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((NewDiscussionAdapter.NewDiscussionFormListener)target).onItemSelected((NewContent.ContentType)view.getTag());
                break;
            case 1:
                ((NewProductAdapter.ContentFormHolder)target).button.callOnClick();
                break;
            case 2: {
                Context context = (CookiesPrivacyActivity) target;
                // An ACTION_VIEW intent with a fixed web address lets the system choose which app
                // opens the privacy page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://news.example/privacy-applicazioni"));
                context.startActivity(intent);
                break;
            }
            case 3:
                ((PhoneResetPasswordFragment)target).prefixSheet.showHide();
                break;
            default:
                ((SignUpFragment)target).signEventListener.signUpWithEmail();
                break;
        }
    }
}
