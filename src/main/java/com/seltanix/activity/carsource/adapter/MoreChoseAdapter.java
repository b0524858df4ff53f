package com.seltanix.activity.carsource.adapter;

import android.content.Context;

import com.seltanix.common.entity.Car_usages;

import java.util.List;

/**
 * Rows of the car filter's option lists (price, age, mileage, emission, colour, gearbox): the same
 * rows as the customer filter's.
 */
public class MoreChoseAdapter extends MoreCusChoseAdapter {

    public MoreChoseAdapter(Context context, List<Car_usages> items) {
        super(context, items);
    }
}
