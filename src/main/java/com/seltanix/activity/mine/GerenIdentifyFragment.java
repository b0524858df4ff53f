/*
 * Collects a personal identification form (name, address, title, business-card image, description
 * and city) and posts it as JSON. onCreateView binds the views, reads an optional "info" argument,
 * then fills the fields from it, from the user profile or from a location lookup. onClick starts
 * the city list, the map picker, the photo picker or image preview, or submission.
 * onActivityResult routes each result back into the fields or into the compress-and-upload path.
 * vcardPath, isUploading and pCityId are shared across these paths, and the uploaded image link in
 * vcardPath is what dosubmit requires.
 */
package com.seltanix.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.cusloannew.PreviewOneImage;
import com.seltanix.activity.fragment.BaseFragment;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DealershipIdentity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.LocationUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.Gson;

public class GerenIdentifyFragment extends BaseFragment {

    /**
     * These request codes must stay distinct, because onActivityResult dispatches on them alone.
     */
    public static final int REQUEST_CODE_DEL = 0x102;// 删除图像
    public static final int REQUEST_CODE_CAMERA = 0x103;// 拍摄
    public static final int REQUEST_CODE_GALLERY = 0x104;// 相册选择
    public static final int USED_ADDRESS = 302;
    private static final int CITY = 0x05;

    /**
     * Holds either the card link taken from data or the link returned by uploadPhoto. When it is
     * empty, submission is refused and tapping the image opens the picker instead of the preview.
     */
    public String vcardPath;

