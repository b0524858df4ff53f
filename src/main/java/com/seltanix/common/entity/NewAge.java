/*
 * Holds an age range as three Strings with getters and setters: strAge and the ageMin and ageMax
 * bounds. The bounds are text, so numeric checks need them parsed first.
 */
package com.seltanix.common.entity;

public class NewAge {

    private String strAge;
    private String ageMin;
    private String ageMax;

    public String getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(String ageMax) {
        this.ageMax = ageMax;
    }

    public String getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(String ageMin) {
        this.ageMin = ageMin;
    }

    public String getStrAge() {
        return strAge;
    }

    public void setStrAge(String strAge) {
        this.strAge = strAge;
    }
}
