/*
 * Binds the whole process to the first network that becomes available for the request it was
 * registered with. It uses bindProcessToNetwork on API 23 and up, and setProcessDefaultNetwork
 * below that.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.support.annotation.RequiresApi;

final class NetworkBindCallback extends ConnectivityManager.NetworkCallback {
    private ConnectivityManager connectivityManager;

    NetworkBindCallback(ConnectivityManager manager) {
        this.connectivityManager = manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onAvailable(Network network) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.connectivityManager.bindProcessToNetwork(network);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(network);
        }

        // Unregistering right after binding means the binding happens once; later networks
        // matching the request are ignored until setNetworkBinding registers a new callback.
        this.connectivityManager.unregisterNetworkCallback(this);

        try {
            System.out.println("OK now to send message>>>>>>>>>>>>>>>>>>>>");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
