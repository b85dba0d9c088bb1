/*
 * Holds one rating entry, made of three float scores, a free-text comment, coach, student and
 * record ids, and two dates. It is a JSON-mappable bean with plain accessors and no logic, and it
 * ignores unknown properties.
 */
package com.evrotec.webapi.beans;

import java.math.BigInteger;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ph_coach_rating {
	
	private Date BEG_TIME;
	/**
	 * The ids are BigInteger objects, so they are null when absent, not 0.
	 */
	private BigInteger TR_DATA_ID;
	private BigInteger COACH_ID;
	/**
	 * The three scores are primitive floats, so a score missing from the input stays 0.0 and can't
	 * be told apart from a real zero. No range is enforced here.
	 */
	private float RATING1;
	private float RATING2;
	private float RATING3;
	private String USER_COMMENT;
	private BigInteger STDT_ID;
	/**
	 * RATING_DATE is a separate Date from BEG_TIME, and nothing here relates the two.
	 */
	private Date RATING_DATE;
	
	public Date getBEG_TIME() {
		return BEG_TIME;
	}
	public void setBEG_TIME(Date bEG_TIME) {
		BEG_TIME = bEG_TIME;
	}
	public BigInteger getTR_DATA_ID() {
		return TR_DATA_ID;
	}
	public void setTR_DATA_ID(BigInteger tR_DATA_ID) {
		TR_DATA_ID = tR_DATA_ID;
	}
	public BigInteger getCOACH_ID() {
		return COACH_ID;
	}
	public void setCOACH_ID(BigInteger cOACH_ID) {
		COACH_ID = cOACH_ID;
	}
	public float getRATING1() {
		return RATING1;
	}
	public void setRATING1(float rATING1) {
		RATING1 = rATING1;
	}
	public float getRATING2() {
		return RATING2;
	}
	public void setRATING2(float rATING2) {
		RATING2 = rATING2;
	}
	public float getRATING3() {
		return RATING3;
	}
	public void setRATING3(float rATING3) {
		RATING3 = rATING3;
	}
	public String getUSER_COMMENT() {
		return USER_COMMENT;
	}
	public void setUSER_COMMENT(String uSER_COMMENT) {
		USER_COMMENT = uSER_COMMENT;
	}
	public BigInteger getSTDT_ID() {
		return STDT_ID;
	}
	public void setSTDT_ID(BigInteger sTDT_ID) {
		STDT_ID = sTDT_ID;
	}
	public Date getRATING_DATE() {
		return RATING_DATE;
	}
	public void setRATING_DATE(Date rATING_DATE) {
		RATING_DATE = rATING_DATE;
	}
}
