/*
 * Contents of a store page: its origins and demands as two lists, plus an int type. The getters
 * hand back the stored lists themselves, so changes to them show through, and unset lists are
 * null.
 */
package com.seltanix.common.bean;

import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;

import java.util.ArrayList;

public class WeiDianBean {

    private ArrayList<Origins> origins;
    private ArrayList<OneQiuGou> demands;
    private int type;

    public ArrayList<OneQiuGou> getDemands() {
        return demands;
    }

    public void setDemands(ArrayList<OneQiuGou> demands) {
        this.demands = demands;
    }

    public ArrayList<Origins> getOrigins() {
        return origins;
    }

    public void setOrigins(ArrayList<Origins> origins) {
        this.origins = origins;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
