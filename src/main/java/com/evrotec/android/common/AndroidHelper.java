/*
 * Static helpers that answer questions about the running app and device, and start two system
 * actions. The helpers with no argument get their Context from MainApplication.getInstance(),
 * which stays null until the application's onCreate has run. The keyboard and install helpers use
 * the View or Activity passed in instead.
 */
package com.evrotec.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Device and package facts of the running application.
 */
public final class AndroidHelper {

    public static PackageInfo getPackageInfo() {
        MainApplication app = MainApplication.getInstance();
        try {
            // Flags 0 ask for the basic PackageInfo only. The app's own package name should always
            // be found, so the checked exception is rethrown unchecked.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDebugable() {
        // The debuggable bit is tested by masking the flags word, so other flags set alongside it
        // do not matter.
        return (MainApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void CloseInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String getDeviceUniqueId() {
        return Settings.Secure.getString(MainApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isWifiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, when it is not connected, or when it is
        // another type such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The activity is started in a new task, so the installer runs outside the app's own task
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
