/*
 * Stand-in for the maker's utility library cn.evrotec.android.common.util, which no registry
 * serves: names the active network ("WIFI", "MOBILE", ...), or "NONE".
 */
package cn.evrotec.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtility {
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
