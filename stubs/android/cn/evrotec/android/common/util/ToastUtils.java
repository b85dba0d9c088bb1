/*
 * Stand-in for the maker's utility library cn.evrotec.android.common.util, which no registry
 * serves: shows a message as a toast on the running application.
 */
package cn.evrotec.android.common.util;

import android.widget.Toast;

import com.evrotec.android.common.MainApplication;

public final class ToastUtils {
    public static void Message(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
