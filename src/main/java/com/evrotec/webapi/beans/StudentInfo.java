/*
 * Groups one student's base record, their per-stage hour records and a list of loosely typed
 * summary rows into a single object for JSON mapping.
 */
package com.evrotec.webapi.beans;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class StudentInfo {

	/**
	 * Rows are untyped maps, so their keys and value types are set by the code that fills the
	 * list, not by this class.
	 */
	private List<Map<String,Object>> ph_tr_data_summary;
	private List<ph_stdt_time_bean> ph_time_info;
	private fil_stdt_base_bean student_info;
	
	public List<Map<String, Object>> getPh_tr_data_summary() {
		return ph_tr_data_summary;
	}
	public void setPh_tr_data_summary(List<Map<String, Object>> ph_tr_data_summary) {
		this.ph_tr_data_summary = ph_tr_data_summary;
	}
	public List<ph_stdt_time_bean> getPh_time_info() {
		return ph_time_info;
	}
	/**
	 * The mapper takes the property name from the setPh_time_info method, not from this parameter
	 * name.
	 */
	public void setPh_time_info(List<ph_stdt_time_bean> ph_time_list) {
		this.ph_time_info = ph_time_list;
	}
	public fil_stdt_base_bean getStudent_info() {
		return student_info;
	}
	public void setStudent_info(fil_stdt_base_bean student_info) {
		this.student_info = student_info;
	}
}
