/*
 * A Jackson bean for a login answer: the token plus two counters. Unknown JSON properties are
 * skipped, and absent ones leave null or 0.
 */
package com.evrotec.webapi.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginResponseBean {
	private String token;
	private int loginNums; //访问者序号
	private int visitNums; //已处理的查询次数

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getLoginNums() {
		return loginNums;
	}
	public void setLoginNums(int loginNums) {
		this.loginNums = loginNums;
	}
	public int getVisitNums() {
		return visitNums;
	}
	public void setVisitNums(int visitNums) {
		this.visitNums = visitNums;
	}
}
