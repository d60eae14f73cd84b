package app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// The app's network check: true when the active network is connected.
public final class NetworkState {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null with no active network, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
