// Stand-in for the User Messaging Platform SDK's com.google.android.ump.ConsentRequestParameters
// (not served here). The app builds it from a default builder, so it carries nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
