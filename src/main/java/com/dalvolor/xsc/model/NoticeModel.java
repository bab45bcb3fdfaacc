/*
 * Serializable, read-only holder of TYPE, CONTENT and TITLE strings, with getters only.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {

	public String getTYPE() {
		return TYPE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getTITLE() {
		return TITLE;
	}

	private String TYPE;
	private String CONTENT;
	private String TITLE;
	
	
}
