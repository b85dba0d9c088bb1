package com.evrotec.drivertraining;

import static com.evrotec.stub.StartApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotec.drivertraining.activity.StartActivity_;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.stub.StartApp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app from its launcher against the stand-in server, as StartApp does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A new test, or a restart, is a new process: the app's static state starts empty. */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[] {"currentServer", "student_id", "student_name"}) {
            set(AppSetting.class, name, null);
        }
        set(RestWebApi.class, "Token", null);
        RestWebApi.LoginToken = null;
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The start screen after choosing the region at that place in the list (北京 0, 天津 1, 上海 2, 广州 3, 深圳 4). */
    static StartActivity_ startIn(int region) throws Exception {
        StartActivity_ start = StartApp.launch();
        StartApp.chooseRegion(start, region);
        return start;
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts of the views with these ids under root, joined by spaces. */
    static String texts(android.view.View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The drawable resource that the image shows. */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
