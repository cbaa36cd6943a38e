/*
 * Tracks network availability by registering a callback at construction, and that callback writes
 * the isConnected flag. The flag starts false and changes only when the system reports a network
 * change.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public class NetworkMonitor {
    public ConnectivityManager.NetworkCallback networkCallback = null;
    public Context context;
    public boolean isConnected;

    public NetworkMonitor(Context context) {
        this.context = context;
        networkCallback = new NetworkStateCallback(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Without a ConnectivityManager no callback is registered, and isConnected stays false.
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        }
    }
}
