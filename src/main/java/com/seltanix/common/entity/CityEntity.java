/*
 * Holds a city name, a city id and a province id that are fixed at construction, since only
 * getters follow.
 */
package com.seltanix.common.entity;

public class CityEntity {

    private String cityName;
    private String cityId;
    private String proviceId;

    /**
     * The arguments go name, city id, province id, and all three are Strings, so swapping two of
     * them still compiles.
     */
    public CityEntity(String cityName, String cityId, String proviceId) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.proviceId = proviceId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProviceId() {
        return proviceId;
    }
}
