/*
 * Student record strings behind getters. XBM has no raw getter and is exposed only as a label
 * through getXBMStr.
 */
package com.dalvolor.xsc.model;

public class StuView {

	public String getXXDMNAME() {
		return XXDMNAME;
	}

	private String XH;
	private String XM;
	private String XBM;
	private String XXDMNAME;
	private String CSDM;
	private String CSRQ;
	private String MZNAME;
	private String SFZH;//身份证
	private String JG;



	public String getXH() {
		return XH;
	}

	public String getCSRQ() {
		return CSRQ;
	}

	public String getXM() {
		return XM;
	}

	/**
	 * Only the exact string "1" gives 男. Anything else, including null or "2", gives 女.
	 */
	public String getXBMStr() {
		return "1".equals(XBM)?"男":"女";
	}

	public String getSFZH() {
		return SFZH;
	}

	public String getCSDM() {
		return CSDM;
	}

	public String getJG() {
		return JG;
	}

	public String getMZNAME() {
		return MZNAME;
	}

}
