// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// An error reported when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
