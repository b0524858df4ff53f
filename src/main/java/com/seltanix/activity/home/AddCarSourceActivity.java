/*
 * Runs the form for publishing, re-publishing or editing a car listing, and for saving a
 * customer's draft; onCreate reads intent extras to pick the OperationType and, when ids are
 * passed, loads an existing listing (initCarData) or customer record (initCustomData) into both
 * the widgets and the AddCar object. Pictures move through static state in Bimp: paths added by
 * the camera, the picker or downloads are decoded off the UI thread by MyAdapter.loading1, which
 * posts IMAGE messages to the handler. Once every path has a bitmap, the handler uploads each one
 * with loadPicture, whose returned links fill the static imagees and thumbs maps keyed by index.
 * submit waits until those maps match Bimp.imagePaths, then initCarInfo copies the form into
 * addCar, which Gson serializes and the code posts or puts. Bimp's lists and counter are cleared
 * on each successful send and on each discard.
 */
package com.seltanix.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.CustomerActivity;
import com.seltanix.activity.carsource.ModelListActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.communicate.widget.SelectPicPopupWindow;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.pics.PhotoActivity;
import com.seltanix.activity.pics.TestPicActivity;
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
import com.seltanix.network.http.ImageFromHttp;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyScrollView;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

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

/***
 *
 * 添加车源
 *
 */
public class AddCarSourceActivity extends Activity implements OnClickListener {

    /**
     * Request code for OnekeySyncActivity; the SYNC case in onActivityResult reads the real name
     * and both sync flags back from its result.
     */
    private static final int SYNC = 6;

    private static final String TAG = AddCarSourceActivity.class.getName();

    /**
     * 返回
     */
    private ImageView back;
    /**
     * Request body built up across the screen: load callbacks, picker results and initCarInfo all
     * call its setters, and submit or toSaveCaoGao serializes it with Gson.
     */
    private AddCar addCar;
    private Gson gSon;

    /**
     * 显示图片
     */
    private HorizontalListView horizontalListView;
    private MyAdapter adapter;

    /**
     * 设置标题
     */
    private TextView carsource_title;

    /**
     * 弹出框
     */
    private SelectPicPopupWindow menuWindow;

    private RelativeLayout addcarsourceactivity;
    /**
     * Output file handed to the camera app. Its absolute path is also stored in shared preferences
     * under "take_photo_path_name", so onActivityResult can rebuild the File when this field is
     * null on return.
     */
    public File cameraFile;
    /**
     * Directory under external storage, set in onCreate; selectPicFromCamera creates its photo
     * files here.
     */
    private String photoPath;
    private String photoName;
    /**
     * Uploaded image links keyed by picture index as a string ("0", "1", ...). loadPicture fills
     * it, onResume and submit clear it, and initCarInfo reads keys "0" up to size-1 in order, so
     * the keys must run without gaps from "0".
     */
    public static Map<String, String> imagees;
    /**
     * Thumbnail links under the same index keys as imagees, written in the same loadPicture
     * callback.
     */
    public static Map<String, String> thumbs;
    /**
     * Index-to-local-path entries for uploads whose request failed; submit re-posts each one and
     * then empties the map.
     */
    private Map<String, String> failedImagees;       // 保存发送失败的图片
    private int imageHight;
    public int max;
    /**
     * Ordered image links sent with the listing: taken from a loaded listing, or rebuilt from
     * imagees by initCarInfo when any upload links exist.
     */
    public static List<String> newImagees;
    public static List<String> newThumbs;
    public static boolean mTumoBack = false;          //判断图片是否被删除并保存
    /**
     * Set after a camera picture is added; it gates the upload-count check in submit and the extra
     * loading1 call after downloads, and every exit path resets it.
     */
    public static boolean iseditPic = false; //判断图片是否被编辑过

    /**
     * 车型
     */
    private final static int MODEL = 0;

    /**
     * 城市
     */
    private final static int CITY = 5;

    /**
     * Request code for CarDesActivity; its "car_des" result becomes descriptions and the shown
     * text.
     */
    private final static int CAR_DESCRIPTION = 7;

    private TextView tv_model;
    private TextView tv_city;
    private TextView tv_spsj;
    private EditText inc_home_price;
    private EditText inc_home_batch_price;
    private EditText inc_home_miles;
    private View inc_home_model;
    private View inc_home_city;
    private View inc_home_regist;
    /**
     * Set once the all-uploads-done toast has shown, so later uploads in the same screen do not
     * repeat it.
     */
    boolean isToasted = false;  // 标记显示图片上传成功的toast
    boolean isFailedToasted = false;  // 标记显示图片上传失败的toast
    boolean uploaded = false;
    /**
     * Id of the loaded listing, appended to APIURL.EditCar when an EDIT is sent.
     */
    private String carId; // 编辑车源是车的id
    /**
     * Province names and ids at the same index, built by initCityDatas; mCitisDatasMap is keyed by
     * province name and mCitiId by province id.
     */
    private String[] mProvinceDatas;
    private String[] mProvinceId;
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mCitiId = new HashMap<String, String[]>();
    public static final int TO_SELECT_PHOTO = 8;  //选择本地图片
    protected static final int TO_UPLOAD_FILE = 6;
    protected static final int UPLOAD_FILE_DONE = 7;
    private RadioButton mIs_batch;            //是否参与批发价
    private RadioButton mIs_batch_no;
    private RadioButton mIs_zhibiao;          //质表是否
    private RadioButton mIs_zhibiao_no;
    private String pProviceId;                //默认的省份id
    private String pCityId;                   //默认城市的id
    private String pCityName;                 //默认城市名字
    private String pProviceName;              //默认省份名字
    private String descriptions;
    private TextView textView_car_description;
    private RelativeLayout car_description;
    protected static final int UPLOADSUCCESS = 400;
    protected static final int IMAGE = 600;                 // 显示照片
    protected static final int UPLOADFAILED = 602;          // 网络连接失败
    protected static final int DOWN_LOAD_IMAGE = 603;       // 接收下载回来的图片

    protected static final int LOADERACB = 201;             //加载动画显示

    private LinearLayout layout_sync;
    private TextView text_sync;
    private LinearLayout lly_customer_name;
    private LinearLayout lly_customer_tel;  // 客户电话
    private EditText mEditCustomer_name; // 客户姓名
    private EditText mEditCustomer_tel; // 客户电话
    private String mCustomer_name; // 客户姓名
    private String mCustomer_tel; // 客户电话
    private MyScrollView my_scrollview;
    private String customId; // 客户id
    private MyDialog myDialog;
    /**
     * Non-null only after initCarData succeeds; on a successful publish it decides whether the
     * user goes to the status list or to AddCarMiddleActivity.
     */
    private Origin dataOrigin;
    /**
     * Last upload response; loadPicture copies its image and thumb links into the maps.
     */
    private BackImage backImage;

    /**
     * Snapshot of addCar as JSON; setter calls made after it is built do not reach upLoadDraft or
     * the requests until submit or toSaveCaoGao rebuilds it.
     */
    private String addCarJson;
    private String real_name;
    private RelativeLayout layout_batch_price;     //整个批发价布局
    private TextView textView_price;      //零售价
    private TextView textView_batch;        //批发价
    /**
     * Inner-class instance of AddCar, created in onCreate and attached to the request by
     * initCarInfo.
     */
    private AddCar.Tags tags;
    /**
     * Intent extra "carId"; when present it becomes addCar's id in both submit and toSaveCaoGao,
     * so the server updates that record.
     */
    private String fromCarId;  //从客户编辑过来的车辆id

    private boolean mIsclickAdd = false;  //判断是否可以提交
    private View guobiao, biansu, color;
    /**
     * Request code for the camera intent started by selectPicFromCamera.
     */
    private static final int REQUEST_CODE_CAMERA = 502;

    /**
     * Colors from the local database in loadColor; its order matches items, so a dialog index maps
     * straight to a color id.
     */
    private List<Car_usages> car_Color;

    private View inc_customer_line;
    private View inc_line_2;

