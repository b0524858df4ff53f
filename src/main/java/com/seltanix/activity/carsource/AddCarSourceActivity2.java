/*
 * Runs the form that publishes, re-publishes or edits a car listing, or saves it as a customer
 * draft. onCreate reads the intent extras that pick the mode and the record to load, and
 * initCarData or initCustomData then fill both the views and the AddCar model while the listing's
 * images download into the shared Bimp lists. Photos that are taken or picked are appended to
 * Bimp.imagePaths, decoded by MyAdapter.loading1 and uploaded one by one by loadPicture, whose
 * results land in the static imagees and thumbs maps keyed by index. submit checks that uploads
 * are finished and the fields are filled, lets initCarInfo copy the form into AddCar and sends it
 * as JSON, while toSaveCaoGao, showDialog and upLoadDraft save drafts. The static Bimp state
 * outlives this activity and is cleared on discard and after each successful send.
 */
package com.seltanix.activity.carsource;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.activity.home.AddCarMiddleActivity;
import com.seltanix.activity.home.CarDesActivity;
import com.seltanix.activity.home.OnekeySyncActivity;
import com.seltanix.activity.home.adapter.AddCarSourceForProxyEvent;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.pics.PhotoActivity;
import com.seltanix.activity.pics.TestPicActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AddCar;
import com.seltanix.common.bean.AddCarBack;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.BackImage;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origin.Channel;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.Province;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.ClickUtils;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DateUtils;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageCompressUtils;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.PathManager;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.network.http.ImageFromHttp;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyDialog.DialogEditListener;
import com.seltanix.view.widget.MyDialog.DialogSureListener;
import com.seltanix.view.widget.MyScrollView;
import com.seltanix.view.widget.SelectProviceDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;

/**
 * 发车源
 */
public class AddCarSourceActivity2 extends FragmentActivity implements OnClickListener {

    private static final String TAG = AddCarSourceActivity2.class.getName();
    // 跳转到相册界面
    public static final int TO_SELECT_PHOTO = 8;
    /**
     * Request code for the camera capture. CUSTOMER_MSG, MODEL, CITY, SYNC and CAR_DESCRIPTION are
     * the request codes that onActivityResult routes in its switch, so each must stay distinct
     * from the others and from this one.
     */
    private static final int REQUEST_CODE_CAMERA = 502;
    public static final int CUSTOMER_MSG = 1;
    private static final int MODEL = 0;
    private static final int CITY = 5;
    private static final int SYNC = 6;
    private static final int CAR_DESCRIPTION = 7;
    // 本地图片加载完成
    protected static final int IMAGE = 600;
    // 上传成功
    protected static final int UPLOADSUCCESS = 0x0190;

    protected static final int TO_UPLOAD_FILE = 0x0006; // 上传文件
    protected static final int UPLOAD_FILE_DONE = 0x0007; // 上传完成
    protected static final int UPLOADFAILED = 0x25A;
    protected static final int LOADERACB = 0x0C9;
    /**
     * Handler message that carries one downloaded Bitmap of an existing listing in msg.obj, while
     * IMAGE reports progress of local decoding.
     */
    protected static final int DOWN_LOAD_IMAGE = 0x25B;
    /**
     * Uploaded full-size image links keyed by the photo's index as a string ("0", "1", ...), so
     * entry i matches Bimp.imagePaths index i. The map is static and recreated in onCreate, and
     * submit compares its size with Bimp.imagePaths to tell whether uploads are finished.
     */
    public static Map<String, String> imagees = null;
    /**
     * Thumbnail links under the same index keys as imagees, filled from the same upload reply.
     */
    public static Map<String, String> thumbs = null;
    /**
     * Ordered image list that goes into the request: set from the server when a listing is loaded,
     * and rebuilt from imagees by initCarInfo before sending.
     */
    public static List<String> newImagees = null;
    public static List<String> newThumbs = null;
    /**
     * When true, the next onResume drops all upload results and decodes photos again even if the
     * counts match, and onResume then resets it to false.
     */
    public static boolean mTumoBack = false;
    /**
     * Chosen from the OperationType.key intent extra in onCreate. It selects a PUT to the edit URL
     * for EDIT and a POST to the add URL for PUBLISH and RE_PUBLISH, and it also changes titles
     * and toasts.
     */
    protected OperationType operationType = OperationType.PUBLISH;
    /**
     * Request model that the loaders, the picker results and initCarInfo fill step by step before
     * Gson serializes it into addCarJson.
     */
    private AddCar addCar;
    private AddCar.Tags tags;
    private ImageView back;
    private Dialog mdialog;
    private HorizontalListView horizontalListView;
    private TextView tv_name;
    private TextView tv_name_head;
    // 车型 City
    private TextView tv_model;
    private TextView tv_city;
    private TextView tv_spsj;
    private RelativeLayout layout_custom_headpic;
    private LinearLayout layout_sync;
    private RelativeLayout car_description, layout_batch_price;
    private TextView textView_price, textView_batch, textView_car_description;
    private CircleImageView text_custom_headpic;
    /**
     * Read from the isForProxy extra. When it is set, submit requires a six-character plate and,
     * on success, posts an EventBus event instead of opening another screen.
     */
    private boolean isForProxy;

    private EditText inc_home_price, inc_home_batch_price, inc_home_miles, edit_car_engine, edit_car_frame;
    private TextView edit_car_number;
    // 上传图片提示
    private TextView add_carsource_uploadimg_tip;
    private View add_carsource_input_ll;
    private EditText add_carsource_input_phone;
    private View inc_home_model;
    private View inc_home_city;
    private View inc_home_regist;
    private View color, guobiao, biansu;
    /**
     * Description text that comes from CarDesActivity or the server. submit needs at least 10
     * characters here unless a customer draft is active.
     */
    private String descriptions;
    private SelectProviceDialog selectProviceDialog;
    private TextView text_city_short;
    private RelativeLayout addcarsourceactivity;
    /**
     * Rows from DbDataUtil, where list index i matches items[i], which is how a dialog choice maps
     * back to an id.
     */
    private List<Car_usages> car_Color;
    private List<Car_usages> car_GuoBiao;
    private List<Car_usages> car_biansu;
    private List<String> colors = new ArrayList<String>();
    private List<String> guobiaos = new ArrayList<String>();
    private String[] guobiao_items;
    private String[] items;
    private Gson gSon;
    private String addCarJson;
    /**
     * Parses today's date for the starting value of the registration picker.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 变速箱选择
    private String[] biansu_items = new String[]{"其他", "手动档", "自动档", "手自一体", "无极变速"};
    /**
     * Directory for camera captures, set in onCreate only when external storage exists.
     */
    private String photoPath;
    private String photoName;
    private TextView carsource_title;
    /**
     * Target file of the latest capture. It can be null after the activity is recreated, in which
     * case onActivityResult rebuilds it from the path saved in SharedPreferences.
     */
    public File cameraFile;
    public int max;
    private int imageHight;
    private MyDialog myDialog;
    private MyScrollView my_scrollview;
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> imagePaths = new ArrayList<String>();
    public List<String> del = new ArrayList<String>();

    /**
     * Seller display name sent with the listing. It starts from the user's stored real_name, can
     * be replaced by OnekeySyncActivity, and initCarInfo falls back to a shortened account name
     * when it is empty.
     */
    private String real_name;
    private String[] mProvinceDatas, mProvinceId;// 省份城市
    /**
     * Filled by initCityDatas with city names keyed by province name, while mCitiId holds city ids
     * keyed by province id.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();// 省份城市
    private Map<String, String[]> mCitiId = new HashMap<String, String[]>();
    private String pCityName, pProviceName, pCityId, pProviceId;
    /**
     * isToasted lets loadPicture show its all-uploaded toast at most once per activity instance.
     */
    boolean isToasted = false, isFailedToasted = false;
    boolean uploaded = false;
    /**
     * Set once the IMAGE handler starts uploading every decoded photo, and cleared whenever photos
     * must be decoded and uploaded again, so each cycle uploads only once.
     */
    boolean isImageLoaded = false;
    /**
     * Server id of the listing being edited, which submit appends to the edit URL.
     */
    private String carId;
    // 是否是上传草稿过来的。
    private String customId;
    /**
     * fromCarId is the draft id from the carId extra, and when present it becomes addCar's id so
     * the server updates that draft. A non-null customId also makes incomplete submits and back
     * presses save a draft instead of warning.
     */
    private String fromCarId;
    // 批车
    private RadioButton mIs_batch, mIs_batch_no;
    // 是否支持质保跟车比
    private RadioButton mIs_zhibiao, mIs_zhibiao_no;

    private boolean mIsclickAdd = false; // 点击添加
    /**
     * Photos whose upload failed, as index string to local path. submit uploads them again and
     * then clears the map.
     */
    private Map<String, String> failedImagees;

    /**
     * Sync channel flags: channel code 5 sets isSync58 and code 15 sets isSyncFactory. They start
     * from the user's sync_list, are replaced by a loaded listing's sync_status, and initCarInfo
     * turns them back into the channel list.
     */
    private boolean isSync58 = false, isSyncFactory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Clears the image loader's disk cache, then loads the color, emission and gearbox lists
        // whose ids the loaders below look up. These lists must be ready before initCarData or
        // initCustomData runs.
        ImageLoaderUtils.clearDiskCache();
        loadColor();
        gSon = new Gson();
        // Fresh empty maps and lists replace the static ones left by any earlier instance.
        imagees = new LinkedHashMap<String, String>();
        failedImagees = new LinkedHashMap<String, String>();
        thumbs = new LinkedHashMap<String, String>();
        newImagees = new ArrayList<String>();
        newThumbs = new ArrayList<String>();
        // 读取用户已开通的同步渠道
        UserInfo user = AuthManager.instance.getUserInfo();
        // Default sync flags come from the user's enabled channels, and a listing loaded later
        // overrides them.
        if (user != null && user.sync_list != null && user.sync_list.size() > 0) {
            for (int i = 0; i < user.sync_list.size(); i++) {
                int sync = user.sync_list.get(i);
                if (sync == 5) {
                    isSync58 = true;
                }

                if (sync == 15) {
                    isSyncFactory = true;
                }
            }
        }
        // tags is an inner instance of this AddCar, and initCarInfo attaches it to the model.
        addCar = new AddCar();
        tags = addCar.new Tags();

        // The no-title feature has to be requested before setContentView, and here it is also
        // requested before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();

