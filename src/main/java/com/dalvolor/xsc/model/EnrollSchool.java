package com.dalvolor.xsc.model;

/**
 * The only field is filled by deserialization, so its name must match the response key.
 */
public class EnrollSchool {

    public String getSchool_name() {
        return school_name;
    }

    private String school_name;
}
