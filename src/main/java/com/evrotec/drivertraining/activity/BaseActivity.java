/*
 * Abstract base activity for the app's screens. `onCreate` turns on the action bar title, icon and
 * Up arrow, and the Up item simply finishes the activity. The `@UiThread` helpers for toasts,
 * errors, the progress dialog and an overlay spinner let subclasses' `@Background` methods update
 * the UI from worker threads. `createProgressDialog` must run before the dialog can be shown or
 * hidden.
 */
package com.evrotec.drivertraining.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.evrotec.android.common.util.ToastUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public abstract class BaseActivity extends Activity {
    /**
     * Non-null only while the overlay spinner is attached to the content view.
     */
    protected ProgressBar progressBar=null;
    protected ProgressDialog progressDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }
    @UiThread
    protected void Message(String msg)
    {
        ToastUtils.Message(msg);
    }
    @UiThread
    protected void Error(Exception ex)
    {
        // `getMessage()` may be null, so the toast can be empty while the stack trace still goes
        // to the log.
        ex.printStackTrace();
        ToastUtils.Message(ex.getMessage());
    }

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在检索数据，请稍候。。。");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @UiThread
    public void showProgressDialog()
    {
        progressDialog.show();
    }

    @UiThread
    public void hideProgressDialog()
    {
        progressDialog.dismiss();
    }

    /**
     * Reuses an attached spinner. Otherwise it adds a large spinner centred in the root content
     * `FrameLayout`, so it draws over the screen's own layout.
     */
    @UiThread
    public void showProgress() {
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            FrameLayout rootContainer = (FrameLayout) findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            lp.gravity = Gravity.CENTER;
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            progressBar.setLayoutParams(lp);
            rootContainer.addView(progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideProgress() {
        // Detaches the spinner and clears the field, so the next `showProgress` builds a new one;
        // repeated calls do nothing.
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.GONE);
            FrameLayout rootContainer = (FrameLayout) findViewById(android.R.id.content);
            rootContainer.removeView(progressBar);
            progressBar=null;
        }
    }
    protected void initActionBar()
    {
        // Needs a theme that provides an action bar, because `getActionBar()` is dereferenced
        // directly.
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
