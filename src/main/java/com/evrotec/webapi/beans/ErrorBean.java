/*
 * Builds a MessageBean whose message id is ERROR and whose error text is the given string.
 */
package com.evrotec.webapi.beans;

/**
 * 处理错误信息
 * 传递到客户端
 */
public class ErrorBean <T> extends MessageBean<T>{
	public ErrorBean(String error){
		this.setMessageId(MessageConstant.ERROR);
		this.setError(error);
	}
}
