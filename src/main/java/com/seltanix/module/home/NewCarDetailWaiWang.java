/*
 * Shows the detail page for one car listing from an outside source: it reads the listing id from
 * the launching intent, fetches the detail from the server and fills the seller header, price,
 * registration date, mileage, description and an image strip. The base activity hooks split the
 * work: loadViewLayout sets the layout and share button, findViewById looks up widgets through
 * initView, processLogic loads the data, and setListener wires the dial and share buttons. The
 * fetched CarDetail is kept in one field that both fill methods and both click handlers read.
 */
package com.seltanix.module.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.module.home.adapter.CarListAdapter;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 外网源
 *
 */


public class NewCarDetailWaiWang extends BaseActivity {


    private TextView tvName, tvChehang, tvCratedat, tvMatch;
    private TextView tvBrand, tvPrice, tvShangpai, tvMile,tvRemark;


    /**
     * Stays null until the request in processLogic succeeds with a parsed body, and both click
     * handlers check it before reading origin.
     */
    private CarDetail carDetail;
    private RelativeLayout rllWaiwang;

    private ImageView waiwangCall;
    HorizontalListView car_horizontalListView;

    /**
     * Listing id taken from the "id" intent extra and placed into the detail request URL.
     */
    private String car_id;

    @Override
    protected void findViewById() {
        initView();
    }

    @Override
    protected void loadViewLayout() {
        // Every widget found in initView, and the share button below, lives in this layout, so it
        // has to be set before any of those lookups.
        setContentView(R.layout.waiwang_item);

        setTitleBarView(false, "车源详情", "", null);
        // base_shared belongs to the base activity; making it visible here is what makes the share
        // handler in setCallLister reachable.
        base_shared = (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic() {

        showProgressDialog("马上好了...");
        car_id = getIntent().getStringExtra("id");

        // Either onSuccess or onGetDataFailed runs, and both close the progress dialog shown
        // above, so neither path leaves it on screen.
        APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                carDetail = result.getObj(CarDetail.class);

                // A response that parses to null is treated like a failed request: the views stay
                // unfilled and a load-failure toast appears.
                if(carDetail != null){
                    initTitleData(carDetail);
                    initCommentData(carDetail);
                }else{
                    Toast.makeText(mContext,"加载数据失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(mContext,"加载数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setListener() {
        setCallLister();

    }

    public void initView(){
        // The seller header is an included block, so its name and date views are found through
        // main_car_top rather than the activity root; the dealer and match views in it are hidden
        // for this source.
        View view = findViewById(R.id.main_car_top);
        tvName = (TextView) view.findViewById(R.id.fri_name);
        tvChehang = (TextView) view.findViewById(R.id.che_hang);
        tvChehang.setVisibility(View.GONE);
        tvCratedat = (TextView) view.findViewById(R.id.fd_cratedat);
        tvMatch = (TextView) view.findViewById(R.id.fd_match);
        tvMatch.setVisibility(View.GONE);

        tvBrand = (TextView)findViewById(R.id.brand);
        tvPrice = (TextView) findViewById(R.id.price);
        tvShangpai = (TextView) findViewById(R.id.car_age);
        tvMile = (TextView) findViewById(R.id.car_mile);
        tvRemark= (TextView) findViewById(R.id.car_remak);
        waiwangCall= (ImageView) findViewById(R.id.waiwang_call);

        car_horizontalListView = (HorizontalListView) findViewById(R.id.waiwang_car_horizontalListView);
        LinearLayout.LayoutParams parms=(LinearLayout.LayoutParams) car_horizontalListView.getLayoutParams();
        // The strip height is a third of the screen width after a 50-pixel allowance, using
        // integer division; on a 1080-pixel-wide screen that is (1080-50)/3 = 343.
        parms.height=(screenInfo.getWidth()-50)/3;
        car_horizontalListView.setLayoutParams(parms);

        rllWaiwang = (RelativeLayout) findViewById(R.id.rll_waiwang);

        FontsManager.changeFonts(rllWaiwang ,getApplicationContext());
    }

    public void initTitleData(CarDetail carDetail){
        String name = carDetail.origin.contact_name;
        String time = carDetail.origin.updated_at;
        // A null or empty contact name falls back to a generic seller label, while the update time
        // is shown as received.
        tvName.setText(TextUtils.isEmpty(name)? "卖家" : name);
        tvCratedat.setText(time);
    }

    public void initCommentData(CarDetail carDetail){
        // The raw price goes through StringUtils.yuan2wy and gets a unit suffix, and the mileage
        // below goes through StringUtils.mi2gl in the same way.
        String price = StringUtils.yuan2wy(carDetail.origin.price) + "万元";
        String remark = carDetail.origin.descriptions;
        String shangPai = carDetail.origin.regist_date;
        tvBrand.setText((TextUtils.isEmpty(carDetail.origin.title)?"未填写" : carDetail.origin.title));
        tvPrice.setText(price);
        tvShangpai.setText(shangPai);
        tvMile.setText(TextUtils.isEmpty(carDetail.origin.miles + "") ? "" : StringUtils.mi2gl(carDetail.origin.miles) + "万公里");

        tvRemark.setText(TextUtils.isEmpty(remark) ? "暂无描述" : remark);


        // The image list is copied into a final array so the click listener can capture it and
        // pass it on as an intent extra.
        final String[] imagees = new String[carDetail.origin.images.size()];
        carDetail.origin.images.toArray(imagees);

        CarListAdapter adapter = new CarListAdapter(mContext, imagees ,screenInfo);
        car_horizontalListView.setAdapter(adapter);
        car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GalleryUrlActivity.class);
                // The tapped position and the whole URL array both go to the gallery, so it can
                // open at that image and still page through the rest.
                intent.putExtra("ID", position);
                intent.putExtra("imageUrls",imagees);
                startActivity(intent);
            }
        });
    }

    public void setCallLister() {
        waiwangCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the detail has loaded do nothing.
                if(carDetail != null) {
                    String phone = carDetail.origin.phone;
                    if(TextUtils.isEmpty(phone)){
                        Toast.makeText(mContext,"暂无电话号码",Toast.LENGTH_SHORT).show();
                    }else{
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }
            }
        });

        base_shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, including taps made before the data
                // has loaded.
                MobclickAgent.onEvent(NewCarDetailWaiWang.this, "base_shared");
                // 数据未加载完成时不分享
                if (carDetail == null) {
                    return;
                }
                NavigationHelper.gotoShareCar(mController, mContext, carDetail.origin, sharedUtils, rllWaiwang, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
