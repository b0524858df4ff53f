/*
 * Edits the user's signature text: the field is prefilled from the "indiv" extra, a counter shows
 * the current length out of 30, and the finish button returns the text under the same "indiv" key
 * with result code 1 before closing. The back button closes without setting a result. setNewName
 * runs before setChangCount attaches the watcher, so onResume sets the counter for the prefilled
 * text.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.FontsManager;

public class ModifyIndiviActivity extends BaseMVPActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView tvFinish;
    private EditText edtModify;
    private Intent intent;
    private TextView tv_titleName;
    private LinearLayout lly_in;
    private TextView countNum;
    /**
     * Current text length, shown by the counter.
     */
    private int lenght = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_modify_in);
        initView();
        // The text is set here before the watcher exists, so this does not update the counter.
        setNewName();
        setChangCount();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.modify_back);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        edtModify = (EditText) findViewById(R.id.edit_modify);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName_mofity);
        lly_in = (LinearLayout) findViewById(R.id.lly_indivi);
        countNum  = (TextView) findViewById(R.id.count_num);

        FontsManager.changeFonts(lly_in, this);

        tv_titleName.setText("个性签名");
        ivBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    public void setNewName() {
        intent = getIntent();
        String oldName = intent.getStringExtra("indiv");
        edtModify.setText(oldName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_back:
                finish();
                break;
            case R.id.tv_finish:
                setNew();
                break;
        }
    }

    public void setNew() {
        String newName = edtModify.getText().toString();
        Intent data = new Intent();
        data.putExtra("indiv", newName);
        // Result code 1 rather than RESULT_OK (-1), so the caller must check for 1; the text is
        // returned even if unchanged or empty.
        setResult(1, data);
        finish();
    }


    public void  setChangCount (){

        edtModify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters of the whole current text, e.g. "abc" shows 3/30.
                lenght = s.toString().length();
                countNum.setText(lenght+"/"+"30");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the counter with the current text, covering the prefilled text the watcher never
        // saw.
        if(edtModify != null)
        {
            lenght = edtModify.getText().length();
            countNum.setText(lenght+"/"+"30");
        }
    }




}
