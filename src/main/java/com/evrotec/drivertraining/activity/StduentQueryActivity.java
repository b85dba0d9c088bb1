/*
 * Lets the user look up a student by typing an ID-card number; any non-empty text is sent as
 * "sfz_id" to the student detail screen. In debuggable builds the field starts with a fixed sample
 * value. The registration panel appears only when the current server allows registration, and the
 * register button repeats the same checks as the home screen.
 */
package com.evrotec.drivertraining.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.AppSetting;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stduent_query)
public class StduentQueryActivity extends BaseActivity {
	@ViewById(R.id.txt_cardno)
	EditText txt_cardno;
	@ViewById(R.id.card_reg_panel)
	LinearLayout card_reg_panel;

	@AfterViews
	void onLoad() {
		if (AndroidHelper.isDebugable()) {

			txt_cardno.setText("110000199001010000");
		}
		// A null server hides the panel, the same as a server with registration disabled.
		if (AppSetting.getCurrentServer() == null
				|| !AppSetting.getCurrentServer().is_enableRegster()) {
			card_reg_panel.setVisibility(View.GONE);
		} else {
			card_reg_panel.setVisibility(View.VISIBLE);
		}
	}

	@Click(R.id.btnQuery)
	public void query_click(View v) {
		String txtcardno = txt_cardno.getText().toString();
		// Only emptiness is checked; the number's format is left to the detail screen's lookup.
		if (StringUtils.isEmpty(txtcardno)) {
			ToastUtils.Message("请输入身份证号码查询！");
		} else {
			Intent intent = new Intent(StduentQueryActivity.this, StudentDetailActivity_v2_.class);
			intent.putExtra("sfz_id", txtcardno);
			startActivity(intent);
		}
	}

	@Click(R.id.btnRegister)
	public void register_card(View v) {
		// The panel can be visible while the server is unavailable, so availability is checked
		// again here.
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
}
