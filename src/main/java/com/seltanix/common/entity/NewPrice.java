/*
 * Holds one price range as three strings: a display text and the minimum and maximum box values,
 * none parsed or compared here.
 */
package com.seltanix.common.entity;

public class NewPrice {
    /**
     * 价格显示
     */
    private String strPrivce;

    /**
     * 最小框中的值
     */
    private String privcemin;

    /**
     * 最大框中的值
     */
    private String privceMax;

    public String getStrPrivce() {
        return strPrivce;
    }

    public void setStrPrivce(String strPrivce) {
        this.strPrivce = strPrivce;
    }

    public String getPrivcemin() {
        return privcemin;
    }

    /**
     * Stores the minimum as text; nothing checks that it is below privceMax or numeric at all.
     */
    public void setPrivcemin(String privcemin) {
        this.privcemin = privcemin;
    }

    public String getPrivceMax() {
        return privceMax;
    }

    public void setPrivceMax(String privceMax) {
        this.privceMax = privceMax;
    }
}
