/*
 * Opens QuotaPublishActivity from any Context, passing the publish type as the "type" int extra;
 * QuotaIndexActivity uses 0 and 1.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Context;
import android.content.Intent;

public class QuotaBankUtils {

    public static void toPublishQuotaActivity(Context context, int type) {
        Intent toRent = new Intent(context, QuotaPublishActivity.class);
        toRent.putExtra("type", type);
        context.startActivity(toRent);
    }
}
