/*
 * Fills the condition buttons from SourceBaseActivity with nine price-range labels and registers
 * this activity as their click listener. conditionBtn must hold at least as many buttons as there
 * are labels.
 */
package com.seltanix.module.carsource;

import android.view.View;

public class PriceActivity extends SourceBaseActivity  implements View.OnClickListener {

    //设置标签按钮的名字显示
    String [] price = {"不限","3万以下","3-7万","7-10万","10-14万","14-18万","18-25万","25-30万","30万以上"};

    @Override
    public void onClick(View v) {
        switch(v.getId()){


            default:
                break;
        }

    }

    @Override
    public void setButtonName(){
        //显示列表的名字
        for (int i = 0 ;i< price.length;i++){
            conditionBtn[i].setText(price[i]);
            conditionBtn[i].setOnClickListener(this);
        }
    }
}
