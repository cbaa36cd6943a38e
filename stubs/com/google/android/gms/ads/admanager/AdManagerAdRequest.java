// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// An Ad Manager request; usable wherever an AdRequest is taken.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
