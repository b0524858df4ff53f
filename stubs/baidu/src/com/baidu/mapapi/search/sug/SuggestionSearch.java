/*
 * Stand-in for the Baidu map SDK: keyword suggestions. The map service can't be reached, so the
 * typed keyword is the one suggestion (in the requested city), on the main thread; a blank
 * keyword gets none.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        if (TextUtils.isEmpty(option.keyword) || TextUtils.isEmpty(option.keyword.trim())) {
            result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword.trim();
            info.city = option.city;
            info.district = option.city;
            result.allSuggestions = Collections.singletonList(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
