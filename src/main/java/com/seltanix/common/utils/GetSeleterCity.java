/*
 * Stores a chosen city name and id for each list in the shared "config" preferences through
 * SharedPreferencesUtils, under keys formed from a prefix plus "Name" or "Id". Each list pairs a
 * saver with a reader for its own prefix. A reader's CityEntity always has a null third value, and
 * its name and id stay null until the matching saver has run.
 */
package com.seltanix.common.utils;

import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.CityEntity;

/**
 * The city last chosen on each list (car sources, demands, 生意圈). An empty id means nationwide;
 * a null id means nothing was chosen yet.
 */
public class GetSeleterCity {

    private static void save(String prefix, String city, String cityId) {
        SharedPreferencesUtils.saveString(AppApplication.applicationContext, prefix + "Name", city);
        SharedPreferencesUtils.saveString(AppApplication.applicationContext, prefix + "Id", cityId);
    }

    private static CityEntity read(String prefix) {
        return new CityEntity(
                SharedPreferencesUtils.getString(AppApplication.applicationContext, prefix + "Name", null),
                SharedPreferencesUtils.getString(AppApplication.applicationContext, prefix + "Id", null),
                null);
    }

    // 车源列表：CarSourceFragment 重置时也读 "CityId"/"CityName"
    public static void saveSeleteCity(String city, String cityId) {
        save("City", city, cityId);
    }

    public static CityEntity getSeleteCity() {
        return read("City");
    }

    public static void saveQiugouSeleteCity(String city, String cityId) {
        save("QiugouCity", city, cityId);
    }

    public static CityEntity getQiugouSeleteCity() {
        return read("QiugouCity");
    }

    public static void saveShengyiquanCity(String city, String cityId) {
        save("ShengyiquanCity", city, cityId);
    }

    /**
     * Despite its name, this no-argument overload reads: it returns what saveShengyiquanCity(city,
     * cityId) last stored.
     */
    public static CityEntity saveShengyiquanCity() {
        return read("ShengyiquanCity");
    }
}
