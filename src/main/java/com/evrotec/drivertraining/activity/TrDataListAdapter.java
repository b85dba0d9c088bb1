/*
 * Binds a list of training records to rows of the single_study_record layout and lets the user
 * rate the coach of each record. getView fills each row with the start time, subject label, car
 * plate, distance in kilometres, coach, duration as h:mm, a pass icon and a rate button. Tapping
 * the rate button calls rating_coach, which remembers that button in currentClickButton, registers
 * the local receiver for "RatingCoachSuccess" and starts RatingCoachActivity_ for result with
 * request code 11. When that broadcast arrives, the receiver switches the remembered button to the
 * commented icon and unregisters itself.
 */
package com.evrotec.drivertraining.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotec.drivertraining.R;
import com.evrotec.webapi.beans.ph_tr_data_bean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TrDataListAdapter extends BaseAdapter {

    /**
     * Holds a row's child views; it is stored as the row view's tag so that a recycled row can
     * reuse the lookups.
     */
    public final class ListItemView {
        public TextView txt_start_time = null;
		public TextView txt_km = null;
		public TextView txt_carpzh = null;
		public TextView txt_miles = null;
		public TextView txt_coach = null;
		public TextView txt_study_time = null;
        public ImageButton btnRate = null;
		public ImageView btnPass = null;
    }

	private Activity m_context = null;
    private List<ph_tr_data_bean> m_datalist = null;
	/**
	 * Set in rating_coach just before the receiver is registered, so the receiver knows which
	 * row's icon to repaint.
	 */
	private ImageButton currentClickButton;
	private ChangeButtonBroadcastReceiver receiver;
	/**
	 * Gets its single action in the constructor and is reused for every registration in
	 * rating_coach.
	 */
	IntentFilter filter = new IntentFilter();

    public TrDataListAdapter(List<ph_tr_data_bean> list,Activity mContext){

        this.m_datalist = list;
        this.m_context = mContext;
		receiver = new ChangeButtonBroadcastReceiver();
		filter.addAction("RatingCoachSuccess");

    }

    @Override
    public int getCount() {
        return m_datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return m_datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = new ListItemView();

    	if (convertView == null || position < m_datalist.size()) {

			convertView = LayoutInflater.from(m_context).inflate(R.layout.single_study_record,null);

            listItemView.txt_start_time = (TextView)convertView.findViewById(R.id.txt_start_time);
			listItemView.txt_km = (TextView)convertView.findViewById(R.id.txt_km);
			listItemView.txt_carpzh = (TextView)convertView.findViewById(R.id.txt_carpzh);
			listItemView.txt_miles = (TextView)convertView.findViewById(R.id.txt_miles);
			listItemView.txt_coach = (TextView)convertView.findViewById(R.id.txt_coach);
            listItemView.txt_study_time = (TextView)convertView.findViewById(R.id.txt_study_time);
			listItemView.btnRate = (ImageButton)convertView.findViewById(R.id.btnRate);
			listItemView.btnPass = (ImageView)convertView.findViewById(R.id.image_pass);

            // The tag lets the else branch recover the holder when a row view is passed back in.
            convertView.setTag(listItemView);

        } else{
            listItemView = (ListItemView)convertView.getTag();
        }
		// Two-digit year and a 24-hour clock, in the device's default locale.
		SimpleDateFormat dateformat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());

		ph_tr_data_bean tr_data =  m_datalist.get(position);
		listItemView.txt_start_time.setText(dateformat.format(tr_data.getBEG_TIME()));
		listItemView.txt_km.setText(getKmName(tr_data.getKM()));
		listItemView.txt_carpzh.setText(tr_data.getCAR_PZH());
		//显示里程信息
		float miles = tr_data.getRUN_MILE()/1000f;
		DecimalFormat df = new DecimalFormat("#0.0");
		listItemView.txt_miles.setText("里程:" + df.format(miles) + "公里");
		listItemView.txt_coach.setText("教练:" + tr_data.getCOACH_NAME());

		// TR_MINUTE is split into whole hours and zero-padded minutes, so 125 is shown as "2:05".
		int hours = tr_data.getTR_MINUTE()/60;
		int minutes = tr_data.getTR_MINUTE()%60;
		DecimalFormat format = new DecimalFormat("00");

		listItemView.txt_study_time.setText("学时:" + hours + ":" + format.format(minutes) );
		// Only an exact match on the AUD_PASS string gives the checked icon; any other value,
		// including null, gives the unchecked one.
		if("是".equals(tr_data.getAUD_PASS())) {
			listItemView.btnPass.setImageResource(R.drawable.check);
		}else{
			listItemView.btnPass.setImageResource(R.drawable.uncheck);
		}

		// The row's record rides on the button's tag so that rating_coach can read it from the
		// clicked view. The tag and listener are set again on every bind because row views are
		// reused.
		listItemView.btnRate.setTag(tr_data);
		listItemView.btnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rating_coach(v);
			}
		});
		// A null RATING_ID means the record has no rating yet.
		if(tr_data.getRATING_ID() == null){
			listItemView.btnRate.setImageResource(R.drawable.ic_comment);
		}else{
			listItemView.btnRate.setImageResource(R.drawable.ic_commented);
		}

        return convertView;
    }

	/**
	 * ID, COACH_ID and BEG_TIME must be non-null, because they are dereferenced here. The receiver
	 * is registered before the activity starts so that it can catch the success broadcast.
	 */
	public void rating_coach(View v){
		ph_tr_data_bean tr_data =  (ph_tr_data_bean)v.getTag();
		if(tr_data != null){
			String data_id = tr_data.getID().toString();
			String coach_id = tr_data.getCOACH_ID().toString();
			long beg_time = tr_data.getBEG_TIME().getTime();
			Intent intent = new Intent(v.getContext(), RatingCoachActivity_.class);
			intent.putExtra("data_id",data_id);
			intent.putExtra("coach_id",coach_id);
			intent.putExtra("beg_time",beg_time);
			currentClickButton = (ImageButton)v;
			LocalBroadcastManager.getInstance(m_context).registerReceiver(receiver, filter);
			m_context.startActivityForResult(intent,11);
		}
	}
	@Override
	protected void finalize(){
		try {
			super.finalize();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		// Unregisters the receiver when the adapter is finalized.
		LocalBroadcastManager.getInstance(m_context).unregisterReceiver(receiver);
	}
	/**
	 * Maps km1 to km3 to display labels; any other value, including null, is returned unchanged.
	 */
	String getKmName(String km){
		if("km1".equals(km)) km = "科目1";
		else if("km2".equals(km)) km = "科目2";
		else if("km3".equals(km)) km = "科目3";
		return km;
	}
	/**
	 * Acts only on "RatingCoachSuccess". It unregisters itself after repainting, so each
	 * registration handles one success broadcast.
	 */
	class ChangeButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("RatingCoachSuccess".equals(action)){
				if(currentClickButton != null) {
					currentClickButton.setImageResource(R.drawable.ic_commented);
				}else{
					currentClickButton.setImageResource(R.drawable.ic_comment);
				}
				LocalBroadcastManager.getInstance(m_context).unregisterReceiver(receiver);
			}
		}
	}
}
