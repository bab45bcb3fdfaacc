package com.dalvolor.xsc.model;

/**
 * The fields are filled by deserialization, so their names must match the response keys.
 */
public class EnrollSchool {

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_xxbsm() {
        return school_xxbsm;
    }

    private String school_name;

    private String school_xxbsm;
}
