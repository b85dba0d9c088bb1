/*
 * Data holder that Jackson binds from and to JSON for a card registration: card id, password,
 * identity number, name and two timestamps, each reached only through its own getter and setter.
 */
package com.evrotec.webapi.beans;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown keys in the payload are skipped instead of raising an error, and absent ones leave
 * fields null.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class user_card_register {

	private String card_id;
	
	private String password;
	
	private String sfz_no;
	
	private String name;
	
	// Getters and Setters
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Jackson's default Date handling accepts numeric epoch milliseconds among other input forms.
	 */
	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public Date getRegister_time() {
		return register_time;
	}

	public void setRegister_time(Date register_time) {
		this.register_time = register_time;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	
	/**
	 * Declaring these fields after their accessors does not affect binding, since Jackson works
	 * through the accessor pairs.
	 */
	private Date create_time;
	
	private Date register_time;

	
	public String getSfz_no() {
		return sfz_no;
	}

	public void setSfz_no(String sfz_no) {
		this.sfz_no = sfz_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
