/*
 * Home screen of the training app. After the views are bound, it logs in to the selected server on
 * a background thread, then fills the captions and checks the app version on the UI thread. The
 * captions are visitor counts, the region name, and the register and last-query buttons. Buttons
 * open the query, school, region, scan and register screens, and most are refused unless
 * AppSetting.currentServerAvailable() is true. The current server, login token and last-queried
 * student come from static AppSetting and RestWebApi members, not from fields of this class.
 */
package com.evrotec.drivertraining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.android.common.UpgradeManager;
import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.AppServer;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.zxing.activity.CaptureActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.start_view)
public class StartActivity extends BaseActivity {
	@ViewById(R.id.btnSelectRegion)
	Button btnRegion;
	@ViewById(R.id.btnLastQuery)
	Button btnLastQuery;
	@ViewById(R.id.btnRegister)
	Button btnRegister;
	@ViewById(R.id.txtVisitNum)
	TextView txtVisitNum;
	@ViewById(R.id.txtCorpName)
	TextView txtCorpName;
	/**
	 * Created in onCreate, so it exists before the version check can ask it to show the upgrade
	 * dialog.
	 */
	UpgradeManager m_upgradeManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_upgradeManager = new UpgradeManager(this);
	}

	@AfterViews
	void onLoad() {

		// Hidden from the start; initCaption makes it visible only when a last-queried student
		// name is stored.
		btnLastQuery.setVisibility(View.GONE);
		this.txtCorpName.setText("©2014 Example Corp v"
				+ AndroidHelper.getPackageInfo().versionName + ",update "
				+ AndroidHelper.getPackageInfo().versionCode);
		// Called here because @AfterViews runs after the @ViewById fields are bound, which the
		// caption code needs.
		serverLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Background
	void serverLogin() {
		showProgress();
		try {
			if (AppSetting.currentServerAvailable()) {
				RestWebApi.Login();
			}
		} catch (Exception ex) {
			Message("无法登录到服务器。");
		}
		initCaption();
		this.CheckVersion();
		hideProgress();
	}

	@UiThread
	void initCaption() {
		// Without a token the visitor-count line is hidden instead of showing stale or empty
		// numbers.
		if (RestWebApi.LoginToken != null) {
			this.txtVisitNum.setText("你是第"
					+ RestWebApi.LoginToken.getLoginNums()
					+ "位访问者" + System.getProperty("line.separator") + "系统已经处理了"
					+ RestWebApi.LoginToken.getVisitNums() + "次查询");
			this.txtVisitNum.setVisibility(View.VISIBLE);
		} else {
			this.txtVisitNum.setVisibility(View.GONE);
		}
		if (AppSetting.getCurrentServer() == null) {
			btnRegion.setText("请选择地区");
		} else {
			btnRegion.setText("当前地区："
					+ AppSetting.getCurrentServer().get_ServerName()
					+ (AppSetting.getCurrentServer().is_enabled() ? "" : "(不可用)"));
		}
		if (AppSetting.getCurrentServer() != null
				&& AppSetting.getCurrentServer().is_enableRegster()) {
			btnRegister.setVisibility(View.VISIBLE);
		} else {
			btnRegister.setVisibility(View.GONE);
		}

		// With no stored name only the text changes, so the button keeps the GONE visibility set
		// in onLoad.
		if (AppSetting.getStudent_name() == null) {
			btnLastQuery.setText("无上次查询学员");
		} else {
			btnLastQuery.setVisibility(View.VISIBLE);
			btnLastQuery.setText("上次查询:" + AppSetting.getStudent_name());
		}
	}

	// select region click
	@OnActivityResult(2)
	void onResultSelectRegion(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			serverLogin();
		}
	}

	// select school result
	@OnActivityResult(3)
	void onResultSelectSchool(int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			initCaption();
		}
	}

	// select student click
	@OnActivityResult(4)
	void onResultSelectStudent(int resultCode, Intent data) {
		// Runs whatever the resultCode, because the detail screen opened from the query screen may
		// have stored a new last-queried student.
		initCaption();
	}

	// scan click
	@OnActivityResult(10)
	void onResultSelectScan(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The scanner returns its text under "result", which is forwarded as card_id; the
			// detail screen uses card_id only when stdt_id and sfz_id are empty.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			Intent intent = new Intent(this, StudentDetailActivity_v2_.class);
			intent.putExtra("card_id", scanResult);
			startActivity(intent);
		}
	}

	@Click(R.id.btnRegister)
	public void register_card(View v) {
		// Registration needs both an available server and a server with registration enabled; each
		// failure shows its own message.
		if (!AppSetting.currentServerAvailable()) {
			ToastUtils.Message("当前服务器不可用或维护中，无法查询。");
		} else {
			if (!AppSetting.getCurrentServer().is_enableRegster()) {
				ToastUtils.Message("当前服务器不能注册学时卡。");
			} else {
				Intent registerIntent = new Intent(this,
						RegisterActivity_.class);
				startActivity(registerIntent);
			}
		}

	}

	@Click(R.id.btnScan)
	public void qrcode_scan(View v) {
		if (!AppSetting.currentServerAvailable()) {
			ToastUtils.Message("当前服务器不可用或维护中，无法查询。");
		} else {
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 10);

		}
	}

	@Click(R.id.btnQuery)
	public void query_student(View v) {
		if (!AppSetting.currentServerAvailable()) {
			ToastUtils.Message("当前服务器不可用或维护中，无法查询。");
		} else {
			Intent intent = new Intent(StartActivity.this,
					StduentQueryActivity_.class);
			startActivityForResult(intent, 4);

		}
	}

	@Click(R.id.btnSchool)
	public void query_school(View v) {
		if (!AppSetting.currentServerAvailable()) {
			ToastUtils.Message("当前服务器不可用或维护中，无法查询。");
		} else {
			Intent intent = new Intent(StartActivity.this,
					SchoolQueryActivity_.class);
			startActivityForResult(intent, 3);
		}
	}

	@Click(R.id.btnSelectRegion)
	public void select_region(View v) {
		Intent intent = new Intent(StartActivity.this,
				SelectRegionActivity_.class);
		startActivityForResult(intent, 2);
	}

	@Click(R.id.btnLastQuery)
	public void last_query_click(View v) {
		// The missing-student check comes first, so that message wins even when the server is also
		// down.
		if (AppSetting.getStudent_id() == null) {
			ToastUtils.Message("没有上次查询的学员。");
		} else if (!AppSetting.currentServerAvailable()) {
			ToastUtils.Message("当前服务器不可用或维护中，无法查询。");
		} else {
			Intent intent = new Intent(this, StudentDetailActivity_v2_.class);
			intent.putExtra("stdt_id", AppSetting.getStudent_id());
			startActivity(intent);
		}
	}

	@UiThread
	void CheckVersion() {
		// A null current server skips both the lock-out and the upgrade prompt.
		AppServer server = AppSetting.getCurrentServer();
		if (server != null) {
			// below the minimum version: disable every control of the root layout
			if (server.get_version() < server.get_minVersion()) {
				// Only the direct children of LinearLayouts inside the content frame are disabled;
				// controls nested deeper keep their state.
				FrameLayout rootContainer = (FrameLayout) findViewById(android.R.id.content);
				for (int index = 0; index < rootContainer.getChildCount(); index++) {
					final View view = rootContainer.getChildAt(index);
					if (view instanceof LinearLayout) {
						LinearLayout rootView = (LinearLayout) view;
						for (int k = 0; k < rootView.getChildCount(); k++) {
							rootView.getChildAt(k).setEnabled(false);
						}
					}
				}
			}
			// This is checked separately from the minimum-version test, so a locked screen can
			// still show the upgrade dialog.
			if (server.needUpdate()) {
				Log.i("DRIVER", "版本号不同 ,提示用户升级 ");
				this.m_upgradeManager
						.setAppTitle("驾驶员工具")
						.setDownloadUrl(
								AppSetting.getCurrentServer().getUpgradeUrl())
						.showUpdataDialog();
			}
		}

	}
}
