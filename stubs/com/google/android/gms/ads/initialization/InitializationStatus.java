// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads): the stand-in has no
// ad adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
