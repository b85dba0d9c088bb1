/*
 * Holds a student's base record with plain accessors for JSON mapping. isPass reads one digit from
 * a subject code and one digit from CUR_TFC_STATUS, and returns true when the subject's digit is
 * not greater than the status digit.
 */
package com.evrotec.webapi.beans;

import java.math.BigInteger;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class fil_stdt_base_bean {
	
	private BigInteger ID ;
	private int TFC_ID ;
	private int AY_ID ;
	private String NAME ;
	private String IC_STATE ;
	private int STDT_ICNO ;
	private String STATE ;
	private String DRV_CARTYPE ;
	private String SFZ_NO ;
	private Date BIRTHDAY ;
	private Date IN_DATE;
	private String SEX;
	/**
	 * A BigInteger here, so it stays null when absent, unlike the int ids above, which default to
	 * 0.
	 */
	private BigInteger SCL_UNIT_ID;
	private String CUR_PLC_STATUS;
	private String CUR_TFC_STATUS;
	
	public Date getIN_DATE() {
		return IN_DATE;
	}
	public void setIN_DATE(Date iN_DATE) {
		IN_DATE = iN_DATE;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public BigInteger getSCL_UNIT_ID() {
		return SCL_UNIT_ID;
	}
	public void setSCL_UNIT_ID(BigInteger sCL_UNIT_ID) {
		SCL_UNIT_ID = sCL_UNIT_ID;
	}
	private String PIC;
	public BigInteger getID() {
		return ID;
	}
	public void setID(BigInteger iD) {
		ID = iD;
	}
	public int getTFC_ID() {
		return TFC_ID;
	}
	public void setTFC_ID(int tFC_ID) {
		TFC_ID = tFC_ID;
	}
	public int getAY_ID() {
		return AY_ID;
	}
	public void setAY_ID(int aY_ID) {
		AY_ID = aY_ID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getIC_STATE() {
		return IC_STATE;
	}
	public void setIC_STATE(String iC_STATE) {
		IC_STATE = iC_STATE;
	}
	public int getSTDT_ICNO() {
		return STDT_ICNO;
	}
	public void setSTDT_ICNO(int sTDT_ICNO) {
		STDT_ICNO = sTDT_ICNO;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getDRV_CARTYPE() {
		return DRV_CARTYPE;
	}
	public void setDRV_CARTYPE(String dRV_CARTYPE) {
		DRV_CARTYPE = dRV_CARTYPE;
	}
	public String getSFZ_NO() {
		return SFZ_NO;
	}
	public void setSFZ_NO(String sFZ_NO) {
		SFZ_NO = sFZ_NO;
	}
	public Date getBIRTHDAY() {
		return BIRTHDAY;
	}
	public void setBIRTHDAY(Date bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}
	public String getPIC() {
		return PIC;
	}
	public void setPIC(String pIC) {
		PIC = pIC;
	}
	public String getCUR_PLC_STATUS() {
		return CUR_PLC_STATUS;
	}
	public void setCUR_PLC_STATUS(String cUR_PLC_STATUS) {
		CUR_PLC_STATUS = cUR_PLC_STATUS;
	}
	public String getCUR_TFC_STATUS() {
		return CUR_TFC_STATUS;
	}
	public void setCUR_TFC_STATUS(String cUR_TFC_STATUS) {
		CUR_TFC_STATUS = cUR_TFC_STATUS;
	}
	/**
	 * 根据科目判断是否已完成相应阶段培训
	 * @param km 科目
	 * @return true 已完成; false 尚未完成
	 */
	public boolean isPass(String km){
		// "".equals(km) returns false on null without throwing, so the empty check and the null
		// check can be given in either order. Both make the method return false.
		if ("".equals(km) || km == null) return false;
		// The same empty-or-null guard for the status, because substring below would fail on null.
		if ("".equals(CUR_TFC_STATUS) || CUR_TFC_STATUS == null) return false;
		//比较科目与当前状态第三位的数字
		int s = Integer.valueOf(km.substring(2,3));
		// Both strings need at least three characters, and the third must be a digit, or substring
		// or Integer.valueOf throws. For example, km "ab3" with status "xy5" gives s=3 and c=5,
		// and 3 <= 5 returns true. With km "ab6", 6 > 5 returns false.
		int c = Integer.valueOf(CUR_TFC_STATUS.substring(2,3));
		if (s <= c)
			return true;
		return false;
	}
}
