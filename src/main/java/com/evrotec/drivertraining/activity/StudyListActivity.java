/*
 * Lists training-hour records for one student and one subject. The extras stdt_id and km go to
 * RestWebApi.getTrData on a background thread, and a TrDataListAdapter is bound on the UI thread.
 * A null or empty list shows a message and leaves the list without an adapter.
 */
package com.evrotec.drivertraining.activity;

import android.widget.ListView;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.ph_tr_data_bean;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_study_list)
public class StudyListActivity extends BaseActivity{
	@Extra("stdt_id")
	String stdt_id;
	@Extra("km")
	String km;
	@ViewById(R.id.listview_studylist)
	ListView tr_data_view;
	
	@AfterViews
	void onLoad() {
		// The subject number is the third character of km, for example "km2" gives "2"; a km
		// shorter than three characters throws here.
		this.setTitle("学时明细--科目"+km.substring(2,3));
		queryStudentList();
	}
	
	@Background
	void queryStudentList(){
		try{
			showProgress();
			List<ph_tr_data_bean> list= RestWebApi.getTrData(stdt_id,km);
			displayListView(list);
		
		}catch(Exception ex){
			// Errors are only reported; the screen stays open with an empty list.
			Error(ex);
		}finally{
			hideProgress();
		}	
	}
	

	@UiThread
	void displayListView(List<ph_tr_data_bean> result) {
		// Returning here leaves the ListView with no adapter, so onDestroy skips the adapter
		// cleanup.
		if(result==null||result.size()==0){
			ToastUtils.Message("此学员没有查询到学时。");
			return;
		}
		try
		{
			TrDataListAdapter listAdapter = new TrDataListAdapter(result,this);
			tr_data_view.setAdapter(listAdapter);
		
		} catch (Exception ex) {
			Error(ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rating screen left without saving keeps the adapter's receiver registered: release it.
		if (tr_data_view.getAdapter() != null) {
			((TrDataListAdapter) tr_data_view.getAdapter()).finalize();
		}
	}
}
