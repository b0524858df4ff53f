/*
 * Shows the signed-in user's customer list from the server and lets the user narrow it by level,
 * status and need, sort it by creation or update time, or search it by name. Each of initData and
 * fuzzySearch issues a GET request, parses the reply into a list of SingleEntity and posts it as
 * message 1 to mHandler. The handler puts that list into the one adapter shared by the main list
 * and the search list, and it manages the count footer. The filter popup writes check flags into
 * three Car_usages option lists and writes summary text into three text views. The finish button
 * copies those texts into leverStr, statusStr and xuqiuStr, and getCustomerListUrl turns them,
 * together with cus_order, into query parameters. cusDefaultList keeps the main list while the
 * search panel is open, so showNormalView can post it back without a network call.
 */
package com.seltanix.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.MoreCusChoseAdapter;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its view tree once per instance and keeps it in rootView, so the list, popups and filter
 * state survive the view being detached and re-attached. It acts as the click listener for the
 * add, search, filter, sort and search-panel buttons.
 */
public class CustomerMgrFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = CustomerMgrFragment.class.getSimpleName();

	private RelativeLayout rootLayout;
	private ListView list_customer_info;
	/**
	 * Footer row that shows the customer count. The handler adds it only while the list is
	 * non-empty.
	 */
	private View footView;

	private ListView list_search_cus;// 搜索客户列表
	private EditText et_search_text;// 模糊搜索客户编辑框
	private TextView tv_search_tab;
	private LinearLayout cus_fuzzy_search;
	private ImageView fuzzy_titlebar_back;
	/**
	 * Last non-empty text typed or searched. fuzzySearch replies whose query no longer equals this
	 * field are dropped.
	 */
	private String custom_name;

	// 默认页
	private View mDefualtView;
	private ImageView iv_default_pic;
	private TextView tv_default_two;
	private Button btn_query;

	private TextView text_add_customer;
	/**
	 * List most recently delivered by the handler. The item-click guards read its size to tell the
	 * footer row apart from a customer row.
	 */
	private ArrayList<SingleEntity> customerInfoList = null;
	private CustomerInfoAdapter mAdapter = null;
	private TextView chat_friend_num;

	/**
	 * Either "created_at" or "updated_at", set by the sort popup. It stays null until a sort is
	 * chosen, and clearAllChoose does not reset it.
	 */
	private String cus_order;// 排序
	/**
	 * These three option lists are read once in initView and kept, so the check flags set on their
	 * Car_usages items persist until clearChoose unsets them.
	 */
	private List<Car_usages> cus_status;// 客户状态
	private List<Car_usages> cus_lever;// 客户等级
	private List<Car_usages> cus_xuqiu;// 需求

	/**
	 * Collects the names of the checked statuses while getCusStatusId runs. clearAllChoose resets
	 * it to an empty string.
	 */
	private String show_name2 = "";
	private PriceAdapter createAdapter;
	/**
	 * Summary texts of the three filter tabs, copied when the finish button is pressed. Each
	 * non-empty one becomes a URL parameter, and clearAllChoose sets them back to null.
	 */
	private String leverStr, statusStr, xuqiuStr;

	/**
	 * True once a filter or a sort has been applied. It picks the empty-page text: the search
	 * wording when true, the plain "no customers" wording when false.
	 */
	private boolean isChoose;
	/**
	 * Copy of customerInfoList taken when the search panel opens. showNormalView posts it back to
	 * the handler so the main list reappears without a request.
	 */
	private List<SingleEntity> cusDefaultList;

	private LinearLayout lly_more, layout_clear_sure;
	private LinearLayout layout_select;
	private LinearLayout layout_new_search, layout_new_choose, layout_new_create;
	private TextView tv_new_search, tv_new_choose, tv_new_create;
	private TextView mShow_name1, mShow_name2, mShow_name3;
	private LinearLayout mMore_first;
	private ImageView img_search_down, img_choose_down, img_create_down;
	private ListView createList, chooseList, moreList;
	private PopupWindow popWindowCreate, popWindowChoose;
	private View createView, chooseView;
	/**
	 * A single list instance whose contents are swapped between the level, status and need
	 * options. The adapter is built on this same instance, so a refresh shows whichever tab was
	 * loaded last.
	 */
	private List<Car_usages> mMoreMsg;
	private MoreCusChoseAdapter mMoreChoseAdapter;
	private PriceAdapter chooseAdapter;

	/**
	 * Handles what == 1 only. obj carries the customer list, and arg1 is 1 only when the list came
	 * from initData(1), which is the load done by initView and onResume. The handler is bound to
	 * the looper of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:// 刷新列表
					LogUtil.e(TAG, "handle refresh ");
					list_customer_info.setVisibility(View.VISIBLE);
					customerInfoList = (ArrayList<SingleEntity>) msg.obj ;
					// The first list creates the adapter and sets it on both the main list and the
					// search list. Later lists only swap the adapter's data, so the two ListViews
					// always show the same rows.
					if (mAdapter == null) {
						mAdapter = new CustomerInfoAdapter(getActivity(), customerInfoList);
						list_customer_info.setAdapter(mAdapter);
						list_search_cus.setAdapter(mAdapter);
					} else {
						mAdapter.setDataList(customerInfoList);
					}
					mAdapter.notifyDataSetChanged();

					// The getFooterViewsCount check keeps the footer from being added twice when
					// several non-empty lists arrive in a row.
					if (customerInfoList.size() > 0) {
						if (list_customer_info.getFooterViewsCount() == 0) {
							list_customer_info.addFooterView(footView);
						}
						// For example, 12 customers give the footer text "12位客户".
						chat_friend_num.setText(customerInfoList.size() + "位客户");
					} else {
						LogUtil.e(TAG, "customerInfoList.size()==0");
						if (list_customer_info.getFooterViewsCount() != 0) {
							list_customer_info.removeFooterView(footView);
						}
					}

					// Filter and sort reloads pass 0, and search replies and showNormalView leave
					// arg1 at its default 0. So the red-mark count is recomputed only from the
					// unfiltered loads.
					int isRefresh = msg.arg1;
					if(isRefresh ==1 && customerInfoList != null && customerInfoList.size() > 0) {
						refreshYearCheckCount(customerInfoList);
					}
					break;

			}
			// Returning false lets the message fall through to Handler.handleMessage, which does
			// nothing here because it is not overridden.
			return false;
		}
	});

	/**
	 * 模糊搜索客户接口
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each non-empty edit sends a new search request. Clearing the field sends none and
			// leaves custom_name at its previous value.
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				custom_name = str;
				fuzzySearch(str);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	private View rootView;

	/**
	 * The arguments bundle is empty; the fragment reads nothing from it.
	 */
	public static CustomerMgrFragment newInstance() {
		Bundle args = new Bundle();
		CustomerMgrFragment fragment = new CustomerMgrFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView\u2026\u2026\u2026\u2026");
		// The view is inflated and initView runs only for a new instance. Later calls return the
		// same tree, with its listeners and adapters already attached.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message_customermgr_tab, container, false);
			initView();
		}
		return rootView;
	}

	/**
	 * Looks up the views, loads the option lists, prepares the footer, attaches listeners and then
	 * starts the first load. The footer and its count text are created before initData, so the
	 * handler can attach and fill them when the reply arrives.
	 */
	private void initView() {
		// 默认页
		mDefualtView = rootView.findViewById(R.id.default_list);
		iv_default_pic = (ImageView) rootView.findViewById(R.id.iv_default_pic);
		tv_default_two = (TextView) rootView.findViewById(R.id.tv_default_two);
		btn_query = (Button) rootView.findViewById(R.id.btn_query);
		iv_default_pic.setBackgroundResource(R.drawable.custom_default);
		btn_query.setOnClickListener(this);
		btn_query.setBackgroundResource(R.drawable.bt_custom_default);
		tv_default_two.setText(R.string.default_custom);

		text_add_customer = (TextView) rootView.findViewById(R.id.text_add_customer);
		list_customer_info = (ListView) rootView.findViewById(R.id.list_customer_info);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);

		layout_select = (LinearLayout) rootView.findViewById(R.id.layout_select);

		layout_new_search = (LinearLayout) rootView.findViewById(R.id.layout_new_search);
		layout_new_choose = (LinearLayout) rootView.findViewById(R.id.layout_new_choose);
		layout_new_create = (LinearLayout) rootView.findViewById(R.id.layout_new_create);

		tv_new_search = (TextView) rootView.findViewById(R.id.tv_new_search);
		tv_new_choose = (TextView) rootView.findViewById(R.id.tv_new_choose);
		tv_new_create = (TextView) rootView.findViewById(R.id.tv_new_create);

		img_search_down= (ImageView) rootView.findViewById(R.id.img_search_down);
		img_choose_down= (ImageView) rootView.findViewById(R.id.img_choose_down);
		img_create_down= (ImageView) rootView.findViewById(R.id.img_create_down);

		// 模糊搜索
		cus_fuzzy_search = (LinearLayout) rootView.findViewById(R.id.cus_fuzzy_search);
		fuzzy_titlebar_back = (ImageView) rootView.findViewById(R.id.fuzzy_titlebar_back);// titlebar返回按钮
		et_search_text = (EditText) rootView.findViewById(R.id.et_search_text);
		tv_search_tab = (TextView) rootView.findViewById(R.id.tv_search_tab);
		list_search_cus = (ListView) rootView.findViewById(R.id.list_search_cus);
		et_search_text.addTextChangedListener(mTextWatcher);

		// Starts empty. setChoose fills it with the level options the first time the filter popup
		// is opened.
		mMoreMsg = new ArrayList<Car_usages>();
		cus_lever = StrPriceAge.getCusLeverList();
		cus_status = StrPriceAge.getCusStatusList();
		cus_xuqiu = StrPriceAge.getCusXuqiuList();

		if (footView == null) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history_allfriend, null);
		}
		if (chat_friend_num==null){
			chat_friend_num = (TextView) footView.findViewById(R.id.chat_friend_num);
		}

		addListener();

		// Starts without a filter or sort so the empty page uses the plain wording. onResume
		// repeats this reset and this load.
		isChoose = false;
		LogUtil.e(TAG, "initView调用了^^");
		initData(1);
		showNormalView();
	}

	public void addListener() {
		text_add_customer.setOnClickListener(this);
		setOnListItemListener();
		layout_new_search.setOnClickListener(this);
		layout_new_choose.setOnClickListener(this);
		layout_new_create.setOnClickListener(this);
		fuzzy_titlebar_back.setOnClickListener(this);
		tv_search_tab.setOnClickListener(this);
	}

	/**
	 * Reloads with arg1 1 and then shows the main view. onStop has already cleared the filter
	 * strings, so after a stop the reload carries no filter, although cus_order is kept.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume调用了====");
		isChoose = false;
		initData(1);// 刷新列表，联网查询
		showNormalView();
	}

	@Override
	public void onStop() {
		super.onStop();
		clearAllChoose();
	}

	@Override
	public void onClick(View v) {
		// The three ids in the first group all open AddCustomerActivity.
		switch (v.getId()) {
			case R.id.text_add_customer:// 顶部，添加客户
			case R.id.btn_query:  // 顶部，空白，添加客户
			case R.id.base_shared: {
				Intent intent = new Intent(getActivity(), AddCustomerActivity.class);
				startIntent(intent);
			}
			break;
			case R.id.layout_new_search: {
				showFuzzyView();
			}
			break;
			case R.id.layout_new_choose: {
				// The popup has to be shown first, because showPopupWindowAge inflates chooseView
				// on first use and setChoose then looks up its views. The tab turns red while its
				// popup is open.
				showPopupWindowAge(layout_new_choose, R.layout.customer_popu_more_item2);
				setChoose(chooseView);
				tv_new_choose.setTextColor(getResources().getColor(R.color.red));
				img_choose_down.setImageResource(R.drawable.red_down);
			}
			break;
			case R.id.layout_new_create: {
				// Same order as the filter tab: showing the popup creates createView, and only
				// then can setCreate find the list inside it.
				showPopupWindowCreate((View) layout_new_create, R.layout.price_list);
				setCreate(createView );
				tv_new_create.setTextColor(getResources().getColor(R.color.red));
				img_create_down.setImageResource(R.drawable.red_down);
			}
			break;
			case R.id.tv_search_tab:
				// Repeats the last non-empty search. It does nothing before anything has been
				// typed.
				if (!TextUtils.isEmpty(custom_name)) {
					fuzzySearch(custom_name);
				}
				break;
			case R.id.fuzzy_titlebar_back: {// 模糊搜索页，返回
				showNormalView();
			}
			break;
		}
	}

	/**
	 * Hides the search panel and brings back the filter bar and the main list. If a snapshot from
	 * showFuzzyView exists and is non-empty, it is re-posted to the handler with arg1 0. When this
	 * runs from onResume, the snapshot shows at once and the network reply from initData replaces
	 * it later.
	 */
	private void showNormalView() {
		layout_select.setVisibility(View.VISIBLE);
		list_customer_info.setVisibility(View.VISIBLE);

		cus_fuzzy_search.setVisibility(View.GONE);

		if(cusDefaultList!=null && cusDefaultList.size()>0){
			Message msg = mHandler.obtainMessage(1);
			msg.obj = cusDefaultList;
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * 点击搜索，显示模糊搜索客户页面
	 */
	private void showFuzzyView() {
		// Setting the text to null fires onTextChanged with an empty string, and that starts no
		// search. Search results go through the shared adapter and replace the main list's data,
		// so the current list is kept in cusDefaultList for showNormalView.
		cus_fuzzy_search.setVisibility(View.VISIBLE);

		layout_select.setVisibility(View.GONE);
		list_customer_info.setVisibility(View.GONE);

		et_search_text.setText(null);
		et_search_text.setFocusable(true);

		cusDefaultList = customerInfoList;
	}


	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * 获取客户列表，查询客户列表接口
	 */
	private void initData(final int isRefresh) {
		LogUtil.e(TAG, "initData isRefresh="+isRefresh);
		UIUtils.showDialog(getActivity(),"正在加载",true);

		APIRequest.get(getCustomerListUrl(), new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(final APIResult data) {
				UIUtils.dismissDialog();

				// A null reply only closes the dialog; the list on screen stays as it was.
				if(data ==null) return;

				ArrayList<SingleEntity> customer_datas = data.getArray(new TypeToken<ArrayList<SingleEntity>>() {});
				if(customer_datas !=null) {
					Message msg = mHandler.obtainMessage(1);
					msg.obj = customer_datas ;
					msg.arg1=isRefresh;
					mHandler.sendMessage(msg);
					if(customer_datas.size() == 0) {
						if (customerInfoList == null || customerInfoList.size() <= 0) {
							if (isChoose) {
								tv_default_two.setText(R.string.default_custom_search);
							} else {
								tv_default_two.setText(R.string.default_custom);
							}
							// The ListView shows mDefualtView in place of its rows whenever the
							// adapter reports zero items.
							list_customer_info.setEmptyView(mDefualtView);
						}else {
							showToast(getResources().getString(R.string.toast_nomore_data));
						}
					}

				}else {
					if (isChoose) {
						tv_default_two.setText(R.string.default_custom_search);
					} else {
						tv_default_two.setText(R.string.default_custom);
					}
					list_customer_info.setEmptyView(mDefualtView);
				}

			}

			@Override
			public void onGetDataFailed(final String error, final int errorState) {
				UIUtils.dismissDialog();
				showToast(error);

			}
		});

	}

	/**
	 * 模糊搜索客户
	 */
	private void fuzzySearch(final String custom_name) {
		LogUtil.e(TAG, "fuzzySearch custom_name="+custom_name);
		String url = APIURL.getCustomerListUrl();
		// The name is appended URL-encoded. Any sort or filter state is not included, so
		// search covers the whole customer list.
		if(!TextUtils.isEmpty(custom_name)){
			url = url+"custom_name="+Uri.encode(custom_name);
		}
		Log.e(TAG, "fuzzySearch: url = " + url );
		APIRequest.get(url, new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(final APIResult data) {
				// Drops replies to older queries. For example, if "王" and then "王五" are typed and
				// the reply for "王" arrives last, it is ignored because custom_name is now "王五".
				if (!TextUtils.equals(custom_name, CustomerMgrFragment.this.custom_name)) {
					return;
				}
				if(data!=null){
					ArrayList<SingleEntity> customer_datas = data.getArray(new TypeToken<ArrayList<SingleEntity>>() {});
					if (customer_datas != null) {
						Message msg = mHandler.obtainMessage(1);
						msg.obj =  customer_datas;
						mHandler.sendMessage(msg);
						if(customer_datas.size() == 0) {
							tv_default_two.setText(R.string.default_custom_search);
							list_customer_info.setEmptyView(mDefualtView);
						}
					} else {
						tv_default_two.setText(R.string.default_custom_search);
						list_customer_info.setEmptyView(mDefualtView);
					}
				}
			}
			@Override
			public void onGetDataFailed(final String error, final int errorState) {
			}
		});
	}

	/**
	 * 获取客户列表url
	 */
	private String getCustomerListUrl() {
		String url = APIURL.getCustomerListUrl();

		if(!TextUtils.isEmpty(xuqiuStr)) {
			url = url+"xuqiu="+xuqiuStr+"&";
		}
		if(!TextUtils.isEmpty(leverStr)) {
			// Removes every "级" and writes the result back into leverStr, so "A级" becomes "A".
			leverStr=leverStr.replace("级","");
			url = url+"lever="+leverStr+"&";
		}
		if(!TextUtils.isEmpty(statusStr)) {
			// Sends the ids of the checked status options from getCusStatusId, not the text held
			// in statusStr.
			url = url+"custom_status="+getCusStatusId()+"&";
		}
		if(!TextUtils.isEmpty(cus_order)) {
			url = url+"order="+cus_order+"&";
		}

		return url;
	}


	/**
	 * Both lists open CustomerMainActivity with the tapped SingleEntity under the key "resouce".
	 * When a footer is attached, the position equal to customerInfoList.size() is the footer row,
	 * and tapping it does nothing.
	 */
	public void setOnListItemListener() {

		list_customer_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (list_customer_info.getFooterViewsCount()<1 || position!=customerInfoList.size()){

					SingleEntity singleEntity = (SingleEntity) mAdapter.getItem(position);

					Bundle bundle = new Bundle();
					bundle.putSerializable("resouce",singleEntity);
					Intent intent = new Intent();
					intent.setClass(getActivity(), CustomerMainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		list_search_cus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (list_search_cus.getFooterViewsCount()<1 || position!=customerInfoList.size()){

					SingleEntity singleEntity = (SingleEntity) mAdapter.getItem(position);

					Bundle bundle = new Bundle();
					bundle.putSerializable("resouce",singleEntity);
					Intent intent = new Intent();
					intent.setClass(getActivity(), CustomerMainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}


	/*创建时间*/
	public void setCreate(View view) {
		if(createList ==null) {
			createList = (ListView) view.findViewById(R.id.price_list);
			onClickCreate();
			setCreateAdapter();
		}

	}

	public void setCreateAdapter() {
		List<String> listCreate = StrPriceAge.getCreateList();
		createAdapter = new PriceAdapter(getActivity(), listCreate);
		createList.setAdapter(createAdapter);
	}

	public void onClickCreate() {
		createList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popWindowCreate != null) {
					popWindowCreate.dismiss();
				}
				tv_new_create.setText(createAdapter.getItem(position).toString());
				if (position == 0) {
					cus_order = "created_at";
				} else {
					cus_order = "updated_at";
				}
				isChoose = true;
				initData(0);
			}
		});
	}
	
	/**
	 * The popup and its view are created once and then reused. It fills the screen under a black
	 * backdrop whose alpha byte is 0xA0, which is 160 of 255. Because it is focusable and
	 * outside-touchable with a background set, a tap outside closes it. The dismiss listener does
	 * nothing.
	 */
	public View showPopupWindowCreate(View parent, int res) {
		if (popWindowCreate==null || createView ==null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			createView = mLayoutInflater.inflate(res, null);
			popWindowCreate = new PopupWindow(createView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		popWindowCreate.setFocusable(true);
		popWindowCreate.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xA0000000);
		popWindowCreate.setBackgroundDrawable(dw);
		popWindowCreate.setAnimationStyle(R.style.AnimTop2);
		popWindowCreate.showAsDropDown(parent, 0, 0);
		popWindowCreate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		return createView;
	}
	

	@SuppressLint("ResourceAsColor") 
	public void setChoose(View view){
		TextView mCusLever =(TextView) view.findViewById(R.id.text_cus_lever);
		TextView mCusStatus =(TextView) view.findViewById(R.id.text_cus_status);
		TextView mCusXuQiu =(TextView) view.findViewById(R.id.text_cus_xuqiu);
		mShow_name1 =(TextView) view.findViewById(R.id.show_name1);
		mShow_name2 =(TextView) view.findViewById(R.id.show_name2);
		mShow_name3 =(TextView) view.findViewById(R.id.show_name3);

		mMore_first =(LinearLayout) view.findViewById(R.id.car_filter_conditions);
		lly_more =(LinearLayout) view.findViewById(R.id.lly_more);

		moreList =(ListView) view.findViewById(R.id.more_list);
		Button mBtn_back_clear =(Button) view.findViewById(R.id.btn_back_clear);
		Button mBtn_choose_finish =(Button) view.findViewById(R.id.btn_choose_finish);
		layout_clear_sure =(LinearLayout) view.findViewById(R.id.layout_clear_sure);

		// Only before the option adapter exists, that is on the first opening, the level options
		// are loaded and linked to the level summary.
		if (mMoreChoseAdapter==null) {
			if(mMoreMsg !=null){
				mMoreMsg.clear();
				mMoreMsg.addAll(cus_lever);
				setMoreItem();
			}
			setMoreFliter(mShow_name1);
		}

		mCusLever.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCusLever.setBackgroundColor(getResources().getColor(R.color.white));
				mCusStatus.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				if(mMoreMsg !=null){
					mMoreMsg.clear();
					mMoreMsg.addAll(cus_lever);
					setMoreItem();
				}
				setMoreFliter(mShow_name1);
			}
		});
		mCusStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCusLever.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				mCusStatus.setBackgroundColor(getResources().getColor(R.color.white));
				mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				if(mMoreMsg !=null){
					mMoreMsg.clear();
					mMoreMsg.addAll(cus_status);
					setMoreItem();
				}
				setMoreFliter(mShow_name2);
			}
		});
		mCusXuQiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCusLever.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				mCusStatus.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
				mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.white));
				if(mMoreMsg !=null){
					mMoreMsg.clear();
					mMoreMsg.addAll(cus_xuqiu);
					setMoreItem();
				}
				setMoreFliter(mShow_name3);
			}
		});
		mBtn_back_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllChoose();
			}
		});
		mBtn_choose_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup, copies the three summary texts into the filter strings and
				// updates the filter tab's label. It then reloads with isChoose true and arg1 0.
				if (popWindowChoose !=null){
					popWindowChoose.dismiss();
				}
				statusStr =mShow_name2.getText().toString();
				leverStr =mShow_name1.getText().toString();
				xuqiuStr =mShow_name3.getText().toString();
				
				// Joins the lever, status and need texts, each with a trailing comma.
				// For example, lever "A级" alone gives "A级," and the trim below leaves "A级". With
				// nothing chosen, the button reads "筛选" again.
				String name = "";
				if(!TextUtils.isEmpty(leverStr)){
					name = leverStr+",";
				}
				if(!TextUtils.isEmpty(statusStr)){
					name = name+statusStr+",";
				}
				if(!TextUtils.isEmpty(xuqiuStr)){
					name = name+xuqiuStr+",";
				}
				if(!TextUtils.isEmpty(name) && name.endsWith(",")){
					name=name.substring(0,name.length() -1);
				}
				
				if(!TextUtils.isEmpty(name)){
					tv_new_choose.setText(name);
				}else {
					tv_new_choose.setText("筛选");
				}
				
				isChoose = true;
				initData(0);
			}
		});
	}

	/**
	 * Resets the summary texts, the filter strings, every check flag and the tab label, then
	 * refreshes the option list. Any exception raised in between is caught and logged, so the
	 * later steps are skipped but the caller carries on.
	 */
	private void clearAllChoose() {
		try {
			mShow_name1.setText("");
			mShow_name2.setText("");
			mShow_name3.setText("");
			show_name2 = "";
			statusStr=null;leverStr=null;xuqiuStr=null;
			clearChoose();
			tv_new_choose.setText("筛选");
			if (mMoreChoseAdapter!=null){
				mMoreChoseAdapter.refresh();
			}
		} catch (Exception e) {
			LogUtil.e("TAG",e.getMessage());
		}
	}

	/**
	 * The adapter is created once, on the shared mMoreMsg, and later calls only refresh it so it
	 * picks up the swapped contents.
	 */
	public void setMoreItem() {
		if (mMoreChoseAdapter==null && mMoreMsg!=null) {
			mMoreChoseAdapter = new MoreCusChoseAdapter(getActivity(), mMoreMsg);
			moreList.setAdapter(mMoreChoseAdapter);
		}else {
			mMoreChoseAdapter.refresh();
		}
	}

	/**
	 * Hands mMoreMsg back to the adapter before refreshing, so a toggled check flag is drawn.
	 */
	private void refreshMoreItem(){
		if(mMoreChoseAdapter!=null) {
			mMoreChoseAdapter.setData(mMoreMsg);
			mMoreChoseAdapter.refresh();
		}
	}

	/**
	 * Unsets the flags on all three option lists, so the next time the popup opens nothing appears
	 * checked.
	 */
	private void clearChoose() {
		for (int i = 0; i < cus_lever.size(); i++) {
			cus_lever.get(i).setCheck(false);
		}

		for (int i = 0; i < cus_status.size(); i++) {
			cus_status.get(i).setCheck(false);
		}

		for (int i = 0; i < cus_xuqiu.size(); i++) {
			cus_xuqiu.get(i).setCheck(false);
		}
	}


	public void setChooseAdapter() {
		List<NewAge> listAge = StrPriceAge.getAgeList(true);
		chooseAdapter = new PriceAdapter(getActivity(), listAge);
		chooseList.setAdapter(chooseAdapter);
	}

	public void onClickChoose() {
		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popWindowChoose !=null){
					popWindowChoose.dismiss();
				}
			}
		});
	}

	/**
	 * Works the same way as showPopupWindowCreate: created once, full screen, translucent
	 * backdrop, closed by a tap outside.
	 */
	public View showPopupWindowAge(View parent, int res) {
		if (popWindowChoose==null || chooseView==null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			chooseView = mLayoutInflater.inflate(res, null);
			popWindowChoose = new PopupWindow(chooseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		popWindowChoose.setFocusable(true);
		popWindowChoose.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xA0000000);
		popWindowChoose.setBackgroundDrawable(dw);
		popWindowChoose.setAnimationStyle(R.style.AnimTop2);
		popWindowChoose.showAsDropDown(parent, 0, 0);
		popWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
		return chooseView;
	}

	/**
	 * Each call replaces the previous listener. A tap flips that option's check flag, so several
	 * options can be chosen, then redraws the list and rewrites the given summary view.
	 */
	public void setMoreFliter(TextView show) {
		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mMoreMsg.get(position).setCheck(!mMoreMsg.get(position).isCheck());
				refreshMoreItem();
				showMoreName(mMoreMsg,show);
			}
		});

	}


	/**
	 * Joins the names of the checked options with commas and drops the final comma. For example,
	 * checked "A级" and "C级" give "A级,C级", and nothing checked gives "".
	 */
	private void showMoreName(List<Car_usages> moreMsg,TextView show) {
		String str="";
		for (int i = 0; i < moreMsg.size(); i++) {
			if (moreMsg.get(i).isCheck()){
				str+=moreMsg.get(i).getName()+",";
			}
		}
		if (str.endsWith(",")){// 去掉末尾多余的','
			str=str.substring(0, str.length()-1);
		}
		if (show != null) {
			show.setText(str);
		}
	}

	

	/**
	 * Joins the ids of the checked status options. For example, ids 2 and 5 give "2,5". It also
	 * appends their names to show_name2 and trims the trailing comma there.
	 */
	private String getCusStatusId() {
		String str="";
		for (int i = 0; i < cus_status.size(); i++) {
			if (cus_status.get(i).isCheck()){
				str+=cus_status.get(i).getId()+",";
				
				show_name2+=cus_status.get(i).getName()+",";
			}
		}
		if (str.endsWith(",")){// 去掉末尾多余的','
			str=str.substring(0, str.length()-1);
		}
		
		if(!TextUtils.isEmpty(show_name2) && show_name2.endsWith(",")){
			show_name2=show_name2.substring(0, show_name2.length()-1);
		}
		return str;
	}



	/**
	 * Backed by the list reference it is given. setDataList only swaps that reference, so the
	 * caller must call notifyDataSetChanged afterwards, as the handler does.
	 */
	class CustomerInfoAdapter extends BaseAdapter {

		Context mContext;
		private ArrayList<SingleEntity> customerInfoList = null;

		public CustomerInfoAdapter(Context context, ArrayList<SingleEntity> customerInfoList) {
			mContext = context;
			this.customerInfoList = customerInfoList;
			Log.e(TAG, "CustomerInfoAdapter: size = " + customerInfoList.size() );
		}

		public void setDataList(ArrayList<SingleEntity> customerInfoList) {
			this.customerInfoList = customerInfoList;
		}

		public int getCount() {
			return customerInfoList.size();
		}

		public Object getItem(int position) {
			return customerInfoList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = View.inflate(mContext, R.layout.item_customer_info, null);
			ViewHolder holder = new ViewHolder();
			holder.text_customer_name = (TextView) view.findViewById(R.id.text_customer_name);// 名字
			holder.text_label01 = (TextView) view.findViewById(R.id.text_label01);// 标签
			holder.text_label02 = (TextView) view.findViewById(R.id.text_label02);// 标签
			holder.text_label03 = (TextView) view.findViewById(R.id.text_label03);// 标签
			holder.text_label04 = (TextView) view.findViewById(R.id.text_label04);// 标签

			holder.img_cus_lever = (ImageView) view.findViewById(R.id.img_cus_lever);// 客户等级
			holder.cus_touxiang = (CircleImageView) view.findViewById(R.id.cus_touxiang);
			holder.text_update_date = (TextView) view.findViewById(R.id.text_update_date);//跟进日期
			holder.tv_name_head = (TextView) view.findViewById(R.id.tv_name_head);
			holder.image_red_dian_01 = (ImageView) view.findViewById(R.id.image_red_dian_01);
			holder.image_red_dian_02 = (ImageView) view.findViewById(R.id.image_red_dian_02);
			holder.image_red_dian_03 = (ImageView) view.findViewById(R.id.image_red_dian_03);
			holder.image_red_dian_04 = (ImageView) view.findViewById(R.id.image_red_dian_04);

			// A position outside the list returns the inflated row without filling it.
			if (customerInfoList.size() > position) {

				SingleEntity singleEntity = customerInfoList.get(position);
				holder.text_customer_name.setText(singleEntity.customer_name);// 名字

				// Starts with the level image hidden and all four label views gone. Only the parts
				// that have data are made visible.
				holder.img_cus_lever.setVisibility(View.INVISIBLE);

				holder.text_label01.setVisibility(View.GONE);
				holder.text_label02.setVisibility(View.GONE);
				holder.text_label03.setVisibility(View.GONE);
				holder.text_label04.setVisibility(View.GONE);
				/**
				 * 等级
				 */
				String lever = singleEntity.lever;
				if (!TextUtils.isEmpty(lever)) {
					// The first letter found among A, B, C and D wins, so a level containing both
					// "A" and "C" shows the A badge. A non-empty level with none of these letters
					// still makes the image visible, with no badge set.
					if (lever.toUpperCase().contains("A")) {
						holder.img_cus_lever.setBackgroundResource(R.drawable.level_a);
					} else if (lever.toUpperCase().contains("B")) {
						holder.img_cus_lever.setBackgroundResource(R.drawable.level_b);
					} else if (lever.toUpperCase().contains("C")) {
						holder.img_cus_lever.setBackgroundResource(R.drawable.level_c);
					} else if (lever.toUpperCase().contains("D")) {
						holder.img_cus_lever.setBackgroundResource(R.drawable.level_d);
					}
					holder.img_cus_lever.setVisibility(View.VISIBLE);
				} else {
					holder.img_cus_lever.setVisibility(View.INVISIBLE);
				}

				if (customerInfoList.get(position).label!=null && customerInfoList.get(position).label.size()>0) {

					// Only the first four labels are shown; any further labels are ignored.
					for (int i = 0; i < customerInfoList.get(position).label.size(); i++) {

						String label = customerInfoList.get(position).label.get(i);
						if (i == 0) {
							showLableInfo(holder.text_label01,holder.image_red_dian_01,label,singleEntity);
						} else if (i == 1) {
							showLableInfo(holder.text_label02,holder.image_red_dian_02,label,singleEntity);
						} else if (i == 2) {
							showLableInfo(holder.text_label03,holder.image_red_dian_03,label,singleEntity);
						} else if (i == 3) {
							showLableInfo(holder.text_label04,holder.image_red_dian_04,label,singleEntity);
						}
					}

				}

				holder.text_update_date.setText(customerInfoList.get(position).updated_at);

				// Picks the avatar: the image from the URL if one is given, otherwise the short
				// name from StringUtils.getShortNameChinese, otherwise the default picture when
				// the name is empty or gives no short name.
				if (!TextUtils.isEmpty(customerInfoList.get(position).custom_image_url)) {
					holder.cus_touxiang.setVisibility(View.VISIBLE);
					holder.tv_name_head.setVisibility(View.GONE);
					UILAgent.showImage(customerInfoList.get(position).custom_image_url, holder.cus_touxiang);
				} else {
					if (!TextUtils.isEmpty(customerInfoList.get(position).customer_name)) {
						String name = customerInfoList.get(position).customer_name;
						String headTouxiang = StringUtils.getShortNameChinese(name);
						if (!TextUtils.isEmpty(headTouxiang)) {
							holder.cus_touxiang.setVisibility(View.GONE);
							holder.tv_name_head.setVisibility(View.VISIBLE);
							holder.tv_name_head.setText(headTouxiang);
						} else {
							holder.cus_touxiang.setVisibility(View.VISIBLE);
							holder.tv_name_head.setVisibility(View.GONE);
							holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
						}
					} else {
						holder.cus_touxiang.setVisibility(View.VISIBLE);
						holder.tv_name_head.setVisibility(View.GONE);
						holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
					}
				}

			}

			return view;
		}

	}

	/**
	 * "抢单" and "年审过期" are drawn in red. Any label containing "年审" shows its red dot when
	 * hasNewYearCheck is 1. "违章" is red with a dot when hasNewViolation is 1, and red without a
	 * dot when there are more total violations than self-reported ones; for example, a total of 3
	 * against 1 self-reported.
	 */
	private void showLableInfo(TextView tv_label, ImageView image_red_dian, String label, SingleEntity singleEntity) {
		tv_label.setText(label);
		tv_label.setVisibility(View.VISIBLE);
		if(label.equals("抢单") || label.equals("年审过期")) {
			tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
			tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
		}
		if(label.contains("年审")) {
			if (singleEntity.hasNewYearCheck == 1) {
				image_red_dian.setVisibility(View.VISIBLE);
			}
		}
		if(label.equals("违章")){
			if(singleEntity.hasNewViolation == 1){
				image_red_dian.setVisibility(View.VISIBLE);
				tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
				tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
			} else if(singleEntity.violationTotalCounts > 0 && singleEntity.violationTotalCounts > singleEntity.violationSelfCounts){
				tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
				tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
			}
		}
	}

	/**
	 * Checks only the first car of each customer. Each customer adds 1 for a new annual check and
	 * 1 for a violation mark, so 0 to 2 in all. For example, one customer with both flags and
	 * another with only the annual-check flag give 3. The result is stored in the
	 * AppServerConstant singleton.
	 */
	private void refreshYearCheckCount(ArrayList<SingleEntity> customerInfoList){
		int redCount = 0;
		CustomCarinfoBean carinfo;
		for(SingleEntity singleEntity : customerInfoList){
			if(singleEntity.customCarinfos != null && singleEntity.customCarinfos.size() > 0){
				carinfo = singleEntity.customCarinfos.get(0);
				if(carinfo != null && carinfo.hasNewYearCheck == 1){
					redCount ++;
				}
				if(carinfo != null && carinfo.violation_red_mark == 1){
					redCount ++;
				}
			}
		}
		AppServerConstant.getInstance().custom_red_counts = redCount;
	}

	static class ViewHolder {
		TextView text_customer_name;
		TextView text_label01;
		TextView text_label02;
		TextView text_label03;
		TextView text_label04;

		ImageView img_cus_lever;// 客户等级
		private CircleImageView cus_touxiang;
		private TextView text_update_date;
		TextView tv_name_head;

		ImageView image_red_dian_01;
		ImageView image_red_dian_02;
		ImageView image_red_dian_03;
		ImageView image_red_dian_04;
	}

}