    private Dialog mdialog;

    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> imagePaths = new ArrayList<String>();
    public List<String> del = new ArrayList<String>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by loading1 after each decoded picture and once more when nothing is left
                // to decode. Uploads start only when Bimp.max has reached the number of paths and
                // no upload pass has run since the last reset; with 3 paths, the message that sees
                // max equal to 3 calls loadPicture for indexes 0, 1 and 2.
                case IMAGE:
                    adapter.notifyDataSetChanged();
                    if (!isImageLoaded && Bimp.max == Bimp.imagePaths.size()) {
                        for (int i = 0; i < Bimp.imagePaths.size(); i++) {
                            System.out.println("uploading image " + i);
                            // Builds the upload path from the base name between the last "/" and
                            // the last "." of the source path, the same base name loading1 passes
                            // to FileUtils.saveBitmap; a path ending in "/IMG_1.jpg" gives
                            // FileUtils.SDPATH + "IMG_1.JPEG".
                            loadPicture(i, FileUtils.SDPATH + Bimp.imagePaths.get(i).substring(Bimp.imagePaths.get(i).lastIndexOf("/") + 1, Bimp.imagePaths.get(i).lastIndexOf(".")) + ".JPEG");
                            // Stops later IMAGE messages from uploading the same pictures again;
                            // onResume and submit clear it before they start a new pass.
                            isImageLoaded = true;
                        }
                    }
                    break;
                case UPLOADFAILED:
                    Toast.makeText(AddCarSourceActivity.this, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
                    break;
                case DOWN_LOAD_IMAGE:
                    Bitmap bm = (Bitmap) msg.obj;
                    // A picture that failed to download is skipped; it has no bitmap and no file.
                    if (bm != null) {
                        // Under Bimp's lock, so a loading run never finds the saved path before it is counted.
                        synchronized (Bimp.class) {
                            Bimp.bmp.add(bm);
                            // The file name comes from the current time in milliseconds, and
                            // saveFile adds the saved path to Bimp.imagePaths only when the write
                            // succeeds.
                            String name = String.valueOf(System.currentTimeMillis()) + ".JPEG";
                            try {
                                saveFile(bm, name);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Raised because this bitmap is already in Bimp.bmp, so loading1
                            // treats the saved path as decoded and never decodes it a second time.
                            Bimp.max += 1;
                        }
                    }
                    // Downloads finish one message at a time. The strip is rebound and the
                    // progress dialog closed only once every saved path in Bimp.imagePaths has its bitmap
                    // in Bimp.bmp.
                    if (Bimp.imagePaths.size() == Bimp.bmp.size()) {
                        horizontalListView.setAdapter(adapter);
                        UIUtils.dismissDialog();
                    }
                    // When a picture was taken in this session, loading1 runs so any path past
                    // Bimp.max is decoded and its final IMAGE message can start the uploads.
                    if (adapter != null && iseditPic) {
                        adapter.loading1();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    DatePicker dp = null;
    private Calendar calendar = null;

    private String[] items;
    private String[] guobiao_items;
    /**
     * Order matches car_biansu, built in loadColor with ids 1 to 5, so dialog index i maps to gear
     * id i+1.
     */
    private String[] biansu_items = {"其他", "手动档", "自动档", "手自一体", "无极变速"};

    private List<String> colors = new ArrayList<String>();
    private List<String> guobiaos = new ArrayList<String>();
    private List<Car_usages> car_GuoBiao;
    private List<Car_usages> car_biansu;
    WheelMain wheelMain;
    /**
     * Parses today's date for the wheel picker's starting position in onClick.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Defaults to PUBLISH; onCreate replaces it with the type whose code arrives in the intent.
     */
    protected OperationType operationType = OperationType.PUBLISH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation request is made before super.onCreate, so the screen starts in portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        ImageLoaderUtils.clearDiskCache();

        // The lookup lists load before any listing data arrives, because the load callbacks turn
        // color, emission and gear ids into names through them.
        loadColor();

        gSon = new Gson();
        // These static maps and lists are replaced on every creation, which drops upload state
        // left by an earlier screen; Bimp's lists are not touched here.
        imagees = new LinkedHashMap<String, String>();
        failedImagees = new LinkedHashMap<String, String>();
        thumbs = new LinkedHashMap<String, String>();
        newImagees = new ArrayList<String>();
        newThumbs = new ArrayList<String>();

        // 用户已开通的同步渠道
        UserInfo user = AuthManager.instance.getUserInfo();
        if (user != null && user.sync_list != null && user.sync_list.size() > 0) {
            for (int i = 0; i < user.sync_list.size(); i++) {
                int sync = user.sync_list.get(i).intValue();
                if (sync == 5) {
                    isSync58 = true;
                }
                if (sync == 15) {
                    isSyncFactory = true;
                }
            }
        }

        addCar = new AddCar();
        // Tags is an inner class of AddCar, so it needs the addCar instance to be created.
        tags = addCar.new Tags();
        // Window features must be requested before setContentView, so this precedes the layout
        // inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_carsource);

        back = (ImageView) findViewById(R.id.tv_addcar_back);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
        carsource_title = (TextView) findViewById(R.id.carsource_title);
        lly_customer_name = (LinearLayout) findViewById(R.id.lly_customer_name);
        lly_customer_tel = (LinearLayout) findViewById(R.id.lly_customer_tel);
        inc_customer_line = findViewById(R.id.inc_customer_line);
        inc_line_2 = findViewById(R.id.inc_line_2);
        my_scrollview = (MyScrollView) findViewById(R.id.my_scrollview);
        my_scrollview.smoothScrollTo(0, 0);
        myDialog = new MyDialog(this);
        // The adapter exists before any load starts, because the load callbacks call setImagess
        // and notifyDataSetChanged on it.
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

        // The last cell (position equal to Bimp.bmp.size()) is the add button and opens the
        // camera/album menu; any other cell opens PhotoActivity with that index as "ID".
        horizontalListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == Bimp.bmp.size())//添加图片
                    showPicPopupWindow();
                 else
                // 查看已选图片
                {
                    Intent intent = new Intent(AddCarSourceActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        // The real name seeds the sync screen's extras and is written back to the stored user info
        // by initCarInfo.
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().real_name)) {
            real_name = AuthManager.instance.getUserInfo().real_name;
        }
        // initView must run before setdefaultcity and the extra handling below, because those use
        // tv_city and the customer fields it looks up.
        initView();
        setdefaultcity();

        // Without external storage the screen calls finish(); the rest of onCreate still runs,
        // since finish only schedules the close.
        if (CommonUtils.isExitsSdcard()) {
            photoPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/seltanix/addcar/";
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不可以用", Toast.LENGTH_SHORT).show();
            finish();
        }
        new ProgressDialog(this);
        // Builds the province and city arrays from the local database; nothing on this screen
        // reads them back.
        initCityDatas();

        InputEditUtils.inputPrice(inc_home_price);
        InputEditUtils.inputPrice(inc_home_miles);
        String id = getIntent().getStringExtra("resourceId");
        customId = getIntent().getStringExtra("customId"); // 客户id
        fromCarId = getIntent().getStringExtra("carId");
        String customer_name = getIntent().getStringExtra("customer_name"); // 客户姓名
        String customer_tel = getIntent().getStringExtra("customer_tel"); // 客户电话
        // The operation type code comes from the intent, defaulting to PUBLISH's code when the
        // extra is absent.
        int typeCode = getIntent().getIntExtra(OperationType.key, OperationType.PUBLISH.getCode());
        operationType = OperationType.code2Type(typeCode);

        // Customer name and phone passed in the intent prefill both the request and the edit
        // fields.
        if (!TextUtils.isEmpty(customer_name)) {
            mCustomer_name = customer_name;
            addCar.setCustomer_name(customer_name);
            mEditCustomer_name.setText(customer_name);
        }

        if (!TextUtils.isEmpty(customer_tel)) {
            mCustomer_tel = customer_tel;
            addCar.setCustomer_tel(customer_tel);
            mEditCustomer_tel.setText(mCustomer_tel);
        }

        // A "resourceId" extra means an existing listing is loaded from the server to prefill the
        // form.
        if (id != null) {
            initCarData(id);
        }

        // With both a customer id and a car id, the customer's saved record is loaded instead of a
        // listing.
        if (customId != null && fromCarId != null) {  //如果是客户编辑过来的，则，从车库获取数据
            addCar.setCustom_id(customId);
            initCustomData(customId, fromCarId);
        }

        // Any customer id is put on the request; a non-null customId also makes back, the toolbar
        // back button and incomplete submits offer to save a draft.
        if (customId != null) {
            addCar.setCustom_id(customId);
        }
    }


    /**
     * 初始化车辆信息
     *
     * @param id
     */
    private void initCarData(String id) {
        // GETs the listing detail for the id. On success it fills addCar, the form and the picture
        // strip, and starts downloading the pictures; on failure it only shows a toast.
        APIRequest.get(APIURL.CarDetail + id, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                Origins carDetail = result.getObj(Origins.class);

                if (carDetail != null) {

                    dataOrigin = carDetail.origin;

                    // The server's lists are used as they are; loadImage trims the image list in
                    // place to 9 entries, so addCar and the adapter see the trimmed list.
                    newImagees = carDetail.origin.images;
                    newThumbs = carDetail.origin.thumbs;

                    adapter.setImagess(newImagees);
                    adapter.notifyDataSetChanged();

                    loadImage(newImagees);

                    addCar.setCity_id(dataOrigin.city_id + "");
                    carId = dataOrigin.id;
                    addCar.setPhone(carDetail.user.tel);
                    addCar.setImages(newImagees);
                    addCar.setThumbs(newThumbs);
                    // Mileage is copied as a truncated whole number string, so a fraction is
                    // dropped.
                    addCar.setMiles(((int) (Double.valueOf(dataOrigin.miles) * 1.0)) + "");
                    addCar.setModel_id(dataOrigin.model_id + "");

                    // Read again from the intent with a default of 1; a value of 0, like a
                    // non-null root_origin_id, marks the listing as resold for another dealer.
                    int isDaiMai = getIntent().getIntExtra(OperationType.key, 1);

                    // In that resale case the customer name, phone and their divider lines are
                    // hidden.
                    if (dataOrigin.root_origin_id != null || isDaiMai == 0) {  // 经销商代卖
                        lly_customer_name.setVisibility(View.GONE);
                        lly_customer_tel.setVisibility(View.GONE);
                        inc_customer_line.setVisibility(View.GONE);
                        inc_line_2.setVisibility(View.GONE);
                    }

                    // The batch-price controls follow the listing: not dispatchable with batch
                    // price 0 shows "no" and hides the batch row, while any other combination
                    // checks "yes" and shows the batch price. In the resale case the radios and
                    // the batch field are disabled.
                    if (dataOrigin.dispatchable == 0) {
                        if (dataOrigin.batch_price == 0) {
                            if (dataOrigin.root_origin_id != null || isDaiMai == 0) {  // 经销商代卖
                                mIs_batch_no.setEnabled(false);
                                mIs_batch.setEnabled(false);
                            } else {
                                mIs_batch_no.setEnabled(true);
                                mIs_batch.setEnabled(true);
                            }

                            mIs_batch_no.setChecked(true);
                            textView_batch.setVisibility(View.GONE);
                            layout_batch_price.setVisibility(View.GONE);
                            inc_home_batch_price.setEnabled(false);
                        } else {
                            if (dataOrigin.root_origin_id != null || isDaiMai == 0) {  // 经销商代卖
                                mIs_batch_no.setEnabled(false);
                                mIs_batch.setEnabled(false);
                                inc_home_batch_price.setEnabled(false);
                            }

                            mIs_batch.setChecked(true);
                            // The amount is displayed through StringUtils.yuan2wy; initCarInfo
                            // multiplies the typed value by 10000 when the form is sent.
                            inc_home_batch_price.setText(StringUtils.yuan2wy(dataOrigin.batch_price) + "");
                            // The setPrice call after the sync block replaces this value with the
                            // retail price.
                            addCar.setPrice(((int) (Double.valueOf(dataOrigin.batch_price) * 1.0)) + "");
                            textView_batch.setVisibility(View.VISIBLE);
                            layout_batch_price.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (dataOrigin.root_origin_id != null || isDaiMai == 0) {  // 经销商代卖
                            mIs_batch_no.setEnabled(false);
                            mIs_batch.setEnabled(false);
                            inc_home_batch_price.setEnabled(false);
                        }

                        mIs_batch.setChecked(true);
                        inc_home_batch_price.setText(StringUtils.yuan2wy(dataOrigin.batch_price) + "");
                        addCar.setPrice(((int) (Double.valueOf(dataOrigin.batch_price) * 1.0)) + "");
                        textView_batch.setVisibility(View.VISIBLE);
                        layout_batch_price.setVisibility(View.VISIBLE);
                    }

                    if (dataOrigin.licence == 1) {
                        mIs_zhibiao.setChecked(true);
                    } else {
                        mIs_zhibiao_no.setChecked(true);
                    }

                    // Both sync flags are cleared and then set from the listing's own channels,
                    // replacing the defaults taken from the user in onCreate.
                    isSync58 = false;
                    isSyncFactory = false;
                    if (dataOrigin.sync_status != null && dataOrigin.sync_status.size() > 0) {
                        for (int i = 0; i < dataOrigin.sync_status.size(); i++) {
                            Origin.Channel channel = dataOrigin.sync_status.get(i);
                            if (channel.channelId == 5) {
                                isSync58 = true;
                            }
                            if (channel.channelId == 15) {
                                isSyncFactory = true;
                            }
                        }
                    }

                    // RE_PUBLISH links the new listing to this one through parent_origin_id; EDIT
                    // copies the stored customer into the request and fields only when both name
                    // and phone exist.
                    if (OperationType.RE_PUBLISH == operationType) {
                        addCar.setParent_origin_id(dataOrigin.id);
                        carsource_title.setText("车源代卖");
                    } else if (OperationType.EDIT == operationType) {
                        carsource_title.setText("车源编辑");
                        if (dataOrigin.customer_name != null && dataOrigin.customer_tel != null) {
                            addCar.setCustomer_name(dataOrigin.customer_name);
                            addCar.setCustomer_tel(dataOrigin.customer_tel);
                            mCustomer_name = dataOrigin.customer_name;
                            mCustomer_tel = dataOrigin.customer_tel;
                            mEditCustomer_name.setText(mCustomer_name);
                            mEditCustomer_tel.setText(mCustomer_tel);
                        }
                    }

                    addCar.setPrice(((int) (Double.valueOf(dataOrigin.price) * 1.0)) + "");
                    addCar.setSeries_id(dataOrigin.series_id);
                    addCar.setColor_id(dataOrigin.color_id);
                    addCar.setGear_id(dataOrigin.gear_id);
                    addCar.setDisplacement(dataOrigin.displacement);
                    addCar.setEmission_id(dataOrigin.emission_id);

                    // Looked up inside the model row and shadows the field of the same name for
                    // the rest of this callback.
                    TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);
                    addCar.setModel_id(dataOrigin.model_id + "");
                    addCar.setSeries_id(dataOrigin.series_id + "");
                    addCar.setBrand_id(dataOrigin.brand_id + "");

                    // Without a model name the row shows brand and series; brand "A" with no
                    // series gives "A ", and no brand gives an empty text.
                    if (TextUtils.isEmpty(dataOrigin.model_name)) {
                        tv_model.setText(TextUtils.isEmpty(dataOrigin.brand_name) ? "" : dataOrigin.brand_name + " " + (TextUtils.isEmpty(dataOrigin.series_name) ? "" : dataOrigin.series_name));
                    } else {
                        tv_model.setText(dataOrigin.model_name);
                    }
                    // The city name comes from the local database by id.
                    tv_city.setText(DbDataUtil.getCityName(dataOrigin.city_id));
                    inc_home_price.setText(StringUtils.yuan2wy(dataOrigin.price) + "");
                    // Moves the cursor to the end of the prefilled price.
                    inc_home_price.setSelection(inc_home_price.getText().toString().length());
                    tv_spsj.setText(dataOrigin.regist_date);

                    inc_home_miles.setText(StringUtils.mi2gl(dataOrigin.miles) + "");
                    descriptions = dataOrigin.descriptions;
                    textView_car_description.setText(descriptions);

                    // Each id is turned into a display name by matching it against the string form
                    // of every lookup entry's id; an unmatched id leaves the row unchanged.
                    if (!TextUtils.isEmpty(dataOrigin.color_id)) {
                        for (Car_usages c : car_Color) {
                            if (dataOrigin.color_id.equals(c.getId() + "")) {
                                setcontent(color, c.getName());
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(dataOrigin.emission_id)) {
                        for (Car_usages c : car_GuoBiao) {
                            if (dataOrigin.emission_id.equals(c.getId() + "")) {
                                setcontent(guobiao, c.getName());
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(dataOrigin.gear_id)) {
                        for (Car_usages c : car_biansu) {
                            if (dataOrigin.gear_id.equals(c.getId() + "")) {
                                setcontent(biansu, c.getName());
                                break;
                            }
                        }
                    }

                    Origin.Tags tags = dataOrigin.tags;
                    // An empty or "未上牌" registration date is sent as "不限", while the text view
                    // keeps the raw value.
                    if (!TextUtils.isEmpty(dataOrigin.regist_date) && !"未上牌".equals(dataOrigin.regist_date)) {
                        addCar.setRegist_date(dataOrigin.regist_date);
                    } else {
                        addCar.setRegist_date("不限");
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initCustomData(String id, String fromcarId) {
        // GETs the customer's saved record for the car. Unlike initCarData, each field is copied
        // only when present (non-null, or non-zero for numbers), so missing fields keep their
        // current values and no controls are disabled.
        APIRequest.get(APIURL.getEditCumstomer(id, fromcarId), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                Origins carDetail = result.getObj(Origins.class);

                if (carDetail == null || carDetail.origin == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    return;
                }

                Origin data = carDetail.origin;

                if (carDetail.origin.images != null) {
                    newImagees = carDetail.origin.images;
                    adapter.setImagess(newImagees);
                    adapter.notifyDataSetChanged();
                    loadImage(newImagees);
                }

                if (carDetail.origin.thumbs != null) {
                    newThumbs = carDetail.origin.thumbs;
                }

                if (data.city_id != null) {  // 城市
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
                // A mileage of 0 counts as missing and is not copied.
                if (data.miles != 0) {
                    addCar.setMiles(((int) (Double.valueOf(data.miles) * 1.0)) + "");
                }
                if (data.model_id != null) {   // 车型
                    addCar.setModel_id(data.model_id);
                }

                // 是否批发价格
                if (data.dispatchable == 0) {  // 不是批发的，
                    mIs_batch_no.setChecked(true);
                    textView_batch.setVisibility(View.GONE);
                    layout_batch_price.setVisibility(View.GONE);
                } else {  // 是批发
                    mIs_batch.setChecked(true);
                    // The batch price is shown only when it is above 0, though the row is still
                    // made visible.
                    if (data.batch_price > 0) {
                        inc_home_batch_price.setText(StringUtils.yuan2wy(data.batch_price) + "");
                        addCar.setPrice(((int) (Double.valueOf(data.batch_price) * 1.0)) + "");
                    }
                    textView_batch.setVisibility(View.VISIBLE);
                    layout_batch_price.setVisibility(View.VISIBLE);
                }

                // 是否质表
                if (data.licence == 1) {
                    mIs_zhibiao.setChecked(true);
                } else {
                    mIs_zhibiao_no.setChecked(true);
                }

                isSync58 = false;
                isSyncFactory = false;
                if (data.sync_status != null && data.sync_status.size() > 0) {
                    for (int i = 0; i < data.sync_status.size(); i++) {
                        Origin.Channel channel = data.sync_status.get(i);
                        if (channel.channelId == 5) {
                            isSync58 = true;
                        }
                        if (channel.channelId == 15) {
                            isSyncFactory = true;
                        }
                    }
                }

                // Re-publishing needs the record's id to set the parent link; without it no parent
                // is set.
                if (OperationType.RE_PUBLISH == operationType && data.id != null) {
                    addCar.setParent_origin_id(data.id);
                } else if (OperationType.EDIT == operationType) {
                    if (data.customer_name != null && data.customer_tel != null) {
                        addCar.setCustomer_name(data.customer_name);
                        addCar.setCustomer_tel(data.customer_tel);
                        mCustomer_name = data.customer_name;
                        mCustomer_tel = data.customer_tel;
                        mEditCustomer_name.setText(mCustomer_name);
                        mEditCustomer_tel.setText(mCustomer_tel);
                    }
                }

                // 零售价格
                if (data.price != 0) {
                    addCar.setPrice(((int) (Double.valueOf(data.price) * 1.0)) + "");
                }

                if (data.series_id != null) {  // 车系
                    addCar.setSeries_id(data.series_id);
                }

                if (data.color_id != null) {   // 颜色
                    addCar.setColor_id(data.color_id);
                }

                if (data.gear_id != null) {  // 变速箱
                    addCar.setGear_id(data.gear_id);
                }

                if (data.displacement != null) {   // 排量
                    addCar.setDisplacement(data.displacement);
                }

                if (data.emission_id != null) {   // 国标
                    addCar.setEmission_id(data.emission_id);
                }

                TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);

                // The model row and its three ids are set only when brand, series and model ids
                // are all present.
                if (data.brand_id != null && data.series_id != null && data.model_id != null) {
                    addCar.setModel_id(data.model_id);
                    addCar.setSeries_id(data.series_id);
                    addCar.setBrand_id(data.brand_id);
                    if (TextUtils.isEmpty(data.model_name)) {
                        tv_model.setText(TextUtils.isEmpty(data.brand_name) ? "" : data.brand_name + " " + (TextUtils.isEmpty(data.series_name) ? "" : data.series_name));
                    } else {
                        tv_model.setText(data.model_name);
                    }
                }

                if (data.city_id != null) {   // 城市
                    tv_city.setText(DbDataUtil.getCityName(data.city_id));
                }

                // 零售价格
                if (data.price != 0) {
                    inc_home_price.setText(StringUtils.yuan2wy(data.price) + "");
                }

                inc_home_price.setSelection(inc_home_price.getText().toString().length());

                // Here the registration default is applied only when the server sent a date field
                // at all.
                if (data.regist_date != null) { // 上牌
                    tv_spsj.setText(data.regist_date);
                    if (!TextUtils.isEmpty(data.regist_date) && !data.regist_date.equals("未上牌")) {
                        addCar.setRegist_date(data.regist_date);
                    } else {
                        addCar.setRegist_date("不限");
                    }
                }

                if (data.miles != 0) { // 里程
                    inc_home_miles.setText(StringUtils.mi2gl(data.miles) + "");
                }

                descriptions = data.descriptions;
                if (descriptions != null) {
                    textView_car_description.setText(descriptions);
                }

                if (!TextUtils.isEmpty(data.color_id)) {   // 颜色
                    for (Car_usages c : car_Color) {
                        if (data.color_id.equals(c.getId() + "")) {
                            setcontent(color, c.getName());
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(data.emission_id)) {   // 国标
                    for (Car_usages c : car_GuoBiao) {
                        if (data.emission_id.equals(c.getId() + "")) {
                            setcontent(guobiao, c.getName());
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(data.gear_id)) {  //  变速箱
                    for (Car_usages c : car_biansu) {
                        if (data.gear_id.equals(c.getId() + "")) {
                            setcontent(biansu, c.getName());
                            break;
                        }
                    }
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onResume() {

        // If the number of upload links differs from the number of picture paths, or a picture was
        // deleted, the cached uploads are dropped and the decode-then-upload pass restarts; 3
        // links with 5 paths after picking 2 more triggers this. onActivityResult runs before
        // onResume, so a new camera picture also lands here.
        if (imagees.size() != Bimp.imagePaths.size() || mTumoBack) {  // 做了编辑要刷新
            isImageLoaded = false;
            mTumoBack = false;
            newImagees.clear();
            newThumbs.clear();
            imagees.clear();
            thumbs.clear();
            adapter.loading1();
        }

        super.onResume();

        if (horizontalListView != null) {
            // Moves the strip to its second cell.
            horizontalListView.setSelection(1);
        }

        adapter.notifyDataSetChanged();

        // Analytics page tracking, paired with the page end call in onPause.
        MobclickAgent.onPageStart("AddCarSourceActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the last chosen city from the "cityMsg" preferences. The text shows the saved city
     * only when both saved names exist, otherwise a fixed default; the request's city id is set
     * only when both saved ids exist.
     */
    public void setdefaultcity() {
        SharedPreferences msharedPreferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
        pProviceId = msharedPreferences.getString("province_id", null);    // 省份id
        pCityName = msharedPreferences.getString("savaCityName", null);
        pProviceName = msharedPreferences.getString("saveProName", null);
        pCityId = msharedPreferences.getString("city_id", null);

        if (pProviceName != null && pCityName != null)
            tv_city.setText(pCityName);
        else
            tv_city.setText("深圳");
        if (!(pProviceId == null) && !(pCityId == null))
            addCar.setCity_id(pCityId + "");
    }

    private void initView() {

        color = findViewById(R.id.color);
        guobiao = findViewById(R.id.guobiao);
        biansu = findViewById(R.id.biansu);

        // The color, emission and gearbox rows share one layout, so each gets its label and an
        // empty-value hint here.
        TextView tv = ((TextView) color.findViewById(R.id.tv_addcar_name));
        TextView tvSelete = ((TextView) color.findViewById(R.id.tv_chooes));
        tv.setText("颜色");
        tvSelete.setHint("请选择");

        TextView tv2 = ((TextView) guobiao.findViewById(R.id.tv_addcar_name));
        TextView tvSelete2 = ((TextView) guobiao.findViewById(R.id.tv_chooes));
        tvSelete2.setHint("请选择");
        tv2.setText("国标");

        TextView tv3 = ((TextView) biansu.findViewById(R.id.tv_addcar_name));
        TextView tvSelete3 = ((TextView) biansu.findViewById(R.id.tv_chooes));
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

        // Without a customer id the toolbar back button asks to discard and clears Bimp's shared
        // picture state before closing; with one, it builds a draft and offers to save it.
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customId == null) {
                    myDialog.toShow();
                    myDialog.setMessage("确定要放弃此次编辑吗?");
                    myDialog.setTitle(getResources().getString(R.string.prompt));
                    myDialog.showTwoBtn();
                    myDialog.setButtonName("取消", "确定");
                    myDialog.OnSure(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View v) {
                            myDialog.dismiss();
                            Bimp.bmp.clear();
                            Bimp.imagePaths.clear();
                            iseditPic = false;
                            Bimp.max = 0;
                            setResult(RESULT_CANCELED);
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

        inc_home_price = ((EditText) findViewById(R.id.inc_home_price));
        inc_home_batch_price = ((EditText) findViewById(R.id.inc_home_batch_price));
        inc_home_miles = ((EditText) findViewById(R.id.inc_home_miles));
        inc_home_city = findViewById(R.id.inc_home_city);
        inc_home_city.setOnClickListener(this);

        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_spsj = (TextView) findViewById(R.id.tv_spsj);

        mIs_batch = (RadioButton) findViewById(R.id.is_batch);
        mIs_batch_no = (RadioButton) findViewById(R.id.is_batch_no);
        mIs_batch.setOnClickListener(this);
        mIs_batch_no.setOnClickListener(this);

        mIs_zhibiao = (RadioButton) findViewById(R.id.is_zhibiao);
        mIs_zhibiao_no = (RadioButton) findViewById(R.id.is_zhibiao_no);

        mEditCustomer_name = (EditText) findViewById(R.id.customer_name);
        mEditCustomer_tel = (EditText) findViewById(R.id.customer_tel);
    }


    /**
     * 处理拍照及各选择页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {

            // When the activity lost the field, the file path saved before the camera started is
            // used to rebuild it.
            if (cameraFile == null) {
                String filePath = SharedPreferencesUtils.getString(getApplicationContext(), "take_photo_path_name", "");
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        cameraFile = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A picture is added only when the file exists and fewer than 9 paths are held. Adding
            // the path makes onResume see a count mismatch and restart decoding and upload.
            if (cameraFile != null && cameraFile.exists() && Bimp.imagePaths.size() < 9 && resultCode == RESULT_OK) {
                setPicByPath(cameraFile.getAbsolutePath());
                Bimp.imagePaths.add(cameraFile.getAbsolutePath());
                iseditPic = true;  //表示图片被重新拍摄过!
                FileUtil.scanPhoto(getApplicationContext(), PathManager.getCropPhotoPath3());
            } else {
                System.out.println("cameraFile为空");
            }
        }

        // The camera branch above does not use data; every other result below is handled only when
        // an Intent came back.
        if (data != null) {
            switch (requestCode) {
                case MODEL: // 车型
                    String brands_name = data.getStringExtra("brandsName");
                    String brands_id = data.getStringExtra("brandsId");
                    String series_name = data.getStringExtra("seriesName");
                    String series_id = data.getStringExtra("seriesId");
                    String models_name = data.getStringExtra("modelsName");
                    String models_id = data.getStringExtra("modelsId");
                    String brand_id_old = data.getStringExtra("brandIdOld");
                    String series_id_old = data.getStringExtra("seriesIdOld");
                    // Old brand and series ids are kept only when the model picker sent non-empty
                    // values.
                    if (!TextUtils.isEmpty(brand_id_old))
                        addCar.setBrand_id_old(brand_id_old);
                    if (!TextUtils.isEmpty(series_id_old))
                        addCar.setSeries_id_old(series_id_old);
                    addCar.setBrand_id(brands_id);
                    addCar.setSeries_id(series_id);
                    addCar.setModel_id(models_id);
                    // The row shows brand, series and model separated by single spaces.
                    String showcar = brands_name + " " + series_name + " " + models_name;
                    tv_model.setText(showcar);
                    tv_model.setTextColor(getResources().getColor(R.color.heise));
                    break;
                case CITY: // 城市
                    String city = data.getStringExtra("city");
                    String city_id = data.getStringExtra("cityId");

                    // A city without both name and id is rejected with a toast and the previous
                    // choice stays.
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(city_id)) {
                        tv_city.setText(city);
                        tv_city.setTextColor(getResources().getColor(R.color.heise));
                        addCar.setCity_id(city_id);
                    } else {
                        Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case SYNC:
                    real_name = data.getStringExtra("name");
                    // Missing extras default both flags to true.
                    isSync58 = data.getBooleanExtra("isSync58", true);
                    isSyncFactory = data.getBooleanExtra("isSyncFactory", true);
                    break;

                case CAR_DESCRIPTION:
                    descriptions = data.getStringExtra("car_des");
                    textView_car_description.setText(descriptions);
                    break;

                case 101:  // 选择客户
                    // A customer is taken only with result code CustomerActivity.CUSTOMER_RESULT;
                    // empty name or phone values leave the current ones, and the edit fields are
                    // not updated.
                    if (resultCode == CustomerActivity.CUSTOMER_RESULT) {
                        String name = data.getStringExtra("name");
                        String tel = data.getStringExtra("tel");
                        if (!TextUtils.isEmpty(name)) {
                            addCar.setCustomer_name(name);
                            mCustomer_name = name;
                        }
                        if (!TextUtils.isEmpty(tel)) {
                            addCar.setCustomer_tel(tel);
                            mCustomer_tel = tel;
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setcontent(View view, String text) {
        TextView tv = (TextView) view.findViewById(R.id.tv_chooes);
        tv.setText(text);
    }


    @Override
    public void onClick(View v) {
        // One Intent is filled in by whichever case matches; the local calendar holds the current
        // date for the date picker.
        Intent intent = new Intent();
        Calendar calendar = Calendar.getInstance();
        int ids = v.getId();
        switch (ids) {
            case R.id.text_sync:
            // 一键同步
            case R.id.layout_sync:
                intent.setClass(AddCarSourceActivity.this, OnekeySyncActivity.class);
                intent.putExtra("name", real_name);
                intent.putExtra("isSync58", isSync58);
                intent.putExtra("isSyncFactory", isSyncFactory);
                intent.putExtra("type", 0);
                startActivityForResult(intent, SYNC);
                break;

            case R.id.inc_home_model: // 车型
                intent.setClass(AddCarSourceActivity.this, ModelListActivity.class);
                startActivityForResult(intent, MODEL);
                break;

            case R.id.inc_home_city:  // 城市
                intent.setClass(AddCarSourceActivity.this, CityListActivity.class);
                intent.putExtra("showquanguo", "quanguo");
                startActivityForResult(intent, CITY);
                break;

            case R.id.inc_car_regist: // 上牌时间
                View timepickerview = LayoutInflater.from(AddCarSourceActivity.this).inflate(R.layout.timepicker, null);
                FontsManager.changeFonts((ViewGroup) timepickerview, this);
                ScreenInfo screenInfo = new ScreenInfo(AddCarSourceActivity.this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                // The wheel starts at today's date: year, 1-based month and day are joined with
                // "-", then parsed with the yyyy-MM-dd format.
                String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                Calendar calendar1 = Calendar.getInstance();
                if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
                    try {
                        calendar1.setTime(dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year1, month1, day1);
                MyAlertDialog dialog = new MyAlertDialog(AddCarSourceActivity.this)
                        .builder()
                        .setTitle("请选择上牌日期")
                        .setView(timepickerview)
                        .setNegativeButton(
                                "取消",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                    }
                                });
                dialog.setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DecimalFormat df = new DecimalFormat("00");
                        // The current year and two-digit month are compared with the chosen value;
                        // the choice is kept only when DateUtils.compare_date returns true for it.
                        String currDate = calendar.get(Calendar.YEAR) + "-" + df.format(calendar.get(Calendar.MONTH) + 1);
                        String yourDate = wheelMain.getFormatTime();
                        if (!DateUtils.compare_date(yourDate, currDate)) {
                            Toast.makeText(getApplicationContext(), "选择的时间有误,请重选", Toast.LENGTH_SHORT).show();
                        } else {
                            tv_spsj.setText(wheelMain.getAddCarTime());
                            addCar.setRegist_date(wheelMain.getAddCarTime());
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.is_batch:  //参与批发布局
                // The radios only change visibility; initCarInfo reads the batch price only while
                // "yes" is checked.
                if (mIs_batch.isChecked()) {
                    layout_batch_price.setVisibility(View.VISIBLE);
                    textView_batch.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.is_batch_no: //不参与批发
                if (mIs_batch_no.isChecked()) {
                    layout_batch_price.setVisibility(View.GONE);
                    textView_batch.setVisibility(View.GONE);
                }
                break;
            case R.id.car_description: // 车辆描述
            case R.id.textView_car_description:  // 车辆描述
                // Any existing description is passed in for editing; the result comes back under
                // CAR_DESCRIPTION.
                intent.setClass(AddCarSourceActivity.this, CarDesActivity.class);
                if (!TextUtils.isEmpty(descriptions))
                    intent.putExtra("car_des", descriptions);
                startActivityForResult(intent, CAR_DESCRIPTION);
                break;
        }
    }

    /**
     * 显示选择照片的上下文菜单
     */
    private void showPicPopupWindow() {
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(AddCarSourceActivity.this, addcarsourceactivity, new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo://拍照
                        selectPicFromCamera();
                        break;
                    case R.id.btn_pick_photo://从相册中选择
                        selectPicFromLocal();
                        break;
                    default:
                        break;
                }
            }
        });
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.addcarsourceactivity), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("HandlerLeak")
    public class MyAdapter extends BaseAdapter {

        public List<String> getImagess() {
            return imagess;
        }

        public void setImagess(List<String> imagess) {
            this.imagess = imagess;
        }

        /**
         * Set by the load callbacks; getView draws from Bimp.bmp, not from this list.
         */
        private List<String> imagess;
        private boolean shape;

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
            // One cell per decoded bitmap plus the add cell.
            return (Bimp.bmp.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        private int selectedPosition = -1;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * ListView Item设置
         */
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Cells are 100 by 70 dp, with margins given in raw pixels.
                lp.width = CommonUtil.dip2px(getApplicationContext(), 100);
                lp.height = CommonUtil.dip2px(getApplicationContext(), 70);
                lp.setMargins(5, 0, 10, 0);
                holder.image.setLayoutParams(lp);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获取 position处的 item
            holder.image.setVisibility(View.VISIBLE);
            // The add icon is decoded on every bind; an OutOfMemoryError is only logged and the
            // cell keeps its previous image.
            if (position == Bimp.bmp.size()) {
                try {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qiangdan_add));
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));

                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Hides cell 9, so with 9 pictures (count 10) the add cell disappears and no tenth
            // picture can be added from the strip.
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
         * Decodes new pictures on a fresh thread each call. The runs take turns on Bimp's lock, which
         * the DOWN_LOAD_IMAGE handler also holds while it adds a picture.
         */
        public void loading1() {
            new Thread(new Runnable() {
                public void run() {

                    // One run at a time, so no path is decoded twice or paired with another's bitmap.
                    synchronized (Bimp.class) {
                        // Runs off the UI thread. Bimp.max counts how many paths in Bimp.imagePaths already
                        // have a decoded bitmap in Bimp.bmp, so the loop works through imagePaths from index
                        // max onward until the two counts match.
                        while (Bimp.max != Bimp.imagePaths.size()) {
                            try {
                                // Only paths not yet decoded are handled. Bimp.max is advanced only
                                // after a bitmap is added, which keeps bmp index i paired with imagePaths
                                // index i.
                                if (Bimp.imagePaths.size() > Bimp.max) {
                                    String path = Bimp.imagePaths.get(Bimp.max);
                                    Bitmap bm = Bimp.revitionImageSize(path);
                                    if (bm != null) {
                                        Bimp.bmp.add(bm);

                                        String newStr = null;
                                        if (!path.contains(".")) {
                                            FileUtils.saveBitmap(bm, "" + newStr);
                                        } else {
                                            // The copy is saved under the source's base name, so a
                                            // path ending in "/IMG_1.jpg" saves as "IMG_1"; the
                                            // IMAGE handler rebuilds the upload path from that
                                            // same base name.
                                            newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                            FileUtils.saveBitmap(bm, "" + newStr);
                                        }
                                        Bimp.max += 1;
                                        // One IMAGE message per decoded picture, so the strip
                                        // refreshes as each bitmap arrives.
                                        Message message = new Message();
                                        message.what = IMAGE;
                                        handler.sendMessage(message);
                                        continue;
                                    }
                                    // 图片无法解码，提示后结束加载
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (OperationType.RE_PUBLISH == operationType || OperationType.EDIT == operationType) {
                                                Toast.makeText(getApplicationContext(), "正在上传图片,请稍等...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // When an exception is thrown, loading stops here, as it does for a
                                // path that fails to decode.
                                return;
                            }
                            return;
                        }
                        // Reached when every path already has a bitmap; this final IMAGE message
                        // lets the handler start the uploads.
                        Message message = new Message();
                        message.what = IMAGE;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    /*
	 * 初始化所有的初始化数据
	 */
    private void initCarInfo(String miles, String price, String batch_price) {

        // 真实姓名
        if (!TextUtils.isEmpty(real_name)) {
            // A typed real name is sent with the listing and also saved into the stored user info.
            addCar.setReal_name(real_name);
            if (AuthManager.instance != null) {
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                userInfo.real_name = real_name;
                AuthManager.instance.saveUserInfo(userInfo);
            }
        }
        if (imagees.size() > 0) {
            // The picture uploaded as index "0" becomes the cover image.
            addCar.setCover_image(imagees.get("0"));
        }

        if (!TextUtils.isEmpty(miles)) {
            // The typed mileage is multiplied by 10000 and truncated, so "1.5" is sent as "15000";
            // empty input sends an empty string.
            addCar.setMiles(((int) (Double.valueOf(miles) * 10000)) + "");
        } else {
            addCar.setMiles("");
        }

        addCar.setPhone(AuthManager.instance.getUserInfo().tel);
        // The link lists are rebuilt in index order only when uploads exist; otherwise links from
        // a loaded listing are sent unchanged.
        if (imagees.size() != 0) {
            newImagees.clear();
            newThumbs.clear();
            for (int i = 0; i < imagees.size(); i++) {
                newImagees.add(imagees.get(i + ""));
            }
            for (int i = 0; i < thumbs.size(); i++) {
                newThumbs.add(thumbs.get(i + ""));
            }
        }
        addCar.setImages(newImagees);
        addCar.setThumbs(newThumbs);
        addCar.setTags(tags);
        if (!TextUtils.isEmpty(price)) {
            // The retail price is typed in units of 10000: "12.5" becomes "125000", truncated to
            // an integer; empty input sends an empty string.
            addCar.setPrice(((int) (Double.valueOf(price) * 10000)) + "");
        } else {
            addCar.setPrice("");
        }

        addCar.setDescriptions(descriptions);

        // The batch flag is 1 and a batch price is sent only while "yes" is checked; otherwise the
        // flag is 0 and the batch price is left as it was.
        if (mIs_batch.isChecked()) {
            addCar.setDispachable(1);
            if (!TextUtils.isEmpty(batch_price))
                addCar.setBatch_price(((int) (Double.valueOf(batch_price) * 10000)) + "");
            else {
                addCar.setBatch_price("");
            }
        } else {
            addCar.setDispachable(0);
        }

        if (mIs_zhibiao.isChecked()) {
            // The licence field is set only when the yes radio is checked.
            addCar.licence = 1;
        }

        // Channel 5 then channel 15 are listed; when both flags are false the request's list is
        // left as it was.
        if (isSync58 || isSyncFactory) {
            ArrayList<Integer> sync_channel_list = new ArrayList<>();
            if (isSync58) {
                sync_channel_list.add(5);
            }

            if (isSyncFactory) {
                sync_channel_list.add(15);
            }
            addCar.setSync_channel_list(sync_channel_list);
        }
    }

    boolean isImageLoaded = false;

    /*
	 * 获取输入框的数据并提交
	 */
    public void submit(View v) {
        if (!ClickUtils.isFastDoubleClick()) {
            addCar.setVersion("3.6");
            String model = tv_model.getText().toString().trim();
            String city = tv_city.getText().toString().trim();
            String spsj = tv_spsj.getText().toString().trim();
            // An unregistered date counts as "不限", the same rule the load callbacks use.
            if (spsj.equals("未上牌")) {
                spsj = "不限";
            }
            String price = inc_home_price.getText().toString().trim();
            String batch_price = inc_home_batch_price.getText().toString().trim();
            String miles = inc_home_miles.getText().toString().trim();
            mCustomer_name = mEditCustomer_name.getText().toString().trim();
            mCustomer_tel = mEditCustomer_tel.getText().toString().trim();

            addCar.setCustomer_name(mCustomer_name);
            addCar.setCustomer_tel(mCustomer_tel);

            // Sending waits while pictures were taken here and the uploaded link count differs
            // from the path count.
            if ((iseditPic && imagees.size() != Bimp.imagePaths.size()) || addCar == null) {
                // With fewer links than paths, each recorded failure is posted again; for example
                // 5 paths, 3 links and 2 failures re-post indexes from failedImagees and ask the
                // user to retry.
                if (imagees.size() < Bimp.imagePaths.size()) {
                    mIsclickAdd = true;
                    v.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试!", Toast.LENGTH_LONG).show();
                    Iterator<Entry<String, String>> iter = failedImagees.entrySet().iterator();
                    while (iter.hasNext()) {
                        Entry<String, String> entry = iter.next();
                        String key = entry.getKey();
                        String val = entry.getValue();
                        // The key is turned back into the index so the retried upload fills the
                        // same map slot.
                        loadPicture(Integer.valueOf(key), val);
                    }
                    failedImagees.clear();
                    return;
                } else {

                    mIsclickAdd = true;
                    v.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试", Toast.LENGTH_LONG).show();
                    // With more links than paths, all links are dropped and loading1 runs; if
                    // every path is already decoded its final IMAGE message uploads them all
                    // again.
                    isImageLoaded = false;
                    imagees.clear();
                    thumbs.clear();
                    adapter.loading1();
                    return;
                }
            } else {

                // The form is converted and serialized before validation, so a customer draft
                // offered by editCustom below saves these current values.
                initCarInfo(miles, price, batch_price);
                addCar.editType = 1;
                if (!TextUtils.isEmpty(fromCarId)) {     //说明是从客户编辑过来的，所以，加上
                    addCar.setId(fromCarId);
                }

                addCarJson = gSon.toJson(addCar);
                // Empty prices count as 0; a batch price of 10 against a retail price of 9.5 is
                // rejected.
                double lingshou = TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
                double piche = TextUtils.isEmpty(batch_price) ? 0 : Double.parseDouble(batch_price);
                if (piche > lingshou) {
                    showToast("批车价不能高于零售价");
                    return;
                }

                // The checks run in order and stop at the first missing field. With no customer id
                // a toast names it; with one, the draft-save dialog opens instead of sending.
                if (TextUtils.isEmpty(model) || model.equals("必填")) {
                    if (customId == null) {
                        showToast("请选择车型");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (TextUtils.isEmpty(city)) {
                    if (customId == null) {
                        showToast("请选择所在城市");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (TextUtils.isEmpty(price)) {
                    if (customId == null) {
                        showToast("请输入零售价格");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (mIs_batch.isChecked() && TextUtils.isEmpty(batch_price)) {
                    if (customId == null) {
                        showToast("请输入批发价格");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (TextUtils.isEmpty(miles)) {
                    if (customId == null) {
                        showToast("请输入里程");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (TextUtils.isEmpty(spsj) || spsj.equals("必填")) {
                    if (customId == null) {
                        showToast("请选择上牌时间");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else if (TextUtils.isEmpty(descriptions) || descriptions.length() < 10) {
                    if (customId == null) {
                        showToast("车辆描述信息为必填项，最少10个字");
                        return;
                    } else {
                        editCustom();
                        return;
                    }

                } else {

                    // The button stays disabled while the request runs; only a failure enables it
                    // again.
                    v.setEnabled(false);
                    mIsclickAdd = false;
                    if (!isFinishing()) {
                        UIUtils.showDialog(AddCarSourceActivity.this, "正在发布车源", true);
                    }

                    String url = "";
                    // PUBLISH and RE_PUBLISH POST the JSON to the add URL; EDIT PUTs it to the
                    // edit URL for carId.
                    switch (operationType) {
                        case RE_PUBLISH:
                        case PUBLISH:
                            url = getAddCarUrl();
                            APIRequest.post(addCarJson, url, new APIRequestListener(this) {

                                @Override
                                public void onSuccess(APIResult result) {
                                    // A successful publish clears the shared picture state and the
                                    // temporary picture folder before leaving.
                                    iseditPic = false;
                                    WeiDianFragment.operate = 1;
                                    UIUtils.dismissDialog();
                                    Bimp.bmp.clear();
                                    Bimp.imagePaths.clear();
                                    Bimp.max = 0;
                                    imagees.clear();
                                    FileUtils.deleteDir();

                                    AddCarBack acb = result.getObj(AddCarBack.class);

                                    Intent intent = new Intent();
                                    // A screen opened from an existing listing goes to the status
                                    // list; a new listing goes to AddCarMiddleActivity with the
                                    // returned origin id, match count and the whole response.
                                    if(dataOrigin != null) {  // 由已有车源进入
                                        intent.setClass(AddCarSourceActivity.this, MineCarStatusActivity.class);
                                        intent.putExtra("name","代卖车辆");
                                        intent.putExtra("type", 5);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        intent.setClass(AddCarSourceActivity.this, AddCarMiddleActivity.class);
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
                                    Toast.makeText(AddCarSourceActivity.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        case EDIT:
                            NewCarDetailActivity.opp = 1;
                            url = APIURL.EditCar + carId;
                            APIRequest.put(addCarJson, url, new APIRequestListener(this) {

                                @Override
                                public void onSuccess(APIResult result) {
                                    WeiDianFragment.operate = 1;
                                    iseditPic = false;
                                    UIUtils.dismissDialog();
                                    Bimp.bmp.clear();
                                    Bimp.imagePaths.clear();
                                    Bimp.max = 0;
                                    imagees.clear();
                                    FileUtils.deleteDir();

                                    Toast.makeText(AddCarSourceActivity.this, "编辑车源成功", Toast.LENGTH_LONG).show();

                                    mIsclickAdd = false;
                                    v.setEnabled(false);
                                    // The caller receives result code 1024 after a successful
                                    // edit.
                                    AddCarSourceActivity.this.setResult(1024);
                                    AppConstant.isReflash = true;
                                    finish();
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    mIsclickAdd = true;
                                    v.setEnabled(true);
                                    UIUtils.dismissDialog();
                                    FileUtils.deleteDir();
                                    Toast.makeText(AddCarSourceActivity.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private String getAddCarUrl() {
        return APIURL.AddCar;
    }

    /**
     * 从本地选择图片
     */
    public void selectPicFromLocal() {

        // Chosen pictures return through Bimp's shared lists rather than a result; onResume sees
        // the changed count and starts decoding.
        Intent intent = new Intent(AddCarSourceActivity.this, TestPicActivity.class);
        intent.putExtra("addcar", "fromAddcar");
        startActivity(intent);
    }

    /**
     * 拍照上传
     */
    public void selectPicFromCamera() {
        // Each photo gets a name from the current time in milliseconds under photoPath.
        photoName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Toast.makeText(getApplicationContext(), "相机不可用，不能拍照", Toast.LENGTH_SHORT).show();
                return;
            } else {
                cameraFile = new File(photoPath, photoName);
                // The directory is created first, so the camera app can write the file.
                cameraFile.getParentFile().mkdirs();
                // The path is stored in preferences so onActivityResult can find the file if the
                // field is lost.
                SharedPreferencesUtils.saveString(getApplicationContext(), "take_photo_path_name", cameraFile.getAbsolutePath());
                // EXTRA_OUTPUT points the camera at cameraFile; the result comes back under
                // REQUEST_CODE_CAMERA.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
            }
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes a downsampled copy for compression. The decoded bitmap is not kept here, and the
     * path is added to Bimp.imagePaths by the caller.
     */
    @SuppressWarnings("deprecation")
    private void setPicByPath(String picturePath) {

        // Asks the media scanner to rescan the root of external storage.
        sendBroadcast(new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                .parse("file://" + Environment.getExternalStorageDirectory())));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two, so 10 acts as 8: a 4000 by 3000
        // photo decodes at 500 by 375.
        options.inSampleSize = 10; // width，hight设为原来的十分一

        options.inPreferQualityOverSpeed = false;

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(picturePath, options);
            ImageCompressUtils.compressImage(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one local file. On success its links go into imagees and thumbs under index i, and a
     * single toast marks the moment the link count reaches the path count; on failure the path is
     * kept in failedImagees for submit to retry.
     */
    private void loadPicture(final int i, final String picturePath) {
        APIRequest.postImage(picturePath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                backImage = result.getObj(BackImage.class);
                // The progress dialog is dismissed on every response, success or failure.
                UIUtils.dismissDialog();

                imagees.put(i + "", backImage.image_link);
                thumbs.put(i + "", backImage.thumb_link);

                //全部图片上传完成时提示一次
                if (!isToasted && imagees.size() == Bimp.imagePaths.size()) {
                    Toast.makeText(AddCarSourceActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
                    isToasted = true;
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                LogUtil.i(TAG, "上传图片失败=============" + msg);
                failedImagees.put(i + "", picturePath);
            }
        });
    }

    /**
     * Fills the province arrays at the same index and the two city maps from the local database; a
     * province without cities gets empty arrays.
     */
    private void initCityDatas() {
        List<Province> provinceList = null;
        provinceList = DbDataUtil.getProvice();
        mProvinceDatas = new String[provinceList.size()];
        mProvinceId = new String[provinceList.size()];
        List<City> cityList = null;
        for (int i = 0; i < provinceList.size(); i++) {
            // 遍历所有省的数据
            String province = provinceList.get(i).getName();
            String provinceID = provinceList.get(i).getId();

            mProvinceId[i] = provinceID;
            mProvinceDatas[i] = province;
            cityList = DbDataUtil.getCity(provinceID);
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

    /**
     * 物理键回退监听方法
     */
    @Override
    public void onBackPressed() {
        // Same behavior as the toolbar back button, except the dialog keeps its default button
        // names.
        if (customId == null) {
            myDialog.toShow();
            myDialog.setMessage("确定要放弃此次编辑吗?");
            myDialog.setTitle(getResources().getString(R.string.prompt));
            myDialog.showTwoBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    iseditPic = false;
                    myDialog.dismiss();
                    Bimp.bmp.clear();
                    Bimp.imagePaths.clear();
                    Bimp.max = 0;
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            toSaveCaoGao();
        }
    }

    /**
     * 获取SDK操作系统版本
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * Shows the loading dialog, trims the list in place to its first 9 entries (12 links lose
     * indexes 11 to 9, removed from the end so the remaining indexes stay valid), then downloads
     * each link on the long pool.
     */
    private void loadImage(List<String> thumbList) {
        if (!isFinishing()) {
            UIUtils.showDialog(this, "正在加载图片", true);
        }

        if (thumbList.size() > 9) {
            for (int i = thumbList.size() - 1; i >= 9; i--) {
                thumbList.remove(i);
            }
        }

        for (final String path : thumbList) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Each result, null on failure, is posted as DOWN_LOAD_IMAGE; results arrive
                    // in completion order, not list order.
                    Bitmap bitmap = ImageFromHttp.downloadBitmap(path);
                    Message msg = Message.obtain();
                    msg.what = DOWN_LOAD_IMAGE;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            });
        }


    }

    /**
     * The file is written under FileUtils.SDPATH at JPEG quality 80. Its path is added to Bimp.imagePaths
     * only after the write succeeds.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        // Storage must exist and be mounted; otherwise the screen shows a toast on the UI thread
        // and closes.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(FileUtils.SDPATH);
            if (!dirFile.exists()) {
                // mkdir creates only the last directory level, so the parent must already exist.
                dirFile.mkdir();
            }

            try {
                File myCaptureFile = new File(FileUtils.SDPATH + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile));
                try {
                    // The stream is closed in the finally block even when compress or flush
                    // throws.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                Bimp.imagePaths.add(FileUtils.SDPATH + fileName);

            } catch (Exception e) {
                // Any failure while writing closes the screen.
                finish();
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，车源图片无法加载。。。", Toast.LENGTH_SHORT).show();

                }
            });
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the temporary picture folder and closes any progress dialog left open by an
        // upload or load.
        FileUtils.deleteDir();
        UIUtils.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ends the analytics page started in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("AddCarSourceActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Loads colors and emission standards from the local database into lists whose order matches
     * the dialog arrays, and builds the gearbox list in code with ids 1 to 5 in the order of
     * biansu_items.
     */
    private void loadColor() {

        car_Color = new ArrayList<Car_usages>();
        car_Color = DbDataUtil.getCar_Color();
        for (int i = 0; i < car_Color.size(); i++)
            colors.add(car_Color.get(i).getName());

        items = colors.toArray(new String[colors.size()]);

        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();
        for (int i = 0; i < car_GuoBiao.size(); i++)
            guobiaos.add(car_GuoBiao.get(i).getName());

        guobiao_items = guobiaos.toArray(new String[guobiaos.size()]);

        car_biansu = new ArrayList<Car_usages>();
        Car_usages c0 = new Car_usages();
        c0.setName("其他");
        c0.setId(1);
        car_biansu.add(c0);

        Car_usages c1 = new Car_usages();
        c1.setName("手动档");
        c1.setId(2);
        car_biansu.add(c1);

        Car_usages c2 = new Car_usages();
        c2.setName("自动档");
        c2.setId(3);
        car_biansu.add(c2);

        Car_usages c3 = new Car_usages();
        c3.setName("手自一体");
        c3.setId(4);
        car_biansu.add(c3);

        Car_usages c4 = new Car_usages();
        c4.setName("无极变速");
        c4.setId(5);
        car_biansu.add(c4);

    }

    public void selectGuobiao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The initial check is the index last saved under "which_guobiao" in preferences, a value
        // shared across screens, not the loaded listing's standard.
        builder.setSingleChoiceItems(guobiao_items, SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0),
                new DialogInterface.OnClickListener() {// 添加列表项

                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which_guobiao", which);

                        // The index is saved and read back; choosing index 2 shows car_GuoBiao
                        // entry 2's name and sends its id as the emission id.
                        if (!TextUtils.isEmpty(guobiao_items[SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0)])) {
                            TextView content = (TextView) guobiao.findViewById(R.id.tv_chooes);
                            content.setText(car_GuoBiao.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0)).getName());
                            addCar.setEmission_id(car_GuoBiao.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_guobiao", 0)).getId() + "");
                        }
                        dialog.dismiss();
                    }
                });

        builder.setTitle("请选择国标");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择国标", Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();
    }


    public void selectColor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same pattern as the emission dialog, using the "which" preference key and car_Color.
        builder.setSingleChoiceItems(items, SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0),
                new DialogInterface.OnClickListener() {// 添加列表项

                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which", which);

                        if (!TextUtils.isEmpty(items[SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0)])) {
                            TextView content = (TextView) color.findViewById(R.id.tv_chooes);
                            content.setText(car_Color.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0)).getName());
                            addCar.setColor_id(car_Color.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which", 0)).getId() + "");
                        }
                        dialog.dismiss();
                    }
                });

        builder.setTitle("请选择车辆颜色");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择颜色", Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();
    }


    public void selectBiansu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Uses "which_biansu"; choosing index i sends gear id i+1 through car_biansu.
        builder.setSingleChoiceItems(biansu_items, SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0),
                new DialogInterface.OnClickListener() {// 添加列表项

                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferencesUtils.savaInt(getApplicationContext(), "which_biansu", which);

                        if (!TextUtils.isEmpty(biansu_items[SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0)])) {
                            TextView content = (TextView) biansu.findViewById(R.id.tv_chooes);
                            content.setText(car_biansu.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0)).getName());
                            addCar.setGear_id(car_biansu.get(SharedPreferencesUtils.getInt(getApplicationContext(), "which_biansu", 0)).getId() + "");
                        }
                        dialog.dismiss();
                    }
                });

        builder.setTitle("请选择变速箱");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "您还没有选择变速箱", Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();
    }

    /**
     * 保存草稿
     */
    private void toSaveCaoGao() {

        String price = inc_home_price.getText().toString().trim();
        String batch_price = inc_home_batch_price.getText().toString().trim();
        String miles = inc_home_miles.getText().toString().trim();
        mCustomer_name = mEditCustomer_name.getText().toString().trim();
        mCustomer_tel = mEditCustomer_tel.getText().toString().trim();

        addCar.setCustomer_name(mCustomer_name);
        addCar.setCustomer_tel(mCustomer_tel);

        if (!TextUtils.isEmpty(fromCarId)) {     //说明是从客户编辑过来的，所以，加上
            addCar.setId(fromCarId);
        }

        addCar.setVersion("3.6");

        // An empty or unregistered date is stored as "不限" before conversion.
        if (TextUtils.isEmpty(addCar.getRegist_date()) || addCar.getRegist_date().equals("未上牌"))
            addCar.setRegist_date("不限");

        initCarInfo(miles, price, batch_price);
        addCar.editType = 1;
        // The JSON is rebuilt here so upLoadDraft sends the current form.
        addCarJson = gSon.toJson(addCar);
        showDialog();
    }

    /**
     * Opens the save-draft dialog only when a customer id exists.
     */
    public void editCustom() {
        if (customId != null) {
            showDialog();
        }
    }

    /**
     * The edit listener discards the shared picture state and closes without saving. The sure
     * listener uploads the draft held in addCarJson.
     */
    public void showDialog() {
        myDialog.toShow();
        myDialog.showTwoBtn();
        myDialog.setTitle("提示");
        myDialog.setMessage("现有信息还未填写完成");
        myDialog.setButtonName("取消", "保存");

        myDialog.onEdit(new MyDialog.DialogEditListener() {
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

        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                upLoadDraft();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Posts the JSON last built into addCarJson. It must be set before this runs, by toSaveCaoGao or
     * submit.
     */
    public void upLoadDraft() {
        // A successful save finishes the screen and then clears the shared picture state, since
        // finish only schedules the close; a failure leaves the screen open with a toast.
        APIRequest.post(addCarJson, APIURL.EditCustom, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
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
                Toast.makeText(AddCarSourceActivity.this, "保存草稿失败:" + msg, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Starts false, is set from the user's channels in onCreate, replaced by a loaded listing's
     * channels and by the sync screen's result, and is read by initCarInfo when building the
     * channel list.
     */
    private boolean isSync58 = false;

    private boolean isSyncFactory = false;

    /**
     * Date dialog that retitles itself with the year and month on each change.
     */
    class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context,
                                        OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month,
                                  int day) {
            // The base class handles the change first; then mdialog's title is set from the year
            // and month passed in.
            super.onDateChanged(view, year, month, day);
            mdialog.setTitle(year + "年" + month + "月");
        }
    }
}
