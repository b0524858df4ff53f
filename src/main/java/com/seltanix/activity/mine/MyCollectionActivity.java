/*
 * Switches between two fragments in one container by showing and hiding them rather than replacing
 * them, so each keeps its views across tab changes. On a first launch onCreate adds both fragments
 * and hides the second; after a recreate it looks them up by tag. onClick then shows the chosen
 * fragment, hides the other and marks the matching tab.
 */
package com.seltanix.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;

/**
 * 我的收藏: the collected cars and the collected shops, one tab each.
 */
public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mTabCar;
    private TextView mTabShop;
    /**
     * These new instances are used only on a first launch; after a recreate, the fragments
     * restored by the manager replace them by tag.
     */
    private final Fragment[] mFragments = {new CollectionCarFragment(), new CollectionShopFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.titlebar_mid)).setText("我的收藏");
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        mTabCar = (TextView) findViewById(R.id.collection_tab_car);
        mTabShop = (TextView) findViewById(R.id.collection_tab_shop);
        mTabCar.setOnClickListener(this);
        mTabShop.setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.collection_content, mFragments[0], "car").add(R.id.collection_content, mFragments[1], "shop")
                    .hide(mFragments[1]).commit();
        } else {
            mFragments[0] = getSupportFragmentManager().findFragmentByTag("car");
            mFragments[1] = getSupportFragmentManager().findFragmentByTag("shop");
        }
        // The tab state is derived from the car fragment's visibility, so it matches a restored
        // hide state.
        mTabCar.setSelected(!mFragments[0].isHidden());
        mTabShop.setSelected(mFragments[0].isHidden());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back) {
            finish();
            return;
        }
        // Any click other than back or the car tab counts as the shop tab.
        int shown = v == mTabCar ? 0 : 1;
        getSupportFragmentManager().beginTransaction().show(mFragments[shown]).hide(mFragments[1 - shown]).commit();
        mTabCar.setSelected(shown == 0);
        mTabShop.setSelected(shown == 1);
    }
}
