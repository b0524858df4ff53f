/*
 * Stand-in for the Baidu map SDK: the details of one place.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    String name, address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
