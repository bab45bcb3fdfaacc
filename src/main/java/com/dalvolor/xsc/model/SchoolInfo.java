/*
 * Serializable record of one school as strings plus a list of picture strings. Only some fields
 * have setters, and WishInfoModel.toSchool uses them to copy a wish record's school fields into a
 * new instance. The rest, such as PLAN, SUMMARY, GRID_DESCRIPTION, PIC and LXDH, have getters
 * only, so they stay null in such a copy.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolInfo implements Serializable {

	public String getXX_JBXX_ID() {
		return XX_JBXX_ID;
	}

	public String getXXBSM() {
		return XXBSM;
	}

	public String getXXMC() {
		return XXMC;
	}

	public String getPLAN() {
		return PLAN;
	}

	public String getGRID_DESCRIPTION() {
		return GRID_DESCRIPTION;
	}

	public String getSUMMARY() {
		return SUMMARY;
	}

	public ArrayList<String> getPIC() {
		return PIC;
	}

	private String XX_JBXX_ID;
	private String XXBSM;
	private String XXMC;
	private String PLAN;
	private String GRID_DESCRIPTION;
	private String SUMMARY;
	/**
	 * The getter returns this same list object, so changes a caller makes to it show up in this
	 * instance.
	 */
	private ArrayList<String> PIC;
	private String XXZDCXLXDM;
	private String XXZDCXLXMC;
	private String XXJBZDM;
	private String XXJBZMC;
	private String LXDH;
	private String XXDZ;
	private String BGDH;

	public void setXX_JBXX_ID(String XX_JBXX_ID) {
		this.XX_JBXX_ID = XX_JBXX_ID;
	}

	public void setXXBSM(String XXBSM) {
		this.XXBSM = XXBSM;
	}

	public void setXXMC(String XXMC) {
		this.XXMC = XXMC;
	}

	public String getXXZDCXLXDM() {
		return XXZDCXLXDM;
	}

	public String getXXZDCXLXMC() {
		return XXZDCXLXMC;
	}

	public String getXXJBZDM() {
		return XXJBZDM;
	}

	public String getXXJBZMC() {
		return XXJBZMC;
	}

	public void setXXZDCXLXDM(String XXZDCXLXDM) {
		this.XXZDCXLXDM = XXZDCXLXDM;
	}

	public String getLXDH() {
		return LXDH;
	}

	public String getXXDZ() {
		return XXDZ;
	}

	public void setXXDZ(String XXDZ) {
		this.XXDZ = XXDZ;
	}

	public String getBGDH() {
		return BGDH;
	}

	public String getAPPLY_NUMBER() {
		return APPLY_NUMBER;
	}

	public String getPLAN_NUMBER() {
		return PLAN_NUMBER;
	}

	public void setBGDH(String BGDH) {
		this.BGDH = BGDH;
	}

	public void setAPPLY_NUMBER(String APPLY_NUMBER) {
		this.APPLY_NUMBER = APPLY_NUMBER;
	}

	public void setPLAN_NUMBER(String PLAN_NUMBER) {
		this.PLAN_NUMBER = PLAN_NUMBER;
	}

	private String APPLY_NUMBER;
	private String PLAN_NUMBER;

	/**
	 * Returns XXMC as is, so widgets that render items through toString show this field. The
	 * result is null when XXMC was never set.
	 */
	@Override
	public String toString() {
		return XXMC;
	}

	private String XXBXLXDM;

	public String getXXBXLXDM() {
		return XXBXLXDM;
	}

	public void setXXBXLXDM(String XXBXLXDM) {
		this.XXBXLXDM = XXBXLXDM;
	}

}
