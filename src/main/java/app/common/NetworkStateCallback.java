/*
 * Copies network events into the monitor's isConnected flag: onAvailable sets it, and onLost or
 * onUnavailable clears it. With several networks, losing any one clears the flag even if another
 * remains.
 */
package app.common;

import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkStateCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        monitor.isConnected = true;
    }


    @Override
    public void onLost(Network network) {
        monitor.isConnected = false;
    }

    @Override
    public void onUnavailable() {
        monitor.isConnected = false;
    }
}
