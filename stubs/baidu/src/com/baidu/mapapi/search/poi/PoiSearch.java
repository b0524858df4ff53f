/*
 * Stand-in for the Baidu map SDK: place search. The map service can't be reached, so the place
 * the user typed is the one found: a search answers with one place named and addressed by its
 * keyword, or "not found" for a blank keyword, on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        if (TextUtils.isEmpty(option.keyword) || TextUtils.isEmpty(option.keyword.trim())) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.address = option.keyword.trim();
            poi.city = option.city;
            result.allPoi = Collections.singletonList(poi);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
