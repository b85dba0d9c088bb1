/*
 * Shows a remote image in a SmartImageView. It loads at once when Wi-Fi is available, and
 * otherwise waits until the user taps the view. The view and url must be set before execute is
 * called.
 */
package com.evrotec.drivertraining.utility;

import android.view.View;
import android.widget.ImageView;

import cn.evrotec.android.common.util.StringUtils;

import com.loopj.android.image.SmartImageView;
import com.evrotec.android.common.AndroidHelper;
import com.evrotec.drivertraining.activity.BaseActivity;

import org.androidannotations.annotations.EBean;

@EBean
public class ImageAsyncHandle {
	BaseActivity context;
	SmartImageView imageview = null;
	String url = null;
	boolean m_progress_flag = false;

	public ImageView getImageview() {
		return imageview;
	}

	public void setImageview(SmartImageView imageview) {
		this.imageview = imageview;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BaseActivity getContext() {
		return context;
	}

	public void setContext(BaseActivity context) {
		this.context = context;
	}

	/**
	 * An empty or null url leaves the view untouched. m_progress_flag becomes true only when a tap
	 * started the load.
	 */
	public void execute() {
		m_progress_flag = false;
		if (!StringUtils.isEmpty(url)) {
			if (AndroidHelper.isWifiAvailable()) {
				imageview.setImageUrl(this.url);
			} else {
				imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_progress_flag = true;
						imageview.setImageUrl(url);
						// The listener is removed after the first tap, so later taps do not start
						// the load again.
						imageview.setOnClickListener(null);
					}
				});
			}
		}
	}
}
