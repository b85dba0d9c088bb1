/*
 * Holds one training-session record: coach, student and car ids and card numbers, a time range,
 * subject and type codes, minute counts, speed and mileage, audit fields, and the coach name and a
 * rating id. It is Serializable and maps to and from JSON through plain accessors, ignoring
 * unknown properties. It does no computation, so every derived or checked value comes from the
 * code that fills it.
 */
package com.evrotec.webapi.beans;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ph_tr_data_bean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized copies compatible across recompiles; change it
	 * only when a field change breaks that compatibility.
	 */
	private static final long serialVersionUID = 7416757191434921465L;
	private BigInteger ID;  //记录id
	/**
	 * These ints stay 0 when absent from the input, while the BigInteger ids stay null.
	 */
	private int TFC_ID ;
	private int AY_ID ;
	private BigInteger COACH_ID ;
	private BigInteger STDT_ID ;
	private BigInteger CAR_ID ;
	/**
	 * Card numbers are ints, while the coach and student ids are BigInteger, so each person has
	 * two separate identifiers on this record.
	 */
	private int COACH_ICNO;
	private int STDT_ICNO ;
	private String CAR_PZH ;
	/**
	 * TR_MINUTE and the other minute counts are stored values, not worked out from BEG_TIME and
	 * END_TIME, so keeping them consistent is up to the writer of the record.
	 */
	private Date BEG_TIME ;
	private Date END_TIME ;
	private String PH ;
	private String KM ;
	private String TIME_TYPE ; 
	/**
	 * IS_SIM is a String, not a boolean, so whatever code the source sends is kept unchanged, and
	 * readers must compare against the exact codes they expect.
	 */
	private String IS_SIM ;
	/**
	 * Minute counts, speed and mileage are primitive ints: a missing JSON value leaves 0, and no
	 * range or sign checks are made here.
	 */
	private int TR_MINUTE ;
	private int DR_MINUTE ;
	private int SNS_MINUTE ;
	private int MAX_SPEED ;
	private int RUN_MILE;
	private String CONFIRM_TYPE;
	private String EDUCATION_CODE;
	private String DATA_VER ; 	
	/**
	 * The audit result and remark are free strings with no validation in this class.
	 */
	private String AUD_PASS ;
	private String AUD_REMARK ;
	private Date COLLECT_DATE;
	private String COACH_NAME; //教练员姓名
	/**
	 * RATING_ID is kept as a String, unlike the BigInteger ids in this bean and in
	 * ph_coach_rating.
	 */
	private String RATING_ID;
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
	public BigInteger getCOACH_ID() {
		return COACH_ID;
	}
	public void setCOACH_ID(BigInteger cOACH_ID) {
		COACH_ID = cOACH_ID;
	}
	public BigInteger getSTDT_ID() {
		return STDT_ID;
	}
	public void setSTDT_ID(BigInteger sTDT_ID) {
		STDT_ID = sTDT_ID;
	}
	public BigInteger getCAR_ID() {
		return CAR_ID;
	}
	public void setCAR_ID(BigInteger cAR_ID) {
		CAR_ID = cAR_ID;
	}
	public int getCOACH_ICNO() {
		return COACH_ICNO;
	}
	public void setCOACH_ICNO(int cOACH_ICNO) {
		COACH_ICNO = cOACH_ICNO;
	}
	public int getSTDT_ICNO() {
		return STDT_ICNO;
	}
	public void setSTDT_ICNO(int sTDT_ICNO) {
		STDT_ICNO = sTDT_ICNO;
	}
	public String getCAR_PZH() {
		return CAR_PZH;
	}
	public void setCAR_PZH(String cAR_PZH) {
		CAR_PZH = cAR_PZH;
	}
	public Date getBEG_TIME() {
		return BEG_TIME;
	}
	public void setBEG_TIME(Date bEG_TIME) {
		BEG_TIME = bEG_TIME;
	}
	public Date getEND_TIME() {
		return END_TIME;
	}
	public void setEND_TIME(Date eND_TIME) {
		END_TIME = eND_TIME;
	}
	public String getPH() {
		return PH;
	}
	public void setPH(String pH) {
		PH = pH;
	}
	public String getKM() {
		return KM;
	}
	public void setKM(String kM) {
		KM = kM;
	}
	public String getTIME_TYPE() {
		return TIME_TYPE;
	}
	public void setTIME_TYPE(String tIME_TYPE) {
		TIME_TYPE = tIME_TYPE;
	}
	public String getIS_SIM() {
		return IS_SIM;
	}
	public void setIS_SIM(String iS_SIM) {
		IS_SIM = iS_SIM;
	}
	public int getTR_MINUTE() {
		return TR_MINUTE;
	}
	public void setTR_MINUTE(int tR_MINUTE) {
		TR_MINUTE = tR_MINUTE;
	}
	public int getDR_MINUTE() {
		return DR_MINUTE;
	}
	public void setDR_MINUTE(int dR_MINUTE) {
		DR_MINUTE = dR_MINUTE;
	}
	public int getSNS_MINUTE() {
		return SNS_MINUTE;
	}
	public void setSNS_MINUTE(int sNS_MINUTE) {
		SNS_MINUTE = sNS_MINUTE;
	}
	public int getMAX_SPEED() {
		return MAX_SPEED;
	}
	public void setMAX_SPEED(int mAX_SPEED) {
		MAX_SPEED = mAX_SPEED;
	}
	public int getRUN_MILE() {
		return RUN_MILE;
	}
	public void setRUN_MILE(int rUN_MILE) {
		RUN_MILE = rUN_MILE;
	}
	public String getCONFIRM_TYPE() {
		return CONFIRM_TYPE;
	}
	public void setCONFIRM_TYPE(String cONFIRM_TYPE) {
		CONFIRM_TYPE = cONFIRM_TYPE;
	}
	public String getEDUCATION_CODE() {
		return EDUCATION_CODE;
	}
	public void setEDUCATION_CODE(String eDUCATION_CODE) {
		EDUCATION_CODE = eDUCATION_CODE;
	}
	public String getDATA_VER() {
		return DATA_VER;
	}
	public void setDATA_VER(String dATA_VER) {
		DATA_VER = dATA_VER;
	}
	public String getAUD_PASS() {
		return AUD_PASS;
	}
	public void setAUD_PASS(String aUD_PASS) {
		AUD_PASS = aUD_PASS;
	}
	public String getAUD_REMARK() {
		return AUD_REMARK;
	}
	public void setAUD_REMARK(String aUD_REMARK) {
		AUD_REMARK = aUD_REMARK;
	}
	public Date getCOLLECT_DATE() {
		return COLLECT_DATE;
	}
	public void setCOLLECT_DATE(Date cOLLECT_DATE) {
		COLLECT_DATE = cOLLECT_DATE;
	}
	public String getCOACH_NAME() {
		return COACH_NAME;
	}
	public void setCOACH_NAME(String cOACH_NAME) {
		COACH_NAME = cOACH_NAME;
	}
	public String getRATING_ID() {
		return RATING_ID;
	}
	/**
	 * The parameter is lower case, but the mapper takes the property name from the setRATING_ID
	 * method name, so it matches getRATING_ID.
	 */
	public void setRATING_ID(String rating_id) {
		this.RATING_ID = rating_id;
	}
}
