/*
 * Loads one student's record on a background thread by one of three intent extras, then renders it
 * on the UI thread. The lookup order is stdt_id, then sfz_id, then card_id. A found student's id
 * and name are saved in AppSetting as the last query, which feeds the home screen's last-query
 * button. Rendering sets the photo through ImageAsyncHandle, the text fields and three
 * KmDisplayLayouts, and derives a progress line from CUR_TFC_STATUS.
 */
package com.evrotec.drivertraining.activity;

import android.widget.TextView;

import cn.evrotec.android.common.util.StringUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.control.KmDisplayLayout;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.ImageAsyncHandle;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.StudentInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_student_detail_v2)
public class StudentDetailActivity_v2 extends BaseActivity {
	@Bean
	ImageAsyncHandle image_handle;
	@Extra("card_id")
	String card_id;
	@Extra("stdt_id")
	String stdt_id;
	@Extra("sfz_id")
	String sfz_id;
	@ViewById(R.id.txtName)
	TextView txtName;
	@ViewById(R.id.txtSex)
	TextView txtSex;
	@ViewById(R.id.txtCarModel)
	TextView txtCarModel;
	@ViewById(R.id.txtInDate)
	TextView textDate;
	@ViewById(R.id.txtCurrentKm)
	TextView txtCurrentKm;
	@ViewById(R.id.txtSfzh)
	TextView textSfz;
	@ViewById(R.id.imgPhoto)
	SmartImageView image;
	@ViewById(R.id.km1_layout)
	KmDisplayLayout km_display1;
	@ViewById(R.id.km2_layout)
	KmDisplayLayout km_display2;
	@ViewById(R.id.km3_layout)
	KmDisplayLayout km_display3;

	StudentInfo student = null;

	@AfterViews
	void onLoad() {

		queryStduent();
	}

	@Background
	void queryStduent() {
		try {
			showProgress();
			// For example, an empty stdt_id with sfz_id "X" calls getStudentInfoBySfz("X"); if
			// both are empty, the card lookup runs with card_id even when that is null.
			if(!StringUtils.isEmpty(stdt_id)){
				student= RestWebApi.getStudentInfo(stdt_id);
			}else 
				if(!StringUtils.isEmpty(sfz_id)){
					student= RestWebApi.getStudentInfoBySfz(sfz_id);
				}
			else{
				student= RestWebApi.getStudentInfoByCard(card_id);
			}

			// A null result skips saving the last query but still reaches displayStudent, which
			// shows the not-found message.
			if (student != null) {
				AppSetting.setStudent_id(student.getStudent_info()
						.getID().toString());
				AppSetting.setStudent_name(student.getStudent_info()
						.getNAME());
			}
			displayStudent(student);

		} catch (Exception e) {
			Error(e);
			finish();
			return;
		} finally {
			hideProgress();
		}

	}

	@UiThread
	void displayStudent(StudentInfo result) {
		try {
			if (result == null) {
				ToastUtils.Message("此学员不存在。");
			} else {
				// Context, target view and URL must all be set before execute starts the image
				// load.
				image_handle.setContext(this);
				image_handle.setImageview(image);
				image_handle.setUrl(result.getStudent_info().getPIC());
				image_handle.execute();

				this.txtName.setText("　　姓名:" + result.getStudent_info().getNAME());
				this.txtSex.setText("　　性别:" + result.getStudent_info().getSEX());
				this.txtCarModel.setText("　　车型:"
						+ result.getStudent_info().getDRV_CARTYPE());
				this.textSfz.setText("　身份证:"
						+ result.getStudent_info().getSFZ_NO());

				// The entry date is shown as yyyy-MM-dd, for example 2014-03-05.
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());

				String date_str = dateformat.format(result.getStudent_info().getIN_DATE());
				this.textDate.setText("进校日期:" + date_str);

				this.km_display1.setDispayData(result);
				this.km_display2.setDispayData(result);
				this.km_display3.setDispayData(result);
				

				// An empty status sets the initial text. The km1, km2 and km3 checks below then
				// overwrite it. Any other status leaves txtCurrentKm as the layout defined it.
				if(StringUtils.isEmpty(student.getStudent_info().getCUR_TFC_STATUS())){
					this.txtCurrentKm.setText("当前进度:科目一学习中");
				}

				if ("km1".equals(student.getStudent_info().getCUR_TFC_STATUS())) {
					this.txtCurrentKm.setText("当前进度:已完成科目一");
				} else if ("km2".equals(student.getStudent_info().getCUR_TFC_STATUS())) {
					this.txtCurrentKm.setText("当前进度:已完成科目二");
				} else if ("km3".equals(student.getStudent_info().getCUR_TFC_STATUS())) {
					this.txtCurrentKm.setText("当前进度:已完成科目三");
				}
			}

		} catch (Exception ex) {
			// Rendering errors only show a message here; unlike a lookup failure, the screen stays
			// open.
			ToastUtils.Message("错误:" + ex.getMessage());
		}
	}
}
