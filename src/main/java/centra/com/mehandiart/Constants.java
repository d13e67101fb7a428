/*
 * Holds one connectivity check as an instance method, so callers create a Constants object to ask
 * whether a network is connected.
 */
package centra.com.mehandiart;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {

    //true when the device has a connected network
    public boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
