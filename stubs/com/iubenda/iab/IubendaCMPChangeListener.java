// Stand-in for the Iubenda CMP SDK's IubendaCMPChangeListener: told when the stored consent changes.
package com.iubenda.iab;

public interface IubendaCMPChangeListener {

    void onConsentChanged();
}
