/*
 * Fetches one vehicle's violation records from the server and shows them in a list under a header
 * with totals, a detail panel and an optional bottom submit bar. findViewById stores the Intent
 * extras, and processLogic reads them to build the DAOs and call initData, so it must run after
 * findViewById. A successful load stores the records in wzInfoList, which the adapter, the header
 * totals, showInfo, showBottomLayout and getOrderIdArray all read, and saves them with a CarCheak
 * summary through the two DAOs. The right title button deletes everything on the server and
 * locally, then finishes with result 1024. A submit that returns 1022 also closes this screen.
 */
package com.seltanix.activity.weizhangcheck;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.WeiZhangBanLiActivity;
import com.seltanix.activity.weizhangcheck.db.CarCheakDao;
import com.seltanix.activity.weizhangcheck.db.CarCheakDetailsDao;
import com.seltanix.activity.weizhangcheck.domain.CarCheak;
import com.seltanix.activity.weizhangcheck.domain.CarCheakDetails;
import com.seltanix.activity.weizhangcheck.domain.NewCarCheakDetails;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;

public class WeiZhangListActivity extends BaseActivity{

    private static String TAG="WeiZhangListActivity";
    /**
     * Header inflated in findViewById and attached in initData; because it occupies list position
     * 0, row clicks subtract one to index wzInfoList.
     */
    private View head;
	private TextView tv_head_carnum;   // 头部车牌号
	private ListView list_weizhang; // 违章信息列表
	private WeiZhangInfoAdapter mAdapter;

	private LinearLayout layout_info;// 违章信息
	private TextView text_city; // 城市
	private TextView text_location;// 地点
	private TextView text_reason; //违章原因
	private TextView text_time;// 记录时间
	private TextView text_status;// 处理状态
	private TextView text_count;// 罚款
	private TextView text_degree;// 扣分
	private View text_error;// 错误提示
	private TextView tv_submit_btn;// 提交违章
	private RelativeLayout layout_bottom; //底部布局

	/**
	 * Filled from Intent extras in findViewById and passed unchanged to the server URL, the saved
	 * CarCheak and the submit Intent.
	 */
	private String car_prefix;
	private String car_number;
	private String fadongji;
	private String chejiahao;
	private String city;
	private String cityId;
	/**
	 * Defaults to -1 when the extra is absent; onSubmit only forwards customer extras when this is
	 * positive.
	 */
	private int customerID;

	private CarCheakDetailsDao carCheakDetailDao; // 存储违章详情的dao类
	private CarCheakDao carCheakDao; // 存储违章的dao类

	private String custom_tel;  // 客户电话
	private boolean isEdit =false;//是否点击编辑 load
    /**
     * Stays null until a load returns a non-empty list; after that the adapter holds the same
     * reference.
     */
    private ArrayList<CarCheakDetails> wzInfoList=null;

	/**
	 * weizhang_count is assigned in setHeadInfo, while the other two totals are added to there,
	 * starting from zero.
	 */
	private int weizhang_count;
	private int koufen_count;
	private int fakuan_count;

    private String custom_name;

    private MyDialog myDialog;

    private boolean isNeedRefresh;

