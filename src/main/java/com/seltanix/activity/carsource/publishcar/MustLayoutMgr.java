/*
 * Runs the required-fields section of a car publishing form. It inflates the section's layout,
 * keeps its views in ViewHolder, and keeps an Origin record in step with what the user picks or
 * types. Taps arrive in onClick and open one of three things: single-choice dialogs for gearbox,
 * emission standard and color; a wheel date picker for the registration date; or other screens
 * started for a result, whose returned Intents setModel, setCity and setDesInfo apply. origin
 * stays null until setData runs, and the picker callbacks, the result setters and checkMustInfo
 * all use it, so setData must come first. checkMustInfo first copies the typed mileage, price and
 * description into origin and then checks the fields in a fixed order.
 */
package com.seltanix.activity.carsource.publishcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.ModelListActivity;
import com.seltanix.activity.home.CarDesActivity;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.DateUtils;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMainForOther;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * initView registers this object as the click listener for the section's tappable views, so every
 * such tap lands in onClick.
 */
public class MustLayoutMgr implements View.OnClickListener {

    private static final String TAG = MustLayoutMgr.class.getSimpleName();
    private final FragmentActivity activity;
    private ViewHolder viewHolder;
    /**
     * Names for the color dialog. loadDatas builds them in the same order as car_Color, so a
     * dialog index selects the matching Car_usages.
     */
    private String[] color_items;
    /**
     * Names for the emission dialog, built in the same order as car_GuoBiao for the same reason.
     */
    private String[] guobiao_items;
    /**
     * Gearbox options built in code in loadDatas. Position i holds id i + 1, matching position i
     * of biansu_items.
     */
    private List<Car_usages> car_biansu;
    private List<Car_usages> car_Color;
    private List<Car_usages> car_GuoBiao;

    /**
     * The record being edited. It is null until setData, and every picker callback and result
     * setter writes into it.
     */
    private Origin origin;

    /**
     * Views are inflated and wired before the option lists load. colors and guobiaos are already
     * empty lists here, because field initializers run before the constructor body.
     */
    public MustLayoutMgr(FragmentActivity activity) {
        this.activity = activity;
        initView();
        loadDatas();
    }

    /**
     * Fills the three option lists. Color and emission options come from DbDataUtil, and their
     * names are appended to colors and guobiaos before being turned into arrays, so each array
     * shares its indices with its list.
     */
    public void loadDatas() {
        car_Color = new ArrayList<Car_usages>();
        car_Color = DbDataUtil.getCar_Color();
        for (int i = 0; i < car_Color.size(); i++) {
            colors.add(car_Color.get(i).getName());
        }
        color_items = colors.toArray(new String[colors.size()]);

        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();
        for (int i = 0; i < car_GuoBiao.size(); i++) {
            guobiaos.add(car_GuoBiao.get(i).getName());
        }
        guobiao_items = guobiaos.toArray(new String[guobiaos.size()]);

        // The order here must match biansu_items, because onSelectBiansu uses one dialog index for
        // both.
        car_biansu = new ArrayList<Car_usages>();
        Car_usages usages = new Car_usages();
        usages.setName("其他");
        usages.setId(1);
        car_biansu.add(usages);
        usages = new Car_usages();
        usages.setName("手动档");
        usages.setId(2);
        car_biansu.add(usages);
        usages = new Car_usages();
        usages.setName("自动档");
        usages.setId(3);
        car_biansu.add(usages);
        usages = new Car_usages();
        usages.setName("手自一体");
        usages.setId(4);
        car_biansu.add(usages);
        usages = new Car_usages();
        usages.setName("无极变速");
        usages.setId(5);
        car_biansu.add(usages);

    }

    /**
     * Root of the inflated section, for the host to place in its own layout.
     */
    public View getView() {
        return viewHolder.rootView;
    }

