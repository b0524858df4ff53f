package com.seltanix.activity.zhibiaobank;

import android.content.Context;
import android.view.View;

public class QuotaEmptyLayoutManager {

    private View rootView;
    private Context context;

    /**
     * Holds the root view and context passed in.
     */
    public QuotaEmptyLayoutManager(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
    }
}
