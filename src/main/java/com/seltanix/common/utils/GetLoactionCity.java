package com.seltanix.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities offered at the top of the city list: the located one and the hot ones, with their ids
 * from the city table.
 */
public class GetLoactionCity {

    // 热门城市，顺序与城市列表页的九个热门城市一致
    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "成都", "南京", "武汉", "重庆"};

    /**
     * The city GetLngLat located; empty values when none is known or it is not in the table.
     */
    public static CityEntity getCity() {
        String located = AppApplication.applicationContext
                .getSharedPreferences(GetLngLat.PREFS, Context.MODE_PRIVATE).getString("city", null);
        if (!TextUtils.isEmpty(located)) {
            City city = find(DbDataUtil.getCity(), located);
            if (city != null) {
                return new CityEntity(city.getName(), city.getId(), city.getProvince_id());
            }
        }
        return new CityEntity("", "", "");
    }

    public static List<CityEntity> getHotCity() {
        List<City> cities = DbDataUtil.getCity();
        List<CityEntity> hot = new ArrayList<CityEntity>();
        for (String name : HOT_CITIES) {
            City city = find(cities, name);
            hot.add(city == null ? new CityEntity(name, "", "")
                    : new CityEntity(city.getName(), city.getId(), city.getProvince_id()));
        }
        return hot;
    }

    /**
     * Matches with or without the trailing "市" that the location service adds.
     */
    private static City find(List<City> cities, String name) {
        String key = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (City city : cities) {
            String n = city.getName();
            if (n != null && !TextUtils.isEmpty(city.getId())
                    && (n.equals(name) || n.equals(key) || n.equals(key + "市"))) {
                return city;
            }
        }
        return null;
    }
}
