/*
 * Defines the string tags that go into a message id to name the kind of payload it carries;
 * ErrorBean sets ERROR through setMessageId. Each constant's value is spelled the same as its own
 * name.
 */
package com.evrotec.webapi.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public final class MessageConstant {
	//登录信息
	public final static String LOGIN = "LOGIN";
	//错误信息
	public final static String ERROR = "ERROR";
	//学员信息
	public final static String STUDENT = "STUDENT";
	//培训模拟数据
	public final static String STUDENT_TRDATA = "STUDENT_TRDATA";
	//注册模拟卡
	public final static String REGISTER_CARD = "REGISTER_CARD";
	//教练信息
	public final static String COACH = "COACH";
	//学员评价
	public final static String RATING = "RATING";
	//学员评价保存
	public final static String SAVE_RATING = "SAVE_RATING";
	//驾校信息
	public final static String UNIT = "UNIT";
	//驾校信息列表
	public final static String UNIT_LIST = "UNIT_LIST";
}
