/*
 * Builds fixed sample red-packet data, six unused, unexpired entries that share one id and
 * validity window.
 */
package com.seltanix.activity.communicate.utils;

import com.seltanix.common.entity.HongbaoBean;

import java.util.ArrayList;
import java.util.List;

public class TestDataUtils {

    public static List<HongbaoBean> getGuoHuHongbaoList(){
        List<HongbaoBean> hongbaoList = new ArrayList<HongbaoBean>();
        for (int i = 0; i < 6; i++) {
            HongbaoBean hongbaoBean = new HongbaoBean();
            // Amounts rise by 10000 per entry, from 18888 for i=0 to 68888 for i=5.
            hongbaoBean.amount = 8888 + 10000 * (i + 1);
            hongbaoBean.has_use = 0;
            hongbaoBean.id = 20;
            hongbaoBean.is_expire = 0;
            hongbaoBean.scope = 1;
            hongbaoBean.validtime_begin = "2016-09-20";
            hongbaoBean.validtime_end = "2016-09-28";
            hongbaoList.add(hongbaoBean);
        }
        return hongbaoList;
    }

}
