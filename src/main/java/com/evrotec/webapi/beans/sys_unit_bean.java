/*
 * Plain data holder for one unit record that Jackson converts to and from JSON through its getter
 * and setter pairs. The private fields carry no logic, and each accessor only reads or writes its
 * own field.
 */
package com.evrotec.webapi.beans;

import java.math.BigInteger;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Ignoring unknown properties lets incoming JSON carry extra keys without failing deserialization.
 * Keys that are missing simply leave their fields at default values.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class sys_unit_bean {
	/**
	 * BigInteger holds identifiers beyond the range of long, and stays null when the key is
	 * absent.
	 */
	private BigInteger  ID;
	/**
	 * The int identifiers default to 0 when the JSON omits them, so a sent 0 cannot be told apart
	 * from a missing value.
	 */
	private int  AY_ID;
	private int  TFC_ID;
	private int PLC_ID;
	private String  NAME;
	private String  FULL_NAME;
	private String  UNIT_TYPE;
	private String SERVER_ADDRE;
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
	public int getPLC_ID() {
		return PLC_ID;
	}
	public void setPLC_ID(int pLC_ID) {
		PLC_ID = pLC_ID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getFULL_NAME() {
		return FULL_NAME;
	}
	public void setFULL_NAME(String fULL_NAME) {
		FULL_NAME = fULL_NAME;
	}
	public String getUNIT_TYPE() {
		return UNIT_TYPE;
	}
	public void setUNIT_TYPE(String uNIT_TYPE) {
		UNIT_TYPE = uNIT_TYPE;
	}
	public String getSERVER_ADDRE() {
		return SERVER_ADDRE;
	}
	public void setSERVER_ADDRE(String sERVER_ADDRE) {
		SERVER_ADDRE = sERVER_ADDRE;
	}
}
