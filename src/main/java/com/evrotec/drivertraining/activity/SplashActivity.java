/*
 * Splash screen that loads server configuration before moving on. `onCreate` starts
 * `loadConfigFromServer` in the background, which calls `AppSetting.initServers`, pauses for one
 * second, then opens `StartActivity_` and finishes. If loading throws, a toast is shown and
 * `quitApp` waits four seconds before finishing, so the user has time to read it.
 */
package com.evrotec.drivertraining.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.AppSetting;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends Activity {
    private static final long SPLASH_DELAY_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfigFromServer();
    }

    @Background
    void loadConfigFromServer()
    {
        try {
            AppSetting.initServers(this);
            SystemClock.sleep(1000);
            startActivity();
        }catch(Exception ex)
        {
            errorStart(ex);
            quitApp();
        }
    }

    @UiThread
    void errorStart(Exception ex)
    {
        ToastUtils.Message("无法读取配置文件，你的网络可能不通。");
    }

    @Background
    void quitApp()
    {
        SystemClock.sleep(4000);
        finish();
    }
    @UiThread
    void startActivity()
    {
        Intent intent=new Intent(this, StartActivity_.class);
        startActivity(intent);
        finish();
    }
}
