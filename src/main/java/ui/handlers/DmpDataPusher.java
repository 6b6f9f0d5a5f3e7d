/*
 * Runnable that forwards one key/value pair to the application's DMP JavaScript interface, along
 * with the DMP value from the session. It does nothing when the fragment has no context, when its
 * dmpDisabled flag is set, or when the application returns no DMP instance.
 */
package ui.handlers;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

public final class DmpDataPusher implements Runnable {

    public final AdvertFragment.AdvertJSInterface jsInterface;
    public final String key;
    public final String value;

    public DmpDataPusher(AdvertFragment.AdvertJSInterface jsInterface, String key, String value) {
        this.jsInterface = jsInterface;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (jsInterface.fragment.getContext() != null) {
            AdvertFragment fragment = jsInterface.fragment;
            if (!fragment.dmpDisabled) {
                // Casts the application context to MainAppLauncher, so the app's Application class
                // must be that type or this throws ClassCastException.
                DMPJSInterface dmp = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getDMP();
                if (dmp != null) {
                    dmp.putDataInWebView(key, value,
                            QualeBexSession.getInstance(jsInterface.fragment.getContext()).getDmp(jsInterface.fragment.getContext()));
                }
            }
        }
    }

}
