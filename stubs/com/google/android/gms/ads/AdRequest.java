// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// An ad request: the app only builds an empty one.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
