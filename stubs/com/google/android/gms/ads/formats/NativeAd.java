// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// The older native ad type (com.google.android.gms.ads.formats); the newer
// com.google.android.gms.ads.nativead.NativeAd is one of these.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
