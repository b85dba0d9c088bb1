/*
 * Starts the app as its user would, on Robolectric (the Android host here): the stand-in server,
 * then the launcher activity SplashActivity_ through to the start screen, whose content it prints.
 * Run: mvn -q test-compile exec:java@start
 */
package com.evrotec.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.activity.SelectRegionActivity_;
import com.evrotec.drivertraining.activity.SplashActivity_;
import com.evrotec.drivertraining.activity.StartActivity_;
import com.evrotec.drivertraining.utility.AppSetting;

import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static StubServer stub;

    /** Starts the stand-in once, points the config URL's host at it and trusts its key. */
    public static void server() throws Exception {
        if (stub == null) {
            stub = StubServer.start(0);
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", String.valueOf(stub.proxyPort));
            HttpsURLConnection.setDefaultSSLSocketFactory(stub.tls.getSocketFactory());
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Hands the finished child's result to the parent, as Android does on return. */
    public static void returnTo(Activity parent, int requestCode, Activity child) throws Exception {
        waitFor(() -> child.isFinishing());
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** A tap on a list's row. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** From the launcher to a start screen that has logged in, checked its version and settled. */
    public static StartActivity_ launch() throws Exception {
        server();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        StartActivity_ start = next(splash, StartActivity_.class);
        settle(start);
        return start;
    }

    /**
     * Waits for the start screen's login, caption and version check to end: the caption has
     * replaced the layout's text of btnLastQuery (or text cleared before a new login) and the
     * progress bar is gone.
     */
    public static void settle(StartActivity_ start) throws Exception {
        TextView last = start.findViewById(R.id.btnLastQuery);
        ViewGroup content = start.findViewById(android.R.id.content);
        waitFor(() -> last.length() > 0 && !"上次查询".contentEquals(last.getText())
                && content.getChildCount() == 1);
    }

    /** On the start screen, the region at that place in the list chosen as a user does. */
    public static void chooseRegion(StartActivity_ start, int position) throws Exception {
        start.findViewById(R.id.btnSelectRegion).performClick();
        SelectRegionActivity_ regions = next(start, SelectRegionActivity_.class);
        tapRow((ListView) regions.findViewById(R.id.region_listview), position);
        ((TextView) start.findViewById(R.id.btnLastQuery)).setText("");
        returnTo(start, 2, regions);
        settle(start);
    }

    @Test
    public void run() throws Exception {
        StartActivity_ start = launch();
        if (AppSetting.getCurrentServer() == null) {
            chooseRegion(start, 0);
        }
        ViewGroup root = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("== " + start.getTitle());
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
                System.out.println((v instanceof Button ? (v.isEnabled() ? "[按钮] " : "[按钮，不可用] ") : "")
                        + ((TextView) v).getText());
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
