/*
 * Serializable, read-only wish list entry with ID, XXMC, XXDZ, STATUS, STATUS_NAME and SCHOOL_TYPE
 * strings. STATUS_NAME comes with the data, whereas WishTimeline derives its label from codes.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;

public class WishModelData implements Serializable {

    private String XXMC;
    private String ID;
    private String XXDZ;
    private String STATUS;
    private String STATUS_NAME;
    private String SCHOOL_TYPE;

    public String getID() {
        return ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getXXMC() {
        return XXMC;
    }

    public String getXXDZ() {
        return XXDZ;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public String getSCHOOL_TYPE() {
        return SCHOOL_TYPE;
    }



}
