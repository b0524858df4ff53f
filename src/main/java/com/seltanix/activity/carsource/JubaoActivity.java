/*
 * Lets the user report a car source. loadViewLayout binds the views, fills a tag flow layout with
 * reasons from a string array, and reads the origins_id extra. The submit handler joins the
 * selected tags into a comma-separated reason. It then posts origins_id, the reason and the
 * trimmed free-text description as JSON to APIURL.JUBAO, and closes the screen when the reply code
 * is 0. The tags array is state shared by both paths: the selected positions from the flow layout
 * index straight into it.
 */
package com.seltanix.activity.carsource;

import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JubaoActivity extends BaseMVPActivity {

    private static final String TAG = JubaoActivity.class.getSimpleName();

    @Bind(R.id.jubao_flowlayout)
    TagFlowLayout mJubaoFlowlayout;
    @Bind(R.id.id_jubao_reason_edit)
    ClearEditText mIdJubaoReasonEdit;

    /**
     * Filled in initView. onViewClicked indexes it with selected tag positions, so it must match
     * the array given to the adapter.
     */
    String[] tags;

    private String mOrigins_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_jubao);
        setTitleBarView(false, "举报车源", null, null);
        // Must come after setContentView so the views exist, and before initView, which uses
        // mJubaoFlowlayout.
        ButterKnife.bind(this);
        initView();

        mOrigins_id = getIntent().getStringExtra("origins_id");

    }

    private void initView() {

        tags = getResources().getStringArray(R.array.jubao_reason);


        mJubaoFlowlayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated without attaching to a parent, because the flow layout adds the
                // returned view itself. The cast requires the jubao_tag layout root to be a
                // CheckedTextView.
                CheckedTextView tv = (CheckedTextView) getLayoutInflater().inflate(R.layout.jubao_tag, null,false);
                tv.setText(o);

                return tv;
            }
        });


        // 点击来改变颜色


        mJubaoFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Toggles only the text colour, by comparing it with new_text_black. Black turns
                // red and any other colour turns black, so the first tap gives red and the second
                // gives black again. The selection that gets submitted comes from getSelectedList,
                // not from this colour.
                if (view instanceof CheckedTextView) {
                    CheckedTextView tv = (CheckedTextView) view;
                    int currentTextColor = tv.getCurrentTextColor();

                    if(currentTextColor == getResources().getColor(R.color.new_text_black)){
                        tv.setTextColor(getResources().getColor(R.color.new_com_red));
                    }else{
                        tv.setTextColor(getResources().getColor(R.color.new_text_black));

                    }
                }


                return false;
            }
        });



    }
    @OnClick(R.id.jubao_submit_btn)
    public void onViewClicked() {
        Set<Integer> selectedList = mJubaoFlowlayout.getSelectedList();



        Iterator<Integer> iterator = selectedList.iterator();
        StringBuilder builder = new StringBuilder();
        // The reason text follows the set's iteration order.
        while (iterator.hasNext()){
            Integer next = iterator.next();

            builder.append(tags[next]+",");
        }

        String str = builder.toString();

        // With tags A, B, C and positions {0, 2} selected, the builder holds "A,C,", and dropping
        // the last character gives "A,C". No selection leaves the string empty, so a toast is
        // shown and nothing is sent.
        if(str.length() == 0){
            showBaseToast("举报原因不能为空！");
            return;
        }else{
            str = str.substring(0,str.length()-1);
        }





        if(!"".equals(mOrigins_id)){



            JSONObject obj = new JSONObject();
            try {
                obj.put("origins_id",mOrigins_id);
                obj.put("reason",str);
                // The description is trimmed and may be empty; only the reason is required.
                obj.put("description",mIdJubaoReasonEdit.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "onViewClicked: obj.toString() = " + obj.toString() );

            APIRequest.post(obj.toString(), APIURL.JUBAO, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {

                    int code = result.code;
                    Log.e(TAG, "onSuccess: " + code);
                    // Only code 0 shows success and closes the screen; any other code leaves it
                    // open.
                    if(code == 0){
                        showBaseToast("举报成功！");
                        finish();
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {

                }
            });


        }



    }
}
