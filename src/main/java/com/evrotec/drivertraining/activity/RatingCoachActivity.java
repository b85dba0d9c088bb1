/*
 * Shows a coach and any existing rating for one training record, and lets the student save a new
 * rating. After the views are bound, `retrieveData` fetches the coach and the rating in the
 * background, and `displayData` fills the screen on the UI thread. The save button builds a
 * `ph_coach_rating` from the bars and comment, then `saveRating` posts it in the background. Only
 * after a successful save does `endActivity` return `data_id` to the caller, broadcast locally and
 * finish. `m_coach` links loading and saving: saving is refused until a coach has been loaded.
 */
package com.evrotec.drivertraining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.evrotec.android.common.util.ToastUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.ImageAsyncHandle;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.webapi.beans.fil_coach_bean;
import com.evrotec.webapi.beans.ph_coach_rating;

import java.math.BigInteger;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_rating_coach)
public class RatingCoachActivity extends BaseActivity {
    @ViewById(R.id.txtCoachName)
    TextView txtCoachName;
    @ViewById(R.id.txtCoachSex)
    TextView txtCoachSex;
    @ViewById(R.id.txtCoachType)
    TextView txtCoachType;
    @ViewById(R.id.txtCarModel)
    TextView txtCarModel;
    @ViewById(R.id.imgCoach)
    SmartImageView imgCoach;
    @ViewById(R.id.ratingBar1)
    RatingBar ratingBar1;
    @ViewById(R.id.ratingBar2)
    RatingBar ratingBar2;
    @ViewById(R.id.ratingBar3)
    RatingBar ratingBar3;
    @ViewById(R.id.txt_comment)
    TextView txt_comment;

    /**
     * Parsed with `BigInteger` when saving, so it must be a decimal number string.
     */
    @Extra("data_id")
    String data_id=null;
    @Extra("coach_id")
    String coach_id=null;
    /**
     * Epoch milliseconds; the default 0 becomes the epoch date in the saved record.
     */
    @Extra("beg_time")
    long beg_time=0;

    /**
     * Written by `retrieveData` on a worker thread and read by `rating_coach` on the UI thread.
     */
    fil_coach_bean m_coach=null;

    @Bean
    ImageAsyncHandle image_handle;

    @AfterViews
    void onLoad(){
        // The handler needs its context and target view before `displayData` calls `setUrl` and
        // `execute`.
        image_handle.setContext(this);
        image_handle.setImageview(imgCoach);
        retrieveData();
    }

    @Background
    void  retrieveData()
    {
        try {
            // `showProgress` and `hideProgress` are posted to the UI thread, and `finally` removes
            // the spinner on failure as well.
            showProgress();
            m_coach=RestWebApi.getCoachInfo(coach_id);
            ph_coach_rating rating=RestWebApi.getRating(data_id);
            // The rating is fetched only if the coach lookup did not throw; any exception skips
            // display and is shown through `Error`.
            displayData(m_coach, rating);
        }catch(Exception e)
        {
            Error(e);
        }finally {
            hideProgress();
        }
    }

    @UiThread
    void displayData(fil_coach_bean coach, ph_coach_rating rating)
    {
        if(coach==null)
        {
            ToastUtils.Message("此教练不存在。");
        }
        else {
            try {
                image_handle.setUrl(coach.getPIC());
                image_handle.execute();
                txtCoachName.setText("姓名：" + coach.getNAME());
                txtCoachSex.setText("性别：" + coach.getSEX());
                txtCarModel.setText("车型：" + coach.getDRV_CARTYPE());
                // Builds the type label from two flags. With both `CAN_TH` and `CAN_OP` equal to
                // "是" it gives "理论,实操"; with only `CAN_OP` it gives "实操"; with neither it gives an
                // empty string.
                String coach_type="";
                if("是".equals(coach.getCAN_TH()))
                    coach_type="理论";
                if(coach_type.equals(""))
                    coach_type="是".equals(coach.getCAN_OP())?"实操":"";
                else
                    coach_type=coach_type+("是".equals(coach.getCAN_OP())?",实操":"");
                txtCoachType.setText("类型：" + coach_type);

                // Without an existing rating, the bars and comment keep their layout defaults.
                if(rating!=null){
                    ratingBar1.setRating(rating.getRATING1());
                    ratingBar2.setRating(rating.getRATING2());
                    ratingBar3.setRating(rating.getRATING3());
                    txt_comment.setText(rating.getUSER_COMMENT());
                }

            }catch(Exception ex){
                Error(ex);
            }
        }
    }

    @Background
    void saveRating(ph_coach_rating rating)
    {
        try {
            showProgress();
            RestWebApi.saveRating(rating);
            // Reached only when `saveRating` returns without throwing.
            endActivity();
        }catch(Exception e)
        {
            Error(e);
        }finally {
            hideProgress();
        }
    }

    @UiThread
    void endActivity()
    {
        Bundle b=new Bundle();
        b.putString("data_id",data_id);
        Intent intent=new Intent();
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        // Sent only here, after a successful save, so the list marks the record as rated.
        Intent success = new Intent();
        success.setAction("RatingCoachSuccess");
        success.putExtra("data_id",data_id);
        LocalBroadcastManager
                .getInstance(RatingCoachActivity.this)
                .sendBroadcast(success);
        finish();
    }

    @Click(R.id.button10)
    public void rating_coach(View v)
    {
        if(m_coach==null) {
            ToastUtils.Message("未检索出教练信息，无法保存。");
            return;
        }
        try {
            ph_coach_rating obj=new ph_coach_rating();
            // A null or non-numeric `data_id` or student id throws here; the catch shows it as a
            // toast and nothing is saved.
            obj.setTR_DATA_ID(new BigInteger(data_id));
            obj.setCOACH_ID(m_coach.getID());
            obj.setRATING1(ratingBar1.getRating());
            obj.setRATING2(ratingBar2.getRating());
            obj.setRATING3(ratingBar3.getRating());
            obj.setRATING_DATE(new Date());
            obj.setSTDT_ID(new BigInteger(AppSetting.getStudent_id()));
            obj.setUSER_COMMENT(txt_comment.getText().toString());
            Date beg=new Date(beg_time);
            obj.setBEG_TIME(beg);

            saveRating(obj);

        }catch(Exception ex)
        {
            ToastUtils.Message("保存错误:"+ex.getMessage());
        }
    }


}
