// Stand-in for Meta Audience Network (com.facebook.ads), which is not served here.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static boolean debuggerOn;

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}
