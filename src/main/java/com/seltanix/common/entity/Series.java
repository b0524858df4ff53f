/*
 * Holds one series: a name, series_id, a header String and series_id_old, each with a getter and a
 * setter. series_id_old sits next to series_id so both ids travel together, and neither is derived
 * from the other here.
 */
package com.seltanix.common.entity;

public class Series {

    private String name;
    private String series_id;
    private String header;
    private String series_id_old;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_id_old() {
        return series_id_old;
    }

    public void setSeries_id_old(String series_id_old) {
        this.series_id_old = series_id_old;
    }
}
