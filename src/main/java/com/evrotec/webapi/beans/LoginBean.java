/*
 * Holds a device's login fields, read from JSON with unknown properties ignored, and checks that
 * the sign it carries equals the MD5 value of its id.
 */
package com.evrotec.webapi.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginBean {
	
	private String id;
	private String model;//手机型号
	private String android_version;
	private String sign; //md5加密信息
	private String net_state; //设备当前网络状态
	
	/**
	 * Returns false when either id or sign is null; otherwise it compares sign with
	 * EncryptUtil.getMd5 of the id using exact, case-sensitive String.equals, so the client must
	 * send that same string.
	 */
	public boolean CheckSign(){
		if (this.getId()!=null && sign!=null){
			String key = EncryptUtil.getMd5(this.getId());
			return key.equals(sign);
		}
		return false;
	}

	public String getNet_state() {
		return net_state;
	}

	public void setNet_state(String net_state) {
		this.net_state = net_state;
	}

	public String getAndroid_version() {
		return android_version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSign() {
		return sign;
	}

	public String getModel() {
		return model;
	}
}
