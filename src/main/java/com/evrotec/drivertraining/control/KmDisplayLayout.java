/*
 * A compound view for one driving-test subject, chosen by the view's XML tag ("km1", "km2" or
 * "km3"). The two-argument constructor reads the tag, inflates the summary layout, caches its
 * views and attaches a click handler to each direct child. The one-argument constructor does none
 * of this. setDispayData must run before clicks work: it stores the student, finds that student's
 * time entry for this subject, and sets the pass or grey subject image. It then fills the required
 * and completed minutes as h:mm, the summed distance, and the record count. A click opens
 * StudyListActivity_ with the subject and the student id, or shows a toast when no student has
 * been set.
 */
package com.evrotec.drivertraining.control;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.drivertraining.R;
import com.evrotec.drivertraining.activity.StudyListActivity_;
import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.webapi.beans.StudentInfo;
import com.evrotec.webapi.beans.ph_stdt_time_bean;

import java.text.DecimalFormat;
import java.util.Map;

public class KmDisplayLayout extends LinearLayout {

	/**
	 * Compared against PHKM and the summary rows' "km" key, and passed on as the "km" extra.
	 */
	private String m_km_flag;

    public KmDisplayLayout(Context context) {
		super(context);
	}

	public KmDisplayLayout(Context context, AttributeSet attrs) { 
		super(context, attrs);   
	
	    // The tag comes from the XML attributes the View constructor has just read. Without a tag
	    // nothing is inflated, and every view field stays null.
	    Object km = getTag();

        if(km != null) {
            m_km_flag = km.toString();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.study_summary_info_v3, this);

            m_image_subject = (ImageView) findViewById(R.id.image_subject);
            m_txt_lilun_dagang = (TextView) findViewById(R.id.txt_lilun_dagang);
            m_txt_moni_dagang = (TextView) findViewById(R.id.txt_moni_dagang);
            m_txt_sc_dagang = (TextView) findViewById(R.id.txt_sc_dagang);
            m_txt_lilun_user = (TextView) findViewById(R.id.txt_lilun_user);
            m_txt_moni_user = (TextView) findViewById(R.id.txt_moni_user);
            m_txt_sc_user = (TextView) findViewById(R.id.txt_sc_user);
            m_txt_nums = (TextView) findViewById(R.id.txt_total);

            //给所有的元素设置点击事件。
            for (int i=0; i<getChildCount(); i++){
                View child = getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        km_click(v);
                    }
                });
            }
        }
	}

    void km_click(View v){
        // m_student stays null until setDispayData is called.
        if(m_student == null){
            ToastUtils.Message("当前未检索出学员数据。");
        }else {
            Intent intent = new Intent(getContext(), StudyListActivity_.class);
            intent.putExtra("km", m_km_flag);
            // The student info and its ID must be non-null here.
            intent.putExtra("stdt_id", m_student.getStudent_info().getID().toString());
            getContext().startActivity(intent);
        }
    }


    private ImageView m_image_subject;
    private TextView m_txt_lilun_dagang;
    private TextView m_txt_moni_dagang;
    private TextView m_txt_sc_dagang;
    private TextView m_txt_lilun_user;
    private TextView m_txt_moni_user;
    private TextView m_txt_sc_user;
    private TextView m_txt_nums;

    private StudentInfo m_student;

    public void setDispayData(StudentInfo student){
        m_student = student;
        ph_stdt_time_bean ph_time = null;
        //从KM数据中，找到当前科目
        for(ph_stdt_time_bean pt : student.getPh_time_info()){
            if(pt.getPHKM().equals(m_km_flag)){
                ph_time = pt;
                break;
            }
        }

        // Each subject has a coloured image when passed and a grey one otherwise; any other flag
        // leaves the image as it was.
        if("km1".equals(m_km_flag)){
            if(student.getStudent_info().isPass(m_km_flag)){
                m_image_subject.setImageResource(R.drawable.k1);
            }else{
                m_image_subject.setImageResource(R.drawable.gray_k1);
            }

        }
        if("km2".equals(m_km_flag)){
            if(student.getStudent_info().isPass(m_km_flag)){
                m_image_subject.setImageResource(R.drawable.k2);
            }else{
                m_image_subject.setImageResource(R.drawable.gray_k2);
            }
        }
        if("km3".equals(m_km_flag)){
            if(student.getStudent_info().isPass(m_km_flag)){
                m_image_subject.setImageResource(R.drawable.k3);
            }else{
                m_image_subject.setImageResource(R.drawable.gray_k3);
            }
        }
        if(ph_time != null){
            // Sums only rows whose time_type is "op" and is_sim is "F". The result is already in
            // kilometres.
            float miles = getTrDataSummaryMiles(student, m_km_flag, "op", "F");
            DecimalFormat df = new DecimalFormat("#0.0");
            m_txt_lilun_dagang.setText(getTimeString(ph_time.getREQUIRE_TH()));
            m_txt_lilun_user.setText(getTimeString(ph_time.getTH_MINUTE()));

            // When simulator time is not shown separately, the simulator column shows "/" and its
            // minutes are added to the other column. For example, REQUIRE_SC 600 plus REQUIRE_SIM
            // 120 gives 720, shown as "12:00".
            if(AppSetting.getCurrentServer().is_showSim()) {
                m_txt_moni_dagang.setText(getTimeString(ph_time.getREQUIRE_SIM()));
                m_txt_sc_dagang.setText(getTimeString(ph_time.getREQUIRE_SC()));
                m_txt_moni_user.setText(getTimeString(ph_time.getSIM_MINUTE()));
                m_txt_sc_user.setText(getTimeString(ph_time.getSC_MINUTE()) + "/" + df.format(miles) + "KM");
            }else{
                m_txt_moni_dagang.setText("/");
                m_txt_sc_dagang.setText(getTimeString(ph_time.getREQUIRE_SC() + ph_time.getREQUIRE_SIM()));
                m_txt_moni_user.setText("/");
                m_txt_sc_user.setText(getTimeString(ph_time.getSC_MINUTE() + ph_time.getSIM_MINUTE()) + "/" + df.format(miles) + "KM");
            }
            int nums = getTrDataSummaryNums(student, m_km_flag);
            m_txt_nums.setText(nums + "条");
        }
    }

    /**
     * Every summary row must contain the km, is_sim and time_type keys, because each value has
     * toString called on it. Matching "miles" values are summed and divided by 1000, so 2500 and
     * 1500 give 4.0.
     */
    private float getTrDataSummaryMiles(StudentInfo info,String km,String time_type,String is_sim){
        float result = 0;
        for(Map<String,Object> data_map : info.getPh_tr_data_summary()){
            String data_km = data_map.get("km").toString();
            String m_is_sim = data_map.get("is_sim").toString();
            String m_time_type = data_map.get("time_type").toString();
            //预期的科目和类型
            if(data_km.equals(km) && m_time_type.equals(time_type) && m_is_sim.equals(is_sim)){
                String nums = data_map.get("miles").toString();
                result += Float.valueOf(nums);
            }
        }
        return result/1000f;
    }
    /**
     * Counts rows for the subject of every type, so "nums" values of 3 and 4 give 7. Every row
     * needs "km", and each matching row needs "nums".
     */
    private int getTrDataSummaryNums(StudentInfo info,String km){
        int result = 0;
        for(Map<String,Object> data_map : info.getPh_tr_data_summary()){
            String data_km = data_map.get("km").toString();
            //预期的科目
            if(data_km.equals(km)){
                String nums = data_map.get("nums").toString();
                result += Integer.valueOf(nums);
            }
        }
        return result;
    }

    /**
     * Hours are not padded and minutes are, so 90 gives "1:30" and 600 gives "10:00".
     */
    private String getTimeString(int minutes){
        int hours = minutes/60;
        int min = minutes%60;
        DecimalFormat format = new DecimalFormat("00");

        return hours + ":" + format.format(min);
    }
}
