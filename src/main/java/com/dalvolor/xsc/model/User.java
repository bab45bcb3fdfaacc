/*
 * Serializable account record of string fields: ids, session id, region, name and avatar. Only
 * school_year and year have setters, and neither has a getter. Values written through them can
 * therefore be read back only by serialization or reflection.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;

public class User implements Serializable {

	public String getDodo_user_id() {
		return dodo_user_id;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getStu_id() {
		return stu_id;
	}

	public String getUser_region() {
		return user_region;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar_160() {
		return user_avatar_160;
	}

	public String getUser_id() {
		return user_id;
	}

	private String dodo_user_id;
	private String session_id;
	private String stu_id;
	private String user_region;
	private String user_name;
	private String user_avatar_160;
	private String user_id;
	private String school_year;
	private String year;


	public void setYear(String year) {
		this.year = year;
	}


	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}



}
