/*
 * A single fuzzy-search hit with a type code, a name and a showName. It also carries string ids
 * for city, colour, brand and series.
 */
package com.seltanix.common.entity;

public class FuzzySearchEntity {

    public int type;

    public String name;  // 名称

    public String showName;

    public String cityID;

    public String colorId;

    public String brand_id;

    public String series_id;

}
