/*
 * Collects a car-purchase request and sends it to the server as a new, re-published or edited
 * demand. onCreate reads the operation type and optional ids from the Intent and builds the
 * AddQiuGou payload `aqg`. It then fills the default city from SharedPreferences, loads the
 * emission-standard names, and, when a resourceId is given, fetches the stored demand to pre-fill
 * both the views and `aqg`. Picker sub-activities report back through onActivityResult by request
 * code, while multi-choice dialogs write ids straight into `aqg`. addQiugou validates the form,
 * multiplies price and mileage by 10000, serializes `aqg` to JSON and PUTs or POSTs it. onStart,
 * onResume and request 200 re-check real-name certification.
 */
package com.seltanix.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.QiuGouModelListActivity;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.activity.mine.QiuGouDetailActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AddQiuGou;
import com.seltanix.common.bean.AddQiuGouBack;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Province;
import com.seltanix.common.entity.QiuGouDetail;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布买车信息
 * 选择品牌，填写描述，填写客户信息，选择城市
 */

public class AddQiuGouActivity extends Activity implements View.OnClickListener {
    private static final String TAG = AddQiuGouActivity.class.getSimpleName();
    /**
     * 选择品牌车系 详情
     **/
    private static final int MODEL = 0;
    /**
     * Request code for CityListActivity; its result supplies city, cityId and provinceId, which
     * the CITY case copies into aqg.
     */
    private static final int CITY = 5;
    /**
     * Request codes 20 to 50 are handed to QiuGouConfigActivity through selectConfig, and each one
     * selects its own branch in onActivityResult when that screen returns.
     */
    private static final int CODE_PRICE = 20;
    private static final int CODE_CAR_YEAR = 30;
    private static final int CODE_KM_COUNT = 40;
    private static final int CODE_DISPLACEMENT = 50;
    /**
     * Request code for WeiZhangCustomerListActivity; only the returned integer id is read back,
     * and only when it is positive.
     */
    public static final int CUSTOMER_MSG = 1;
    protected static final int CITYCODE = 201;
    protected static final int CAR_SUCCESS = 101;
    /**
     * qiugou_finish triggers addQiugou; the other two text views are declared here but not looked
     * up in initView.
     */
    private TextView qiugou_finish, startSeach, backToPrice;
    /**
     * Incremented by judgeCount and reset to 0 at the end of each addQiugou call that gets past
     * the network check.
     */
    private int qiugouCount = 0;
    private AddQiuGouActivity mContext;
    private RelativeLayout qiugou_brand, qiugou_location;
    /**
     * Re-entry guard for submission: addQiugou clears it first and sets it back to true on each
     * validation failure, network failure or request failure, so a second tap while a request is
     * pending does nothing.
     */
    private boolean isClick = true;
    private RelativeLayout layout_custom_headpic;
    private EditText mCustomer_name, mCustomer_tel;
    /**
     * When non-empty, onClick skips opening the customer picker; it is set from the Intent extra
     * or from a loaded demand's customer_name.
     */
    private String customer_name;
    private List<String> colors = new ArrayList<String>();
    private List<String> guobiaos = new ArrayList<String>();
    /**
     * Filled by loadColor from DbDataUtil.getGuoBiao; car_Color is not assigned anywhere in this
     * class.
     */
    private List<Car_usages> car_Color, car_GuoBiao;
    private PopupWindow popWindowPrice, popWindowAge;
    private View priceView, ageView;
    private TextView tv_name;
    /**
     * Labels shown by QiuGouConfigActivity; the index it returns as "position" is mapped in
     * onActivityResult to bounds in 万元, e.g. index 1 becomes min "10" and max "20".
     */
    public static final String[] strPrice = {"10万元以内", "10-20万元", "20-30万元", "30-40万元", "40-50万元"};
    /**
     * Car-age labels; index 0 maps to max "1" only, while indices 1 to 4 map to both bounds, e.g.
     * index 3 becomes "5" and "8".
     */
    public static final String[] strAges = {"1年内", "1-3年", "3-5年", "5-8年", "8-10年"};
    /**
     * Mileage labels; index 0 (不限) clears both bounds, and index 1 sets only max "1", with the
     * others mapped to pairs in 万公里.
     */
    public static final String[] strKm = {"不限", "1万公里内", "1-3万公里", "3-5万公里", "5-8万公里", "8-12万公里"};
    /**
     * Displacement labels; index 0 sets both bounds to null, index 1 sets only a max of 1.0, index
     * 6 sets only a min of 3.0, and the rest set float pairs.
     */
    public static final String[] strDisplacement = {"不限", "1.0以下", "1.0-1.6", "1.6-2.0", "2.0-2.5", "2.5-3.0", "3.0以上"};
    /**
     * Each position is sent to QiuGouConfigActivity as the pre-selected row; a custom range resets
     * it to 0, and a loaded demand sets it only when its text equals one of the preset labels.
     */
    private int pricePosition ;
    private int carYearPosition ;
    private int kmPosition ;
    private int displacementPosition ;
    /**
     * Customer id from the Intent; it is copied into aqg only when there is no resourceId, i.e.
     * when a new demand is being created.
     */
    private String customId;
    /**
     * Read from the "cityMsg" SharedPreferences in setdefaultcity; any of the four may be null if
     * the key was never stored.
     */
    private String pProviceId, pProviceName, pCityName, pCityId;
    /**
     * Decoded from the Intent's OperationType.key extra, defaulting to PUBLISH. EDIT sends a PUT;
     * PUBLISH and RE_PUBLISH send a POST, and RE_PUBLISH also records the parent demand id.
     */
    private OperationType operationType;
    private RelativeLayout mQiugou_title;
    private ImageView qiuggou_back;
    /**
     * Tag checkboxes; onClick appends or removes each one's text, followed by a comma, in the
     * description string des.
     */
    private CheckBox tab01, tab02, tab03, tab04, tab05, tab06, tab07, tab08, tab09, tab10, tab11, tab12, tab13;
    private EditText qiugou_more_des, add_qiugou_input_phone;
    private ViewGroup rootView;
    /**
     * Each of these rows contains a tv_addcar_name label and a tv_chooes value view; initView sets
     * the label and hint, and the pickers set the value text.
     */
    private View color, guobiao, biansu, kmCount,
            displacement, price,ages;
    /**
     * The request body; every picker writes into it, and addQiugou serializes it with Gson. Price
     * and mileage are held in 万 units until addQiugou scales them.
     */
    private AddQiuGou aqg;
    /**
     * Created as an inner instance of aqg in onCreate and attached to aqg just before
     * serialization.
     */
    private AddQiuGou.Tags tags;
    /**
     * Parallel to color_items and colorCheckedItems (14 entries each), so checking item i sends
     * color_ids[i]; checking items 0 and 2 sends "1|4".
     */
    private int[] color_ids = new int[]{1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Parallel by index to guobiao_items and gbCheckedItems; the dialog loop reads all 8
     * positions, so guobiao_items needs at least 8 entries.
     */
    private int[] guobiao_ids = new int[]{
            3,
            4,
            5,
            7,
            9,
            11,
            12,
            13
    };

    /**
     * Colour labels shown in selectColor's dialog, in the same order as color_ids.
     */
    private String[] color_items = {"其它", "黑色", "白色", "红色", "蓝色", "银灰色",
            "绿色", "黄色", "橙色", "咖啡色", "紫色", "香槟色", "深灰色", "金色"};

    /**
     * Built by loadColor from the database rows, in the order they are returned.
     */
    private String[] guobiao_items;
    /**
     * Shared dialog used for the certification prompt, the exit confirmations and the offline
     * retry; every user calls toShow, then sets the message and listeners.
     */
    private MyDialog myDialog;
    /**
     * Filled by initDatas at the same index as mProvinceId, one entry per province row.
     */
    private String[] mProvinceDatas;// 省的集合
    private String[] mProvinceId;//省得id值
    /**
     * City names keyed by province name and city ids keyed by province id; for the same province
     * both arrays have the same length and order.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();//每个省的城市名
    private Map<String, String[]> mCitiId = new HashMap<String, String[]>();//省关联的城市id
    /**
     * Gear labels; the id sent for a checked item is its index plus one, so 自动 at index 2 is sent
     * as "3".
     */
    private String[] biansu_items = {"其他", "手动", "自动", "手自一体", "无级变速"};
    private Gson gSon;
    private String qiugouJson;
    /**
     * Mirror of the description field: the TextWatcher copies the field into it after every edit,
     * and tag clicks edit it and write it back.
     */
    private String des = "";
    private PriceAdapter priceAdapter, ageAdapter;
    private ListView priceList, ageList;
    private View morePrice;
    private String strAge;
    protected static final int LOADERACB = 202;
    private PopupWindow yearWindow;
    /**
     * Set by the year pickers to the first four characters of a label; they stay empty until a
     * picker value actually changes.
     */
    private String minYearStr = "";
    private String maxYearStr = "";
    private EditText minPrice;
    private EditText maxPrice;
    /**
     * Passed to setMultiChoiceItems, whose dialog updates these arrays in place, so the ticks
     * persist between openings and the click handler can rebuild the selection from them.
     */
    private boolean[] colorCheckedItems = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    private boolean[] gbCheckedItems = new boolean[]{false, false, false, false, false, false, false, false};
    private boolean[] bsxCheckedItems = new boolean[]{false, false, false, false, false};
    private View add_qiugou_input_ll;

    /**
     * Lays out the screen and prepares the payload, then starts loading an existing demand when
     * "resourceId" is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setContentView, which happens inside initView a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = AddQiuGouActivity.this;

        Intent i = getIntent();
        // A missing extra is treated as a new publication.
        int typeCode = i.getIntExtra(OperationType.key, OperationType.PUBLISH.getCode());
        operationType = OperationType.code2Type(typeCode);
        // aqg and tags must exist before initView, setdefaultcity and setEditData, because all of
        // them write into the payload.
        aqg = new AddQiuGou();
        tags = aqg.new Tags();
        initView();
        String id = i.getStringExtra("resourceId");
        customId = i.getStringExtra("customId");
        customer_name = i.getStringExtra("customer_name");
        String descriptions = i.getStringExtra("descriptions");
        // A customer id is attached only for a new demand; when editing, the loaded demand's data
        // is used instead.
        if(TextUtils.isEmpty(id) && !TextUtils.isEmpty(customId)){
            aqg.setCustom_id(customId);
        }

        if(!TextUtils.isEmpty(customer_name)){

        }

        // A description passed in pre-fills both the payload and the field; setting the field also
        // updates des through the TextWatcher.
        if(!TextUtils.isEmpty(descriptions)){
            aqg.setRemarks(descriptions);
            qiugou_more_des.setText(descriptions);
        }

        // Needs qiugou_location from initView. An asynchronous load from setEditData later
        // overwrites this default city.
        setdefaultcity();
        // Created here rather than in the field declarations so it is bound to this Activity;
        // onStart runs after onCreate and can use it.
        myDialog = new MyDialog(this);
        // initDatas fills guobiao_items, which selectGuobiao passes to its dialog.
        initDatas();
        setEditData(id);
    }

    /**
     * Shows the certification prompt when the user's identify_lever is below 1; onResume makes the
     * same check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AuthManager.instance.getUserInfo().identify_lever < 1) {//未通过真实认证
            showNotRealCertificationDialog();
        }
    }

    /**
     * The prompt cannot be dismissed by tapping outside. The onEdit button closes it and finishes
     * this screen, and the sure button opens ApplyCertifitionActivity with request code 100.
     */
    private void showNotRealCertificationDialog() {
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.toShow();
        myDialog.setMessage("为确保信息真实性，请您实名认证后发布");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
                AddQiuGouActivity.this.finish();
            }
        });
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                Intent intent = new Intent(AddQiuGouActivity.this, ApplyCertifitionActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
    }

    /**
     * Does nothing for an empty id. Otherwise it GETs QiuGouDetail plus the id and, on success,
     * copies each section of the demand into both its row text and aqg, restoring the preset
     * positions where the rebuilt label matches one.
     */
    private void setEditData(String id){
        if(!TextUtils.isEmpty(id)){
            APIRequest.get(APIURL.QiuGouDetail + id, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    QiuGouDetail qiuGouDetail;
                    QiuGouDetail.Demand demand;
                    if(result != null){
                        qiuGouDetail = result.getObj(QiuGouDetail.class);
                        // Reads the demand from the result; the result must parse to a
                        // QiuGouDetail with a demand.
                        demand = qiuGouDetail.demand;
                        // Only a re-publish links the new demand to the one it was loaded from.
                        if (operationType == OperationType.RE_PUBLISH) {
                            aqg.setParent_demand_id(demand.id);
                        }

                        /*车系*/
                        String showBrand = "";
                        // A missing brand or series is replaced by its 不限 label; for example,
                        // brand "X" with an empty series shows "X 不限车系".
                        if (TextUtils.isEmpty(demand.brand_name) || TextUtils.isEmpty(demand.series_name)) {
                            showBrand = (TextUtils.isEmpty(demand.brand_name) ? "不限品牌" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "不限车系" : demand.series_name);
                        } else {
                            showBrand = demand.brand_name + " " + demand.series_name;
                        }
                        setContent(qiugou_brand, showBrand);
                        aqg.setBrand(demand.brand);
                        aqg.setSeries(demand.series);

                        /*城市*/
                        if (!TextUtils.isEmpty(demand.city)) {
                            setContent(qiugou_location, DbDataUtil.getCityName(demand.city));
                            aqg.setCity(demand.city);
                        } else {
                            setContent(qiugou_location, "全国");
                            aqg.setCity("");
                        }
                        if (demand.customer_name != null) {
                            customer_name = demand.customer_name;
                        }

                        /*价格*/
                        String priceMin = "";
                        if (TextUtils.isEmpty(demand.price_min)) {
                            priceMin = "";
                        } else {
                            // aqg stores the result of yuan2wyZ, and addQiugou later multiplies
                            // whatever aqg holds by 10000. Long.valueOf throws on non-numeric
                            // text.
                            priceMin = "" + StringUtils.yuan2wyZ(Long.valueOf(demand.price_min));
                        }
                        String priceMax = "";
                        if (TextUtils.isEmpty(demand.price_max)) {
                            priceMax = "";
                        } else {
                            priceMax = "" + StringUtils.yuan2wyZ(Long.valueOf(demand.price_max));
                        }
                        TextView tvPrice = (TextView) price.findViewById(R.id.tv_chooes);
                        // Four cases depending on which bounds exist. Only a max gives "N万元以内";
                        // for example, a max of "10" gives "10万元以内", which equals strPrice[0], so
                        // pricePosition becomes 0.
                        if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
                            aqg.setPrice_max(priceMax);
                            tvPrice.setText(priceMax + "万元以内");
                            if (tvPrice.getText().equals(strPrice[0])) {
                                pricePosition = 0;
                            }
                        } else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
                            aqg.setPrice_min(priceMin);
                            aqg.setPrice_max(priceMax);
                            // The loop keeps the index of any preset with the same text, e.g.
                            // "20-30万元" sets position 2; with no match the previous position
                            // stays.
                            tvPrice.setText(priceMin + "-" + priceMax + "万元");
                            for (int i = 0; i < strPrice.length; i++) {
                                if (tvPrice.getText().equals(strPrice[i])) {
                                    pricePosition = i;
                                }
                            }
                        } else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
                            // A min-only range never equals a preset label, so pricePosition is
                            // left as it was.
                            aqg.setPrice_min(priceMin);
                            tvPrice.setText(priceMin + "万元以上");
                        } else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
                            tvPrice.setText("不限");
                        }

                        /*车龄*/
                        String ageMin, ageMax;
                        // Age bounds are used as stored, without the unit conversion applied to
                        // price and mileage.
                        ageMin = demand.age_min;
                        ageMax = demand.age_max;
                        TextView tvAges = (TextView) ages.findViewById(R.id.tv_chooes);
                        // A max of "1" gives "1年内", which equals strAges[0] and restores position
                        // 0.
                        if (TextUtils.isEmpty(ageMin) && !TextUtils.isEmpty(ageMax)) {
                            aqg.setAge_max(ageMax);
                            tvAges.setText(ageMax + "年内");
                            if (tvAges.getText().equals(strAges[0])) {
                                carYearPosition = 0;
                            }
                        } else if (!TextUtils.isEmpty(ageMin) && TextUtils.isEmpty(ageMax)) {
                            aqg.setAge_min(ageMin);
                            tvAges.setText(ageMin + "年以上");
                        } else if (!TextUtils.isEmpty(ageMin) && !TextUtils.isEmpty(ageMax)) {
                            aqg.setAge_max(ageMax);
                            aqg.setAge_min(ageMin);
                            tvAges.setText(ageMin + "-" + ageMax + "年");
                            for (int i = 0; i < strAges.length; i++) {
                                if (tvAges.getText().equals(strAges[i])) {
                                    carYearPosition = i;
                                }
                            }
                        } else if (TextUtils.isEmpty(ageMin) && TextUtils.isEmpty(ageMax)) {
                            tvAges.setText("不限");
                        }

                        /*公里数*/
                        String milesMin = "";
                        if (TextUtils.isEmpty(demand.miles_min)) {
                            milesMin = "";
                        } else {
                            // Mileage goes through the same yuan2wyZ step as price, and addQiugou
                            // scales it back by 10000 before sending.
                            milesMin = "" + StringUtils.yuan2wyZ(Long.valueOf(demand.miles_min));
                        }
                        String milesMax = "";
                        if (TextUtils.isEmpty(demand.miles_max)) {
                            milesMax = "";
                        } else {
                            milesMax = "" + StringUtils.yuan2wyZ(Long.valueOf(demand.miles_max));
                        }
                        TextView tvKmCount = (TextView) kmCount.findViewById(R.id.tv_chooes);
                        // A max-only range is compared with strKm[1], because strKm[0] is the 不限
                        // entry.
                        if (TextUtils.isEmpty(milesMin) && !TextUtils.isEmpty(milesMax)) {
                            aqg.setMiles_max(milesMax);
                            tvKmCount.setText(milesMax + "万公里内");
                            if (tvKmCount.getText().equals(strKm[1])) {
                                kmPosition = 1;
                            }

                        } else if (!TextUtils.isEmpty(milesMin) && !TextUtils.isEmpty(milesMax)) {
                            aqg.setMiles_max(milesMax);
                            aqg.setMiles_min(milesMin);
                            tvKmCount.setText(milesMin + "-" + milesMax + "万公里");

                            for (int i = 0; i < strKm.length; i++) {
                                if (tvKmCount.getText().equals(strKm[i])) {
                                    kmPosition = i;
                                }
                            }

                        } else if (!TextUtils.isEmpty(milesMin) && TextUtils.isEmpty(milesMax)) {
                            aqg.setMiles_min(milesMin);
                            tvKmCount.setText(milesMin + "万公里以上");
                        } else if (TextUtils.isEmpty(milesMin) && TextUtils.isEmpty(milesMax)) {
                            // Both bounds empty restores the 不限 row explicitly, unlike the price
                            // and age sections.
                            tvKmCount.setText("不限");
                            kmPosition = 0;
                        }

                        /*排量*/
                        TextView tvDisplacement = (TextView) displacement.findViewById(R.id.tv_chooes);
                        // Zero stands for an absent bound. The numbers are turned into text by
                        // concatenation, so a max of 1.0 gives "1.0以下", matching
                        // strDisplacement[1].
                        if (demand.displacement_min == 0 && demand.displacement_max > 0) {
                            aqg.displacement_max = demand.displacement_max;
                            tvDisplacement.setText(demand.displacement_max + "以下");
                            if (tvDisplacement.getText().equals(strDisplacement[1])) {
                                displacementPosition = 1;
                            }

                        } else if (demand.displacement_min > 0 && demand.displacement_max > 0) {
                            aqg.displacement_max = demand.displacement_max;
                            aqg.displacement_min = demand.displacement_min;
                            tvDisplacement.setText(demand.displacement_min + "-" + demand.displacement_max);
                            for (int i = 0; i < strDisplacement.length; i++) {
                                if (tvDisplacement.getText().equals(strDisplacement[i])) {
                                    displacementPosition = i;
                                }
                            }
                        } else if (demand.displacement_min > 0 && demand.displacement_max == 0) {
                            aqg.displacement_min = demand.displacement_min;
                            tvDisplacement.setText(demand.displacement_min + "以上");
                            if (tvDisplacement.getText().equals(strDisplacement[6])) {
                                displacementPosition = 6;
                            }
                        } else if (demand.displacement_min == 0 && demand.displacement_max == 0) {
                            tvDisplacement.setText("不限");
                            displacementPosition = 0;
                        }

                        /*国标*/
                        if(!TextUtils.isEmpty(demand.emission_arr)){
                            TextView content = (TextView) guobiao.findViewById(R.id.tv_chooes);
                            content.setText(demand.emission_arr);
                            aqg.setEmission_id(demand.emission_id);
                        }

                        /*颜色*/
                        if(!TextUtils.isEmpty(demand.color_arr)){
                            TextView content = (TextView) color.findViewById(R.id.tv_chooes);
                            content.setText(demand.color_arr);
                            aqg.setColor(demand.color_id);
                        }

                        /*变速箱*/
                        if(!TextUtils.isEmpty(demand.gear_arr)){
                            TextView content = (TextView) biansu.findViewById(R.id.tv_chooes);
                            content.setText(demand.gear_arr);
                            aqg.setGear(demand.gear_id);
                        }

                        // The loaded remarks replace any description that came in the Intent.
                        qiugou_more_des.setText(demand.remarks);
                        aqg.setRemarks(demand.remarks);
                    }
                }
                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(getApplicationContext(), "加载急求数据失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Inflates the layout, caches the views, wires every clickable row to onClick, labels the
     * reusable config rows and keeps des in sync with the description field.
     */
    private void initView(){
        setContentView(R.layout.activity_addqiugou);
        rootView = (ViewGroup) findViewById(R.id.activity_add_qiugou);

        mQiugou_title = (RelativeLayout) findViewById(R.id.qiugou_id);

        tab01 = (CheckBox) findViewById(R.id.tab01);
        tab02 = (CheckBox) findViewById(R.id.tab02);
        tab03 = (CheckBox) findViewById(R.id.tab03);
        tab04 = (CheckBox) findViewById(R.id.tab04);
        tab05 = (CheckBox) findViewById(R.id.tab05);
        tab06 = (CheckBox) findViewById(R.id.tab06);
        tab07 = (CheckBox) findViewById(R.id.tab07);
        tab08 = (CheckBox) findViewById(R.id.tab08);
        tab09 = (CheckBox) findViewById(R.id.tab09);
        tab10 = (CheckBox) findViewById(R.id.tab10);
        tab11 = (CheckBox) findViewById(R.id.tab11);
        tab12 = (CheckBox) findViewById(R.id.tab12);
        tab13 = (CheckBox) findViewById(R.id.tab13);

        qiugou_finish = (TextView) findViewById(R.id.qiugou_finish);
        qiugou_finish.setOnClickListener(this);
        qiuggou_back = (ImageView) findViewById(R.id.qiuggou_back);
        qiuggou_back.setOnClickListener(this);
        //获取地理位置值
        Intent i = getIntent();
        // The coordinates are only logged here.
        double latitude = i.getDoubleExtra("latitude", 0);
        double longitude = i.getDoubleExtra("longitude", 0);
        LogUtil.d("经度纬度", "" + latitude + "", longitude + "");

        qiugou_more_des = (EditText) findViewById(R.id.qiugou_more_des);
        qiugou_brand = (RelativeLayout) findViewById(R.id.qiugou_brand);
        qiugou_location = (RelativeLayout) findViewById(R.id.qiugou_location);
        qiugou_brand.setOnClickListener(this);
        qiugou_location.setOnClickListener(this);

        mCustomer_name = (EditText) findViewById(R.id.customer_name);
        mCustomer_tel = (EditText) findViewById(R.id.customer_tel);

        color = findViewById(R.id.color);
        guobiao = findViewById(R.id.guobiao);
        biansu = findViewById(R.id.biansuxiang);
        kmCount = findViewById(R.id.km_count);
        displacement = findViewById(R.id.displacement);
        price = findViewById(R.id.price);
        ages = findViewById(R.id.ages);
        // The config rows share one layout, so each row's label and hint are set here; price and
        // age show 请选择 because addQiugou requires them, and the others show 不限.
        TextView tv = (TextView) color.findViewById(R.id.tv_addcar_name);
        TextView tvSelete = (TextView) color.findViewById(R.id.tv_chooes);
        tv.setText("颜色");
        tvSelete.setHint("不限");
        TextView tv2 = (TextView) guobiao.findViewById(R.id.tv_addcar_name);
        TextView tvGuobiao = (TextView) guobiao.findViewById(R.id.tv_chooes);
        tvGuobiao.setHint("不限");
        tv2.setText("国标");
        TextView tv3 = (TextView) biansu.findViewById(R.id.tv_addcar_name);
        TextView tvBiansu = (TextView) biansu.findViewById(R.id.tv_chooes);
        tvBiansu.setHint("不限");
        tv3.setText("变速箱");
        TextView tv4 = (TextView) kmCount.findViewById(R.id.tv_addcar_name);
        TextView tvKmCount = (TextView) kmCount.findViewById(R.id.tv_chooes);
        tvKmCount.setHint("不限");
        tv4.setText("公里数");
        TextView tv5 = (TextView) displacement.findViewById(R.id.tv_addcar_name);
        TextView tvDisplacement = (TextView) displacement.findViewById(R.id.tv_chooes);
        tvDisplacement.setHint("不限");
        tv5.setText("排量");
        TextView tv6 = (TextView) price.findViewById(R.id.tv_addcar_name);
        TextView tvPrice = (TextView) price.findViewById(R.id.tv_chooes);
        tvPrice.setHint("请选择");
        tv6.setText("价格");
        TextView tv7 = (TextView) ages.findViewById(R.id.tv_addcar_name);
        TextView tvAges = (TextView) ages.findViewById(R.id.tv_chooes);
        tvAges.setHint("请选择");
        tv7.setText("车龄");

        add_qiugou_input_phone = (EditText) findViewById(R.id.add_qiugou_input_phone);
        add_qiugou_input_ll = findViewById(R.id.add_qiugou_input_ll);

        layout_custom_headpic = (RelativeLayout) findViewById(R.id.layout_custom_headpic);
        tv_name = (TextView) findViewById(R.id.tv_name);

        color.setOnClickListener(this);
        guobiao.setOnClickListener(this);
        biansu.setOnClickListener(this);
        kmCount.setOnClickListener(this);
        displacement.setOnClickListener(this);
        price.setOnClickListener(this);
        ages.setOnClickListener(this);

        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        tab03.setOnClickListener(this);
        tab04.setOnClickListener(this);
        tab05.setOnClickListener(this);
        tab06.setOnClickListener(this);
        tab07.setOnClickListener(this);
        tab08.setOnClickListener(this);
        tab09.setOnClickListener(this);
        tab10.setOnClickListener(this);
        tab11.setOnClickListener(this);
        tab12.setOnClickListener(this);
        tab13.setOnClickListener(this);
        // Only afterTextChanged is used; it keeps des equal to the field, so tag toggles edit the
        // current text, including what the user typed.
        qiugou_more_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                des = qiugou_more_des.getText().toString();

            }
        });

        //服务人员-电话号码-输入框
        if (AuthManager.instance.getUserInfo().is_kefu == 1) {
            add_qiugou_input_ll.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Applies the result of each picker to aqg and the matching row. A null Intent returns at
     * once, skipping super, so a picker that returns no data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String brands_name, brands_id, series_name, series_id, series_id_old;
        String city;
        String city_id;
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case MODEL://选择品牌车系
                brands_name = data.getStringExtra("brandsName");
                brands_id = data.getStringExtra("brandsId");
                series_name = data.getStringExtra("seriesName");
                series_id = data.getStringExtra("seriesId");
                series_id_old = data.getStringExtra("seriesIdOld");
                TextView content = (TextView) qiugou_brand.findViewById(R.id.status);
                // Brand and series ids are stored even if their extras are absent; the old series
                // id is stored only when non-empty.
                aqg.setBrand(brands_id); //ID
                if (!TextUtils.isEmpty(series_id_old)) {
                    aqg.setSeries_id_old(series_id_old);
                }
                aqg.setSeries(series_id);

                String showcar = brands_name + " " + series_name;
                content.setTextColor(getResources().getColor(R.color.heise));
                content.setText(showcar);
                break;
            case CUSTOMER_MSG:
                // Only the id is kept; it defaults to -1, so a missing id leaves custom_id
                // unchanged.
                data.getStringExtra("headpic");
                data.getStringExtra("name");
                int id = data.getIntExtra("id",-1);
                if (id > 0) {
                    aqg.setCustom_id(String.valueOf(id));
                }

                break;
            case CITY:
                city = data.getStringExtra("city");
                city_id = data.getStringExtra("cityId");
                // An empty city name or a null cityId keeps the current city and asks the user to
                // choose again.
                if (TextUtils.isEmpty(city) || null == city_id) {
                    Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
                    break;
                }
                TextView content2 = (TextView) qiugou_location.findViewById(R.id.location1_status);
                content2.setTextColor(getResources().getColor(R.color.heise));
                content2.setText(city);
                Log.e(TAG, "onActivityResult: city_id = " + city_id);
                aqg.setCity(city_id);
                // The province id comes from the same result, so city and province stay
                // consistent.
                aqg.setProvince(data.getStringExtra("provinceId"));
                break;
            case CODE_PRICE:
                    TextView tvPrice = (TextView) price.findViewById(R.id.tv_chooes);
                    // A position of -1 means a custom range with start and end in 万元; for example,
                    // start "15" with an empty end sets min "15", max "" and shows "15万元以上".
                    int position3 = data.getIntExtra("position", -1);
                    if (position3 == -1) {
                        String start = data.getStringExtra("start");
                        String end = data.getStringExtra("end");
                        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                            aqg.setPrice_min(start);
                            aqg.setPrice_max("");
                            tvPrice.setText(start + "万元以上");
                        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setPrice_min("");
                            aqg.setPrice_max(end);
                            tvPrice.setText(end + "万元以内");
                        } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setPrice_min(start);
                            aqg.setPrice_max(end);
                            tvPrice.setText(start + "-" + end + "万元");
                        }
                        // A custom range resets the remembered row to 0; if both ends are empty,
                        // aqg keeps its previous bounds.
                        pricePosition = 0;
                        break;
                    }
                    else if (position3 == 0) {
                        aqg.setPrice_min("");
                        aqg.setPrice_max("10");
                    } else if (position3 == 1) {
                        aqg.setPrice_min("10");
                        aqg.setPrice_max("20");
                    } else if (position3 == 2) {
                        aqg.setPrice_min("20");
                        aqg.setPrice_max("30");
                    } else if (position3 == 3) {
                        aqg.setPrice_min("30");
                        aqg.setPrice_max("40");
                    } else if (position3 == 4) {
                        aqg.setPrice_min("40");
                        aqg.setPrice_max("50");
                    }
                    pricePosition = position3;
                    tvPrice.setText(strPrice[position3]);
                    break;
            case CODE_CAR_YEAR:
                    TextView tvAges = (TextView) ages.findViewById(R.id.tv_chooes);
                    int position4 = data.getIntExtra("position", -1);
                    // Same scheme as price, in years: start "3" with an empty end gives min "3"
                    // and the text "3年以上".
                    if (position4 == -1) {
                        String start = data.getStringExtra("start");
                        String end = data.getStringExtra("end");
                        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                            aqg.setAge_min(start);
                            aqg.setAge_max("");
                            tvAges.setText(start + "年以上");
                        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setAge_min("");
                            aqg.setAge_max(end);
                            tvAges.setText(end + "年以内");
                        } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setAge_min(start);
                            aqg.setAge_max(end);
                            tvAges.setText(start + "-" + end + "年");
                        }
                        carYearPosition = 0;
                        break;
                    }
                    else if (position4 == 0) {
                        aqg.setAge_min("");
                        aqg.setAge_max("1");
                    } else if (position4 == 1) {
                        aqg.setAge_min("1");
                        aqg.setAge_max("3");
                    } else if (position4 == 2) {
                        aqg.setAge_min("3");
                        aqg.setAge_max("5");
                    }
                    else if (position4 == 3) {
                        aqg.setAge_min("5");
                        aqg.setAge_max("8");
                    }
                    else if (position4 == 4) {
                        aqg.setAge_min("8");
                        aqg.setAge_max("10");
                    }
                    carYearPosition = position4;
                    tvAges.setText(strAges[position4]);
                    break;
            case CODE_KM_COUNT:
                    TextView tvKmCount = (TextView) kmCount.findViewById(R.id.tv_chooes);
                    int position = data.getIntExtra("position", -1);
                    // Unlike the price and age cases, a custom mileage with both ends empty clears
                    // both bounds and shows 不限.
                    if (position == -1) {
                        String start = data.getStringExtra("start");
                        String end = data.getStringExtra("end");
                        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                            aqg.setMiles_min(start);
                            aqg.setMiles_max("");
                            tvKmCount.setText(start + "万公里以上");
                        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setMiles_min("");
                            aqg.setMiles_max(end);
                            tvKmCount.setText(end + "万公里内");
                        } else if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                            aqg.setMiles_min(start);
                            aqg.setMiles_max(end);
                            tvKmCount.setText(start + "-" + end + "万公里");
                        } else {
                            aqg.setMiles_min("");
                            aqg.setMiles_max("");
                            tvKmCount.setText("不限");
                        }
                        kmPosition = 0;
                        break;
                    }
                    else if (position == 0) {
                        aqg.setMiles_min("");
                        aqg.setMiles_max("");
                    } else if (position == 1) {
                        aqg.setMiles_min("");
                        aqg.setMiles_max("1");
                    } else if (position == 2) {
                        aqg.setMiles_min("1");
                        aqg.setMiles_max("3");
                    } else if (position == 3) {
                        aqg.setMiles_min("3");
                        aqg.setMiles_max("5");
                    } else if (position == 4) {
                        aqg.setMiles_min("5");
                        aqg.setMiles_max("8");
                    } else if (position == 5) {
                        aqg.setMiles_min("8");
                        aqg.setMiles_max("12");
                    }
                    kmPosition = position;
                    tvKmCount.setText(strKm[position]);
                    break;
            case CODE_DISPLACEMENT:
                    TextView tvDisplacement = (TextView) displacement.findViewById(R.id.tv_chooes);
                    // A missing position defaults to 0 (不限). Null bounds are left out by Gson,
                    // which skips null fields by default, so no displacement limit is sent.
                    int position2 = data.getIntExtra("position", 0);
                    if (position2 == 0) {
                        aqg.displacement_max = null;
                        aqg.displacement_min = null;
                    } else if (position2 == 1) {
                        aqg.displacement_max = 1.0f;
                        aqg.displacement_min = null;
                    } else if (position2 == 2) {
                        aqg.displacement_min = 1.0f;
                        aqg.displacement_max = 1.6f;
                    } else if (position2 == 3) {
                        aqg.displacement_min = 1.6f;
                        aqg.displacement_max = 2.0f;
                    } else if (position2 == 4) {
                        aqg.displacement_min = 2.0f;
                        aqg.displacement_max = 2.5f;
                    } else if (position2 == 5) {
                        aqg.displacement_min = 2.5f;
                        aqg.displacement_max = 3.0f;
                    } else if (position2 == 6) {
                        aqg.displacement_min = 3.0f;
                        aqg.displacement_max = null;
                    }
                    displacementPosition = position2;
                    tvDisplacement.setText(strDisplacement[position2]);
                    break;

            // Re-checks certification and shows the prompt again if the level is still below 1;
            // execution then falls into default, which only breaks.
            case 200://实名认证完成返回
                if (AuthManager.instance.getUserInfo().identify_lever < 1) {//未通过真实认证
                    showNotRealCertificationDialog();
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Appends the number unless it is zero: ("a", 3) gives "a3" and ("a", 0) gives "a".
     */
    public String setString(String content, int positon_value) {
        if (positon_value != 0) {
            content = content + positon_value;
        }
        return content;
    }

    /**
     * @param content 值文本
     */
    private void setContent(View brandlocation, String content) {
        // Chooses the value view by the container's id: the brand row uses R.id.status and the
        // location row uses R.id.location1_status. Any other view is ignored.
        TextView status = null;
        if (brandlocation.getId() == R.id.qiugou_brand)
            status = (TextView) brandlocation.findViewById(R.id.status);
        else if (brandlocation.getId() == R.id.qiugou_location)
            status = (TextView) brandlocation.findViewById(R.id.location1_status);
        if (status != null) {
            status.setText(content);
            status.setTextColor(getResources().getColor(R.color.heise));
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One Intent is shared by the brand and city branches, each of which sets its target class
        // before starting.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.guobiao://选择国标
                selectGuobiao();
                break;
            case R.id.color://颜色
                selectColor();
                break;
            case R.id.qiuggou_back://返回

                // Asks for confirmation before leaving; only the sure listener is set here, and it
                // finishes the screen.
                myDialog.toShow();
                myDialog.setMessage("是否要退出编辑");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        myDialog.dismiss();
                        finish();
                    }
                });
                break;
            case R.id.qiugou_brand://选择车品牌
                i.setClass(this, QiuGouModelListActivity.class);
                startActivityForResult(i, MODEL);
                break;
            case R.id.price://价格
                    // The last argument tells selectConfig which aqg bounds to pass as start and
                    // end: 0 for price, 1 for age, 2 for mileage, 3 for displacement (none
                    // passed).
                    selectConfig(pricePosition,strPrice,CODE_PRICE,true,0);
                break;

            case R.id.ages://车龄
                selectConfig(carYearPosition,strAges,CODE_CAR_YEAR,true,1);
                break;

            case R.id.qiugou_location://选择城市
                i.setClass(this, CityListActivity.class);
                startActivityForResult(i, CITY);
                break;
            case R.id.biansuxiang://选择变速箱
                selectBiansuXiang();
                break;
            case R.id.km_count://公里数
                selectConfig(kmPosition,strKm,CODE_KM_COUNT,true,2);
                break;
            case R.id.displacement://选择排量
                selectConfig(displacementPosition,strDisplacement,CODE_DISPLACEMENT,false,3);
                break;
            // Checking a tag appends "text,"; unchecking removes every occurrence through
            // replaceAll, which treats the tag text as a regular expression. For example, "A,B,"
            // minus B gives "A,". setText then fires the watcher, which reassigns des.
            case R.id.tab01://标签第一个
                if (tab01.isChecked()) {
                    des += tab01.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab01.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab02://标签第2个
                if (tab02.isChecked()) {
                    des += tab02.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab02.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab03://标签第3个
                if (tab03.isChecked()) {
                    des += tab03.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab03.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab04://标签第4个
                if (tab04.isChecked()) {
                    des += tab04.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab04.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab05://标签第5个
                if (tab05.isChecked()) {
                    des += tab05.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab05.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab06://标签第6个
                if (tab06.isChecked()) {
                    des += tab06.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab06.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab07://标签第7个
                if (tab07.isChecked()) {
                    des += tab07.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab07.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab12://标签第8个
                if (tab12.isChecked()) {
                    des += tab12.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab12.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab08://标签第9个
                if (tab08.isChecked()) {
                    des += tab08.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab08.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab09://标签第10个
                if (tab09.isChecked()) {
                    des += tab09.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab09.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab13://标签第11个
                if (tab13.isChecked()) {
                    des += tab13.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab13.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab10://标签第12个
                if (tab10.isChecked()) {
                    des += tab10.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab10.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.tab11://标签第13个
                if (tab11.isChecked()) {
                    des += tab11.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab11.getText().toString() + ",", "");
                    }
                }
                qiugou_more_des.setText(des);
                break;
            case R.id.qiugou_finish://点击提交按钮
                MobclickAgent.onEvent(mContext, "demand_510_publishDemand");
                // The flag stays false while a request is in flight, so repeated taps do not start
                // a second submission.
                if (isClick) {
                    addQiugou();
                }
                break;
            case R.id.text_custom_headpic:
            case R.id.tv_name_head:
                // The customer picker opens only when no customer name is known yet.
                if (TextUtils.isEmpty(customer_name)) {
                    Intent intent = new Intent(this, WeiZhangCustomerListActivity.class);
                    startActivityForResult(intent, CUSTOMER_MSG);
                }
                break;
            case R.id.back_tv:
                // Swaps back from the custom-price view to the preset list; both views must
                // already be assigned for this to work.
                priceList.setVisibility(View.VISIBLE);
                morePrice.setVisibility(View.GONE);
                break;


            default:
                break;
        }
    }

    /**
     * Starts QiuGouConfigActivity with the current row, the labels and flags; for price, age and
     * mileage it also passes aqg's current bounds so a custom range can be shown. The result
     * returns under the given code.
     */
    private void selectConfig(int selectPisition, String[] strPrice, int code, boolean showCar, int type) {
        Intent intent1 = new Intent(this, QiuGouConfigActivity.class);
        intent1.putExtra("selectPisition", selectPisition);
        intent1.putExtra("configStr", strPrice);
        intent1.putExtra("isShowCus", showCar);
        intent1.putExtra("type", type);
        if (type == 0) {
            intent1.putExtra("start", aqg.getPrice_min());
            intent1.putExtra("end", aqg.getPrice_max());
            Log.e(TAG, "selectConfig: " + aqg.getPrice_min() + " , " + aqg.getPrice_max());
        } else if (type == 1) {
            intent1.putExtra("start", aqg.getAge_min());
            intent1.putExtra("end", aqg.getAge_max());
        } else if (type == 2) {
            intent1.putExtra("start", aqg.getMiles_min());
            intent1.putExtra("end", aqg.getMiles_max());
        }
        startActivityForResult(intent1, code);
    }

    // 车龄设置
    public void setAge(View view) {
        // Binds the age list only once: the first call looks up price_list in the given view and
        // sets its adapter, and later calls do nothing.
        if (ageList == null) {
            ageList = (ListView) view.findViewById(R.id.price_list);
            onClickAge();
            setAgeAdapter();
        }
    }

    // 车龄
    public void setAgeAdapter() {
        // Builds the age list from StrPriceAge and attaches it; ageList must be assigned first, as
        // setAge does.
        List<NewAge> listAge = StrPriceAge.getAgeList(true);
        ageAdapter = new PriceAdapter(this, listAge);
        ageList.setAdapter(ageAdapter);
    }

    // 车龄点击事件监听
    public void onClickAge() {

    }

    /**
     * 急求发布
     */
    private void addQiugou() {
        // Clears the guard first. With no network it offers a retry and re-enables the button at
        // once. Otherwise it validates, scales, serializes and sends the payload.
        isClick = false;
        if (!CommonUtils.isNetWorkConnected(AddQiuGouActivity.this)) {
            myDialog.toShow();
            myDialog.setMessage("网络异常,是否重试");
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                    // The retry re-enters addQiugou from the top, so the network check and all
                    // validation run again.
                    addQiugou();
                }
            });
            isClick = true;

        } else {
            String addqiugou = qiugou_more_des.getText().toString();
            // Service users must enter the owner's phone, which must pass isPhone; on failure the
            // guard is restored and nothing is sent.
            if(AuthManager.instance.getUserInfo().is_kefu == 1){
                String ownerId = add_qiugou_input_phone.getText().toString();
                if (TextUtils.isEmpty(ownerId) || !isPhone(ownerId)) {
                    showToast("请客服正确输入客户电话号码");
                    isClick = true;
                    return;
                }
                aqg.setOwner_tel(ownerId);
            }

            // The remarks come from the field as it is at submit time, replacing any loaded
            // remarks.
            aqg.setRemarks(addqiugou);
            aqg.setTags(tags);

            // Price and age each need at least one bound; mileage, displacement, colour, emission
            // and gear may stay empty.
            if(TextUtils.isEmpty(aqg.getPrice_min()) && TextUtils.isEmpty(aqg.getPrice_max())){
                showToast("价格不能为空");
                isClick = true;
                return;
            }
            if(TextUtils.isEmpty(aqg.getAge_min()) && TextUtils.isEmpty(aqg.getAge_max())){
                showToast("车龄不能为空");
                isClick = true;
                return;
            }
            // The progress dialog is not shown once the Activity is finishing.
            if (!isFinishing()){
                UIUtils.showDialog(AddQiuGouActivity.this, "正在发布，请稍候", true);
            }

            // Unscaled copies are kept so aqg can be restored after serialization; a later
            // resubmission then multiplies the 万 values again rather than values already
            // multiplied.
            String priceMinUnit = aqg.getPrice_min();
            String priceMaxUnit = aqg.getPrice_max();
            String milesMinUnit = aqg.getMiles_min();
            String milesMaxUnit = aqg.getMiles_max();
            if(!TextUtils.isEmpty(aqg.getPrice_min())){
                String price_min = aqg.getPrice_min();
                // Integer.parseInt needs a whole number, so "15" becomes "150000" and "1.5"
                // throws. Results overflow int above 214748, since 214749 times 10000 exceeds
                // Integer.MAX_VALUE.
                String price = ""+Integer.parseInt(price_min)*10000;
                aqg.setPrice_min(price);
            }
            if(!TextUtils.isEmpty(aqg.getPrice_max())){
                String price_max = aqg.getPrice_max();
                String price = ""+Integer.parseInt(price_max)*10000;
                aqg.setPrice_max(price);
            }
            if(!TextUtils.isEmpty(aqg.getMiles_min())){
                String miles_min = aqg.getMiles_min();
                String miles = ""+Integer.parseInt(miles_min)*10000;
                aqg.setMiles_min(miles);
            }
            if(!TextUtils.isEmpty(aqg.getMiles_max())){
                String miles_max = aqg.getMiles_max();
                String miles = ""+Integer.parseInt(miles_max)*10000;
                aqg.setMiles_max(miles);
            }
            aqg.setVersion("3.6");

            // Serialization must come after the scaling above, because qiugouJson is the exact body sent
            // to the server.
            gSon = new Gson();
            // The JSON is taken while price and mileage are scaled, and it is the body sent below,
            // so the restore lines that follow do not affect it.
            qiugouJson = gSon.toJson(aqg);
            aqg.setPrice_min(priceMinUnit);
            aqg.setPrice_max(priceMaxUnit);
            aqg.setMiles_min(milesMinUnit);
            aqg.setMiles_max(milesMaxUnit);

            // The edit URL uses the same resourceId that setEditData loaded.
            String id = getIntent().getStringExtra("resourceId");
            Log.e(TAG, "addQiugou: qiugouJson = " + qiugouJson.toString());
            switch (operationType) {
                case EDIT:
                        Log.e(TAG, "addQiugou: qiugouJson = " + qiugouJson.toString());
                        // EDIT sends a PUT; on success it sets WeiDianFragment.operate to 2,
                        // closes the progress dialog and finishes, leaving the guard false.
                        APIRequest.put(qiugouJson, APIURL.getEditQiuGouURl(id), new APIRequestListener(this) {
                            @Override
                            public void onSuccess(APIResult result) {
                                WeiDianFragment.operate = 2;
                                UIUtils.dismissDialog();
                                showToast("更改急求信息成功");
                                finish();
                                isClick = false;
                            }

                            @Override
                            public void onGetDataFailed(String msg, int code) {
                                UIUtils.dismissDialog();
                                showToast(msg);
                                isClick = true;
                            }
                        });
                    break;

                // Re-publish and publish share one POST; they differ only by the parent_demand_id
                // that setEditData may have set.
                case RE_PUBLISH:
                case PUBLISH:
                    APIRequest.post(qiugouJson, APIURL.AddQiuGouURl, new APIRequestListener(this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            WeiDianFragment.operate = 2;
                            UIUtils.dismissDialog();
                            AddQiuGouBack aqgb = result.getObj(AddQiuGouBack.class);

                            // The success dialog is shown only when the response parses to an
                            // AddQiuGouBack.
                            if (aqgb != null) {
                                showSuccessDialog(aqgb);
                            }
                        }


                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            UIUtils.dismissDialog();
                            isClick = true;
                            showToast(msg);
                        }
                    });
                    break;
            }

            // Runs right after the request is queued, not when it completes.
            qiugouCount = 0;
        }
    }

    /**
     * Each button leads to a different next screen and finishes this one. The match button appears
     * only when match_count is above 0 and opens MatchCarActivity; the close icon opens
     * QiuGouDetailActivity. Both pass demandId.
     */
    private void showSuccessDialog(final AddQiuGouBack aqgb) {
        final Dialog dialog = new Dialog(AddQiuGouActivity.this, R.style.MyDialogStyle);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_publish_jiqiu_success, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button goMatch = (Button) dialog.findViewById(R.id.go_carMatch_btn);
        if (aqgb.match_count > 0) {
            goMatch.setVisibility(View.VISIBLE);
            goMatch.setText("为您匹配到" + aqgb.match_count + "条平台车源,先去看看");
            goMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(AddQiuGouActivity.this, MatchCarActivity.class);
                    intent.putExtra("demandId", aqgb.demandId);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the dialog layout.
            goMatch.setVisibility(View.INVISIBLE);

        }

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.publish_jiqiu_success_dialog_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 关闭后跳转到急求详情页面
                Intent intent = new Intent(AddQiuGouActivity.this, QiuGouDetailActivity.class);
                intent.putExtra("demandId", aqgb.demandId);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Alert with two choices: 去看看 opens MatchCarActivity for the demand, and 下次再说 sets result 0.
     * The dismiss listener also finishes, so any way of closing the alert ends this screen.
     */
    private void showPublishSuccessDialog(final AddQiuGouBack aqgb) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddQiuGouActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("车经纪为您匹配到" + aqgb.matchCountStr + "条车源");
        builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(AddQiuGouActivity.this, MatchCarActivity.class);
                intent.putExtra("demandId", aqgb.demandId);
                startActivity(intent);
                finish();
                isClick = true;
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                setResult(0);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog so it does not outlive the Activity window it was shown on.
        UIUtils.dismissDialog();
        super.onDestroy();
    }

    //初始化省市
    private void initDatas() {
        // Loads the emission names, then builds the province arrays and, for each province, its
        // city name and id arrays. Provinces with no cities get empty arrays; a duplicate province
        // name overwrites the earlier name entry.
        loadColor();
        List<Province> proviceList = DbDataUtil.getProvice();
        mProvinceDatas = new String[proviceList.size()];
        mProvinceId = new String[proviceList.size()];
        for (int i = 0; i < proviceList.size(); i++) {
            String proviceName = proviceList.get(i).getName();
            String provinceID = proviceList.get(i).getId();
            mProvinceId[i] = provinceID;
            mProvinceDatas[i] = proviceName;
            List<City> list2 = DbDataUtil.getCity(provinceID);
            String[] mCitiesDatas = new String[list2.size()];
            String[] mCitiesId = new String[list2.size()];
            if (list2.size() != 0) {
                for (int j = 0; j < list2.size(); j++) {
                    String cityName = list2.get(j).getName();
                    String cityId = list2.get(j).getId();
                    mCitiesDatas[j] = cityName;
                    mCitiesId[j] = cityId;
                }
            }
            mCitisDatasMap.put(proviceName, mCitiesDatas);
            mCitiId.put(provinceID, mCitiesId);
        }

    }

    /**
     * Applies the saved city. The label shows the city name only when both saved names exist, and
     * the ids are copied whenever the names or both ids exist; for example, saved ids with no
     * names show 全国 while aqg still carries the saved city.
     */
    public void setdefaultcity() {
        SharedPreferences spf = AppApplication.applicationContext
                .getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
        pProviceId = spf.getString("province_id", null);
        pCityName = spf.getString("savaCityName", null);
        pProviceName = spf.getString("saveProName", null);
        pCityId = spf.getString("city_id", null);
        TextView status = (TextView) qiugou_location.findViewById(R.id.location1_status);
        if (pProviceName == null || pCityName == null) {
            status.setText("全国");
        } else {
            status.setText(pCityName);
            aqg.setProvince(pProviceId);
            aqg.setCity(pCityId);
        }
        if (pProviceId != null && pCityId != null){
            aqg.setProvince(pProviceId);
            aqg.setCity(pCityId);
        }
    }

    /**
     * Inflates the given layout only on the first call; later calls reuse that first view whatever
     * layout id is passed, then re-apply the settings and show the window below v.
     */
    public View showPopupWindowAge(View v, int i) {
        if (popWindowAge == null || ageView == null) {
            // 获取自定义布局的视图
            ageView = ((LayoutInflater) AddQiuGouActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(i,
                    null);
            // 创建PopupWindow实例,最后两个参数分别是PopupWindow的宽度和高度;最后都为match_parent
            popWindowAge = new PopupWindow(ageView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowAge.setFocusable(true);
        popWindowAge.setOutsideTouchable(true);
        // 设置背景,这个没什么效果，貌似必须要设置PopuWindow才能响应外部的一些事件。
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowAge.setBackgroundDrawable(dw);
        // 设置动画
        popWindowAge.setAnimationStyle(R.style.AnimPopu);
        // 设置好参数之后再show
        popWindowAge.showAsDropDown(v, 0, 0);
        return ageView;
    }

    // 获取集合赋值给adapter
    public void setPriceAapter() {
        // Fills priceList from StrPriceAge; priceList must already be assigned.
        List<NewPrice> listPrice = StrPriceAge.getPriceList(false);
        priceAdapter = new PriceAdapter(this, listPrice);
        priceList.setAdapter(priceAdapter);

    }

    /**
     * 对急求提交信息数量统计
     */
    public void judgeCount() {
        // Adds one for a year bound, one for a brand and one for a non-null city. An empty-string
        // city still counts, so a nationwide choice adds one.
        if (!TextUtils.isEmpty(aqg.year_max) || !TextUtils.isEmpty(aqg.year_min))
            qiugouCount++;
        if (!TextUtils.isEmpty(aqg.getBrand()))
            qiugouCount++;
        if (aqg.getCity() != null)
            qiugouCount++;

    }

    @Override
    public void onBackPressed() {
        // An open year picker is closed first: both year strings are cleared without calling
        // setYearText, so aqg's year fields keep their values. Otherwise the back key asks before
        // leaving.
        if (yearWindow != null && yearWindow.isShowing()) {
            minYearStr = null;
            maxYearStr = null;
            yearWindow.dismiss();
            return;
        }
        myDialog.toShow();
        myDialog.setMessage("确定要放弃此次编辑吗?");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Analytics page tracking is paired with onPageEnd in onPause; the certification check
        // also runs on every resume.
        super.onResume();
        MobclickAgent.onPageStart("AddQiuGouActivity");
        MobclickAgent.onResume(this);
        if (AuthManager.instance.getUserInfo().identify_lever < 1) {//未通过真实认证
            showNotRealCertificationDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddQiuGouActivity");
        MobclickAgent.onPause(this);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the names of DbDataUtil.getGuoBiao's rows into guobiao_items, which selectGuobiao
     * shows; the first assignment of car_GuoBiao is replaced by the database list.
     */
    private void loadColor() {
        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();
        for (int i = 0; i < car_GuoBiao.size(); i++) {
            guobiaos.add(car_GuoBiao.get(i).getName());
        }
        guobiao_items = guobiaos.toArray(new String[guobiaos.size()]);
        for (int i = 0; i < guobiao_items.length; i++) {
            Log.e(TAG, "loadColor: guobiao_items = " + guobiao_items[i]);
        }

    }

    private int originYear = 2000;
    /**
     * Builds 18 labels, each originYear plus the index followed by 年; index 5 gives originYear + 5
     * and 年, and the picker later takes the first four characters back as the year.
     */
    private String[] getYears() {
        String[] years = new String[18];
        for (int i = 0; i < 18; i++) {
            years[i] = (originYear + i) + "年";
        }
        return years;
    }


    private void setYearText() {
        // Both years are needed. If either is missing, or min is greater than max (e.g. "2005"
        // then "2003"), or parsing fails, both payload years are cleared, with a toast in the last
        // two cases.
        if (TextUtils.isEmpty(minYearStr) || TextUtils.isEmpty(maxYearStr)) {
            aqg.year_min = "";
            aqg.year_max = "";
        } else {
            try {
                int minYearInt = Integer.parseInt(minYearStr);
                int maxYearInt = Integer.parseInt(maxYearStr);
                if (minYearInt <= maxYearInt) {
                    aqg.year_min = minYearStr;
                    aqg.year_max = maxYearStr;
                } else {
                    showToast("年份不正确");
                    aqg.year_min = "";
                    aqg.year_max = "";
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                showToast("年份不正确");
                aqg.year_min = "";
                aqg.year_max = "";
            }
        }

    }

    /**
     * 选择年份
     */
    private void selectYear() {
        // The window and its pickers are built once and reused. The pickers start at index 9 and
        // 17, but the year strings are set only on change, so confirming without moving both
        // pickers clears the years.
        if (yearWindow == null) {
            yearWindow = new PopupWindow(AddQiuGouActivity.this);
            View contentView = getLayoutInflater().inflate(R.layout.addqiugou_yearpicker, null, false);
            yearWindow.setContentView(contentView);

            ColorDrawable dw = new ColorDrawable(0xb0000000);
            yearWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            yearWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            yearWindow.setBackgroundDrawable(dw);
            // Outside touches do not close the picker; cancel, confirm or the back key (see
            // onBackPressed) do.
            yearWindow.setOutsideTouchable(false);
            yearWindow.setFocusable(true);

            contentView.findViewById(R.id.yearpicker_content);

            final NumberPicker minPicker = (NumberPicker) contentView.findViewById(R.id.year_min_picker);
            final NumberPicker maxPicker = (NumberPicker) contentView.findViewById(R.id.year_max_picker);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tvComfirm = (TextView) contentView.findViewById(R.id.tv_comfirm);

            final String[] years = getYears();
            minPicker.setDisplayedValues(years);
            minPicker.setMinValue(0);
            minPicker.setMaxValue(years.length - 1);
            minPicker.setValue(years.length / 2);
            final String[] years2 = getYears();
            maxPicker.setDisplayedValues(years2);
            maxPicker.setMinValue(0);
            maxPicker.setMaxValue(years2.length - 1);
            maxPicker.setValue(years.length - 1);

            minPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The maximum picker's listener below also reads years rather than years2;
                    // both arrays come from getYears and hold the same labels.
                    minYearStr = years[newVal].substring(0, 4);
                }
            });

            maxPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    maxYearStr = years[newVal].substring(0, 4);
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yearWindow.dismiss();
                }
            });

            tvComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setYearText();
                    yearWindow.dismiss();
                }
            });
        }

        // Showing it only when hidden avoids showing the same window twice.
        if (!yearWindow.isShowing()) {
            yearWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


    }

    /**
     * 选择颜色
     */
    private void selectColor() {
        // Each tick rebuilds the whole selection from colorCheckedItems, which the dialog has
        // already updated. Checking 黑色 and 红色 shows "黑色|红色" and sends "2|4"; no selection gives ""
        // for both.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMultiChoiceItems(color_items, colorCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String s = "";
                String color_id = "";
                for (int i = 0; i < colorCheckedItems.length; i++) {
                    if (colorCheckedItems[i]) {
                        s = s + color_items[i] + "|";
                        color_id = color_id + color_ids[i] + "|";
                    }
                }
                if (color_id.length() > 0 && color_id.endsWith("|")) {
                    color_id = color_id.substring(0, color_id.length() - 1);
                }

                if (s.length() > 0 && s.endsWith("|")) {
                    s = s.substring(0, s.length() - 1);
                }
                TextView content = (TextView) color.findViewById(R.id.tv_chooes);
                content.setText(s);
                aqg.color_id = color_id;
            }

        });

        builder.setTitle("请选择车辆颜色");
        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();

    }

    /**
     * 选择国标
     */
    private void selectGuobiao() {
        // Same scheme as selectColor, with labels from the database and ids from guobiao_ids; the
        // trailing "|" is stripped from both strings.
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMultiChoiceItems(guobiao_items, gbCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String s = "";
                String gubiao_id = "";
                for (int i = 0; i < gbCheckedItems.length; i++) {
                    if (gbCheckedItems[i]) {
                        s = s + guobiao_items[i] + "|";
                        gubiao_id = gubiao_id + guobiao_ids[i] + "|";
                    }
                }
                if (gubiao_id.length() > 0 && gubiao_id.endsWith("|")) {
                    gubiao_id = gubiao_id.substring(0, gubiao_id.length() - 1);
                }

                if (s.length() > 0 && s.endsWith("|")) {
                    s = s.substring(0, s.length() - 1);
                }
                TextView content = (TextView) guobiao.findViewById(R.id.tv_chooes);
                content.setText(s);
                aqg.setEmission_id(gubiao_id);
            }
        });
        builder2.setTitle("请选择国标");
        builder2.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }


        });

        builder2.show();



    }

    /**
     * 选择变速箱
     */
    private void selectBiansuXiang() {
        // Same scheme as selectColor, except each id is derived as index plus one, so 手动 and 自动
        // send "2|3".
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(biansu_items, bsxCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String s = "";
                String gear_id = "";
                for (int i = 0; i < bsxCheckedItems.length; i++) {
                    if (bsxCheckedItems[i]) {
                        s = s + biansu_items[i] + "|";
                        gear_id = gear_id + (i+1) + "|";
                        bsxCheckedItems[i] = true;
                    }
                }
                if (gear_id.length() > 0 && gear_id.endsWith("|")) {
                    gear_id = gear_id.substring(0, gear_id.length() - 1);
                }

                if (s.length() > 0 && s.endsWith("|")) {
                    s = s.substring(0, s.length() - 1);
                }
                TextView content = (TextView) biansu.findViewById(R.id.tv_chooes);
                content.setText(s);
                aqg.gear_id = gear_id;
            }

        });

        builder.setTitle("请选择变速箱");
        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }


        });

        builder.show();}

    /**
     * matches() requires the whole string to be "1" followed by exactly ten digits, so
     * "12345678901" passes while a "+86" prefix, spaces or twelve digits fail.
     */
    public boolean isPhone(String value) {
        Pattern p = Pattern.compile("1\\d{10}");
        Matcher m = p.matcher(value);
        return m.matches();
    }
}
