/*
 * Stand-in for the Baidu map SDK: a keyword search for places in a city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city, keyword;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
