package com.evrotec.webapi.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The envelope of every request and answer: an id from MessageConstant, the message, and the
 * error text when the id is ERROR.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MessageBean<T> {
	private String messageId;
	private T message;
	private String error;

	public MessageBean() {
	}

	public MessageBean(String messageId, T message) {
		this.messageId = messageId;
		this.message = message;
	}

	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public T getMessage() {
		return message;
	}
	public void setMessage(T message) {
		this.message = message;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
