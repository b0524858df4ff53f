/*
 * Builds a used-car source search request from filter values, sends it as an HTTP GET and logs the
 * reply. The constructor takes the vehicle criteria and the Context, and setSeach supplies paging
 * values plus brand, color and province. Both must have run before getCarSource; otherwise those
 * query parts are built from null and appear as the text "null". startT runs getCarSource on a new
 * thread through the runnable field, which is why the no-network toast is posted to the main
 * looper instead of shown directly.
 */
package com.seltanix.module.carsource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.network.http.HttpClientComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CarSeach {
    private static final String TAG = CarSeach.class.getSimpleName();
    //品牌
    private String brand;
    //颜色
    private String color;
    //省份
    private String province;
    //list值
    private String list;
    //base值
    private String base;
    //offset值
    private String offset;
    //limit值
    private String limit;
    //车型
    private String carModel;
    //车价
    private String carPrice;
    //上牌时间
    private String carRegist;
    //车类
    private String carType;
    //里程
    private String carMiles;
    //城市
    private String carCity;

    private Context context;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };



    /**
     * The body that startT hands to a new worker thread, so the HTTP call in getCarSource stays
     * off the calling thread.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            getCarSource();
        }
    };


    public CarSeach(String carModel,String carPrice,String carRegist,String carType,String carMiles,String carCity,Context context){
        this.carModel = carModel;
        this.carPrice = carPrice;
        this.carRegist = carRegist;
        this.carType = carType;
        this.carMiles = carMiles;
        this.carCity = carCity;
        this.context = context;

    }
    public void setSeach(String list,String base,String offset,String limit,String brand,String color,String province){
        this.list = list;
        this.base = base;
        this.offset = offset;
        this.limit = limit;
        this.brand = brand;
        this.color = color;
        this.province = province;
    }
    //车源应用后台排列的规则
    private String sort;
    //筛选的后台规则
    private String filter;
    private String BASE_HOST_NEXT = "api/1.0/origins/search?";

    /**
     * The query is assembled in a fixed order: list, base, offset and limit, then the filter, then
     * the sort. Each filter value goes through enc first, so a brand of "A B" becomes brand::A+B.
     * Both return paths give null. The response body only goes to the log, and any exception from
     * the GET is printed and swallowed.
     */
    public ArrayList getCarSource() {

        sort = "&sort=price|-publish|regist|-publish";
        filter = "&filter=brand::" + enc(brand) + "|color::" + enc(color) + "|province::" + enc(province) + "|regist::" + enc(carRegist) + "|miles::" + enc(carMiles) + "|price::" + enc(carPrice);
        //分页的URL组合
        String NEXT = "list=" + list + "&base=" + base + "&offset=" + offset + "&limit=" + limit + filter + sort;
        LogUtil.d(TAG, AppConstant.BASE_HOST + BASE_HOST_NEXT + NEXT);

        // Filter values are URL-encoded above; the "|" separators are percent-encoded here, to %7C.
        // The line logged just above shows the URL before this step.
        String temp = NEXT.replace("|","%7C");
        String url = AppConstant.BASE_HOST + BASE_HOST_NEXT + temp;LogUtil.d(TAG, "url=========" + url);
        // Without a connection no request is made. The toast goes through a main-looper Handler
        // because this method runs on the thread started by startT.
        if (!CommonUtils.isNetWorkConnected(context)){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        HttpClientComponent component = new HttpClientComponent();
        try {
            String result = component.get(url);
            LogUtil.d(TAG,result);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    public void startT() {
        new Thread(runnable).start();
    }

    /**
     * String.valueOf turns a null field into the text "null" before encoding, so an unset filter
     * is sent as, for example, color::null rather than failing. UTF-8 is a charset every Java
     * platform must support, so the fallback that returns the unencoded text is not expected to
     * run.
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }


}
