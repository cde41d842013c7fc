/*
 * Classifies the current connection as Wi-Fi, mobile, unknown or error, based on the active
 * network reported through AdHelper, and logs the result.
 */
package ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypeDetector {
   public final Context context;

   public NetworkTypeDetector(Context context) {
      this.context = context;
   }

   public final ConnectionType getConnectionType() {
      // Stays CONNECTION_ERROR when AdHelper reports no network available. A network that is not
      // connected, or is connected but neither Wi-Fi nor mobile, yields CONNECTION_UNKNOWN.
      ConnectionType type = ConnectionType.CONNECTION_ERROR;
      if (AdHelper.isNetworkAvailable(this.context)) {
         NetworkInfo info = AdHelper.getActiveNetworkInfo(this.context);
         if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = ConnectionType.CONNECTION_WIFI;
         } else {
            info = AdHelper.getActiveNetworkInfo(this.context);
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
               type = ConnectionType.CONNECTION_MOBILE;
            } else {
               type = ConnectionType.CONNECTION_UNKNOWN;
            }
         }
      }

      Logger.debug("NETWORK TYPE: " + type, null);
      return type;
   }
}
