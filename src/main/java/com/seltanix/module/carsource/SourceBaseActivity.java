/*
 * Builds, in code, a vertical column of nine plain buttons and makes it the page content. It then
 * calls the subclass hook, which gives each button its label.
 */
package com.seltanix.module.carsource;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A page of condition buttons (price, registration age...): subclasses label them in setButtonName.
 */
public abstract class SourceBaseActivity extends Activity {
    protected Button[] conditionBtn = new Button[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < conditionBtn.length; i++) {
            conditionBtn[i] = new Button(this);
            layout.addView(conditionBtn[i]);
        }
        setContentView(layout);
        // Called only after every button exists and the layout is set, so subclasses may use
        // conditionBtn freely here.
        setButtonName();
    }

    public abstract void setButtonName();
}
