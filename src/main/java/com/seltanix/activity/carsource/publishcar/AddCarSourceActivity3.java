/*
 * Runs the car listing form for publishing a new car, editing one, or re-publishing another's car
 * as one's own. loadViewLayout builds the three section managers, then either fills them at once
 * or first fetches the car and fills them from the response. Submitting asks each manager in turn
 * to check its fields, fills in display names, serialises the Origin with Gson, and sends a PUT
 * when editing or a POST otherwise. The photo lists change only through editor events and
 * deletions, and each change redraws the image section.
 */
package com.seltanix.activity.carsource.publishcar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.adapter.DragPhotoOperation;
import com.seltanix.activity.cusloan.adapter.UploadMoreImgEvent;
import com.seltanix.activity.home.AddCarMiddleActivity;
import com.seltanix.common.bean.AddCarBack;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.ClickUtils;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 发布/编辑车源: the photo pages (ImageLayoutMgr), the required fields (MustLayoutMgr) and the
 * other fields (OtherLayoutMgr) in one form, all writing into one Origin. Photos are added and
 * edited in PhotoEditActivity, which hands the uploaded links back with an UploadMoreImgEvent.
 * Extras: OperationType.key (PUBLISH by default), "resourceId" of the car to edit or re-publish,
 * and "customId" of a customer to link.
 */
public class AddCarSourceActivity3 extends BaseMVPActivity implements DragPhotoOperation {

    /**
     * Read from the intent, then forced to PUBLISH when no resourceId is given. It decides the
     * title, the request method and what happens after a successful save.
     */
    private OperationType operationType;
    /**
     * Replaced wholesale by the fetched car in loadOrigin, so anything set on this first object is
     * lost on that path; this is why the customer id is added again there.
     */
    private Origin origin = new Origin();
    /**
     * Full-size and thumbnail links are kept index for index: every add and every remove touches
     * both lists at the same position.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> thumbs = new ArrayList<>();

    private ImageLayoutMgr imageLayoutMgr;
    private MustLayoutMgr mustLayoutMgr;
    private OtherLayoutMgr otherLayoutMgr;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_carsource3);
        // A missing extra falls back to PUBLISH's code.
        operationType = OperationType.code2Type(getIntent().getIntExtra(OperationType.key, OperationType.PUBLISH.getCode()));
        setTitleBarView(false, operationType == OperationType.EDIT ? "编辑车源" : "发布车源", null, null);

        imageLayoutMgr = new ImageLayoutMgr(this);
        mustLayoutMgr = new MustLayoutMgr(this);
        otherLayoutMgr = new OtherLayoutMgr(this);
        LinearLayout container = (LinearLayout) findViewById(R.id.addcar_container);
        container.addView(imageLayoutMgr.getView());
        container.addView(mustLayoutMgr.getView());
        container.addView(otherLayoutMgr.getView());
        findViewById(R.id.addcar_submit_btn).setOnClickListener(this);
        // Registered before the photo editor can post an upload event; onDestroy undoes it.
        EventBus.getDefault().register(this);

        origin.custom_ids = new ArrayList<>();
        String customId = getIntent().getStringExtra("customId");
        if (!TextUtils.isEmpty(customId)) {
            origin.custom_ids.add(customId);
        }
        String resourceId = getIntent().getStringExtra("resourceId");
        // PUBLISH, or any other type without a resourceId, shows an empty form at once. EDIT with
        // a resourceId, for example, waits for the detail request before the managers get any
        // data.
        if (operationType == OperationType.PUBLISH || TextUtils.isEmpty(resourceId)) {
            operationType = OperationType.PUBLISH;
            setData();
        } else {
            loadOrigin(resourceId);
        }
    }

    /**
     * On the fetch path this runs only after origin has been replaced, so the managers get the
     * fetched car rather than the empty one.
     */
    private void setData() {
        imageLayoutMgr.setData(origin, images, thumbs, operationType);
        mustLayoutMgr.setData(origin, operationType);
        otherLayoutMgr.setData(origin, operationType);
    }

    /**
     * Fills the form from the car being edited, or re-published as one's own (帮卖).
     */
    private void loadOrigin(final String resourceId) {
        APIRequest.get(APIURL.CarDetail + resourceId, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result == null) {
                    return;
                }
                Origins origins = result.getObj(Origins.class);
                if (origins == null || origins.origin == null) {
                    return;
                }
                // From here origin is the server's copy; the empty Origin made earlier, and its
                // custom_ids, are dropped.
                origin = origins.origin;
                if (origin.images != null) {
                    images.addAll(origin.images);
                }
                if (origin.thumbs != null) {
                    thumbs.addAll(origin.thumbs);
                }
                if (origin.custom_ids == null) {
                    origin.custom_ids = new ArrayList<>();
                }
                // The customer from the intent is added again because the list was replaced above,
                // and is skipped when the car already lists that id.
                String customId = AddCarSourceActivity3.this.getIntent().getStringExtra("customId");
                if (!TextUtils.isEmpty(customId) && !origin.custom_ids.contains(customId)) {
                    origin.custom_ids.add(customId);
                }
                // Only re-publishing records the source car. An edit keeps the fetched id, which
                // submit uses as the PUT target.
                if (operationType == OperationType.RE_PUBLISH) {
                    origin.parent_origin_id = resourceId;
                }
                setData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showBaseToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The double-click guard stops two quick taps from sending the listing twice.
        if (v.getId() == R.id.addcar_submit_btn && !ClickUtils.isFastDoubleClick()) {
            submit();
        }
    }

