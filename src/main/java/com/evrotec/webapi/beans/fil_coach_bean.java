/*
 * Holds a coach record as a flat set of id, card, personal and status fields with plain get/set
 * pairs for JSON mapping, and ignores unknown incoming properties. It has no logic of its own, so
 * any check on these values is left to the code that reads them.
 */
package com.evrotec.webapi.beans;

import java.math.BigInteger;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class fil_coach_bean {

	/**
	 * ID is an object and stays null when absent from the input, while the primitive int fields
	 * stay at 0 when absent, so a missing value can't be told apart from a real zero.
	 */
	private BigInteger ID ;
	private int AY_ID ;
	private int TFC_ID ;
	private String IC_STATE ;
	/**
	 * The card number is held as an int, so it is limited to the int range, unlike the BigInteger
	 * ID.
	 */
	private int COACH_ICNO ;
	private String NAME ;
	private String SEX ;
	private String DRV_CARTYPE ;
	private String CAN_TH ;
	private String CAN_OP ;
	private String PIC ;
	private String STATE ;
	private String SFZ_NO ;
	/**
	 * Held as java.util.Date, so how a JSON value becomes a date depends on how the mapper is set
	 * up to handle dates.
	 */
	private Date BIRTHDAY ;
	/**
	 * The unit id is an int here but a BigInteger in fil_stdt_base_bean, so the same kind of id
	 * has different types in the two records.
	 */
	private int SCL_UNIT_ID;
	public BigInteger getID() {
		return ID;
	}
	public void setID(BigInteger iD) {
		ID = iD;
	}
	public int getAY_ID() {
		return AY_ID;
	}
	public void setAY_ID(int aY_ID) {
		AY_ID = aY_ID;
	}
	public int getTFC_ID() {
		return TFC_ID;
	}
	public void setTFC_ID(int tFC_ID) {
		TFC_ID = tFC_ID;
	}
	public String getIC_STATE() {
		return IC_STATE;
	}
	public void setIC_STATE(String iC_STATE) {
		IC_STATE = iC_STATE;
	}
	public int getCOACH_ICNO() {
		return COACH_ICNO;
	}
	public void setCOACH_ICNO(int cOACH_ICNO) {
		COACH_ICNO = cOACH_ICNO;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public String getDRV_CARTYPE() {
		return DRV_CARTYPE;
	}
	public void setDRV_CARTYPE(String dRV_CARTYPE) {
		DRV_CARTYPE = dRV_CARTYPE;
	}
	public String getCAN_TH() {
		return CAN_TH;
	}
	public void setCAN_TH(String cAN_TH) {
		CAN_TH = cAN_TH;
	}
	public String getCAN_OP() {
		return CAN_OP;
	}
	public void setCAN_OP(String cAN_OP) {
		CAN_OP = cAN_OP;
	}
	public String getPIC() {
		return PIC;
	}
	public void setPIC(String pIC) {
		PIC = pIC;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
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
	public int getSCL_UNIT_ID() {
		return SCL_UNIT_ID;
	}
	public void setSCL_UNIT_ID(int sCL_UNIT_ID) {
		SCL_UNIT_ID = sCL_UNIT_ID;
	}
}
