/*
 * Lets a user fill in and submit a dealership identification form with a name, an address, a
 * business licence photo, a description and a city. On creation it fills the form from a
 * DealershipIdentity passed as the "info" argument when its type is "0". Otherwise it takes the
 * address from the user profile or from a location lookup, and it reads the city from shared
 * preferences. The licence photo comes back from the gallery or the camera through
 * onActivityResult; it is compressed, shown and uploaded, and the returned link is stored in
 * businessLicence, which dosubmit requires. A successful submit stores the identity with state 11
 * in the shared AppServerConstant instance and finishes the host activity.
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

public class ChehangIdentifyFragment extends BaseFragment {

    @Bind(R.id.chehang_identify_name_tip)
    TextView mChehangIdentifyNameTip;
    @Bind(R.id.chehang_identify_name_edit)
    EditText mChehangIdentifyNameEdit;
    @Bind(R.id.chehang_identify_address_tip)
    TextView mChehangIdentifyAddressTip;
    @Bind(R.id.chehang_identify_address_edit)
    EditText mChehangIdentifyAddressEdit;
    @Bind(R.id.chehang_identify_address_iv)
    ImageView mChehangIdentifyAddressIv;
    @Bind(R.id.chehang_identify_pic_iv)
    ImageView mChehangIdentifyPicIv;
    @Bind(R.id.chehang_identify_des_tip)
    TextView mChehangIdentifyDesTip;
    @Bind(R.id.chehang_identify_desc_edit)
    EditText mChehangIdentifyDescEdit;
    @Bind(R.id.chehang_identify_submit_btn)
    Button mChehangIdentifySubmitBtn;

    @Bind(R.id.rl_location)
    RelativeLayout mRlLocation;
    @Bind(R.id.city_name_tv)
    TextView mCityNameTv;

    /**
     * Identity passed in the arguments, or null when none was given; besides the prefill, its
     * state decides whether the licence preview offers deletion.
     */
    private DealershipIdentity data;
    /**
     * The same name goes to the photo popup and into the camera file path that selectFromCamera
     * reads back.
     */
    private String img_name = "businessLicence";
    /**
     * Request codes told apart in onActivityResult; they must stay distinct from each other and
     * from CITY.
     */
    public static final int REQUEST_CODE_DEL = 258;
    public static final int REQUEST_CODE_CAMERA = 259;
    public static final int REQUEST_CODE_GALLERY = 260;
    public static final int USED_ADDRESS = 302;

    /**
     * Remote link to the licence image, taken from the existing identity or from a finished
     * upload; an empty value blocks submission and sends a tap on the picture to the picker
     * instead of the preview.
     */
    public String businessLicence;

    private String pCityName ;
    private String pCityId;
    /**
     * True from the start of uploadPhoto until either of its callbacks runs, and checked before
     * the picture can be tapped again.
     */
    private boolean isUploading;
    private static final int CITY = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chehang_identify, container, false);
        // Binding must come before setData and setDefaultCity, because both write to the bound
        // views.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            data = getArguments().getParcelable("info");
        }
        setData();
        // The city comes from preferences even when an existing identity was loaded, so pCityId
        // reflects the last saved city and not the identity's own.
        setDefaultCity();

        return view;
    }
    private void setDefaultCity() {
        SharedPreferences cityMsg = AppApplication.applicationContext.getSharedPreferences("cityMsg",Context.MODE_PRIVATE);
        // Both values are null if the preferences were never written; the label then shows empty
        // text and the submit sends a null cityId.
        pCityId = cityMsg.getString("city_id", null);
        pCityName = cityMsg.getString("savaCityName", null);
        mCityNameTv.setText(pCityName);
    }

    public void setData() {
        if (data != null) {
            // Only type "0" fills all fields; any other type, or no identity at all, fills just
            // the address.
            if ("0".equals(data.type)) {
                mChehangIdentifyNameEdit.setText(data.name);
                mChehangIdentifyAddressEdit.setText(data.addr);

                GlideUtil.showCarImage(getActivity(), data.businessLicence, mChehangIdentifyPicIv);
                // Keeping the existing link lets the form be resubmitted without uploading the
                // licence again.
                businessLicence = data.businessLicence;

                mChehangIdentifyDescEdit.setText(data.description);
            } else {
                setDefaultAddress();
            }
        } else {
            setDefaultAddress();
        }
    }

    /**
     * 默认地址来自个人中心
     */
    public void setDefaultAddress() {
        // A non-empty profile address wins; a null or empty one falls back to the asynchronous
        // location lookup.
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
            mChehangIdentifyAddressEdit.setText(AuthManager.instance.getUserInfo().address);
        } else {
            autoLocation();
        }
    }

    /**
     * 自动定位去获取地址
     */
    public void autoLocation() {
        LocationUtils.getAddress(getActivity(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    // A null location only shows a toast, and the address field stays as it was.
                    Toast.makeText(getActivity(), "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
                } else {
                    String addr = bdLocation.getAddrStr();
                    if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
                        // Keeps the text after the first "中国", e.g. "中国北京市海淀区" becomes "北京市海淀区".
                        addr = addr.substring(addr.indexOf("中国") + "中国".length());
                    }
                    final String address = addr;
                    if (!TextUtils.isEmpty(address)) {
                        // The Handler is bound to the looper of the thread running this callback,
                        // so the text is set there in a later message.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mChehangIdentifyAddressEdit.setText(address);
                            }
                        });
                    } else {
                        LogUtil.e("proxy", "重新定位失败");
                    }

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
     * Checks, in order, the trimmed name, the trimmed address, the uploaded licence and the
     * trimmed description; the first one missing shows its toast and ends the submit before any
     * request is made.
     */
    public void dosubmit() {

    	final String waihaoStr = mChehangIdentifyNameEdit.getText().toString().trim();
    	if (TextUtils.isEmpty(waihaoStr)) {
    		Toast.makeText(getActivity(), "请输入车行名称", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
        String addrStr = mChehangIdentifyAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addrStr)) {
            Toast.makeText(getActivity(), "请输入车行地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(businessLicence)) {
            Toast.makeText(getActivity(), "请上传营业执照", Toast.LENGTH_SHORT).show();
            return;
        }
        String descStr = mChehangIdentifyDescEdit.getText().toString().trim();
        if(TextUtils.isEmpty(descStr)){
            Toast.makeText(getActivity(), "请输入车行信息", Toast.LENGTH_SHORT).show();
            return;
        }

        final DealershipIdentity identify = new DealershipIdentity();
        identify.userId = AuthManager.instance.getUserInfo().id;
        identify.name = waihaoStr;
        identify.addr = addrStr;
        identify.businessLicence = businessLicence;
        identify.desc = descStr;
        // pCityId may still be null if no city was saved or chosen.
        identify.cityId = pCityId;
        String jsonStr = new Gson().toJson(identify, DealershipIdentity.class);

        // The progress dialog is dismissed in both callbacks, so it closes on success and on
        // failure.
        UIUtils.showDialog(getActivity(), "马上好了……", true);
        APIRequest.post(jsonStr, APIURL.chehangIdentify, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();

                // State 11 is set only on this local copy after the server accepts it, so screens
                // that read AppServerConstant see the new status without reloading.
                identify.state = 11;
                AppServerConstant.getInstance().dealershipIdentity = identify;
                getActivity().finish();
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                UIUtils.dismissDialog();
                Toast.makeText(getActivity(), "提交失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @OnClick({R.id.rl_location, R.id.chehang_identify_address_iv, R.id.chehang_identify_pic_iv, R.id.chehang_identify_submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.rl_location: {
        		Intent intent = new Intent();
                intent.setClass(getActivity(), CityListActivity.class);
                startActivityForResult(intent, CITY);
        		break;
        	}
            case R.id.chehang_identify_address_iv:  //定位
                Intent  chehangDiquIntent = new Intent(getActivity(), SetAddressBaiduMapActivity.class);
                String chehang = AuthManager.instance.getUserInfo().address;
                // The profile address goes to the map screen only when it is not blank.
                if(!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())){
                    chehangDiquIntent.putExtra("chehang", chehang);
                }
                startActivityForResult(chehangDiquIntent, USED_ADDRESS);
                
                break;
            case R.id.chehang_identify_pic_iv:  //营业执照照片
                // Returning here stops a second pick or preview while an upload is still running.
                if (isUploading) {
                    Toast.makeText(getActivity(), "请等待图片上传完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(businessLicence)) {
                    Intent intent = new Intent(getActivity(), PreviewOneImage.class);
                    // Deletion is offered only when there is no identity or its state is 21 or 22;
                    // for example, state 11 opens the preview without a delete option.
                    if (data == null || data.state == 21 || data.state == 22) {
                        intent.putExtra("showDel", true);
                    }
                    intent.putExtra("imgPath", businessLicence);
                    startActivityForResult(intent, REQUEST_CODE_DEL);
                } else {
                    // With no licence yet, the popup offers the gallery and the camera under their
                    // own request codes.
                    UIUtils.showSelectPhotoPopup(getActivity(), this, img_name, REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA);
                }

                break;
            case R.id.chehang_identify_submit_btn:
                dosubmit();
                break;
        }
    }

    /**
     * 从相册选择获取图片路径
     */
    public void selectFromGallery(Intent data) {
        // Turns the picked content Uri into a file path, then compresses, shows and uploads that
        // file; a null intent or Uri returns before anything is shown.
        if (data == null) {
            return;
        }
        Uri photoUri = data.getData();
        String pic_path = null;
        if (photoUri == null) {
            return;
        }
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().managedQuery(photoUri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            // A column index of -1 or an empty cursor leaves pic_path null, which the fallback
            // below handles.
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                pic_path = cursor.getString(columnIndex);
            }

            try {
                // Build.VERSION.SDK is a string; the cursor is closed here only below level 14,
                // and a parse error is ignored.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        //如果获取不到，就直接使用获得的路径
        try {
            // When the media column gave nothing, the Uri's own path is used, as for a plain file
            // Uri.
            pic_path = TextUtils.isEmpty(pic_path) ? photoUri.getPath() : pic_path;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result from compression means nothing is shown or uploaded.
        String fileName = CusLoanUtils.compression(getActivity(), pic_path);

        // 显示图片
        if (fileName != null) {
            GlideUtil.showCarImage(getActivity(), fileName, mChehangIdentifyPicIv);
            uploadPhoto(fileName);
        }
    }


    /**
     * 照相获取图片路径
     */
    public void selectFromCamera() {
        // The camera saved its picture under this fixed path built from img_name, so no intent
        // data is needed.
        String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name;
        String fileName = CusLoanUtils.compression(getActivity(), path);
        if (fileName != null) {
            // 显示图片
            GlideUtil.showCarImage(getActivity(), fileName, mChehangIdentifyPicIv);
            uploadPhoto(fileName);
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(String path) {
        isUploading = true;
        APIRequest.postImage(path, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                isUploading = false;
                // 解析图片请求并得到图片地址
                UploadHeaderResult uploadHeaderResult = result.getObj(UploadHeaderResult.class);
                // A reply without a link keeps the previous businessLicence, even though the new
                // picture is already on screen.
                if (uploadHeaderResult != null && !TextUtils.isEmpty(uploadHeaderResult.image_link)) {

                    businessLicence = uploadHeaderResult.image_link;
                } else {
                	Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                Toast.makeText(getActivity(), "上传失败:" + msg, Toast.LENGTH_SHORT).show();
                isUploading = false;
                // Clearing the link means the form cannot be submitted until a later upload
                // succeeds.
                businessLicence = null;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the delete and camera cases check resultCode; the others rely on a non-null data
        // intent.
        switch (requestCode) {
        	case CITY:
                if (data == null) {
                    break;
                }
                String city = data.getStringExtra("city");
                String city_id = data.getStringExtra("cityId");

                // The city is taken only when the name is non-empty and the id is present; this
                // updates pCityId and the label, not pCityName.
                if (!TextUtils.isEmpty(city) && city_id != null) {

                    pCityId = city_id;
                    mCityNameTv.setText(city);
                } else {
                    Toast.makeText(getContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_DEL:
                // Any other result keeps the current licence.
                if (resultCode == PreviewOneImage.RESULT_DEL) {    // delete
                    businessLicence = null;
                    mChehangIdentifyPicIv.setImageBitmap(null);
                }
                break;
            case REQUEST_CODE_CAMERA:  // photo
                // The camera returns no data intent, so success is judged only by RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    selectFromCamera();
                }
                break;
            case REQUEST_CODE_GALLERY: // select
                if (data != null) {
                    selectFromGallery(data);
                }
                break;
            case USED_ADDRESS:    //定位地址
            	if (data == null) {
            		break ;
            	}
				// A missing or empty address from the map screen leaves the field unchanged.
				if(!TextUtils.isEmpty(data.getStringExtra("used_address"))){
                   String address = data.getStringExtra("used_address");
                   mChehangIdentifyAddressEdit.setText(address);
	            } 
            	break ;
        }
    }
}