    private void submit() {
        // The checks short-circuit: the first section that rejects its fields stops the rest from
        // being checked.
        if (!imageLayoutMgr.check() || !mustLayoutMgr.checkMustInfo() || !otherLayoutMgr.checkOtherInfo()) {
            return;
        }
        // The colour and emission names are looked up from the chosen ids, and the gearbox text is
        // read straight from its view, so the request carries both the ids and the names.
        origin.color_name = DbDataUtil.getCar_ColorById(origin.color_id);
        origin.emission_name = DbDataUtil.getGuoBiaoNameById(origin.emission_id);
        origin.gear_name = ((TextView) findViewById(R.id.addcar_biansu_tv)).getText().toString();
        UIUtils.showDialog(this, operationType == OperationType.EDIT ? "正在保存车源" : "正在发布车源", true);
        // Serialised only after every check and name fill, so the body holds the final state of
        // origin.
        String data = new Gson().toJson(origin);
        APIRequestListener listener = new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result == null) {
                    return;
                }
                UIUtils.dismissDialog();
                AppConstant.isReflash = true;
                if (operationType == OperationType.EDIT) {
                    Toast.makeText(mContext, "编辑车源成功", Toast.LENGTH_LONG).show();
                    // Result code 1024 goes back to the screen that opened the editor. Publishing
                    // instead opens AddCarMiddleActivity with the new origin id and the match
                    // count from the response.
                    setResult(1024);
                } else {
                    AddCarBack back = result.getObj(AddCarBack.class);
                    Intent intent = new Intent(mContext, AddCarMiddleActivity.class);
                    intent.putExtra("originId", back.originId);
                    intent.putExtra("matchCount", back.matchCount);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                Toast.makeText(mContext, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
            }
        };
        // EDIT sends a PUT to the car's own id. PUBLISH and RE_PUBLISH both POST a new car, and a
        // re-published car also carries parent_origin_id.
        if (operationType == OperationType.EDIT) {
            APIRequest.put(data, APIURL.EditCar + origin.id, listener);
        } else {
            APIRequest.post(data, APIURL.AddCar, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:  // 车型; the names go along for the lists that show the car
                mustLayoutMgr.setModel(data);
                origin.brand_name = data.getStringExtra("brandsName");
                origin.series_name = data.getStringExtra("seriesName");
                origin.model_name = data.getStringExtra("modelsName");
                break;
            case 5:  // 城市
                mustLayoutMgr.setCity(data);
                // The city name is copied only when origin already holds the returned cityId, so a
                // name is never paired with another city's id.
                if (TextUtils.equals(origin.city_id, data.getStringExtra("cityId"))) {
                    origin.city_name = data.getStringExtra("city");
                }
                break;
            case MustLayoutMgr.DES_INFO:
                mustLayoutMgr.setDesInfo(data);
                break;
            case 1:  // 客户
                otherLayoutMgr.setCustomerData(data);
                break;
        }
    }

    /**
     * The photos as PhotoEditActivity left them, in the user's order.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUploadMoreImgEvent(UploadMoreImgEvent event) {
        // The event carries the whole photo set, so both lists are rebuilt rather than merged.
        // Null items are skipped in both lists, which keeps each pair aligned.
        images.clear();
        thumbs.clear();
        for (CusloanUploadImageItem item : event.uploadImageItems) {
            if (item != null) {
                images.add(item.image_link);
                thumbs.add(item.thumb_link);
            }
        }
        imageLayoutMgr.setData(origin, images, thumbs, operationType);
    }

    /**
     * Both the add cell and a photo open the photo editor with the photos uploaded so far.
     */
    @Override
    public void doAddImgs() {
        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putStringArrayListExtra(PhotoEditActivity.PREVIEW_IMGS, images);
        intent.putStringArrayListExtra(PhotoEditActivity.PREVIEW_IMG_THUMBS, thumbs);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int pos) {
        doAddImgs();
    }

    @Override
    public void doDelImg(int pos) {
        // Removing at the same pos from both lists keeps links and thumbnails paired.
        images.remove(pos);
        thumbs.remove(pos);
        imageLayoutMgr.setData(origin, images, thumbs, operationType);
    }

    /**
     * The photos here are uploaded already; uploads are retried in PhotoEditActivity.
     */
    @Override
    public void reLoadImg(String uri, int pos) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in loadViewLayout, so a finished screen gets no more upload
        // events.
        EventBus.getDefault().unregister(this);
    }
}
