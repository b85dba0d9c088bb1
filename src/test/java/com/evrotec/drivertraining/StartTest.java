/*
 * Robolectric tests of start-up: the splash reading the region configuration, the start screen,
 * region selection and the upgrade check. Network failure is produced by pointing the
 * https.proxyPort system property at port 1, and each test restores the saved value in a finally
 * block so later tests can still connect. newProcess clears the static state, so a following
 * launch must rely on stored data.
 */
package com.evrotec.drivertraining;

import static com.evrotec.stub.StartApp.next;
import static com.evrotec.stub.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotec.drivertraining.activity.SelectRegionActivity_;
import com.evrotec.drivertraining.activity.SplashActivity_;
import com.evrotec.drivertraining.activity.StartActivity_;
import com.evrotec.drivertraining.utility.AppServer;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.stub.StartApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    /** The splash loads the regions, and initServers' rules: attribute defaults, a version with a dot, the cached copy kept. */
    @Test
    public void startLoadsServersAndFallsBackToTheCachedCopy() throws Exception {
        StartApp.launch();
        List<AppServer> servers = AppSetting.getServers();
        // Five regions are listed. 北京 registers and shows the simulator, 天津 does neither, and 上海
        // is disabled.
        assertEquals(5, servers.size());
        AppServer bj = servers.get(0), tj = servers.get(1), sh = servers.get(2), gz = servers.get(3);
        assertTrue(bj.is_enabled() && bj.is_showSim() && bj.is_enableRegster());
        assertTrue(tj.is_enabled() && !tj.is_showSim() && !tj.is_enableRegster());
        assertFalse(sh.is_enabled());
        assertEquals(4, gz.get_version()); // "3.5"
        // 广州's lowest allowed version is 1.
        assertEquals(1, gz.get_minVersion());

        // Both values are saved so the finally block can put them back for the other tests.
        String port = System.getProperty("https.proxyPort"), good = StartApp.stub.settings;
        StartApp.stub.settings = good.substring(0, good.length() / 2); // a download cut short
        try {
            newProcess();
            StartApp.launch();
            // A broken copy does not replace the stored one, so all five regions are still loaded.
            assertEquals(5, AppSetting.getServers().size());
            System.setProperty("https.proxyPort", "1"); // the config URL can't be reached
            newProcess();
            StartApp.launch();
            // With the configuration unreachable, the stored copy is used again.
            assertEquals(5, AppSetting.getServers().size());
        } finally {
            System.setProperty("https.proxyPort", port);
            StartApp.stub.settings = good;
        }
    }

    @Test
    public void startWithoutConfigShowsErrorAndCloses() throws Exception {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            // This test starts with nothing stored, so an unreachable configuration shows this
            // toast.
            waitToast("无法读取配置文件，你的网络可能不通。");
            waitFor(splash::isFinishing);
            // The splash closes without opening the start screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** The start screen and the region list: a disabled region refused, the chosen one kept across restarts. */
    @Test
    public void selectRegionLogsInAndIsKept() throws Exception {
        StartActivity_ start = StartApp.launch();
        assertEquals("请选择地区", text(start, R.id.btnSelectRegion));
        // The visitor counter stays hidden until a login has happened.
        assertEquals(View.GONE, start.findViewById(R.id.txtVisitNum).getVisibility());

        click(start, R.id.btnSelectRegion);
        SelectRegionActivity_ regions = next(start, SelectRegionActivity_.class);
        ListView list = regions.findViewById(R.id.region_listview);
        HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(2);
        // A disabled region is listed with a suffix after its name and its note.
        assertEquals("上海(不可用)", row.get("ItemTitle"));
        assertEquals("维护中", row.get("Note"));
        StartApp.tapRow(list, 2);
        waitToast("当前服务器维护中，暂时不可用。");
        // Tapping a disabled region only shows a toast, and the list stays open.
        assertFalse(regions.isFinishing());
        StartApp.tapRow(list, 0);
        type(start, R.id.btnLastQuery, ""); // cleared so that settle waits for the new login
        // Hands the list's result to the start screen under request code 2.
        StartApp.returnTo(start, 2, regions);
        StartApp.settle(start);
        assertEquals("当前地区：北京", text(start, R.id.btnSelectRegion));
        // Both numbers come from the login that choosing the region makes.
        assertTrue(text(start, R.id.txtVisitNum).matches("你是第\\d+位访问者\\s+系统已经处理了\\d+次查询"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.btnRegister).getVisibility());
        // This fresh run has no last student, so the button is hidden.
        assertEquals(View.GONE, start.findViewById(R.id.btnLastQuery).getVisibility());
        assertTrue(text(start, R.id.txtCorpName).endsWith("v1.2,update 3"));

        newProcess();
        start = StartApp.launch();
        // After a restart the chosen region is read back from storage.
        assertEquals("bj", AppSetting.getCurrentServer().get_ServerId());
        assertEquals("当前地区：北京", text(start, R.id.btnSelectRegion));
    }

    /** The start screen's version check and register button, per region. */
    @Test
    public void versionCheckDisablesOrOffersUpgrade() throws Exception {
        StartActivity_ start = startIn(1);
        assertEquals(View.GONE, start.findViewById(R.id.btnRegister).getVisibility());
        // Region 1 is neither below its lowest version nor offering a newer one, so no dialog
        // appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start = startIn(4); // below its MinVersion
        ViewGroup root = (ViewGroup) start.findViewById(R.id.btnQuery).getParent();
        // Every control beside the query button is disabled as well, not only the query button.
        for (int i = 0; i < root.getChildCount(); i++) {
            assertFalse(root.getChildAt(i).isEnabled());
        }
        // The dialog still offers the download even though the screen is locked.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The upgrade dialog: 确定 enqueues the download; a completed file not signed like the app is refused. */
    @Test
    public void upgradeDownloadsAndRefusesUnsignedApk() throws Exception {
        // Region 3 announces a newer version, so the start screen opens the upgrade dialog.
        startIn(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前程序有新版本，是否现在下载？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming queues exactly one download.
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        android.database.Cursor enqueued = dm.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        // The request downloads from the current server's upgrade URL.
        assertEquals(AppSetting.getCurrentServer().getUpgradeUrl(), shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write("not an apk".getBytes());
        // Writes bytes that are not a real package, so the signature check must fail.
        out.close();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the download successful and announces it by id, as the system does when a download
        // ends.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitToast("下载更新文件失败。");
    }
}