        setContentView(R.layout.activity_add_carsource);
        back = (ImageView) findViewById(R.id.tv_addcar_back);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView); // 图片

        carsource_title = (TextView) findViewById(R.id.carsource_title);
        my_scrollview = (MyScrollView) findViewById(R.id.my_scrollview);
        my_scrollview.smoothScrollTo(0, 0);
        myDialog = new MyDialog(this);
        // The adapter shows Bimp.bmp plus one trailing add tile. It must exist before any photo is
        // decoded, because the handler notifies it.
        adapter = new MyAdapter(this);
        horizontalListView.setAdapter(adapter);

        layout_sync = (LinearLayout) findViewById(R.id.layout_sync);
        car_description = (RelativeLayout) findViewById(R.id.car_description);
        layout_batch_price = (RelativeLayout) findViewById(R.id.layout_batch_price);

        textView_price = (TextView) findViewById(R.id.textView_price);
        textView_batch = (TextView) findViewById(R.id.textView_batch);
        textView_car_description = (TextView) findViewById(R.id.textView_car_description);
        text_sync = (TextView) findViewById(R.id.text_sync);
        layout_sync.setOnClickListener(this);
        text_sync.setOnClickListener(this);
        car_description.setOnClickListener(this);
        textView_car_description.setOnClickListener(this);

        add_carsource_uploadimg_tip = (TextView) findViewById(R.id.add_carsource_uploadimg_tip);
        add_carsource_input_ll = findViewById(R.id.add_carsource_input_ll);
        add_carsource_input_phone = (EditText) findViewById(R.id.add_carsource_input_phone);

        layout_custom_headpic = (RelativeLayout) findViewById(R.id.layout_custom_headpic);
        text_custom_headpic = (CircleImageView) findViewById(R.id.text_custom_headpic);
        tv_name_head = (TextView) findViewById(R.id.tv_name_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        text_custom_headpic.setOnClickListener(this);
        tv_name_head.setOnClickListener(this);

        // 点击最后一项添加图片，其余项预览图片
        horizontalListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The last tile, whose index equals the bitmap count, is the add button. For
                // example, with 3 photos, tiles 0 to 2 open PhotoActivity with ID 0 to 2 and tile
                // 3 opens the picker.
                if (position == Bimp.bmp.size()) {
                    showPicPopupWindow();
                } else {
                    Intent intent = new Intent(AddCarSourceActivity2.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }

            }
        });

        // 设置默认实名姓名
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().real_name)) {
            real_name = AuthManager.instance.getUserInfo().real_name;
        }

        // initView must run before the loads below, because they write into views it looks up,
        // such as tv_city and the batch radio buttons. setdefaultcity then presets the city label
        // and id.
        initView();
        setdefaultcity();

        // Without external storage there is nowhere to write captures or decoded copies, so the
        // activity closes.
        if (CommonUtils.isExitsSdcard()) {
            photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/seltanix/addcar/";
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不可以用", Toast.LENGTH_SHORT).show();
            finish();
        }
        new ProgressDialog(this);
        initCityDatas();
        // The price, batch price and miles fields share the same price input rule from
        // InputEditUtils.
        InputEditUtils.inputPrice(inc_home_price);
        InputEditUtils.inputPrice(inc_home_miles);
        InputEditUtils.inputPrice(inc_home_batch_price);

        // resourceId selects an existing listing to load, customId together with carId selects a
        // customer draft, and customer_name presets a customer.
        String id = getIntent().getStringExtra("resourceId");
        customId = getIntent().getStringExtra("customId");
        fromCarId = getIntent().getStringExtra("carId");

        String customer_name = getIntent().getStringExtra("customer_name");
        int typeCode = getIntent().getIntExtra(OperationType.key, OperationType.PUBLISH.getCode());

        operationType = OperationType.code2Type(typeCode);
        // A customer id alone, with no listing to load, is attached directly so that a new listing
        // is tied to that customer.
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(customId)) {
            addCar.setCustom_id(customId);
        }

        if (!TextUtils.isEmpty(customer_name)) {
            mCustomer_name = customer_name;
            setmCustomerInfo(null, customer_name);
        }

        if (id != null) {
            initCarData(id);
        }

        // Loading the draft needs both a customer id and a draft car id.
        if (customId != null && fromCarId != null) {
            initCustomData(customId, fromCarId);
        }

        text_city_short = (TextView) findViewById(R.id.text_city_short);
        text_city_short.setOnClickListener(this);

        edit_car_number = (TextView) findViewById(R.id.edit_car_number);
        edit_car_engine = (EditText) findViewById(R.id.edit_car_engine);
        edit_car_frame = (EditText) findViewById(R.id.edit_car_frame);
        // The plate, engine and frame fields display their input in upper case, and submit
        // upper-cases the text again when it reads it.
        InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
        edit_car_number.setTransformationMethod(inputLowerToUpper);
        edit_car_engine.setTransformationMethod(inputLowerToUpper);
        edit_car_frame.setTransformationMethod(inputLowerToUpper);

        isForProxy = getIntent().getBooleanExtra("isForProxy", false);
        // Customer service accounts also enter the owner's phone, which submit then requires.
        if (AuthManager.instance.getUserInfo().is_kefu == 1) { // 客服账号显示客户电话输入框
            add_carsource_input_ll.setVisibility(View.VISIBLE);
        }
        // A new listing starts with wholesale off and its price row hidden.
        if (operationType == OperationType.PUBLISH) {
            mIs_batch_no.setChecked(true);
            showBatchPrice(false);
        }
    }

    private String mCustomer_name, mCustomer_tel;

    /**
     * 设置客户信息
     */
    private void setmCustomerInfo(String headpic, String cus_name) {
        // There are three avatar cases. A head image URL is shown in the round view; otherwise a
        // short name from StringUtils fills the text badge; otherwise, or when that short name is
        // empty, the default avatar shows. Exactly one of the two views stays visible.
        if (!TextUtils.isEmpty(headpic)) {
            text_custom_headpic.setVisibility(View.VISIBLE);
            tv_name_head.setVisibility(View.GONE);
            UILAgent.showImage(headpic, text_custom_headpic);
        } else {
            // 当头像为空时，看用户名是否为空，不为空取名字转img显示，为空拿默认头像显示
            if (!TextUtils.isEmpty(cus_name)) {
                String headTouxiang = StringUtils.getShortNameChinese(cus_name);
                if (!TextUtils.isEmpty(headTouxiang)) {
                    text_custom_headpic.setVisibility(View.GONE);
                    tv_name_head.setVisibility(View.VISIBLE);
                    tv_name_head.setText(headTouxiang);
                } else {
                    text_custom_headpic.setVisibility(View.VISIBLE);
                    tv_name_head.setVisibility(View.GONE);
                    text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
                }
            } else {
                text_custom_headpic.setVisibility(View.VISIBLE);
                tv_name_head.setVisibility(View.GONE);
                text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
            }
        }

        // An empty name leaves the previous label in place.
        if (!TextUtils.isEmpty(cus_name)) {
            tv_name.setText(cus_name);
        }
    }

    @TargetApi(19)
    private void initWindow() {
        // Translucent bars exist from API 19, so older devices keep the default window. The tint
        // manager then colors the status bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 获取系统提示栏的对象，通过该对象的设置可以改变提示栏的颜色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));

            // 激活提示栏颜色设置功能
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Listing loaded by initCarData. When it is non-null, a successful publish goes to the car
     * management screen instead of the middle screen.
     */
    private Origin dataOrigin;

    /**
     * 加载要编辑的车源数据
     */
    private void initCarData(String id) {
        // Fetches the listing and copies it into both the views and addCar, so a submit without
        // changes sends the same values back.
        APIRequest.get(APIURL.CarDetail + id, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    Origins carDetail = result.getObj(Origins.class);
                    if (carDetail != null) {
                        dataOrigin = carDetail.origin;
                        // 初始化数据
                        newImagees = carDetail.origin.images;
                        newThumbs = carDetail.origin.thumbs;

                        // The server list becomes newImagees, the adapter's list and the list that
                        // loadImage downloads. Each downloaded bitmap is saved locally by
                        // saveFile, which appends its path to Bimp.imagePaths.
                        adapter.setImagess(newImagees);
                        adapter.notifyDataSetChanged();
                        hideSelectPicTip();
                        loadImage(newImagees);
                        addCar.setCity_id("" + dataOrigin.city_id);
                        carId = dataOrigin.id;
                        addCar.setPhone(carDetail.user.tel);

                        addCar.setImages(newImagees);
                        addCar.setThumbs(newThumbs);
                        // The stored miles are truncated to an integer, so 35000.6 becomes
                        // "35000".
                        addCar.setMiles("" + (int) (Double.valueOf(dataOrigin.miles) * 1));
                        addCar.setModel_id("" + dataOrigin.model_id);

                        // A missing OperationType.key extra counts as 1 here.
                        int isDaiMai = getIntent().getIntExtra(OperationType.key, 1);
                        // 官方代卖的修改直接不能修改客户信息
                        if (dataOrigin.root_origin_id != null
                                || isDaiMai == 0) {
                            layout_custom_headpic.setVisibility(View.GONE); // 不是非自己的车源，不显示客户信息
                            findViewById(R.id.add_carsource_carinfo_layout).setVisibility(View.GONE); // 不是非自己的车源，不显示客户信息
                            findViewById(R.id.add_carsource_beizhu_tv).setVisibility(View.GONE); // 不是非自己的车源，不显示客户信息
                        }

                        // Wholesale has three branches. dispatchable 0 means no wholesale;
                        // dispatchable 1 with a positive batch price shows the price; any other
                        // combination turns wholesale off and locks both radios. Listings with a
                        // root origin, or opened with a key extra of 0, cannot change wholesale at
                        // all.
                        if (dataOrigin.dispatchable == 0) {// 没有批发时，不显示
                            mIs_batch_no.setChecked(true);
                            layout_batch_price.setVisibility(View.GONE);
                            textView_batch.setVisibility(View.GONE);
                            if (dataOrigin.root_origin_id != null || isDaiMai == 0) {
                                mIs_batch_no.setEnabled(false); // 不是非自己的车源，不可以修改
                                mIs_batch.setEnabled(false);
                            }
                        } else if (dataOrigin.batch_price > 0 && dataOrigin.dispatchable == 1) {
                            if (dataOrigin.root_origin_id != null || isDaiMai == 0) { // 如果是代卖转过来，直接不能修改
                                mIs_batch_no.setEnabled(false); // 不是非自己的车源，不可以修改
                                mIs_batch.setEnabled(false);
                                inc_home_batch_price.setEnabled(false); // 不是非自己的车源，不可以修改
                                // For such locked listings the price is shown only when
                                // CommonUtil.isChehangIdentify() is true. Otherwise wholesale is
                                // shown as off and the batch price is sent empty.
                                if (CommonUtil.isChehangIdentify()) {
                                    mIs_batch.setChecked(true);
                                    // The field shows the value converted by StringUtils.yuan2wy,
                                    // while addCar keeps the raw stored amount.
                                    inc_home_batch_price
                                            .setText("" + StringUtils.yuan2wy(dataOrigin.batch_price));
                                    addCar.setBatch_price("" + dataOrigin.batch_price);
                                    textView_batch.setVisibility(View.VISIBLE);
                                    layout_batch_price.setVisibility(View.VISIBLE);
                                } else {
                                    mIs_batch_no.setChecked(true);
                                    addCar.setBatch_price("");
                                    textView_batch.setVisibility(View.GONE);
                                    layout_batch_price.setVisibility(View.GONE);
                                }
                            } else {
                                mIs_batch.setChecked(true);
                                inc_home_batch_price.setText("" + StringUtils.yuan2wy(dataOrigin.batch_price));
                                addCar.setBatch_price("" + dataOrigin.batch_price);
                                textView_batch.setVisibility(View.VISIBLE);
                                layout_batch_price.setVisibility(View.VISIBLE);
                            }

                        } else { // 其他都不显示
                            mIs_batch_no.setEnabled(false);
                            mIs_batch.setEnabled(false);
                            mIs_batch_no.setChecked(true);
                            addCar.setBatch_price("");
                            textView_batch.setVisibility(View.GONE);
                            layout_batch_price.setVisibility(View.GONE);
                        }

                        // A licence of 1 checks the yes button, and any other value checks no.
                        if (dataOrigin.licence == 1) {
                            mIs_zhibiao.setChecked(true);
                        } else {
                            mIs_zhibiao_no.setChecked(true);
                        }

                        // The user's defaults from onCreate are dropped, and only channels listed
                        // on this listing stay on.
                        isSync58 = false;
                        isSyncFactory = false;
                        if (dataOrigin.sync_status != null && dataOrigin.sync_status.size() > 0) {
                            for (int i = 0; i < dataOrigin.sync_status.size(); i++) {
                                Channel channel = dataOrigin.sync_status.get(i);
                                if (channel.channelId == 5) {
                                    isSync58 = true;
                                }

                                if (channel.channelId == 15) {
                                    isSyncFactory = true;
                                }
                            }
                        }

                        // RE_PUBLISH links the new listing to this one as its parent, while EDIT
                        // shows the listing's customer.
                        if (OperationType.RE_PUBLISH == operationType) {
                            addCar.setParent_origin_id(dataOrigin.id);
                            carsource_title.setText("车源帮卖");
                        } else if (OperationType.EDIT == operationType) {
                            carsource_title.setText("车源编辑");
                            if (!TextUtils.isEmpty(dataOrigin.customer_name)) {
                                mCustomer_name = dataOrigin.customer_name;
                                setmCustomerInfo(dataOrigin.custom_image_url, dataOrigin.customer_name);
                            }
                        }

                        addCar.setPrice("" + dataOrigin.price);
                        addCar.setSeries_id(dataOrigin.series_id);
                        addCar.setColor_id(dataOrigin.color_id);
                        addCar.setGear_id(dataOrigin.gear_id);
                        addCar.setDisplacement(dataOrigin.displacement);
                        addCar.setEmission_id(dataOrigin.emission_id);
                        // 显示车牌号码 ，引擎，车架号
                        if (!TextUtils.isEmpty(dataOrigin.car_prefix) && !TextUtils.isEmpty(dataOrigin.car_number)
                                && dataOrigin.car_prefix.length() == 2) {
                            // A two-character prefix is split: the first character goes to the
                            // province button and the second is put in front of the number. For
                            // example, prefix "XY" with number "123" shows "X" and "Y123", and
                            // addCar.car_number becomes "Y123". setCarSelectableCarInfo later
                            // splits a six-character entry again.
                            text_city_short.setText(dataOrigin.car_prefix.substring(0, 1));
                            addCar.car_prefix = dataOrigin.car_prefix.substring(0, 1);
                            edit_car_number.setText(dataOrigin.car_prefix.substring(1, 2) + dataOrigin.car_number);
                            addCar.car_number = dataOrigin.car_prefix.substring(1, 2) + dataOrigin.car_number;

                        }

                        if (!TextUtils.isEmpty(dataOrigin.fadongji)) {
                            edit_car_engine.setText(dataOrigin.fadongji);
                            addCar.fadongji = dataOrigin.fadongji;
                        }

                        if (!TextUtils.isEmpty(dataOrigin.chejiahao)) {
                            edit_car_frame.setText(dataOrigin.chejiahao);
                            addCar.chejiahao = dataOrigin.chejiahao;
                        }

                        // tv_model is found again inside the included model row and shadows the
                        // field of the same name.
                        TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);

                        addCar.setModel_id("" + dataOrigin.model_id);
                        addCar.setSeries_id("" + dataOrigin.series_id);
                        addCar.setBrand_id("" + dataOrigin.brand_id);

                        // Without a model name the label falls back to brand and series, so brand
                        // "B" with series "S" gives "B S". The ternary covers the whole
                        // concatenation, so an empty brand_name gives an empty label even when
                        // series_name exists.
                        if (TextUtils.isEmpty(dataOrigin.model_name)) {
                            tv_model.setText(TextUtils.isEmpty(dataOrigin.brand_name) ? "" : dataOrigin.brand_name
                                    + " "
                                    + (TextUtils.isEmpty(dataOrigin.series_name) ? "" : dataOrigin.series_name));
                        } else {
                            tv_model.setText(dataOrigin.model_name);
                        }
                        // The city name comes from the local database by id, and the price and
                        // miles are converted for display by yuan2wy and mi2gl.
                        tv_city.setText(DbDataUtil.getCityName(dataOrigin.city_id));
                        inc_home_price.setText("" + StringUtils.yuan2wy(dataOrigin.price));
                        inc_home_price.setSelection(inc_home_price.getText().toString().length());

                        tv_spsj.setText(dataOrigin.regist_date);
                        inc_home_miles.setText("" + StringUtils.mi2gl(dataOrigin.miles));
                        descriptions = dataOrigin.descriptions;
                        textView_car_description.setText(descriptions);

                        // Color, emission and gearbox ids are matched as strings against the local
                        // lists. The first match fills its row, and an unknown id leaves the row
                        // blank.
                        if (!TextUtils.isEmpty(dataOrigin.color_id)) {
                            for (Car_usages car_usage : car_Color) {
                                if (dataOrigin.color_id.equals(car_usage.getId() + "")) {
                                    setcontent(color, car_usage.getName());
                                    break;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(dataOrigin.emission_id)) {
                            for (Car_usages car_usage : car_GuoBiao) {
                                if (dataOrigin.emission_id.equals(car_usage.getId() + "")) {
                                    setcontent(guobiao, car_usage.getName());
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(dataOrigin.gear_id)) {
                            for (Car_usages car_usage : car_biansu) {
                                if (dataOrigin.gear_id.equals(car_usage.getId() + "")) {
                                    setcontent(biansu, car_usage.getName());
                                    break;
                                }
                            }
                        }
                        if (dataOrigin.tags != null) {
                        }
                        // An empty registration date, or the unlicensed literal, is sent as the
                        // unrestricted literal, the same mapping submit applies to the label.
                        if (TextUtils.isEmpty(dataOrigin.regist_date) || "未上牌".equals(dataOrigin.regist_date)) {
                            addCar.setRegist_date("不限");
                        } else {
                            addCar.setRegist_date(dataOrigin.regist_date);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 根据客户id和车源id加载车源信息
     */
    private void initCustomData(String id, String fromcarId) {

        // Loads a customer draft by customer id and draft car id. Unlike initCarData it guards
        // each field, so values missing from the draft leave the defaults in place.
        APIRequest.get(APIURL.getEditCumstomer(id, fromcarId), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    Origins carDetail = result.getObj(Origins.class);
                    if (carDetail != null && carDetail.origin != null) {
                        Origin data = carDetail.origin;
                        // Images load only when the draft has them; otherwise newImagees keeps the
                        // empty list from onCreate.
                        if (carDetail.origin.images != null) {
                            newImagees = carDetail.origin.images;
                            adapter.setImagess(newImagees);
                            adapter.notifyDataSetChanged();
                            hideSelectPicTip();
                            loadImage(newImagees);
                        }

                        if (carDetail.origin.thumbs != null) {
                            newThumbs = carDetail.origin.thumbs;
                        }

                        if (data.city_id != null) {
                            addCar.setCity_id(data.city_id);
                        }

                        if (data.id != null) {
                            carId = data.id;
                        }
                        if (carDetail.user != null) {
                            addCar.setPhone(carDetail.user.tel);
                        }
                        if (newImagees != null) {
                            addCar.setImages(newImagees);
                        }
                        if (newThumbs != null) {
                            addCar.setThumbs(newThumbs);

                        }

                        // Zero miles and zero price are treated as not set, and they leave addCar
                        // and the fields untouched.
                        if (data.miles != 0) {
                            addCar.setMiles("" + (int) (Double.valueOf(data.miles) * 1));
                        }

                        if (data.model_id != null) {
                            addCar.setModel_id(data.model_id);
                        }

                        // Any nonzero dispatchable turns wholesale on, and the price is filled
                        // only for a positive price with dispatchable 1. No branch here locks the
                        // radios.
                        if (data.dispatchable == 0) {// 没有批发时，不显示
                            mIs_batch_no.setChecked(true);
                            textView_batch.setVisibility(View.GONE);
                            layout_batch_price.setVisibility(View.GONE);
                        } else {
                            mIs_batch.setChecked(true);

                            if (data.batch_price > 0 && data.dispatchable == 1) {
                                inc_home_batch_price.setText("" + StringUtils.yuan2wy(data.batch_price));
                                // The batch price is truncated to an integer before it is stored.
                                addCar.setBatch_price("" + (int) (Double.valueOf(data.batch_price) * 1));
                            }
                            textView_batch.setVisibility(View.VISIBLE);
                            layout_batch_price.setVisibility(View.VISIBLE);
                        }

                        if (data.licence == 1) {
                            mIs_zhibiao.setChecked(true);
                        } else {
                            mIs_zhibiao_no.setChecked(true);
                        }

                        isSync58 = false;
                        isSyncFactory = false;
                        if (data.sync_status != null && data.sync_status.size() > 0) {
                            for (int i = 0; i < data.sync_status.size(); i++) {
                                Channel channel = data.sync_status.get(i);
                                if (channel.channelId == 5) {
                                    isSync58 = true;
                                }

                                if (channel.channelId == 15) {
                                    isSyncFactory = true;
                                }
                            }
                        }

                        if (OperationType.RE_PUBLISH == operationType) {
                            if (data.id != null) {
                                addCar.setParent_origin_id(data.id);
                            }
                        } else if (OperationType.EDIT == operationType) {
                            if (!TextUtils.isEmpty(data.customer_name)) {
                                mCustomer_name = data.customer_name;
                                setmCustomerInfo(data.custom_image_url, data.customer_name);
                            }
                        }

                        if (data.price != 0) {
                            addCar.setPrice("" + (int) (Double.valueOf(data.price) * 1));
                        }

                        if (data.series_id != null) {
                            addCar.setSeries_id(data.series_id);
                        }
                        if (data.color_id != null) {
                            addCar.setColor_id(data.color_id);
                        }
                        if (data.gear_id != null) {
                            addCar.setGear_id(data.gear_id);
                        }
                        if (data.displacement != null) {
                            addCar.setDisplacement(data.displacement);
                        }
                        if (data.emission_id != null) {
                            addCar.setEmission_id(data.emission_id);
                        }

                        TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);
                        // The model ids and the label are taken only when the brand, series and
                        // model ids are all present.
                        if (data.brand_id != null && data.series_id != null && data.model_id != null) {
                            addCar.setModel_id(data.model_id);
                            addCar.setSeries_id(data.series_id);
                            addCar.setBrand_id(data.brand_id);
                            if (TextUtils.isEmpty(data.model_name)) {
                                tv_model.setText(TextUtils.isEmpty(data.brand_name) ? "" : data.brand_name
                                        + " "
                                        + (TextUtils.isEmpty(data.series_name) ? "" : data.series_name));
                            } else {
                                tv_model.setText(data.model_name);
                            }
                        }
                        if (data.city_id != null) {
                            tv_city.setText(DbDataUtil.getCityName(data.city_id));
                        }
                        if (data.price != 0) {
                            inc_home_price.setText("" + StringUtils.yuan2wy(data.price));
                        }

                        // The cursor moves to the end of the price text whether or not a price was
                        // filled.
                        inc_home_price.setSelection(inc_home_price.getText().toString().length());
                        // tv_spsj shows the raw date, while addCar gets the unrestricted literal
                        // for an empty or unlicensed date.
                        if (data.regist_date != null) {
                            tv_spsj.setText(data.regist_date);

                            if (TextUtils.isEmpty(data.regist_date) || data.regist_date.equals("未上牌")) {
                                addCar.setRegist_date("不限");
                            } else {
                                addCar.setRegist_date(data.regist_date);
                            }
                        }
                        if (data.miles != 0) {
                            inc_home_miles.setText("" + StringUtils.mi2gl(data.miles));
                        }
                        descriptions = data.descriptions;
                        if (descriptions != null) {
                            textView_car_description.setText(descriptions);
                        }

                        // 颜色
                        if (!TextUtils.isEmpty(data.color_id)) {
                            for (Car_usages car_usage : car_Color) {
                                if (data.color_id.equals(car_usage.getId() + "")) {
                                    setcontent(color, car_usage.getName());
                                    break;
                                }
                            }
                        }

                        // 国标
                        if (!TextUtils.isEmpty(data.emission_id)) {
                            for (Car_usages car_usage : car_GuoBiao) {
                                if (data.emission_id.equals(car_usage.getId() + "")) {
                                    setcontent(guobiao, car_usage.getName());
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(data.gear_id)) {
                            for (Car_usages car_usage : car_biansu) {
                                if (data.gear_id.equals(car_usage.getId() + "")) {
                                    setcontent(biansu, car_usage.getName());
                                    break;
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 界面重启
     */
    @Override
    protected void onResume() {
        // A count mismatch means the shared Bimp paths changed while this screen was away. All
        // upload results are then dropped and loading1 decodes any remaining paths. Once decoding
        // ends, the IMAGE handler uploads every photo again because isImageLoaded is false.
        if (imagees.size() != Bimp.imagePaths.size() || mTumoBack) {
            isImageLoaded = false;
            mTumoBack = false;
            newImagees.clear();
            newThumbs.clear();
            imagees.clear();
            thumbs.clear();
            adapter.loading1();
            hideSelectPicTip();
        }
        super.onResume();

        if (horizontalListView != null) {
            horizontalListView.setSelection(1);
        }

        adapter.notifyDataSetChanged();
        hideSelectPicTip();

        // 友盟统计
        MobclickAgent.onPageStart("AddCarSourceActivity2"); // 统计页面
        // The page start here pairs with onPageEnd and onPause in onPause, and both use the same
        // page name.
        MobclickAgent.onResume(this);
    }

    public void setdefaultcity() {
        // Reads the saved location from the cityMsg preferences. The label uses the saved city
        // name only when both province and city names exist, and otherwise a fixed default city.
        // addCar's city id is set only when both ids exist, so the default label alone sends no
        // city id.
        SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg",
                Context.MODE_PRIVATE);
        pProviceId = preferences.getString("province_id", null);
        pCityName = preferences.getString("savaCityName", null);
        pProviceName = preferences.getString("saveProName", null);
        pCityId = preferences.getString("city_id", null);

        if (pProviceName != null && pCityName != null) {
            tv_city.setText(pCityName);
        } else {
            tv_city.setText("深圳");
        }

        if (pProviceId != null && pCityId != null) {
            addCar.setCity_id(pCityId);
        }
    }

    private void initView() {

        // The three selector rows reuse one layout, each with a title view tv_addcar_name and a
        // value view tv_chooes that setcontent and the select dialogs write.
        color = findViewById(R.id.color);
        guobiao = findViewById(R.id.guobiao);
        biansu = findViewById(R.id.biansu);

        TextView tv = (TextView) color.findViewById(R.id.tv_addcar_name);
        TextView tvSelete = (TextView) color.findViewById(R.id.tv_chooes);
        tv.setText("颜色");
        tvSelete.setHint("请选择");

        TextView tv2 = (TextView) guobiao.findViewById(R.id.tv_addcar_name);
        TextView tv2Sele = (TextView) guobiao.findViewById(R.id.tv_chooes);
        tv2Sele.setHint("请选择");
        tv2.setText("国标");

        TextView tv3 = (TextView) biansu.findViewById(R.id.tv_addcar_name);
        TextView tvSelete3 = (TextView) biansu.findViewById(R.id.tv_chooes);
        tv3.setText("变速箱");
        tvSelete3.setHint("请选择");

        color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectColor();
            }
        });
        guobiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectGuobiao();
            }
        });
        biansu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectBiansu();
            }
        });

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a customer, back asks before discarding and clears the shared Bimp photo
                // state so the next form starts empty. With a customer, the form is saved as a
                // draft instead.
                if (customId == null) {
                    myDialog.toShow();
                    myDialog.setMessage("确定要放弃此次编辑吗?");
                    myDialog.setTitle(getResources().getString(R.string.prompt));
                    myDialog.showTwoBtn();
                    myDialog.setButtonName("取消", "确定");
                    myDialog.OnSure(new DialogSureListener() {

                        @Override
                        public void OnSureClick(View v) {
                            myDialog.dismiss();
                            Bimp.bmp.clear();
                            Bimp.imagePaths.clear();
                            iseditPic = false;
                            Bimp.max = 0;
                            setResult(0);
                            finish();

                        }
                    });
                } else {
                    toSaveCaoGao();
                }
            }
        });

        addcarsourceactivity = (RelativeLayout) findViewById(R.id.addcarsourceactivity);
        FontsManager.changeFonts(addcarsourceactivity, this);
        inc_home_regist = findViewById(R.id.inc_car_regist);
        inc_home_regist.setOnClickListener(this);
        inc_home_model = findViewById(R.id.inc_home_model);
        inc_home_model.setOnClickListener(this);
        inc_home_price = (EditText) findViewById(R.id.inc_home_price);
        inc_home_batch_price = (EditText) findViewById(R.id.inc_home_batch_price);
        inc_home_miles = (EditText) findViewById(R.id.inc_home_miles);

        inc_home_city = findViewById(R.id.inc_home_city);
        inc_home_city.setOnClickListener(this);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_city = (TextView) findViewById(R.id.city_tv);
        tv_spsj = (TextView) findViewById(R.id.tv_spsj);
        // 批车
        mIs_batch = (RadioButton) findViewById(R.id.is_batch);
        mIs_batch_no = (RadioButton) findViewById(R.id.is_batch_no);
        mIs_batch.setOnClickListener(this);
        mIs_batch_no.setOnClickListener(this);

        // 质保跟车比
        mIs_zhibiao = (RadioButton) findViewById(R.id.is_zhibiao);
        mIs_zhibiao_no = (RadioButton) findViewById(R.id.is_zhibiao_no);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result is handled outside the switch because it may arrive
        // with null data.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            // cameraFile is lost if the activity was recreated while the camera ran, and the path
            // saved by selectPicFromCamera restores it.
            if (cameraFile == null) {
                String filePath = SharedPreferencesUtils.getString(getApplicationContext(),
                        "take_photo_path_name", "");
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        cameraFile = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // At most 9 photos are kept, so a capture beyond that, or a missing file, is dropped.
            // The path is appended to Bimp.imagePaths and iseditPic is set, and the onResume that
            // follows sees the new count, decodes the photo and uploads every photo again.
            if (cameraFile != null && cameraFile.exists() && Bimp.imagePaths.size() < 9) {
                setPicByPath(cameraFile.getAbsolutePath());
                Bimp.imagePaths.add(cameraFile.getAbsolutePath());
                iseditPic = true;
                FileUtil.scanPhoto(getApplicationContext(), PathManager.getCropPhotoPath3());
            } else {
                System.out.println("cameraFile为空");
            }
        }

        // Only results that carry an intent reach the switch, and resultCode is not checked for
        // these request codes.
        if (data != null) {
            switch (requestCode) {

                case MODEL:
                    String brands_name = data.getStringExtra("brandsName");
                    String brands_id = data.getStringExtra("brandsId");
                    String series_name = data.getStringExtra("seriesName");
                    String series_id = data.getStringExtra("seriesId");

                    String models_name = data.getStringExtra("modelsName");
                    String models_id = data.getStringExtra("modelsId");
                    String brand_id_old = data.getStringExtra("brandIdOld");
                    String series_id_old = data.getStringExtra("seriesIdOld");

                    // The old brand and series ids are passed on only when the picker supplies
                    // them.
                    if (!TextUtils.isEmpty(brand_id_old))
                        addCar.setBrand_id_old(brand_id_old);

                    if (!TextUtils.isEmpty(series_id_old))
                        addCar.setSeries_id_old(series_id_old);

                    addCar.setBrand_id(brands_id);
                    addCar.setSeries_id(series_id);
                    addCar.setModel_id(models_id);

                    // The label joins the three names with spaces, such as "B S M", and a missing
                    // extra shows as "null".
                    String showcar = brands_name + " " + series_name + " " + models_name;
                    tv_model.setText(showcar);
                    tv_model.setTextColor(getResources().getColor(R.color.heise));
                    break;
                case CITY:
                    String city = data.getStringExtra("city");
                    String city_id = data.getStringExtra("cityId");
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(city_id)) {
                        tv_city.setText(city);
                        tv_city.setTextColor(getResources().getColor(R.color.heise));
                        addCar.setCity_id(city_id);

                        // The zhibiao row is shown only for one city name literal, and every other
                        // city hides it.
                        if ("深圳".equals(city)) {
                            findViewById(R.id.add_car_zhibiao_rl).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.add_car_zhibiao_rl).setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case SYNC:
                    real_name = data.getStringExtra("name");
                    // Missing extras default to true for both channels.
                    isSync58 = data.getBooleanExtra("isSync58", true);
                    isSyncFactory = data.getBooleanExtra("isSyncFactory", true);

                    break;
                case CUSTOMER_MSG:
                    if (data != null) {
                        String headpic = data.getStringExtra("headpic");
                        String name = data.getStringExtra("name");
                        // 追加客户的id
                        int id = data.getIntExtra("id", -1);
                        // Only a positive id is stored, so the default -1 leaves custom_id
                        // unchanged. mCustomer_name is not set here, so the customer can still be
                        // picked again.
                        if (id > 0) {
                            addCar.setCustom_id(String.valueOf(id));
                        }
                        setmCustomerInfo(headpic, name);
                    }
                    break;
                case CAR_DESCRIPTION:
                    descriptions = data.getStringExtra("car_des");
                    textView_car_description.setText(descriptions);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setcontent(View view, String content) {
        // Writes the value label of a selector row.
        TextView tv = (TextView) view.findViewById(R.id.tv_chooes);
        tv.setText(content);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Calendar c = Calendar.getInstance();
        int ids = v.getId();
        switch (ids) {

            case R.id.text_sync:
            case R.id.layout_sync:
                intent.setClass(this, OnekeySyncActivity.class);
                // The sync screen receives the current name and flags and returns them under the
                // SYNC request code.
                intent.putExtra("name", real_name);
                // 全部同步，要么全部，要么没有
                intent.putExtra("isSync58", isSync58);
                intent.putExtra("isSyncFactory", isSyncFactory);
                intent.putExtra("type", 0);
                startActivityForResult(intent, SYNC);
                break;
            case R.id.inc_home_city: // 跳转到城市列表界面
                intent.setClass(this, CityListActivity.class);
                intent.putExtra("showquanguo", "quanguo");
                startActivityForResult(intent, CITY);
                break;
            case R.id.inc_car_regist: // 上牌时间
                final View timepickerview1 = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
                FontsManager.changeFonts((ViewGroup) timepickerview1, this);

                // The picker starts at today. A date string is built from the calendar without
                // padding, parsed with dateFormat and split back into year, month and day, and a
                // parse failure leaves the calendar at now.
                ScreenInfo screenInfo1 = new ScreenInfo(this);
                wheelMain = new WheelMain(timepickerview1);
                wheelMain.screenheight = screenInfo1.getHeight();
                String time1 = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
                        + c.get(Calendar.DATE);
                Calendar calendar1 = Calendar.getInstance();
                if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
                    try {
                        calendar1.setTime(dateFormat.parse(time1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year1, month1, day1);
                MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("请选择上牌日期")
                        .setView(timepickerview1).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                dialog.setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // currDate is the current year and month, with the month zero-padded, so
                        // Calendar.MONTH 2 gives "-03". DateUtils.compare_date decides whether the
                        // chosen time is accepted, and only then are the label and addCar updated.
                        DecimalFormat df = new DecimalFormat("00");
                        String currDate = c.get(Calendar.YEAR) + "-" + df.format(c.get(Calendar.MONTH) + 1);
                        LogUtil.e(TAG, "当前月份是" + df.format(c.get(Calendar.MONTH)));
                        String yourDate = wheelMain.getFormatTime();
                        LogUtil.e(TAG, "选择的时间是：" + yourDate);
                        boolean bool = DateUtils.compare_date(yourDate, currDate);
                        if (!bool) {
                            Toast.makeText(getApplicationContext(), "选择的时间有误,请重选", Toast.LENGTH_SHORT).show();
                        } else {
                            tv_spsj.setText(wheelMain.getAddCarTime());
                            addCar.setRegist_date(wheelMain.getAddCarTime());
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.inc_home_model: // 跳转到型号列表界面
                intent.setClass(this, ModelListActivity.class);
                startActivityForResult(intent, MODEL);
                break;

            case R.id.is_batch:
                // The checked state is read after the click, so only a real change to yes shows
                // the price row.
                if (mIs_batch.isChecked()) {
                    showBatchPrice(true);
                }
                break;
            case R.id.is_batch_no:
                if (mIs_batch_no.isChecked()) {
                    showBatchPrice(false);
                }
                // 批发价清零
                inc_home_batch_price.setText("");
                addCar.setBatch_price("");
                break;
            case R.id.car_description:
            case R.id.textView_car_description:
                intent.setClass(this, CarDesActivity.class);
                // An existing description is passed in so the editor opens with it.
                if (!TextUtils.isEmpty(descriptions)) {
                    intent.putExtra("car_des", descriptions);
                }
                startActivityForResult(intent, CAR_DESCRIPTION);
                break;
            case R.id.text_city_short:
                // The province dialog is built once and then reused. Its choice only changes the
                // button text, which setCarSelectableCarInfo and submit read as the plate prefix.
                if (selectProviceDialog == null) {
                    selectProviceDialog = UIUtils.showSelectProviceDialog(this,
                            new SelectProviceDialog.SelectProviceInterface() {

                                @Override
                                public void OnSelectProvice(String provice) {
                                    text_city_short.setText(provice);
                                }
                            });
                } else {
                    selectProviceDialog.show();
                }
                break;
            case R.id.tv_name_head:
            case R.id.text_custom_headpic:
                // The customer picker opens only while no customer name is known, so a customer
                // set from the intent or from a loaded listing stays fixed.
                if (TextUtils.isEmpty(mCustomer_name)) {
                    Intent intent1 = new Intent(this, WeiZhangCustomerListActivity.class);
                    startActivityForResult(intent1, CUSTOMER_MSG);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 是否显示批发价格
     *
     * @param isShow
     */
    private void showBatchPrice(boolean isShow) {

        // The title and the field row always share one visibility.
        layout_batch_price.setVisibility(isShow ? View.VISIBLE : View.GONE);
        textView_batch.setVisibility(!isShow ? View.GONE : View.VISIBLE);

    }

    /**
     * add photo pop up window
     */
    private void showPicPopupWindow() {
        if (Bimp.bmp.size() > 0) {
            hideSelectPicTip();
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        // Button index 0 takes a photo and index 1 opens the gallery picker.
                        if (index == 0) {
                            selectPicFromCamera();
                        } else if (index == 1) {
                            selectPicFromLocal();
                        }
                    }
                }).show();

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the form into addCar and reports whether it may be sent, returning false only when
     * fewer than 4 images are known. Fields are written even when it returns false, and
     * toSaveCaoGao relies on that.
     */
    private boolean initCarInfo(String miles, String price, String batch_price) {
        boolean isReady = false;
        // A chosen real name is also saved into the stored user info.
        if (!TextUtils.isEmpty(real_name)) {
            addCar.setReal_name(real_name);
            if (AuthManager.instance != null) {
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                userInfo.real_name = real_name;
                AuthManager.instance.saveUserInfo(userInfo);
            }
        }

        try {
            String name = AuthManager.instance.getUserInfo().name;
            if (TextUtils.isEmpty(name)) {
                name = AuthManager.instance.getUserInfo().tel;
            }

            // Without a real name, the account name, or the phone when the name is empty, is cut
            // to at most 5 characters, so "abcdefgh" gives "abcde". Any exception in this block
            // sets the fixed fallback "cjj".
            if (TextUtils.isEmpty(real_name)) {
                if (name.length() > 5) {
                    real_name = name.substring(0, 5);
                } else {
                    real_name = name;
                }

            }

        } catch (Exception e) {
            real_name = "cjj";
            LogUtil.e(TAG, e.getMessage());
        }

        // The photo at index "0" becomes the cover.
        if (imagees.size() > 0)
            addCar.setCover_image(imagees.get("0")); // 封面
        if (!TextUtils.isEmpty(miles)) {
            try {
                // Miles are entered in units of 10,000, so "3.5" becomes "35000". A number that
                // fails to parse leaves the previous miles.
                addCar.setMiles("" + (int) (Double.valueOf(miles) * 10000));
            } catch (Exception e) {
            }
        } else {
            addCar.setMiles("");
        }

        addCar.setPhone(AuthManager.instance.getUserInfo().tel);
        // When uploads exist, the request lists are rebuilt from the maps by index string "0" up
        // to size minus one, so their order follows Bimp.imagePaths. Otherwise newImagees and
        // newThumbs keep what they hold, such as a loaded listing's lists.
        if (imagees.size() != 0) {
            newImagees.clear();
            newThumbs.clear();
            for (int i = 0; i < imagees.size(); i++) {
                newImagees.add(imagees.get("" + i));
            }

            for (int i = 0; i < thumbs.size(); i++) {
                newThumbs.add(thumbs.get("" + i));
            }
        }
        if (newImagees.size() < 4) {
            Toast.makeText(this, "请上传4张以上的图片", Toast.LENGTH_SHORT).show();
            isReady = false;
        } else {
            addCar.setImages(newImagees);
            addCar.setThumbs(newThumbs);
            addCar.setTags(tags);

            if (!TextUtils.isEmpty(price)) {
                try {
                    // The price uses the same scale, so "12.8" becomes "128000", and an unparsable
                    // value sends an empty price.
                    addCar.setPrice("" + (int) (Double.valueOf(price) * 10000));
                } catch (Exception e) {
                    addCar.setPrice("");
                }
            } else {
                addCar.setPrice("");
            }

            // 车源描述
            addCar.setDescriptions(descriptions);
            if (mIs_batch.isChecked()) {
                addCar.setDispachable(1); // 是否批车 ，1是，0否
                if (!TextUtils.isEmpty(batch_price)) {
                    // The batch price gets the same factor, so "10" becomes "100000".
                    addCar.setBatch_price("" + (int) (Double.valueOf(batch_price) * 10000));
                } else {
                    addCar.setBatch_price("");
                }
            } else {
                addCar.setDispachable(0); // 是否批车 ，1是，0否
                addCar.setBatch_price("");
            }
            // 是否支持质保跟车比
            if (mIs_zhibiao.isChecked()) {
                // licence is only ever set to 1 here, and an unchecked box does not reset it.
                addCar.licence = 1;
            }

            // The channel list is set only when some channel is on, and it then holds 5, 15 or
            // both. With neither on, no list is set.
            if (isSync58 || isSyncFactory) {
                ArrayList<Integer> sync_channel_list = new ArrayList<Integer>();
                if (isSync58) {
                    sync_channel_list.add(5);
                }

                if (isSyncFactory) {
                    sync_channel_list.add(15);
                }

                addCar.setSync_channel_list(sync_channel_list); // 同步设置
            }

            isReady = true;
        }
        return isReady;
    }

    /**
     * 填写车牌号、发动机号、车架号
     */
    public void setCarSelectableCarInfo() {
        // The optional plate, engine and frame values are taken only at exactly 6 characters, and
        // other lengths leave addCar's values as loaded. A plate "A12345" with province button "X"
        // gives prefix "XA" and number "12345".
        if (addCar != null) {
            String city = text_city_short.getText().toString();
            String car_number = edit_car_number.getText().toString().trim().toUpperCase();
            String car_engine = edit_car_engine.getText().toString().trim().toUpperCase();
            String car_frame = edit_car_frame.getText().toString().trim().toUpperCase();

            if (car_number.length() == 6) {
                addCar.car_prefix = city + car_number.substring(0, 1);
                addCar.car_number = car_number.substring(1, car_number.length());
            }

            if (car_engine.length() == 6) {
                addCar.fadongji = car_engine;
            }

            if (car_frame.length() == 6) {
                addCar.chejiahao = car_frame;
            }
        }
    }

    /**
     * 发布车源
     *
     * @param v
     */
    public void submit(final View v) {
        // A fast second tap is ignored so the request is not sent twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (isForProxy) {
            String city = text_city_short.getText().toString();
            String car_number = edit_car_number.getText().toString().trim().toUpperCase();
            String car_engine = edit_car_engine.getText().toString().trim().toUpperCase();
            String car_frame = edit_car_frame.getText().toString().trim().toUpperCase();

            // 车牌要用的
            if (car_number.length() != 6) {
                Toast.makeText(this, "请输入正确的车牌号码", Toast.LENGTH_SHORT).show();
                return;
            }

            // The proxy flow accepts only one plate prefix. The province button text plus the
            // first plate character must equal the literal below, otherwise submit stops with a
            // toast.
            String car_prefix = city + car_number.substring(0, 1).toUpperCase();

            if (!"粤B".equals(car_prefix)) {
                Toast.makeText(this, "暂只支持深圳地区车辆代办", Toast.LENGTH_SHORT).show();
                return;
            }

            addCar.car_prefix = city + car_number.substring(0, 1);
            addCar.car_number = car_number.substring(1, car_number.length());
        }

        // A fixed version string marks the payload, and toSaveCaoGao sets a different one.
        addCar.setVersion("4.1.0");
        final String model = tv_model.getText().toString().trim();
        final String city = tv_city.getText().toString().trim();
        String spsj = tv_spsj.getText().toString().trim();
        // The unlicensed label is sent as the unrestricted literal.
        if (spsj.equals("未上牌")) {
            spsj = "不限";
        }

        String price = inc_home_price.getText().toString().trim();
        // 批发价格

        String batch_price = "";
        // The batch price is read only while wholesale is checked, so an unchecked form sends none
        // and passes the price comparison below.
        if (mIs_batch.isChecked()) {
            batch_price = inc_home_batch_price.getText().toString().trim();
        }

        String miles = inc_home_miles.getText().toString().trim();
        setCarSelectableCarInfo();
        // 判断是否是客服接单，输入
        if (AuthManager.instance.getUserInfo().is_kefu == 1) {
            String owner_tel = add_carsource_input_phone.getText().toString();
            if (TextUtils.isEmpty(owner_tel)) {
                showToast("请客服正确输入客户电话号码");
                return;
            } else {
                addCar.owner_tel = owner_tel;
            }
        }

        // Uploads count as pending when photos changed and the number of upload results differs
        // from the number of paths. Fewer results upload the failed photos again and ask for a
        // retry. More results than paths mean photos were removed, so all results are dropped and
        // the current photos are decoded and uploaded again. Nothing is sent in either case.
        if ((iseditPic && imagees.size() != Bimp.imagePaths.size()) || addCar == null) {
            if (imagees.size() < Bimp.imagePaths.size()) {
                mIsclickAdd = true;
                v.setEnabled(true);
                Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试!", Toast.LENGTH_LONG).show();
                Iterator<Entry<String, String>> iter = failedImagees.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();// 图片下标
                    String val = entry.getValue();// 图片路径
                    loadPicture(Integer.valueOf(key), val);
                }
                failedImagees.clear();
            } else {
                mIsclickAdd = true;
                v.setEnabled(true);
                Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试", Toast.LENGTH_LONG).show();
                isImageLoaded = false;
                imagees.clear();
                thumbs.clear();
                adapter.loading1();
                hideSelectPicTip();
            }
        } else if (operationType == OperationType.PUBLISH && imagees.size() < 4) {
            // Only new listings check the uploaded count here, while initCarInfo applies the
            // 4-image rule in every mode.
            Toast.makeText(this, "请上传4张以上的图片", Toast.LENGTH_SHORT).show();
        } else if (initCarInfo(miles, price, batch_price)) {
            // editType 1 and the draft id are set, and then the JSON is captured before the field
            // checks below, so a draft saved through editCustom holds this snapshot.
            addCar.editType = 1;
            if (!TextUtils.isEmpty(fromCarId)) { // 编辑草稿
                addCar.setId(fromCarId);
            }

            addCarJson = gSon.toJson(addCar);
            // Retail and wholesale are compared as typed, so retail "10" with wholesale "12" is
            // refused, and an empty value counts as 0.
            double lingshou = TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
            double piche = TextUtils.isEmpty(batch_price) ? 0 : Double.parseDouble(batch_price);
            if (piche > lingshou) {
                showToast("批车价不能高于零售价");
                return;
            }

            String url;
            // Each required field follows one rule. With no customer, a toast names the missing
            // field; with a customer, editCustom offers to save the incomplete form as a draft.
            if (TextUtils.isEmpty(model) || model.equals("必填")) {
                if (customId == null) {
                    showToast("请选择车型");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            if (TextUtils.isEmpty(city)) {
                if (customId == null) {
                    showToast("请选择所在城市");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            if (TextUtils.isEmpty(price)) {
                if (customId == null) {
                    showToast("请输入零售价格");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            if (mIs_batch.isChecked() && TextUtils.isEmpty(batch_price)) {
                if (customId == null) {
                    showToast("请输入批发价格");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            if (TextUtils.isEmpty(miles)) {
                if (customId == null) {
                    showToast("请输入里程");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            if (TextUtils.isEmpty(spsj) || spsj.equals("必填")) {
                if (customId == null) {
                    showToast("请选择上牌时间");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            // The description must have at least 10 characters.
            if (TextUtils.isEmpty(descriptions) || descriptions.length() < 10) {
                if (customId == null) {
                    showToast("车辆描述信息为必填项，最少10个字");
                    return;
                } else {
                    editCustom();
                    return;
                }
            }

            // The button stays disabled while the request runs, and a failure enables it again.
            v.setEnabled(false); // 不允许点击
            mIsclickAdd = false;
            if (!isFinishing()) {
                UIUtils.showDialog(this, "正在发布车源", true);
            }

            switch (operationType) {
                case EDIT:
                    url = APIURL.EditCar + carId;
                    APIRequest.put(addCarJson, url, new APIRequestListener(this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // On success the shared photo state and the local copies under
                            // FileUtils are cleared so the next form starts empty. Result code
                            // 1024 and AppConstant.isReflash are set before finishing.
                            WeiDianFragment.operate = 1;
                            iseditPic = false;
                            UIUtils.dismissDialog();
                            Bimp.bmp.clear();
                            Bimp.imagePaths.clear();
                            Bimp.max = 0;
                            imagees.clear();
                            FileUtils.deleteDir();
                            Toast.makeText(AddCarSourceActivity2.this, "编辑车源成功", Toast.LENGTH_LONG).show();
                            mIsclickAdd = false;
                            v.setEnabled(false);
                            setResult(1024);
                            AppConstant.isReflash = true;
                            finish();
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            mIsclickAdd = true;
                            v.setEnabled(true);
                            UIUtils.dismissDialog();
                            // A failed edit also deletes the local copies, while a failed publish
                            // below keeps them.
                            FileUtils.deleteDir();
                            Toast.makeText(AddCarSourceActivity2.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case PUBLISH:
                case RE_PUBLISH:
                    url = APIURL.AddCar;
                    APIRequest.post(addCarJson, url, new APIRequestListener(this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            iseditPic = false;
                            WeiDianFragment.operate = 1;
                            UIUtils.dismissDialog();
                            Bimp.bmp.clear();
                            Bimp.imagePaths.clear();
                            Bimp.max = 0;
                            imagees.clear();
                            FileUtils.deleteDir();
                            // The reply decides the next screen. The proxy flow finishes and posts
                            // the new id with the plate, engine, frame and model text through
                            // EventBus. A listing loaded by initCarData goes to the car management
                            // screen at index 1. A new listing opens AddCarMiddleActivity with the
                            // new id, the match count and the full reply.
                            AddCarBack acb = result.getObj(AddCarBack.class);
                            Intent intent = new Intent();
                            if (isForProxy) {
                                OriginToProxy originToProxy = new OriginToProxy();
                                originToProxy.id = acb.originId;
                                originToProxy.car_prefix = addCar.car_prefix;
                                originToProxy.car_number = addCar.car_number;
                                originToProxy.fadongji = addCar.fadongji;
                                originToProxy.chejiahao = addCar.chejiahao;
                                originToProxy.series_name = tv_model.getText().toString().trim();
                                finish();
                                EventBus.getDefault().post(new AddCarSourceForProxyEvent(originToProxy));
                            } else if (dataOrigin != null) {
                                intent.setClass(AddCarSourceActivity2.this, MineCarMgrActivity.class);
                                intent.putExtra("showIndex", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                intent.setClass(AddCarSourceActivity2.this, AddCarMiddleActivity.class);
                                intent.putExtra("originId", acb.originId);
                                intent.putExtra("matchCount", acb.matchCount);
                                intent.putExtra("AddCarBack", acb);
                                startActivity(intent);
                                AppConstant.isReflash = true;
                                finish();
                            }
                            mIsclickAdd = false;
                            v.setEnabled(false);
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            mIsclickAdd = true;
                            v.setEnabled(true);
                            UIUtils.dismissDialog();
                            Toast.makeText(AddCarSourceActivity2.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取添加车源url
     *
     * @return
     */
    private String getAddCarUrl() {
        return APIURL.AddCar;// 发布车源
    }

    private MyAdapter adapter;

    public void selectPicFromLocal() {
        // No result is read here. onResume reloads the photos whenever Bimp.imagePaths no longer matches
        // the uploaded count.
        Intent intent = new Intent(this, TestPicActivity.class);
        intent.putExtra("addcar", "fromAddcar");
        startActivity(intent);
    }

    public void selectPicFromCamera() {
        // The file name is the current time in milliseconds with a .jpg ending.
        photoName = System.currentTimeMillis() + ".jpg";
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Toast.makeText(getApplicationContext(), "相机不可用，不能拍照", Toast.LENGTH_SHORT).show();
            } else {
                // The target path is saved to SharedPreferences so that onActivityResult can
                // rebuild cameraFile if the activity was recreated.
                cameraFile = new File(photoPath, photoName);
                cameraFile.getParentFile().mkdirs();
                SharedPreferencesUtils.saveString(getApplicationContext(),
                        "take_photo_path_name", cameraFile.getAbsolutePath());
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
            }
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 根据图片路径加载图片
     *
     * @param picturePath
     */
    private void setPicByPath(String picturePath) {
        // Asks the media scanner to scan the external storage root.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds a sample size of 10 down to 8, so a 4000×3000 photo decodes to
        // 500×375. An out-of-memory error is caught and only logged.
        options.inSampleSize = 10;
        options.inPreferQualityOverSpeed = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            ImageCompressUtils.compressImage(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one photo as multipart field "imageFile" with the session cookie. Results are stored
     * under the photo's index, so the maps keep the same order as Bimp.imagePaths.
     */
    private void loadPicture(final int i, final String picturePath) {
        String imageKey = "imageFile";

        // Runs asynchronously through OkHttpUtils, and the callbacks below record each outcome
        // under index i.
        OkHttpUtils.post().addFile(imageKey, "img.jpg", new File(picturePath)).url(APIURL.OKHTTPS_UPLOAD_IMAGE_URL)
                .addHeader("Cookie", CookieHelper.instance.getCookieStr()).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, "上传失败了…" + picturePath + ", 失败信息 = " + e.getMessage());
                        // Failures are kept together with their path so that submit can retry
                        // them.
                        failedImagees.put("" + i, picturePath);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, "上传成功了：" + response);
                        try {
                            APIResult apiResult = APIRequest.getAPIResultFromJsonStr(response);
                            // A parse error, or a reply without BackImage, also counts as a
                            // failure. The success toast shows once, only for new listings, and
                            // only when every path has a result.
                            backImage = apiResult.getObj(BackImage.class);
                            UIUtils.dismissDialog();
                            imagees.put("" + i, backImage.image_link);
                            thumbs.put("" + i, backImage.thumb_link);
                            if (!isToasted && operationType == OperationType.PUBLISH
                                    && imagees.size() == Bimp.imagePaths.size()) {
                                Toast.makeText(AddCarSourceActivity2.this, "上传图片成功", Toast.LENGTH_SHORT).show();
                                isToasted = true;
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            failedImagees.put("" + i, picturePath);
                        }
                    }
                });
    }

    private BackImage backImage;

    private void initCityDatas() {

        // Builds the province arrays and, for each province, city name and id arrays of equal
        // length from the local database. A province P with id 7 and cities C1 and C2 gives
        // mCitisDatasMap P -> [C1, C2] and mCitiId 7 -> their ids. A province without cities maps
        // to empty arrays.
        List<Province> list = DbDataUtil.getProvice();
        mProvinceDatas = new String[list.size()];
        mProvinceId = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String province = list.get(i).getName();
            String provinceID = list.get(i).getId();
            mProvinceId[i] = provinceID;
            mProvinceDatas[i] = province;
            List<City> cityList = DbDataUtil.getCity(provinceID);
            String[] mCitiesDatas = new String[cityList.size()];
            String[] mCitiesId = new String[cityList.size()];
            if (cityList.size() != 0) {
                for (int j = 0; j < cityList.size(); j++) {
                    String city = cityList.get(j).getName();
                    String cityID = cityList.get(j).getId();
                    mCitiesDatas[j] = city;
                    mCitiesId[j] = cityID;
                }
            }

            mCitisDatasMap.put(province, mCitiesDatas);
            mCitiId.put(provinceID, mCitiesId);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button in initView: without a customer, confirm and then clear the
        // shared photo state; with one, save a draft.
        if (customId == null) {
            myDialog.toShow();
            myDialog.setMessage("确定要放弃此次编辑吗?");
            myDialog.setTitle(getResources().getString(R.string.prompt));
            myDialog.showTwoBtn();
            myDialog.OnSure(new DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    iseditPic = false;
                    myDialog.dismiss();
                    Bimp.bmp.clear();
                    Bimp.imagePaths.clear();
                    Bimp.max = 0;
                    setResult(0);
                    finish();

                }
            });
        } else {
            toSaveCaoGao();
        }
    }

    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Reads the legacy string form of the API level, and a non-numeric value yields 0.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    @SuppressLint("HandlerLeak")
    public class MyAdapter extends BaseAdapter {
        private List<String> imagess;
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public MyAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        public List<String> getImagess() {
            return imagess;
        }

        public void setImagess(List<String> imagess) {
            this.imagess = imagess;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update1() {
            loading1();
        }

        public int getCount() {
            // One tile per decoded bitmap plus the add tile, so 3 bitmaps give 4 tiles.
            return Bimp.bmp.size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Tiles are 100 by 70 dp, and the margins are raw pixels.
                lp.width = CommonUtil.dip2px(getApplicationContext(), 100);
                lp.height = CommonUtil.dip2px(getApplicationContext(), 70);
                lp.setMargins(5, 0, 10, 0);
                holder.image.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.image.setVisibility(View.VISIBLE);
            // The tile at index bmp.size() shows the add icon centered, and the others show their
            // bitmap cropped to fill.
            if (position == Bimp.bmp.size()) {
                try {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.qiangdan_add));
                    holder.image.setScaleType(ScaleType.CENTER_INSIDE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            } else {

                holder.image.setImageBitmap(Bimp.bmp.get(position));
                holder.image.setScaleType(ScaleType.CENTER_CROP);
            }
            // The upload hint is hidden once any photo exists.
            if (Bimp.bmp.size() > 0 && add_carsource_uploadimg_tip != null) {
                add_carsource_uploadimg_tip.setVisibility(View.GONE);
            } else {
                add_carsource_uploadimg_tip.setVisibility(View.VISIBLE);
            }
            // Index 9 is hidden, so with 9 photos the add tile disappears and no tenth photo can
            // be added from the strip.
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        public void showProgressBar(ProgressBar progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }

        public void dissMissProgressBar(ProgressBar progressBar) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * 加载图片
         */
        public void loading1() {
            // Decodes Bimp.imagePaths entries from index Bimp.max onward on a background thread. Each
            // success appends to Bimp.bmp, advances Bimp.max and posts IMAGE. A final IMAGE is
            // posted once Bimp.max equals Bimp.imagePaths.size(). A null decode shows a toast and ends
            // the thread without advancing Bimp.max.
            new Thread(new Runnable() {
                public void run() {
                    // One run at a time, so no path is decoded twice or paired with another's bitmap.
                    synchronized (Bimp.class) {
                        while (Bimp.max != Bimp.imagePaths.size()) {
                            try {
                                if (Bimp.imagePaths.size() > Bimp.max) {
                                    String path = Bimp.imagePaths.get(Bimp.max);
                                    Bitmap bm = Bimp.revitionImageSize(path);
                                    if (bm != null) {
                                        Bimp.bmp.add(bm);
                                        String newStr = null;
                                        // The decoded bitmap is saved under the path's base name
                                        // for the upload step, so "/x/photo.png" gives "photo". A
                                        // path without a dot is saved under "null".
                                        if (!path.contains(".")) {
                                            FileUtils.saveBitmap(bm, "" + newStr);
                                        } else {
                                            newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                            FileUtils.saveBitmap(bm, "" + newStr);
                                        }

                                        Bimp.max += 1;
                                        Message message = new Message();
                                        message.what = IMAGE;
                                        handler.sendMessage(message);
                                        continue;
                                    }

                                    // Toast 只能在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (OperationType.RE_PUBLISH == operationType
                                                    || OperationType.EDIT == operationType) {
                                                Toast.makeText(getApplicationContext(), "正在上传图片,请稍等...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            return;
                        }
                        Message message = new Message();
                        message.what = IMAGE;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }

    }

    /**
     * Static flag that is set when photos are added in this screen. It makes submit check whether
     * uploads are complete and lets each download start decoding. It is cleared on discard and
     * after each successful send.
     */
    public static boolean iseditPic = false;
    private TextView text_sync;

    private void hideSelectPicTip() {
    }

    private void loadImage(final List<String> images) {
        // Shows a progress dialog that the DOWN_LOAD_IMAGE handler dismisses once every path has a
        // bitmap. The list passed in is trimmed in place to 9 entries, so 12 images lose the last
        // 3.
        if (!isFinishing()) {
            UIUtils.showDialog(this, "正在加载图片", true);
        }
        // 最多保留9张
        while (images.size() > 9) {
            images.remove(9);
        }

        for (final String path : images) {

            // Each download runs on the long pool and posts its Bitmap, or null, to the handler.
            ThreadManager.getLongPool().execute(new Runnable() {
                public void run() {

                    Bitmap bitmap = ImageFromHttp.downloadBitmap(path);

                    Message msg = Message.obtain();
                    msg.what = DOWN_LOAD_IMAGE;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case IMAGE:
                    adapter.notifyDataSetChanged();
                    hideSelectPicTip();
                    // Uploading starts only when decoding has caught up with all paths and has not
                    // yet started in this cycle.
                    if (!isImageLoaded && Bimp.max == Bimp.imagePaths.size()) {
                        for (int i = 0; i < Bimp.imagePaths.size(); i++) {
                            System.out.println("uploading image " + i);
                            // Uploads the copy named from the base name of each Bimp.imagePaths path plus
                            // ".JPEG" under FileUtils.SDPATH. For example, "/a/b/123.jpg" uploads
                            // SDPATH + "123.JPEG". Every path must contain a '.' after its last
                            // '/', or the substring call throws.
                            loadPicture(i, FileUtils.SDPATH
                                    + Bimp.imagePaths.get(i).substring(Bimp.imagePaths.get(i).lastIndexOf("/") + 1,
                                    Bimp.imagePaths.get(i).lastIndexOf(".")) + ".JPEG");
                            isImageLoaded = true;
                        }
                    }
                    break;

                case UPLOADFAILED:
                    Toast.makeText(AddCarSourceActivity2.this, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
                    break;

                case DOWN_LOAD_IMAGE:
                    Bitmap bm = (Bitmap) msg.obj;
                    // Downloads run in parallel on the pool, so photos are appended in completion
                    // order, not in the order of the server list. A photo that failed to download
                    // is skipped.
                    if (bm != null) {
                        // Under Bimp's lock, so a loading run never finds the saved path before it is counted.
                        synchronized (Bimp.class) {
                            Bimp.bmp.add(bm);
                            String newStr = System.currentTimeMillis() + ".JPEG";
                            try {
                                saveFile(bm, newStr);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Bimp.max += 1;
                        }
                    }
                    // When paths and bitmaps match in number, the strip's adapter is set again and
                    // the loading dialog closes.
                    if (Bimp.imagePaths.size() == Bimp.bmp.size()) {
                        horizontalListView.setAdapter(adapter);
                        hideSelectPicTip();
                        UIUtils.dismissDialog();
                    }
                    if (adapter != null) {
                        // While iseditPic is set, each downloaded photo also starts loading1 for
                        // the paths that are not yet decoded.
                        if (iseditPic) {
                            adapter.loading1();
                            hideSelectPicTip();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    DatePicker dp = null;
    private Calendar calendar = null;

    class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // The title shows the month as DatePicker passes it, zero-based, and it is set on
            // mdialog rather than on this dialog.
            mdialog.setTitle(year + "年" + month + "月");
        }

    }

    /**
     * Writes a JPEG at quality 80 under FileUtils.SDPATH and registers its path in Bimp.imagePaths. Any
     * write failure, or missing storage, finishes the activity.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Creates the directory on first use.
            File dirFile = new File(FileUtils.SDPATH);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            BufferedOutputStream bos = null;
            try {
                File myCaptureFile = new File(FileUtils.SDPATH + fileName);
                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // The path is registered only after the JPEG was written and closed, so this
                // method adds only files that were written completely.
                Bimp.imagePaths.add(FileUtils.SDPATH + fileName);
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            } finally {
                // The stream is closed again in finally, which also covers a failure before the
                // first close.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，车源图片无法加载。。。", Toast.LENGTH_SHORT)
                            .show();
                }
            });

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 清空本次编辑
        FileUtils.deleteDir();
        // Dismisses the shared progress dialog so it does not outlive this activity.
        UIUtils.dismissDialog();
        super.onDestroy();
    }

    WheelMain wheelMain;

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("AddCarSourceActivity2"); // 统计页面结束
        MobclickAgent.onPause(this);
    }

    // 颜色
    private void loadColor() {
        // Color and emission names come from the local database in list order, so items[i] and
        // guobiao_items[i] name car_Color[i] and car_GuoBiao[i].
        car_Color = new ArrayList<Car_usages>();
        car_Color = DbDataUtil.getCar_Color();
        for (int i = 0; i < car_Color.size(); i++) {
            colors.add(car_Color.get(i).getName());
        }

        items = colors.toArray(new String[colors.size()]);

        // 国标
        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();

        for (int i = 0; i < car_GuoBiao.size(); i++) {
            guobiaos.add(car_GuoBiao.get(i).getName());
        }
        guobiao_items = guobiaos.toArray(new String[guobiaos.size()]);
        // 变速箱
        car_biansu = new ArrayList<Car_usages>();
        // Gearbox options are fixed with ids 1 to 5 in the order of biansu_items, so the third
        // choice, index 2, sends gear id 3.
        Car_usages car_usage = new Car_usages();
        car_usage.setName("其他");
        car_usage.setId(1);
        car_biansu.add(car_usage);

        Car_usages car_usage1 = new Car_usages();
        car_usage1.setName("手动档");
        car_usage1.setId(2);
        car_biansu.add(car_usage1);

        Car_usages car_usage2 = new Car_usages();
        car_usage2.setName("自动档");
        car_usage2.setId(3);
        car_biansu.add(car_usage2);

        Car_usages car_usage3 = new Car_usages();
        car_usage3.setName("手自一体");
        car_usage3.setId(4);
        car_biansu.add(car_usage3);

        Car_usages car_usage4 = new Car_usages();
        car_usage4.setName("无极变速");
        car_usage4.setId(5);
        car_biansu.add(car_usage4);

    }

    public void selectGuobiao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The last choice index is saved in SharedPreferences under which_guobiao and preselects
        // this dialog the next time, even on later forms. The handler saves the tapped index and
        // reads it straight back to set the label and the emission id.
        builder.setSingleChoiceItems(guobiao_items,
                SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which_guobiao", which);
                        // An empty name skips the update, but the index is still saved.
                        if (!TextUtils.isEmpty(guobiao_items[SharedPreferencesUtils.getInt(
                                getApplicationContext(), "which_guobiao", 0)])) {
                            TextView content = (TextView) guobiao.findViewById(R.id.tv_chooes);
                            content.setText(car_GuoBiao
                                    .get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0))
                                    .getName());

                            addCar.setEmission_id(car_GuoBiao.get(
                                    SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0))
                                    .getId()
                                    + "");
                        }

                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择国标");
        // Dismissing without a choice keeps the previous value and only shows a toast.
        builder.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择国标", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    public void selectColor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same pattern as selectGuobiao but keyed which, where the index picks from car_Color and
        // sets the color id.
        builder.setSingleChoiceItems(items, SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which", which);
                        if (!TextUtils.isEmpty(
                                items[SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0)])) {
                            TextView content = (TextView) color.findViewById(R.id.tv_chooes);
                            content.setText(car_Color
                                    .get(SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0))
                                    .getName());
                            addCar.setColor_id(car_Color
                                    .get(SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0)).getId()
                                    + "");
                        }
                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择车辆颜色");
        builder.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择颜色", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    public void selectBiansu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same pattern keyed which_biansu over the fixed gearbox list.
        builder.setSingleChoiceItems(biansu_items,
                SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which_biansu", which);
                        if (!TextUtils.isEmpty(biansu_items[SharedPreferencesUtils
                                .getInt(getApplicationContext(), "which_biansu", 0)])) {
                            TextView content = (TextView) biansu.findViewById(R.id.tv_chooes);
                            content.setText(car_biansu
                                    .get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0))
                                    .getName());
                            addCar.setGear_id(car_biansu
                                    .get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0))
                                    .getId()
                                    + "");
                        }
                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择变速箱");
        builder.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择变速箱", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    private void toSaveCaoGao() {
        // Gathers the form as a draft. The batch price is read even when wholesale is unchecked,
        // but initCarInfo ignores it then.
        final String price = inc_home_price.getText().toString().trim();
        // 批发价格
        String batch_price = inc_home_batch_price.getText().toString().trim();
        final String miles = inc_home_miles.getText().toString().trim();
        if (!TextUtils.isEmpty(fromCarId)) { // 编辑草稿
            addCar.setId(fromCarId);
        }

        // Drafts carry a different fixed version string than submit.
        addCar.setVersion("3.6");
        if (TextUtils.isEmpty(addCar.getRegist_date()) || addCar.getRegist_date().equals("未上牌")) {
            addCar.setRegist_date("不限");
        }

        // The result of initCarInfo is ignored, so a draft with fewer than 4 images is still
        // serialized and offered for saving.
        initCarInfo(miles, price, batch_price);
        addCar.editType = 1; // 草稿
        addCarJson = gSon.toJson(addCar);
        // showDialog lets the user save or discard the draft.
        showDialog();
    }

    public void editCustom() {
        // Only a customer draft gets the save dialog, and the JSON it posts is whatever submit
        // last captured.
        if (customId != null) {
            showDialog();
        }
    }

    /**
     * The edit button discards the draft and clears the shared photo state. The sure button posts
     * the JSON last stored in addCarJson.
     */
    public void showDialog() {
        myDialog.toShow();
        myDialog.showTwoBtn();
        myDialog.setTitle("提示");
        myDialog.setMessage("现有信息还未填写完成");
        myDialog.setButtonName("取消", "保存");
        // Discarding ends the screen without sending any request.
        myDialog.onEdit(new DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
                Bimp.bmp.clear();
                Bimp.imagePaths.clear();
                iseditPic = false;
                Bimp.max = 0;
                finish();
            }
        });
        myDialog.OnSure(new DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // upLoadDraft sends the request before the dialog closes, and the reply arrives
                // later.
                upLoadDraft();
                myDialog.dismiss();
            }
        });
    }

    public void upLoadDraft() {
        // addCarJson must already hold the serialized addCar, set by toSaveCaoGao or submit.
        APIRequest.post(addCarJson, APIURL.EditCustom, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // On success the shared photo state is cleared right after finish is called, so
                // the next form starts empty. A failure only reports the message and leaves the
                // form open.
                showToast("保存成功");
                finish();
                AppConstant.isReflash = true;
                mIsclickAdd = false;
                Bimp.bmp.clear();
                Bimp.imagePaths.clear();
                iseditPic = false;
                Bimp.max = 0;
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                mIsclickAdd = true;
                UIUtils.dismissDialog();
                Toast.makeText(AddCarSourceActivity2.this, "保存草稿失败:" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
