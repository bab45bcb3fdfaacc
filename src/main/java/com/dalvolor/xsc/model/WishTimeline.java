/*
 * Read-only log entry for a wish: log time, note, and type and status codes that getStatusName
 * turns into a label.
 */
package com.dalvolor.xsc.model;

public class WishTimeline {

    private String LOG_TIME;
    private String WISH_STATUS;
    private String WISH_TYPE;
    private String NOTE;

    public String getLOG_TIME() {
        return LOG_TIME;
    }

    public String getNOTE() {
        return NOTE;
    }

    /**
     * Picks the label by WISH_TYPE, then by WISH_STATUS. Null, unmatched codes and any type other
     * than "1" or "2" fall back to 无效. For status "3", type "2" gives 录取 and type "1" gives 预录取.
     * Only type "1" knows statuses 5 and 6, so type "2" with status "5" gives 无效.
     */
    public String getStatusName(){
        String ret="无效";
        if("2".equals(WISH_TYPE)){
            if("0".equals(WISH_STATUS)){
                ret="无效";
            }else if ("1".equals(WISH_STATUS)){
                ret="保存";

            }else if("2".equals(WISH_STATUS)){
                ret="提交";

            }else if("3".equals(WISH_STATUS)){
                ret="录取";

            }else if("4".equals(WISH_STATUS)){
                ret="未录取";

            }

        }else if ("1".equals(WISH_TYPE)){
            if("0".equals(WISH_STATUS)){
                ret="无效";
            }else if ("1".equals(WISH_STATUS)){
                ret="保存";

            }else if("2".equals(WISH_STATUS)){
                ret="提交";

            }else if("3".equals(WISH_STATUS)){
                ret="预录取";

            }else if("4".equals(WISH_STATUS)){
                ret="未录取";

            }else if("5".equals(WISH_STATUS)){
                ret="审核通过";
            }else if("6".equals(WISH_STATUS)){
                ret="否决择入";
            }
        }

        return ret;

    }
}
