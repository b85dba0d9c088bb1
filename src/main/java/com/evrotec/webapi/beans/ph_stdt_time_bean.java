/*
 * Holds one student's hour record for a stage: actual minutes in total and split four ways, next
 * to required minutes with the same splits, plus ids and a date range. It is Serializable and
 * JSON-mappable, with plain accessors and no computation.
 */
package com.evrotec.webapi.beans;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ph_stdt_time_bean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable after recompiling, as long as
	 * the fields stay compatible. Change it only when a field change makes old copies unusable.
	 */
	private static final long serialVersionUID = -5079325840683841460L;
	
	private BigInteger ID ;
	/**
	 * The int ids stay 0 when absent from the input, while the BigInteger ID and STDT_ID stay
	 * null.
	 */
	private int TFC_ID ;
	private int AY_ID ;
	private BigInteger STDT_ID ;
	private String PHKM ;
	/**
	 * BEG_DATE and END_DATE are stored as given; nothing here checks that the begin date comes
	 * before the end date.
	 */
	private Date BEG_DATE ;
	private Date END_DATE ;
	/**
	 * ALL_MINUTE and the four split counts below are stored independently, and nothing here checks
	 * that the parts add up to the total.
	 */
	private int ALL_MINUTE ;
	private int TH_MINUTE ;
	private int OP_MINUTE ;
	private int SIM_MINUTE;
	private int SC_MINUTE;
	//要求总学时数
	private int REQUIRE_ALL_MINUTE ;
	/**
	 * Each REQUIRE_ field shares a suffix (TH, OP, SIM, SC) with an actual-minute field above.
	 * Comparing actual minutes with required ones is left to callers, since this class does no
	 * arithmetic.
	 */
	private int REQUIRE_TH;
	private int REQUIRE_OP ;
	private int REQUIRE_SIM;
	private int REQUIRE_SC;
	
	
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
	public BigInteger getSTDT_ID() {
		return STDT_ID;
	}
	public void setSTDT_ID(BigInteger sTDT_ID) {
		STDT_ID = sTDT_ID;
	}
	public String getPHKM() {
		return PHKM;
	}
	public void setPHKM(String pHKM) {
		PHKM = pHKM;
	}
	public Date getBEG_DATE() {
		return BEG_DATE;
	}
	public void setBEG_DATE(Date bEG_DATE) {
		BEG_DATE = bEG_DATE;
	}
	public Date getEND_DATE() {
		return END_DATE;
	}
	public void setEND_DATE(Date eND_DATE) {
		END_DATE = eND_DATE;
	}
	public int getALL_MINUTE() {
		return ALL_MINUTE;
	}
	public void setALL_MINUTE(int aLL_MINUTE) {
		ALL_MINUTE = aLL_MINUTE;
	}
	public int getTH_MINUTE() {
		return TH_MINUTE;
	}
	public void setTH_MINUTE(int tH_MINUTE) {
		TH_MINUTE = tH_MINUTE;
	}
	public int getOP_MINUTE() {
		return OP_MINUTE;
	}
	public void setOP_MINUTE(int oP_MINUTE) {
		OP_MINUTE = oP_MINUTE;
	}
	public int getREQUIRE_ALL_MINUTE() {
		return REQUIRE_ALL_MINUTE;
	}
	public void setREQUIRE_ALL_MINUTE(int rEQUIRE_ALL_MINUTE) {
		REQUIRE_ALL_MINUTE = rEQUIRE_ALL_MINUTE;
	}
	public int getSIM_MINUTE() {
		return SIM_MINUTE;
	}
	public void setSIM_MINUTE(int sIM_MINUTE) {
		SIM_MINUTE = sIM_MINUTE;
	}
	public int getSC_MINUTE() {
		return SC_MINUTE;
	}
	public void setSC_MINUTE(int sC_MINUTE) {
		SC_MINUTE = sC_MINUTE;
	}
	public int getREQUIRE_TH() {
		return REQUIRE_TH;
	}
	public void setREQUIRE_TH(int rEQUIRE_TH) {
		REQUIRE_TH = rEQUIRE_TH;
	}
	public int getREQUIRE_OP() {
		return REQUIRE_OP;
	}
	public void setREQUIRE_OP(int rEQUIRE_OP) {
		REQUIRE_OP = rEQUIRE_OP;
	}
	public int getREQUIRE_SIM() {
		return REQUIRE_SIM;
	}
	public void setREQUIRE_SIM(int rEQUIRE_SIM) {
		REQUIRE_SIM = rEQUIRE_SIM;
	}
	public int getREQUIRE_SC() {
		return REQUIRE_SC;
	}
	public void setREQUIRE_SC(int rEQUIRE_SC) {
		REQUIRE_SC = rEQUIRE_SC;
	}
}
