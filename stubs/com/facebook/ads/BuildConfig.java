// Stand-in for Meta Audience Network (com.facebook.ads), which is not served here.
// The SDK's build flags: a release build.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