    /**
     * For PUBLISH only the record is kept and the views stay as inflated. For any other type every
     * view is filled from origin.
     */
    public void setData(@NonNull Origin origin, OperationType type) {
        this.origin = origin;
        if (type == OperationType.PUBLISH) {

        } else {
            if (TextUtils.isEmpty(origin.model_name)) {
                // Without a model name the text falls back to brand plus series. For example,
                // brand "A" with an empty series shows "A ", and an empty brand shows "" whatever
                // the series is.
                String brandSeries = TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
                viewHolder.mAddcarModelTv.setText(brandSeries);
            } else {
                viewHolder.mAddcarModelTv.setText(origin.model_name);
            }
            viewHolder.mAddcarCityTv.setText(origin.city_name);
            viewHolder.mAddcarMilesEdit.setText(StringUtils.mi2gl(origin.miles) + "");
            viewHolder.mAddcarRegisterTimeTv.setText(origin.regist_date);

            // The ids on origin are strings, so each option id is turned into text before
            // comparing. An id with no matching option leaves the view text unchanged. The
            // emission and color lookups below work the same way.
            if (!TextUtils.isEmpty(origin.gear_id)) {
                for (Car_usages usages : car_biansu) {
                    if (origin.gear_id.equals(usages.getId() + "")) {
                        viewHolder.mAddcarBiansuTv.setText(usages.getName());
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(origin.emission_id)) {
                for (Car_usages usages : car_GuoBiao) {
                    if (origin.emission_id.equals(usages.getId() + "")) {
                        viewHolder.mAddcarGuobiaoTv.setText(usages.getName());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(origin.color_id)) {
                for (Car_usages usages : car_Color) {
                    if (origin.color_id.equals(usages.getId() + "")) {
                        viewHolder.mAddcarColorTv.setText(usages.getName());
                        break;
                    }
                }
            }

            viewHolder.mAddcarPriceEdit.setText(StringUtils.yuan2wy(origin.price)+"");
            viewHolder.mAddcarDescEdit.setText(origin.descriptions);

        }
    }

    private void initView() {
        // The ViewHolder constructor does the binding. The listener is then set on the rows that
        // open pickers and on both description views.
        viewHolder = new ViewHolder(activity.getLayoutInflater().inflate(R.layout.addcar_must_layout, null, false));
        viewHolder.mAddCarModelRl.setOnClickListener(this);
        viewHolder.mAddcarCityTv.setOnClickListener(this);
        viewHolder.mAddcarRegisterTimeRl.setOnClickListener(this);
        viewHolder.mAddcarBiansuRl.setOnClickListener(this);
        viewHolder.mAddcarGuobiaoRl.setOnClickListener(this);
        viewHolder.mAddcarGuobiaoRl.setOnClickListener(this);
        viewHolder.mAddcarColorRl.setOnClickListener(this);
        viewHolder.mRlDes.setOnClickListener(this);
        viewHolder.mAddcarDescEdit.setOnClickListener(this);
    }

    private void buildView() {

    }

    /**
     * Parses the today string built in onSelecRegisterTime. Its numeric fields also accept the
     * unpadded month and day that string contains.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Opens a wheel date picker in a MyAlertDialog, starting at today's date.
     */
    public void onSelecRegisterTime() {
        Calendar calendar = Calendar.getInstance();
        View timepickerview = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        final WheelMainForOther wheelMain = new WheelMainForOther(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        // Calendar months are zero-based, hence the + 1. Neither month nor day is zero-padded
        // here.
        String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        // When the string parses, c takes that date. Otherwise c keeps the current time it got
        // from getInstance, so the wheel still starts at today.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                c.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // The month is passed zero-based, exactly as read from c.
        wheelMain.initDateTimePicker(year, month, day);

        final MyAlertDialog dialog = new MyAlertDialog(activity).builder()
                .setTitle("请选择上牌日期")
                .setView(timepickerview)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // The pick is checked against the current year and month, with the month padded by the 00
        // pattern. For example, month index 2 becomes "03". If DateUtils.compare_date returns
        // false, a toast appears and the dialog stays open. Otherwise the chosen time goes to the
        // view and to origin.regist_date, and the dialog closes.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat df = new DecimalFormat("00");
                String currDate = calendar.get(Calendar.YEAR) + "-" + df.format(calendar.get(Calendar.MONTH) + 1);

                String yourDate = wheelMain.getFormatTime();
                boolean b = DateUtils.compare_date(yourDate, currDate);
                if (!b) {
                    Toast.makeText(activity, "选择的时间有误,请重选", Toast.LENGTH_SHORT).show();
                } else {
                    viewHolder.mAddcarRegisterTimeTv.setText(wheelMain.getAddCarTime());
                    origin.regist_date = wheelMain.getAddCarTime();
                    dialog.setDismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Name lists behind color_items and guobiao_items. loadDatas appends to them.
     */
    private List<String> colors = new ArrayList<>();
    private List<String> guobiaos = new ArrayList<>();

    /**
     * Single-choice color dialog with the first entry preselected.
     */
    public void onSelectColor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(color_items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is saved in SharedPreferences under "which" and read
                        // back, defaulting to 0, for each lookup. It indexes color_items and
                        // car_Color, which share their order.
                        SharedPreferencesUtils.savaInt(activity, "which", which);
                        if (!TextUtils.isEmpty(color_items[SharedPreferencesUtils.getInt(activity, "which", 0)])) {
                            viewHolder.mAddcarColorTv.setText(car_Color.get(SharedPreferencesUtils.getInt(activity, "which", 0)).getName());
                            origin.color_id = car_Color.get(SharedPreferencesUtils.getInt(activity, "which", 0)).getId() + "";
                        }
                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择车辆颜色");
        // Backing out of the dialog sets the first color. car_Color therefore needs at least one
        // entry, or get(0) throws.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                viewHolder.mAddcarColorTv.setText(car_Color.get(0).getName());
                origin.color_id = car_Color.get(0).getId() + "";
            }
        });

        builder.show();
    }

    /**
     * Labels in the same order as car_biansu. For example, index 2 is shown here and maps to id 3.
     */
    private String[] biansu_items = {"其他", "手动档", "自动档", "手自一体", "无极变速"};

    /**
     * Same flow as onSelectColor, but the key is "which_biansu". Choosing index 2 sets gear_id to
     * "3", and cancelling sets the first entry's id, "1".
     */
    public void onSelectBiansu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(biansu_items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.savaInt(activity, "which_biansu", which);
                        if (!TextUtils.isEmpty(biansu_items[SharedPreferencesUtils.getInt(activity, "which_biansu", 0)])) {
                            viewHolder.mAddcarBiansuTv.setText(car_biansu.get(SharedPreferencesUtils.getInt(activity, "which_biansu", 0)).getName());
                            origin.gear_id = car_biansu.get(SharedPreferencesUtils.getInt(activity, "which_biansu", 0)).getId() + "";
                        }
                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择变速箱");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                viewHolder.mAddcarBiansuTv.setText(car_biansu.get(0).getName());
                origin.gear_id = car_biansu.get(0).getId() + "";
            }
        });
        builder.show();
    }

    /**
     * Same flow for emission standards, with key "which_guobiao", indexing guobiao_items and
     * car_GuoBiao. Cancelling picks the first entry, which must exist.
     */
    public void onSelectGuoBiao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(guobiao_items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.savaInt(activity, "which_guobiao", which);
                        if (!TextUtils.isEmpty(guobiao_items[SharedPreferencesUtils.getInt(activity, "which_guobiao", 0)])) {
                            viewHolder.mAddcarGuobiaoTv.setText(car_GuoBiao.get(SharedPreferencesUtils.getInt(activity, "which_guobiao", 0)).getName());
                            origin.emission_id = car_GuoBiao.get(SharedPreferencesUtils.getInt(activity, "which_guobiao", 0)).getId() + "";
                        }
                        dialog.dismiss();
                    }
                });
        builder.setTitle("请选择国标");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                viewHolder.mAddcarGuobiaoTv.setText(car_GuoBiao.get(0).getName());
                origin.emission_id = car_GuoBiao.get(0).getId() + "";
            }
        });
        builder.show();
    }

    /**
     * Holds the description last received in setDesInfo.
     */
    private String carDes;

    /**
     * Request code for the description screen. The model and city screens use 0 and 5.
     */
    public static final int DES_INFO = 100;

    /**
     * Dispatches by view id. Model, city and description screens are started for a result, and the
     * request code tells the hosting activity which result has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_car_model_rl:
                Intent intent = new Intent(activity, ModelListActivity.class);
                activity.startActivityForResult(intent, 0);
                break;

            case R.id.addcar_city_tv:
                Intent city_intent = new Intent(activity, CityListActivity.class);
                city_intent.putExtra("showquanguo", "quanguo");
                activity.startActivityForResult(city_intent, 5);
                break;
            case R.id.addcar_register_time_rl:
                onSelecRegisterTime();
                break;
            case R.id.addcar_biansu_rl:
                onSelectBiansu();
                break;
            case R.id.addcar_guobiao_rl:
                onSelectGuoBiao();
                break;
            case R.id.addcar_color_rl:
                onSelectColor();
                break;
            case R.id.rl_des:
            case R.id.addcar_desc_edit:
                // The current description, trimmed, is passed as "car_des" only when it is not
                // empty. The description screen then opens with it already filled in.
                Intent intent2 = new Intent();
                intent2.setClass(activity, CarDesActivity.class);
                String trim = viewHolder.mAddcarDescEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(trim))
                    intent2.putExtra("car_des", trim);
                activity.startActivityForResult(intent2, DES_INFO);
                break;
        }
    }

    /**
     * 读取输入的里程、价格和描述写入origin
     */
    private void getInputData() {
        // Typed mileage is multiplied by 10000 and truncated to an int, so "1.5" gives 15000.
        // Empty or non-numeric text throws inside valueOf and stores 0, which checkMustInfo then
        // reports as missing.
        String miles = viewHolder.mAddcarMilesEdit.getText().toString();
        try {
            int miles10000 = (int) (Float.valueOf(miles).floatValue() * 10000);
            origin.miles = miles10000;
        } catch (Exception e) {
            origin.miles = 0;
            LogUtil.e(TAG, e.getMessage());
        }

        // Price uses the same scaling, so "3" gives 30000, and bad input likewise stores 0. The
        // two log lines show the value before and after the cast.
        String price = viewHolder.mAddcarPriceEdit.getText().toString();
        try {
            float dPrice10000 = Float.valueOf(price).floatValue() * 10000;
            Log.e(TAG, "getInputData: dPrice10000 = " + dPrice10000);
            int priceInt = (int) dPrice10000;
            Log.e(TAG, "getInputData: priceInt = " + priceInt);
            origin.price = priceInt;
        } catch (Exception e) {
            origin.price = 0;
            LogUtil.e(TAG, e.getMessage());
        }

        // The description is stored untrimmed, so checkMustInfo's length check counts any spaces.
        String desc = viewHolder.mAddcarDescEdit.getText().toString();
        origin.descriptions = desc;
    }

    /**
     * Removes the first "." and parses what remains, so "12.50" becomes "1250" and returns 1250.
     * Text without a "." makes indexOf return -1 and substring throw, and digits beyond int range
     * make parseInt throw.
     */
    public int stringToInt(String doubleValue) {
        String substring = doubleValue.substring(0, doubleValue.indexOf("."));
        String substring1 = doubleValue.substring(doubleValue.indexOf(".") + 1);
        String str = substring + substring1;
        return Integer.parseInt(str);
    }

    /**
     * Reads the inputs into origin first, then checks the fields in form order. Only the first
     * failing field gets a toast. true is returned only when every check passes, including a
     * description of at least 10 characters.
     */
    public boolean checkMustInfo() {
        getInputData();

        boolean ret = false;
        if (TextUtils.isEmpty(origin.model_id)) {
            Toast.makeText(activity, "请选择车型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.city_id)) {
            Toast.makeText(activity, "请选择城市", Toast.LENGTH_SHORT).show();
        } else if (origin.miles == 0) {
            Toast.makeText(activity, "请输入里程", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.regist_date)) {
            Toast.makeText(activity, "请选择上牌时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.gear_id)) {
            Toast.makeText(activity, "请选择变速箱", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.emission_id)) {
            Toast.makeText(activity, "请选择国标", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.color_id)) {
            Toast.makeText(activity, "请选择颜色", Toast.LENGTH_SHORT).show();
        } else if (origin.price == 0) {
            Toast.makeText(activity, "请输入零售价", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(origin.descriptions) || origin.descriptions.length() < 10) {
            Toast.makeText(activity, "请输入车辆描述信息，最少10个字", Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Shows the description returned as "car_des". It reaches origin only when getInputData next
     * reads the view.
     */
    public void setDesInfo(Intent data) {
        carDes = data.getStringExtra("car_des");
        viewHolder.mAddcarDescEdit.setText(carDes);
    }

    /**
     * Copies the brand, series and model ids into origin. The view then shows the three names
     * joined by spaces, in the color set in R.color.heise.
     */
    public void setModel(Intent data) {
        // 车系状态
        String brands_name = data.getStringExtra("brandsName");
        String brands_id = data.getStringExtra("brandsId");
        String series_name = data.getStringExtra("seriesName");
        String series_id = data.getStringExtra("seriesId");
        String models_name = data.getStringExtra("modelsName");
        String models_id = data.getStringExtra("modelsId");
        // 旧的
        String brand_oldid = data.getStringExtra("brandIdOld");
        String series_loldid = data.getStringExtra("seriesIdOld");

        origin.brand_id = brands_id;
        origin.series_id = series_id;
        origin.model_id = models_id;
        String showcar = brands_name + " " + series_name + " " + models_name;
        viewHolder.mAddcarModelTv.setText(showcar);
        viewHolder.mAddcarModelTv.setTextColor(activity.getResources().getColor(R.color.heise));
    }

    /**
     * Needs both the city name and the id. If either is empty, a toast asks the user to choose
     * again, and neither the view nor origin changes.
     */
    public void setCity(Intent data) {
        //城市id
        String city = data.getStringExtra("city");
        String city_id = data.getStringExtra("cityId");
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city_id)) {
            Toast.makeText(activity, "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
            return;
        }
        viewHolder.mAddcarCityTv.setText(city);
        viewHolder.mAddcarCityTv.setTextColor(activity.getResources().getColor(R.color.heise));
        origin.city_id = city_id;
    }

    static class ViewHolder {

        @Bind(R.id.addcar_model_tv)
        TextView mAddcarModelTv;
        @Bind(R.id.add_car_model_rl)
        RelativeLayout mAddCarModelRl;
        @Bind(R.id.addcar_city_tv)
        TextView mAddcarCityTv;
        @Bind(R.id.addcar_miles_edit)
        EditText mAddcarMilesEdit;
        @Bind(R.id.addcar_register_time_rl)
        RelativeLayout mAddcarRegisterTimeRl;
        @Bind(R.id.addcar_register_time_tv)
        TextView mAddcarRegisterTimeTv;
        @Bind(R.id.addcar_biansu_rl)
        RelativeLayout mAddcarBiansuRl;
        @Bind(R.id.addcar_biansu_tv)
        TextView mAddcarBiansuTv;
        @Bind(R.id.addcar_guobiao_tv)
        TextView mAddcarGuobiaoTv;
        @Bind(R.id.addcar_guobiao_rl)
        RelativeLayout mAddcarGuobiaoRl;
        @Bind(R.id.addcar_color_rl)
        RelativeLayout mAddcarColorRl;
        @Bind(R.id.addcar_color_tv)
        TextView mAddcarColorTv;
        @Bind(R.id.addcar_price_edit)
        EditText mAddcarPriceEdit;
        public TextView mAddcarDescEdit;
        public final RelativeLayout mRlDes;
        public View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            // Binding must run before the two manual lookups below. Any @Bind id that is missing
            // from the layout makes this call fail.
            ButterKnife.bind(this, rootView);
            mRlDes = (RelativeLayout) rootView.findViewById(R.id.rl_des);
            mAddcarDescEdit = (TextView) rootView.findViewById(R.id.addcar_desc_edit);
        }
    }

}