    @Bind(R.id.geren_identify_name_tip)
    TextView mGerenIdentifyNameTip;
    @Bind(R.id.geren_identify_name_edit)
    EditText mGerenIdentifyNameEdit;
    @Bind(R.id.geren_identify_address_tip)
    TextView mGerenIdentifyAddressTip;
    @Bind(R.id.geren_identify_address_edit)
    EditText mGerenIdentifyAddressEdit;
    @Bind(R.id.geren_identify_address_iv)
    ImageView mGerenIdentifyAddressIv;
    @Bind(R.id.geren_identify_title_tip)
    TextView mGerenIdentifyTitleTip;
    @Bind(R.id.geren_identify_title_edit)
    EditText mGerenIdentifyTitleEdit;
    @Bind(R.id.geren_identify_pic_iv)
    ImageView mGerenIdentifyPicIv;
    @Bind(R.id.geren_identify_des_tip)
    TextView mGerenIdentifyDesTip;
    @Bind(R.id.geren_identify_desc_edit)
    EditText mGerenIdentifyDescEdit;
    @Bind(R.id.geren_identify_submit_btn)
    Button mGerenIdentifySubmitBtn;
    @Bind(R.id.rl_location)
    RelativeLayout mRlLocation;
    @Bind(R.id.city_name_tv)
    TextView mCityNameTv;
    /**
     * Stays null when the fragment has no arguments, and setData then falls back to the default
     * address.
     */
    private DealershipIdentity data;
    /**
     * Used as the file name for a camera shot. It is passed to the photo popup and rebuilt into a
     * path in selectFromCamera, so both places must use the same value.
     */
    private String img_name = "vcard";
    /**
     * Set before an image upload and cleared in both upload callbacks. While it is true, tapping
     * the card image only shows a wait message.
     */
    private boolean isUploading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before setData and setDefaultCity, because both write into the bound
        // views.
        View view = inflater.inflate(R.layout.fragment_geren_identify, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            data = arguments.getParcelable("info");
        }
        setData();
        setDefaultCity();
        return view;
    }

    /**
     * Loaded from the "cityMsg" preferences. Either value may be null when nothing was saved, and
     * pCityId is later sent unchanged as the submitted cityId.
     */
    private String pCityName;
    private String pCityId;

    private void setDefaultCity() {
        SharedPreferences sp = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
        pCityId = sp.getString("city_id", null);
        pCityName = sp.getString("savaCityName", null);
        mCityNameTv.setText(pCityName);
    }

    /**
     * Prefills every field only when data has type "1". Any other type, or no data, fills just the
     * address. For type "1" the stored card link also becomes vcardPath, so an existing card
     * counts as uploaded.
     */
    public void setData() {
        if (data != null) {
            if ("1".equals(data.type)) {
                mGerenIdentifyNameEdit.setText(data.name);
                mGerenIdentifyAddressEdit.setText(data.addr);
                mGerenIdentifyTitleEdit.setText(data.title);
                GlideUtil.showCarImage(getActivity(), data.vCard, mGerenIdentifyPicIv);
                vcardPath = data.vCard;
                mGerenIdentifyDescEdit.setText(data.description);
            } else {
                setDefaultAddress();
            }
        } else {
            setDefaultAddress();
        }
    }

    /**
     * The profile address takes priority. A location lookup runs only when the profile address is
     * empty.
     */
    public void setDefaultAddress() {
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
            mGerenIdentifyAddressEdit.setText(AuthManager.instance.getUserInfo().address);
        } else {
            autoLocation();
        }
    }

    /**
     * A null location shows a toast and leaves the field untouched. For an address such as
     * "中国上海市X路", everything up to and including "中国" is cut, leaving "上海市X路". An empty result is
     * only logged.
     */
    public void autoLocation() {
        LocationUtils.getAddress(getActivity(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    Toast.makeText(getActivity(), "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
                    return;
                }
                String addr = bdLocation.getAddrStr();
                if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
                    addr = addr.substring(addr.indexOf("中国") + "中国".length());
                }

                final String address = addr;
                if (!TextUtils.isEmpty(address)) {
                    // The Handler is created on the thread running this callback, and the text
                    // update is posted to that thread's Looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mGerenIdentifyAddressEdit.setText(address);
                        }
                    });
                } else {

                    LogUtil.e("proxy", "重新定位失败");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Validates in a fixed order (name, address, title, card link, description), and the first
     * empty value shows a toast and stops. Otherwise it builds a DealershipIdentity, serializes it
     * with Gson, shows a progress dialog and posts it. Both callbacks dismiss that dialog.
     */
    public void dosubmit() {
        String nameStr = mGerenIdentifyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(getActivity(), "请输入车行名称", Toast.LENGTH_SHORT).show();
            return;
        }

        final String addrStr = mGerenIdentifyAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addrStr)) {
            Toast.makeText(getActivity(), "请输入车行地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String titleStr = mGerenIdentifyTitleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(titleStr)) {
            Toast.makeText(getActivity(), "请输入车行职位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(vcardPath)) {
            Toast.makeText(getActivity(), "请上传个人名片", Toast.LENGTH_SHORT).show();
            return;
        }

        String descStr = mGerenIdentifyDescEdit.getText().toString().trim();
        if (TextUtils.isEmpty(descStr)) {
            Toast.makeText(getActivity(), "请输入个人介绍信息", Toast.LENGTH_SHORT).show();
            return;
        }

        final DealershipIdentity identify = new DealershipIdentity();
        identify.userId = AuthManager.instance.getUserInfo().id;
        identify.name = nameStr;
        identify.addr = addrStr;
        identify.title = titleStr;
        identify.vCard = vcardPath;
        identify.desc = descStr;
        identify.cityId = pCityId;
        String jsonStr = new Gson().toJson(identify, DealershipIdentity.class);
        UIUtils.showDialog(getActivity(), "马上好了……", true);
        APIRequest.post(jsonStr, APIURL.gerenIdentify, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                // The state is set only on this local copy after a successful post. The copy is
                // then shared through AppServerConstant before the activity closes.
                identify.state = 12;
                AppServerConstant.getInstance().dealershipIdentity = identify;
                getActivity().finish();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                UIUtils.dismissDialog();
                Toast.makeText(getActivity(), "提交失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cases are matched by view id, and ids not listed here fall through the switch without
     * action.
     */
    @OnClick({R.id.geren_identify_address_iv, R.id.geren_identify_pic_iv, R.id.geren_identify_submit_btn, R.id.rl_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_location://选择城市
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityListActivity.class);
                startActivityForResult(intent, CITY);
                break;
            case R.id.geren_identify_address_iv: // 地图
                Intent chehangDiquIntent = new Intent(getActivity(), SetAddressBaiduMapActivity.class);
                String chehang = AuthManager.instance.getUserInfo().address;
                // The profile address is passed to the map screen only when it is not blank after
                // trimming.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    chehangDiquIntent.putExtra("chehang", chehang);
                }
                startActivityForResult(chehangDiquIntent, USED_ADDRESS);
                break;
            case R.id.geren_identify_pic_iv:
                if (isUploading) {
                    Toast.makeText(getActivity(), "请等待图片上传完成", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(vcardPath)) {
                    UIUtils.showSelectPhotoPopup(getActivity(), this, img_name, REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA);
                } else {
                    Intent intent1 = new Intent(getActivity(), PreviewOneImage.class);
                    // The preview is allowed to delete when there is no prior data, or when
                    // data.state is 21 or 22. In every other case the extra is left out.
                    if (data == null || (data.state == 21 || data.state == 22)) {
                        intent1.putExtra("showDel", true);
                    }
                    intent1.putExtra("imgPath", vcardPath);
                    startActivityForResult(intent1, REQUEST_CODE_DEL);
                }
                break;
            case R.id.geren_identify_submit_btn:
                dosubmit();
                break;
        }
    }

    /**
     * Resolves the picked Uri to a file path through the media DATA column, then compresses, shows
     * and uploads the image. If compression returns null, the image view and vcardPath stay
     * unchanged.
     */
    public void selectFromGallery(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String picPath = null;
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                if (cursor != null) {
                    // 按媒体的DATA字段，查找出相应的索引
                    int column_index = cursor.getColumnIndex(proj[0]);
                    // 将游标移至开头
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        picPath = cursor.getString(column_index);
                    }
                    try {
                        // On API level 14 and above the cursor is not closed here, because
                        // managedQuery leaves its lifetime to the activity.
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
                // Falls back to the Uri's own path when the media query gave no path, for example
                // when no cursor was returned or the row was missing.
                try {
                    if (TextUtils.isEmpty(picPath)) {
                        picPath = uri.getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 压缩 图片
                String compressLocalPath = CusLoanUtils
                        .compression(getActivity(), picPath);
                if (compressLocalPath != null) {
                    GlideUtil.showCarImage(getActivity(), compressLocalPath, mGerenIdentifyPicIv);
                    uploadPhoto(compressLocalPath);
                }
            }
        }
    }

    /**
     * Expects the camera shot at external storage /seltanix/ plus img_name, then compresses and
     * uploads it the same way as a gallery pick.
     */
    public void selectFromCamera() {
        String path = Environment.getExternalStorageDirectory() + "/seltanix/"
                + img_name;
        String compressLocalPath = CusLoanUtils.compression(getActivity(), path);
        if (compressLocalPath != null) {
            GlideUtil.showCarImage(getActivity(), compressLocalPath, mGerenIdentifyPicIv);
            uploadPhoto(compressLocalPath);
        }
    }

    /**
     * Sends the compressed file and, on success, stores the returned image link in vcardPath. If
     * the reply has no link, a toast is shown and vcardPath keeps its previous value. If the
     * request fails, vcardPath is cleared, so a submit will ask for the card again.
     */
    private void uploadPhoto(String path) {
        isUploading = true;
        APIRequest.postImage(path, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                isUploading = false;
                UploadHeaderResult data1 = result.getObj(UploadHeaderResult.class);
                if (data1 != null && !TextUtils.isEmpty(data1.image_link)) {
                    vcardPath = data1.image_link;
                } else {
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                Toast.makeText(getActivity(), "上传失败:" + msg, Toast.LENGTH_SHORT).show();
                isUploading = false;
                vcardPath = null;
            }
        });
    }

    /**
     * Each case checks its own signal: the camera result needs RESULT_OK, the delete result needs
     * RESULT_DEL, and the other cases need only non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITY:// 车行地区
                if (data != null) {
                    String city = data.getStringExtra("city");// 城市名称
                    String city_id = data.getStringExtra("cityId");// 城市id
                    // Both the city name and the city id are needed. A missing id would leave the
                    // shown city and the submitted cityId out of step, so the pair is rejected
                    // with a toast.
                    if (!TextUtils.isEmpty(city) && city_id != null) {
                        pCityId = city_id;
                        mCityNameTv.setText(city);
                    } else {
                        Toast.makeText(getContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_DEL:
                // Only the preview's delete result clears the card and the shown image.
                if (resultCode == PreviewOneImage.RESULT_DEL) {
                    vcardPath = null;
                    mGerenIdentifyPicIv.setImageBitmap(null);
                }
                break;
            case REQUEST_CODE_CAMERA:// 拍摄的照片
                if (resultCode == Activity.RESULT_OK) {
                    selectFromCamera();
                }
                break;
            case REQUEST_CODE_GALLERY:// 相册选择
                if (data != null) {
                    selectFromGallery(data);
                }
                break;
            case USED_ADDRESS:
                if (data != null) {
                    // Only a non-empty picked address replaces the field. An empty result keeps
                    // the current text.
                    if (!TextUtils.isEmpty(data.getStringExtra("used_address"))) {
                        String address = data.getStringExtra("used_address");
                        mGerenIdentifyAddressEdit.setText(address);
                    }
                }
                break;
            default:
                break;
        }
    }
}
