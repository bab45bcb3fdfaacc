/*
 * Serializable record of one wish: status, reason, apply and plan numbers and school strings.
 * toSchool rebuilds a SchoolInfo from it, so code that takes a SchoolInfo can reuse this data.
 */
package com.dalvolor.xsc.model;

import java.io.Serializable;

public class WishInfoModel implements Serializable {
    private String REASON;

    public String getREASON() {
        return REASON;
    }

    public String getSCHOOL_ID() {
        return SCHOOL_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getAPPLY_NUMBER() {
        return APPLY_NUMBER;
    }

    public String getXXZDCXLXDM() {
        return XXZDCXLXDM;
    }

    public String getXXBXLXDM() {
        return XXBXLXDM;
    }

    public String getPLAN_NUMBER() {
        return PLAN_NUMBER;
    }

    private String STATUS;
    private String APPLY_NUMBER;
    private String PLAN_NUMBER;
    private String XXMC;
    private String XXZDCXLXDM;
    private String XXBXLXDM;
    private String XXDZ;
    private String BGDH;
    private String XXBSM;

    public String getXXDZ() {
        return XXDZ;
    }

    public String getBGDH() {
        return BGDH;
    }

    public String getXXBSM() {
        return XXBSM;
    }

    private String SCHOOL_ID;

    /**
     * Copies nine fields into a new SchoolInfo. SCHOOL_ID goes to XX_JBXX_ID and the rest go to
     * same-named fields. REASON and STATUS are not copied, and SchoolInfo fields with no match
     * here, such as PLAN, SUMMARY and PIC, stay null.
     */
    public SchoolInfo toSchool() {
        SchoolInfo ret = new SchoolInfo();
        ret.setXXMC(XXMC);
        ret.setAPPLY_NUMBER(APPLY_NUMBER);
        ret.setPLAN_NUMBER(PLAN_NUMBER);
        ret.setXXBSM(XXBSM);
        ret.setXXDZ(XXDZ);
        ret.setBGDH(BGDH);
        ret.setXX_JBXX_ID(SCHOOL_ID);
        ret.setXXZDCXLXDM(XXZDCXLXDM);
        ret.setXXBXLXDM(XXBXLXDM);
        return ret;
    }
}
