/*
 * Location lookup result holding a status code and a Result. The Result has lng/lat coordinates, a
 * formatted address, business text, an AddressComponent breakdown and an int cityCode.
 */
package com.seltanix.common.entity;

public class GetCityOnline {

    public int status;

    public Result result;

    /**
     * Result, Location and AddressComponent are inner classes, so each one needs an enclosing
     * GetCityOnline instance.
     */
    public class Result {

        public Location location;
        public String formatted_address;
        public String business;

        public AddressComponent addressComponent;
        public int cityCode;
    }

    public class  Location {
        public double lng;
        public double lat;
    }

    public class  AddressComponent {
        public String city;
        public String district;
        public String province;
        public String street;
        public String street_number;
    }


}
