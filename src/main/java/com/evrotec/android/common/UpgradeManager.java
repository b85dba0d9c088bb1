/*
 * Offers an app upgrade and installs the downloaded package only if it matches the running app. A
 * confirm dialog starts a system DownloadManager download of `downloadUrl` into the app's external
 * Downloads folder as `app.apk`, and registers a broadcast receiver for download-complete events.
 * The receiver ignores every download except the one whose id was saved at enqueue time, then
 * queries its status. On success it installs the file only if its package name and signatures
 * match this app. Callers should set the URL, and optionally the title and message, through the
 * chained setters before calling `showUpdataDialog`.
 */
package com.evrotec.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import java.io.File;
import java.util.Arrays;

public class UpgradeManager {
    private String downloadUrl;
    private String appTitle;
    private String appMessage;
    private DownloadManager downloadManager;
    /**
     * Id returned by `enqueue`; shared between `downLoadApk` and the receiver so completion
     * broadcasts for unrelated downloads are ignored.
     */
    private long m_download_id;
    private Activity m_Activity;
    public UpgradeManager(Activity activity)
    {
        m_Activity=activity;
        downloadManager=(DownloadManager)m_Activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }
    public UpgradeManager setAppMessage(String v)
    {
        appMessage=v;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UpgradeManager setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public UpgradeManager setAppTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }
    /**
     * Uses `appMessage` unless `StringUtils.isEmpty` reports it empty, in which case a fixed
     * prompt is shown. Only the positive button starts the download; the negative button just
     * closes the dialog.
     */
    public void showUpdataDialog() {
        String app_message=appMessage;
        if(StringUtils.isEmpty(app_message))
            app_message="当前程序有新版本，是否现在下载？";
        AlertDialog.Builder builer = new AlertDialog.Builder(m_Activity);
        builer.setTitle("版本升级");
        builer.setMessage(app_message);
        // 当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("DRIVER", "下载apk,更新");
                downLoadApk();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * Reads `downloadUrl`, so it must be set before the dialog is confirmed. The fixed file name
     * means each upgrade targets the same path.
     */
    void downLoadApk()
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationInExternalFilesDir(
                m_Activity,
                Environment.DIRECTORY_DOWNLOADS,
                "app.apk");
        request.setTitle("下载更新");
        // An unset `appTitle` is concatenated as the text "null".
        request.setDescription(appTitle + "正在更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        m_download_id=downloadManager.enqueue(request);
        // The receiver stays registered until `queryDownloadStatus` sees a final success or
        // failure status.
        m_Activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver=new  BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
          // Falls back to 0 when the extra is absent, so such a broadcast matches only if the
          // saved id is also 0.
          long download_id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if(download_id==m_download_id)
            {
                queryDownloadStatus();
            }

        }
    };

    private void queryDownloadStatus() {
        DownloadManager.Query query=new DownloadManager.Query();
        query.setFilterById(m_download_id);
        Cursor c=downloadManager.query(query);
        // If the query returns no row, for example because the download was removed, nothing
        // happens and the receiver stays registered.
        if(c.moveToFirst()){
            int status=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String filename=c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            switch(status){
                case DownloadManager.STATUS_SUCCESSFUL:
                    File file=new File(filename);
                    m_Activity.unregisterReceiver(receiver);
                    // A file that fails the signature check is not installed; the user sees the
                    // same toast as for a failed download.
                    if(isSignedLikeThisApp(file))
                        AndroidHelper.installApk(m_Activity, file);
                    else
                        ToastUtils.Message("下载更新文件失败。");
                    break;
                // Non-final states leave the receiver registered so a later broadcast can be
                // handled.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.Message("下载更新文件失败。");
                    m_Activity.unregisterReceiver(receiver);
                    break;
            }
        }
        c.close();
    }

    /**
     * Returns false if the archive cannot be parsed or carries no signatures. Otherwise it returns
     * true only when the package names are equal and both signature arrays are equal element by
     * element, in the same order. A lookup failure for this app's own package also yields false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm=m_Activity.getPackageManager();
        PackageInfo archive=pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if(archive==null||archive.signatures==null||archive.signatures.length==0)
            return false;
        try {
            String packageName=m_Activity.getPackageName();
            PackageInfo current=pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageName.equals(archive.packageName)
                    && Arrays.equals(current.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



}