    /**
     * Returns the archive value of each record whose local_status is 0, in list order; for
     * statuses [0, 1, 0] it holds the first and third archives, and it is empty when none match.
     */
    private ArrayList getOrderIdArray() {
        ArrayList result = new ArrayList(5);
        if(wzInfoList.size() > 0) {
            for (CarCheakDetails detail : wzInfoList) {
                if(detail.local_status == 0) {
                    result.add(detail.archive);
                }
            }
        }
        return result;
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weizhang_list);
    }

    /**
     * Default-state views that the load-failure callback switches to an error image and the
     * server's message.
     */
    private TextView tv_default_two;
    private ImageView iv_default_pic;
    @Override
    protected void findViewById() {
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        // Inflated without a parent because it only gets attached later, as a list header in
        // initData.
        head = LayoutInflater.from(mContext).inflate(R.layout.wz_list_head_info,null);
		tv_head_carnum = (TextView) head.findViewById(R.id.text_car_id);
        tv_head_user_img = (CircleImageView) head.findViewById(R.id.cus_touxiang);
        tv_head_username = (TextView) head.findViewById(R.id.tv_name_head);

        tv_weizhang_num = (TextView) head.findViewById(R.id.tv_weizhang_num);
        tv_koufen_num = (TextView) head.findViewById(R.id.tv_koufen_num);
        tv_fakuan_num = (TextView) head.findViewById(R.id.tv_fakuan_num);

		list_weizhang = (ListView) findViewById(R.id.list_weizhang);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		text_city = (TextView) findViewById(R.id.text_city);

		text_location = (TextView) findViewById(R.id.wz_item_location_tv);
		text_reason = (TextView) findViewById(R.id.wz_item_reason_tv);
		text_time = (TextView) findViewById(R.id.wz_time_tv);
		text_status = (TextView) findViewById(R.id.text_status);
		text_count = (TextView) findViewById(R.id.text_count);
		text_degree = (TextView) findViewById(R.id.text_degree);
		text_error = findViewById(R.id.text_error);
		tv_submit_btn = (TextView) findViewById(R.id.wz_item_btn);
		layout_bottom = (RelativeLayout) findViewById(R.id.wz_item_bottom_rl);// 底部
        // Read here so that processLogic can pass these values to initData.
        car_prefix = getIntent().getStringExtra("car_prefix");
        car_number = getIntent().getStringExtra("car_number");
        fadongji = getIntent().getStringExtra("fadongji");
        chejiahao = getIntent().getStringExtra("chejiahao");
        city = getIntent().getStringExtra("city");
        cityId = getIntent().getStringExtra("cityId");
        customerID = getIntent().getIntExtra("customerID", -1);
        custom_name = getIntent().getStringExtra("custom_name");
        custom_tel=getIntent().getStringExtra("custom_tel");
        isEdit=getIntent().getBooleanExtra("isEdit", false);//是否点击编辑load
        setTitleBarView(false, "违章列表", null, null);
    }

    @Override
    protected void processLogic() {
        // The DAOs must exist before initData, because its success callback saves through both of
        // them.
        carCheakDetailDao = new CarCheakDetailsDao(mContext);
        carCheakDao = new CarCheakDao(mContext);
        myDialog=new MyDialog(mContext);
        initData(car_prefix, car_number, fadongji, chejiahao, cityId, customerID,custom_name,custom_tel);
    }

    @Override
    protected void setListener() {
        list_weizhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the non-selectable header, so position 1 maps to wzInfoList index
                // 0.
                if (position != 0) {
                    showInfo(position-1); // 显示违章详情
                }
            }
        });

        // Routed to the wz_item_btn case of onClick, which calls onSubmit.
        tv_submit_btn.setOnClickListener(this);
    }

	@Override
	public void onBackPressed() {
		// While the detail panel is open, back returns to the list instead of leaving the screen.
		if (isShowInfo) {
			layout_info.setVisibility(View.GONE);
			list_weizhang.setVisibility(View.VISIBLE);
			titleBarMiddleTV.setText("违章列表");
			isShowInfo = false;
            // Asks for the bar again; showBottomLayout still hides it when the switch is off or
            // nothing is unprocessed.
            showBottomLayout(true);
		} else {
			super.onBackPressed();
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed, but calls finish directly when no detail is shown.
            case R.id.titlebar_back:
                if (isShowInfo) {
                    layout_info.setVisibility(View.GONE);
                    list_weizhang.setVisibility(View.VISIBLE);
                    titleBarMiddleTV.setText("违章列表");
                    isShowInfo = false;
                    this.showBottomLayout(true);
                } else {
                    finish();
                }
                break;
            // Nothing is deleted until the user confirms in the two-button dialog.
            case R.id.titlebar_right:
                myDialog.show();
                myDialog.showTwoBtn();
                myDialog.setMessage("是否要删除该条记录？");
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        myDialog.dismiss();
                        deleteAllMsg();
                    }
                });
                break;
            case R.id.wz_item_btn:
                onSubmit();
                break;
        }
    }

    /**
     * Builds the Intent for WeiZhangBanLiActivity. wz_count is the total record count, while
     * lstArchive holds only unprocessed records; with three records, two of them unprocessed,
     * wz_count is 3 and lstArchive has 2 entries.
     */
    public void onSubmit() {
        Intent data = new Intent(this, WeiZhangBanLiActivity.class);
        if(this.customerID > 0) {
            data.putExtra("single_id", this.customerID);
            data.putExtra("name", custom_name);
            data.putExtra("tel", custom_tel);
        }

        data.putExtra("car_prefix", this.car_prefix);
        data.putExtra("car_number", this.car_number);
        data.putExtra("fadongji", this.fadongji);
        data.putExtra("chejiahao", this.chejiahao);
        data.putExtra("wz_count", this.weizhang_count);
        data.putStringArrayListExtra("lstArchive", this.getOrderIdArray());
        // The result comes back in onActivityResult under the same request code.
        startActivityForResult(data, REQUEST_DAIBAN);
    }

	/**
	 * True while the detail panel replaces the list; both back paths read it.
	 */
	private boolean isShowInfo = false; // 是否显示详情

	/**
	 * position is already header-adjusted; a null list or an index past its end leaves the screen
	 * unchanged.
	 */
	private void showInfo(int position) {
		if (wzInfoList != null && wzInfoList.size()>position) {
			CarCheakDetails info = wzInfoList.get(position);
			text_city.setText(info.location_name);
			text_location.setText(info.location);
			text_reason.setText(info.reason);
			// violation_time is parsed as a long. If parsing or formatting fails, the error is
			// logged and the time field is cleared.
			try {
                text_time.setText(StringUtils.DateFormatNoweek2(Long.parseLong(info.violation_time)));
            } catch (Exception e) {
                text_time.setText("");
                LogUtil.e("WeizhangListActivity", "设置时间失败"+e.getMessage());
            }

			// Only codes 0, 1 and 2 are mapped; any other value keeps whatever status text an
			// earlier record left here.
			if (info.local_status == 0) {
				text_status.setText("未处理");
			} else if (info.local_status == 1) {
				text_status.setText("处理中");
			} else if (info.local_status == 2) {
				text_status.setText("已处理");
			}
			text_count.setText(info.count + "（元/人民币）");
			text_degree.setText(info.degree + "分");
			
			list_weizhang.setVisibility(View.GONE);
			layout_info.setVisibility(View.VISIBLE);
			// The title joins prefix and number with no separator, whereas the header puts a dot
			// between them.
			titleBarMiddleTV.setText(car_prefix+car_number);
			isShowInfo = true;
            // The bottom bar is always hidden while a single record's detail is shown.
            this.showBottomLayout(false);
		}
	}

    /**
     * The bar is visible only when the server switch is on, show is true and at least one record
     * has local_status 0. For example, show=true with statuses [1, 2] gives GONE.
     */
    public void showBottomLayout(boolean show){
        if(AppServerConstant.getInstance().switchViolationProxy) {
            boolean hasNotResolved =false;
            if(wzInfoList!=null&&wzInfoList.size()>0){
                for(CarCheakDetails item:wzInfoList){
                    if(item.local_status==0){
                        hasNotResolved=true;
                    }
                }
            }
            layout_bottom.setVisibility(show&&hasNotResolved?View.VISIBLE:View.GONE);
        } else {
            this.layout_bottom.setVisibility(View.GONE);
        }

    }



    /**
	 * 初始化数据
	 * @param car_prefix
	 * @param car_number
	 * @param fadongji
	 * @param chejiahao
	 * @param cityId
	 * @param customerID
	 */
	private void initData(final String car_prefix,final String car_number, String fadongji, String chejiahao, String cityId, int customerID, String custom_name, final String custom_tel){
		showProgressDialog("马上好了...");
		APIRequest.get(APIURL.getWeiZhangUrl(car_prefix, car_number, fadongji, chejiahao, cityId, customerID), new APIRequestListener(this){
			@Override
			public void onSuccess(com.seltanix.network.api.APIResult result) {
				closeProgressDialog();
				// A null result only closes the progress dialog and leaves the views as they were.
				if(result!=null){
                    NewCarCheakDetails carCheakData=result.getObj(NewCarCheakDetails.class);
					if(carCheakData != null) {
						if (carCheakData.resLocalList != null && carCheakData.resLocalList.size() != 0) {
                            wzInfoList = carCheakData.resLocalList;
                            setHeadInfo(carCheakData.custom_image_url, carCheakData.custom_name, carCheakData.resLocalList);
                            // Added before the first setAdapter call, because older platform
                            // versions only accepted headers before an adapter was set.
                            list_weizhang.addHeaderView(head, null, false);
                            if (mAdapter == null) {
                                // The adapter keeps this same list, so the location_name cleanup
                                // below also shows on its later redraws.
                                mAdapter = new WeiZhangInfoAdapter(WeiZhangListActivity.this, WeiZhangListActivity.this.wzInfoList);
                                list_weizhang.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(wzInfoList);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Replaces each null location_name with an empty string before the
                            // list is saved through the DAO.
                            for (int i = 0; i < carCheakData.resLocalList.size(); i++) {
                                CarCheakDetails item = carCheakData.resLocalList.get(i);
                                if (item.location_name == null) {
                                    carCheakData.resLocalList.get(i).location_name = "";
                                }
                            }
                            showBottomLayout(true);
                            text_error.setVisibility(View.GONE);
                            carCheakDetailDao.saveCarCheakDetailsList(carCheakData.resLocalList);
                            // The check time is the current moment, formatted by StringUtils.
                            String cheak_time=StringUtils.DateFormatYear(System.currentTimeMillis());
                            // Per-vehicle summary row that combines the request values with the
                            // customer image and name from the response.
                            CarCheak car=new CarCheak();
                            car.setCar_prefix(car_prefix);
                            car.setCar_number(car_number);
                            car.setCheak_time(cheak_time);
                            car.setCustom_image_url(carCheakData.custom_image_url);
                            car.setCustom_name(carCheakData.custom_name);
                            car.fadongji=fadongji;
                            car.chejiahao=chejiahao;
                            car.custom_id=customerID;
                            car.custom_tel=custom_tel;
                            car.city_name=city;
                            car.city=cityId;
                            carCheakDao.saveCarCheak(car);

                        } else {
                            // With no records, a single placeholder detail is saved, holding only
                            // the car number with zero fine and zero points. wzInfoList is left
                            // unchanged.
                            ArrayList<CarCheakDetails> list = new ArrayList<CarCheakDetails>();
                            CarCheakDetails carNoData = new CarCheakDetails();
                            carNoData.car_number = car_number ;
                            carNoData.count = 0;
                            carNoData.degree = 0;
                            list.add(carNoData);
                            carCheakDetailDao.saveCarCheakDetailsList(list);
                            String cheak_time=StringUtils.DateFormatYear(System.currentTimeMillis());
                            CarCheak car=new CarCheak();
                            car.setCar_prefix(car_prefix);
                            car.setCar_number(car_number);
                            car.setCheak_time(cheak_time);
                            car.setCustom_image_url(carCheakData.custom_image_url);
                            car.setCustom_name(carCheakData.custom_name);
                            car.fadongji=fadongji;
                            car.chejiahao=chejiahao;
                            car.custom_id=customerID;
                            car.custom_tel=custom_tel;
                            car.city_name=city;
                            car.city=cityId;
                            carCheakDao.saveCarCheak(car);
                            text_error.setVisibility(View.VISIBLE);
                            showBottomLayout(false);
                        }
                    } else {
                        // A response without a body shows the error view and saves nothing.
                        text_error.setVisibility(View.VISIBLE);
                        showBottomLayout(false);
                    }
				}
			}

            @Override
            public void onGetDataFailed(final String msg, int errorCode) {
                closeProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text_error.setVisibility(View.VISIBLE);
                        showBottomLayout(false);
                        iv_default_pic.setBackgroundResource(R.drawable.error_wz_bg);
                        tv_default_two.setText(msg);
                    }
                });

            }
        });
	}

    private CircleImageView tv_head_user_img;
    private TextView tv_head_username;
    private TextView tv_weizhang_num;
    private TextView tv_koufen_num;
    private TextView tv_fakuan_num;

    /**
     * 截取时间字符串的前11位
     */
    private String getTimeStr(String time) {
        // Keeps the first 11 characters of longer strings. A 19-character string gives 11
        // characters back, and a null, empty or shorter string is returned as it is.
        return !TextUtils.isEmpty(time) && time.length() > 11 ? time.substring(0, 11) : time;
    }

	/**
	 * 设置列表头部信息：违章次数、扣分、罚款合计及客户头像、姓名
	 *
	 * @param imagehead
     */
    private void setHeadInfo(String imagehead,String name,ArrayList<CarCheakDetails> customer_datas) {
        // Count is the list size, points sum degree and fine sums count. Two records with degree 3
        // and 6 and count 200 and 100 show 2次, 9分 and 300元.
        weizhang_count = customer_datas.size();
        for(int i = 0; i < customer_datas.size(); ++i) {
            koufen_count += customer_datas.get(i).degree;
            fakuan_count += customer_datas.get(i).count;
        }
        tv_weizhang_num.setText(weizhang_count + "次");
        tv_koufen_num.setText(koufen_count + "分");
        tv_fakuan_num.setText(fakuan_count + "元");
		tv_head_carnum.setText(car_prefix + "•" + car_number);
        UILAgent.showImage(imagehead, tv_head_user_img);
        // An empty or null name hides the name view instead of showing a blank label.
        if (TextUtils.isEmpty(name)){
            tv_head_username.setVisibility(View.GONE);
        } else {
            tv_head_username.setVisibility(View.VISIBLE);
            tv_head_username.setText(name);
        }
	}

	

	/**
	 * Caches one row's subviews in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView text_reason;
		TextView text_location;
		TextView tv_koufen;
		TextView tv_fakuan_count;
		TextView text_time;
		TextView tv_location_name;
		TextView tv_status;
		ImageView iv_wz_item_doself;
		ImageView wz_item_iv;
		
	}

	/**
	 * Reads the list it is given directly. setData only swaps the reference, so the caller must
	 * call notifyDataSetChanged afterwards, as initData does.
	 */
	class WeiZhangInfoAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<CarCheakDetails> mCustomerInfoList;

		public WeiZhangInfoAdapter(Context context,ArrayList<CarCheakDetails> customerInfoList ) {
			mContext = context;
			mCustomerInfoList = customerInfoList;
		}

		public void setData(ArrayList<CarCheakDetails> customerInfoList) {
			mCustomerInfoList = customerInfoList;
		}

		@Override
		public int getCount() {
			return mCustomerInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCustomerInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_weizhang_list2, null);

				holder=new ViewHolder();
				holder.text_reason=(TextView) convertView.findViewById(R.id.wz_item_reason_tv);
				holder.text_location=(TextView) convertView.findViewById(R.id.wz_item_location_tv);
				holder.tv_koufen=(TextView) convertView.findViewById(R.id.wz_item_koufen_tv);
				holder.tv_fakuan_count=(TextView) convertView.findViewById(R.id.wz_item_fakuan_tv);
				holder.text_time=(TextView) convertView.findViewById(R.id.wz_time_tv);
				holder.tv_location_name=(TextView) convertView.findViewById(R.id.wz_item_city_tv);
				holder.tv_status=(TextView) convertView.findViewById(R.id.wz_item_status_tv);
				holder.iv_wz_item_doself=(ImageView) convertView.findViewById(R.id.wz_item_doself);
				holder.wz_item_iv = (ImageView) convertView.findViewById(R.id.wz_item_iv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CarCheakDetails info = mCustomerInfoList.get(position);
			if (info != null) {
				holder.text_reason.setText(info.reason);//设置违法原因
				holder.text_location.setText(info.location);//设置违法地点
				// The selection icon is shown only when the server-side proxy switch is on.
				if(AppServerConstant.getInstance().switchViolationProxy) {
                    holder.wz_item_iv.setVisibility(View.VISIBLE);
                } else {
                    holder.wz_item_iv.setVisibility(View.GONE);
                }
                try {
                    holder.text_time.setText(StringUtils.DateFormatNoweek2(Long.parseLong(info.violation_time)));
                } catch (Exception e) {
                    holder.text_time.setText("");
                    LogUtil.e("WeizhangListActivity", "设置时间失败"+e.getMessage());
                }
                // The numbers are turned into strings because setText with an int would look it up
                // as a string resource id.
                holder.tv_fakuan_count.setText(""+info.count);
				holder.tv_koufen.setText(""+info.degree);
				holder.tv_location_name.setText(info.location_name);

				// Each status sets the text, the icon and a click listener that only opens a
				// one-button notice. Because rows are recycled, a status outside 0 to 2 keeps the
				// previous row's text, icon and listener.
				if(info.local_status==0){
					holder.tv_status.setText("未处理");
					holder.wz_item_iv.setImageResource(R.drawable.check);
					holder.wz_item_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.show();
							myDialog.showRightBtn();
							myDialog.setMessage("未处理违章需一次性全部办理。");
							myDialog.OnSure(new MyDialog.DialogSureListener() {

								@Override
								public void OnSureClick(View v) {
									myDialog.dismiss();
								}
							});
						}
					});
				}else if (info.local_status==1) {
					holder.tv_status.setText("处理中");
					holder.wz_item_iv.setImageResource(R.drawable.not_check);
					holder.wz_item_iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myDialog.show();
							myDialog.showRightBtn();
							myDialog.setMessage("该条违章已经在处理，不可选择。");
							myDialog.OnSure(new MyDialog.DialogSureListener() {
								
								@Override
								public void OnSureClick(View v) {
									myDialog.dismiss();
								}
							});
						}
					});
				} else if (info.local_status == 2) {
					holder.tv_status.setText("已处理");
					holder.wz_item_iv.setImageResource(R.drawable.not_check);
					holder.wz_item_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.show();
							myDialog.showRightBtn();
							myDialog.setMessage("该条违章已经处理完成，不可选择");
							myDialog.OnSure(new MyDialog.DialogSureListener() {

								@Override
								public void OnSureClick(View v) {
									myDialog.dismiss();
								}
							});
						}
					});
				}
				
				if(info.mark==1&&info.local_status!=1){ //自办的并且没有在处理中的
					holder.iv_wz_item_doself.setVisibility(View.VISIBLE);		
				}else {
					holder.iv_wz_item_doself.setVisibility(View.GONE);
				}


			}
			return convertView;
		}
		
	}

	/**
	 * 删除所有违章
	 */
	private void deleteAllMsg() {
		// The delete request is keyed by prefix, number and fadongji. A non-null result removes
		// the local summary and details by car_number, sets result 1024 and finishes. A null
		// result only closes the progress dialog, and a failure shows the server message.
		showProgressDialog("正在删除...");
		APIRequest.get(APIURL.getDeleteWeiZhang(car_prefix,car_number,fadongji), new APIRequestListener(this){
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				if(result!=null){
					carCheakDao.deleteCarCheak(car_number);
					carCheakDetailDao.deleteCarCheakDetails(car_number);
					showBaseToast("删除成功");
					setResult(1024);
					finish();
				}
			}

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
	}


	/**
	 * Request code that links onSubmit's startActivityForResult to onActivityResult.
	 */
	private static final int REQUEST_DAIBAN =0x111;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1022 from the submit screen closes this one as well; any other result leaves
		// the list as it is, with no reload.
		if (requestCode==REQUEST_DAIBAN&&resultCode==1022) {
			finish();
		}
	}
	
}
